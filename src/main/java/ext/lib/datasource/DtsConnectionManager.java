/*
 * Abstract base for a connection pool that stores its configuration: connection limits, statement
 * and lending timeouts, the response-log threshold, driver, URL, connection properties and the
 * SqlContext. The setters only store values and validate nothing, so settings must be assigned
 * before the subclass's setup reads them. Subclasses supply the pool behaviour: setup, lending a
 * connection, taking one back, counting and closing all. init() resets only the driver, URL and
 * properties; limits and timeouts survive it.
 */
package ext.lib.datasource;

import ext.base.log.BcLoggableObject;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.util.Properties;

public abstract class DtsConnectionManager extends BcLoggableObject {

	/**
	 * 最小接続数
	 */
	private int connectionMin;

	/**
	 * 最大接続数
	 */
	private int connectionMax;

	/**
	 * ステートメントタイムアウト
	 */
	private long statementTimeout;

	/**
	 * 貸出タイムアウト時間
	 */
	private long lendinglTimeout = -1;

	/**
	 * SQL実行ログ取得閾値
	 */
	private long responseLogTime;

	/**
	 * 貸出タイムアウトチェック間隔
	 */
	private long lendinglTimeoutCheckInterval;

	/**
	 * 接続設定 - ドライバー Driver.
	 */
	private String dtsDriver;

	/**
	 * 接続情報 URL
	 */
	private String dtsUrl;

	/**
	 * 接続情報 - プロパティ
	 */
	private Properties dtsProps;

	/**
	 * DB接続コンテキスト
	 */
	private SqlContext sqlContext;

	/**
	 * Defaults: at least one connection minimum, other numbers zero, and a lending timeout of -1.
	 */
	public DtsConnectionManager() throws Exception {
		this.connectionMin = 1;
	}

	public void setConnectionMin(int connectionMin) throws Exception {
		this.connectionMin = connectionMin;
	}

	public int getConnectionMin() {
		return connectionMin;
	}

	/**
	 * In the subclass, a value of zero or less imposes no upper limit on new connections.
	 */
	public void setConnectionMax(int connectionMax) throws Exception {
		this.connectionMax = connectionMax;
	}

	public int getConnectionMax() throws Exception {
		return (connectionMax);
	}

	public long getStatementTimeout() throws Exception {
		return (statementTimeout);
	}

	public void setStatementTimeout(long statementTimeout) throws Exception {
		this.statementTimeout = statementTimeout;
	}

	/**
	 * The parameter name differs, but the value stored is the lending timeout. Zero or less means
	 * no timeout check is scheduled in the subclass.
	 */
	public void setLendinglTimeout(long sqlTimeout) throws Exception {
		this.lendinglTimeout = sqlTimeout;
	}

	public long getLendinglTimeout() throws Exception {
		return (lendinglTimeout);
	}

	public long getResponseLogTime() throws Exception {
		return (responseLogTime);
	}

	public void setResponseLogTime(long responseLogTime) throws Exception {
		this.responseLogTime = responseLogTime;
	}

	/**
	 * The subclass's Timer uses this value as both the first delay and the period, so it must be
	 * positive whenever a lending timeout is set.
	 */
	public void setLendinglTimeoutCheckInterval(long sqlTimeoutCheckInterval) throws Exception {
		this.lendinglTimeoutCheckInterval = sqlTimeoutCheckInterval;
	}

	public long getLendinglTimeoutCheckInterval() throws Exception {
		return (lendinglTimeoutCheckInterval);
	}

	public String getDtsDriver() throws Exception {
		return (dtsDriver);
	}

	public void setDtsDriver(String dtsDriver) throws Exception {
		this.dtsDriver = dtsDriver;
	}

	public String getDtsUrl() {
		return dtsUrl;
	}

	public void setDtsUrl(String dtsUrl) {
		this.dtsUrl = dtsUrl;
	}

	public Properties getDtsProps() {
		return dtsProps;
	}

	public void setDtsProps(Properties dtsProps) {
		this.dtsProps = dtsProps;
	}

	public SqlContext getSqlContext() throws Exception {
		return (sqlContext);
	}

	public void setSqlContext(SqlContext sqlContext) {
		this.sqlContext = sqlContext;
	}

	/**
	 * Clears only the connection settings. The subclass overrides this to also close pooled
	 * connections.
	 */
	public void init() throws Exception {
		dtsDriver = null;
		dtsUrl = null;
		dtsProps = null;
	}

	public abstract void setup(Properties dtsProps) throws Exception;

	public abstract void setup(String dtsDriver, String dtsUrl, Properties dtsProps) throws Exception;

	public abstract void addConnection(SqlConnection dbCon) throws Exception;

	public abstract SqlConnection getConnection() throws Exception;

	/**
	 * Takes back a connection that getConnection lent out.
	 */
	public abstract void connectionUsed(SqlConnection dbCon) throws Exception;

	public abstract void setAutoCommit(boolean isAutoCommit) throws Exception;

	public abstract int getConnectionCount() throws Exception;

	public abstract void closeAllConnection() throws Exception;

}
