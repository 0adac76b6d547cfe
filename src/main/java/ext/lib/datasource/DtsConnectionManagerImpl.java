/*
 * Pools SqlConnections in two concurrent queues: idle ones in availableQueue and lent ones in
 * lendingQueue. getConnection polls an idle connection, checks that it still works and otherwise
 * opens a new one, then stamps the lending start time and moves it into the lending queue.
 * connectionUsed resets the transaction and either keeps the connection idle, up to connectionMin,
 * or closes it. When setup runs with a positive lending timeout, a Timer task periodically
 * cancels, rolls back, closes and removes connections held past that timeout. Timeouts must be set
 * before setup, because setup reads them.
 */
package ext.lib.datasource;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Properties;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DtsConnectionManagerImpl extends DtsConnectionManager {

	/**
	 * 接続有効性確認タイムアウト Connection#isValid(int)
	 */
	private int isValidTimeout = 1;

	/**
	 * 待機キュー
	 */
	private ConcurrentLinkedQueue<SqlConnection> availableQueue = new ConcurrentLinkedQueue<SqlConnection>();

	/**
	 * 貸出中キュー
	 */
	private ConcurrentLinkedQueue<SqlConnection> lendingQueue = new ConcurrentLinkedQueue<SqlConnection>();

	/**
	 * 貸出タイムアウト監視タスク
	 */
	private lendingTimeoutCheckTask lendingTimeoutCheckTask;

	/**
	 * 貸出タイムアウト監視タイマー
	 */
	private Timer lendingTimeoutTimer;

	/**
	 * Peak number of simultaneously lent connections, with the time it was first reached in
	 * lendingMaxTime.
	 */
	public int lendingCountMax;
	public Calendar lendingMaxTime;

	/**
	 * @throws Exception
	 */
	public DtsConnectionManagerImpl() throws Exception {

	}

	/*
	 * 
	 * @see ext.lib.datasource.DtsConnectionManager#setup(java.util.Properties)
	 */
	@Override
	public void setup(Properties dtsProps) throws Exception {
		// Closes and clears any existing connections before taking the new settings.
		init();
		setDtsDriver(dtsProps.getProperty("driver"));
		setDtsUrl(dtsProps.getProperty("url"));
		setDtsProps(dtsProps);
		if (lendingTimeoutTimer != null) {
			lendingTimeoutTimer.cancel();
			lendingTimeoutTimer = null;
		}
		// The check task is only created when a positive lending timeout is already set.
		if (getLendinglTimeout() > 0) {
			lendingTimeoutCheckTask = new lendingTimeoutCheckTask();
			lendingTimeoutTimer = new Timer();
			lendingTimeoutTimer.schedule(lendingTimeoutCheckTask, getLendinglTimeoutCheckInterval(), getLendinglTimeoutCheckInterval());
		}
	}

	@Override
	public void setup(String dtsDriver, String dtsUrl, Properties dtsProps) throws Exception {
		// Writes driver and url into the caller's Properties object, then uses it as the
		// connection properties.
		dtsProps.put("driver", dtsDriver);
		dtsProps.put("url", dtsUrl);
		setup(dtsProps);
	}

	@Override
	public void init() throws Exception {
		// Clears settings first, then rolls back and closes every pooled connection before
		// emptying both queues.
		super.init();
		closeAllConnection();
		availableQueue.clear();
		lendingQueue.clear();
	}

	@Override
	public SqlContext getSqlContext() throws Exception {
		// When no context exists yet, one connection is opened only so that createConnection
		// stores the context, and is then closed.
		if (super.getSqlContext() == null) {
			createConnectionTemp();
		}
		return (super.getSqlContext());
	}

	@Override
	public void addConnection(SqlConnection dbCon) throws Exception {
		synchronized (availableQueue) {
			availableQueue.add(dbCon);
		}
	}

	/**
	 * 待機キューから接続取得
	 * 
	 */
	@Override
	public SqlConnection getConnection() throws Exception {
		SqlConnection dbCon = null;
		// Connections that fail validation are dropped from the pool and the next one is tried.
		// The loop ends with a usable connection or null once the queue is empty.
		while (true) {
			dbCon = availableQueue.poll();
			if (dbCon == null) {
				break;
			}
			try {
				if (!dbCon.isValid(isValidTimeout)) {
					closeQuietly(dbCon);
					continue;
				}
			} catch (UnsupportedOperationException ex) {
				// Drivers that do not support isValid are checked by running a trivial query
				// instead.
				try {
					((ResultSet) SqlUtil.execute(dbCon, "SELECT 1")).getStatement().close();
				} catch (Exception e) {
					closeQuietly(dbCon);
					continue;
				}
			} catch (Exception ex) {
				throw ex;
			}
			break;
		}
		if (dbCon == null) {
			// A new connection is refused once the pooled count has reached the maximum.
			// A maximum of zero or less means no limit.
			if (getConnectionMax() > 0 && getConnectionCount() >= getConnectionMax()) {
				getLogger().warning(new StringBuilder("Datasource connection max over. getConnectionCount()=").append(getConnectionCount()).toString());
				throw new DtsConnectionOverException();
			}
			dbCon = createConnection(); // new接続生成
		}
		// Resetting the timeout time to -1 marks the connection as not timed out for the check
		// task.
		dbCon.setLendingStartTime(System.currentTimeMillis());
		dbCon.setLendinglTimeout(getLendinglTimeout());
		dbCon.setLendinglTimeoutTime(-1);
		lendingQueue.offer(dbCon);
		// For example, with a peak of 2, a third concurrent lend raises the peak to 3 and records
		// the time.
		synchronized (this) {
			int lendingCount = lendingQueue.size();
			if (lendingCount > lendingCountMax) {
				lendingCountMax = lendingCount;
				lendingMaxTime = BcTimeUtil.createCalendar();
			}
		}
		return (dbCon);
	}

	@Override
	public void connectionUsed(SqlConnection dbCon) throws Exception {
		// Either way the connection goes back in manual-commit mode with no pending work.
		if (dbCon.getAutoCommit()) {
			dbCon.setAutoCommit(false); // 仕様
		} else {
			dbCon.rollback(); // 仕様
		}
		if (lendingQueue.remove(dbCon)) {
			// Keeps the connection only while fewer than connectionMin are idle. With the default
			// minimum of 1, one idle connection is kept and later returns are closed.
			if (availableQueue.size() < getConnectionMin()) {
				dbCon.clear(); // インスタンスをクリアし再利用可能にする。
				availableQueue.offer(dbCon);
			} else {
				dbCon.clear(); // インスタンスをクリアし再利用可能にする。
				dbCon.close();
			}
			return;
		}
		// A connection not found in the lending queue always ends in an exception. If it is found
		// in the available queue, it is also removed and a debug line is logged first.
		if (availableQueue.remove(dbCon)) {
			BcLogUtil.debug("ConnectionManager:connectionUsed E5001");
		}
		throw new Exception("ConnectionManager:connectionUsed E1001");
	}

	@Override
	public void setAutoCommit(boolean isAutoCommit) throws Exception {
		// Applies the setting to snapshots of both queues, idle and lent alike.
		Object[] dbcons = availableQueue.toArray();
		for (int i = 0; i < dbcons.length; i++) {
			Connection dbCon = (Connection) dbcons[i];
			dbCon.setAutoCommit(isAutoCommit);
		}

		dbcons = lendingQueue.toArray();
		for (int i = 0; i < dbcons.length; i++) {
			Connection dbCon = (Connection) dbcons[i];
			dbCon.setAutoCommit(isAutoCommit);
		}
	}

	/**
	 * 接続 生成 Creates the connections.
	 * 
	 * @throws Exception
	 */
	protected SqlConnection createConnection() throws Exception {
		// Each call opens a new physical connection and replaces the shared SqlContext with one
		// built for it. The connection is set to manual commit and given the context's transaction
		// isolation.
		Connection dbConTmp = SqlUtil.connect(getDtsDriver(), getDtsUrl(), getDtsProps());
		SqlContext sqlContext = SqlContextFactory.getSqlContext(dbConTmp);
		setSqlContext(sqlContext);
		SqlConnection dbCon = new SqlConnection(dbConTmp, getSqlContext());
		dbCon.setLogger(getLogger());
		dbCon.setConnectedTime(System.currentTimeMillis());
		dbCon.setAutoCommit(false);
		dbCon.setResponseLogTime(getResponseLogTime());
		getSqlContext().setTransactionIsolation(dbCon);
		return (dbCon);
	}

	protected void createConnectionTemp() throws Exception {
		SqlConnection dbCon = createConnection();
		dbCon.close();
	}

	private void closeQuietly(SqlConnection dbCon) {
		try {
			dbCon.close();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	@Override
	public int getConnectionCount() throws Exception {
		int count = 0;
		count += availableQueue.size();
		count += lendingQueue.size();
		return (count);
	}

	@Override
	public void closeAllConnection() throws Exception {
		// Nothing to close, so the log lines are skipped as well.
		if (availableQueue.size() <= 0 && lendingQueue.size() <= 0) {
			return;
		}
		BcLogUtil.info(new StringBuilder("Closing Datasource Connections...").append(getDtsUrl()).toString());
		BcLogUtil.info(new StringBuilder("available=").append(availableQueue.size()).append(" lending=").append(lendingQueue.size()).toString());
		// A failure on one connection is logged and closing continues with the rest.
		while (availableQueue.size() > 0) {
			SqlConnection dbCon = availableQueue.poll();
			try {
				dbCon.rollback();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			closeQuietly(dbCon);
		}
		while (lendingQueue.size() > 0) {
			SqlConnection dbCon = lendingQueue.poll();
			try {
				dbCon.rollback();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			closeQuietly(dbCon);
		}
	}

	public Queue<SqlConnection> getAvailableQueue() {
		return (availableQueue);
	}

	public Queue<SqlConnection> getLendingQueue() {
		return (lendingQueue);
	}

	/**
	 * 貸出中の接続のうち貸出期限を過ぎたものを中断・破棄する
	 */
	public void connectionLendingTimeoutCheck() throws Exception {
		// Works on a snapshot array so that removing entries from the queue does not disturb the
		// iteration.
		SqlConnection[] dbConArray = getLendingQueue().toArray(new SqlConnection[0]);
		for (int i = 0; i < dbConArray.length; i++) {
			SqlConnection dbCon = dbConArray[i];
			if (!dbCon.isClosed()) {
				// Connections with no start time, no timeout or an earlier timeout record are only
				// logged, never closed again.
				if (dbCon.getLendingStartTime() <= 0) {
					getLogger().debug("貸出開始日時が設定されていない");
				} else if (dbCon.getLendinglTimeout() <= 0) {
					getLogger().debug("貸出期限設定されてな");
				} else if (dbCon.getLendinglTimeoutTime() > 0) {
					getLogger().debug(new StringBuilder("貸出タイムアウト済:日時=").append(BcTimeUtil.toString(BcTimeUtil.toCalendar(dbCon.getLendinglTimeoutTime()), "yyyyMMddHHmmssSSS")).toString());
				} else {
					long now = System.currentTimeMillis();
					long span = now - dbCon.getLendingStartTime();
					// For example, a start of 10000 ms, a timeout of 5000 ms and a current time of
					// 16000 ms give a span of 6000, which exceeds 5000, so the connection is timed
					// out.
					if (span > dbCon.getLendinglTimeout()) {
						BcLogUtil.info(new StringBuilder("lending timeout:lendingStartTim=").append(BcTimeUtil.toString(dbCon.getLendingStartTime(), "yyyy/MM/dd HH:mm:ss")).append(" span=").append(BcTimeUtil.getTermString(span)).toString());
						try {
							// The timeout time is recorded first, so later checks take the
							// already-timed-out branch. The statement is cancelled before the
							// rollback and close.
							synchronized (dbCon) {
								dbCon.setLendinglTimeoutTime(now);
								getLogger().debug("dbCon.cancelStatement()...");
								dbCon.cancelStatement();
								getLogger().debug("dbCon.rollback()...");
								dbCon.rollback();
								getLogger().debug("dbCon.close()...");
								dbCon.close();
							}
							// Once removed here, the connection is in neither queue, so a later
							// connectionUsed on it throws.
							getLendingQueue().remove(dbCon);
							getLogger().info(new StringBuilder("lending count=").append(getLendingQueue().size()).toString());
							// The trace id comes from the hashCode of this local string and is
							// written both in the warning and in logHelper's line.
							String dummy = "";
							getLogger().warning(new StringBuilder("<< lending timeout traceId=").append(dummy.hashCode()).append(" >>").toString());
							logHelper(dbCon, dummy.hashCode());
						} catch (Exception ex) {
							getLogger().error(new StringBuilder("lending timeout check error:dbCon.hashCode()=").append(dbCon.hashCode()).toString());
						}
					}
				}
			}
		}
	}

	/**
	 * Logs the trace id, the connection's hashCode and its owner.
	 */
	public void logHelper(SqlConnection dbCon, int traceId) throws Exception {
		getLogger().warning(new StringBuilder("traceId:").append(traceId).append(" dbCon[").append(dbCon.hashCode()).append("] + owner=").append(dbCon.getOwner()).toString());
	}

	public void logHelper(SqlConnection[] dbConArray, int traceId) throws Exception {
		for (int i = 0; i < dbConArray.length; i++) {
			SqlConnection dbCon = dbConArray[i];
			logHelper(dbCon, traceId);
		}
	}

	/**
	 * Inner class so run() can call the enclosing pool's check method. It catches every exception
	 * because an exception thrown from a TimerTask ends the Timer thread.
	 */
	class lendingTimeoutCheckTask extends TimerTask {

		public lendingTimeoutCheckTask() {
		}

		@Override
		public void run() {
			try {
				connectionLendingTimeoutCheck();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

	}

}
