/*
 * Wraps a driver ResultSet together with the SqlContext of its connection. Every ResultSet method
 * goes straight to the driver result set. On top of that it offers the getters the DAOs use:
 * nullable wrapper reads (getInteger, getShortObject, getDoubleObject return null for SQL NULL),
 * getCalendar, which turns a timestamp into a Calendar, and getChar. Each getter also takes a
 * BcInteger column position, which is advanced by one before the read, so a BcInteger starting at
 * 0 reads column 1 and then 2, 3 ... on the following calls; this is how rows are walked column
 * after column by the entity mappers. SqlStatement stamps startTime and endTime of the query.
 * Dialects whose drivers read some values differently subclass it (SqlResultSet_PostgreSQL,
 * SqlResultSet_SQLServer, SqlResultSet_Access).
 */
package ext.lib.sql;

import ext.base.core.BcInteger;
import ext.lib.sql.context.SqlContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLType;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Keeps no row or column position of its own: the row cursor belongs to the driver result set, and
 * the column position of the BcInteger getters belongs to the caller's BcInteger. Since
 * next(BcInteger) only counts up, a walk over a new row starts by setting that BcInteger back to
 * 0.
 */
public class SqlResultSet implements ResultSet {

	/**
	 * The driver result set every call reaches.
	 */
	protected ResultSet rs;

	/**
	 * The dialect of the connection the result set came from.
	 */
	protected SqlContext sqlContext;

	/**
	 * Query start and end in milliseconds, written by SqlStatement; 0 when not stamped.
	 */
	public long startTime;
	public long endTime;

	/**
	 * Neither argument is checked here. rs must not be null before any delegating call, or that
	 * call throws NullPointerException. sqlContext is only stored and handed back by
	 * getSqlContext.
	 */
	public SqlResultSet(ResultSet rs, SqlContext sqlContext) {
		this.rs = rs;
		this.sqlContext = sqlContext;
	}

	/**
	 * Reads made straight on the driver result set bypass any subclass override of the getters and
	 * do not move a BcInteger position.
	 */
	public ResultSet getResultSet() {
		return rs;
	}

