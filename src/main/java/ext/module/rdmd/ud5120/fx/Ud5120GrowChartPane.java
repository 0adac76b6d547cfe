/*
 * Shows one grow record as a bar chart. setData builds the chart from scratch on every call and
 * puts it in the pane's center, replacing any earlier chart. clear removes the chart and leaves
 * the pane empty.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.core.BcInteger;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.rdmd.common.RdmdUtil;
import ext.module.rdmd.ud5120.model.Ud5120Grow;

import java.util.List;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public class Ud5120GrowChartPane extends FxBorderPane {

	public Ud5120GrowChartPane() throws Exception {
		setMinSize(100, 100);
	}
	
	public void clear() {
		setCenter(null);
	}

	@SuppressWarnings("unchecked")
	public void setData(Ud5120Grow grow) {
		CategoryAxis xAxis = new CategoryAxis();
		NumberAxis yAxis = new NumberAxis();
		BarChart<String, Number> barChart = new BarChart<String, Number>(xAxis, yAxis);
		// The title is set only when elementNo is positive, so a zero or negative value leaves the
		// chart untitled.
		if (grow.elementNo > 0) {
			barChart.setTitle("EL:" + grow.elementNo);
		}
		barChart.setCategoryGap(0);
		barChart.setLegendVisible(false);
		barChart.setBarGap(0);
		XYChart.Series<String, Number> series1 = new XYChart.Series<String, Number>();
		series1.setName("Grow1");
		BcInteger maxValue = new BcInteger();

		List<Integer> valueList = RdmdUtil.toIntegerList(grow.values, maxValue);
		for (int i=0; i<valueList.size(); i++) {
			// Category labels are 1-based positions: values [5, 9] become bar "1" with height 5
			// and bar "2" with height 9.
			int seq = i+1;
			int value = valueList.get(i);

			series1.getData().add(new XYChart.Data<String, Number>(seq+"", value));
		}
		barChart.getData().addAll(series1);
		
		setCenter(barChart);
	}
}
