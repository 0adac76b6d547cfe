/*
 * Wraps a driver CallableStatement the way SqlPreparedStatement wraps a PreparedStatement: the
 * statement, parameter setters and executions come from SqlPreparedStatement and SqlStatement,
 * and the CallableStatement calls (output parameter registration and reads, named parameters) go
 * straight to the driver statement. SqlConnection.prepareCall creates it.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Each method below forwards its arguments unchanged to the driver statement and returns its
 * result; SQLExceptions from the driver reach the caller as they are.
 */
public class SqlCallableStatement extends SqlPreparedStatement implements CallableStatement {

	/**
	 * The same driver object the superclasses hold, kept with its CallableStatement type.
	 */
	private CallableStatement callableStmt;

	/**
	 * The superclasses get the same driver object, so positional setters and executions through
	 * them act on the statement that the methods here read out parameters from.
	 */
	public SqlCallableStatement(SqlConnection dbCon, CallableStatement callableStmt, SqlContext sqlContext) {
		super(dbCon, callableStmt, sqlContext);
		this.callableStmt = callableStmt;
	}

	@Override
	public Array getArray(String parameterName) throws SQLException {
		// Name forms need a driver that supports named parameters; otherwise JDBC has the driver
		// throw SQLFeatureNotSupportedException.
		return callableStmt.getArray(parameterName);
	}