	public SqlContext getSqlContext() {
		return sqlContext;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Once both times are stamped, getEndTime() - getStartTime() is the query time in
	 * milliseconds. If only startTime has been set, the difference is negative because endTime is
	 * still 0.
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * 日時をCalendarで取得。NULLの場合はnull。
	 */
	public Calendar getCalendar(int columnIndex) throws SQLException {
		// Reads the driver directly rather than this class's getTimestamp(int), so a subclass
		// override of getTimestamp does not change what getCalendar returns.
		return toCalendar(rs.getTimestamp(columnIndex));
	}

	public Calendar getCalendar(String columnLabel) throws SQLException {
		return toCalendar(rs.getTimestamp(columnLabel));
	}

	public Calendar getCalendar(BcInteger columnIndex) throws SQLException {
		// The position moves before the read. With value 4 this reads column 5 and leaves the
		// BcInteger at 5 for the next getter.
		return getCalendar(next(columnIndex));
	}

	/**
	 * 整数をIntegerで取得。NULLの場合はnull。
	 */
	public Integer getInteger(int columnIndex) throws SQLException {
		// getInt gives 0 for SQL NULL, so 0 alone cannot tell NULL from a stored zero. wasNull
		// must come right after, because it reports only on the last column read. A NULL column
		// gives null; a stored 0 gives Integer 0. The driver is called directly, so subclass
		// overrides of getInt are not used.
		int value = rs.getInt(columnIndex);
		return rs.wasNull() ? null : Integer.valueOf(value);
	}

	public Integer getInteger(String columnLabel) throws SQLException {
		// The driver resolves the label. Under JDBC, when several columns share a label, the first
		// matching column is read.
		int value = rs.getInt(columnLabel);
		return rs.wasNull() ? null : Integer.valueOf(value);
	}

	public Integer getInteger(BcInteger columnIndex) throws SQLException {
		return getInteger(next(columnIndex));
	}

	/**
	 * 整数をShortで取得。NULLの場合はnull。
	 */
	public Short getShortObject(int columnIndex) throws SQLException {
		// Same check as getInteger. getShort also gives 0 for NULL, and wasNull separates a NULL
		// from a stored 0.
		short value = rs.getShort(columnIndex);
		return rs.wasNull() ? null : Short.valueOf(value);
	}

	public Short getShortObject(String columnLabel) throws SQLException {
		short value = rs.getShort(columnLabel);
		return rs.wasNull() ? null : Short.valueOf(value);
	}

	public Short getShortObject(BcInteger columnIndex) throws SQLException {
		return getShortObject(next(columnIndex));
	}

	/**
	 * 実数をDoubleで取得。NULLの場合はnull。
	 */
	public Double getDoubleObject(int columnIndex) throws SQLException {
		// getDouble gives 0.0 for NULL; wasNull decides between null and Double 0.0.
		double value = rs.getDouble(columnIndex);
		return rs.wasNull() ? null : Double.valueOf(value);
	}

	public Double getDoubleObject(String columnLabel) throws SQLException {
		double value = rs.getDouble(columnLabel);
		return rs.wasNull() ? null : Double.valueOf(value);
	}

	public Double getDoubleObject(BcInteger columnIndex) throws SQLException {
		return getDoubleObject(next(columnIndex));
	}

	/**
	 * 文字列の先頭文字を取得。NULLまたは空文字の場合は0。
	 */
	public char getChar(int columnIndex) throws SQLException {
		// Goes through this object's getString(int), not the driver's, so a subclass that
		// overrides getString also changes getChar. A value of "ABC" gives 'A'. A string whose
		// first character is the char 0 gives the same result as NULL.
		return toChar(getString(columnIndex));
	}

	public char getChar(String columnLabel) throws SQLException {
		// Label form; it dispatches through this object's getString(String) in the same way.
		return toChar(getString(columnLabel));
	}

	public char getChar(BcInteger columnIndex) throws SQLException {
		return getChar(next(columnIndex));
	}

	/*
	 * The BcInteger forms of the plain getters: each advances the position, then reads through the
	 * int form, so a dialect override of the int form applies to them too.
	 */
	public String getString(BcInteger columnIndex) throws SQLException {
		return getString(next(columnIndex));
	}

	public int getInt(BcInteger columnIndex) throws SQLException {
		return getInt(next(columnIndex));
	}

	public short getShort(BcInteger columnIndex) throws SQLException {
		return getShort(next(columnIndex));
	}

	public long getLong(BcInteger columnIndex) throws SQLException {
		return getLong(next(columnIndex));
	}

	public byte getByte(BcInteger columnIndex) throws SQLException {
		return getByte(next(columnIndex));
	}

	public boolean getBoolean(BcInteger columnIndex) throws SQLException {
		return getBoolean(next(columnIndex));
	}

	public double getDouble(BcInteger columnIndex) throws SQLException {
		return getDouble(next(columnIndex));
	}

	public float getFloat(BcInteger columnIndex) throws SQLException {
		return getFloat(next(columnIndex));
	}

	public BigDecimal getBigDecimal(BcInteger columnIndex) throws SQLException {
		return getBigDecimal(next(columnIndex));
	}

	/**
	 * The Java type of the returned object is whatever the driver maps the column's SQL type to.
	 */
	public Object getObject(BcInteger columnIndex) throws SQLException {
		return getObject(next(columnIndex));
	}

	/**
	 * Unlike getCalendar, this goes through this object's getTimestamp(int), so a dialect override
	 * does apply here.
	 */
	public Timestamp getTimestamp(BcInteger columnIndex) throws SQLException {
		return getTimestamp(next(columnIndex));
	}

	public Date getDate(BcInteger columnIndex) throws SQLException {
		return getDate(next(columnIndex));
	}

	public byte[] getBytes(BcInteger columnIndex) throws SQLException {
		return getBytes(next(columnIndex));
	}

	public InputStream getBinaryStream(BcInteger columnIndex) throws SQLException {
		return getBinaryStream(next(columnIndex));
	}

	/**
	 * Dispatches to getBlob(int), which a subclass may redefine, for example as
	 * toBlob(getBytes(columnIndex)) for drivers that do not return a Blob.
	 */
	public Blob getBlob(BcInteger columnIndex) throws SQLException {
		return getBlob(next(columnIndex));
	}

	/**
	 * Advances the shared position and returns the column to read: 0 gives 1, 1 gives 2.
	 */
	protected int next(BcInteger columnIndex) {
		// The increment is made in place, so the caller's BcInteger changes and each call moves
		// one column on. Nothing checks the upper bound; reading past the last column reaches the
		// driver, which reports an invalid index as SQLException.
		columnIndex.value++;
		return columnIndex.value;
	}

	protected Calendar toCalendar(Timestamp timestamp) {
		// A SQL NULL timestamp stays null rather than becoming a Calendar.
		if (timestamp == null) {
			return null;
		}
		// Calendar.getInstance uses the JVM's default time zone and locale, so the same instant
		// shows different field values on machines in different zones. Only the millisecond
		// instant is copied, so any sub-millisecond part of the Timestamp's nanos is dropped.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp.getTime());
		return calendar;
	}

	protected char toChar(String str) {
		if (str == null || str.isEmpty()) {
			return 0;
		}
		return str.charAt(0);
	}

	/**
	 * Makes a Blob of bytes read with getBytes, for drivers that keep binary data in byte columns
	 * and do not hand them out as Blob. NULL gives null.
	 */
	protected Blob toBlob(byte[] bytes) throws SQLException {
		if (bytes == null) {
			return null;
		}
		// The array is stored by reference in BytesBlob, so later changes to it by the caller show
		// through the Blob.
		return new BytesBlob(bytes);
	}

	/**
	 * A read-only Blob over bytes already read from the row; it needs no connection. Positions
	 * start at 1 as in JDBC. Writing into it is not supported.
	 */
	protected static class BytesBlob implements Blob {

		/**
		 * Replaced by an empty array in free(); after that, length() is 0 and reads return
		 * nothing.
		 */
		private byte[] bytes;

		public BytesBlob(byte[] bytes) {
			this.bytes = bytes;
		}

		@Override
		public long length() throws SQLException {
			return bytes.length;
		}

		@Override
		public byte[] getBytes(long pos, int length) throws SQLException {
			// Converts JDBC's 1-based pos to an array index and clips the end to the array. With 5
			// bytes, pos 4 and length 10 give from 3 and to 5, so the result is 2 bytes.
			int from = (int) pos - 1;
			int to = Math.min(bytes.length, from + length);
			byte[] part = new byte[Math.max(0, to - from)];
			System.arraycopy(bytes, from, part, 0, part.length);
			return part;
		}

		@Override
		public InputStream getBinaryStream() throws SQLException {
			// Streams the whole array from index 0; earlier getBytes calls have no effect on it.
			return new ByteArrayInputStream(bytes);
		}

		@Override
		public InputStream getBinaryStream(long pos, long length) throws SQLException {
			// pos 1 starts at index 0. ByteArrayInputStream stops at the array end when pos - 1 +
			// length runs past it, so with 5 bytes, pos 4 and length 10 the stream yields 2 bytes.
			return new ByteArrayInputStream(bytes, (int) pos - 1, (int) length);
		}

		@Override
		public long position(byte[] pattern, long start) throws SQLException {
			// A plain scan from the 1-based start. The bound bytes.length - pattern.length keeps
			// every i + j inside the array. For bytes 1,2,3,2,3 and pattern 2,3, start 1 returns 2
			// and start 3 returns 4.
			for (int i = (int) start - 1; i <= bytes.length - pattern.length; i++) {
				int j = 0;
				while (j < pattern.length && bytes[i + j] == pattern[j]) {
					j++;
				}
				// Reached with j equal to the pattern length only on a full match. An empty
				// pattern matches at once, so it returns start whenever start - 1 is not past the
				// array end.
				if (j == pattern.length) {
					return i + 1;
				}
			}
			return -1;
		}

		@Override
		public long position(Blob pattern, long start) throws SQLException {
			// Reads the whole pattern Blob into memory, from position 1 to its length, then
			// searches as for a byte array.
			return position(pattern.getBytes(1, (int) pattern.length()), start);
		}

		@Override
		public int setBytes(long pos, byte[] bytes) throws SQLException {
			// Every write method throws, so the content set at construction changes only through
			// free().
			throw new SQLFeatureNotSupportedException("read-only Blob");
		}

		@Override
		public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
			throw new SQLFeatureNotSupportedException("read-only Blob");
		}

		@Override
		public OutputStream setBinaryStream(long pos) throws SQLException {
			throw new SQLFeatureNotSupportedException("read-only Blob");
		}

		@Override
		public void truncate(long len) throws SQLException {
			throw new SQLFeatureNotSupportedException("read-only Blob");
		}

		@Override
		public void free() throws SQLException {
			// Drops the reference to the row's bytes. Later reads see an empty Blob instead of
			// failing: getBytes returns an empty array and position returns -1 for a non-empty
			// pattern.
			bytes = new byte[0];
		}
	}

