/*
 * Thread helpers: the current thread's call stack as text, for logging where a call came from.
 */
package ext.base.thread;

public class BcThreadUtil {

	private BcThreadUtil() {
	}

	/**
	 * 呼び出し元からの呼び出し履歴（1行に1フレーム）。
	 */
	public static StringBuilder toStackTree() {
		StringBuilder sb = new StringBuilder();
		Thread thread = Thread.currentThread();
		sb.append("Thread[").append(thread.getName()).append(']');
		StackTraceElement[] trace = thread.getStackTrace();
		// 0: getStackTrace, 1: toStackTree
		for (int i = 2; i < trace.length; i++) {
			sb.append(System.lineSeparator()).append("\tat ").append(trace[i]);
		}
		return sb;
	}
}
