/*
 * Abstract base for one database dialect; a subclass per product overrides whichever hooks differ.
 * It reads table, column, primary-key and index definitions through JDBC DatabaseMetaData into
 * MmdModel, MmdField and MmdKey objects, and turns those models back into CREATE TABLE and CREATE
 * INDEX text. It renders Java values as SQL literal text through the toSet family, or binds them
 * to a PreparedStatement through setPreStmtValue and the set_* helpers. It also builds WHERE
 * fragments for comparisons, ranges, periods and LIKE patterns, and assembles INSERT, UPDATE,
 * DELETE and SELECT text from SqlUpdateQuery and SqlSelectQuery. The only cached state is
 * tableNameMap, filled by the first tableNameToDB call. Because the builders call the small
 * type_*, func_* and format-getter hooks, overriding one hook changes every statement that uses
 * it.
 */
package ext.lib.sql.context;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.core.BcUnicode;
import ext.base.io.BcStreamTransmitter;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdKey;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCommonUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;
import ext.lib.sql.query.SqlWhereElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * ・データベースでの処理の細かい動作差異を
 * 　このクラスを拡張して吸収する。
 * </pre>
 *
 */
public abstract class SqlContext extends BcLoggableObject {
	/**
	 * Term modes select how the period builders relate a stored column range to a requested range.
	 * TERM_MODE_2 means both columns fall inside the range. TERM_MODE_3 is the containment branch.
	 * Any other value, TERM_MODE_1 included, falls to the default overlap branch of each switch.
	 */
	public static final int TERM_MODE_1 = 1;
	public static final int TERM_MODE_2 = 2;
	public static final int TERM_MODE_3 = 3;

	public static final String TCN_sy_oid = "sy_oid";

	public enum RegexFrag {
		/**  大文字大小区別なし */
		i,
		/**  大文字大小区別あり */
		c,
		/**  行区切りに\nと\r\n を含める */
		n,
		/**  複数行記述繰り返し */
		m
	}

	/**
	 * Set once by the constructor and only read afterwards; it records which product this dialect
	 * instance serves.
	 */
	private SqlContextFactory.DatabaseProduct databaseProduct;

	public SqlContext(SqlContextFactory.DatabaseProduct databaseProduct) {
		this.databaseProduct = databaseProduct;
	}

	public SqlContextFactory.DatabaseProduct getDatabaseProduct() {
		return this.databaseProduct;
	}

	/**
	 * @return 利用可能なJDBCドライバクラス名
	 */
	public abstract String[] getDriverClassNames();

	/**
	 * デフォルトポート番号
	 * @return デフォルトポート番号
	 */
	public int getDefaultPort() {
		// -1 is the base value for "no default port known"; a subclass returns its product's port.
		return -1;
	}

	/**
	 * データベース依存処理。
	 * @param sqlCon
	 * @throws Exception
	 */
	public void setTransactionIsolation(SqlConnection sqlCon) throws Exception {
		// Called per connection; a dialect that needs a different isolation level overrides this
		// method rather than the callers.
		sqlCon.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
	}

	/**
	 * @return エンコード文字列
	 */
	public String getEncoding() throws Exception {
		// copyRow uses this to decode LONGVARCHAR byte streams read from a result set, so it must
		// name the charset the source database returns.
		return "UTF-8";
	}

	/**
	 * Per-instance helper that set_LONGVARBINARY uses to drain an input stream into memory before
	 * binding it.
	 */
	BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();

	/**
	 * Prefix placed before each continuation line of the select list and of ORDER BY in
	 * buildSelectQuery and buildOrderBy. It is public, so changing it changes the layout of every
	 * query this instance builds.
	 */
	public String indent = " ";

	/**
	 * Lower-case name to stored-spelling cache, built once by tableNameToDB. Nothing in this class
	 * clears or refreshes it, so a table created after the first lookup is not in it, and its name
	 * passes through unchanged.
	 */
	protected Map<String, String> tableNameMap;

	/**
	 * Table名称をデータベースの形式に整える。
	 * データベース上の表名称を大文字小文字区別なしで検索し、見つからなければそのまま返す。
	 * @param sqlCon 接続
	 * @param tableName 表名称
	 * @return 表名称
	 * @exception Exception
	 */
	public String tableNameToDB(SqlConnection sqlCon, String tableName) throws Exception {
		// The first call fills the cache from every catalog and schema, because all getTables
		// filters are null. If two tables differ only in case, the one read last wins.
		if (tableNameMap == null) {
			tableNameMap = new HashMap<>();
			// The metadata result set is closed in finally, so a failure while reading still
			// releases it; the rethrow keeps the original exception.
			ResultSet rs = sqlCon.getMetaData().getTables(null, null, null, null);
			try {
				while (rs.next()) {
					String tmpStr = rs.getString("TABLE_NAME");
					tableNameMap.put(tmpStr.toLowerCase(), tmpStr);
				}
			} catch (Exception ex) {
				throw ex;
			} finally {
				rs.close();
			}
		}

		// Lookup example: the database holds "Customer", so "CUSTOMER" lowers to "customer" and
		// maps to "Customer". An unknown "orders" finds no entry, and the empty check returns
		// "orders" exactly as given.
		String resValue = tableNameMap.get(tableName.toLowerCase());
		if (BcStringUtil.isEmpty(resValue)) {
			resValue = tableName;
		}

		return resValue;
	}

	/**
	 * TABLEからメタデータを生成。カラム定義以外は生成しない。
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @param isPrimaryKey 主キー情報を利用用
	 * @return テーブルの情報
	 * @exception Exception
	 */
	public MmdModel createModelMetaData(SqlConnection sqlCon, String tableName, boolean isPrimaryKey) throws Exception {
		// A null or empty name is rejected before any metadata call is made.
		if (BcStringUtil.isEmpty(tableName)) {
			throw new Exception("Table name is null.");
		}
		MmdModel mmdModel = new MmdModel();
		// The stored spelling is resolved first because getColumns takes the table name as a
		// pattern, which may be matched case-sensitively.
		String tableName2 = tableNameToDB(sqlCon, tableName);
		ResultSet rs = sqlCon.getMetaData().getColumns(null, null, tableName2, null);
		try {
			// Both model names keep the caller's spelling, not the resolved tableName2; the
			// generated DDL and index text later use this value.
			mmdModel.modelName = tableName;
			mmdModel.tableName = tableName;
			// Each column row becomes one MmdField, added in the order the driver returns the
			// rows.
			while (rs.next()) {
				MmdField mmdField = new MmdField();
				String tableNameTmp = rs.getString("TABLE_NAME");
				// getColumns treats the table name as a pattern and may return rows of other
				// tables. Reading stops at the first row whose table name differs from the
				// requested one (ignoring case), so only the leading run of matching rows becomes
				// fields.
				if (!BcStringUtil.equalsIgnoreCase(tableNameTmp, tableName)) {
					break;
				}
				mmdField.columnName = rs.getString("COLUMN_NAME");
				mmdField.sqlType = rs.getInt("DATA_TYPE");
				mmdField.dataSize = rs.getInt("COLUMN_SIZE");
				// The java.sql.Types code is mapped to a Java class by MmdUtil; the class name is
				// stored next to it so the field can be described without the Class object.
				mmdField.javaClassType = MmdUtil.toJavaType(mmdField.sqlType);
				mmdField.javaClassTypeName = mmdField.javaClassType.getName();
				// The decimal position is set only for non-floating-point classes; float and
				// double fields keep whatever default MmdField has.
				if (!BcNumberUtil.isFloatingaPointClass(mmdField.javaClassType)) {
					// 小数点位置
					MmdUtil.setDecimalPosition(mmdField, rs.getInt("DECIMAL_DIGITS"));
				}

				String isNullable = rs.getString("IS_NULLABLE");
				// IS_NULLABLE text is parsed to a boolean and stored as a short flag. toDataType
				// later treats only the value 1 as nullable.
				mmdField.nullable = BcBooleanUtil.toShort(BcBooleanUtil.parseBoolean(isNullable));
				mmdField.ordinalPosition = rs.getInt("ORDINAL_POSITION");
				mmdField.fieldName = mmdField.columnName;
				mmdField.displayName = mmdField.columnName;
				mmdField.note = rs.getString("REMARKS");
				mmdModel.addField(mmdField);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			rs.close();
		}

		// Key and index lookups are optional. A failure in either is only logged, so the caller
		// still gets the column model, just without that key data.
		if (isPrimaryKey) {
			try {
				MmdKey mmdKey = getPrimaryKey(sqlCon, tableName, mmdModel);
				mmdModel.setPrimaryKey(mmdKey);
			} catch (Exception ex) {
				// ログ出力のみ
				getLogger().error(ex);
			}

			try {
				// Every index getKeyList returns is added, unique or not, so createTable will
				// later issue one CREATE INDEX per entry.
				List<MmdKey> mmdKeyList = getKeyList(sqlCon, tableName, mmdModel);
				for (int i = 0; i < mmdKeyList.size(); i++) {
					MmdKey mmdKey = mmdKeyList.get(i);
					mmdModel.addIndex(mmdKey);
				}
			} catch (Exception ex) {
				// ログ出力のみ
				getLogger().error(ex);
			}
		}

		return mmdModel;
	}

	/**
	 * TABLEからメタデータを生成。カラム定義以外は生成しない。<br/>
	 * 特に小数点位置はDB依存するので、注意。
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @return テーブルの情報
	 * @exception Exception
	 */
	public MmdModel createModelMetaData(SqlConnection sqlCon, String tableName) throws Exception {
		// This overload always reads the primary key and indexes as well.
		return createModelMetaData(sqlCon, tableName, true);
	}

	/**
	 * 主キー取得。
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @param mmdModel データ構造
	 * @return 主キー
	 * @exception Exception
	 */
	public MmdKey getPrimaryKey(SqlConnection sqlCon, String tableName, MmdModel mmdModel) throws Exception {
		// The name goes through tableNameToDB first, so the cached stored spelling is what reaches
		// getPrimaryKeys.
		String tableName2 = tableNameToDB(sqlCon, tableName);
		ResultSet rs = sqlCon.getMetaData().getPrimaryKeys(null, null, tableName2);
		MmdKey mmdKey = new MmdKey();
		try {
		while (rs.next()) {
			// Every row of one primary key carries the same PK_NAME, so overwriting it on each row
			// leaves that name.
			mmdKey.name = rs.getString("PK_NAME");
			MmdIndexElement indexElement = new MmdIndexElement();
			indexElement.columnName = rs.getString("COLUMN_NAME");
			short keySeq = rs.getShort("KEY_SEQ");

			// KEY_SEQ is 1-based and decides the slot, so key order does not depend on row order.
			// For example, rows (b, 2) and (a, 1) yield [a, b].
			BcCollectionUtil.setElement(mmdKey.indexElementList, keySeq - 1, indexElement);
		}
		} finally {
			rs.close();
		}
		// null, not an empty key, means the table has no primary key; createCreateTableQuery then
		// omits the PRIMARY KEY clause.
		if (mmdKey.indexElementList.size() > 0) {
			return mmdKey;
		}
		return null;
	}

	/**
	 * Index情報をテーブル情報から取得
	 * @param sqlCon
	 * @param tableName
	 * @param mmdModel
	 * @return
	 * @exception Exception
	 */
	public List<MmdKey> getKeyList(SqlConnection sqlCon, String tableName, MmdModel mmdModel) throws Exception {
		List<MmdKey> mmdKeyList = new ArrayList<>();
		String tableName2 = tableNameToDB(sqlCon, tableName);
		// unique=false asks for all indexes and approximate=false for exact data. Catalog and
		// schema come from the connection, so other schemas are not searched.
		ResultSet rs = sqlCon.getMetaData().getIndexInfo(sqlCon.getCatalog(), sqlCon.getSchema(), tableName2, false, false);
		MmdKey mmdKey = null;
		String indexNamePre = null;
		try {
		// Rows are grouped by INDEX_NAME. A new MmdKey starts whenever the name differs from the
		// previous row's, and the finished key is stored at that moment. This relies on the rows
		// of one index arriving consecutively.
		while (rs.next()) {
			String indexName = rs.getString("INDEX_NAME");
			getLogger().debug(new StringBuilder("indexName=").append(indexName).toString());
			// Rows with an empty INDEX_NAME, such as table-statistic rows, belong to no index and
			// are skipped without touching indexNamePre.
			if (BcStringUtil.isEmpty(indexName)) {
				continue;
			}

			if (!indexName.equals(indexNamePre)) {
				if (mmdKey != null) {
					mmdKeyList.add(mmdKey);
				}
				mmdKey = new MmdKey();
				mmdKey.name = indexName;
			}

			MmdIndexElement indexElement = new MmdIndexElement();
			indexElement.columnName = rs.getString("COLUMN_NAME");
			indexElement.ordinalPsition = rs.getShort("ORDINAL_POSITION");
			boolean nonUnique = rs.getBoolean("NON_UNIQUE");
			// Uniqueness is written again on every row of the index; all rows of one index carry
			// the same NON_UNIQUE value.
			mmdKey.isUnique = !nonUnique;
			String ascOrDesc = rs.getString("ASC_OR_DESC");
			// Only "A" counts as ascending; "D" or a null sort order both give false.
			indexElement.isAscending = BcStringUtil.equals(ascOrDesc, "A");
			getLogger().debug(new StringBuilder("  columnName=").append(indexElement.columnName). //
					append(" ordinalPsition=").append(indexElement.ordinalPsition). //
					append(" nonUnique=").append(nonUnique). //
					append(" isAsc=").append(indexElement.isAscending). //
					toString());

			// ORDINAL_POSITION is 1-based, so column 1 of the index lands in slot 0 whatever order
			// the rows arrive in.
			BcCollectionUtil.setElement(mmdKey.indexElementList, indexElement.ordinalPsition - 1, indexElement);
			indexNamePre = indexName;
		}
		} finally {
			rs.close();
		}
		// The loop stores a key only when the next index begins, so the last key has to be added
		// here; with no named rows the list stays empty.
		if (mmdKey != null) {
			mmdKeyList.add(mmdKey);
		}
		// 主キーの索引(MySQL の PRIMARY、H2 の PRIMARY_KEY_n など)は主キー定義で作られる: 主キーと同じ列の一意索引は除く
		MmdKey primaryKey = mmdModel.getPrimaryKey();
		if (primaryKey != null) {
			List<String> keyColumns = primaryKey.indexElementList.stream().map(element -> element.columnName).toList();
			mmdKeyList.removeIf(key -> key.isUnique && key.indexElementList.stream().map(element -> element.columnName).toList().equals(keyColumns));
		}

		return mmdKeyList;
	}

	/**
	 * DBのテーブル名一覧を取得
	 * @param sqlCon DB接続
	 * @param tableTypes テーブル種類
	 * @return テーブル名一覧
	 * @exception Exception
	 */
	public List<String> getTableNameList(SqlConnection sqlCon, String... tableTypes) throws Exception {
		List<String> tableNameList = new ArrayList<>();
		// Filtered by the connection's current catalog and schema, unlike tableNameToDB, which
		// scans every schema.
		ResultSet rs = sqlCon.getMetaData().//
				getTables(sqlCon.getCatalog(), sqlCon.getSchema(), null, tableTypes);
		try {
			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				// isSystemTable is the dialect hook that hides the product's own tables; the base
				// version keeps every name.
				if (!isSystemTable(tableName)) {
					tableNameList.add(tableName);
				}
			}
			return tableNameList;
		} catch (Exception ex) {
			throw ex;
		} finally {
			rs.close();
		}
	}

	/**
	 * DBのテーブル名一覧を取得
	 * @param sqlCon DB接続
	 * @return テーブル名一覧
	 * @exception Exception
	 */
	public List<String> getTableNameList(SqlConnection sqlCon) throws Exception {
		// Only objects of type "TABLE"; views are listed by getViewNameList through the same
		// method.
		return getTableNameList(sqlCon, "TABLE");
	}

	/**
	 * DBのView名一覧を取得
	 * @param sqlCon DB接続
	 * @return テーブル名一覧
	 * @exception Exception
	 */
	public List<String> getViewNameList(SqlConnection sqlCon) throws Exception {
		return getTableNameList(sqlCon, "VIEW");
	}

	/**
	 * メタデータ取得用にオブジェクト名を整える。<br/>
	 *  既定では変換しない。大文字小文字の扱いが異なるデータベースはオーバーライドで対応する。
	 * @param objectName テーブル名、カラムや制約名
	 * @return 整えた名称
	 * @exception Exception
	 */
	public String reformForMetadata(CharSequence objectName) throws Exception {
		// Null goes in, null comes out. The base keeps the exact spelling; a dialect that folds
		// identifiers to one case overrides this so metadata lookups match.
		if (objectName == null) {
			return null;
		}
		return objectName.toString();
	}

	/**
	 * データベースをもとに型を返す。
	 * @param sqlCon データベース接続
	 * @param tableName テーブル名
	 * @param columnName カラム名
	 * @return DBの型(java.sql.Types の値を返す)
	 * @exception Exception
	 */
	public int getSqlType(SqlConnection sqlCon, String tableName, String columnName) throws Exception {
		// Unlike createModelMetaData, the names are adjusted by reformForMetadata, not looked up
		// in tableNameMap.
		String tableName2 = reformForMetadata(tableName);
		String columnName2 = reformForMetadata(columnName);
		try {
			ResultSet rs = sqlCon.getMetaData().//
					getColumns(sqlCon.getCatalog(),sqlCon.getSchema(), tableName2, columnName2);
			try {
				// The DATA_TYPE of the first matching row is returned. The column name is also a
				// pattern, so the first match is used when more than one column matches.
				if (rs.next()) {
					return rs.getInt("DATA_TYPE");
				}
				// No matching column is an error rather than a sentinel value, so callers never
				// receive a made-up type code.
				throw new Exception(new StringBuilder("not found tableName2=").append(tableName2). //
						append(" columnName2=").append(columnName2).toString());
			} catch (Exception ex) {
				throw ex;
			} finally {
				rs.close();
			}
		} catch (Exception ex) {
			// Both the given and the adjusted names are logged before the rethrow, so a
			// name-folding mismatch can be seen in the log.
			getLogger().error(new StringBuilder("getSqlType:tableName=").append(tableName).append(" tableName2=").append(tableName2).toString());
			getLogger().error(new StringBuilder("getSqlType:columnName=").append(columnName).append(" columnName2=").append(columnName2).toString());
			throw ex;
		}
	}