	@Override
	public boolean absolute(int row) throws SQLException {
		// Needs a scrollable driver result set. As in JDBC, a positive row counts from the first
		// row and a negative one from the last. On a forward-only result set the driver raises
		// SQLException.
		return rs.absolute(row);
	}

	@Override
	public void afterLast() throws SQLException {
		rs.afterLast();
	}

	@Override
	public void beforeFirst() throws SQLException {
		rs.beforeFirst();
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		rs.cancelRowUpdates();
	}

	@Override
	public void clearWarnings() throws SQLException {
		rs.clearWarnings();
	}

	@Override
	public void close() throws SQLException {
		// Closes only the driver result set. Under JDBC the Statement that produced it stays open,
		// and startTime and endTime keep their values.
		rs.close();
	}

	@Override
	public void deleteRow() throws SQLException {
		rs.deleteRow();
	}

	@Override
	public int findColumn(String columnLabel) throws SQLException {
		// The lookup is done by the driver. Under JDBC it ignores case and returns the first
		// matching column, which gives the int index that the int getters take.
		return rs.findColumn(columnLabel);
	}

	@Override
	public boolean first() throws SQLException {
		return rs.first();
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		return rs.getArray(columnLabel);
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		return rs.getArray(columnIndex);
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return rs.getAsciiStream(columnLabel);
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return rs.getAsciiStream(columnIndex);
	}

