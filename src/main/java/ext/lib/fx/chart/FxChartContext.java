/*
 * Settings of a chart: the kinds of its X and Y axes (FxChartUtil.cretaeDEfaultChartContext sets
 * 11 and 21, a category X axis and a numeric Y axis).
 */
package ext.lib.fx.chart;

public class FxChartContext {
  public int xAxisType;
  public int yAxisType;
}
