/*
 * Scale of a bar chart as FxChartUtil.calcUnit works it out: pixels per tick, number of ticks,
 * bar length in pixels, value per tick and the value at the top of the scale.
 */
package ext.lib.fx.chart;

public class FxChartUnit {
  public double pix;
  public int tickCount;
  public double barLength;
  public double tickUnit;
  public double tmpMax;
}
