/*
 * Runs one process-wide check every two seconds over the statements registered by
 * SqlStatement.beforeProcess and cancels any that have run past their timeout. The holder class
 * creates the single instance on the first getInstance() call. The constructor starts the Timer at
 * that moment.
 */
package ext.lib.sql;

import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Statementタイムアウト監視ロジック
 *
 */
public class SqlStatementTimeoutMonitor extends BcLoggableObject {
	private static final class SingletonHolder {
		private static final SqlStatementTimeoutMonitor instance = new SqlStatementTimeoutMonitor(); 
	}

	/**
	 * Used as both delay and period. Changing it after construction has no effect because
	 * scheduling happens in the constructor.
	 */
	protected long checkInterval = 2000;
	protected List<SqlStatement> statementList = Collections.synchronizedList(new ArrayList<SqlStatement>());
	protected TimeoutCheckTask timeoutCheckTask = new TimeoutCheckTask();


	public SqlStatementTimeoutMonitor() {
		Timer timer = new Timer(true); // 監視だけのスレッドはプログラムの終了を妨げない
		timer.schedule(timeoutCheckTask,checkInterval,checkInterval);
	}

	public static SqlStatementTimeoutMonitor getInstance() throws Exception {
		return SingletonHolder.instance;
	}

	public void addStatement(SqlStatement statement) throws Exception {
		statementList.add(statement);
	}

	public boolean removeStatement(SqlStatement statement) throws Exception {
		return statementList.remove(statement);
	}

	public void statementTimeoutCheck() throws Exception {
		// Works on an array copy because cancel() removes the statement from the list through
		// afterProcess while the loop runs.
		SqlStatement[] statements = statementList.toArray(new SqlStatement[0]);

		for (int i = 0; i < statements.length; i++) {
			SqlStatement statement = statements[i];
			if (!statement.isClosed() && statement.getTimeout() > 0) {
				long now = System.currentTimeMillis();
				long elapsedTime = now - statement.getStartTime();
				getLogger().info("elapsedTime=" + elapsedTime);
				// Elapsed time counts from statement creation. For example, creation at 10000 with
				// timeout 5000 and a check at 16000 gives 6000 > 5000, so the statement is
				// cancelled.
				if (elapsedTime > statement.getTimeout()) {
					// タイームアウトメッセージログ出力
					getLogger().info("Statement timeout:"
						+ "startTime=" + statement.getStartTime()
						+ " elapsedTime=" + elapsedTime
						+ " sql+" + statement.getQuery()
						);
					// statement中断処理実行
					try {
						statement.cancel();
					} catch(Exception ex) {
						getLogger().debug("Statement timeout check error:"
							+ "statement.hashCode()=" + statement.hashCode()
						);
						getLogger().error(ex);
					}	
				}
			}
		}
	}
	/* タイムアウトチェックタイマータスク
	 * 
	 */
	class TimeoutCheckTask extends TimerTask {
		public TimeoutCheckTask() {
		}
		public void run() {
			try {
				statementTimeoutCheck();
			} catch(Exception ex) {
				getLogger().error(ex);
			}
		}
	}
}
