/*
 * Wraps a JDBC Statement and adds per-query bookkeeping: debug logging of the SQL, refusal of a
 * second run while one is in progress, registration with the timeout monitor, and timing of
 * result-set queries. Each String-based execute method calls beforeProcess, runs the driver call,
 * then calls afterProcess in finally. beforeProcess sets queryStartTime and afterProcess clears
 * it, which is what the in-progress check relies on. Query results go through SqlContext into
 * SqlResultSet, are stamped with start and end times and are kept as the current result set.
 * close() detaches the statement from its SqlConnection and the monitor; the remaining Statement
 * methods delegate unchanged.
 */
package ext.lib.sql;

import ext.base.log.BcLoggableObject;
import ext.lib.sql.context.SqlContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Statementラッパー
 *
 */
public class SqlStatement extends BcLoggableObject implements Statement {
	/**
	 * dbCon is returned by getConnection() and told to drop this statement on close. stmt is the
	 * driver statement that every call reaches.
	 */
	private SqlConnection dbCon;
	private Statement stmt;
	private SqlContext sqlContext;

	/**
	 * stStartTime is set once at construction and is the value getStartTime() returns, which the
	 * monitor measures elapsed time from. stEndTime is set only on a successful close.
	 */
	private long stStartTime;
	private long stEndTime;
	/**
	 * Non-zero only between beforeProcess and afterProcess, so it doubles as the busy flag.
	 */
	private long queryStartTime;
	/**
	 * Compared by the monitor against elapsed milliseconds. Zero or below keeps the statement out
	 * of the monitor.
	 */
	private long timeout;
	/**
	 * Reset to zero at both ends of a query and otherwise set only through setTimeoutTime. A
	 * positive value turns a failure into SqlStatementTimeoutException.
	 */
	private long timeoutTime;
	private String query;
	private SqlResultSet resultSet;
	/**
	 * Threshold in milliseconds for the slow-query log. Zero or below disables that log.
	 */
	private long responseLogTime;

	public SqlStatement(SqlConnection dbCon, Statement stmt, SqlContext sqlContext) {
		this.dbCon = dbCon;
		this.stmt = stmt;
		this.sqlContext = sqlContext;
		this.stStartTime = System.currentTimeMillis();
	}

	public SqlContext getSqlContext() {
		return sqlContext;
	}

	public Statement getStatement() {
		return stmt;
	}

	public String getQuery() {
		return query;
	}

	public long getStartTime() {
		return stStartTime;
	}