	@Deprecated
	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		// Deprecated JDBC form kept to satisfy the interface; the scale is applied by the driver.
		return rs.getBigDecimal(columnLabel, scale);
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return rs.getBigDecimal(columnLabel);
	}

	@Deprecated
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		return rs.getBigDecimal(columnIndex, scale);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return rs.getBigDecimal(columnIndex);
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return rs.getBinaryStream(columnLabel);
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return rs.getBinaryStream(columnIndex);
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		return rs.getBlob(columnLabel);
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		return rs.getBlob(columnIndex);
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		return rs.getBoolean(columnLabel);
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		return rs.getBoolean(columnIndex);
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		return rs.getByte(columnLabel);
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		return rs.getByte(columnIndex);
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		return rs.getBytes(columnLabel);
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		return rs.getBytes(columnIndex);
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return rs.getCharacterStream(columnLabel);
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return rs.getCharacterStream(columnIndex);
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		return rs.getClob(columnLabel);
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		return rs.getClob(columnIndex);
	}

	@Override
	public int getConcurrency() throws SQLException {
		return rs.getConcurrency();
	}

	@Override
	public String getCursorName() throws SQLException {
		return rs.getCursorName();
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		// Under JDBC, cal supplies the time zone the driver uses to build the date when the
		// database stores none.
		return rs.getDate(columnLabel, cal);
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		return rs.getDate(columnLabel);
	}

	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return rs.getDate(columnIndex, cal);
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		return rs.getDate(columnIndex);
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		return rs.getDouble(columnLabel);
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		return rs.getDouble(columnIndex);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return rs.getFetchDirection();
	}

	@Override
	public int getFetchSize() throws SQLException {
		return rs.getFetchSize();
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		return rs.getFloat(columnLabel);
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		return rs.getFloat(columnIndex);
	}

	@Override
	public int getHoldability() throws SQLException {
		return rs.getHoldability();
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		return rs.getInt(columnLabel);
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		return rs.getInt(columnIndex);
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		return rs.getLong(columnLabel);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		return rs.getLong(columnIndex);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		// Column count and types come from the driver; getColumnCount() is the highest position a
		// BcInteger walk may reach.
		return rs.getMetaData();
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return rs.getNCharacterStream(columnLabel);
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return rs.getNCharacterStream(columnIndex);
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		return rs.getNClob(columnLabel);
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		return rs.getNClob(columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		return rs.getNString(columnLabel);
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		return rs.getNString(columnIndex);
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		return rs.getObject(columnLabel, type);
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		return rs.getObject(columnLabel, map);
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		return rs.getObject(columnLabel);
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		return rs.getObject(columnIndex, type);
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		return rs.getObject(columnIndex, map);
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		return rs.getObject(columnIndex);
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		return rs.getRef(columnLabel);
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		return rs.getRef(columnIndex);
	}

	@Override
	public int getRow() throws SQLException {
		return rs.getRow();
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		return rs.getRowId(columnLabel);
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		return rs.getRowId(columnIndex);
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return rs.getSQLXML(columnLabel);
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		return rs.getSQLXML(columnIndex);
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		return rs.getShort(columnLabel);
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		return rs.getShort(columnIndex);
	}

	@Override
	public Statement getStatement() throws SQLException {
		// Returns the driver's Statement, not an object of this package.
		return rs.getStatement();
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		return rs.getString(columnLabel);
	}

	@Override
	public String getString(int columnIndex) throws SQLException {
		return rs.getString(columnIndex);
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		return rs.getTime(columnLabel, cal);
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		return rs.getTime(columnLabel);
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return rs.getTime(columnIndex, cal);
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		return rs.getTime(columnIndex);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		return rs.getTimestamp(columnLabel, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return rs.getTimestamp(columnLabel);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return rs.getTimestamp(columnIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return rs.getTimestamp(columnIndex);
	}

	@Override
	public int getType() throws SQLException {
		return rs.getType();
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		return rs.getURL(columnLabel);
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		return rs.getURL(columnIndex);
	}

	@Deprecated
	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return rs.getUnicodeStream(columnLabel);
	}

	@Deprecated
	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return rs.getUnicodeStream(columnIndex);
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return rs.getWarnings();
	}

	@Override
	public void insertRow() throws SQLException {
		// Valid only while the cursor is on the insert row reached through moveToInsertRow.
		rs.insertRow();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		return rs.isAfterLast();
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		return rs.isBeforeFirst();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return rs.isClosed();
	}

	@Override
	public boolean isFirst() throws SQLException {
		return rs.isFirst();
	}

	@Override
	public boolean isLast() throws SQLException {
		return rs.isLast();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Only the driver result set is asked, so the answer concerns the driver's classes.
		return rs.isWrapperFor(iface);
	}

	@Override
	public boolean last() throws SQLException {
		return rs.last();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		rs.moveToCurrentRow();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		// Under JDBC, moveToCurrentRow returns the cursor to the row it was on before this call.
		rs.moveToInsertRow();
	}

	@Override
	public boolean next() throws SQLException {
		// Moves the driver cursor to the next row and returns false after the last one. It is
		// separate from the protected next(BcInteger), which moves only the column position.
		return rs.next();
	}

	@Override
	public boolean previous() throws SQLException {
		return rs.previous();
	}

	@Override
	public void refreshRow() throws SQLException {
		rs.refreshRow();
	}

	@Override
	public boolean relative(int rows) throws SQLException {
		return rs.relative(rows);
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		return rs.rowDeleted();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		return rs.rowInserted();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		return rs.rowUpdated();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		rs.setFetchDirection(direction);
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		rs.setFetchSize(rows);
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Unwraps the driver result set, so the interfaces it can return are those the driver
		// implements.
		return rs.unwrap(iface);
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		// The update methods change only the current row of an updatable result set. Under JDBC
		// the change reaches the database when updateRow or insertRow is called.
		rs.updateArray(columnLabel, x);
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		rs.updateArray(columnIndex, x);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		rs.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		rs.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		rs.updateAsciiStream(columnLabel, x);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		rs.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		rs.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		rs.updateAsciiStream(columnIndex, x);
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		rs.updateBigDecimal(columnLabel, x);
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		rs.updateBigDecimal(columnIndex, x);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		rs.updateBinaryStream(columnLabel, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		rs.updateBinaryStream(columnLabel, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		rs.updateBinaryStream(columnLabel, x);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		rs.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		rs.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		rs.updateBinaryStream(columnIndex, x);
	}

	@Override
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
		rs.updateBlob(columnLabel, x, length);
	}

	@Override
	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
		rs.updateBlob(columnLabel, x);
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		rs.updateBlob(columnLabel, x);
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
		rs.updateBlob(columnIndex, x, length);
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		rs.updateBlob(columnIndex, x);
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		rs.updateBlob(columnIndex, x);
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		rs.updateBoolean(columnLabel, x);
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		rs.updateBoolean(columnIndex, x);
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		rs.updateByte(columnLabel, x);
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		rs.updateByte(columnIndex, x);
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		rs.updateBytes(columnLabel, x);
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		rs.updateBytes(columnIndex, x);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
		rs.updateCharacterStream(columnLabel, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		rs.updateCharacterStream(columnLabel, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
		rs.updateCharacterStream(columnLabel, x);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		rs.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		rs.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		rs.updateCharacterStream(columnIndex, x);
	}

	@Override
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
		rs.updateClob(columnLabel, x, length);
	}

	@Override
	public void updateClob(String columnLabel, Reader x) throws SQLException {
		rs.updateClob(columnLabel, x);
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		rs.updateClob(columnLabel, x);
	}

	@Override
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
		rs.updateClob(columnIndex, x, length);
	}

	@Override
	public void updateClob(int columnIndex, Reader x) throws SQLException {
		rs.updateClob(columnIndex, x);
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		rs.updateClob(columnIndex, x);
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		rs.updateDate(columnLabel, x);
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		rs.updateDate(columnIndex, x);
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		rs.updateDouble(columnLabel, x);
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		rs.updateDouble(columnIndex, x);
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		rs.updateFloat(columnLabel, x);
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		rs.updateFloat(columnIndex, x);
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		rs.updateInt(columnLabel, x);
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		rs.updateInt(columnIndex, x);
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		rs.updateLong(columnLabel, x);
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		rs.updateLong(columnIndex, x);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		rs.updateNCharacterStream(columnLabel, x, length);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
		rs.updateNCharacterStream(columnLabel, x);
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		rs.updateNCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		rs.updateNCharacterStream(columnIndex, x);
	}

	@Override
	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
		rs.updateNClob(columnLabel, x, length);
	}

	@Override
	public void updateNClob(String columnLabel, Reader x) throws SQLException {
		rs.updateNClob(columnLabel, x);
	}

	@Override
	public void updateNClob(String columnLabel, NClob x) throws SQLException {
		rs.updateNClob(columnLabel, x);
	}

	@Override
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
		rs.updateNClob(columnIndex, x, length);
	}

	@Override
	public void updateNClob(int columnIndex, Reader x) throws SQLException {
		rs.updateNClob(columnIndex, x);
	}

	@Override
	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		rs.updateNClob(columnIndex, x);
	}

	@Override
	public void updateNString(String columnLabel, String x) throws SQLException {
		rs.updateNString(columnLabel, x);
	}

	@Override
	public void updateNString(int columnIndex, String x) throws SQLException {
		rs.updateNString(columnIndex, x);
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException {
		rs.updateNull(columnLabel);
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		// Marks the column as SQL NULL in the pending row change; like the other updaters, it
		// takes effect only with updateRow or insertRow.
		rs.updateNull(columnIndex);
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		rs.updateObject(columnLabel, x, scaleOrLength);
	}

	@Override
	public void updateObject(String columnLabel, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		rs.updateObject(columnLabel, x, targetSqlType, scaleOrLength);
	}

	@Override
	public void updateObject(String columnLabel, Object x, SQLType targetSqlType) throws SQLException {
		rs.updateObject(columnLabel, x, targetSqlType);
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		rs.updateObject(columnLabel, x);
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		rs.updateObject(columnIndex, x, scaleOrLength);
	}

	@Override
	public void updateObject(int columnIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		rs.updateObject(columnIndex, x, targetSqlType, scaleOrLength);
	}

	@Override
	public void updateObject(int columnIndex, Object x, SQLType targetSqlType) throws SQLException {
		rs.updateObject(columnIndex, x, targetSqlType);
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		// Without a target type, the driver picks the SQL type from the Java class of x.
		rs.updateObject(columnIndex, x);
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		rs.updateRef(columnLabel, x);
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		rs.updateRef(columnIndex, x);
	}

	@Override
	public void updateRow() throws SQLException {
		// Sends the current row's pending updates to the database. Under JDBC it fails while the
		// cursor is on the insert row.
		rs.updateRow();
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		rs.updateRowId(columnLabel, x);
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		rs.updateRowId(columnIndex, x);
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
		rs.updateSQLXML(columnLabel, x);
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		rs.updateSQLXML(columnIndex, x);
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		rs.updateShort(columnLabel, x);
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		rs.updateShort(columnIndex, x);
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		rs.updateString(columnLabel, x);
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		rs.updateString(columnIndex, x);
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		rs.updateTime(columnLabel, x);
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		rs.updateTime(columnIndex, x);
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		rs.updateTimestamp(columnLabel, x);
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		rs.updateTimestamp(columnIndex, x);
	}

	@Override
	public boolean wasNull() throws SQLException {
		// Reports on the last getter call that reached the driver, whichever wrapper method made
		// it. Call it right after a plain getter such as getInt, before any other column is read.
		return rs.wasNull();
	}

}
