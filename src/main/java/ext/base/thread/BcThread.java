/*
 * A worker thread that calls run2 over and over while it runs. startThread starts it, or resumes
 * it when suspended; suspendThread makes it wait after the current run2 until startThread is
 * called again; stopThread ends it after the current run2. A run2 that throws is logged and ends
 * the thread. Between two run2 calls it sleeps sleepMillis. It is a daemon thread.
 */
package ext.base.thread;

import ext.base.log.BcLogUtil;

public abstract class BcThread extends Thread {

	/** run2 の呼び出し間隔（ミリ秒） */
	protected long sleepMillis = 10L;

	private final Object stateLock = new Object();
	private boolean running;
	private boolean suspended;
	private boolean stopped;

	public BcThread() {
		super();
		setDaemon(true);
	}

	/**
	 * 開始する。 休止中なら再開する。 停止後は何もしない。
	 */
	public void startThread() {
		synchronized (stateLock) {
			if (stopped) {
				return;
			}
			suspended = false;
			stateLock.notifyAll();
			if (!running) {
				running = true;
				start();
			}
		}
	}

	/**
	 * 現在の run2 の後で休止する。
	 */
	public void suspendThread() {
		synchronized (stateLock) {
			suspended = true;
		}
	}

	/**
	 * 現在の run2 の後で終了する。
	 */
	public void stopThread() {
		synchronized (stateLock) {
			stopped = true;
			stateLock.notifyAll();
		}
	}

	public boolean isStopped() {
		synchronized (stateLock) {
			return stopped;
		}
	}

	@Override
	public final void run() {
		try {
			while (true) {
				synchronized (stateLock) {
					while (suspended && !stopped) {
						stateLock.wait();
					}
					if (stopped) {
						break;
					}
				}
				run2();
				synchronized (stateLock) {
					if (stopped) {
						break;
					}
					if (!suspended && sleepMillis > 0) {
						stateLock.wait(sleepMillis);
					}
				}
			}
		} catch (InterruptedException ex) {
			BcLogUtil.debug(ex);
		} catch (Throwable th) {
			BcLogUtil.error(th);
		} finally {
			synchronized (stateLock) {
				stopped = true;
			}
		}
	}

	/**
	 * 繰り返し行う処理。
	 */
	protected abstract void run2() throws Exception;
}
