/*
 * Constants shared by the SQL layer: the debug switch that makes SqlStatement log each query, the
 * JDBC type codes of java.sql.Types as an enum (looked up by code for messages, and walked in
 * declaration order by the dialects that probe for a type their driver accepts in setNull), and
 * the pattern-match modes that SqlContext turns into LIKE clauses.
 */
package ext.lib.sql;

import java.sql.Types;

public final class SqlConstants {

	private SqlConstants() {
	}

	/**
	 * true: SqlStatement logs every query before it runs.
	 */
	private static boolean debug = false;

	public static boolean getDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		SqlConstants.debug = debug;
	}

	/**
	 * JDBCの型(java.sql.Types)
	 */
	public enum SqlType {
		BIT(Types.BIT),
		TINYINT(Types.TINYINT),
		SMALLINT(Types.SMALLINT),
		INTEGER(Types.INTEGER),
		BIGINT(Types.BIGINT),
		FLOAT(Types.FLOAT),
		REAL(Types.REAL),
		DOUBLE(Types.DOUBLE),
		NUMERIC(Types.NUMERIC),
		DECIMAL(Types.DECIMAL),
		CHAR(Types.CHAR),
		VARCHAR(Types.VARCHAR),
		LONGVARCHAR(Types.LONGVARCHAR),
		DATE(Types.DATE),
		TIME(Types.TIME),
		TIMESTAMP(Types.TIMESTAMP),
		BINARY(Types.BINARY),
		VARBINARY(Types.VARBINARY),
		LONGVARBINARY(Types.LONGVARBINARY),
		NULL(Types.NULL),
		OTHER(Types.OTHER),
		JAVA_OBJECT(Types.JAVA_OBJECT),
		DISTINCT(Types.DISTINCT),
		STRUCT(Types.STRUCT),
		ARRAY(Types.ARRAY),
		BLOB(Types.BLOB),
		CLOB(Types.CLOB),
		REF(Types.REF),
		DATALINK(Types.DATALINK),
		BOOLEAN(Types.BOOLEAN),
		ROWID(Types.ROWID),
		NCHAR(Types.NCHAR),
		NVARCHAR(Types.NVARCHAR),
		LONGNVARCHAR(Types.LONGNVARCHAR),
		NCLOB(Types.NCLOB),
		SQLXML(Types.SQLXML),
		REF_CURSOR(Types.REF_CURSOR),
		TIME_WITH_TIMEZONE(Types.TIME_WITH_TIMEZONE),
		TIMESTAMP_WITH_TIMEZONE(Types.TIMESTAMP_WITH_TIMEZONE);

		/** java.sql.Types の値 */
		public final int id;

		SqlType(int id) {
			this.id = id;
		}

		/**
		 * @param id java.sql.Types の値
		 * @return 該当する型。無い場合はnull
		 */
		public static SqlType getById(int id) {
			for (SqlType sqlType : values()) {
				if (sqlType.id == id) {
					return sqlType;
				}
			}
			return null;
		}
	}

	/**
	 * 文字列の検索方法
	 */
	public enum PatternMatch {
		exactMatch("完全一致"),
		partialMatch("部分一致"),
		forwardMatch("前方一致"),
		backwardMatch("後方一致");

		/** 表示名 */
		public final String nameJp;

		PatternMatch(String nameJp) {
			this.nameJp = nameJp;
		}
	}
}
