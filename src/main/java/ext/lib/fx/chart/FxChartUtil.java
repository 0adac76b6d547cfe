/*
 * Computes scaling for bar charts with string categories and numeric values. getMaxValue finds the
 * largest Y value across one series or a list of series. calcUnit turns that maximum and an
 * available bar length into a pixel step, a tick count and a rounded-up value per tick, which toZ
 * then uses to turn tick numbers into pixel offsets. getBarColor supplies a fixed two-entry colour
 * palette.
 */
package ext.lib.fx.chart;

import ext.base.log.BcLogUtil;

import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;
import javafx.scene.paint.Color;

public class FxChartUtil {
  private FxChartUtil() throws Exception {
  }

  public static double getMaxValue(XYChart.Series<String, Number> series) throws Exception {
    // Starting at 0 means an empty series, or one with only negative values, yields 0.
    double maxValue = 0;
    for (int i = 0; i < series.getData().size(); i++) {
      XYChart.Data<String, Number> chartData = series.getData().get(i);
      maxValue = Math.max(maxValue, chartData.getYValue().doubleValue());
    }
    return maxValue;
  }

  public static double getMaxValue(ObservableList<XYChart.Series<String, Number>> seriesList) throws Exception {
    double maxValue = 0;
    for (int i = 0; i < seriesList.size(); i++) {
      XYChart.Series<String, Number> series = seriesList.get(i);
      maxValue = Math.max(maxValue, getMaxValue(series));
    }
    return maxValue;
  }

  public static FxChartContext cretaeDEfaultChartContext() throws Exception {
    FxChartContext chartContext = new FxChartContext();
    chartContext.xAxisType = 11;
    chartContext.yAxisType = 21;
    return chartContext;
  }


  /**
   * The pixel step starts at 2, giving floor(barLengthMax/2) ticks. If that is more ticks than
   * maxValue and maxValue is at least 1, the step widens so there is one tick per unit. With barLengthMax=300 and
   * maxValue=40: 150 > 40, so pix=7.5, tickCount=40, barLength=300, tickUnit=1, tmpMax=40. With
   * maxValue=1000: 150 ticks stay, tickUnit=ceil(6.67)=7, tmpMax=1050.
   */
  public static void calcUnit(double maxValue, double barLengthMax, FxChartUnit chartUnit) throws Exception {
    chartUnit.pix = 2.0;
    {
      chartUnit.tickCount = (int) Math.floor(barLengthMax / chartUnit.pix);
      BcLogUtil.debug("maxValue=" + maxValue + " barLengthMax=" + barLengthMax + " tickCnt=" + chartUnit.tickCount);
    }

    if (chartUnit.tickCount > maxValue && maxValue >= 1) {
      // おおきくすぎる
      chartUnit.pix = barLengthMax / maxValue;
      chartUnit.tickCount = (int) Math.floor(barLengthMax / chartUnit.pix);
      BcLogUtil.debug("tickCnt#2=" + +chartUnit.tickCount);
    } else {
      // 大丈夫
      chartUnit.tickCount = chartUnit.tickCount;
    }
    chartUnit.barLength = chartUnit.pix * chartUnit.tickCount;
    BcLogUtil.debug("barLength=" + chartUnit.barLength);
    {
      chartUnit.tickUnit = maxValue / chartUnit.tickCount;
      // Rounding the tick value up makes tmpMax at least maxValue, so the top bar fits on the
      // scale.
      chartUnit.tickUnit = Math.ceil(chartUnit.tickUnit);
      chartUnit.tmpMax = (chartUnit.tickUnit) * (chartUnit.tickCount);
      BcLogUtil.debug("tmpMax=" + chartUnit.tmpMax);
    }
  }

  public static FxChartUnit getUnit(double maxValue, double barSize) throws Exception {
    FxChartUnit chartUnit = new FxChartUnit();
    calcUnit(maxValue, barSize, chartUnit);
    return chartUnit;
  }

  /**
   * Because barLength is pix*tickCount, this is pix*tickNo; with pix 7.5, tick 4 lies at 30.
   */
  public static double toZ(FxChartUnit chartUnit, int tickNo) throws Exception {
    double res = (chartUnit.barLength / chartUnit.tickCount) * tickNo;
    return res;
  }

  static Color color1 = Color.web("#cc99ff", 1.0);
  static Color color2 = Color.web("#99cccc", 1.0);
  static Color[] colors = new Color[]{color1, color2};

  /**
   * Only indexes 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
   */
  public static Color getBarColor(int idx) throws Exception {
    return colors[idx];

  }
}
