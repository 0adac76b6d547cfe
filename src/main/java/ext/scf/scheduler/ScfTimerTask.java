/*
 * Lets timer work throw without stopping its timer.
 */
package ext.scf.scheduler;

import ext.base.log.BcLogUtil;

/**
 * タイマーで実行する処理。run2 を上書きします。run2 の例外はログに残り、タイマーは続きます。
 */
public abstract class ScfTimerTask implements Runnable {

	@Override
	public void run() {
		// An exception escaping run would make the scheduled executor suppress every later run, so
		// Throwable is caught.
		try {
			run2();
		} catch (Throwable ex) {
			BcLogUtil.error(ex);
		}
	}

	protected abstract void run2() throws Exception;
}
