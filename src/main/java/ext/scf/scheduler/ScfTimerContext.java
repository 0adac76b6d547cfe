/*
 * Settings of one timer, which are also its key in ScfScheduler. triggerId defaults to the
 * interval trigger, and intervalMillis must be positive.
 */
package ext.scf.scheduler;

import java.io.Serializable;

/**
 * タイマーの設定。ScfScheduler.addTimerTask で登録し、removeTimer で止めます。
 */
public class ScfTimerContext implements Serializable {

	private static final long serialVersionUID = 3305721853326513904L;

	/** トリガー: 一定間隔(intervalMillis ごと) */
	public static final int TRIGGER_interval = 11;

	/** トリガーID */
	public int triggerId = TRIGGER_interval;

	/** 実行間隔(ms) */
	public long intervalMillis;
}
