/*
 * Wraps a driver PreparedStatement so callers get a PreparedStatement that also inherits the
 * SqlStatement behavior for plain SQL text. The same driver object is passed to the superclass and
 * also kept here. As a result, parameter setters and the no-argument execution calls go straight
 * to the driver, while close, timeout bookkeeping and the String-based execute methods come from
 * SqlStatement. Only executeQuery and executeUpdate add anything: the query result is wrapped in
 * SqlResultSet with this statement's context, and a failing SQLException is passed through
 * statementTimeoutCheck before being rethrown. Parameter indexes follow JDBC and start at 1.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public class SqlPreparedStatement extends SqlStatement implements PreparedStatement {
	/**
	 * The same object the superclass holds as its Statement, kept with its PreparedStatement type
	 * so the parameterized calls need no cast.
	 */
	private PreparedStatement preStmt;

	/**
	 * Because preStmt also goes to super, close(), getConnection() and the inherited String-based
	 * execute methods all act on this same driver statement.
	 */
	public SqlPreparedStatement(SqlConnection dbCon, PreparedStatement preStmt, SqlContext sqlContext) {
		super(dbCon, preStmt, sqlContext);
		this.preStmt = preStmt;
	}

	/**
	 * Builds the SqlResultSet directly rather than through sqlContext.convToSqlResultSet. No start
	 * or end time is stamped and no elapsed-time log is written. The result is only returned, not
	 * stored in the field that getResultSet() reads.
	 */
	public SqlResultSet executeQuery() throws SQLException {
		try {
			return new SqlResultSet(preStmt.executeQuery(),getSqlContext());
		} catch(SQLException ex) {
			// getQuery() holds the text recorded by the last inherited beforeProcess call. When
			// only the parameterized methods have run, it is null and the error log reads
			// query=null.
			SQLException timeoutEx = statementTimeoutCheck(ex,getQuery());
			// statementTimeoutCheck returns either ex itself or a SqlStatementTimeoutException
			// when timeoutTime is above zero, so callers may receive either type.
			throw timeoutEx;
		}
	}

	public int executeUpdate() throws SQLException {
		try {
			return preStmt.executeUpdate();
		} catch(SQLException ex) {
			SQLException timeoutEx = statementTimeoutCheck(ex,getQuery());
			throw timeoutEx;
		}
	}

	/**
	 * Like every setter below, this hands the index and value to the driver unchanged, with no
	 * logging or checks of its own. Index range and type conversion errors come from the driver as
	 * SQLException.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		preStmt.setNull(parameterIndex, sqlType);
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		preStmt.setBoolean(parameterIndex, x);
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
		preStmt.setByte(parameterIndex, x);
	}

	public void setShort(int parameterIndex, short x) throws SQLException {
		preStmt.setShort(parameterIndex, x);
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		preStmt.setInt(parameterIndex, x);
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
		preStmt.setLong(parameterIndex, x);
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
		preStmt.setFloat(parameterIndex, x);
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
		preStmt.setDouble(parameterIndex, x);
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		preStmt.setBigDecimal(parameterIndex, x);
	}

	public void setString(int parameterIndex, String x) throws SQLException {
		preStmt.setString(parameterIndex, x);
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		preStmt.setBytes(parameterIndex, x);
	}

	public void setDate(int parameterIndex, Date x) throws SQLException {
		preStmt.setDate(parameterIndex, x);
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
		preStmt.setTime(parameterIndex, x);
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		preStmt.setTimestamp(parameterIndex, x);
	}

	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		preStmt.setAsciiStream(parameterIndex, x, length);
	}

	/**
	 * Required by the PreparedStatement interface even though JDBC deprecates it, so it is still
	 * passed through.
	 */
	@Deprecated
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		preStmt.setUnicodeStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		preStmt.setBinaryStream(parameterIndex, x, length);
	}

	/**
	 * Clears values set through any setter here, since they all write to the one driver statement.
	 */
	public void clearParameters() throws SQLException {
		preStmt.clearParameters();
	}

	/**
	 * The scale is handed to the driver with the target type, which applies it to numeric and
	 * decimal targets.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
		preStmt.setObject(parameterIndex, x, targetSqlType, scale);
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		preStmt.setObject(parameterIndex, x, targetSqlType);
	}

	public void setObject(int parameterIndex, Object x) throws SQLException {
		preStmt.setObject(parameterIndex, x);
	}

	/**
	 * Goes straight to the driver. There is no beforeProcess busy check, no monitor registration
	 * and no result wrapping, and a failure is rethrown without the timeout check.
	 */
	public boolean execute() throws SQLException {
		return preStmt.execute();
	}

	/**
	 * Queues the current parameter values. The inherited executeBatch runs them on the same driver
	 * object without the before and after processing.
	 */
	public void addBatch() throws SQLException {
		preStmt.addBatch();
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		preStmt.setCharacterStream(parameterIndex, reader, length);
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException {
		preStmt.setRef(parameterIndex, x);
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		preStmt.setBlob(parameterIndex, x);
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException {
		preStmt.setClob(parameterIndex, x);
	}

	public void setArray(int parameterIndex, Array x) throws SQLException {
		preStmt.setArray(parameterIndex, x);
	}

	/**
	 * Returns the driver's metadata object as it is, not wrapped in any project type.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return preStmt.getMetaData();
	}

	/**
	 * The Calendar overloads let the driver take the time zone for conversion from cal instead of
	 * the default one.
	 */
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		preStmt.setDate(parameterIndex, x, cal);
	}

	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		preStmt.setTime(parameterIndex, x, cal);
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		preStmt.setTimestamp(parameterIndex, x, cal);
	}

	/**
	 * typeName is passed for user-defined and REF parameter types, where the type code alone is
	 * not enough.
	 */
	public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
		preStmt.setNull(paramIndex, sqlType, typeName);
	}

	public void setURL(int parameterIndex, URL x) throws SQLException {
		preStmt.setURL(parameterIndex, x);
	}

	/**
	 * Returns the driver's parameter metadata unwrapped.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return preStmt.getParameterMetaData();
	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		preStmt.setRowId(parameterIndex, x);
	}

	/**
	 * For stream and reader parameters the driver may read the data only when the statement
	 * executes, so the caller keeps the source open until then.
	 */
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		preStmt.setBlob(parameterIndex, inputStream);
	}

	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		preStmt.setAsciiStream(parameterIndex, x);
	}

	/**
	 * The long-length overloads mirror the int ones above and allow lengths beyond int range.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		preStmt.setAsciiStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		preStmt.setBinaryStream(parameterIndex, x);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		preStmt.setBinaryStream(parameterIndex, x, length);
	}

	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		preStmt.setBlob(parameterIndex, inputStream, length);
	}

	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		preStmt.setCharacterStream(parameterIndex, reader);
	}

	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		preStmt.setCharacterStream(parameterIndex, reader, length);
	}

	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		preStmt.setClob(parameterIndex, reader);
	}

	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		preStmt.setClob(parameterIndex, reader, length);
	}

	/**
	 * The N-prefixed variants send national character data, letting the driver use its national
	 * character set.
	 */
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		preStmt.setNCharacterStream(parameterIndex, value);
	}

	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		preStmt.setNCharacterStream(parameterIndex, value, length);
	}

	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		preStmt.setNClob(parameterIndex, value);
	}

	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		preStmt.setNClob(parameterIndex, reader, length);
	}

	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		preStmt.setNClob(parameterIndex, reader);
	}

	public void setNString(int parameterIndex, String value) throws SQLException {
		preStmt.setNString(parameterIndex, value);
	}

	/**
	 * The SQLXML object is passed to the driver unchanged.
	 */
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		preStmt.setSQLXML(parameterIndex, xmlObject);
	}

}
