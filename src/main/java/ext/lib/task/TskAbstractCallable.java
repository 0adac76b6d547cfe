/*
 * Base of the background tasks: call runs taskProcess and hands any failure to taskError before
 * rethrowing it, so a task run by TskTaskManager reports its own errors. A task may also be run
 * in the caller's thread by calling taskProcess directly. The logger is that of
 * BcLoggableObject.
 */
package ext.lib.task;

import ext.base.log.BcLoggableObject;

import java.util.concurrent.Callable;

/**
 * タスク
 */
public abstract class TskAbstractCallable<T> extends BcLoggableObject implements Callable<T> {

	public TskAbstractCallable() {
	}

	/**
	 * タスクの処理。
	 */
	protected abstract T taskProcess() throws Exception;

	/**
	 * 処理中の例外を扱います。既定ではログに書きます。
	 */
	protected void taskError(Throwable throwable) {
		getLogger().error(throwable);
	}

	@Override
	public T call() throws Exception {
		try {
			return taskProcess();
		} catch (Exception | Error ex) {
			taskError(ex);
			throw ex;
		}
	}
}
