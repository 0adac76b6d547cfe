/*
 * Wraps a JDBC Connection so that every statement it creates comes back as an SqlStatement,
 * SqlPreparedStatement or SqlCallableStatement, each given this connection, the SqlContext and
 * this object's logger. Most other Connection methods delegate straight to dbCon. Statements made
 * through createStatement, prepareStatement(String) and prepareCall(String) are also kept in
 * statementList, which cancelStatement walks and removeStatement trims. Alongside the connection
 * it carries bookkeeping values (connect time, statement timeout, lending timeout and times,
 * owner). clear resets these to -1 or null, and they are otherwise only stored and read here.
 */
package ext.lib.sql;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.sql.context.SqlContext;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class SqlConnection extends BcLoggableObject implements Connection{

	/**
	 * The wrapped connection, which every delegated call and every statement creation goes to; it
	 * has no setter and is fixed at construction.
	 */
	private Connection dbCon;
	private SqlContext sqlContext;
	protected long connectedTime;
	/**
	 * Applied only to plain statements, through createStatement(Statement), and -1 after clear.
	 * Prepared and callable statements are not given it here.
	 */
	protected long statementTimeout;
	/**
	 * Set to -1 by both clear and lendinglTimeoutDisabled; the other lending fields are plain
	 * values read and written through their accessors.
	 */
	protected long lendinglTimeout;
	protected long lendingStartTime;
	protected long lendinglTimeoutTime;
	/**
	 * Copied into each plain SqlStatement when it is created, so changing it later does not reach
	 * statements already made.
	 */
	private long responseLogTime;
	/**
	 * Any object recorded as the current holder; clear sets it back to null.
	 */
	private Object owner;
	
	/**
	 * Filled by the registering factory methods and emptied only through removeStatement; clear
	 * and close do not touch it.
	 */
	private List<SqlStatement> statementList=new ArrayList<SqlStatement>();;
	
	/**
	 * Calls clear so the timeout and lending fields start at -1 and owner at null. connectedTime
	 * and responseLogTime keep their default of 0.
	 */
	public SqlConnection(Connection dbCon,SqlContext sqlContext)
			throws Exception{
		this.dbCon=dbCon;
		this.sqlContext=sqlContext;
		this.clear();
	}

	public long getResponseLogTime() {
		return responseLogTime;
	}
	
	public void setResponseLogTime(long responseLogTime) {
		this.responseLogTime = responseLogTime;
	}
	/**
	 * Goes through createStatement(Statement), so the statement gets the timeout, the response log
	 * time and registration.
	 */
	@Override
	public SqlStatement createStatement() throws SQLException {
		SqlStatement stmt=this.createStatement(dbCon.createStatement());
		return stmt;
	}

	/**
	 * Registers the wrapper so cancelStatement can reach it. Unlike createStatement, it sets no
	 * timeout or response log time.
	 */
	@Override
	public SqlPreparedStatement prepareStatement(String query) 
	throws SQLException{
		PreparedStatement preparedStmt=dbCon.prepareStatement(query);
		SqlPreparedStatement sqlPreparedStmt=new SqlPreparedStatement(this,preparedStmt,this.sqlContext);
		sqlPreparedStmt.setLogger(this.getLogger());
		this.statementList.add(sqlPreparedStmt);
		return sqlPreparedStmt;
	}
	/**
	 * Lets callers pass a StringBuilder or other CharSequence. A null query throws
	 * NullPointerException here, before the driver is called.
	 */
	public SqlPreparedStatement prepareStatement(final CharSequence query) 
	throws SQLException{
		return prepareStatement(query.toString());
	}

	/**
	 * Registered in statementList, like prepareStatement(String), so cancelStatement reaches it.
	 */
	@Override
	public SqlCallableStatement prepareCall(final String query) 
	throws SQLException{
		CallableStatement callableStmt=dbCon.prepareCall(query);
		SqlCallableStatement sqlCallableStmt=new SqlCallableStatement(this,callableStmt,sqlContext);
		sqlCallableStmt.setLogger(this.getLogger());
		this.statementList.add(sqlCallableStmt);
		return sqlCallableStmt;
	}

	@Override
	public String nativeSQL(final String query) throws SQLException {
		return dbCon.nativeSQL(query);
	}

	@Override
	public void setAutoCommit(final boolean autoCommit)throws SQLException {
		dbCon.setAutoCommit(autoCommit);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return dbCon.getAutoCommit();
	}

	/**
	 * commit, rollback and close all lock on this wrapper, so these three never run at the same
	 * time on one wrapper. The other delegating methods take no lock.
	 */
	@Override
	public void commit() throws SQLException {
		synchronized(this){
			dbCon.commit();
		}
	}

	@Override
	public void rollback() throws SQLException {
		synchronized(this){
			dbCon.rollback();
		}
	}

	/**
	 * Closes only the underlying connection. statementList is left as it is, so a later
	 * cancelStatement still walks the old wrappers.
	 */
	@Override
	public void close() throws SQLException {
		synchronized(this){
			dbCon.close();
		}
	}

	@Override
	public boolean isClosed() throws SQLException {
		return dbCon.isClosed();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return dbCon.getMetaData();
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		dbCon.setReadOnly(readOnly);
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return dbCon.isReadOnly();
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		dbCon.setCatalog(catalog);
	}

	@Override
	public String getCatalog() throws SQLException {
		return dbCon.getCatalog();
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		dbCon.setTransactionIsolation(level);
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return dbCon.getTransactionIsolation();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return dbCon.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		dbCon.clearWarnings();
	}

	/**
	 * Uses createStatement(Statement), so the timeout, the response log time and registration
	 * apply as in the no-argument form.
	 */
	@Override
	public SqlStatement createStatement(int resultSetType, int resultSetConcurrency)
			throws SQLException {
		Statement stmt=dbCon.createStatement(resultSetType, resultSetConcurrency);
		SqlStatement sqlStmt=this.createStatement(stmt);
		return sqlStmt;
	}

	/**
	 * This overload, and the later prepareStatement and prepareCall overloads with extra
	 * arguments, wrap the driver statement but do not add it to statementList. cancelStatement
	 * therefore does not reach them.
	 */
	@Override
	public SqlPreparedStatement prepareStatement(String query,
			int resultSetType, int resultSetConcurrency) throws SQLException {
		PreparedStatement preparedWk=dbCon.prepareStatement(query, resultSetType, resultSetConcurrency);
		SqlPreparedStatement ppst=new SqlPreparedStatement(this,preparedWk,this.sqlContext);
		ppst.setLogger(this.getLogger());
		return ppst;
	}

	@Override
	public SqlCallableStatement prepareCall(final String query,
			final int resultSetType, final int resultSetConcurrency) throws SQLException {
		CallableStatement callableStmt=dbCon.prepareCall(query, resultSetType, resultSetConcurrency);
		SqlCallableStatement sqlCallableStmt=new SqlCallableStatement(this,callableStmt,sqlContext);
		sqlCallableStmt.setLogger(this.getLogger());
		return sqlCallableStmt;
	}
	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return dbCon.getTypeMap();
	}
	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		dbCon.setTypeMap(map);
	}
	@Override
	public void setHoldability(int holdability) throws SQLException {
		dbCon.setHoldability(holdability);
	}
	@Override
	public int getHoldability() throws SQLException {
		return dbCon.getHoldability();
	}
	@Override
	public Savepoint setSavepoint() throws SQLException {
		return dbCon.setSavepoint();
	}
	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		return dbCon.setSavepoint(name);
	}
	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		dbCon.rollback(savepoint);
	}
	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		dbCon.releaseSavepoint(savepoint);
	}

	@Override
	public SqlStatement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		Statement stmt=dbCon.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
		SqlStatement sqlStmt=this.createStatement(stmt);
		return sqlStmt;
	}

	@Override
	public SqlPreparedStatement prepareStatement(String query, 
			int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		PreparedStatement preparedStmt=dbCon.prepareStatement(query, resultSetType, resultSetConcurrency, resultSetHoldability);
		SqlPreparedStatement sqlPreparedStmt=new SqlPreparedStatement(this,preparedStmt,this.sqlContext);
		sqlPreparedStmt.setLogger(this.getLogger());
		return sqlPreparedStmt;
	}

	/**
	 * Declared to return CallableStatement, so a caller gets at the SqlCallableStatement only by
	 * casting.
	 */
	@Override
	public CallableStatement prepareCall(String query, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		CallableStatement callableStmt=dbCon.prepareCall(query, resultSetType, resultSetConcurrency, resultSetHoldability);
		SqlCallableStatement sqlCallableStmt=new SqlCallableStatement(this,callableStmt,sqlContext);
		sqlCallableStmt.setLogger(this.getLogger());
		return sqlCallableStmt;
	}


	@Override
	public SqlPreparedStatement prepareStatement(String query,
			int autoGeneratedKeys) throws SQLException {
		PreparedStatement preparedStmt=dbCon.prepareStatement(query, autoGeneratedKeys);
		SqlPreparedStatement sqlPreparedStmt=new SqlPreparedStatement(this,preparedStmt,this.sqlContext);
		sqlPreparedStmt.setLogger(this.getLogger());
		return sqlPreparedStmt;
	}

	@Override
	public SqlPreparedStatement prepareStatement(String query,
			int[] columnIndexes) throws SQLException {
		PreparedStatement preparedStmt=dbCon.prepareStatement(query, columnIndexes);
		SqlPreparedStatement sqlPreparedStmt=new SqlPreparedStatement(this,preparedStmt,this.sqlContext);
		sqlPreparedStmt.setLogger(this.getLogger());
		return sqlPreparedStmt;
	}

	@Override
	public SqlPreparedStatement prepareStatement(String query, 
			String[] columnNames) throws SQLException {
		PreparedStatement preparedStmt=dbCon.prepareStatement(query,columnNames);
		SqlPreparedStatement sqlPreparedStmt=new SqlPreparedStatement(this,preparedStmt,this.sqlContext);
		sqlPreparedStmt.setLogger(this.getLogger());
		return sqlPreparedStmt;
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return dbCon.getClientInfo(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return dbCon.getClientInfo();
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		dbCon.setClientInfo(name,value);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		dbCon.setClientInfo(properties);
	}

	@Override
	public Blob createBlob() throws SQLException {
		return dbCon.createBlob();
	}
	@Override
	public Clob createClob() throws SQLException {
		return dbCon.createClob();
	}
	@Override
	public NClob createNClob() throws SQLException {
		return dbCon.createNClob();
	}
	
	@Override
	public SQLXML createSQLXML() throws SQLException {
		return dbCon.createSQLXML();
	}
	
	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return dbCon.createArrayOf(typeName, elements);
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return dbCon.createStruct(typeName, attributes);
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		return dbCon.isValid(timeout);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return dbCon.isWrapperFor(iface);
	}


	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return dbCon.unwrap(iface);
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		dbCon.setSchema(schema);
	}

	@Override
	public String getSchema() throws SQLException {
		return dbCon.getSchema();
	}

	@Override
	public void abort(Executor executor) throws SQLException {
		dbCon.abort(executor);
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		dbCon.setNetworkTimeout(executor, milliseconds);
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return dbCon.getNetworkTimeout();
	}
	/**
	 * -1 marks each timeout or time value as unset. setLendinglTimeout(-1) and
	 * lendinglTimeoutDisabled write the same field, so the second call only repeats the first.
	 */
	public void clear() throws Exception{
		this.setStatementTimeout(-1);
		this.setLendinglTimeout(-1);
		this.setLendingStartTime(-1);
		this.setLendinglTimeoutTime(-1);
		this.lendinglTimeoutDisabled();
		this.setOwner(null);
	}
	public SqlContext getSqlContext() {
		return sqlContext;
	}
	public long getConnectedTime() {
		return connectedTime;
	}
	public void setConnectedTime(long connectedTime) {
		this.connectedTime = connectedTime;
	}
	public long getStatementTimeout() {
		return statementTimeout;
	}
	public void setStatementTimeout(long statementTimeout) {
		this.statementTimeout = statementTimeout;
	}
	public long getLendinglTimeout() {
		return lendinglTimeout;
	}
	public void setLendinglTimeout(long lendinglTimeout) {
		this.lendinglTimeout = lendinglTimeout;
	}
	public long getLendingStartTime() {
		return lendingStartTime;
	}
	public void setLendingStartTime(long lendingStartTime) {
		this.lendingStartTime = lendingStartTime;
	}
	/**
	 * Only resets lendinglTimeout; lendingStartTime and lendinglTimeoutTime keep their values.
	 */
	public void lendinglTimeoutDisabled(){
		this.lendinglTimeout=-1;
	}
	public long getLendinglTimeoutTime() {
		return lendinglTimeoutTime;
	}
	public void setLendinglTimeoutTime(long lendinglTimeoutTime) {
		this.lendinglTimeoutTime = lendinglTimeoutTime;
	}
	
	public Object getOwner() {
		return owner;
	}
	public void setOwner(Object owner) {
		this.owner = owner;
	}
	/**
	 * Returns false when the wrapper is not registered, for example one made by an overload that
	 * does not register.
	 */
	public boolean removeStatement(SqlStatement statement)
	throws SQLException{
		return statementList.remove(statement);
	}
	
	/**
	 * Works on an array copy of statementList, so the loop is not affected if cancel or close
	 * changes the list. Each statement is cancelled and then closed. If either call throws, the
	 * exception propagates and the remaining statements are left as they are. Nothing is removed
	 * from the list here.
	 */
	public void cancelStatement()
	throws SQLException{
		BcLogUtil.debug("cancelStatement...");
		SqlStatement[] statements=statementList.toArray(new SqlStatement[0]);
		for(int i=0;i<statements.length;i++){
			SqlStatement statement=statements[i];
			statement.cancel();
			statement.close();
		}
	}
	/**
	 * Public so an existing driver Statement can be wrapped. The timeout passed is whatever
	 * statementTimeout holds at that moment, which is -1 after clear.
	 */
	public SqlStatement createStatement(Statement dbStmt)
	throws SQLException{
		SqlStatement sqlStmt=new SqlStatement(this,dbStmt,this.sqlContext);
		sqlStmt.setLogger(this.getLogger());
		sqlStmt.setTimeout(this.getStatementTimeout());
		sqlStmt.setResponseLogTime(this.responseLogTime);
		statementList.add(sqlStmt);
		return sqlStmt;
	}
}