	/**
	 * データベースをもとにSQL型リストを返す。
	 * @param sqlCon データベース接続
	 * @param tableName テーブル名
	 * @param columnNameList カラム名リスト
	 * @return DBの型(java.sql.Types の値を返す)リスト
	 * @exception Exception
	 */
	public List<Integer> getSqlTypeList(SqlConnection sqlCon, String tableName, List<String> columnNameList) throws Exception {
		// One metadata query per column, in list order; the first missing column throws and no
		// partial list is returned.
		List<Integer> sqlTypeList = new ArrayList<>();
		for (int i = 0; i < columnNameList.size(); i++) {
			String columnName = columnNameList.get(i);
			int sqlType = getSqlType(sqlCon, tableName, columnName);
			sqlTypeList.add(sqlType);
		}
		return sqlTypeList;
	}

	/**
	 * 独自の型に変換をかける。
	 * @param sqlType
	 * @return 新sqlType
	 */
	public int convSqlType(int sqlType) {
		// Hook used by copyRow on the destination context to turn the source column's type code
		// into one it accepts for setNull. The base returns the code unchanged.
		return sqlType;
	}

	/**
	 * The type_* methods supply the DDL type names that toDataType writes into CREATE TABLE;
	 * overriding one changes every generated column of that JDBC type.
	 */
	public String type_TINYINT() {
		return "TINYINT";
	}

	public String type_SMALLINT() {
		return "SMALLINT";
	}

	public String type_INTEGER() {
		return "INTEGER";
	}

	public String type_BIGINT() {
		return "BIGINT";
	}

	public String type_REAL() {
		return "REAL";
	}

	public String type_DOUBLE() {
		return "DOUBLE";
	}

	public String type_DECIMAL(int precision, int scale) {
		// For example, precision 10 and scale 2 give "DECIMAL(10, 2)".
		return new StringBuilder("DECIMAL(").append(precision).append(", ").append(scale).append(")").toString();
	}

	/**
	 * 255文字以下のCHARにする。超える場合はLONGVARCHAR。
	 * @param size サイズ
	 * @return 定義
	 */
	public String type_CHAR(int size) {
		// The 255 limit is inclusive: 255 gives CHAR(255) and 256 gives the LONGVARCHAR type name.
		// Zero or negative sizes still produce CHAR(n).
		if (size <= 255) {
			return new StringBuilder("CHAR(").append(size).append(")").toString();
		} else {
			return type_LONGVARCHAR();
		}
	}

	/**
	 * 255文字以下のVARCHARにする。超える場合はLONGVARCHAR。
	 * @param size サイズ
	 * @return 定義
	 */
	public String type_VARCHAR(int size) {
		// Same 255 limit as type_CHAR: VARCHAR(255) at most, longer sizes switch to the
		// type_LONGVARCHAR text.
		if (size <= 255) {
			return new StringBuilder("VARCHAR(").append(size).append(")").toString();
		} else {
			return type_LONGVARCHAR();
		}
	}

	public String type_LONGVARCHAR() {
		// Also the result for CHAR and VARCHAR sizes above 255, so overriding it moves those
		// columns as well.
		return "TEXT";
	}

	public String type_CLOB() {
		return "CLOB";
	}

	public String type_DATE() {
		return "DATE";
	}

	public String type_TIME() {
		return "TIME";
	}

	public String type_TIMESTAMP() {
		return "TIMESTAMP";
	}

	public String type_BIT() {
		// BIT columns are created as BOOLEAN by default, the same text type_BOOLEAN returns.
		return "BOOLEAN";
	}

	public String type_BOOLEAN() {
		return "BOOLEAN";
	}

	public String type_BINARY() {
		return "BINARY";
	}

	/**
	 * Declared final, so no dialect can change it; toDataType does not call it and emits type_BLOB
	 * for LONGVARBINARY.
	 */
	public final String type_LONGVARBINARY() {
		return "LONGVARBINARY";
	}

	public String type_BLOB() {
		return "BLOB";
	}

	/**
	 * JDBCに渡せる形にする。
	 * @param src オリジナルのobject
	 * @return 新object
	 * @exception Exception
	 */
	public Object toJdbcObject(Object src) throws Exception {
		// null passes through, so setPreStmtValue never reaches here with null and uses setNull
		// instead.
		if (src == null) {
			return null;
		}

		Object jdbcObject = src;
		Class javaClassType = src.getClass();

		// Long becomes BigDecimal. Character becomes a one-character String. A Calendar becomes a
		// Timestamp at the same instant. Any java.util.Date other than a Timestamp becomes a java.sql.Date with the same
		// millisecond value. All other objects are returned as they are.
		if (Long.class.isAssignableFrom(javaClassType)) {
			jdbcObject = BigDecimal.valueOf(((Long) src).longValue());
		} else if (Character.class.isAssignableFrom(javaClassType) || char.class.isAssignableFrom(javaClassType)) {
			jdbcObject = src.toString();
		} else if (Calendar.class.isAssignableFrom(javaClassType)) {
			jdbcObject = new Timestamp(((Calendar) src).getTimeInMillis());
		} else if (Date.class.isAssignableFrom(javaClassType) && !Timestamp.class.isAssignableFrom(javaClassType)) {
			jdbcObject = new java.sql.Date(((Date) src).getTime());
		}

		return jdbcObject;
	}

	/**
	 * シングルクォートとバックスラッシュを二重にした文字列を返す。
	 * @param srcStr 元文字列
	 * @return エンコード文字列
	 * @exception Exception
	 */
	public StringBuilder escapEncode(CharSequence srcStr) throws Exception {
		// The +4 leaves room for a few doubled characters. A null input returns an empty builder
		// rather than null, so callers can append the result without a check.
		StringBuilder sb = new StringBuilder(BcStringUtil.length(srcStr) + 4);
		if (srcStr == null) {
			return sb;
		}
		for (int i = 0; i < srcStr.length(); i++) {
			escapEncode_L2(srcStr.charAt(i), sb);
		}
		return sb;
	}

	/**
	 * シングルクォート文字とバックスラッシュ文字を二重にする。
	 * @param c 元文字
	 * @param sb 出力バッファ
	 * @exception Exception
	 */
	public void escapEncode_L2(char c, StringBuilder sb) throws Exception {
		// Each quote or backslash is written twice. For example, O'Brien becomes O''Brien and a\b
		// becomes a\\b; every other character is copied unchanged.
		switch (c) {
			case '\'':
				sb.append('\'');
				sb.append(c);
				break;
			case '\\':
				sb.append('\\');
				sb.append(c);
				break;
			default:
				sb.append(c);
		}
	}

	/**
	 * 主にupdateやset時のフォーマット。
	 * @return
	 */
	public String getTimestampFormatForUpdate() {
		// Pattern for toSet(Calendar) and toSet(Date), that is, literals placed in INSERT and
		// UPDATE text.
		return "yyyy/MM/dd HH:mm:ss";
	}

	/**
	 * TimestampのWhere句条件用文字列フォーマット。<br/>
	 * yyyy/MM/dd HH:mm:ssがデフォルト。
	 * @return
	 */
	public String getTimestampFormatForCondition() {
		// Pattern used by toCondition_timestamp(Calendar) for WHERE literals.
		return "yyyy/MM/dd HH:mm:ss";
	}

	/**
	 * Where句用DateTimeのフォーマット
	 * @return
	 */
	public String getDateTimeFormatForCondition() {
		// Pattern used by toCondition_datetime, which all the Calendar period and between builders
		// call.
		return "yyyy/MM/dd HH:mm:ss";
	}

	/**
	 * Where句用Dateのフォーマット。
	 * @return
	 */
	public String getDateFormatForCondition() {
		// Pattern used by toCondition_date(Calendar) for day-only comparisons.
		return "yyyy/MM/dd";
	}

	/**
	 * データベースにリーダのデータを保存。<br/>
	 * 主にCLOBのTEXTや長いVARCHAR向け。
	 * @param ppst データベース接続
	 * @param colmunIndex カラムインデックス
	 * @param reader 値
	 * @param dataSize サイズ
	 * @exception Exception
	 */
	public void set_LONGVARCHAR(PreparedStatement ppst, int colmunIndex, Reader reader, int dataSize) throws Exception {
		// A length of zero or less binds NULL even when a reader is given, so empty text is stored
		// as NULL rather than as an empty string.
		if (reader != null) {
			if (dataSize > 0) {
				ppst.setCharacterStream(colmunIndex, reader, dataSize);
			} else {
				ppst.setNull(colmunIndex, Types.LONGVARCHAR);
			}
		} else {
			ppst.setNull(colmunIndex, Types.LONGVARCHAR);
		}
	}

	/**
	 * データベースにリーダのデータを保存。<br/>
	 * 主にCLOBのTEXTや長いVARCHAR向け。<br/>
	 * 一度全部メモリにコピーするので処理負荷が大きい。<br/>
	 * サイズが分かっている場合はset_LONGVARCHAR(PreparedStatement ppst, int colmunIndex, Reader reader, int dataSize)
	 * を利用することを勧める。
	 * @param ppst データベース接続
	 * @param colmunIndex カラムインデックス
	 * @param reader 値
	 * @exception Exception
	 */
	public void set_LONGVARCHAR(PreparedStatement ppst, int colmunIndex, Reader reader) throws Exception {
		if (reader != null) {
			// The whole reader is copied into memory only to learn its length for
			// setCharacterStream. The source reader is not closed here.
			CharArrayWriter charArrayWriter = new CharArrayWriter();
			BcStreamUtil.transmit(reader, charArrayWriter, 1024);
			CharArrayReader charArrayReader = new CharArrayReader(charArrayWriter.toCharArray());
			set_LONGVARCHAR(ppst, colmunIndex, charArrayReader, charArrayWriter.size());
		} else {
			ppst.setNull(colmunIndex, Types.LONGVARCHAR);
		}
	}

	/**
	 * データベースに文字列データを保存。<br/>
	 * 主にCLOBのTEXTや長いVARCHAR向け。
	 * @param ppst データベース接続
	 * @param colmunIndex カラムインデックス
	 * @param charSequence 値
	 * @exception Exception
	 */
	public void set_LONGVARCHAR(PreparedStatement ppst, int colmunIndex, CharSequence charSequence) throws Exception {
		// Null or empty input binds NULL. Otherwise the text is copied into a char array so the
		// exact length can be passed.
		if (!BcStringUtil.isEmpty(charSequence)) {
			CharArrayWriter charArrayWriter = new CharArrayWriter();
			charArrayWriter.append(charSequence);
			CharArrayReader charArrayReader = new CharArrayReader(charArrayWriter.toCharArray());
			set_LONGVARCHAR(ppst, colmunIndex, charArrayReader, charArrayWriter.size());
		} else {
			ppst.setNull(colmunIndex, Types.LONGVARCHAR);
		}
	}

	/**
	 * LONGVARBINARYの処理。<br/>
	 * 既定の処理は一度全部メモリに読み込み、setBinaryStreamでのデータベースインサート。<br/>
	 * この処理はメモリ消費が多い。
	 * @param ppst データベース接続
	 * @param colmunIndex カラムインデックス
	 * @param inputStream 値
	 * @exception Exception
	 */
	public void set_LONGVARBINARY(PreparedStatement ppst, int colmunIndex, InputStream inputStream) throws Exception {
		// The stream is read fully into memory and then closed. An empty stream is bound as NULL
		// through setNull_LONGVARBINARY, so a dialect override of that hook applies to both the
		// empty and the null case.
		if (inputStream != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			streamTransmitter.transmit(inputStream, baos);
			inputStream.close();
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			if (baos.size() > 0) {
				ppst.setBinaryStream(colmunIndex, bais, baos.size());
			} else {
				setNull_LONGVARBINARY(ppst, colmunIndex);
			}
		} else {
			setNull_LONGVARBINARY(ppst, colmunIndex);
		}
	}

	/**
	 * LONGVARBINARYのnull処理。
	 * @param ppst
	 * @param colmunIndex
	 * @exception Exception
	 */
	public void setNull_LONGVARBINARY(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Separate hook so a dialect can use another type code for a binary NULL.
		ppst.setNull(colmunIndex, Types.LONGVARBINARY);
	}

	/**
	 * Blob値を設定。
	 * @param ppst
	 * @param colmunIndex
	 * @param blob
	 * @exception Exception
	 */
	public void setBlob(PreparedStatement ppst, int colmunIndex, Blob blob) throws Exception {
		ppst.setBlob(colmunIndex, blob);
	}

