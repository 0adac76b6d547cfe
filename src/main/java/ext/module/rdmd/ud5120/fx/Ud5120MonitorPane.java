/*
 * Monitor view made of a reading table and a grow bar chart, both handed to the parent class as
 * nodes. addReading and addGrow post their screen updates to the JavaFX application thread with
 * Platform.runLater. Exceptions raised inside those updates are only logged.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.log.BcLogUtil;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud5120.model.Ud5120Reading;
import ext.module.rdmd.ud5120.stub.Ud5120ReadingStub;

import javafx.application.Platform;
import javafx.scene.Node;

public class Ud5120MonitorPane extends Ud5120AbstractMonitorPane {
	MdUd5120ReadingMonitortPane readingMonitorPane = new MdUd5120ReadingMonitortPane();	//テーブル
	Ud5120GrowChartPane growChartPane = new Ud5120GrowChartPane();	//チャート

	public Ud5120MonitorPane() throws Exception {
		setComponant();
	}

	/**
	 * 読取データを取得し、テーブルの先頭に追加表示する。
	 * readingId 読取ID
	 */
	@Override
	public void addReading(int readingId) throws Exception {
		// The reading is fetched on the caller's thread and inserted at index 0, so the newest
		// reading comes first; the insert and the table redraw are deferred to the FX thread.
		Ud5120Reading reading = Ud5120ReadingStub.getInstance().getReading(readingId);
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					readingMonitorPane.dataList.add(0, reading);
					readingMonitorPane.setComponant2();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}
	
	/**
	 * 線量データをグラフ表示する。
	 * grow リーダから取得した生の線量データ
	 */
	@Override
	public void addGrow(Ud5120Grow grow, RdmdDosimeter dosimeter) {
		// The chart is rebuilt later on the FX thread, replacing the previous one.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					growChartPane.setData(grow);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

	}

	@Override
	public Node getReadingMonitorPane() throws Exception {
		return this.readingMonitorPane;
	}

	@Override
	public Node getGrowMonitorPane() throws Exception {
		return this.growChartPane;
	}
}
