/*
 * Runs tasks in the background on a shared pool of daemon threads, so a running task never keeps
 * the program from exiting.
 */
package ext.lib.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * タスクの実行管理
 */
public class TskTaskManager {

	private static final TskTaskManager instance = new TskTaskManager();

	protected final AtomicInteger threadCount = new AtomicInteger();

	protected final ExecutorService executorService = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "tsk-task-" + threadCount.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	});

	protected TskTaskManager() {
	}

	public static TskTaskManager getInstance() {
		return instance;
	}

	/**
	 * タスクを開始します。
	 */
	public <T> Future<T> startTask(TskAbstractCallable<T> task) {
		return executorService.submit(task);
	}
}
