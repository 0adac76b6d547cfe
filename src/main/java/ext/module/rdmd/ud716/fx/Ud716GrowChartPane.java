/*
 * Draws one Ud5120Grow record as a bar chart with no gaps and no legend, one bar per value
 * numbered from 1. setData replaces any chart already shown, and clear removes it. The constructor
 * adds nothing, so the pane stays empty until setData is called.
 */
package ext.module.rdmd.ud716.fx;

import ext.base.core.BcInteger;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.rdmd.common.RdmdUtil;
import ext.module.rdmd.ud5120.model.Ud5120Grow;

import java.util.List;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

/**グラフパネル
 */
public class Ud716GrowChartPane extends FxBorderPane {

	/**コンストラクタ
	 * @throws Exception
	 */
	public Ud716GrowChartPane() throws Exception {
	}
	public void clear() {
		setCenter(null);
	}
	public void setData(Ud5120Grow grow) {
		final CategoryAxis xAxis = new CategoryAxis();
		final NumberAxis yAxis = new NumberAxis();
		final BarChart<String,Number> barChart = new BarChart<>(xAxis, yAxis);
		barChart.setTitle("EL:"  +grow.elementNo);
		barChart.setCategoryGap(0.0);
		barChart.setLegendVisible(false);
		barChart.setBarGap(0.0);

		XYChart.Series<String, Number> series1 = new XYChart.Series<>();
		series1.setName("Grow1");
		BcInteger maxValue = new BcInteger();
		List<Integer> valueList = RdmdUtil.toIntegerList(grow.values, maxValue);
		for(int i = 0; i < valueList.size(); ++i){
			int seq = i+1;
			int value = valueList.get(i);
			// Bars are labelled by position, so values 5, 7 and 2 become bars "1", "2" and "3"
			// with heights 5, 7 and 2.
			series1.getData().add(new XYChart.Data<String,Number>("" +seq, value));
		}
		barChart.getData().addAll(series1);
		setCenter(barChart);
    }
}
