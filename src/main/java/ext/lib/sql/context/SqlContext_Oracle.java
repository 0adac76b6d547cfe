/*
 * Adapts the shared SqlContext to Oracle: driver name, default port 1521, binary floating-point
 * types, NUMBER decimals and a list of system tables to exclude from metadata collection.
 * convertQuery rewrites the BIGINT, TEXT and BYTEA type names into their Oracle equivalents.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;

import java.util.Map;

/**
 * Oracle固有のSQL関連のクラス
 */
public class SqlContext_Oracle extends SqlContext
{
	/** ドライバ名 */
	public static final String DRIVER_NAME = "oracle.jdbc.driver.OracleDriver";
	public static final String[] DRIVER_NAMES = new String[] {DRIVER_NAME};

	/** Oracleのポート番号のデフォルト値。 */
	public static final int PORT_DEFAULT = 1521;

	/** システムテーブル名 */
	public static final String[] systemTableNames = new String[]{"APEX$_ACL"};

	/**
	 * コンストラクタ
	 * @param productName データベース種別
	 */
	public SqlContext_Oracle(SqlContextFactory.DatabaseProduct productName)
	{
		super(productName);
	}

	/**
	 * ドライバ名を取得します。
	 * @return ドライバ名
	 */
	public String[] getDriverClassNames()
	{
		return DRIVER_NAMES;
	}

	/**
	 * @see SqlContext#getDefaultPort()
	 **/
	@Override
	public int getDefaultPort()
	{
		return PORT_DEFAULT;
	}

	/**
	 * @see SqlContext#type_REAL()
	 **/
	@Override
	public String type_REAL()
	{
		return "BINARY_FLOAT";
	}

	/**
	 * @see SqlContext#type_DOUBLE()
	 **/
	@Override
	public String type_DOUBLE()
	{
		return "BINARY_DOUBLE";
	}

	/**
	 * @see SqlContext#type_DECIMAL(int, int)
	 **/
	@Override
	public String type_DECIMAL(int precision, int scale)
	{
		// Precision 12 and scale 0 give "NUMBER(12, 0)".
		return "NUMBER(" + precision + ", " + scale + ")";
	}

	/**
	 * Oracle固有のシステムテーブルの場合、メタ情報の収集処理にて除外します。<br>
	 * <br>
	 * @param tableName テーブル名
	 * @return true:システムテーブルが存在
	 */
	@Override
	public boolean isSystemTable(String tableName)
	{
		// Linear scan that returns true at the first match and false when no entry matches.
		for (int i = 0; i < systemTableNames.length; i++)
		{
			if (BcStringUtil.equals(tableName, systemTableNames[i]))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * @see SqlContext#setLimit(CharSequence, int, int)
	 **/
	@Override
	public StringBuilder setLimit(CharSequence srcQuery, int limit, int offset)
		throws Exception
	{
		return null;
	}

	/**
	 * @see SqlContext#convertQuery(String, Map, SqlContext)
	 **/
	@Override
	public StringBuilder convertQuery(String query, Map<String, String> paramMap, SqlContext baseSqlContext)
		throws Exception
	{
		// The leading space in each search string limits matches to type names preceded by a
		// space, e.g. "id BIGINT" becomes "id NUMBER(19, 0)". Nineteen digits are enough for every
		// 64-bit BIGINT value.
		StringBuilder sb = new StringBuilder(query);

		// 数値型(大値)へ対応
		sb = BcStringUtil.replace(sb, " BIGINT", " NUMBER(19, 0)", false);

		// 文字列型(大値)へ対応。
		sb = BcStringUtil.replace(sb, " TEXT", " CLOB", false);

		// バイナリ型(大値)へ対応
		sb = BcStringUtil.replace(sb, " BYTEA", " BLOB", false);

		return sb;
	}
}
