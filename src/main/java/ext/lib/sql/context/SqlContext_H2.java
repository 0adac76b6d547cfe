/*
 * Adapts the shared SqlContext to H2. It names the H2 driver, upper-cases names before the base
 * column type lookup, uses a second-precision timestamp pattern for updates, and appends
 * LIMIT/OFFSET paging. convertQuery strips PostgreSQL-style clauses so that DDL written for
 * PostgreSQL can run on H2.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlConnection;

import java.util.Map;

/**
 * H2固有のSQL関連のクラス
 */
public class SqlContext_H2 extends SqlContext
{
	/** ドライバ名 */
	public static final String DRIVER_NAME = "org.h2.Driver";
	public static final String[] DRIVER_NAMES = new String[] {DRIVER_NAME};

	/** サブプロトコルにfileを指定した場合の接続URLプレフィックス */
	public static final String URL_FILE = "jdbc:h2:file:";

	/**
	 * コンストラクタ
	 * @param databaseProduct データベース種別
	 */
	public SqlContext_H2(SqlContextFactory.DatabaseProduct databaseProduct)
	{
		super(databaseProduct);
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
	 * 型を取得する。
	 * @param dbCon データベース接続
	 * @param tableName テーブル名
	 * @param columnName カラム名
	 * @return 型
	 * @exception Exception 例外処理発生時
	 */
	@Override
	public int getSqlType(SqlConnection dbCon, String tableName, String columnName)
		throws Exception
	{
		// テーブル名とカラム名を大文字にして処理する。
		tableName = tableName.toUpperCase();
		// H2 keeps unquoted identifiers in upper case, so names are normalised before delegating;
		// null input throws here.
		columnName = columnName.toUpperCase();

		return super.getSqlType(dbCon, tableName, columnName);
	}

	/**
	 * @see SqlContext#getTimestampFormatForUpdate()
	 **/
	@Override
	public String getTimestampFormatForUpdate()
	{
		return "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * H2 は区切りがハイフンの日時リテラルのみ解析する
	 * @see SqlContext#getTimestampFormatForCondition()
	 **/
	@Override
	public String getTimestampFormatForCondition()
	{
		return "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * @see SqlContext#getDateTimeFormatForCondition()
	 **/
	@Override
	public String getDateTimeFormatForCondition()
	{
		return "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * @see SqlContext#getDateFormatForCondition()
	 **/
	@Override
	public String getDateFormatForCondition()
	{
		return "yyyy-MM-dd";
	}

	/**
	 * @see SqlContext#setLimit(CharSequence, int, int)
	 **/
	@Override
	public StringBuilder setLimit(CharSequence srcQuery, int limit, int offset)
		throws Exception
	{
		// Twenty spare characters leave room for the paging clauses in typical cases without the
		// builder having to grow.
		StringBuilder sb = new StringBuilder(srcQuery.length() + 20);

		sb.append(srcQuery);

		// Zero or negative values add nothing: limit 10, offset 0 gives "... LIMIT 10"; limit 0,
		// offset 5 gives "... OFFSET 5".
		if (limit > 0) sb.append(" LIMIT " + limit);

		if (offset > 0) sb.append(" OFFSET " + offset);

		return sb;
	}

	/**
	 * @see SqlContext#convertQuery(String, Map, SqlContext)
	 **/
	@Override
	public StringBuilder convertQuery(String query, Map<String, String> paramMap, SqlContext baseSqlContext)
		throws Exception
	{
		// Each replace returns the builder that the next step works on, so the three rewrites
		// apply in sequence.
		StringBuilder newQuery = new StringBuilder(query);

		// 「without time zone」を除去。
		newQuery = BcStringUtil.replace(newQuery, "without time zone", "", false);

		// 「USING btree」を除去。
		newQuery = BcStringUtil.replace(newQuery, "USING btree", "", false);

		// 「ALTER TABLE ONLY」を「ALTER TABLE」に置換。
		newQuery = BcStringUtil.replace(newQuery, "ALTER TABLE ONLY", "ALTER TABLE", false);

		return newQuery;
	}
}
