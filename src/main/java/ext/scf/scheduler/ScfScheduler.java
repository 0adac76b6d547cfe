/*
 * Runs interval timers on one shared daemon thread. Each timer is kept under its context object,
 * so the same object can stop it later. Only the interval trigger is accepted.
 */
package ext.scf.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * タイマーの実行。一定間隔のタイマー(トリガー11)は intervalMillis 後に初めて実行され、以後 intervalMillis ごとに実行されます。
 */
public class ScfScheduler {

	private static ScfScheduler instance = new ScfScheduler();

	/**
	 * With a single thread, runs never overlap, and a slow task delays the runs of every timer.
	 * The thread is a daemon, so it does not keep the JVM alive.
	 */
	protected ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "scf-scheduler");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * ScfTimerContext does not override equals, so lookup is by identity, and removeTimer needs
	 * the same instance that was registered.
	 */
	protected Map<ScfTimerContext, ScheduledFuture<?>> timerMap = new ConcurrentHashMap<ScfTimerContext, ScheduledFuture<?>>();

	private ScfScheduler() {
	}

	public static ScfScheduler getInstance() {
		return instance;
	}

	/** タイマーの登録 */
	public void addTimerTask(ScfTimerContext timerContext, ScfTimerTask timerTask) throws Exception {
		if (timerContext.triggerId != ScfTimerContext.TRIGGER_interval) {
			throw new Exception("not supported triggerId=" + timerContext.triggerId);
		}
		// At a fixed rate with intervalMillis 5000, the task runs 5, 10, 15 seconds after
		// registration. An overrunning run makes the next start right after it. An intervalMillis
		// of 0 or less makes scheduleAtFixedRate throw IllegalArgumentException.
		ScheduledFuture<?> future = executorService.scheduleAtFixedRate(timerTask, timerContext.intervalMillis,
				timerContext.intervalMillis, TimeUnit.MILLISECONDS);
		timerMap.put(timerContext, future);
	}

	/** タイマーの削除(実行中の回は最後まで実行される) */
	public void removeTimer(ScfTimerContext timerContext) throws Exception {
		ScheduledFuture<?> future = timerMap.remove(timerContext);
		// A context that was never registered, or was already removed, does nothing.
		if (future != null) {
			future.cancel(false);
		}
	}
}