	@Override
	public Array getArray(int parameterIndex) throws SQLException {
		// Indexes are 1-based and count the ? markers of the call, e.g. the first out parameter of
		// "{? = call f(?)}" is index 1.
		return callableStmt.getArray(parameterIndex);
	}

	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return callableStmt.getBigDecimal(parameterName);
	}

	@Deprecated
	@Override
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		// Deprecated form: scale is the number of digits kept to the right of the decimal point;
		// the one-argument form keeps full precision.
		return callableStmt.getBigDecimal(parameterIndex, scale);
	}

	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		// Returns null for an SQL NULL.
		return callableStmt.getBigDecimal(parameterIndex);
	}

	@Override
	public Blob getBlob(String parameterName) throws SQLException {
		return callableStmt.getBlob(parameterName);
	}

	@Override
	public Blob getBlob(int parameterIndex) throws SQLException {
		return callableStmt.getBlob(parameterIndex);
	}

	@Override
	public boolean getBoolean(String parameterName) throws SQLException {
		// Returns false for an SQL NULL, so a caller must check wasNull to tell NULL from a real
		// false.
		return callableStmt.getBoolean(parameterName);
	}

	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException {
		return callableStmt.getBoolean(parameterIndex);
	}

	@Override
	public byte getByte(String parameterName) throws SQLException {
		return callableStmt.getByte(parameterName);
	}

	@Override
	public byte getByte(int parameterIndex) throws SQLException {
		// Returns 0 for SQL NULL; wasNull tells them apart.
		return callableStmt.getByte(parameterIndex);
	}

	@Override
	public byte[] getBytes(String parameterName) throws SQLException {
		return callableStmt.getBytes(parameterName);
	}

	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException {
		// Returns null for an SQL NULL.
		return callableStmt.getBytes(parameterIndex);
	}

	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException {
		return callableStmt.getCharacterStream(parameterName);
	}

	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		// Returns null for an SQL NULL instead of an empty reader.
		return callableStmt.getCharacterStream(parameterIndex);
	}

	@Override
	public Clob getClob(String parameterName) throws SQLException {
		return callableStmt.getClob(parameterName);
	}

	@Override
	public Clob getClob(int parameterIndex) throws SQLException {
		return callableStmt.getClob(parameterIndex);
	}

	@Override
	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		// The calendar supplies the time zone used to build the date when the database value
		// carries none.
		return callableStmt.getDate(parameterName, cal);
	}

	@Override
	public Date getDate(String parameterName) throws SQLException {
		return callableStmt.getDate(parameterName);
	}

	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		return callableStmt.getDate(parameterIndex, cal);
	}

	@Override
	public Date getDate(int parameterIndex) throws SQLException {
		// Without a calendar the JVM's default time zone is used.
		return callableStmt.getDate(parameterIndex);
	}

	@Override
	public double getDouble(String parameterName) throws SQLException {
		return callableStmt.getDouble(parameterName);
	}

	@Override
	public double getDouble(int parameterIndex) throws SQLException {
		// Returns 0 for an SQL NULL; check wasNull.
		return callableStmt.getDouble(parameterIndex);
	}

	@Override
	public float getFloat(String parameterName) throws SQLException {
		return callableStmt.getFloat(parameterName);
	}

	@Override
	public float getFloat(int parameterIndex) throws SQLException {
		// Returns 0 for an SQL NULL; check wasNull.
		return callableStmt.getFloat(parameterIndex);
	}

	@Override
	public int getInt(String parameterName) throws SQLException {
		return callableStmt.getInt(parameterName);
	}

	@Override
	public int getInt(int parameterIndex) throws SQLException {
		// Returns 0 for an SQL NULL, e.g. a NULL out parameter reads as 0 with wasNull true.
		return callableStmt.getInt(parameterIndex);
	}

	@Override
	public long getLong(String parameterName) throws SQLException {
		return callableStmt.getLong(parameterName);
	}

	@Override
	public long getLong(int parameterIndex) throws SQLException {
		// Returns 0 for an SQL NULL; check wasNull.
		return callableStmt.getLong(parameterIndex);
	}

	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException {
		return callableStmt.getNCharacterStream(parameterName);
	}

	@Override
	public Reader getNCharacterStream(int parameterIndex) throws SQLException {
		// The N forms read national character types (NCHAR, NVARCHAR, NCLOB).
		return callableStmt.getNCharacterStream(parameterIndex);
	}

	@Override
	public NClob getNClob(String parameterName) throws SQLException {
		return callableStmt.getNClob(parameterName);
	}

	@Override
	public NClob getNClob(int parameterIndex) throws SQLException {
		return callableStmt.getNClob(parameterIndex);
	}

	@Override
	public String getNString(String parameterName) throws SQLException {
		return callableStmt.getNString(parameterName);
	}

	@Override
	public String getNString(int parameterIndex) throws SQLException {
		return callableStmt.getNString(parameterIndex);
	}

	@Override
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
		// Asks the driver to convert the value to the given class; an unsupported conversion
		// throws SQLException.
		return callableStmt.getObject(parameterName, type);
	}

	@Override
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
		// The map sends SQL user-defined type names to Java classes and is used in place of the
		// connection's type map.
		return callableStmt.getObject(parameterName, map);
	}

	@Override
	public Object getObject(String parameterName) throws SQLException {
		return callableStmt.getObject(parameterName);
	}

	@Override
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
		return callableStmt.getObject(parameterIndex, type);
	}

	@Override
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
		return callableStmt.getObject(parameterIndex, map);
	}

	@Override
	public Object getObject(int parameterIndex) throws SQLException {
		// The Java type returned follows the SQL type the parameter was registered with.
		return callableStmt.getObject(parameterIndex);
	}

	@Override
	public Ref getRef(String parameterName) throws SQLException {
		return callableStmt.getRef(parameterName);
	}

	@Override
	public Ref getRef(int parameterIndex) throws SQLException {
		return callableStmt.getRef(parameterIndex);
	}

	@Override
	public RowId getRowId(String parameterName) throws SQLException {
		return callableStmt.getRowId(parameterName);
	}

	@Override
	public RowId getRowId(int parameterIndex) throws SQLException {
		// Returns null for an SQL NULL.
		return callableStmt.getRowId(parameterIndex);
	}

	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException {
		return callableStmt.getSQLXML(parameterName);
	}

	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException {
		return callableStmt.getSQLXML(parameterIndex);
	}

	@Override
	public short getShort(String parameterName) throws SQLException {
		return callableStmt.getShort(parameterName);
	}

	@Override
	public short getShort(int parameterIndex) throws SQLException {
		// Returns 0 for an SQL NULL; check wasNull.
		return callableStmt.getShort(parameterIndex);
	}

	@Override
	public String getString(String parameterName) throws SQLException {
		return callableStmt.getString(parameterName);
	}

	@Override
	public String getString(int parameterIndex) throws SQLException {
		// Returns null for an SQL NULL.
		return callableStmt.getString(parameterIndex);
	}

	@Override
	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		return callableStmt.getTime(parameterName, cal);
	}

	@Override
	public Time getTime(String parameterName) throws SQLException {
		return callableStmt.getTime(parameterName);
	}

	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		return callableStmt.getTime(parameterIndex, cal);
	}

	@Override
	public Time getTime(int parameterIndex) throws SQLException {
		// Uses the JVM's default time zone.
		return callableStmt.getTime(parameterIndex);
	}

	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		return callableStmt.getTimestamp(parameterName, cal);
	}

	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException {
		return callableStmt.getTimestamp(parameterName);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		return callableStmt.getTimestamp(parameterIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		// Uses the JVM's default time zone; the Calendar forms above use the calendar's zone
		// instead.
		return callableStmt.getTimestamp(parameterIndex);
	}

	@Override
	public URL getURL(String parameterName) throws SQLException {
		return callableStmt.getURL(parameterName);
	}

	@Override
	public URL getURL(int parameterIndex) throws SQLException {
		// A value that is not a well-formed URL throws SQLException.
		return callableStmt.getURL(parameterIndex);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
		// The typeName form is for user-defined and REF types; sqlType is a java.sql.Types
		// constant.
		callableStmt.registerOutParameter(parameterName, sqlType, typeName);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
		// Scale is the number of digits after the decimal point, for DECIMAL and NUMERIC.
		callableStmt.registerOutParameter(parameterName, sqlType, scale);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
		// Out parameters must be registered before the statement executes, and the registered type
		// decides how the getters read them.
		callableStmt.registerOutParameter(parameterName, sqlType);
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
		callableStmt.registerOutParameter(parameterIndex, sqlType, typeName);
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		callableStmt.registerOutParameter(parameterIndex, sqlType, scale);
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		// The same registration by 1-based index.
		callableStmt.registerOutParameter(parameterIndex, sqlType);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
		// The driver reads exactly length bytes from the stream.
		callableStmt.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
		callableStmt.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
		// Without a length the stream is read to its end.
		callableStmt.setAsciiStream(parameterName, x);
	}

	@Override
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
		callableStmt.setBigDecimal(parameterName, x);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
		callableStmt.setBinaryStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
		callableStmt.setBinaryStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
		callableStmt.setBinaryStream(parameterName, x);
	}

	@Override
	public void setBlob(String parameterName, InputStream x, long length) throws SQLException {
		// The stream must hold exactly length bytes, or the driver throws SQLException.
		callableStmt.setBlob(parameterName, x, length);
	}

	@Override
	public void setBlob(String parameterName, InputStream x) throws SQLException {
		// Without a length the stream is read to its end.
		callableStmt.setBlob(parameterName, x);
	}

	@Override
	public void setBlob(String parameterName, Blob x) throws SQLException {
		callableStmt.setBlob(parameterName, x);
	}

	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException {
		callableStmt.setBoolean(parameterName, x);
	}

	@Override
	public void setByte(String parameterName, byte x) throws SQLException {
		callableStmt.setByte(parameterName, x);
	}

	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		// The driver converts the bytes to VARBINARY or LONGVARBINARY depending on their size.
		callableStmt.setBytes(parameterName, x);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader x, int length) throws SQLException {
		callableStmt.setCharacterStream(parameterName, x, length);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader x, long length) throws SQLException {
		callableStmt.setCharacterStream(parameterName, x, length);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader x) throws SQLException {
		callableStmt.setCharacterStream(parameterName, x);
	}

	@Override
	public void setClob(String parameterName, Reader x, long length) throws SQLException {
		callableStmt.setClob(parameterName, x, length);
	}

	@Override
	public void setClob(String parameterName, Reader x) throws SQLException {
		// Without a length the reader is read to its end.
		callableStmt.setClob(parameterName, x);
	}

	@Override
	public void setClob(String parameterName, Clob x) throws SQLException {
		callableStmt.setClob(parameterName, x);
	}

	@Override
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
		// The calendar supplies the time zone used to turn the date into the database value.
		callableStmt.setDate(parameterName, x, cal);
	}

	@Override
	public void setDate(String parameterName, Date x) throws SQLException {
		callableStmt.setDate(parameterName, x);
	}

	@Override
	public void setDouble(String parameterName, double x) throws SQLException {
		callableStmt.setDouble(parameterName, x);
	}

	@Override
	public void setFloat(String parameterName, float x) throws SQLException {
		callableStmt.setFloat(parameterName, x);
	}

	@Override
	public void setInt(String parameterName, int x) throws SQLException {
		callableStmt.setInt(parameterName, x);
	}

	@Override
	public void setLong(String parameterName, long x) throws SQLException {
		callableStmt.setLong(parameterName, x);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader x, long length) throws SQLException {
		callableStmt.setNCharacterStream(parameterName, x, length);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader x) throws SQLException {
		callableStmt.setNCharacterStream(parameterName, x);
	}

	@Override
	public void setNClob(String parameterName, Reader x, long length) throws SQLException {
		callableStmt.setNClob(parameterName, x, length);
	}

	@Override
	public void setNClob(String parameterName, Reader x) throws SQLException {
		callableStmt.setNClob(parameterName, x);
	}

	@Override
	public void setNClob(String parameterName, NClob x) throws SQLException {
		callableStmt.setNClob(parameterName, x);
	}

	@Override
	public void setNString(String parameterName, String x) throws SQLException {
		callableStmt.setNString(parameterName, x);
	}

	@Override
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
		// The typeName form is for user-defined and REF types.
		callableStmt.setNull(parameterName, sqlType, typeName);
	}

	@Override
	public void setNull(String parameterName, int sqlType) throws SQLException {
		// sqlType is a java.sql.Types constant telling the driver the SQL type of the NULL.
		callableStmt.setNull(parameterName, sqlType);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
		// Scale is the digits after the decimal point for DECIMAL and NUMERIC, and the length for
		// stream and Reader values.
		callableStmt.setObject(parameterName, x, targetSqlType, scale);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		callableStmt.setObject(parameterName, x, targetSqlType);
	}

	@Override
	public void setObject(String parameterName, Object x) throws SQLException {
		// With no target type the driver picks the SQL type from the value's Java class.
		callableStmt.setObject(parameterName, x);
	}

	@Override
	public void setRowId(String parameterName, RowId x) throws SQLException {
		callableStmt.setRowId(parameterName, x);
	}

	@Override
	public void setSQLXML(String parameterName, SQLXML x) throws SQLException {
		callableStmt.setSQLXML(parameterName, x);
	}

	@Override
	public void setShort(String parameterName, short x) throws SQLException {
		callableStmt.setShort(parameterName, x);
	}

	@Override
	public void setString(String parameterName, String x) throws SQLException {
		callableStmt.setString(parameterName, x);
	}

	@Override
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
		// The calendar supplies the time zone used to store the time.
		callableStmt.setTime(parameterName, x, cal);
	}

	@Override
	public void setTime(String parameterName, Time x) throws SQLException {
		callableStmt.setTime(parameterName, x);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
		// The calendar supplies the time zone used to store the timestamp.
		callableStmt.setTimestamp(parameterName, x, cal);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
		callableStmt.setTimestamp(parameterName, x);
	}

	@Override
	public void setURL(String parameterName, URL x) throws SQLException {
		callableStmt.setURL(parameterName, x);
	}

	@Override
	public boolean wasNull() throws SQLException {
		// Only meaningful right after a get call: it is true when the value just read was an SQL
		// NULL.
		return callableStmt.wasNull();
	}

}