	/**
	 * BLOBのnull処理。
	 * @param ppst
	 * @param colmunIndex
	 * @exception Exception
	 */
	public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Separate hook for BLOB NULLs, for the same reason as setNull_LONGVARBINARY.
		ppst.setNull(colmunIndex, Types.BLOB);
	}

	/**
	 * データベースにデータを保存。
	 * @param ppst データベース接続
	 * @param columnIndex カラムインデックス
	 * @param value1 保存する値
	 * @param sqlType SQLのデータ型(null設定時に利用)
	 * @exception Exception
	 */
	public void setPreStmtValue(PreparedStatement ppst, int columnIndex, Object value1, int sqlType) throws Exception {
		// sqlType is used only when the value is null. A non-null value is converted by
		// toJdbcObject and bound with setObject, leaving the type choice to the driver.
		if (value1 == null) {
			ppst.setNull(columnIndex, sqlType);
		} else {
			Object value2 = toJdbcObject(value1);
			ppst.setObject(columnIndex, value2);
		}
	}

	/**
	 * データベースにデータを保存。<br/>
	 * カラムインデックスはcolumnIndex.valueを1増やした値
	 * @param ppst データベース接続
	 * @param columnIndex カラムインデックス
	 * @param value 保存する値
	 * @param sqlType SQLのデータ型
	 */
	public void setPreStmtValue(PreparedStatement ppst, BcInteger columnIndex, Object value, int sqlType) throws Exception {
		// The counter is increased before binding, so a BcInteger starting at 0 binds parameter 1
		// and is left at 1, ready for the next call.
		columnIndex.value++;
		setPreStmtValue(ppst, columnIndex.value, value, sqlType);
	}

	/**
	 * 値リストを1番目のカラムから順に設定。
	 * @param ppst データベース接続
	 * @param valueList 保存する値
	 * @param sqlTypeList SQLのデータ型リスト
	 * @exception Exception
	 */
	public void setPreStmtValues(PreparedStatement ppst, List<Object> valueList, List<Integer> sqlTypeList) throws Exception {
		// List position i binds parameter i+1. sqlTypeList must be at least as long as valueList;
		// its entries matter only for null values.
		for (int i = 0; i < valueList.size(); i++) {
			Object value = valueList.get(i);
			setPreStmtValue(ppst, i + 1, value, sqlTypeList.get(i));
		}
	}

	/**
	 * insert,updateのset時の書式。
	 * @param value
	 * @param valueClass
	 * @return
	 */
	public String toSet(Object value, Class valueClass) throws Exception {
		// Dispatch order is Number, CharSequence, Character, Calendar, then Date. Everything else,
		// Boolean included, goes to toSet(Object, int) with the code from MmdUtil.toJdbcType; that
		// overload accepts only Types.NULL and throws for any other code.
		if (Number.class.isAssignableFrom(valueClass)) {
			return toSet((Number) value);
		} else if (CharSequence.class.isAssignableFrom(valueClass)) {
			return toSet((CharSequence) value);
		} else if (Character.class.isAssignableFrom(valueClass)) {
			return toSet(value.toString());
		} else if (Calendar.class.isAssignableFrom(valueClass)) {
			return toSet((Calendar) value);
		} else if (Date.class.isAssignableFrom(valueClass)) {
			return toSet((Date) value);
		}
		return toSet(value, MmdUtil.toJdbcType(valueClass));
	}

	/**
	 * insert,updateのset時の書式。<br/>
	 * nullの場合はNULLを返す。
	 * @param value
	 * @return
	 */
	public String toSet(Object value) throws Exception {
		// Null becomes the bare keyword NULL with no quotes; the class is needed for the dispatch,
		// so it is taken from the value itself.
		if (value != null) {
			return toSet(value, value.getClass());
		}
		return "NULL";
	}

	/**
	 * Number用
	 * @param number
	 * @return text
	 */
	public String toSet(Number number) {
		// Numbers are written unquoted with their own toString, for example 12.5 gives "12.5".
		if (number != null) {
			return number.toString();
		}
		return "NULL";
	}

	/**
	 * Boolean用
	 * @param value
	 * @return
	 */
	public String toSet(boolean value) {
		// Gives "true" or "false". The Object dispatch in toSet(Object, Class) never reaches this
		// overload.
		return String.valueOf(value);
	}

	/**
	 * CharSequence用
	 * @param charSeq 値
	 * @return text
	 * @exception Exception
	 */
	public String toSet(CharSequence charSeq) throws Exception {
		// Null and empty text both become NULL. Otherwise quotes and backslashes are doubled first
		// (it's becomes it''s) and the result is passed to singleQuotation.
		if (!BcStringUtil.isEmpty(charSeq)) {
			return //
				BcStringUtil.singleQuotation(//
					escapEncode(charSeq)) // ←シングルクォートのエンコード
				.toString();
		}
		return "NULL";
	}

	/**
	 * Calendar用
	 * @param calendar 日時情報
	 * @return text
	 * @exception Exception
	 */
	public String toSet(Calendar calendar) throws Exception {
		// Uses getTimestampFormatForUpdate, so a dialect that changes that pattern changes every
		// date literal in INSERT and UPDATE text.
		if (calendar != null) {
			return //
				BcStringUtil.singleQuotation(//
						BcTimeUtil.toString(calendar, this.getTimestampFormatForUpdate())) //
				.toString();
		}
		return "NULL";
	}

	/**
	 * java.util.Date用
	 * @param date 日時情報
	 * @return text
	 * @exception Exception
	 */
	public String toSet(Date date) throws Exception {
		if (date != null) {
			// The Date is moved into a Calendar from BcTimeUtil.createCalendar, so Date and
			// Calendar values share one formatting path.
			Calendar calendar = BcTimeUtil.createCalendar();
			calendar.setTimeInMillis(date.getTime());
			return toSet(calendar);
		}
		return "NULL";
	}

	/**
	 * 基本Object用
	 * @param value 値
	 * @param sqlType sql型
	 * @return 保存可能な文字列
	 * @exception Exception
	 */
	public String toSet(Object value, int sqlType) throws Exception {
		// Fallback for values the class dispatch did not handle: only Types.NULL is accepted, and
		// every other code throws with the code in the message.
		if (value == null) {
			return "NULL";
		}
		switch (sqlType) {
		case Types.NULL:
			return "NULL";
		default:
			throw new Exception(new StringBuilder("not suport sqlType=").append(sqlType).toString());
		}
	}

	/**
	 * trim(columnName)というSQLを呼び出す場合使う。<br/>
	 * databaseで動作が異なる場合、これをオーバーライドする。
	 * @param columnName カラム名。関数つきでも可
	 * @return 文字列
	 * @exception Exception
	 */
	public StringBuilder func_trim(CharSequence columnName) throws Exception {
		// The func_* builders insert the column or expression verbatim; quoting and escaping are
		// the caller's job.
		StringBuilder sb = new StringBuilder();
		sb.append("TRIM(").append(columnName).append(")");
		return sb;
	}

	/**
	 * length(columnName)というSQLを呼び出す場合使う。<br/>
	 * databaseで動作が異なる場合、これをオーバーライドする。
	 * @param columnName カラム名。関数つきでも可
	 * @return 文字列
	 * @exception Exception
	 */
	public String func_length(CharSequence columnName) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("LENGTH(").append(columnName).append(")");
		return sb.toString();
	}

	/**
	 * tochar(columnName [, format])というSQLを呼び出す場合使う。<br/>
	 * databaseで動作が異なる場合、これをオーバーライドする。
	 * @param columnName カラム名。関数つきでも可
	 * @param format 書式。
	 * ex. format=YYYYMMDD
	 * @return 文字列
	 * @exception Exception
	 */
	public StringBuilder func_toChar(CharSequence columnName, CharSequence format) throws Exception {
		StringBuilder sb = new StringBuilder();
		// format is appended verbatim, so a literal must arrive with its quotes. For example,
		// ("d", "'YYYYMMDD'") gives TOCHAR(d,'YYYYMMDD'); an empty format leaves TOCHAR(d).
		sb.append("TOCHAR(").append(columnName);
		if (!BcStringUtil.isEmpty(format)) {
			sb.append(new StringBuilder(",").append(format).toString());
		}
		sb.append(")");
		return sb;
	}

	/**
	 * tochar(columnName)というSQLを呼び出す場合使う。<br/>
	 * databaseで動作が異なる場合、これをオーバーライドする。
	 * @param columnName カラム名。関数つきでも可
	 * @return 文字列
	 * @exception Exception
	 */
	public StringBuilder func_toChar(CharSequence columnName) throws Exception {
		return func_toChar(columnName, null);
	}

	/**
	 * substr(columnName, start, length)というSQLを呼び出す場合使う。<br/>
	 * databaseで動作が異なる場合、これをオーバーライドする。
	 * @param columnName カラム名。関数つきでも可
	 * @param startIndex 開始位置。0以下は省略
	 * @param length 長さ。0以下は省略
	 * @return 文字列
	 * @exception Exception
	 */
	public StringBuilder func_substring(CharSequence columnName, int startIndex, int length) throws Exception {
		// A positive length with no positive start uses start 1. For example, (c, 3, 2) gives
		// SUBSTR(c,3,2), (c, 0, 2) gives SUBSTR(c,1,2), (c, 3, 0) gives SUBSTR(c,3), and (c, 0, 0)
		// gives SUBSTR(c).
		StringBuilder sb = new StringBuilder();
		sb.append("SUBSTR(").append(columnName);
		if (startIndex > 0 || length > 0) {
			sb.append(new StringBuilder(",").append(startIndex > 0 ? startIndex : 1).toString());
		}
		if (length > 0) {
			sb.append(new StringBuilder(",").append(length).toString());
		}
		sb.append(")");
		return sb;
	}

	/**
	 * substr(columnName, start)というSQLを呼び出す場合使う。<br/>
	 * databaseで動作が異なる場合、これをオーバーライドする。
	 * @param columnName カラム名。関数つきでも可
	 * @param startIndex 開始位置。0以下は省略
	 * @return 文字列
	 * @exception Exception
	 */
	public StringBuilder func_substring(CharSequence columnName, int startIndex) throws Exception {
		// A length of -1 drops the third argument, so only the start position is written.
		return func_substring(columnName, startIndex, -1);
	}

	/**
	 * @param columnName カラム名。関数つきでも可
	 * @return 文字列
	 * @exception Exception
	 */
	public String func_sum(CharSequence columnName) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SUM(").append(columnName).append(")");
		return sb.toString();
	}

	/**
	 * 現在時間を取得。
	 * トランザクション中に動的に変化。
	 * @return 文字列
	 * @exception Exception
	 */
	public String func_clockTimestamp() throws Exception {
		// The three timestamp builders return fixed function text; a database without these
		// functions needs an override.
		return "clock_timestamp()";
	}

	/**
	 * ステートメント開始時間を返す。
	 * @return 文字列
	 * @exception Exception
	 */
	public String func_statementTimestamp() throws Exception {
		return "statement_timestamp()";
	}

	/**
	 * トランザクション開始時間を返す。
	 * @return 文字列
	 * @exception Exception
	 */
	public String func_transactionTimestamp() throws Exception {
		return "transaction_timestamp()";
	}

	/**
	 * COALESCE(value1, value2, ...)を
	 * 簡単に生成するための関数。
	 * @param values 配列
	 * @return フォーマットされた文字列
	 * @exception Exception
	 */
	public String func_coalesce(String... values) throws Exception {
		// The values are joined by BcStringUtil.toCsv and inserted without quoting, so literal
		// values must already be quoted. The lower-case coalesce builder further down does the
		// same join by hand.
		return new StringBuilder("COALESCE(").append(BcStringUtil.toCsv(true, values)).append(")").toString();
	}

	/**
	 * REPLACE(src, search, replacement)文字列取得
	 * @param src オリジナル文字名
	 * @param search 検索文字列(文字列の場合シングルクォートで囲む)
	 * @param replacement 置換文字列(文字列の場合シングルクォートで囲む)
	 * @return 新文字列
	 * @exception Exception
	 */
	public String func_replace2(CharSequence src, CharSequence search, CharSequence replacement) throws Exception {
		// Every argument is inserted verbatim. func_replace quotes the search and replacement text
		// before calling this method.
		StringBuilder sb = new StringBuilder();
		sb.append("REPLACE(").append(src);
		sb.append(", ").append(search);
		sb.append(", ").append(replacement);
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 文字列 replacement 限定関数
	 * @param src オリジナル文字名
	 * @param search 検索文字列
	 * @param replacement 置換文字列
	 * @return 新文字列
	 * @exception Exception
	 */
	public String func_replace(CharSequence src, CharSequence search, CharSequence replacement) throws Exception {
		// The search and replacement are wrapped with singleQuotation only; escapEncode is not
		// applied here.
		return func_replace2(src, //
			BcStringUtil.singleQuotation(search),//
			BcStringUtil.singleQuotation(replacement));
	}

	/**
	 * REGEXP_REPLACE(src, regexp, replacement[, flags])文字列取得
	 * @param src オリジナル文字名
	 * @param regexp regexp検索(文字列の場合シングルクォートで囲む)
	 * @param replacement 置換文字列(文字列の場合シングルクォートで囲む)
	 * @param flags 修飾詞指定。空の場合は省略
	 * @return 新文字列
	 * @exception Exception
	 */
	public String func_replace_regexp(CharSequence src, CharSequence regexp, CharSequence replacement, CharSequence flags) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("REGEXP_REPLACE(").append(src);
		sb.append(", ").append(regexp);
		sb.append(", ").append(replacement);
		// The flags argument is added only when it is non-empty, otherwise the call has three
		// arguments.
		if (!BcStringUtil.isEmpty(flags)) {
			sb.append(", ").append(flags);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * REGEXP_REPLACE(src, regexp, replacement)文字列取得
	 * @param src オリジナル文字名
	 * @param regexp 検索
	 * @param replacement 置換文字列
	 * @return 新文字列
	 * @exception Exception
	 */
	public String func_replace_regexp(CharSequence src, CharSequence regexp, CharSequence replacement) throws Exception {
		// The pattern and replacement are quoted as literals, and flags is null, so the
		// three-argument form is produced.
		return func_replace_regexp(src, BcStringUtil.singleQuotation(regexp), BcStringUtil.singleQuotation(replacement), null);
	}

	/**
	 * 全スペースを削除する。
	 * @param src オリジナル文字名
	 * @param isFullWidth 全角スペース削除有無
	 * @return 新文字列
	 * @exception Exception
	 */
	public String funk_deleteSpace(CharSequence src, boolean isFullWidth) throws Exception {
		// Builds nested REPLACE calls. The inner call removes SPACE_STR by replacing it with ''.
		// When isFullWidth is set, a second REPLACE wraps the first to remove FULLWIDTH_SPACE_STR
		// too.
		String formula = func_replace2(src, BcStringUtil.singleQuotation(BcStringUtil.SPACE_STR), "''");
		if (isFullWidth) {
			formula = func_replace2(formula, BcStringUtil.singleQuotation(BcUnicode.FULLWIDTH_SPACE_STR), "''");
		}
		return formula;
	}

	/**
	 * mmdModelをもとに、テーブル生成時のデータSQL文生成。<br/>
	 * ただしテーブル生成時のデータなのでフィールド情報などが削られる。
	 * @param mmdModel メタデータ
	 * @param lineSep 改行文字列
	 * @return 生成SQL
	 * @exception Exception
	 */
	public StringBuilder createCreateTableQuery(MmdModel mmdModel, String lineSep) throws Exception {
		// For example, with lineSep "\n" and fields id (not nullable) and name: "CREATE TABLE t\n
		// ( id INTEGER NOT NULL\n  ,name VARCHAR(20)\n  ,PRIMARY KEY(id)\n )". No trailing
		// semicolon is added.
		StringBuilder sb = new StringBuilder();
		//create から ( まで
		sb.append("CREATE TABLE ").append(mmdModel.tableName).append(lineSep);
		sb.append(" (");
		MmdField mmdField;
		for (int i = 0; i < mmdModel.getFieldCount(); i++) {
			mmdField = mmdModel.getField(i);
			//filed部
			if (i == 0) {
				sb.append(" ");
			} else {
				sb.append("  ,");
			}
			sb.append(createColumnPhrase(mmdField)).append(lineSep);
		}

		// Key columns are listed in indexElementList order, which getPrimaryKey fills by KEY_SEQ.
		MmdKey primaryKey = mmdModel.getPrimaryKey();
		if (primaryKey != null) {
			// primaryKey部 PRIMARY KEY(id)　みたいな定義のSQL
			sb.append("  ,PRIMARY KEY(");
			for (int i = 0; i < primaryKey.indexElementList.size(); i++) {
				MmdIndexElement indexElement = primaryKey.indexElementList.get(i);
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(indexElement.columnName);
			}
			sb.append(")").append(lineSep);
		}

		sb.append(" )");

		return sb;
	}

	/**
	 * mmdModelをもとに、テーブル生成時のデータSQL文生成。<br/>
	 * ただしテーブル生成時のデータなのでフィールド情報などが削られる。
	 * @param mmdModel メタデータ
	 * @return 生成SQL
	 * @exception Exception
	 */
	public StringBuilder createCreateTableQuery(MmdModel mmdModel) throws Exception {
		// Uses the line separator held in BcStringUtil.lineSeparator.
		return createCreateTableQuery(mmdModel, BcStringUtil.lineSeparator);
	}

	/**
	 * mmdFieldをもとに、DB列生成初期化データを生成。
	 * @param mmdField フィールド
	 * @return 生成データ
	 * @exception Exception
	 */
	public StringBuilder createColumnPhrase(MmdField mmdField) throws Exception {
		// Produces "name type", for example "price DECIMAL(10, 2) NOT NULL". The type part and NOT
		// NULL both come from toDataType.
		StringBuilder sb = new StringBuilder();
		sb.append(mmdField.columnName).append(" ");
		StringBuilder dataType = toDataType(mmdField);
		sb.append(dataType);
		return sb;
	}

	/**
	 * mmdFieldをもとに、DB列データ型ステートメントを生成。
	 * @param mmdField フィールド
	 * @return 生成データ
	 * @exception Exception
	 */
	public StringBuilder toDataType(MmdField mmdField) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Several JDBC codes share one DDL type here: REAL and FLOAT use type_REAL, BINARY and
		// VARBINARY use type_BINARY, BLOB and LONGVARBINARY use type_BLOB. Any code not listed
		// throws.
		switch (mmdField.sqlType) {
		case Types.INTEGER:
			sb.append(type_INTEGER());
			break;
		case Types.SMALLINT:
			sb.append(type_SMALLINT());
			break;
		case Types.TINYINT:
			sb.append(type_TINYINT());
			break;
		case Types.BIGINT:
			sb.append(type_BIGINT());
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			BcCommonUtil.confirmation();

			// dataSize is the column's precision (all digits), for example dataSize 10 and
			// decimalPosition 2 give DECIMAL(10, 2).
			String tmpStr = type_DECIMAL(mmdField.dataSize, mmdField.decimalPosition);
			sb.append(tmpStr);
			break;
		case Types.REAL:
		case Types.FLOAT:
			sb.append(type_REAL());
			break;
		case Types.DOUBLE:
			sb.append(type_DOUBLE());
			break;
		case Types.BIT:
			sb.append(type_BIT());
			break;
		case Types.BOOLEAN:
			sb.append(type_BOOLEAN());
			break;
		case Types.CHAR:
			sb.append(type_CHAR(mmdField.dataSize));
			break;
		case Types.VARCHAR:
			sb.append(type_VARCHAR(mmdField.dataSize));
			break;
		case Types.LONGVARCHAR:
			sb.append(type_LONGVARCHAR());
			break;
		case Types.CLOB:
			sb.append(type_CLOB());
			break;
		case Types.DATE:
			sb.append(type_DATE());
			break;
		case Types.TIME:
			sb.append(type_TIME());
			break;
		case Types.TIMESTAMP:
			sb.append(type_TIMESTAMP());
			break;
		case Types.BINARY:
		case Types.VARBINARY:
			sb.append(type_BINARY());
			break;
		case Types.BLOB:
		case Types.LONGVARBINARY:
			sb.append(type_BLOB());
			break;
		default:
			throw new Exception(new StringBuilder("not supported jdbc type:").append(mmdField.sqlType).toString());
		}
		// Any nullable value other than 1 adds NOT NULL, so only an explicit 1 produces a nullable
		// column.
		if (mmdField.nullable != 1) {
			sb.append(" NOT NULL");
		}

		return sb;
	}

	/**
	 * mmdModelをもとに、テーブル生成。
	 * @param sqlCon DB接続
	 * @param mmdModel メタデータ
	 * @param logger ログ出力
	 * @return 処理件数
	 * @exception Exception
	 */
	public int createTable(SqlConnection sqlCon, MmdModel mmdModel, BcLogger logger) throws Exception {
		// Runs CREATE TABLE, then one CREATE INDEX per indexMap entry on the same statement. The
		// value returned is the count from the last index statement, or 0 when there are no
		// indexes. The statement is closed in finally even when one of the statements fails.
		StringBuilder query = createCreateTableQuery(mmdModel);
		logger.info(new StringBuilder("query=").append(query).toString());
		int cnt = 0;
		SqlStatement stmt = sqlCon.createStatement();
		try {
			// The table must exist before its indexes can be created, so this runs first; a
			// failure here means no index is attempted.
			stmt.executeUpdate(query);
			//mdmModelからIndeX作成。
			for (Map.Entry<String, MmdKey> mapEntry: mmdModel.indexMap.entrySet()) {
				MmdKey mmdKey = mapEntry.getValue();
				query = createCreateIndexQuery(mmdModel, mmdKey);
				logger.info(new StringBuilder("query=").append(query).toString());
				cnt = stmt.executeUpdate(query);
			}
			return cnt;
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}

	/**
	 * テーブル削除。
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @return 処理件数
	 * @exception Exception
	 */
	public int dropTable(SqlConnection sqlCon, CharSequence tableName) throws Exception {
		// The drop, truncate, alter and delete helpers append names verbatim, log the text and run
		// it through SqlUtil.executeUpdate.
		String query = new StringBuilder("DROP TABLE ").append(tableName).toString();
		getLogger().info(new StringBuilder("query=").append(query).toString());
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * mmdModelをもとに、index作成文をSB保存して返す。
	 * @param mmdModel モデル
	 * @param mmdKey mmdIndexの詳細。
	 * @return 生成SQL
	 * @exception Exception
	 */
	public StringBuilder createCreateIndexQuery(MmdModel mmdModel, MmdKey mmdKey) throws Exception {
		StringBuilder sb = new StringBuilder();
		// For example, a unique key ix_a on t with columns a and b gives "CREATE UNIQUE INDEX ix_a
		// ON t( a, b );". Columns follow indexElementList order, and a semicolon is always
		// appended.
		if (mmdKey.isUnique) {
			sb.append("CREATE UNIQUE INDEX ");
		} else {
			sb.append("CREATE INDEX ");
		}

		sb.append(mmdKey.name).append(" ON ").append(mmdModel.tableName).append("(");
		MmdIndexElement indexElement;
		for (int i = 0; i < mmdKey.indexElementList.size(); i++) {
			indexElement = mmdKey.indexElementList.get(i);
			//filed部
			if (i == 0) {
				sb.append(" ");
			} else {
				sb.append(", ");
			}
			sb.append(indexElement.columnName);
		}

		sb.append(" )");
		sb.append(";");
		return sb;
	}

	/**
	 * mmdModelをもとに、index作成。
	 * @param sqlCon DB接続
	 * @param mmdModel メタデータ
	 * @param mmdKey mmdIndexの詳細。
	 * @return 処理件数
	 * @exception Exception
	 */
	public int createIndex(SqlConnection sqlCon, MmdModel mmdModel, MmdKey mmdKey) throws Exception {
		StringBuilder query = createCreateIndexQuery(mmdModel, mmdKey);
		// The statement text is not logged here, unlike the other DDL helpers.
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * index削除
	 * @param sqlCon DB接続
	 * @param tableName 表名称
	 * @param indexName Index名称
	 * @return 処理件数
	 * @exception Exception
	 */
	public int dropIndex(SqlConnection sqlCon, CharSequence tableName, CharSequence indexName) throws Exception {
		// Produces "DROP INDEX name ON table"; a dialect whose syntax differs overrides this
		// method.
		String query = new StringBuilder("DROP INDEX ").append(indexName).append(" ON ").append(tableName).toString();
		getLogger().info(new StringBuilder("query=").append(query).toString());
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * カラムの追加
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @param columnName カラム名
	 * @param dataType データ型
	 * @return 処理件数
	 * @exception Exception
	 */
	public int addColumn(SqlConnection sqlCon, CharSequence tableName, CharSequence columnName, CharSequence dataType) throws Exception {
		// dataType is inserted verbatim, for example the output of toDataType or a type_* hook.
		String query = new StringBuilder("ALTER TABLE ").append(tableName).append(" ADD COLUMN ").append(columnName).append(" ").append(dataType).toString();
		getLogger().info(new StringBuilder("query=").append(query).toString());
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * カラムの削除
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @param columnName カラム名
	 * @return 処理件数
	 * @exception Exception
	 */
	public int dropColumn(SqlConnection sqlCon, CharSequence tableName, CharSequence columnName) throws Exception {
		String query = new StringBuilder("ALTER TABLE ").append(tableName).append(" DROP COLUMN ").append(columnName).toString();
		getLogger().info(new StringBuilder("query=").append(query).toString());
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * create view viewName as [query]を生成
	 * @param viewName ビュー名
	 * @param query クエリ
	 * @return
	 * @exception Exception
	 */
	public StringBuilder createCreateViewQuery(CharSequence viewName, CharSequence query) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The view query is appended as given, so any SELECT text, including one from
		// buildSelectQuery, can be used.
		sb.append("CREATE VIEW ").append(viewName).append(" AS ").append(query);
		return sb;
	}

	/**
	 * create view viewName as [query]を実行
	 * @param sqlCon DB接続
	 * @param viewName ビュー名
	 * @param viewQuery クエリ
	 * @return 処理件数
	 * @exception Exception
	 */
	public int createView(SqlConnection sqlCon, CharSequence viewName, CharSequence viewQuery) throws Exception {
		StringBuilder query = createCreateViewQuery(viewName, viewQuery);
		getLogger().info(new StringBuilder("query=").append(query).toString());
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * drop viewName
	 * @param sqlCon DB接続
	 * @param viewName ビュー名
	 * @return 処理件数
	 * @exception Exception
	 */
	public int dropView(SqlConnection sqlCon, CharSequence viewName) throws Exception {
		String query = new StringBuilder("DROP VIEW ").append(viewName).toString();
		getLogger().info(new StringBuilder("query=").append(query).toString());
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * ビュー・テーブルドロップ。
	 * @param sqlCon DB接続
	 * @param namePattern ビュー・テーブルの正規表現。空の場合は全て
	 * @return Dropした名称リスト
	 * @exception Exception
	 */
	public List<String> dropViewAndTableByPattern(SqlConnection sqlCon, CharSequence namePattern) throws Exception {
		// Views are dropped before tables, so a view that uses a table is removed before the table
		// is. The pattern must match the whole name: "tmp_.*" drops tmp_a but not my_tmp_a. An
		// empty pattern drops every listed view and table. Names are returned in drop order, and a
		// failing drop throws after the earlier drops have already run.
		List<String> nameList = new ArrayList<>();
		Pattern pattern = null;
		if (!BcStringUtil.isEmpty(namePattern)) {
			pattern = Pattern.compile(namePattern.toString());
		}

		List<String> viewNameList = getViewNameList(sqlCon);
		for (int i = 0; i < viewNameList.size(); i++) {
			String viewName = viewNameList.get(i);
			boolean doDrop = false;
			if (pattern != null) {
				Matcher matcher = pattern.matcher(viewName);
				// matches() is used, not find(), so the pattern must cover the whole name.
				doDrop = matcher.matches();
			} else {
				doDrop = true;
			}
			if (doDrop) {
				dropView(sqlCon, viewName);
				nameList.add(viewName);
			}
		}

		// Only type "TABLE" entries that isSystemTable keeps are candidates, so system tables are
		// never dropped here.
		List<String> tableNameList = getTableNameList(sqlCon);
		for (int i = 0; i < tableNameList.size(); i++) {
			String tableName = tableNameList.get(i);

			boolean doDrop = false;

			if (pattern != null) {
				Matcher matcher = pattern.matcher(tableName);
				doDrop = matcher.matches();
			} else {
				doDrop = true;
			}
			if (doDrop) {
				dropTable(sqlCon, tableName);
				nameList.add(tableName);
			}
		}

		return nameList;
	}

	/**
	 * ファンクション削除
	 * @param sqlCon DB接続
	 * @param functionName ファンクション名
	 * @return 処理件数
	 * @exception Exception
	 */
	public int dropFunction(SqlConnection sqlCon, CharSequence functionName) throws Exception {
		// functionName goes in verbatim, so an argument list can be part of it when the database
		// requires one.
		String query = new StringBuilder("DROP FUNCTION ").append(functionName).toString();
		getLogger().info(query);
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * truncate
	 * @param sqlCon
	 * @param tableName
	 * @return 処理件数
	 * @exception Exception
	 */
	public int truncateTable(SqlConnection sqlCon, CharSequence tableName) throws Exception {
		// Logs the bare query text, then executes it.
		String query = new StringBuilder("TRUNCATE TABLE ").append(tableName).toString();
		getLogger().info(query);
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * truncate
	 * @param sqlCon
	 * @param tableNames
	 */
	public void truncateTables(SqlConnection sqlCon, final String... tableNames) throws Exception {
		// Tables are truncated one by one in argument order; the first failure stops the loop and
		// leaves the earlier tables truncated.
		for (int i = 0; i < tableNames.length; i++) {
			truncateTable(sqlCon, tableNames[i]);
		}
	}

	/**
	 * delete all row
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @return 処理件数
	 * @exception Exception
	 */
	public int deleteAllRow(SqlConnection sqlCon, CharSequence tableName) throws Exception {
		// No WHERE clause, so every row goes. The count returned is the row count the driver
		// reports.
		String query = new StringBuilder("DELETE FROM ").append(tableName).toString();
		getLogger().info(query);
		return SqlUtil.executeUpdate(sqlCon, query);
	}

	/**
	 * TABLEが存在するかどうか調べる。
	 * @param sqlCon DB接続
	 * @param tableName 表名称
	 * @return true=存在する
	 * @exception Exception
	 */
	public boolean existTable(SqlConnection sqlCon, CharSequence tableName) throws Exception {
		// Every table of the current catalog and schema is compared with the given name, ignoring
		// case, and the loop stops at the first match.
		ResultSet rs = sqlCon.getMetaData().//
				getTables(sqlCon.getCatalog(),sqlCon.getSchema(),null,null);
		boolean bool = false;
		try {
			while (rs.next()) {
				String tableName2 = rs.getString("TABLE_NAME");
				if (tableName2.equalsIgnoreCase(tableName.toString())) {
					bool = true;
					break;
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			rs.close();
		}
		return bool;
	}

	/**
	 * Columnが存在するかどうか調べる。
	 * @param sqlCon DB接続
	 * @param tableName 表名称
	 * @param columnName カラム名称
	 * @return true=存在する
	 * @exception Exception
	 */
	public boolean existColumn(SqlConnection sqlCon, CharSequence tableName, CharSequence columnName) throws Exception {
		// The names are passed as given, as metadata patterns, with no case adjustment; any
		// returned row counts as existing.
		ResultSet rs = sqlCon.getMetaData().//
				getColumns(sqlCon.getCatalog(),sqlCon.getSchema(),tableName.toString(), columnName.toString());
		boolean resValue = false;
		try {
			if (rs.next()) {
				resValue = true;
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			rs.close();
		}
		return resValue;
	}

	/**
	 * INDEXが存在するかどうか調べる。
	 * @param sqlCon DB接続
	 * @param tableName 表名称
	 * @param indexName 索引名
	 * @return true=存在する
	 * @exception Exception
	 */
	public boolean existIndex(SqlConnection sqlCon, String tableName, String indexName) throws Exception {
		// Indexes of the given table are scanned and the name is compared ignoring case. Rows with
		// an empty INDEX_NAME are skipped.
		ResultSet rs = sqlCon.getMetaData().//
				getIndexInfo(sqlCon.getCatalog(),sqlCon.getSchema(),tableName, false, false);
		boolean bool = false;
		try {
			while (rs.next()) {
				// Every column is read and logged at debug level; only the table name, index name,
				// position and column name are kept for the log line.
				rs.getString("TABLE_CAT");
				rs.getString("TABLE_SCHEM");
				String vTABLE_NAME = rs.getString("TABLE_NAME");
				rs.getBoolean("NON_UNIQUE");
				rs.getString("INDEX_QUALIFIER");
				String vINDEX_NAME = rs.getString("INDEX_NAME");
				rs.getShort("TYPE");
				short vORDINAL_POSITION = rs.getShort("ORDINAL_POSITION");
				String vCOLUMN_NAME = rs.getString("COLUMN_NAME");
				rs.getString("ASC_OR_DESC");
				this.getLogger().debug(new StringBuilder("tableName=").append(vTABLE_NAME). //
						append(" indexName=").append(vINDEX_NAME). //
						append(" ").append(vORDINAL_POSITION).
						append(" vCOLUMN_NAME=").append(vCOLUMN_NAME). //
						toString());
				rs.getInt("CARDINALITY");
				rs.getInt("PAGES");
				rs.getString("FILTER_CONDITION");
				if (!BcStringUtil.isEmpty(vINDEX_NAME)) {
					if (vINDEX_NAME.equalsIgnoreCase(indexName)) {
						bool = true;
						break;
					}
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			rs.close();
		}
		return bool;
	}

	/**
	 * INDEXが存在するかどうか調べる。
	 * @param sqlCon DB接続
	 * @param indexName 索引名
	 * @return true=存在する
	 * @exception Exception
	 */
	public boolean existIndex(SqlConnection sqlCon, String indexName) throws Exception {
		// Calls the three-argument form once per table from getTableNameList until one reports the
		// index, so the cost grows with the number of tables.
		boolean bool = false;
		List<String> tableNameList = this.getTableNameList(sqlCon);
		for (int i = 0; i < tableNameList.size(); i++) {
			String tableName = tableNameList.get(i);
			bool = existIndex(sqlCon, tableName, indexName);
			if (bool) {
				break;
			}
		}
		return bool;
	}

	/**
	 * WehereElementを条件列に変換。
	 * @param whereElementCollection Where条件のリスト
	 * @param lineSep SQLの改行文字列
	 * @return 条件列
	 * @exception Exception
	 */
	public StringBuilder buildWhereClause(Collection<SqlWhereElement> whereElementCollection, CharSequence lineSep) throws Exception {
		// Elements with an empty formula are skipped. Each later element's logical operator is put
		// in front of it, so the first element's operator is never printed. For example, (AND,
		// a=1) and (OR, b=2) with lineSep "\n" give "a=1\n OR b=2". An empty collection gives an
		// empty builder.
		StringBuilder sb = new StringBuilder();
		for (SqlWhereElement whereElement : whereElementCollection) {
			if (BcStringUtil.isEmpty(whereElement.getFormula())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(lineSep);
				sb.append(" ").append(whereElement.getLogical()).append(" ");
			}
			sb.append(whereElement.getFormula());
		}
		return sb;
	}

	/**
	 * WehereElementを条件列に変換。
	 * @param whereElementList Where条件のリスト
	 * @return 条件列
	 * @exception Exception
	 */
	public StringBuilder buildWhereClause(List<SqlWhereElement> whereElementList) throws Exception {
		return buildWhereClause(whereElementList, BcStringUtil.lineSeparator);
	}

	/**
	 * クエリに取得件数の制限を付ける。
	 * @param srcQuery 元クエリ
	 * @param limit 取得レコード件数
	 * @param offset オフセット(0はじまり)。
	 * @return
	 * @exception Exception
	 */
	public abstract StringBuilder setLimit(CharSequence srcQuery, int limit, int offset) throws Exception ;

	/**
	 * クエリに取得件数の制限を付ける。オフセットは0。
	 * @param srcQuery 元クエリ
	 * @param limit 取得レコード件数
	 * @return
	 * @exception Exception
	 */
	public StringBuilder setLimit(CharSequence srcQuery, int limit) throws Exception {
		// Offset 0 means start at the first row.
		return setLimit(srcQuery, limit, 0);
	}

	/**
	 * 文字数を整数に変換
	 * @param columnName カラム名
	 * @param length 文字数
	 * @return 整数値
	 * @exception Exception
	 */
	public StringBuilder toNumber(CharSequence columnName, int length) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Produces "CONVERT(column, INT)"; the length argument does not enter the text.
		sb.append("CONVERT(").append(columnName).append(", INT)");
		return sb;
	}

	/**
	 * Where句で条件マージ
	 * @param condition1 オリジナル
	 * @param logical 論理演算子(AND, OR)の文字列
	 * @param condition2 追加条件
	 * @exception Exception
	 */
	public void margeCondition(StringBuilder condition1, CharSequence logical, CharSequence condition2) throws Exception {
		// A null or empty condition2 leaves condition1 unchanged. The operator is added only when
		// condition1 already has text. For example, "" plus a=1 gives "a=1", and adding b=2 with
		// AND then gives "a=1 AND b=2".
		if (condition2 == null) {
			return;
		}
		if (BcStringUtil.isEmpty(condition2.toString())) {
			return;
		}

		if (!BcStringUtil.isEmpty(condition1)) {
			condition1.append(" ").append(logical).append(" ");
		}

		condition1.append(condition2);
	}

	/**
	 * 比較演算子で 等しいかどうか
	 * @param operator
	 * @return
	 */
	public boolean isOperatorEquals(String operator) {
		// Surrounding blanks are trimmed first, so " = " also counts as equality.
		return (operator.trim().equals("="));
	}

	/**
	 * NULLと返す。
	 * @return
	 */
	public String isNull() {
		// The NULL-test builders use this text and isNotNull, so a dialect can change the keyword
		// case in one place.
		return "Is NULL";
	}

	/**
	 * NOT NULLと返す。
	 * @return
	 */
	public String isNotNull() {
		return "Is Not NULL";
	}

	/**
	 * DBアクセス用に値を文字列に変換。
	 * @param operator 比較演算子
	 * @param value カラム名または値
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public String toCondition(String operator, Object value) throws Exception {
		// A null value becomes " Is NULL" for "=" and " Is Not NULL" for any other operator, so
		// "<" with null also gives " Is Not NULL". A Number is written unquoted ("=" with 5 gives
		// "=5"); text is escaped and quoted. Anything else goes through toSet, so a Calendar
		// becomes a formatted literal.
		if (value == null) {
			if (isOperatorEquals(operator)) {
				return new StringBuilder(" ").append(isNull()).toString();
			} else {
				return new StringBuilder(" ").append(isNotNull()).toString();
			}
		}
		Class valueClass = value.getClass();
		if (Number.class.isAssignableFrom(valueClass)) {
			return toCondition_number(operator, (Number)value);
		} else if (CharSequence.class.isAssignableFrom(valueClass)) {
			return toCondition_string(operator, (CharSequence)value);
		}
		return new StringBuilder().append(operator).append(this.toSet(value)).toString();
	}

	/**
	 * DBアクセス用に値を文字列に変換。
	 * @param operator 比較演算子
	 * @param value カラム名または値
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public String toCondition_string(String operator, CharSequence value) throws Exception {
		if (value != null) {
			// The operator is written directly before the quoted literal, so the caller supplies
			// any spacing, as in " >= ".
			return new StringBuilder().append(operator).append(this.toSet(value)).toString();
		}
		if (isOperatorEquals(operator)) {
			return new StringBuilder(" ").append(isNull()).toString();
		} else {
			return new StringBuilder(" ").append(isNotNull()).toString();
		}
	}

	/**
	 * DBアクセス用に値を文字列に変換。
	 * @param patternMatch パターンマッチ
	 * @param isEquals true:等号 false:不等号
	 * @param value カラム名または値
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public String toCondition_string(SqlConstants.PatternMatch patternMatch, boolean isEquals, CharSequence value) throws Exception {
		// exactMatch gives "=" or "<>" followed by the quoted literal. Every other mode goes to
		// toPatternMatch, whose result is a LIKE clause. A null value gives the NULL test chosen
		// by isEquals.
		if (value != null) {
			if (SqlConstants.PatternMatch.exactMatch == patternMatch) {
				if (isEquals) {
					return new StringBuilder("=").append(this.toSet(value)).toString();
				} else {
					return new StringBuilder("<>").append(this.toSet(value)).toString();
				}
			} else {
				return toPatternMatch(patternMatch, value);
			}
		}
		if (isEquals) {
			return new StringBuilder(" ").append(isNull()).toString();
		} else {
			return new StringBuilder(" ").append(isNotNull()).toString();
		}
	}

	/**
	 * DBアクセス用に値を文字列に変換。
	 * @param operator 比較演算子
	 * @param number 値
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public String toCondition_number(String operator, Number number) throws Exception {
		// The number is written unquoted after the operator; the null handling is the same as in
		// toCondition.
		if (number != null) {
			return new StringBuilder().append(operator).append(number.toString()).toString();
		}
		if (isOperatorEquals(operator)) {
			return new StringBuilder(" ").append(isNull()).toString();
		} else {
			return new StringBuilder(" ").append(isNotNull()).toString();
		}
	}

	/**
	 * columnName1 <= value AND columnName2 >= value の条件を生成
	 * @param columnName1 開始カラム
	 * @param columnName2 終了カラム
	 * @param value 値
	 * @param isNumber true=数値(クォートしない)
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public StringBuilder toCondition_between1(CharSequence columnName1, CharSequence columnName2, Object value, boolean isNumber) throws Exception {
		// The same literal is used on both sides. It is value.toString() when isNumber is set,
		// otherwise the escaped text passed through singleQuotation. For example, ("s", "e", 5,
		// true) gives "(s <= 5 AND e >= 5)".
		StringBuilder sb = new StringBuilder();
		String tmpStr = null;
		if (isNumber) {
			tmpStr = value.toString();
		} else {
			tmpStr = BcStringUtil.singleQuotation(escapEncode(value.toString())).toString();
		}

		sb.append(new StringBuilder("(").append(columnName1).append(" <= ").append(tmpStr).append(" AND ").append(columnName2).append(" >= ").append(tmpStr).append(")").toString());
		return sb;
	}

	/**
	 *  number1, number2のnot null 保存状況に応じてWhere clauseを構築。
	 * @param columnName
	 * @param number1 下限
	 * @param number2 上限
	 * @return
	 * @throws Exception
	 */
	public StringBuilder toCondition_between_number(CharSequence columnName, Object number1, Object number2) throws Exception {
		// Each bound is optional. For example, (price, 10, null) gives "price >= 10", and (price,
		// 10, 20) gives "price >= 10 AND price <= 20" with no parentheses; both null give an empty
		// builder.
		StringBuilder sb = new StringBuilder();

		if (number1 != null) {
			margeCondition(sb, "AND", columnName + " >= " + number1);
		}

		if (number2 != null) {
			margeCondition(sb, "AND", columnName + " <= " + number2);
		}
		return sb;
	}

	/**
	 *  str1, str2のnot null 保存状況に応じてWhere clauseを構築。
	 * @param columnName
	 * @param str1 文字列
	 * @param str2 文字列
	 * @return
	 * @throws Exception
	 */
	public StringBuilder toCondition_between_string(CharSequence columnName, CharSequence str1, CharSequence str2) throws Exception {
		// An empty bound is skipped. Each present bound is escaped and quoted by
		// toCondition_string and joined with AND by margeCondition.
		StringBuilder sb = new StringBuilder();

		if (!BcStringUtil.isEmpty(str1)) {
			margeCondition(sb, "AND", columnName + toCondition_string(" >= ", str1));
		}

		if (!BcStringUtil.isEmpty(str2)) {
			margeCondition(sb, "AND", columnName + toCondition_string(" <= ", str2));
		}
		return sb;
	}

	/**
	 * DBアクセス用にTimestamp型値を文字列に変換。
	 * @param calendar Timestamp値
	 * @return
	 */
	public String toCondition_timestamp(Calendar calendar) {
		// The value is formatted with getTimestampFormatForCondition and then quoted; the datetime
		// and date variants differ only in the pattern getter.
		String tmpStr = BcTimeUtil.toString(calendar, this.getTimestampFormatForCondition());
		return BcStringUtil.singleQuotation(tmpStr).toString();
	}

	/**
	 * DBアクセス用にDateTime型値を文字列に変換。
	 * @param calendar DateTime値
	 * @return
	 */
	public String toCondition_datetime(Calendar calendar) {
		String tmpStr = BcTimeUtil.toString(calendar, this.getDateTimeFormatForCondition());
		return BcStringUtil.singleQuotation(tmpStr).toString();
	}

	/**
	 * DBアクセス用に日付型値を文字列に変換。
	 * @param calendar 日付値
	 * @return
	 */
	public String toCondition_date(Calendar calendar) {
		String tmpStr = BcTimeUtil.toString(calendar, this.getDateFormatForCondition());
		return BcStringUtil.singleQuotation(tmpStr).toString();
	}

	/**
	 * DBアクセス用にTimestamp型値を文字列に変換。
	 * @param columnName 日付行
	 * @param calendar Timestamp値
	 * @return text
	 * @exception Exception
	 */
	public String toCondition_timestamp(CharSequence columnName, Calendar calendar) throws Exception {
		// A null calendar becomes "column Is NULL", so this never compares against a NULL literal.
		if (calendar != null) {
			return //
				columnName + "=" +  toCondition_timestamp(calendar);
		} else {
			return //
				columnName + " " + isNull();
		}
	}

	/**
	 * DBアクセス用にDate型値を文字列に変換。
	 * @param columnName 日付行
	 * @param calendar 日付値
	 * @return text
	 * @exception Exception
	 */
	public String toCondition_date(CharSequence columnName, Calendar calendar) throws Exception {
		if (calendar != null) {
			return //
				columnName + "=" +  toCondition_date(calendar);
		} else {
			return //
				columnName + " " + isNull();
		}
	}

	/**
	 *  datetime1, datetime2のnot null 保存状況に応じてWhere clauseを構築。
	 * @param columnName
	 * @param datetime1 日時
	 * @param datetime2 日時
	 * @return
	 * @throws Exception
	 */
	public StringBuilder toCondition_period_datetime(CharSequence columnName, Calendar datetime1, Calendar datetime2) throws Exception {
		// Both ends are inclusive and the result is wrapped in parentheses. For example, (t,
		// start, null) gives "(t >= 'start')". Both null return an empty builder without
		// parentheses.
		StringBuilder sb = new StringBuilder();
		if (datetime1 == null && datetime2 == null) {
			return sb;
		}

		if (datetime1 != null) {
			sb.append(columnName + " >= " +  toCondition_datetime(datetime1));
		}
		if (datetime2 != null) {
			if (datetime1 != null) {
				sb.append(" AND ");
				sb.append(columnName + " <= " +  toCondition_datetime(datetime2));
			} else {
				sb.append(columnName + " <= " +  toCondition_datetime(datetime2));
			}
		}
		sb.insert(0, "(");
		sb.append(")");

		return sb;
	}

	/**
	 *  date1, date2のnot null 保存状況に応じてWhere clauseを構築。
	 * @param columnName
	 * @param date1 日付
	 * @param date2 日付
	 * @return
	 * @throws Exception
	 */
	public StringBuilder toCondition_period_date(CharSequence columnName, Calendar date1, Calendar date2) throws Exception {
		// The caller's calendars are cloned, so they are not changed. The start is set to 00:00 of
		// its day. The end becomes 00:00 of the following day and is compared with "<", so every
		// time on the end day is included. For example, start day D at 15:30 and end day E give
		// col >= D 00:00 AND col < E+1 00:00.
		StringBuilder sb = new StringBuilder();
		if (date1 == null && date2 == null) {
			return sb;
		}

		if (date1 != null) {
			Calendar tmpCalendar1 = (Calendar) date1.clone();
			BcTimeUtil.initTimeField(tmpCalendar1);
			sb.append(columnName + " >= " +  toCondition_datetime(tmpCalendar1));
		}
		if (date2 != null) {
			Calendar tmpCalendar2 = (Calendar) date2.clone();
			tmpCalendar2.add(Calendar.DATE, 1);
			BcTimeUtil.initTimeField(tmpCalendar2);

			if (date1 != null) {
				sb.append(" AND ");
			}

			// 日付なので翌日0時未満
			sb.append(columnName + " < " +  toCondition_datetime(tmpCalendar2));
		}

		sb.insert(0, "(");
		sb.append(")");

		return sb;
	}

	/**
	 *  date1, date2のnot null 保存状況に応じてWhere clauseを構築。
	 * @param columnName
	 * @param yyyyMMdd1 日付
	 * @param yyyyMMdd2 日付
	 * @return
	 * @throws Exception
	 */
	public StringBuilder toCondition_period_date(CharSequence columnName, int yyyyMMdd1, int yyyyMMdd2) throws Exception {
		// The int days are turned into calendars by BcTimeUtil.toCalendar and then follow the
		// Calendar overload's rules.
		Calendar calendar1 = BcTimeUtil.toCalendar(yyyyMMdd1);
		Calendar calendar2 = BcTimeUtil.toCalendar(yyyyMMdd2);

		return toCondition_period_date(columnName, calendar1, calendar2);
	}

	/**
	 * columnName1～columnName2の期間とcalendar1～calendar2の期間の条件を生成
	 * @param columnName1 カラム名
	 * @param columnName2 カラム名
	 * @param calendar1 日付
	 * @param calendar2 日付
	 * @param termMode ターム種類
	 * @param nullable nullが有効な場合true
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public StringBuilder toCondition_period_date(CharSequence columnName1, CharSequence columnName2, Calendar calendar1, Calendar calendar2, int termMode, boolean nullable) throws Exception {
		// Both calendars null give an empty builder. Otherwise the branch result is always wrapped
		// in one more pair of parentheses at the end.
		StringBuilder sb = new StringBuilder();
		if (calendar1 == null && calendar2 == null) {
			return sb;
		}

		switch(termMode) {
		// カラム1、カラム2の両方が期間内
		case TERM_MODE_2:
			// Each column must fall inside the period on its own, using the day rounding of the
			// single-column overload.
			sb.append("(");
			sb.append(toCondition_period_date(columnName1, calendar1, calendar2));
			sb.append(" AND ").append(toCondition_period_date(columnName2, calendar1, calendar2));
			sb.append(")");
			break;

		// ターム包含。カラム1が始まりで、カラム2で終わる。
		case TERM_MODE_3:
			// Both calendars are cloned without a null check, so this mode needs both. It requires
			// the stored start on or after the first day and the stored end before midnight after
			// the last day, which means the stored range lies inside the requested days.
			Calendar calendar1Tmp = (Calendar) calendar1.clone();
			BcTimeUtil.initTimeField(calendar1Tmp);

			Calendar calendar2Tmp = (Calendar) calendar2.clone();
			//endCalendarをyyyyMMdd用にする時刻をclear(0)にする
			//(これをやらないと23:59:59以上のデータでヒットしない場合あり)
			calendar2Tmp.add(Calendar.DATE, 1);
			BcTimeUtil.initTimeField(calendar2Tmp);
			// columnName1 >= calendar1
			sb.append(columnName1 + " >= " + toCondition_datetime(calendar1Tmp));
			sb.append(" AND ");
			// columnName2 < endTmpCalendar(次の日付0時0分)
			sb.append(columnName2 + " < " + toCondition_datetime(calendar2Tmp));
			break;

		default:
			// With both ends given, the four OR terms cover every overlap: either stored column
			// lies in the period, or the period's start or end lies between the two columns. The
			// last two terms use toCondition_between_date, where nullable lets a NULL column stand
			// for an open end.
			sb.append(toCondition_period_date(columnName1, calendar1, calendar2));
			sb.append(" OR ");
			sb.append(toCondition_period_date(columnName2, calendar1, calendar2));
			sb.append(" OR ");

			sb.append(toCondition_between_date(columnName1, columnName2, calendar1, nullable));
			if (calendar1 != null && calendar2 != null) {
				sb.append(" OR ");
			}
			sb.append(toCondition_between_date(columnName1, columnName2, calendar2, nullable));
			break;
		}
		sb.insert(0, "(");
		sb.append(")");

		return sb;
	}

	/**
	 * columnName1～columnName2の期間とcalendar1～calendar2の期間の重なり条件を生成
	 * @param columnName1 カラム名
	 * @param columnName2 カラム名
	 * @param calendar1 日付
	 * @param calendar2 日付
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public StringBuilder toCondition_period_date(
			CharSequence columnName1, CharSequence columnName2,
			Calendar calendar1, Calendar calendar2) throws Exception {
		// Default mode is overlap (TERM_MODE_1), and NULL columns count as open ends.
		return toCondition_period_date(columnName1, columnName2, calendar1, calendar2, TERM_MODE_1, true);
	}

	/**
	 *  dateTime1, dateTime2の期間条件
	 * @param columnName1 カラム名
	 * @param dateTime1 開始日時
	 * @param dateTime2 終了日時
	 * @return 条件ステートメント
	 * @throws Exception
	 */
	public StringBuilder toCondition_period_yyyyMMddHHmm(
			CharSequence columnName1,
			long dateTime1, long dateTime2) throws Exception {
		// The numbers are compared as plain integers, and a bound of zero or less is left out. For
		// example, (t, 0, X) gives "(t<=X)"; with both bounds left out the result is empty,
		// without parentheses.
		StringBuilder sb = new StringBuilder();
		if (dateTime1 > 0) {
			sb.append(columnName1 + ">=" + dateTime1);
		}
		if (dateTime2 > 0) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			sb.append(columnName1 + "<=" + dateTime2);
		}

		if (sb.length() > 0) {
			sb.insert(0, "(");
			sb.append(")");
		}

		return sb;
	}

	/**
	 *  date1, date2の期間条件
	 * @param columnName1 カラム名
	 * @param columnName2 カラム名
	 * @param date1 開始日付
	 * @param date2 終了日付
	 * @param termMode ターム種類
	 * @return 条件ステートメント
	 * @throws Exception
	 */
	public StringBuilder toCondition_period_yyyyMMddHHmm(
			CharSequence columnName1, CharSequence columnName2,
			Long date1, Long date2, int termMode) throws Exception {
		StringBuilder sb = new StringBuilder();
		if ((date1 == null || date1 <= 0) && (date2 == null || date2 <= 0)) {
			return sb;
		}
		// In this overload TERM_MODE_3 requires column1 <= date1 and column2 >= date2, so the
		// stored range must contain the requested one. That is the reverse of the Calendar
		// overload's TERM_MODE_3.
		switch (termMode) {
		case TERM_MODE_2:
			sb.append("(");
			sb.append(columnName1 + ">=" + date1 + " AND "
					+ columnName1 + "<=" + date2);
			sb.append(" AND ");
			sb.append(columnName2 + ">=" + date1 + " AND "
					+ columnName2 + "<=" + date2);
			sb.append(")");
			break;
		case TERM_MODE_3:
			sb.append("(");
			sb.append(columnName1 + "<=" + date1 + " AND " + columnName2 + ">=" + date2);
			sb.append(")");
			break;
		default:
		// The default branch treats 0 in column2 as an open end. With start S and end E both
		// positive: (c1<=S AND (c2>=S OR c2=0)) OR (c1>=S AND c1<=E) OR (c2>=S AND c2<=E). With
		// only S: the first term OR (c1>=S AND c2=0). With only E: (c1<=E) AND (c2<=E OR c2=0).
		if (date1 != null && date1 > 0) {
			sb.append("(" + columnName1 + "<=" + date1
					+ " AND (" + columnName2 + ">=" + date1
					+ " OR " + columnName2 + "=" + 0 + "))");
			if (date2 != null && date2 > 0) {
				sb.append(" OR ");
				sb.append("(" + columnName1 + ">=" + date1
						+ " AND " + columnName1 + "<=" + date2 + ")");
				sb.append(" OR ");
				sb.append("(" + columnName2 + ">=" + date1
						+ " AND " + columnName2 + "<=" + date2 + ")");

			} else {
				sb.append(" OR ");
				sb.append("(" + columnName1 + ">=" + date1
						+ " AND " + columnName2 + "=" + 0 + ")");
			}
		} else if (date2 != null && date2 > 0) {
			sb.append("(" + columnName1 + "<=" + date2 + ")");
			sb.append(" AND ");
			sb.append("(" + columnName2 + "<=" + date2
					+ " OR " + columnName2 + "=" + 0 + ")");
		}
		}
		sb.insert(0, "(");
		sb.append(")");

		return sb;
	}

	/**
	 *  date1, date2の期間条件
	 * @param columnName1 カラム名
	 * @param columnName2 カラム名
	 * @param date1 開始日付
	 * @param date2 終了日付
	 * @param termMode ターム種類
	 * @return 条件ステートメント
	 * @throws Exception
	 */
	public StringBuilder toCondition_period_yyyyMMdd(
			CharSequence columnName1, CharSequence columnName2,
			int date1, int date2, int termMode) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (date1 <= 0 && date2 <= 0) {
			return sb;
		}
		// The mode branches build the same text as the Long overload, which also takes null for a
		// bound left out.
		switch (termMode) {
		case TERM_MODE_2:
			sb.append("(");
			sb.append(columnName1 + ">=" + date1 + " AND "
					+ columnName1 + "<=" + date2);
			sb.append(" AND ");
			sb.append(columnName2 + ">=" + date1 + " AND "
					+ columnName2 + "<=" + date2);
			sb.append(")");
			break;
		case TERM_MODE_3:
			sb.append("(");
			sb.append(columnName1 + "<=" + date1 + " AND " + columnName2 + ">=" + date2);
			sb.append(")");
			break;
		default:
		// The default branch builds the same overlap text as the Long overload, with 0 in column2
		// read as an open end.
		if (date1 > 0) {
			sb.append("(" + columnName1 + "<=" + date1
					+ " AND (" + columnName2 + ">=" + date1
					+ " OR " + columnName2 + "=" + 0 + "))");
			if (date2 > 0) {
				sb.append(" OR ");
				sb.append("(" + columnName1 + ">=" + date1
						+ " AND " + columnName1 + "<=" + date2 + ")");
				sb.append(" OR ");
				sb.append("(" + columnName2 + ">=" + date1
						+ " AND " + columnName2 + "<=" + date2 + ")");

			} else {
				sb.append(" OR ");
				sb.append("(" + columnName1 + ">=" + date1
						+ " AND " + columnName2 + "=" + 0 + ")");
			}
		} else if (date2 > 0) {
			sb.append("(" + columnName1 + "<=" + date2 + ")");
			sb.append(" AND ");
			sb.append("(" + columnName2 + "<=" + date2
					+ " OR " + columnName2 + "=" + 0 + ")");
		}
		}
		sb.insert(0, "(");
		sb.append(")");

		return sb;
	}

	/**
	 *  date1, date2の保存状況に応じてWhere clauseを構築。
	 * @param columnName カラム名
	 * @param date1 開始日付
	 * @param date2 終了日付
	 * @return 条件ステートメント
	 * @throws Exception
	 */
	public StringBuilder toCondition_period_yyyyMMdd(CharSequence columnName, int date1, int date2) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Both bounds zero or less give an empty builder. Equal bounds give "col = d" without
		// parentheses. Otherwise the present bounds are inclusive and wrapped in parentheses, for
		// example (d, X, 0) gives "(d >= X)".
		if (date1 <= 0 && date2 <= 0) {
			return sb;
		}

		if (date1 == date2) {
			sb.append(columnName + " = " + date1);
		} else {
			sb.insert(0, "(");
			if (date1 > 0) {
				sb.append(columnName + " >= " + date1);
			}
			if (date2 > 0) {
				if (date1 > 0) {
					sb.append(" AND ");
				}
				sb.append(columnName + " <= " + date2);
			}
			sb.append(")");
		}

		return sb;
	}

	/**
	 * columnName1～columnName2の期間とdate1～date2の期間が重なる条件式を発行
	 * @param columnName1 開始カラム名
	 * @param columnName2 終了カラム名
	 * @param date1 開始日付
	 * @param date2 終了日付
	 * @param isText true=カラムがテキスト型
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public StringBuilder periodOverlap_yyyyMMdd(CharSequence columnName1, CharSequence columnName2
			, int date1, int date2, boolean isText) throws Exception {
		StringBuilder sb = new StringBuilder();

		String date1wk = null;
		String date2wk = null;
		//暫定 yyyyMMddの8文字のテーブルのみ対応
		if (isText) {
			int length = 8;
			// For text columns each day is padded to 8 characters with leading zeros and quoted,
			// for example 1234 becomes "00001234" before quoting.
			date1wk = BcStringUtil.fillPrefix(Integer.valueOf(date1), length, '0');
			date1wk = BcStringUtil.singleQuotation(date1wk).toString();

			date2wk = BcStringUtil.fillPrefix(Integer.valueOf(date2), length, '0');
			date2wk =  BcStringUtil.singleQuotation(date2wk).toString();
		} else {
			date1wk = Integer.toString(date1);
			date2wk = Integer.toString(date2);

		}
		// Two ranges overlap when the stored start is on or before the requested end and the
		// stored end is on or after the requested start. With only a start, column1 >= start is
		// used; with only an end, column2 <= end; with neither, the result is empty.
		if (date1 > 0 && date2 > 0) {
			sb.append(new StringBuilder("(").append(columnName1)
					.append(" <= ").append(date2wk)
					.append(" AND ")
					.append(columnName2)
					.append(" >= ").append(date1wk).append(")").toString());
		} else if (date1 > 0 && date2 <= 0) {
			sb.append(columnName1 + " >= " + date1wk);
		} else if (date1 <= 0 && date2 > 0) {
			sb.append(columnName2 + " <= " + date2wk);
		}

		return sb;
	}

	/**
	 * columnName1～columnName2の期間とdate1～date2の期間が重なる条件式を発行
	 * @param columnName1 開始カラム名
	 * @param columnName2 終了カラム名
	 * @param date1 開始日付
	 * @param date2 終了日付
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public StringBuilder periodOverlap_yyyyMMdd(CharSequence columnName1, CharSequence columnName2, int date1, int date2) throws Exception {
		// Numeric columns: the days are written as plain integers without quotes.
		return periodOverlap_yyyyMMdd(columnName1, columnName2, date1, date2, false);
	}

	/**
	 * columnName1～columnName2の期間とdate1～date2の期間が重なる条件式を発行<br/>
	 *  dateがTEXT型の場合。この場合yyyyMMddの8文字のテキストのみ対応。
	 * @param columnName1 開始カラム名
	 * @param columnName2 終了カラム名
	 * @param date1 開始日付
	 * @param date2 終了日付
	 * @throws Exception
	 */
	public StringBuilder periodOverlap_yyyyMMdd_text(CharSequence columnName1, CharSequence columnName2, int date1, int date2) throws Exception {
		return periodOverlap_yyyyMMdd(columnName1, columnName2, date1, date2, true);
	}

	/**
	 * columnName1 <= calendar <= columnName2　のような場合の条件式を発行
	 * @param columnName1 開始カラム名
	 * @param columnName2 終了カラム名
	 * @param calendar 日時
	 * @param isNullable nullを許す場合true
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public StringBuilder toCondition_between_datetime(CharSequence columnName1, CharSequence columnName2, Calendar calendar, boolean isNullable) throws Exception {
		StringBuilder sb = new StringBuilder();
		// With isNullable set, a NULL column1 stands for an open start and a NULL column2 for an
		// open end. A row with both columns NULL matches none of the three terms. Without it, a
		// plain inclusive pair is built. Either way the result is wrapped in parentheses.
		if (isNullable) {
			/*
			 * (columnName1 Is Null and columnName2 >= calendar)
			 * or (columnName1 <= calendar and columnName2 Is Null)
			 * or ((columnName1 <= calendar) and (columnName2 >= calendar))
			 */
			sb.append("(");
			sb.append(columnName1 + " " + isNull());
			sb.append(" AND ");
			sb.append(columnName2 + " >= " + toCondition_datetime(calendar));
			sb.append(")");

			sb.append(" OR ");

			sb.append("(");
			sb.append(columnName1 + " <= " + toCondition_datetime(calendar));
			sb.append(" AND ");
			sb.append(columnName2 + " " + isNull());
			sb.append(")");

			sb.append(" OR ");

			sb.append("(");
			sb.append(columnName1 + " <= " + toCondition_datetime(calendar));
			sb.append(" AND ");
			sb.append(columnName2 + " >= " + toCondition_datetime(calendar));
			sb.append(")");


		} else {
			/*
			 * columnName1 <= calendar and columnName2 >= calendar
			 */
			sb.append(columnName1 + " <= " + toCondition_datetime(calendar));
			sb.append(" AND ");
			sb.append(columnName2 + " >= " + toCondition_datetime(calendar));
		}
		sb.insert(0, "(");
		sb.append(")");

		return sb;
	}

	/**
	 * columnName1 <= calendar <= columnName2　のような場合の条件式を発行(時刻部分を0として判定)
	 * @param columnName1 開始カラム名
	 * @param columnName2 終了カラム名
	 * @param calendar 日付
	 * @param nullable nullを許す場合true
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public StringBuilder toCondition_between_date(
			CharSequence columnName1, CharSequence columnName2,
			Calendar calendar, boolean nullable) throws Exception {
		StringBuilder sb = new StringBuilder(128);

		// A null calendar returns an empty builder, not "()", so the caller must cope with an
		// empty term.
		if (calendar == null) {
			return sb;
		}

		// 時刻をclear(0)にする
		Calendar dateCalendar =  (Calendar) calendar.clone();
		BcTimeUtil.initTimeField(dateCalendar);

		return toCondition_between_datetime(columnName1, columnName2, dateCalendar, nullable);
	}

	/**
	 * 年カラム・月カラムによる期間の条件式を発行
	 * @param yearColumnName 年カラム名
	 * @param monthColumnName 月カラム名
	 * @param yyyyMMdd1 開始日付
	 * @param HHmm1 開始時刻
	 * @param yyyyMMdd2 終了日付
	 * @param HHmm2 終了時刻
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public StringBuilder toCondition_period_year_month(
			CharSequence yearColumnName, CharSequence monthColumnName,
			int yyyyMMdd1, short HHmm1, int yyyyMMdd2, short HHmm2) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		// The left side is the column expression emitted as text, with ^ left for the database to
		// evaluate. The right side is yyyyMMdd1 times 10000 in long arithmetic with HHmm1's digits
		// appended directly after it, for example 5 and 30 give 5000030.
		sb.append(new StringBuilder("(").append(yearColumnName).append("*10^4+").append(monthColumnName).append(") >= ").append((long) yyyyMMdd1 * (long)Math.pow(10, 4)).append(HHmm1).toString());
		sb.append(" AND ");
		sb.append(new StringBuilder("(").append(yearColumnName).append("*10^4+").append(monthColumnName).append(") <= ").append((long) yyyyMMdd2 * (long)Math.pow(10, 4)).append(HHmm2).toString());
		sb.append("))");
		return sb;
	}

	/**
	 * 年カラム・月カラムによる期間の条件式を発行
	 * @param yearColumnName 年カラム名
	 * @param monthColumnName 月カラム名
	 * @param year1 開始年
	 * @param month1 開始月
	 * @param year2 終了年
	 * @param month2 終了月
	 * @return 条件ステートメント
	 * @exception Exception
	 */
	public StringBuilder toCondition_period_year_month(
			CharSequence yearColumnName, CharSequence monthColumnName
			, int year1, int month1, int year2, int month2
	) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("((");
		// 開始
		sb.append(yearColumnName + "=" +  year1 + " AND " + monthColumnName + ">=" + month1);
		sb.append(" OR ");
		sb.append(yearColumnName + ">" +  year1);
		sb.append(") AND (");

		// 終了
		sb.append(yearColumnName + "=" +  year2 + " AND " + monthColumnName + "<=" + month2);
		sb.append(" OR ");
		sb.append(yearColumnName + "<" +  year2);
		sb.append("))");
		return sb;
	}

	/**
	 * LIKE句を生成
	 * @param isEquals false=NOT LIKE
	 * @param pattern パターン
	 * @return
	 */
	public StringBuilder toPatternMatch(boolean isEquals, CharSequence pattern) throws Exception {
		StringBuilder sb = new StringBuilder();

		// The leading space lets the result follow a column name directly. For example, (false,
		// "a%") gives " NOT LIKE " followed by the escaped, quoted pattern. Quotes are doubled by
		// escapEncode; LIKE wildcards are kept as given.
		if (!isEquals) {
			sb.append(" NOT");
		}

		sb.append(" LIKE ");

		sb.append(BcStringUtil.singleQuotation(escapEncode(pattern)));

		return sb;
	}

	/**
	 * LIKE句を生成
	 * @param pattern パターン
	 * @return
	 */
	public StringBuilder toPatternMatch(CharSequence pattern) throws Exception {
		return toPatternMatch(true, pattern);
	}

	/**
	 * DBアクセス用にパラメータをpatternMatchに変換。
	 * @param patternMatch
	 * @param pattern
	 * @return
	 * @exception Exception
	 */
	public String toPatternMatch(SqlConstants.PatternMatch patternMatch, CharSequence pattern) throws Exception {
		// partialMatch gives %p%, forwardMatch puts % after the text (p%), and backwardMatch puts
		// it before (%p). Any other mode, exactMatch included, throws IllegalArgumentException.
		if (SqlConstants.PatternMatch.partialMatch == patternMatch) {
			return toPatternMatch(new StringBuilder(BcStringUtil.PERCENT_STR).append(pattern).append(BcStringUtil.PERCENT_STR).toString()).toString();
		} else if (SqlConstants.PatternMatch.forwardMatch == patternMatch) {
			return toPatternMatch(pattern + BcStringUtil.PERCENT_STR).toString();
		} else if (SqlConstants.PatternMatch.backwardMatch == patternMatch) {
			return toPatternMatch(new StringBuilder(BcStringUtil.PERCENT_STR).append(pattern).toString()).toString();
		}
		throw new IllegalArgumentException("patternMatch=" + patternMatch);
	}

	/**
	 * like のエスケープ。既定では変換しない。
	 * @return
	 * @exception Exception
	 */
	public StringBuilder escapeForPatternMatch(CharSequence pattern) throws Exception {
		// The base returns a copy with nothing escaped; a dialect that needs LIKE escaping
		// overrides it.
		StringBuilder sb = new StringBuilder(pattern);
		return sb;
	}

	/**
	 * like phraseを作成。
	 * @param keyword
	 * @return
	 */
	public StringBuilder toKeyword(CharSequence keyword) throws Exception {
		// Wraps the keyword in % on both sides and builds " LIKE " plus the escaped, quoted text.
		return toPatternMatch(new StringBuilder(BcStringUtil.PERCENT_STR).append(keyword).append(BcStringUtil.PERCENT_STR).toString());
	}

	/**
	 * columnName like 'keyword%' をORで連結した文字列作成
	 * @param columnName
	 * @param keywordList
	 * @return
	 */
	public StringBuilder toKeywordTop(String columnName, List<Object> keywordList) throws Exception  {
		// Each keyword becomes columnName LIKE 'keyword%', joined with OR and with no parentheses,
		// so a caller joining this with AND should wrap it. An empty list gives an empty builder.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keywordList.size(); i++) {
			if (i > 0) {
				sb.append(" OR ");
			}
			Object keyStr = keywordList.get(i);
			sb.append(columnName + toPatternMatch((new StringBuilder(keyStr.toString()).append(BcStringUtil.PERCENT_STR).toString())));
		}

		return sb;
	}

	/**
	 * columnName like 'keyword%'の文字列作成
	 * @param columnName
	 * @param keyword
	 * @return
	 */
	public StringBuilder toKeywordTop(String columnName, Object keyword) throws Exception  {
		// A single keyword goes through the list form, so both share one formatting path.
		List<Object> keywordList = new ArrayList<>();
		keywordList.add(keyword);
		return toKeywordTop(columnName, keywordList);
	}

	/**
	 * columnName1 と columnName2 が異なる条件を生成。
	 * 　NULLを特別に処理
	 * @param columnName1
	 * @param columnName2
	 * @return
	 * @throws Exception
	 */
	public StringBuilder toCondition_differentValue(CharSequence columnName1, CharSequence columnName2) throws Exception {
		// <> alone is not true when either side is NULL, so two extra terms catch the cases where
		// exactly one side is NULL. Two NULLs still count as equal, that is, not different.
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		// 比較 F,F
		sb.append(new StringBuilder("(").append(columnName1).append(" <> ").append(columnName2).append(")").toString());
		// T,F(NULL)
		sb.append(" OR ");
		sb.append(new StringBuilder("(").append(columnName1).append(" Is Not Null AND ").append(columnName2).append(" Is Null)").toString());
		// F(NULL),T
		sb.append(" OR ");
		sb.append(new StringBuilder("(").append(columnName1).append(" Is Null AND ").append(columnName2).append(" Is Not Null)").toString());
		sb.append(")");
		return sb;
	}

	/**
	 * 引数をもとにUpdateしてデータをいれる。
	 * @param tableName テーブル名
	 * @param columnName カラム名
	 * @param whereClause Where条件式
	 * @param is バイナリデータストリーム
	 * @param length データサイズ
	 * @throws Exception
	 */
	public int putBinary(SqlConnection sqlCon, String tableName, String columnName, String whereClause
			, InputStream is, int length) throws Exception {
		// The stream is bound as parameter 1 with the given length. whereClause is appended
		// verbatim after " WHERE ", and an empty clause updates every row. The statement is closed
		// in finally; the stream is not closed here.
		StringBuilder sb = new StringBuilder();
		sb.append(new StringBuilder("UPDATE ").append(tableName).append(" SET ").append(columnName).append("=").append('?').toString());
		if (!BcStringUtil.isEmpty(whereClause)) {
			sb.append(new StringBuilder(" WHERE ").append(whereClause).toString());
		}
		PreparedStatement ppst = sqlCon.prepareStatement(sb);
		try {
			ppst.setBinaryStream(1, is, length);
			return ppst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			ppst.close();
		}
	}


	/**
	 * バイト配列をテキスト変換。<br/>
	 * nullの場合はnullを返す。
	 * @param bytes バイト配列
	 * @return エンコード文字列
	 * @throws UnsupportedEncodingException
	 */
	public String decode(byte[] bytes) throws UnsupportedEncodingException {
		if (bytes == null) {
			return null;
		}
		// Decoded with the JVM's default charset, not with getEncoding; null gives null.
		return new String(bytes);
	}

	/**
	 * 値をinsert,updateのset時の書式のリストに変換。
	 * @param valueCollection
	 * @return
	 */
	public List<String> toSetList(Collection valueCollection) throws Exception {
		// Each value is rendered by toSet(Object), in collection order, so nulls become NULL.
		List<String> setList = new ArrayList<>();
		for (Object value : valueCollection) {
			setList.add(toSet(value));
		}
		return setList;
	}

	/**
	 * テーブル・メタデータからカラムCSVを作成。
	 * @param mmdModel テーブル情報
	 * @return 文字列
	 */
	public String createColumnNameCsv(MmdModel mmdModel) throws Exception {
		List<String> columnNameList = MmdUtil.toColumnNameList(mmdModel);
		// The column names come from MmdUtil.toColumnNameList and are joined by
		// BcStringUtil.toCsv.
		return BcStringUtil.toCsv(columnNameList, true);
	}

	/**
	 * カンマ区切り文字列を生成
	 * @param stringCollection 文字列集合
	 * @return カンマ区切り文字列
	 * @exception Exception
	 */
	public StringBuilder toEnumeration(Collection stringCollection) throws Exception {
		return BcStringUtil.marge(stringCollection, BcStringUtil.COMMA_STR);
	}

	/**
	 * INSERTクエリを作成。
	 * @param tableName テーブル名
	 * @param columnNameList カラム名リスト
	 * @param textValueList 値の文字列リスト
	 * @param lineSep 改行文字列
	 * @return INSERT文の文字列バッファ
	 * @exception Exception
	 */
	public StringBuilder createInsertQuery(CharSequence tableName
			, List columnNameList, List<? extends CharSequence> textValueList, CharSequence lineSep) throws Exception {
		// Layout: "INSERT INTO t<sep> (a, b)<sep> VALUES<sep> (v1, v2)". The two lists are joined
		// as given, so they must have the same length and order; nothing checks this.
		StringBuilder sb = new StringBuilder();
		String lineSep2 = BcStringUtil.toStringNotNull(lineSep);

		sb.append(new StringBuilder("INSERT INTO ").append(tableName).toString());
		sb.append(lineSep2);
		sb.append(" (");
		sb.append(BcStringUtil.marge(columnNameList, ", "));
		sb.append(")");

		sb.append(lineSep2);
		sb.append(" VALUES");
		sb.append(lineSep2);

		sb.append(" (");
		sb.append(BcStringUtil.marge(textValueList, ", "));
		sb.append(")");
		return sb;
	}

	/**
	 * PrepareStatementのプレースフォルダリストを生成。
	 * @param setClauseCollection テーブル用列名リスト
	 * @param withNumber ?の後に数値付き
	 * @exception Exception
	 */
	public List<String> createValueListForPrepareStatement(
			Collection<SqlSetClause> setClauseCollection, boolean withNumber) throws Exception {
		// The index counts every clause, function clauses included, so numbered placeholders keep
		// their column positions. For example, a, b with function now(), and c give ["?1",
		// "now()", "?3"] when withNumber is set, or ["?", "now()", "?"] without numbers.
		List<String> valueList = new ArrayList<>();
		int index = 0;
		for (SqlSetClause setClause : setClauseCollection) {
			index++;
			if (BcStringUtil.isEmpty(setClause.function)) {
				StringBuilder sb = new StringBuilder();
				sb.append('?');
				if (withNumber) {
					sb.append(Integer.toString(index));
				}
				valueList.add(sb.toString());
			} else {
				valueList.add(setClause.function.toString());
			}
		}

		return valueList;
	}

	/**
	 * PrepareStatementのプレースフォルダリストを生成。
	 * @param setClauseCollection テーブル用列名リスト
	 * @exception Exception
	 */
	public List<String> createValueListForPrepareStatement(
			Collection<SqlSetClause> setClauseCollection) throws Exception {
		return createValueListForPrepareStatement(setClauseCollection, false);
	}

	/**
	 * INSERTクエリを作成。(PrepareStatement用)
	 * @param mmdModel テーブル情報
	 * @param lineSep 改行文字列
	 * @param withNumber ?の後に数値付き
	 * @return INSERT文の文字列バッファ
	 * @exception Exception
	 */
	public StringBuilder createInsertQueryForPrepareStatement(MmdModel mmdModel, CharSequence lineSep, boolean withNumber) throws Exception {
		// One SqlSetClause per model column with a null second constructor argument, so each
		// column gets a placeholder from createValueListForPrepareStatement.
		List<String> columnNameList = MmdUtil.toColumnNameList(mmdModel);
		List<SqlSetClause> setClauseList = new ArrayList<>();
		for (int i = 0; i < columnNameList.size(); i++) {
			String columnName = columnNameList.get(i);
			SqlSetClause setClause = new SqlSetClause(columnName, null);
			setClauseList.add(setClause);
		}

		List<String> textValueList = createValueListForPrepareStatement(setClauseList, withNumber);
		return createInsertQuery(mmdModel.tableName, columnNameList, textValueList, lineSep);
	}

	/**
	 * INSERTクエリを作成。(PrepareStatement用)<br/>
	 * 全カラムの値が?のInsertQueryを生成する。
	 * @param mmdModel テーブル情報
	 * @return INSERT文の文字列バッファ
	 * @exception Exception
	 */
	public StringBuilder createInsertQueryForPrepareStatement(MmdModel mmdModel) throws Exception {
		// The null line separator is handed to createInsertQuery, which turns it into text with
		// toStringNotNull.
		return createInsertQueryForPrepareStatement(mmdModel, null, false);
	}

	/**
	 * UPDATEクエリを作成。
	 * @param tableName テーブル名
	 * @param columnNameList カラム名リスト
	 * @param values 入力値
	 * @param whereClause WHERE句
	 * @return UpdateQuery
	 * @exception Exception
	 */
	public StringBuilder createUpdateQuery(String tableName, List columnNameList, List values, CharSequence whereClause) throws Exception {
		// Values are rendered with toSet, so nulls become NULL. whereClause is appended directly
		// after the last assignment, so the caller's text has to bring its own leading space and
		// WHERE keyword.
		StringBuilder sb = new StringBuilder();
		sb.append(new StringBuilder("UPDATE ").append(tableName).append(" SET ").toString());
		for (int i = 0; i < columnNameList.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(columnNameList.get(i) + "=" + toSet(values.get(i)));
		}
		if (!BcStringUtil.isEmpty(whereClause)) {
			sb.append(whereClause);
		}
		return sb;
	}

	/**
	 * setClauseCollectionのカラム名取得
	 * @param setClauseCollection set句リスト
	 * @return カラム名リスト
	 * @exception Exception
	 */
	public List<String> toColumnNameList(Collection<SqlSetClause> setClauseCollection) throws Exception {
		// Names are listed in collection order, which matches toTextValueList and
		// createValueListForPrepareStatement.
		List<String> columnNameList = new ArrayList<>();
		for (SqlSetClause setClause : setClauseCollection) {
			columnNameList.add(setClause.columnName);
		}
		return columnNameList;
	}

	/**
	 * setClauseCollectionの値をリストで返す
	 * @param setClauseCollection set句リスト
	 * @return 値の文字列リスト
	 * @exception Exception
	 */
	public List<String> toTextValueList(Collection<SqlSetClause> setClauseCollection) throws Exception {
		List<String> valueList = new ArrayList<>();
		for (SqlSetClause setClause : setClauseCollection) {
			// Function text, when present, is used instead of the value. Otherwise the value is
			// rendered as a literal by toSet.
			if (BcStringUtil.isEmpty(setClause.function)) {
				valueList.add(this.toSet(setClause.value));
			} else {
				valueList.add(setClause.function.toString());
			}
		}
		return valueList;
	}

	/**
	 * INSERTクエリを作成。
	 * @param updateQuery update命令の内容
	 * @param lineSep 改行文字列
	 * @return update clauseのインスタンスバッファ
	 * @exception Exception
	 */
	public StringBuilder buildInsertQuery(SqlUpdateQuery updateQuery, CharSequence lineSep) throws Exception {
		// Literal-value INSERT: names and rendered values both come from the same set-clause list,
		// so their order matches.
		List<String> columnNameList = this.toColumnNameList(updateQuery.getSetClauseList());

		List<String> textValueList = this.toTextValueList(updateQuery.getSetClauseList());
		return createInsertQuery(updateQuery.tableName, columnNameList, textValueList, lineSep);
	}

	/**
	 * INSERTクエリを作成。
	 * @param updateQuery update命令の内容
	 * @return update clauseのインスタンスバッファ
	 * @exception Exception
	 */
	public StringBuilder buildInsertQuery(SqlUpdateQuery updateQuery) throws Exception {
		return buildInsertQuery(updateQuery, BcStringUtil.lineSeparator);
	}

	/**
	 * INSERTクエリを作成。(PrepareStatement用)
	 * @param updateQuery update命令の内容
	 * @return update clauseのインスタンスバッファ
	 * @exception Exception
	 */
	public StringBuilder buildInsertQueryForPrepareStatement(SqlUpdateQuery updateQuery) throws Exception {
		// Unnumbered placeholders; function clauses keep their text and take no parameter.
		List<String> columnNameList = this.toColumnNameList(updateQuery.getSetClauseList());
		List<String> textValueList = createValueListForPrepareStatement(updateQuery.getSetClauseList());
		return createInsertQuery(updateQuery.tableName, columnNameList
				, textValueList, BcStringUtil.lineSeparator);
	}

	/**
	 * UPDATE作成
	 * @param updateQuery update命令の内容
	 * @param lineSep 改行文字列
	 * @param isPreparedStatement PrepareStatementがtrue
	 * @return update clauseのインスタンスバッファ
	 * @exception Exception
	 */
	public StringBuilder buildUpdateQuery(SqlUpdateQuery updateQuery
			, CharSequence lineSep, boolean isPreparedStatement) throws Exception {
		// For example: "UPDATE t\n  SET\n     a = 1\n    ,b = ?\n WHERE x=1\n". In prepared mode
		// the ? marks follow set-clause order, skipping function clauses. Parameter binding for
		// any WHERE values is up to the caller's formulas.
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE ").append(updateQuery.tableName).append(lineSep);
		sb.append("  SET").append(lineSep);
		for (int i = 0; i < updateQuery.getSetClauseList().size(); i++) {
			SqlSetClause setClause = updateQuery.getSetClauseList().get(i);
			sb.append("    ");
			if (i == 0) {
				sb.append(" ");
			} else {
				sb.append(",");
			}
			sb.append(setClause.columnName).append(" = ");
			if (BcStringUtil.isEmpty(setClause.function)) {
				if (isPreparedStatement) {
					sb.append("?");
				} else {
					sb.append(toSet(setClause.value));
				}
			} else {
				sb.append(setClause.function);
			}
			sb.append(lineSep);
		}

		// WHERE is added only when at least one element has a non-empty formula; otherwise every
		// row is updated.
		StringBuilder whereClause = buildWhereClause(updateQuery.getWhereElementList(), lineSep);
		if (!BcStringUtil.isEmpty(whereClause)) {
			sb.append(new StringBuilder(" WHERE ").append(whereClause).toString());
		}
		sb.append(lineSep);
		return sb;
	}
	/**
	 * UPDATE作成
	 * @param updateQuery update命令の内容
	 * @param isPreparedStatement PrepareStatementがtrue
	 * @return update clauseのインスタンスバッファ
	 * @exception Exception
	 */
	public StringBuilder buildUpdateQuery(SqlUpdateQuery updateQuery, boolean isPreparedStatement) throws Exception {
		return buildUpdateQuery(updateQuery, BcStringUtil.lineSeparator, isPreparedStatement);
	}

	/**
	 * SqlUpdateQueryを利用して、UPDATEクエリを作成。
	 * @param updateQuery update命令の内容
	 * @return UpdateQuery
	 * @exception Exception
	 */
	public StringBuilder buildUpdateQuery(SqlUpdateQuery updateQuery) throws Exception {
		return buildUpdateQuery(updateQuery, BcStringUtil.lineSeparator, false);
	}

	/**
	 * PrepareStatement用UPDATEクエリを生成。
	 * @param updateQuery update命令の内容
	 * @return UpdateQuery
	 * @exception Exception
	 */
	public StringBuilder buildUpdateQueryForPrepareStatement(SqlUpdateQuery updateQuery) throws Exception {
		return buildUpdateQuery(updateQuery, BcStringUtil.lineSeparator, true);
	}

	/**
	 * SqlUpdateQueryを利用して、DELETEクエリを作成。
	 * @param updateQuery
	 * @param lineSep 改行文字列
	 * @return DeleteQuery
	 * @exception Exception
	 */
	public StringBuilder buildDeleteQuery(SqlUpdateQuery updateQuery, String lineSep) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Layout: "DELETE FROM t<sep> WHERE ...<sep>   ;". Without a usable WHERE element the
		// statement deletes every row.
		sb.append("DELETE FROM ").append(updateQuery.tableName);
		StringBuilder whereClause = buildWhereClause(updateQuery.getWhereElementList(), lineSep);
		if (!BcStringUtil.isEmpty(whereClause)) {
			sb.append(lineSep);
			sb.append(new StringBuilder(" WHERE ").append(whereClause).toString());
		}
		sb.append(lineSep);
		sb.append("   ;");
		return sb;
	}

	/**
	 * SqlUpdateQueryを利用して、DELETEクエリを作成。
	 * @param updateQuery
	 * @return DeleteQuery
	 * @exception Exception
	 */
	public StringBuilder buildDeleteQuery(SqlUpdateQuery updateQuery) throws Exception {
		return buildDeleteQuery(updateQuery, BcStringUtil.lineSeparator);

	}

	/**
	 * SELECTクエリを作成。
	 * @param selectQuery セレクト文の内容
	 * @param lineSep 改行文字列
	 * @return SelectQuery
	 * @exception Exception
	 */
	public StringBuilder buildSelectQuery(SqlSelectQuery selectQuery, String lineSep) throws Exception {
		// Order of assembly is SELECT list, FROM, WHERE, GROUP BY, HAVING, ORDER BY, then the
		// limit and FOR UPDATE. For example, columns a and b from t where a=1 ordered by a, with
		// "\n" and a one-space indent, give "SELECT \n a\n , b\n FROM t\n WHERE a=1\n ORDER BY a".
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ").append(lineSep);
		sb.append(indent);
		sb.append(BcStringUtil.marge(selectQuery.getSelectColumnList(),
				new StringBuilder(String.valueOf(lineSep)).append(indent).append(", ").toString()));
		sb.append(lineSep);

		sb.append(" FROM ").append(selectQuery.getFromClause());

		if (selectQuery.getWhereElementList().size() > 0) {
			sb.append(lineSep);
			StringBuilder whereClause = buildWhereClause(selectQuery.getWhereElementList(), lineSep);
			if (!BcStringUtil.isEmpty(whereClause)) {
				sb.append(" WHERE ").append(whereClause);
			}
		}

		if (selectQuery.getGroupByColumnList().size() > 0) {
			sb.append(lineSep);
			sb.append(" GROUP BY ").append(BcStringUtil.marge(selectQuery.getGroupByColumnList(), ", "));
		}

		// HAVING is considered only when GROUP BY columns exist, so having elements without
		// grouping are left out. The separator is written even when the having clause is empty.
		if (selectQuery.getGroupByColumnList().size() > 0) {
			sb.append(lineSep);
			StringBuilder havingClause = buildWhereClause(selectQuery.havingElementList, lineSep);
			if (!BcStringUtil.isEmpty(havingClause)) {
				sb.append(" HAVING ").append(havingClause);
			}
		}

		sb.append(buildOrderBy(selectQuery.getOrderByList(), lineSep));

		if (selectQuery.rowLimit > 0) {
			sb.append(lineSep);
			// setLimit returns the builder to keep, so sb is replaced here. The limit wraps
			// everything built so far, including ORDER BY, and FOR UPDATE comes after it.
			sb = setLimit(sb, selectQuery.rowLimit, selectQuery.rowOffset);
		}

		// isSelectForUpdateEnabled is not consulted here; the caller decides whether to set
		// isForUpdate.
		if (selectQuery.isForUpdate) {
			sb.append(lineSep);
			sb.append(" FOR UPDATE");
		}
		return sb;
	}

	/**
	 * SELECTクエリを作成。
	 * @param selectQuery セレクト文の内容
	 * @return SelectQuery
	 * @exception Exception
	 */
	public StringBuilder buildSelectQuery(SqlSelectQuery selectQuery) throws Exception {
		return buildSelectQuery(selectQuery, BcStringUtil.lineSeparator);
	}

	/**
	 * テーブル情報から全カラムのSELECTクエリを作成。
	 * @param mmdModel テーブル情報
	 * @return クエリ
	 * @exception Exception
	 */
	public String createSelectQuery(MmdModel mmdModel) throws Exception {
		// Selects every model column in model order from mmdModel.tableName, with no WHERE clause.
		String columnNameCsv = createColumnNameCsv(mmdModel);
		StringBuilder query = new StringBuilder();

		query.append(new StringBuilder("SELECT ").append(columnNameCsv).append(" FROM ").append(mmdModel.tableName).toString());

		return query.toString();
	}

	/**
	 * ORDER BY句を生成する。
	 * @param orderByList ソート種類
	 * @param lineSep 改行文字列
	 * @return SQLの文字列
	 */
	public StringBuilder buildOrderBy(List<String> orderByList, String lineSep) throws Exception {
		StringBuilder sb = new StringBuilder();
		// An empty list adds nothing, not even the separator, so buildSelectQuery can append the
		// result unconditionally.
		if (BcCollectionUtil.isEmpty(orderByList)) {
			return sb;
		}
		sb.append(lineSep);
		sb.append(" ORDER BY ").append(BcStringUtil.marge(orderByList, new StringBuilder(String.valueOf(lineSep)).append(indent).append(", ").toString()));
		return sb;
	}

	/**
	 * TableNameからレコード件数を取得する。
	 * @param sqlCon データベース接続
	 * @param tableName テーブル名
	 * @return 全部のレコード件数
	 * @exception Exception
	 */
	public long getRecordCount(SqlConnection sqlCon, String tableName) throws Exception {
		// 0 is returned when no row comes back. The result set is closed on the success path and
		// the statement in finally.
		String query =  new StringBuilder("SELECT COUNT(*) FROM ").append(tableName).toString();
		long cnt = 0;
		SqlStatement stmt = sqlCon.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				cnt = rs.getLong(1);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return cnt;
	}


	/**
	 * for update で指定できるかどうか
	 * @return
	 * @exception Exception
	 */
	public boolean isSelectForUpdateEnabled() throws Exception {
		// Capability flag for callers; nothing in this class checks it.
		return true;
	}

	/**
	 * InputStream.available()が利用可能かどうか
	 * @return
	 */
	public boolean inputStreamAvailableEnabled() throws Exception {
		return true;
	}

	/**
	 * トランザクション開始
	 * @param sqlConnection DBコネクタ
	 * @return オプションレスポンス
	 * @exception Exception
	 */
	public Object beginTransaction(SqlConnection sqlConnection) throws Exception {
		// The result is whatever SqlUtil.execute returns for the BEGIN text.
		Object res = SqlUtil.execute(sqlConnection, "BEGIN");
		return res;
	}

	/**
	 * PostgresTransaction Prepare
	 * @param sqlCon DBコネクタ
	 * @param transactionId トランザクションID
	 * @return オプションレスポンス
	 * @exception Exception
	 */
	public Object prepareTransaction(SqlConnection sqlCon, String transactionId) throws Exception {
		// Two-phase commit: after prepareTransaction with an id, the same id is later passed to
		// commitPrepared or rollbackPrepared. The id is placed between quotes as given.
		String query = new StringBuilder("PREPARE TRANSACTION '").append(transactionId).append("'").toString();
		Object res = SqlUtil.execute(sqlCon, query);
		return res;
	}

	/**
	 * PostgresTransaction Commit
	 * @param sqlCon DBコネクタ
	 * @param transactionId トランザクションID
	 * @return オプションレスポンス
	 * @exception Exception
	 */
	public Object commitPrepared(SqlConnection sqlCon, String transactionId) throws Exception {
		String query = new StringBuilder("COMMIT PREPARED '").append(transactionId).append("'").toString();
		Object res = SqlUtil.execute(sqlCon, query);
		return res;
	}

	/**
	 * PostgresTransaction Rollback
	 * @param sqlCon DBコネクタ
	 * @param transactionId トランザクションID
	 * @return オプションレスポンス
	 * @exception Exception
	 */
	public Object rollbackPrepared(SqlConnection sqlCon, String transactionId) throws Exception {
		String query = new StringBuilder("ROLLBACK PREPARED '").append(transactionId).append("'").toString();
		Object res = SqlUtil.execute(sqlCon, query);
		return res;
	}

	/**
	 * テーブルの全カラムを「表名.カラム名」の形式でListにセットして返す。<br/>
	 * @param sqlCon コネクタ
	 * @param tableName テーブル名
	 * @param asName エイリアス名。空でない場合は表名の代わりに利用
	 * @return カラム名リスト
	 * @exception Exception
	 */
	public List<String> createTabelColumnNameList(SqlConnection sqlCon, String tableName, String asName) throws Exception {
		//カラム名リスト取得
		List<String> tabelColumnNameList = new ArrayList<>();

		// The table name is passed to getColumns as given, with no case lookup and no catalog or
		// schema filter. For example, ("emp", "e") gives ["e.id", "e.name"] when emp has columns
		// id and name; without an alias the prefix is "emp".
		ResultSet rs = sqlCon.getMetaData().getColumns(null, null, tableName, null);

		try {
			while(rs.next()) {
				if (BcStringUtil.isEmpty(asName)) {
					tabelColumnNameList.add(//
							new StringBuilder(String.valueOf(tableName)).append(".").append(rs.getString("COLUMN_NAME")).toString());
				} else {
					tabelColumnNameList.add(//
							new StringBuilder(String.valueOf(asName)).append(".").append(rs.getString("COLUMN_NAME")).toString());
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			rs.close();
		}

		return tabelColumnNameList;
	}

	/**
	 * Query内のSELECTカラムを抽出。
	 * @param sqlCon DBコネクタ
	 * @param query SQL
	 * @return カラム名配列
	 * @exception Exception
	 */
	public List<String> createSelectColumnList(SqlConnection sqlCon, CharSequence query) throws Exception {
		// The whole query is lower-cased first, so every returned name is lower case. The list is
		// the text between the first "select" and the first "from", split on commas.
		String q2 = query.toString().toLowerCase();

		int pos1 = q2.indexOf("select");
		int pos2 = q2.indexOf("from");
		String columns = q2.substring(pos1 + 6, pos2).trim();
		List<String> columnNameList = BcStringUtil.stringTokenize(columns, ",", false, true);

		if (columnNameList.size() == 1) {
			//select *などの場合があり。
			if (columnNameList.get(0).equals("*")) {
				String q3 = q2.toString().substring(pos2 + 4).trim();
				int pos3 = q3.indexOf(' ');
				// 表名の後に何もない場合は残り全体が表名
				String tableName = pos3 >= 0 ? q3.substring(0, pos3) : q3;
				//表のエイリアスネームを取得
				String asName = null;
				//pos3以降の検索
				String q4 = pos3 >= 0 ? q2.toString().substring(pos3) : "";
				int pos4 = q4.indexOf(" as ");
				if (pos4 >= 0) {
					asName = q4.substring(pos4 + 4).trim();
					//エイリアス名称だけを取得する
					int p5 = asName.indexOf(' ');
					if (p5 >= 0) {
						asName = asName.substring(0, p5);
					}
				}
				columnNameList = createTabelColumnNameList(sqlCon, tableName, asName);
			}
		}

		return columnNameList;
	}

	/**
	 * 配列をカンマ区切り文字列に変換。
	 * @param isNumber true=数値
	 * @param target 配列
	 * @return カンマ区切り文字列
	 * @throws Exception
	 */
	public String toCommaEnumeration(boolean isNumber, Object target) throws Exception {
		// target must be an array (Array.getLength throws otherwise), and primitive arrays work
		// because Array.get boxes each element. Each element is escaped; it is quoted unless
		// isNumber is set, and null gives NULL. For example, "a" and "b'c" give "'a'" and "'b''c'"
		// before toCsv joins them.
		int length = Array.getLength(target);
		List<String> strList = new ArrayList<>();

		for (int i = 0; i < length; i++) {
			Object value = Array.get(target, i);
			String str = null;
			if (value != null) {
				StringBuilder encoded = this.escapEncode(value.toString());
				if (isNumber) {
					str = encoded.toString();
				} else {
					str = BcStringUtil.singleQuotation(encoded).toString();
				}
			} else {
				str = "NULL";
			}
			strList.add(str);
		}
		return BcStringUtil.toCsv(strList, true);
	}

	/**
	 * 数値配列をカンマ区切り文字列に変換。
	 * where column_name IN(...)のような検索に利用。
	 * @param array 数値配列
	 * @return カンマ区切り文字列
	 * @throws Exception
	 */
	public String numberToCommaEnumeration(Object array) throws Exception {
		// Numbers are escaped but not quoted, for use inside an IN (...) list.
		return this.toCommaEnumeration(true, array);
	}

	/**
	 * 文字列配列をCSVに変換。
	 * @param array 配列
	 * @return カンマ区切り文字列
	 * @throws Exception
	 */
	public String stringToCommaEnumeration(String... array) throws Exception {
		// Every element is quoted, so this is for text columns.
		return this.toCommaEnumeration(false, array);
	}

	/**
	 * coalesce関数文字列を生成する。
	 * @param values 連結する対象の文字列
	 * @return
	 * @exception Exception
	 */
	public StringBuilder coalesce(CharSequence... values) throws Exception {
		// Values go in verbatim, joined by ", "; this lower-case form builds the same call as
		// func_coalesce.
		StringBuilder sb = new StringBuilder();
		sb.append("coalesce(");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(values[i]);
		}
		sb.append(")");
		return sb;
	}

	/**
	 * 文字列を連結する。
	 * @param sep セパレータ
	 * @param columnNames カラム名
	 * @return
	 * @exception Exception
	 */
	public StringBuilder margeColumn(CharSequence sep, CharSequence... columnNames) throws Exception {
		// Each column is wrapped in coalesce(col, '') so a NULL column does not make the whole ||
		// concatenation NULL. sep is inserted verbatim, so it must be quoted. For example, ("'-'",
		// a, b) gives "coalesce(a, '') || '-' || coalesce(b, '')".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columnNames.length; i++) {
			if (i > 0) {
				if (!BcStringUtil.isEmpty(sep)) {
					sb.append(" || ").append(sep);
				}
				sb.append(" || ");
			}
			sb.append(coalesce(columnNames[i], "''"));
		}
		return sb;
	}

	/**
	 * 数値yyyyMMddのカラムをTIMESTAMPに変換する式を返す。
	 * @param columnName
	 * @return
	 * @throws Exception
	 */
	public String yyyyMMddToTimestamp(String columnName) throws Exception {
		// The number goes through TO_CHAR with an eight-digit format, then TO_TIMESTAMP reads it
		// as YYYYMMDD. For example, column d gives "TO_TIMESTAMP(TO_CHAR(d, '99999999'),
		// 'YYYYMMDD')".
		String tmp = new StringBuilder("TO_CHAR(").append(columnName).append(", '99999999')").toString();
		return new StringBuilder("TO_TIMESTAMP(").append(tmp).append(", 'YYYYMMDD')").toString();
	}

	/**
	 * yyyyMMddのカラムをYYYYMMの文字列に変換する式を返す。
	 * @param columnName
	 * @return
	 * @throws Exception
	 */
	public String yyyyMMddToCahrYYYYMM(String columnName) throws Exception {
		// Builds on yyyyMMddToTimestamp, so an override of that method changes this result too.
		String tmp = yyyyMMddToTimestamp(columnName);
		return new StringBuilder("TO_CHAR(").append(tmp).append(", 'YYYYMM')").toString();
	}

	/**
	 * 数値yyyyMMddのカラムをDATEに変換する式を返す。
	 * @param columnName
	 * @return
	 * @throws Exception
	 */
	public String yyyyMMddToDate(String columnName) throws Exception {
		// Same text conversion as yyyyMMddToTimestamp, but the result is a DATE.
		String tmp = new StringBuilder("TO_CHAR(").append(columnName).append(", '99999999')").toString();
		return new StringBuilder("TO_DATE(").append(tmp).append(", 'YYYYMMDD')").toString();
	}

	/**
	 * テーブルのカラムのyyyyMMddに月を加算した式を返す。
	 *
	 * @param columnName
	 * @param month
	 * @return
	 */
	public String yyyyMMddAddMonth(String columnName, int month) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(yyyyMMddToTimestamp(columnName));
		// Appends an interval literal to the timestamp expression: 3 gives " + '3 months'", and -1
		// gives " + '-1 months'".
		sb.append(new StringBuilder(" + '").append(month).append(" months'").toString());
		return sb.toString();
	}

	/**
	 * テーブルのカラムの月末日を取得する式を返す。
	 *
	 * @param columnName
	 * @return
	 */
	public String timestampToEndOfMonth(String columnName) throws Exception {
		// Add one month, truncate to the first day of that month, then step back one day, which
		// gives the last day of the column's month.
		return //
		new StringBuilder("DATE_TRUNC('month', ") //PostgreSQLのDATE_TRUNCを利用
				.append(columnName).append(" + '1 months') + '-1 days'").toString();
	}

	/**
	 * システムテーブルを対象外にするための判定。既定では常にfalse。
	 * @param tableName テーブル名
	 * @return システムテーブル判定
	 */
	public boolean isSystemTable(String tableName) {
		// getTableNameList calls this for every name, so a dialect returns true here to hide its
		// own tables.
		return false;
	}

	/**
	 * データベースから検索するときのワイルドカードを返す。
	 * @return ワイルドカード
	 * @exception Exception
	 */
	public String getWildCard() throws Exception {
		// Same % character that the LIKE builders add around patterns.
		return BcStringUtil.PERCENT_STR;
	}

	/**
	 * Query内にコメント行を生成。
	 * @param comment コメント
	 * @return コメント文
	 */
	public String toLineComment(CharSequence comment) {
		// The comment runs to the end of the line in SQL, so whatever follows it must start on a
		// new line.
		return new StringBuilder("-- ").append(BcStringUtil.toStringNotNull(comment)).toString();
	}

	/**
	 * Query内にコメント注釈を生成。
	 * @param comment コメント
	 * @return コメント文
	 */
	public String toInlineComment(CharSequence comment) {
		return new StringBuilder("/* ").append(BcStringUtil.toStringNotNull(comment)).append(" */").toString();
	}

	/**
	 * forward only, read only のステートメントを生成。<br/>
	 * データベースによって異なる場合はオーバーライドする。
	 * @param sqlConnection コネクタ
	 * @return stmt ステートメント
	 * @exception Exception
	 */
	public SqlStatement createStatementForForward(SqlConnection sqlConnection) throws Exception {
		// Statement for a single forward pass with no updates through the cursor; a dialect with
		// different options overrides this.
		SqlStatement stmt;
		stmt = sqlConnection.createStatement(
				// forward only, read only となるような設定
				ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY);

		return stmt;
	}

	/**
	 * scroll_insensitive, read only のステートメントを生成。<br/>
	 * データベースによって異なる場合はオーバーライドする。
	 * @param sqlConnection コネクタ
	 * @return stmt ステートメント
	 * @exception Exception
	 */
	public SqlStatement createStatementForScroll(SqlConnection sqlConnection) throws Exception {
		// HOLD_CURSORS_OVER_COMMIT keeps the cursor open after a commit; check isScrollSupport
		// before relying on this statement.
		SqlStatement stmt = sqlConnection.createStatement(
				ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY,
				ResultSet.HOLD_CURSORS_OVER_COMMIT
				);
		return stmt;
	}

	/**
	 * SCROLL INSENSITIVEをサポートしているか確かめる
	 * @return
	 * @throws Exception
	 */
	public boolean isScrollSupport() throws Exception {
		// Capability flag; the base assumes scroll-insensitive cursors work.
		return true;
	}

	/**
	 * 予約語変換<br/>
	 * 既定ではテーブル情報の複製を返すのみ。
	 * @param mmdModel テーブル情報
	 * @return 置き換え後の新テーブル情報
	 */
	public MmdModel reservWordConversion(MmdModel mmdModel) throws Exception {
		// Returns a clone so callers can change the result without touching the input model. A
		// dialect that renames reserved words does so on the clone.
		MmdModel mmdModel2 = (MmdModel) mmdModel.clone();
		return mmdModel2;
	}

	/**
	 * SQL内のテーブル置き換え、カラム置き換え。<br/>
	 * 既定では変換しない。
	 * @param query query文
	 * @param paramMap 置き換えパラメータ
	 * @param baseSqlContext 元のSqlContext
	 * @return 新query
	 */
	public StringBuilder convertQuery(String query, Map<String, String> paramMap, SqlContext baseSqlContext) throws Exception {
		// The base returns the query unchanged as a new builder; paramMap and baseSqlContext
		// matter only to overrides.
		return new StringBuilder(query);
	}

	/**
	 * SQL文が"SELECT "から始まるかどうか調べる。
	 * @param query クエリ
	 * @return true=trim後"SELECT "から始まる。
	 */
	public boolean isSelectQuery(CharSequence query) throws Exception {
		// The match needs a space after the keyword, so "SELECT*" and "SELECT\n*" give false,
		// while " select a" gives true after trim and upper-casing.
		return query.toString().trim().toUpperCase().startsWith("SELECT ");
	}

	/**
	 * SQL文が"UPDATE "から始まるかどうか調べる。
	 * @param query クエリ
	 * @return true=trim後"UPDATE "から始まる。
	 */
	public boolean isUpdateQuery(CharSequence query) throws Exception {
		return query.toString().trim().toUpperCase().startsWith("UPDATE ");
	}

	/**
	 * SQL文が"INSERT "から始まるかどうか調べる。
	 * @param query クエリ
	 * @return true=trim後"INSERT "から始まる。
	 */
	public boolean isInsertQuery(CharSequence query) throws Exception {
		return query.toString().trim().toUpperCase().startsWith("INSERT ");
	}


	/**
	 * テーブルからシングルレコード取得。
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @param columnName カラム名
	 * @param wherePhrase Where句
	 * @param defaultVal 非取得時のデフォルト値
	 * @exception Exception
	 */
	public String getString(SqlConnection sqlCon, String tableName, String columnName, String wherePhrase, String defaultVal) throws Exception {
		// " WHERE " is always added, so wherePhrase must hold a condition. Only the first row's
		// first column is read. defaultVal is returned only when there is no row; a NULL column
		// value returns null, not the default.
		String resStr = defaultVal;
		String query = //
				new StringBuilder("SELECT ").append(columnName)
				.append(" FROM ").append(tableName)
				.append(" WHERE ").append(wherePhrase).toString();
		SqlStatement stmt = sqlCon.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				resStr = rs.getString(1);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return resStr;
	}

	/**
	 * columnName1のListのインデックスを大文字小文字区別なしで取得。
	 * @param columnNameList カラム名リスト
	 * @param columnName1 カラム名
	 * @return インデックス。見つからない場合は-1
	 */
	public int getIndex(List<String> columnNameList, CharSequence columnName1) {
		// The first case-insensitive match wins, and -1 means not found, so callers must check for
		// it before indexing.
		for (int i = 0; i < columnNameList.size(); i++) {
			String columnName2 = columnNameList.get(i);
			if (BcStringUtil.equalsIgnoreCase(columnName1, columnName2)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * columnName1 を columnName2 へ同一テーブル上でコピー
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @param columnName1 コピー元カラム
	 * @param columnName2 コピー先カラム
	 * @return 処理件数
	 * @exception Exception
	 */
	public int copyColumn(SqlConnection sqlCon, CharSequence tableName, CharSequence columnName1, CharSequence columnName2) throws Exception {
		// Copies the value in every row, since there is no WHERE clause. The count is the number
		// of rows the driver reports.
		String query = //
			new StringBuilder("UPDATE ").append(tableName).append(" SET ").append(columnName2).append("=").append(columnName1).toString();
		int cnt = 0;
		SqlStatement stmt = sqlCon.createStatement();
		try {
			cnt = stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return cnt;
	}

	/**
	 * 列をつくりなおす。
	 * 型を変更する場合などに利用。
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @param columnName1 元カラム名
	 * @param columnName2 新カラム名。空の場合は元カラム名
	 * @param dataType データ型
	 * @return 処理件数
	 * @exception Exception
	 */
	public int remakeColumn(SqlConnection sqlCon, CharSequence tableName, CharSequence columnName1
			, CharSequence columnName2, CharSequence dataType) throws Exception {
		// Six DDL steps in a fixed order, none of them undone on failure: a break midway leaves
		// the table partly changed. The helper column name is fixed, so a table that already has
		// temp_field fails at step 1. Conversion to dataType happens during the first copy. The
		// count returned is that of step 5.
		String tmpColumnName = "temp_field";

		// With no new name the column is recreated under its old name, which is the
		// type-change-only case.
		if (BcStringUtil.isEmpty(columnName2)) {
			columnName2 = columnName1;
		}
		//1, tableName tmp0 追加
		this.addColumn(sqlCon, tableName, tmpColumnName, dataType);

		//2, tableName tmp0 <= columnName コピー
		this.copyColumn(sqlCon, tableName, columnName1, tmpColumnName);

		//3, columnName 削除
		this.dropColumn(sqlCon, tableName, columnName1);

		//4, tableName columnName2 再作成
		this.addColumn(sqlCon, tableName, columnName2, dataType);

		//5, tableName columnName2 <= tmp0 移動
		int cnt = this.copyColumn(sqlCon, tableName, tmpColumnName, columnName2);

		//6, tableName tmp0 削除
		this.dropColumn(sqlCon, tableName, tmpColumnName);

		return cnt;
	}


	/**
	 * 列をつくりなおす。フィールド名は変更せず、型を変更する場合利用。
	 * @param sqlCon DB接続
	 * @param tableName テーブル名
	 * @param columnName1 カラム名
	 * @param dataType カラムデータ型
	 * @return 処理件数
	 * @exception Exception
	 */
	public int remakeColumn(SqlConnection sqlCon, CharSequence tableName, CharSequence columnName1, CharSequence dataType) throws Exception {
		// The null new name makes the five-argument form keep the original column name.
		return remakeColumn(sqlCon, tableName, columnName1, null, dataType);
	}

	/**
	 * ResultSetのColumnのデータを、別のテーブルのPreparedStatementに移すときに使う。
	 * @param rs1 読み込み元
	 * @param colmunIndex1 ColumnのIndex
	 * @param sqlContext2 書き込み先のSqlContext
	 * @param ppst2 書き込み先ステートメント
	 * @param colmunIndex2 ColumnのIndex
	 * @param logger ログ出力
	 * @exception Exception
	 */
	public void copyRow(ResultSet rs1, int colmunIndex1, SqlContext sqlContext2, PreparedStatement ppst2, int colmunIndex2, BcLogger logger) throws Exception {
		// The branch follows the source column's type from the result set's metadata. Writes go
		// through sqlContext2, so the destination dialect's overrides of setBlob,
		// set_LONGVARBINARY, set_LONGVARCHAR, convSqlType and setPreStmtValue apply.
		ResultSetMetaData rsmd1 = rs1.getMetaData();
		int sqlType1 = rsmd1.getColumnType(colmunIndex1);
		switch(sqlType1) {
		case Types.BLOB:
			sqlContext2.setBlob(ppst2, colmunIndex2, rs1.getBlob(colmunIndex1));
			break;
		case Types.LONGVARBINARY:
			{
				// set_LONGVARBINARY reads the whole stream into memory and closes it; a null
				// stream is bound as NULL.
				InputStream io1 = rs1.getBinaryStream(colmunIndex1);
				sqlContext2.set_LONGVARBINARY(ppst2, colmunIndex2, io1);
			}
			break;
		case Types.LONGVARCHAR:
			InputStream io1 = rs1.getBinaryStream(colmunIndex1);
			// The text is read as bytes and decoded with this (source) context's encoding, so the
			// bytes and getEncoding must agree. The destination context then buffers the whole
			// text before binding it.
			InputStreamReader inputStreamReader = io1 == null ? null : new InputStreamReader(io1, this.getEncoding());
			sqlContext2.set_LONGVARCHAR(ppst2, colmunIndex2, inputStreamReader);
			break;
		default:
			{
				Object value = rs1.getObject(colmunIndex1);
				// The destination converts the source type code, so a NULL value is bound with a
				// type it accepts; non-null values go through toJdbcObject and setObject.
				int sqlType2 = sqlContext2.convSqlType(sqlType1);
				sqlContext2.setPreStmtValue(ppst2, colmunIndex2, value, sqlType2);
			}
			break;
		}
	}

	/**
	 * SqlContextを使ってSqlResultSetに置き換える。
	 * @param rs テーブル
	 * @return SqlResultSet
	 * @exception SQLException
	 */
	public SqlResultSet convToSqlResultSet(ResultSet rs) throws SQLException {
		// Passes this context along, so the wrapper can apply the same dialect when reading
		// values.
		return new SqlResultSet(rs, this);
	}

}
