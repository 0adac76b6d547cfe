/*
 * Adapts the shared SqlContext behaviour to Access reached through the JDBC-ODBC driver: it
 * supplies the driver class, SJIS encoding, type names and SQL fragments, and rewrites DDL text
 * written for another dialect into Access syntax. BIGINT and DECIMAL columns become MONEY, BIGINT
 * is reported as NUMERIC and Long values are bound as BigDecimal. Binary values are buffered in
 * memory before binding, and a null binary is bound by probing SqlType values. Scrolling and
 * SELECT FOR UPDATE are reported as unsupported, and OFFSET is rejected.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_Access;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Map;

public class SqlContext_Access extends SqlContext {
	public static final String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
	public static final String[] DRIVER_NAMES = new String[] { DRIVER_NAME };

	public static final String URL_PREFIX = "jdbc:odbc:Driver";
	public static final String DBQ = "DBQ";

	public SqlContext_Access(SqlContextFactory.DatabaseProduct databaseProduct) {
		super(databaseProduct);
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_NAMES;
	}

	@Override
	public void setTransactionIsolation(SqlConnection dbCon) throws Exception {
		// Access では分離レベルを変更しない
		return;
	}

	@Override
	public String getEncoding() throws Exception {
		return "SJIS";
	}

	/**
	 * Case-insensitive prefix test: names beginning with msys, qr_ or ~ count as system tables, so
	 * "MSysObjects" and "~TMP1" both return true.
	 */
	@Override
	public boolean isSystemTable(String tableName) {
		if (tableName.toLowerCase().startsWith("msys")) {
			return true;
		}
		if (tableName.toLowerCase().startsWith("qr_")) {
			return true;
		}

		if (tableName.toLowerCase().startsWith("~")) {
			return true;
		}

		return false;
	}

	/**
	 * Only BIGINT is remapped, to NUMERIC, in line with toJdbcObject binding Long values as
	 * BigDecimal; every other type passes through unchanged.
	 */
	@Override
	public int convSqlType(int sqlType) {

		switch (sqlType) {
			case java.sql.Types.BIGINT:
				return java.sql.Types.NUMERIC;
		}

		return sqlType;
	}

	@Override
	public String type_BIGINT() {
		return "MONEY";
	}

	@Override
	public String type_DECIMAL(int precision, int scale) {
		return "MONEY";
	}

	/**
	 * Up to 255 characters stays CHAR(n); anything longer, say 300, becomes LONGTEXT through
	 * type_CLOB. type_VARCHAR applies the same limit.
	 */
	@Override
	public String type_CHAR(int size) {
		if (size <= 255) {
			return "CHAR(" + size + ")";
		} else {
			return type_CLOB();
		}
	}

	@Override
	public String type_VARCHAR(int size) {
		if (size <= 255) {
			return "VARCHAR(" + size + ")";
		} else {
			return type_CLOB();
		}
	}

	@Override
	public String type_CLOB() {
		return "LONGTEXT";
	}

	@Override
	public String type_BLOB() {
		return type_LONGVARBINARY();
	}

	/**
	 * AccessはLongBinaryにnullをsetする型がわからない。
	 */
	@Override
	public void setNull_LONGVARBINARY(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Tries each SqlType in declaration order and stops at the first setNull the driver
		// accepts. Every attempt is logged as a warning and each rejection as an error, and if all
		// of them fail the parameter is left unbound without an exception.
		for (SqlConstants.SqlType sqlType : SqlConstants.SqlType.values()) {
			try {
				BcLogUtil.warning("colmunIndex=" + colmunIndex + "  sqlType=" + sqlType);
				ppst.setNull(colmunIndex, sqlType.id);
				break;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				continue;
			}
		}
	}

	/**
	 * A null Blob, a null stream and an empty stream all bind as null through setNull_BLOB.
	 */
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

		// The stream is copied fully into memory in 1024-byte chunks so the exact length can be
		// passed to setBinaryStream, and the source stream is closed before binding.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		BcStreamUtil.transmit(is, byteArrayOutputStream, 1024);
		is.close();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		if (byteArrayOutputStream.size() > 0) {
			ppst.setBinaryStream(colmunIndex, byteArrayInputStream, byteArrayOutputStream.size());
		} else {
			setNull_BLOB(ppst, colmunIndex);
		}
	}

	@Override
	public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Uses the same probing as setNull_LONGVARBINARY: the first accepted SqlType wins, and if
		// every type fails the parameter is silently left unbound.
		for (SqlConstants.SqlType sqlType : SqlConstants.SqlType.values()) {
			try {
				BcLogUtil.warning("colmunIndex=" + colmunIndex + "  sqlType=" + sqlType);
				ppst.setNull(colmunIndex, sqlType.id);
				break;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				continue;
			}
		}
	}

	@Override
	public Object toJdbcObject(Object srcObject) throws Exception {
		if (srcObject == null) {
			return null;
		}

		Class javaClassType = srcObject.getClass();

		// A Long 42 is bound as BigDecimal 42, matching the NUMERIC mapping in convSqlType; all
		// other types go to the superclass.
		if (Long.class.isAssignableFrom(javaClassType)) {
			return BigDecimal.valueOf(((Long) srcObject).longValue());
		}

		return super.toJdbcObject(srcObject);
	}

	/**
	 * Doubles each single quote, so O'Hara becomes O''Hara; a null input yields an empty builder.
	 */
	@Override
	public StringBuilder escapEncode(CharSequence srcStr) throws Exception {
		StringBuilder sb = new StringBuilder();

		if (srcStr == null) {
			return sb;
		}

		char curChar = 0;
		for (int i = 0; i < srcStr.length(); i++) {
			curChar = srcStr.charAt(i);

			switch (curChar) {
				case '\'':
					sb.append('\'');
					sb.append('\'');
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

		StringBuilder sb = new StringBuilder();

		// Inserts TOP after the first SELECT, found case-insensitively, and pos + 6 skips its six
		// letters: "select a from t" with limit 5 becomes "select TOP 5 a from t". Any positive
		// offset is then refused, even after the limit has been applied.
		if (limit > 0) {
			String tmpStr = srcQuery.toString().toUpperCase();
			int pos = tmpStr.indexOf("SELECT");

			sb.append(srcQuery.subSequence(0, pos + 6));
			sb.append(" TOP " + limit);
			sb.append(srcQuery.subSequence(pos + 6, srcQuery.length()));
		} else {
			sb.append(srcQuery);
		}

		if (offset > 0) {
			throw new Exception("not suported 'OFFSET'");
		}

		return sb;
	}

	@Override
	public String getDateFormatForCondition() {
		return "MM-dd-yyyy";
	}

	/**
	 * Date literals in conditions are wrapped in #. The date form uses MM-dd-yyyy, and the
	 * timestamp and datetime forms use the superclass formats.
	 */
	@Override
	public String toCondition_timestamp(Calendar calendar) {
		return "#" + BcTimeUtil.toString(calendar, this.getTimestampFormatForCondition()) + "#";
	}

	@Override
	public String toCondition_datetime(Calendar calendar) {

		return "#" + BcTimeUtil.toString(calendar, this.getDateTimeFormatForCondition()) + "#";
	}

	@Override
	public String toCondition_date(Calendar calendar) {

		return "#" + BcTimeUtil.toString(calendar, this.getDateFormatForCondition()) + "#";
	}

	@Override
	public int dropView(SqlConnection dbCon, CharSequence viewName) throws Exception {
		// Views are dropped with DROP TABLE, the same rewrite that convertQuery applies to DROP
		// VIEW.
		String query = "DROP TABLE " + viewName;
		BcLogUtil.info("query=" + query);

		return SqlUtil.executeUpdate(dbCon, query);
	}

	@Override
	public boolean isSelectForUpdateEnabled() throws Exception {
		return false;
	}

	@Override
	public boolean inputStreamAvailableEnabled() throws Exception {
		return false;
	}

	/**
	 * Works on the object returned by mmdModel.clone(). Every field whose column name is note, in
	 * any case, is renamed note_, and the same substitution is applied to its tableColumnName.
	 */
	@Override
	public MmdModel reservWordConversion(MmdModel mmdModel) throws Exception {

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
	public StringBuilder func_toChar(CharSequence columnName, CharSequence format) throws Exception {
		StringBuilder sb = new StringBuilder();

		// decimal counts the digits after the dot: format "999.00" gives 2, so the result is
		// FORMAT(col,'0.00'), as STR takes the number alone, while an empty or dotless format
		// gives STR(col).
		int decimal = -1;
		if (!BcStringUtil.isEmpty(format)) {
			String formatStr = format.toString();
			int idx = formatStr.indexOf('.');
			if (idx >= 0) {
				decimal = formatStr.substring(idx).length() - 1;
			}
		}

		if (decimal > 0) {
			sb.append("FORMAT(" + columnName + "," + BcStringUtil.singleQuotation("0." + BcStringUtil.fill('0', decimal)) + ")");
		} else {
			sb.append("STR(" + columnName + ")");
		}
		return sb;
	}

	@Override
	public StringBuilder func_toChar(CharSequence columnName) throws Exception {
		return this.func_toChar(columnName, null);
	}

	@Override
	public StringBuilder func_substring(CharSequence columnName, int startIndex, int length) throws Exception {
		StringBuilder sb = new StringBuilder();

		sb.append("MID(");
		sb.append(columnName);

		// Arguments that are not positive are left out, except that a positive length with no
		// positive start uses start 1: (c, 2, 3) gives MID(c,2,3), and the two-argument overload
		// passes -1 to give MID(c,2).
		if (startIndex > 0 || length > 0) {
			sb.append("," + (startIndex > 0 ? startIndex : 1));
		}
		if (length > 0) {
			sb.append("," + length);
		}

		sb.append(")");

		return sb;

	}

	@Override
	public StringBuilder func_substring(CharSequence columnName, int startIndex) throws Exception {
		return this.func_substring(columnName, startIndex, -1);
	}

	/**
	 * Always forward-only and read-only, consistent with isScrollSupport returning false.
	 */
	@Override
	public SqlStatement createStatementForScroll(SqlConnection sqlConnection) throws Exception {
		SqlStatement stmt = sqlConnection.createStatement(//
				java.sql.ResultSet.TYPE_FORWARD_ONLY, //
				java.sql.ResultSet.CONCUR_READ_ONLY);
		return stmt;
	}

	@Override
	public boolean isScrollSupport() throws Exception {
		return false;
	}

	@Override
	public int truncateTable(SqlConnection dbCon, CharSequence tableName) throws Exception {
		return this.deleteAllRow(dbCon, tableName);
	}

	@Override
	public StringBuilder convertQuery(String query, Map<String, String> paramMap, SqlContext baseSqlContext) throws Exception {

		// Plain text rewrites: type names such as BIGINT, TEXT and BYTEA are swapped, DROP VIEW
		// becomes DROP TABLE, and the clauses without time zone, USING btree and ONLY are removed.
		StringBuilder newQuery = new StringBuilder(query);

		newQuery = BcStringUtil.replace(newQuery, " BIGINT ", " MONEY ", false);
		newQuery = BcStringUtil.replace(newQuery, " CHARACTER(", " VARCHAR(", false);
		newQuery = BcStringUtil.replace(newQuery, " TEXT ", " LONGTEXT ", false);
		newQuery = BcStringUtil.replace(newQuery, " BYTEA ", " LONGBINARY ", false);
		newQuery = BcStringUtil.replace(newQuery, "DROP VIEW", "DROP TABLE", false);

		// The check reads the original query text. The table is taken from paramMap under
		// $TABLE_NAME and appended as ON <table> only when it is present.
		if (query.toUpperCase().indexOf("DROP INDEX") >= 0) {
			String tableName = paramMap.get("$TABLE_NAME");

			if (!BcStringUtil.isEmpty(tableName)) {
				newQuery.append(" ON " + tableName);
			}
		}

		newQuery = BcStringUtil.replace(newQuery, "without time zone", "", false);
		newQuery = BcStringUtil.replace(newQuery, "USING btree", "", false);
		newQuery = BcStringUtil.replace(newQuery, "ALTER TABLE ONLY", "ALTER TABLE", false);

		// Runs last so that every DECIMAL(p,s) left after the fixed replacements becomes MONEY.
		newQuery = conv1(newQuery.toString(), "DECIMAL", "MONEY");

		return newQuery;
	}

	/**
	 * Repeatedly finds " REP1(" in an upper-cased copy and replaces everything from that space
	 * through the next ")" with " rep2", so " DECIMAL(10,2) NOT NULL" becomes " MONEY NOT NULL".
	 * rep1 must be given in upper case to match, and the loop ends once no occurrence remains.
	 */
	public StringBuilder conv1(CharSequence src, CharSequence rep1, CharSequence rep2) throws Exception {

		String tmpStr = src.toString();

		while (true) {

			int idx1 = tmpStr.toUpperCase().indexOf(" " + rep1 + "(");
			if (idx1 < 0) {
				break;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(tmpStr.substring(0, idx1));

			String rest = tmpStr.substring(idx1);
			int idx2 = rest.indexOf(")");

			sb.append(" " + rep2);
			sb.append(rest.substring(idx2 + 1));

			tmpStr = sb.toString();
		}

		return new StringBuilder(tmpStr);
	}

	/**
	 * Builds jdbc:odbc:Driver={...};DBQ=<filePath> with the .mdb driver clause; extractDBQ reads
	 * the path back.
	 */
	static public String createJdbcUrl(CharSequence filePath) throws Exception {

		StringBuilder sb = new StringBuilder();
		sb.append(URL_PREFIX);
		sb.append("=");
		sb.append("{Microsoft Access Driver (*.mdb)}");
		sb.append(";");
		sb.append(DBQ);
		sb.append("=");
		sb.append(filePath);
		return sb.toString();
	}

	public static String extractDBQ(String jdbcUrl) throws Exception {

		// An index of 0 or less returns null. After DBQ the text is trimmed and its first
		// character, the = written by createJdbcUrl, is dropped: ";DBQ=C:/a.mdb" yields C:/a.mdb.
		int idx1 = jdbcUrl.indexOf(DBQ);
		if (idx1 <= 0) {
			return null;
		}

		String tmp1 = jdbcUrl.substring(idx1 + DBQ.length()).trim();
		String filePath = tmp1.substring(1);

		BcLogUtil.debug("filePath=" + filePath);
		return filePath;
	}

	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs) throws SQLException {
		return new SqlResultSet_Access(rs, this);
	}
}
