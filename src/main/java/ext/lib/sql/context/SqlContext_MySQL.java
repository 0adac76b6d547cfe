/*
 * Adapts the shared SqlContext to MySQL: driver name, default port 3306, type strings, date
 * patterns, lower-cased metadata names, LIMIT/OFFSET paging and a MID-based substring. Several
 * type methods chain into one another: CHAR and VARCHAR above 255 reach type_CLOB, which returns
 * type_LONGVARCHAR, giving "TEXT". Changing one of these changes every method that delegates to
 * it.
 */
package ext.lib.sql.context;

/**
 * MySQL固有のSQL関連のクラス
 */
public class SqlContext_MySQL extends SqlContext
{
	/** ドライバ名 */
	public static final String DRIVER_NAME = "com.mysql.jdbc.Driver";
	public static final String[] DRIVER_NAMES = new String[] {DRIVER_NAME};

	/** MySQLのポート番号のデフォルト値。 */
	public static final int PORT_DEFAULT = 3306;

	/**
	 * コンストラクタ
	 * @param databaseProduct データベース種別
	 */
	public SqlContext_MySQL(SqlContextFactory.DatabaseProduct databaseProduct)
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
	 * @see SqlContext#getDefaultPort()
	 **/
	@Override
	public int getDefaultPort()
	{
		return PORT_DEFAULT;
	}

	/**
	 * @see SqlContext#type_TINYINT()
	 **/
	@Override
	public String type_TINYINT()
	{
		// TINYINT columns are declared with whatever the base type_SMALLINT returns.
		return type_SMALLINT();
	}

	/**
	 * @see SqlContext#type_DECIMAL(int, int)
	 **/
	@Override
	public String type_DECIMAL(int precision, int scale)
	{
		// Precision 10 and scale 2 give "NUMERIC(10, 2)".
		return "NUMERIC(" + precision + ", " + scale + ")";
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
			// Size 256 gives TEXT, through type_CLOB and then type_LONGVARCHAR.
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
	 * @see SqlContext#type_LONGVARCHAR()
	 **/
	@Override
	public String type_LONGVARCHAR()
	{
		return "TEXT";
	}

	/**
	 * @see SqlContext#type_CLOB()
	 **/
	@Override
	public String type_CLOB()
	{
		return type_LONGVARCHAR();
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
	 * @see SqlContext#reformForMetadata(CharSequence)
	 **/
	@Override
	public String reformForMetadata(CharSequence objectName)
		throws Exception
	{
		// Null passes through as null instead of failing in toString.
		if (objectName == null)
		{
			return null;
		}

		// MYSQLでは小文字にしなければメタ情報を取得できない。
		return objectName.toString().toLowerCase();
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

		if (limit > 0) sb.append(" LIMIT " + limit);

		if (offset > 0) sb.append(" OFFSET " + offset);

		return sb;
	}

	/**
	 *  @see SqlContext#func_substring(CharSequence, int, int)
	 **/
	@Override
	public StringBuilder func_substring(CharSequence columnName, int startIndex, int length)
		throws Exception
	{
		// columnName is inserted as given, so any SQL expression may be passed; column name, start
		// 3, length 2 gives MID(name,3,2).
		StringBuilder sb = new StringBuilder();

		// MID(カラム名、 位置、文字数）
		sb.append("MID(");

		// カラム名
		sb.append(columnName);

		// 位置
		sb.append("," + startIndex);

		// 文字数
		if (length > 0) sb.append("," + length);

		// A length of zero or less leaves out the third argument, so MID(name,3) returns the rest
		// of the value from position 3.
		sb.append(")");

		return sb;
	}

	/**
	 *  @see SqlContext#func_substring(CharSequence, int)
	 **/
	@Override
	public StringBuilder func_substring(CharSequence columnName, int startIndex)
		throws Exception
	{
		// Passing -1 makes the three-argument form omit the length argument.
		return func_substring(columnName, startIndex, -1);
	}
}
