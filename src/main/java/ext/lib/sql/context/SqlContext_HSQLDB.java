/*
 * Adapts the shared SqlContext to HSQLDB with the HSQLDB driver name, type strings, date patterns
 * and LIMIT/OFFSET paging, and it reports SELECT ... FOR UPDATE as not enabled. Character types
 * longer than 255 fall back to type_CLOB, which here is an unsized VARCHAR.
 */
package ext.lib.sql.context;

/**
 * HSQLDB固有のSQL関連のクラス
 */
public class SqlContext_HSQLDB extends SqlContext
{
	/** ドライバ名 */
	public static final String DRIVER_NAME = "org.hsqldb.jdbcDriver";
	public static final String[] DRIVER_NAMES = new String[] {DRIVER_NAME};

	/**
	 * コンストラクタ
	 * @param databaseProduct データベース種別
	 */
	public SqlContext_HSQLDB(SqlContextFactory.DatabaseProduct databaseProduct)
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
	 * @see SqlContext#type_CHAR(int)
	 **/
	@Override
	public String type_CHAR(int size)
	{
		if (size <= 255)
		{
			return "CHAR(" + size + ")";
		}
		else
		{
			// Size 300 returns "VARCHAR" through type_CLOB, so the column is declared without a
			// length.
			return type_CLOB();
		}
	}

	/**
	 * @see SqlContext#type_VARCHAR(int)
	 **/
	@Override
	public String type_VARCHAR(int size)
	{
		if (size <= 255)
		{
			return "VARCHAR(" + size + ")";
		}
		else
		{
			return type_CLOB();
		}
	}

	/**
	 * @see SqlContext#type_CLOB()
	 **/
	@Override
	public String type_CLOB()
	{
		return "VARCHAR";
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
		StringBuilder sb = new StringBuilder(srcQuery.length() + 20);

		sb.append(srcQuery);

		// Paging clauses are appended only for positive values, and LIMIT always comes before
		// OFFSET.
		if (limit > 0) sb.append(" LIMIT " + limit);

		if (offset > 0) sb.append(" OFFSET " + offset);

		return sb;
	}

	/**
	 * @see SqlContext#isSelectForUpdateEnabled()
	 **/
	@Override
	public boolean isSelectForUpdateEnabled()
		throws Exception
	{
		return false;
	}
}
