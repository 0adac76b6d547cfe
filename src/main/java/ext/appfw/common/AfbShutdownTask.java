/*
 * Contract for tasks that AfbApplication.exit runs, lowest priority number first.
 */
package ext.appfw.common;

/**
 * 終了タスク。AfbApplication.exit でモジュールの終了後、優先順位番号の小さい順に実行されます。
 */
public interface AfbShutdownTask {

	public int getPriorityNo();

	public void shutdown(AfbApplication application) throws Exception;
}
