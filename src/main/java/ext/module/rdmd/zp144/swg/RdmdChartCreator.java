/*
 * Turns a list of numeric strings into a vertical bar chart. createCategoryDataset parses every
 * string into one series and uses its list position as the category. createChart then applies the
 * legacy theme and builds the chart from that dataset, with a legend and no tooltips or URLs.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcNumberUtil;

import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class RdmdChartCreator {

	public JFreeChart createChart(List<String> valueList) throws Exception {

		DefaultCategoryDataset dataset = createCategoryDataset(valueList);

		// setChartTheme is static on ChartFactory, so this theme also applies to charts that other
		// code creates later.
		ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());

		JFreeChart jFreeChart = ChartFactory.createBarChart(
				"トレンド", // チャートタイトル文字列
				"時間", // カテゴリー軸 (横軸)の名称
				"線量(uSv)", // 値軸 (縦軸)の名称
				dataset, // データが格納されたインスタンス
				PlotOrientation.VERTICAL, // グラフの向き
				true, // Include legend
				false, false);

		return jFreeChart;
	}

	/**
	 * 棒グラフ用データを作成して返します。
	 */
	public DefaultCategoryDataset createCategoryDataset(List<String> valueList) throws Exception {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		// 値ごとにインデックスをカテゴリーとしてデータを投入します。
		for (int i = 0; i < valueList.size(); i++) {
			String value = valueList.get(i);
			double doubleValue = BcNumberUtil.parseDouble(value);
			// The category key is the index as text, so duplicate values never merge; for example,
			// ["1.5", "2"] gives categories "0" and "1" with 1.5 and 2.0.
			dataset.addValue(doubleValue, "線量", i + "");
		}
		return(dataset);
	}
}
