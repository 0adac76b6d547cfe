/*
 * Adapts SqlContext to Access database files opened through the UCanAccess JDBC driver. BIGINT and
 * DECIMAL columns become MONEY, and CHAR and VARCHAR are capped at 255 before falling back to
 * LONGTEXT. Date conditions are written as literals delimited by #, and substring and number
 * formatting use MID, and STR or FORMAT. convertQuery rewrites DDL written for another dialect through a
 * chain of text replacements that ends in conv1, and createJdbcUrl builds the in-memory connection
 * URL. Blob binding and NULL probing follow the same steps as the SQL Server context, except that
 * failed probes are logged as errors.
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
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

public class SqlContext_UCanAccess extends SqlContext {
	public static final String DRIVER_NAME = "net.ucanaccess.jdbc.UcanaccessDriver";
	public static final String DRIVER_NAMES[] = { "net.ucanaccess.jdbc.UcanaccessDriver" };

	public SqlContext_UCanAccess(SqlContextFactory.DatabaseProduct productName) {
		super(productName);
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_NAMES;
	}

	/**
	 * The body is empty, so the connection keeps whatever isolation the driver gives it.
	 */
	@Override
	public void setTransactionIsolation(SqlConnection dbCon) throws Exception {
	}

	@Override
	public String getEncoding() throws Exception {
		// Returns "SJIS" for every file opened.
		return "SJIS";
	}

	@Override
	public boolean isSystemTable(String tableName) {
		// Names starting with msys, qr_ or ~ in any case count as system tables; each test
		// lower-cases the name again.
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

	@Override
	public int convSqlType(int sqlType) {
		// BIGINT maps to NUMERIC, and every other type code passes through unchanged.
		switch (sqlType) {
		case Types.BIGINT:
			return Types.NUMERIC;
		default:
			return sqlType;
		}
	}

	@Override
	public String type_BIGINT() {
		return "MONEY";
	}

	@Override
	public String type_DECIMAL(int precision, int scale) {
		// Precision and scale are ignored: DECIMAL(10, 2) and DECIMAL(5, 0) both become MONEY.
		return "MONEY";
	}

	@Override
	public String type_CHAR(int size) {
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
		return "LONGTEXT";
	}

	@Override
	public String type_BLOB() {
		return type_LONGVARBINARY();
	}

	@Override
	public void setNull_LONGVARBINARY(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Tries each SqlType id in declared order until setNull accepts one, logging a warning for
		// each attempt and the exception for each failure. If all of them fail, the method returns
		// normally with the parameter unset.
		for (SqlConstants.SqlType sqlType : SqlConstants.SqlType.values()) {
			try {
				BcLogUtil.warning(new StringBuilder("colmunIndex=").append(colmunIndex).append("  sqlType=").append(sqlType).toString());
				ppst.setNull(colmunIndex, sqlType.id);
				break;
			} catch (Exception e) {
				BcLogUtil.error(e);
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
		// Buffers the whole blob in memory so its exact length can go to setBinaryStream; a blob
		// of zero bytes is bound as NULL, like a null blob or a null stream.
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
		for (SqlConstants.SqlType sqlType : SqlConstants.SqlType.values()) {
			try {
				BcLogUtil.warning(new StringBuilder("colmunIndex=").append(colmunIndex).append("  sqlType=").append(sqlType).toString());
				ppst.setNull(colmunIndex, sqlType.id);
				break;
			} catch (Exception e) {
				BcLogUtil.error(e);
				continue;
			}
		}
	}

	@Override
	public void setPreStmtValue(PreparedStatement ppst, int columnIndex, Object value1, int sqlType) throws Exception {
		// An Access date column takes a date-time text as the ODBC driver did; UCanAccess takes it as a Timestamp
		if (value1 instanceof String && ppst.getParameterMetaData().getParameterType(columnIndex) == Types.TIMESTAMP) {
			value1 = BcTimeUtil.toCalendar((String) value1);
		}
		super.setPreStmtValue(ppst, columnIndex, value1, sqlType);
	}

	@Override
	public Object toJdbcObject(Object srcObject) throws Exception {
		if (srcObject == null) {
			return null;
		}
		Class<?> javaClassType = srcObject.getClass();
		// A Long such as 42L is bound as BigDecimal 42; all other types use the inherited
		// conversion.
		if (Long.class.isAssignableFrom(javaClassType)) {
			return BigDecimal.valueOf(((Long) srcObject).longValue());
		} else {
			return super.toJdbcObject(srcObject);
		}
	}

	@Override
	public StringBuilder escapEncode(CharSequence srcStr) throws Exception {
		// Each single quote is doubled, so it's becomes it''s; null yields an empty builder.
		StringBuilder sb = new StringBuilder(BcStringUtil.length(srcStr) + 4);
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
		StringBuilder sb = new StringBuilder(srcQuery.length() + 20);
		if (limit > 0) {
			String tmpStr = srcQuery.toString().toUpperCase();
			// The first SELECT, found case-insensitively, gets " TOP n" written right after it
			// while the rest of the text keeps its case. A positive offset still throws once this
			// has been built.
			int pos = tmpStr.indexOf("SELECT");
			sb.append(srcQuery.subSequence(0, pos + 6));// "SELECT"
			sb.append(new StringBuilder(" TOP ").append(limit).toString());
			sb.append(srcQuery.subSequence(pos + 6, srcQuery.length()));
		} else {
			sb.append(srcQuery);
		}
		// 注意：OFFSETをサポートしていない。
		if (offset > 0) {
			throw new Exception("not suported 'OFFSET'");
		}
		return sb;
	}

	@Override
	public String getTimestampFormatForUpdate() {
		return "yyyy-MM-dd HH:mm:ss";
	}

	@Override
	public String getDateFormatForCondition() {
		return "MM/dd/yyyy";
	}

	@Override
	public String toCondition_timestamp(Calendar calendar) {
		// Each condition value is formatted and then wrapped in '#'. Timestamp and datetime use
		// the inherited condition formats, and only the date format (MM-dd-yyyy) is overridden
		// here.
		return new StringBuilder("#").append(BcTimeUtil.toString(calendar, getTimestampFormatForCondition())).append("#").toString();
	}

	@Override
	public String toCondition_datetime(Calendar calendar) {
		return new StringBuilder("#").append(BcTimeUtil.toString(calendar, getDateTimeFormatForCondition())).append("#").toString();
	}

	@Override
	public String toCondition_date(Calendar calendar) {
		return new StringBuilder("#").append(BcTimeUtil.toString(calendar, getDateFormatForCondition())).append("#").toString();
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
	public boolean inputStreamAvailableEnabled() throws Exception {
		return false;
	}

	@Override
	public MmdModel reservWordConversion(MmdModel mmdModel) throws Exception {
		// Returns a clone in which "note" columns, in any case, become "note_", and the same
		// suffix is applied to "note" inside tableColumnName.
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
		//数値项目変数を　文字列型での出力に変換、固定寄せ整理の処理など、整形数値変換に使用
		StringBuilder sb = new StringBuilder();
		int decimal = -1;// 小数桁数
		// Only the part after the first '.' counts: format "#,##0.00" gives two decimals, so the
		// result is FORMAT(col,'0.00'), as STR takes the number alone. A null or empty format, or
		// one without '.', gives STR(col).
		if (!BcStringUtil.isEmpty(format)) {
			String formatStr = format.toString();
			int idx = formatStr.indexOf('.');
			if (idx >= 0) {
				String decimalStr = formatStr.substring(idx);
				decimal = decimalStr.length() - 1;//"."を除く
			}
		}
		if (decimal > 0) {
			sb.append("FORMAT(").append(columnName).append(",").append(BcStringUtil.singleQuotation("0." + BcStringUtil.fill('0', decimal))).append(")");
		} else {
			sb.append("STR(").append(columnName).append(")");
		}
		return sb;
	}

	@Override
	public StringBuilder func_toChar(CharSequence columnName) throws Exception {
		return func_toChar(columnName, null);
	}

	@Override
	public StringBuilder func_substring(CharSequence columnName, int startIndex, int length) throws Exception {
		//UcanAccessでは 「SUBSTRING()」でなく「MID()」となる
		StringBuilder sb = new StringBuilder();
		sb.append("MID(");
		sb.append(columnName);
		// Arguments are appended only when positive, except that a positive length with no
		// positive start uses start 1: ("name", 2, 3) gives MID(name,2,3), and the two-argument
		// overload passes -1, so only the start is written.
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
	public SqlStatement createStatementForScroll(SqlConnection sqlConnection) throws Exception {
		// Returns a forward-only, read-only statement created by sqlConnection.
		SqlStatement stmt = sqlConnection.createStatement(
			ResultSet.TYPE_FORWARD_ONLY,
			ResultSet.CONCUR_READ_ONLY);
		return stmt;
	}

	@Override
	public boolean isScrollSupport() throws Exception {
		return false;
	}

	@Override
	public int truncateTable(SqlConnection dbCon, CharSequence tableName) throws Exception {
		//TRUNCATEの代わりに DELETEで全行削除する
		return deleteAllRow(dbCon, tableName);
	}

	@Override
	public StringBuilder convertQuery(String query, Map<String, String> paramMap, SqlContext baseSqlContext) throws Exception {
		// The rewrites run in this order on a copy of query. The type patterns include their
		// surrounding spaces, so only space-delimited tokens such as " BIGINT " change. DECIMAL,
		// with its parenthesised arguments, is left to conv1 at the end.
		StringBuilder newQuery = new StringBuilder(query);
		newQuery = BcStringUtil.replace(newQuery, " BIGINT ", " MONEY ", false);
		newQuery = BcStringUtil.replace(newQuery, " CHARACTER(", " VARCHAR(", false);
		newQuery = BcStringUtil.replace(newQuery, " TEXT ", " LONGTEXT ", false);
		newQuery = BcStringUtil.replace(newQuery, " BYTEA ", " LONGBINARY ", false);
		newQuery = BcStringUtil.replace(newQuery, "DROP VIEW", "DROP TABLE", false);
		// The DROP INDEX test reads the original query, ignoring case. When paramMap holds a
		// non-empty $TABLE_NAME, " ON " and that name are appended to the end of the rewritten
		// query.
		if (query.toUpperCase().indexOf("DROP INDEX") >= 0) {
			String tableName = paramMap.get("$TABLE_NAME");
			if (!BcStringUtil.isEmpty(tableName)) {
				newQuery.append(new StringBuilder(" ON ").append(tableName).toString());
			}
		}
		// Deletes "without time zone" and "USING btree" outright and shortens ALTER TABLE ONLY to
		// ALTER TABLE.
		newQuery = BcStringUtil.replace(newQuery, "without time zone", "", false);
		newQuery = BcStringUtil.replace(newQuery, "USING btree", "", false);
		newQuery = BcStringUtil.replace(newQuery, "ALTER TABLE ONLY", "ALTER TABLE", false);
		newQuery = conv1(newQuery.toString(), "DECIMAL", "MONEY");
		return newQuery;
	}

	// " rep1(...)" を " rep2" に置き換える
	public StringBuilder conv1(CharSequence src, CharSequence rep1, CharSequence rep2) throws Exception {
		String tmpStr = src.toString();
		for (;;) {
			// Each pass finds the first " REP1(" in an upper-cased copy, keeps the text before it,
			// writes " rep2" and resumes after the first ')' that follows, so "x DECIMAL(10, 2)
			// NOT NULL" becomes "x MONEY NOT NULL". rep1 is compared against upper-cased text and
			// so only matches when given in upper case. The loop ends once no occurrence remains.
			int idx1 = tmpStr.toUpperCase().indexOf(new StringBuilder(" ").append(rep1).append("(").toString());
			if (idx1 < 0) {
				break;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(tmpStr.substring(0, idx1));
			String rest = tmpStr.substring(idx1);
			int idx2 = rest.indexOf(")");
			sb.append(new StringBuilder(" ").append(rep2).toString());
			sb.append(rest.substring(idx2 + 1));
			tmpStr = sb.toString();
		}
		return new StringBuilder(tmpStr);
	}

	/**
	 * Places filePath, unchanged, between the UCanAccess scheme prefix and the memory=true option.
	 */
	public static String createJdbcUrl(CharSequence filePath) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("jdbc:ucanaccess:///");// using `UCanAccess`
		sb.append(filePath);
		sb.append(";memory=true");//This parameter starts UCanAccess in Memory Mode
		return sb.toString();
	}

}
