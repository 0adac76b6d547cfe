/*
 * Supplies the SQL Server dialect to the shared SqlContext machinery: driver class and default
 * port, column type names, binding a Long as a BigDecimal, quote escaping, TOP-based row limits,
 * LIKE-pattern escaping, SUBSTRING expressions and a rename of note columns. Blob binding buffers
 * the whole stream so its byte length is known before the parameter is bound. Both null-setting
 * overrides probe SqlType ids until the driver accepts one. Result sets are wrapped in
 * SqlResultSet_SQLServer with this context passed along.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_SQLServer;
import ext.lib.sql.SqlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlContext_SQLServer extends SqlContext {
	public static final String DRIVER_NAME = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	/**
	 * The only entry returned by getDriverClassNames; it holds the same class name as DRIVER_NAME.
	 */
	public static final String DRIVER_NAMES[] = { "com.microsoft.sqlserver.jdbc.SQLServerDriver" };
	public static final int PORT_DEFAULT = 1433;

	public SqlContext_SQLServer(SqlContextFactory.DatabaseProduct productName) {
		super(productName);
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_NAMES;
	}

	@Override
	public int getDefaultPort() {
		return PORT_DEFAULT;
	}

	@Override
	public void setTransactionIsolation(SqlConnection dbCon) throws Exception {
		dbCon.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
	}

	@Override
	public boolean isSystemTable(String tableName) {
		// The prefix check is case-insensitive, so "DTPROPERTIES" and "dtproperties_x" both count
		// as system tables.
		if (tableName.toLowerCase().startsWith("dtproperties")) {
			return true;
		}
		return false;
	}

	@Override
	public String type_TINYINT() {
		// TINYINT columns are declared with whatever type_SMALLINT returns.
		return type_SMALLINT();
	}

	@Override
	public String type_BIGINT() {
		return "MONEY";
	}

	@Override
	public String type_DECIMAL(int precision, int scale) {
		return new StringBuilder("DECIMAL(").append(precision).append(", ").append(scale).append(")").toString();
	}

	@Override
	public String type_CHAR(int size) {
		// Sizes above 255 switch to the CLOB type, so a request for CHAR(300) yields TEXT.
		if (size <= 255) {
			return new StringBuilder("CHAR(").append(size).append(")").toString();// size最大値が255
		} else {
			return type_CLOB();
		}
	}

	@Override
	public String type_VARCHAR(int size) {
		if (size <= 255) {
			return new StringBuilder("VARCHAR(").append(size).append(")").toString();// size最大値が255
		} else {
			return type_CLOB();
		}
	}

	@Override
	public String type_CLOB() {
		return "TEXT";
	}

	@Override
	public String type_BLOB() {
		return type_LONGVARBINARY();
	}

	@Override
	public Object toJdbcObject(Object srcObject) throws Exception {
		if (srcObject == null) {
			return null;
		}
		Class<?> javaClassType = srcObject.getClass();
		// A Long such as 5L is bound as BigDecimal 5; every other type, Integer included, goes to
		// the inherited conversion.
		if (Long.class.isAssignableFrom(javaClassType)) {
			return BigDecimal.valueOf(((Long) srcObject).longValue());
		} else {
			return super.toJdbcObject(srcObject);
		}
	}

	@Override
	public StringBuilder escapEncode(CharSequence srcStr) throws Exception {
		// Each single quote is doubled, so O'Brien becomes O''Brien; a null input gives an empty
		// builder. The capacity is the input length plus 4.
		StringBuilder sb = new StringBuilder(BcStringUtil.length(srcStr) + 4);
		if (srcStr == null) {
			return sb;
		}
		char curChar = 0;
		for (int i = 0; i < srcStr.length(); i++) {
			curChar = srcStr.charAt(i);
			switch (curChar) {
			case '\'':
				sb.append("''");
				break;
			default:
				sb.append(curChar);
				break;
			}
		}
		return sb;
	}

	@Override
	public StringBuilder setLimit(CharSequence srcQuery, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder(srcQuery.length() + 20);
		if (limit > 0) {
			// SELECT is searched for in an upper-cased copy but the text is copied from srcQuery,
			// so its case is kept: "select a from t" with limit 10 becomes "select TOP 10 a from
			// t". Only the first SELECT gets TOP.
			String tmpStr = srcQuery.toString().toUpperCase();
			int pos = tmpStr.indexOf("SELECT");
			sb.append(srcQuery.subSequence(0, pos + 6));// "SELECT"
			sb.append(new StringBuilder(" TOP ").append(limit).toString());
			sb.append(srcQuery.subSequence(pos + 6, srcQuery.length()));
		} else {
			sb.append(srcQuery);
		}
		//注意：OFFSETをサポートしていない。
		if (offset > 0) {
			throw new Exception("not suported 'OFFSET'");
		}
		return sb;
	}

	@Override
	public String getDateFormatForCondition() {
		return "yyyy/MM/dd";
	}

	@Override
	public void setNull_LONGVARBINARY(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Tries each SqlType in declared order and logs a warning for each attempt; the first id
		// that setNull accepts ends the loop. If every id fails, the parameter stays unset and no
		// exception leaves the method.
		for (SqlConstants.SqlType sqlType : SqlConstants.SqlType.values()) {
			try {
				BcLogUtil.warning(new StringBuilder("colmunIndex=").append(colmunIndex).append("  sqlType=").append(sqlType).toString());
				ppst.setNull(colmunIndex, sqlType.id);
				break;
			} catch (Exception e) {
				continue;
			}
		}
	}

	@Override
	public void setBlob(PreparedStatement ppst, int colmunIndex, Blob blob) throws Exception {
		if (blob == null) {
			setNull_BLOB(ppst, colmunIndex);
			return;
		}
		InputStream is = blob.getBinaryStream();
		if (is == null) {
			setNull_BLOB(ppst, colmunIndex);
			return;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// The whole stream is copied into memory, with 1024 passed to transmit, so its byte count
		// can be given to setBinaryStream; the source stream is then closed.
		try {
			BcStreamUtil.transmit(is, byteArrayOutputStream, 1024);
		} finally {
			is.close();
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		// An empty blob is bound as NULL, the same as a null blob or a null stream.
		if (byteArrayOutputStream.size() > 0) {
			ppst.setBinaryStream(colmunIndex, byteArrayInputStream, byteArrayOutputStream.size());
		} else {
			setNull_BLOB(ppst, colmunIndex);
		}
	}

	@Override
	public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Uses the same probing as setNull_LONGVARBINARY: ids are tried in SqlType order and
		// failures are swallowed.
		for (SqlConstants.SqlType sqlType : SqlConstants.SqlType.values()) {
			try {
				BcLogUtil.warning(new StringBuilder("colmunIndex=").append(colmunIndex).append("  sqlType=").append(sqlType).toString());
				ppst.setNull(colmunIndex, sqlType.id);
				break;
			} catch (Exception e) {
				continue;
			}
		}
	}

	@Override
	public int dropView(SqlConnection dbCon, CharSequence viewName) throws Exception {
		String query = new StringBuilder("DROP TABLE ").append(viewName).toString();//VIEWも DROP TABLE で削除する
		BcLogUtil.info(new StringBuilder("query=").append(query).toString());
		return SqlUtil.executeUpdate(dbCon, query);
	}

	@Override
	public boolean isSelectForUpdateEnabled() throws Exception {
		return false;
	}

	@Override
	public MmdModel reservWordConversion(MmdModel mmdModel) throws Exception {
		// Works on a clone: each field whose columnName equals "note" in any case is renamed
		// "note_", and BcStringUtil.replace swaps "note" for "note_" in its tableColumnName, e.g.
		// "t.note" to "t.note_".
		MmdModel mmdModel2 = (MmdModel) mmdModel.clone();
		for (int i = 0; i < mmdModel2.getFieldCount(); i++) {
			MmdField mmdField = mmdModel2.getField(i);
			if (BcStringUtil.equalsIgnoreCase(mmdField.columnName, "note")) {
				mmdField.columnName = "note_";
				mmdField.tableColumnName = BcStringUtil.replace(mmdField.tableColumnName, "note", "note_").toString();
			}
		}
		return mmdModel2;
	}

	@Override
	public StringBuilder escapeForPatternMatch(CharSequence pattern) throws Exception {
		StringBuilder sb = new StringBuilder(pattern.length() + 20);
		for (int i = 0; i < pattern.length(); i++) {
			char curChar = pattern.charAt(i);
			switch (curChar) {
			// Underscore, percent and opening bracket are each wrapped in brackets, so "5%_a"
			// becomes "5[%][_]a"; every other character passes through as is.
			case '_':
			case '%':
			case '[':
				sb.append('[');
				sb.append(curChar);
				sb.append(']');
				break;
			default:
				sb.append(curChar);
				break;
			}
		}
		return sb;
	}

	@Override
	public StringBuilder func_substring(CharSequence columnName, int startIndex, int length) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SUBSTRING(");
		sb.append(columnName);
		// Each argument is appended only when positive, except that a positive length with no
		// positive start uses start 1: ("name", 2, 3) gives SUBSTRING(name,2,3), and the
		// two-argument overload passes -1, so only the start is written.
		if (startIndex > 0 || length > 0) {
			sb.append(new StringBuilder(",").append(startIndex > 0 ? startIndex : 1).toString());
		}
		if (length > 0) {
			sb.append(new StringBuilder(",").append(length).toString());
		}
		sb.append(")");
		return sb;
	}

	@Override
	public StringBuilder func_substring(CharSequence columnName, int startIndex) throws Exception {
		return func_substring(columnName, startIndex, -1);
	}

	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs) throws SQLException {
		return new SqlResultSet_SQLServer(rs, this);
	}

}