	public long getEndTime() {
		return stEndTime;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getTimeoutTime() {
		return timeoutTime;
	}

	public void setTimeoutTime(long timeoutTime) {
		this.timeoutTime = timeoutTime;
	}

	public long getResponseLogTime() {
		return responseLogTime;
	}

	public void setResponseLogTime(long responseLogTime) {
		this.responseLogTime = responseLogTime;
	}
	
	/**
	 * The busy check runs before queryStartTime is written. A second call during a run therefore
	 * fails and leaves the running query's state alone. The callers invoke this outside their try
	 * block, so afterProcess is not triggered by that rejection.
	 */
	protected void beforeProcess(String query) throws SQLException {
		if (SqlConstants.getDebug()) {
			getLogger().info("query=" + query);
		}
		if (queryStartTime > 0) {
			throw new SQLException("Statement is processing.");
		}
		this.queryStartTime = System.currentTimeMillis();
		this.timeoutTime = 0;
		this.query = trace(query);
		if (timeout > 0) {
			try {
				SqlStatementTimeoutMonitor.getInstance().addStatement(this);
			} catch(Exception ex) {
				// Any monitor failure becomes a plain SQLException carrying only the original
				// message.
				throw new SQLException(ex.getMessage());
			}
		}
	}

	/**
	 * Removal from the monitor is guarded by the same timeout > 0 test as the add in
	 * beforeProcess.
	 */
	protected void afterProcess() throws SQLException {
		this.queryStartTime = 0;
		this.timeoutTime = 0;
		if (timeout > 0) {
			try {
				SqlStatementTimeoutMonitor.getInstance().removeStatement(this);
			} catch(Exception ex) {
				throw new SQLException(ex.getMessage());
			}
		}

	}

	public SqlResultSet executeQuery(String query) throws SQLException {
		beforeProcess(query);
		try {
			// Timing starts after beforeProcess, so monitor registration is excluded. For example,
			// a start at 1000 and a result converted at 1350 give 350 ms.
			long startTimeMillis = System.currentTimeMillis();
			ResultSet rawRs = stmt.executeQuery(query);
			SqlResultSet sqlRs = setResultSet(rawRs, startTimeMillis);
			elapsedTimeLog(sqlRs);
			return sqlRs;	
		} catch (SQLException ex) {
			SQLException timeoutEx = statementTimeoutCheck(ex,query);
			throw timeoutEx;
		} finally {
		    	// Runs on success and on failure. If afterProcess itself throws, that exception
		    	// replaces the one in flight.
		    	afterProcess();
		}
	}
	
	/**
	 * The CharSequence overloads take toString() and follow the String path.
	 */
	public SqlResultSet executeQuery(CharSequence sql) throws SQLException {
    	return executeQuery(sql.toString());
	}

	public int executeUpdate(String query) throws SQLException {
		beforeProcess(query);
		try {
			return stmt.executeUpdate(query);
		} catch(SQLException ex) {
			SQLException timeoutEx = statementTimeoutCheck(ex,query);
			throw timeoutEx;
		} finally {
		    	afterProcess();
		}	
	}

	public int executeUpdate(CharSequence sql) throws SQLException {
    	return executeUpdate(sql.toString());
	}

	/**
	 * Removal from the monitor runs in finally, so it happens even when the driver close fails. It
	 * is not guarded by timeout because removing an absent entry only returns false.
	 */
	public void close() throws SQLException {
		try {
			stmt.close();
			stEndTime = System.currentTimeMillis();
			dbCon.removeStatement(this);
		} catch(SQLException ex) {
			throw ex;
		} finally {
			try {
				SqlStatementTimeoutMonitor.getInstance().removeStatement(this);
			} catch(Exception ex) {
				throw new SQLException(ex.getMessage());
			}
		}
	}

	public int getMaxFieldSize() throws SQLException {
		return stmt.getMaxFieldSize();
	}

	public void setMaxFieldSize(int max) throws SQLException {
		stmt.setMaxFieldSize(max);
	}

	public int getMaxRows() throws SQLException {
		return stmt.getMaxRows();
	}

	public void setMaxRows(int max) throws SQLException {
		stmt.setMaxRows(max);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException {
		stmt.setEscapeProcessing(enable);
	}

	public int getQueryTimeout() throws SQLException {
		return stmt.getQueryTimeout();
	}

	public void setQueryTimeout(int seconds) throws SQLException {
		stmt.setQueryTimeout(seconds);
	}

	public void cancel() throws SQLException {
		try {
			stmt.cancel();
			// Clearing the busy flag and the monitor entry here lets the statement run again after
			// a cancel from the monitor's timer thread. The executing thread's own afterProcess
			// then just repeats the reset.
			afterProcess();
		} catch(Exception ex) {
			throw ex;
		}
	}

	public SQLWarning getWarnings() throws SQLException {
		return stmt.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		stmt.clearWarnings();
	}

	public void setCursorName(String name) throws SQLException {
		stmt.setCursorName(name);
	}

	public boolean execute(String query) throws SQLException {
		beforeProcess(query);
		boolean _isResultSet = false;
		
		try {
			long startTimeMillis = System.currentTimeMillis();
			_isResultSet = stmt.execute(query);
			if (_isResultSet) {
				ResultSet rawRs = stmt.getResultSet();
				// The result is stamped with queryStartTime from beforeProcess. On a failure,
				// queryStartTime is also what goes into the timeout exception, whereas
				// statementTimeoutCheck uses getStartTime().
				SqlResultSet sqlRs = setResultSet(rawRs, queryStartTime);
				elapsedTimeLog(sqlRs);
			} else {
				getLogger().info("updateCount=" + stmt.getUpdateCount());
			}

		} catch(SQLException ex) {
		    	getLogger().error("query=" + query);
		    	if (timeoutTime > 0) {
		    		throw new SqlStatementTimeoutException(timeout,queryStartTime,timeoutTime);
		    	}
			throw ex;
		} finally {
		    	afterProcess();
		}
		
		return _isResultSet;
	}

	public boolean execute(CharSequence query) throws SQLException {
    	return execute(query.toString());
	}

	/**
	 * Returns the last SqlResultSet stored by setResultSet, not the driver's current result.
	 * getMoreResults() does not change it.
	 */
	public SqlResultSet getResultSet() throws SQLException {
		return resultSet;
	}

	public int getUpdateCount() throws SQLException {
		return stmt.getUpdateCount();
	}

	public boolean getMoreResults() throws SQLException {
		return stmt.getMoreResults();
	}

	public void setFetchDirection(int direction) throws SQLException {
		stmt.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException {
		return stmt.getFetchDirection();
	}

	public void setFetchSize(int rows) throws SQLException {
		stmt.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException {
		return stmt.getFetchSize();
	}

	public int getResultSetConcurrency() throws SQLException {
		return stmt.getResultSetConcurrency();
	}

	public int getResultSetType() throws SQLException {
		return stmt.getResultSetType();
	}

	public void addBatch(String query) throws SQLException {
		// trace returns the text unchanged, so the batch holds exactly what was passed.
		stmt.addBatch(trace(query));
	}

	public void clearBatch() throws SQLException {
		stmt.clearBatch();
	}

	public int[] executeBatch() throws SQLException {
		return stmt.executeBatch();
	}

	public Connection getConnection() throws SQLException {
		return dbCon;
	}

	public boolean getMoreResults(int current) throws SQLException {
		return stmt.getMoreResults(current);
	}

	/**
	 * Keys are converted through the context but not stored as the current result set.
	 */
	public SqlResultSet getGeneratedKeys() throws SQLException {
		SqlResultSet rs = sqlContext.convToSqlResultSet(stmt.getGeneratedKeys());
		return rs;
	}

	/**
	 * These key-returning overloads keep the busy flag and monitor handling. Failures skip
	 * statementTimeoutCheck, so there is no error log and no timeout exception.
	 */
	public int executeUpdate(String query, int autoGeneratedKeys) throws SQLException {
		beforeProcess(query);
		try {
			return stmt.executeUpdate(query, autoGeneratedKeys);
		} finally {
			afterProcess();
		}
	}

	public int executeUpdate(String query, int[] columnIndexes) throws SQLException {
		beforeProcess(query);
		try {
			return stmt.executeUpdate(query, columnIndexes);
		} finally {
			afterProcess();
		}
	}

	public int executeUpdate(String query, String[] columnNames) throws SQLException {
		beforeProcess(query);
		try {
			return stmt.executeUpdate(query, columnNames);
		} finally {
			afterProcess();
		}
	}

	public boolean execute(String query, int autoGeneratedKeys) throws SQLException {
		beforeProcess(query);
		try {
			return stmt.execute(query, autoGeneratedKeys);
		} finally {
			afterProcess();
		}
	}

	public boolean execute(String query, int[] columnIndexes) throws SQLException {
		beforeProcess(query);
		try {
			return stmt.execute(query, columnIndexes);
		} finally {
			afterProcess();
		}
	}

	public boolean execute(String query, String[] columnNames) throws SQLException {
		beforeProcess(query);
		try {
			return stmt.execute(query, columnNames);
		} finally {
			afterProcess();
		}
	}

	public int getResultSetHoldability() throws SQLException {
		return stmt.getResultSetHoldability();
	}

	public boolean isClosed() throws SQLException {
		return stmt.isClosed();
	}

	public boolean isPoolable() throws SQLException {
		return stmt.isPoolable();
	}
	

	public void setPoolable(boolean poolable) throws SQLException {
		stmt.setPoolable(poolable);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return stmt.isWrapperFor(iface);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return stmt.unwrap(iface);
	}

	@Override
	public void closeOnCompletion() throws SQLException {
		stmt.closeOnCompletion();
	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException {
		return stmt.isCloseOnCompletion();
	}

	/**
	 * Writes the result's public time fields directly. endTime is taken after conversion, so
	 * conversion time is included.
	 */
	private SqlResultSet setResultSet(ResultSet rs, long queryStartTime) throws SQLException {
		SqlResultSet sqlRs = sqlContext.convToSqlResultSet(rs);
		sqlRs.startTime = queryStartTime;
		sqlRs.endTime = System.currentTimeMillis();
		this.resultSet = sqlRs;
		return sqlRs;
	}

	private void elapsedTimeLog(SqlResultSet rs) throws SQLException {
		// For example, with responseLogTime 500 a 800 ms query is logged, while a 300 ms one is
		// not.
		if (responseLogTime <= 0) return;

		long elapsedTime = rs.endTime - rs.startTime;
		if (elapsedTime >= responseLogTime) {
			getLogger().info("所要時間（ミリ秒）=" + elapsedTime + " query=\n" + query);	
		}
	}


	/**
	 * Returns the exception instead of throwing it, leaving the throw to the caller. The timeout
	 * exception carries the construction time from getStartTime().
	 */
	protected SQLException statementTimeoutCheck(SQLException ex,String query) throws SQLException {
		getLogger().error("error query=" + query);
		SQLException resultEx = ex;
		if (timeoutTime > 0) {
			resultEx = new SqlStatementTimeoutException(timeout,this.getStartTime(),this.timeoutTime);
		}
		return resultEx;
	}

	/**
	 * Returns the text as given; beforeProcess and addBatch both pass their SQL through it.
	 */
	private String trace(String query) throws SQLException {
		return query;
	}
}
