/*
 * Static helpers for JDBC work: opening connections, running statements through
 * SqlConnection/SqlStatement, and reading values from a ResultSet with optional per-column
 * MmdValueConverter conversion. Other helpers build SQL text: literals for SET and WHERE clauses,
 * escaping, alias and table.column splitting, GROUP BY query objects, and splitting a script into
 * statements. The only shared state is the static valueConverterMap, which caches one converter
 * per tableColumnName across every getValue call. Callers must close result sets themselves;
 * execute leaves its statement open whenever it returns one.
 */
package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.mmd.MmdValueConverter;
import ext.base.reflect.BcReflectUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.sql.query.SqlSelectQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * SQL関係
 * 
 */
public final class SqlUtil
{
	///////////////////////////////////////////////////////////////////////////
	/* コンストラクタ */

	private SqlUtil() throws Exception
	{
	};

	///////////////////////////////////////////////////////////////////////////
	/* 宣言 */
	public static Map<String, MmdValueConverter> valueConverterMap = new HashMap<String, MmdValueConverter>();

	///////////////////////////////////////////////////////////////////////////
	/* 定数 */

	static final int MODE_1 = 1;

	/**
	 * State codes for splitSentence: MODE_1 skips whitespace before a statement, MODE_sentence
	 * copies statement text, and MODE_literal copies text inside single quotes, where ';' does not
	 * end a statement.
	 */
	static final int MODE_sentence = 2;

	static final int MODE_literal = 3;

	///////////////////////////////////////////////////////////////////////////
	/* メソッド */

	/**
	 * JDBC接続.
	 * 
	 * @param dtsProps
	 *            データソースのプロパティー
	 */
	public static Connection connect(String jdbcDriver, String url,
			Properties dtsProps) throws Exception
	{
		// Loading the driver class lets it register with DriverManager; a ClassNotFoundException
		// here is thrown before the try, so it is not logged.
		Class.forName(jdbcDriver);
		try
		{
			return(DriverManager.getConnection(url, dtsProps));
		}
		catch (Exception ex)
		{
			// Only the URL is logged before the original exception is rethrown unchanged.
			BcLogUtil.error("error:url=" + url);
			throw(ex);
		}
	}

	/**
	 * 更新系の実行.
	 * 
	 * @param sqlConnection
	 *            SQLコネクション
	 * @param query
	 *            クエリー
	 */
	public static int executeUpdate(final SqlConnection sqlConnection,
			final CharSequence query) throws Exception
	{
		// ステートメントの取得.
		final SqlStatement stmt = sqlConnection.createStatement();
		// 実行.
		int updateCount = 0;
		try
		{
			updateCount = stmt.executeUpdate(query);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// The statement is closed whether or not the update throws, so this method never leaks
			// it.
			stmt.close();
		}
		return(updateCount);
	}

	/**
	 * SQLの実行.
	 * 
	 * @param sqlConnection
	 *            SQLコネクション
	 * @param query
	 *            クエリー
	 */
	public static Object execute(final SqlConnection sqlConnection,
			final CharSequence query) throws Exception
	{
		// ステートメントの取得.
		final SqlStatement stmt = sqlConnection.createStatement();
		// 実行.
		Object respons = false;
		// respons starts as Boolean false, so if execute throws, the finally block still sees a
		// Boolean and closes the statement.
		try
		{
			if (stmt.execute(query))
			{
				respons = stmt.getResultSet();
			}
			else
			{
				respons = stmt.getUpdateCount();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// 結果セットを返却する場合はステートメントを閉じない.
			if (respons == null || respons instanceof Boolean || respons instanceof Integer)
			{
				// A result set needs its statement open, so the statement is closed only when
				// respons is null, a Boolean or an Integer update count; when a ResultSet is
				// returned, the caller owns both it and the statement.
				stmt.close();
			}
		}
		return(respons);
	}

	/**
	 * 検索の件数を取得.
	 * 
	 * @param sqlConnection
	 *            SQLコネクション
	 * @param query
	 *            SQL文
	 */
	public static int countRecord(final SqlConnection sqlConnection,
			final CharSequence query) throws Exception
	{
		final SqlStatement stmt = sqlConnection.createStatement();
		int cnt = 0;
		try
		{
			final SqlResultSet rs = stmt.executeQuery(query);
			// Rows are counted by reading every one, so the cost grows with the result size.
			while(rs.next())
			{
				cnt++;// 件数カウント.
			}
			rs.close();
			return cnt;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
	}

	/**
	 * JDBCのSQLの種別を判断.
	 */
	public static boolean isNumber(int sqlType) throws Exception
	{
		boolean bool = false;
		switch (sqlType)
		{
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
		// BIT is counted as a number here, the same way toSet and toWhere leave it unquoted.
		case Types.BIT:
			bool = true;
			break;
		default:
		}
		return(bool);
	}

	/**
	 * JDBCのSQLの種別を判断.
	 */
	public static boolean isText(int sqlType) throws Exception
	{
		boolean bool = false;
		switch (sqlType)
		{
		// Only these three types count as text; any other code, including national character
		// types, yields false.
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			bool = true;
			break;
		default:
		}
		return(bool);
	}

	/**
	 * テーブル名を取得.
	 */
	public static String extractTableName(CharSequence tableColumnName)
	{
		List<String> strArray = new ArrayList<String>();
		BcStringUtil.stringTokenize(tableColumnName, BcStringUtil.DOT_STR,
				false, false, strArray);
		// テーブル名とカラム名が揃わない場合を除外.
		if (strArray.size() >= 2)
		{
			// The second-to-last token is taken, so a three-part name whose tokens are schema, emp
			// and id gives emp; one token gives null.
			String tmpStr = strArray.get(strArray.size() - 2);
			return(BcStringUtil.trim(tmpStr));
		}
		return(null);
	}

	/**
	 * カラム名を取得.
	 */
	public static String extractColumnName(CharSequence tableColumnName)
	{
		List<String> strArray = new ArrayList<String>();
		BcStringUtil.stringTokenize(tableColumnName, BcStringUtil.DOT_STR,
				false, false, strArray);
		// テーブル名とカラム名が揃わない場合を除外.
		if (strArray.size() >= 2)
		{
			// The last token is the column, so tokens schema, emp and id give id.
			String tmpStr = strArray.get(strArray.size() - 1);
			return(BcStringUtil.trim(tmpStr));
		}
		return(null);
	}

	/*
	 * テーブル名称とカラム名称から結合名称を作成.
	 */
	public static String extractTableColumnName(CharSequence src)
	{
		List<String> strArray = new ArrayList<String>();
		BcStringUtil.stringTokenize(src, BcStringUtil.DOT_STR, false, false,
				strArray);
		// テーブル名とカラム名が揃わない場合を除外.
		if (strArray.size() >= 2)
		{
			String tableName = strArray.get(strArray.size() - 2);
			String columnName = strArray.get(strArray.size() - 1);
			// Only the last two tokens are passed on, so any schema prefix is dropped before
			// MmdUtil builds the combined name.
			return(MmdUtil.createTableColumnName(tableName, columnName));
		}
		return(null);
	}

	/**
	 * カンマ区切り
	 */
	public static StringBuilder enumerateByCommma(List columnNameList)
	{
		return(BcStringUtil.marge(columnNameList, BcStringUtil.COMMA_STR));
	}

	public static StringBuilder enumerateByCommma(String[] columnNames)
			throws Exception
	{
		return(enumerateByCommma(Arrays.asList(columnNames)));
	}

	/**
	 * Group By句を構成するカラムリストを構成.
	 * 
	 * @param selectColumnList
	 *            SELECT対象カラムリスト
	 * @param nonGroupByColumnList
	 *            GROUP BY無し対象カラムリスト
	 */
	public static List createGroupByColumnList(
			List<String> selectColumnList,
			List<String> nonGroupByColumnList)
	{
		// GROUP BY対象カラムリスト.
		List<String> groupByColumnList = new ArrayList<String>();
		// 集計関数以外を対象.
		boolean bool = false;
		// Select order is kept and matching is exact and case-sensitive; with select [dept,
		// SUM(sal)] and excluded [SUM(sal)] the result is [dept], and a column listed twice in the
		// select list is added twice.
		for (int i = 0; i < selectColumnList.size(); i++)
		{
			String columnName = selectColumnList.get(i);
			bool = true;
			for (int j = 0; j < nonGroupByColumnList.size(); j++)
			{
				String disableColumnName = nonGroupByColumnList
						.get(j);
				// 対象外.
				if (columnName.equals(disableColumnName))
				{
					bool = false;
				}
			}
			if (bool)
			{
				groupByColumnList.add(columnName);
			}
		}
		return groupByColumnList;
	}

	/**
	 * Set句要素(カンマで区切られた要素)を連結
	 */
	public static void margeSetElement(StringBuilder sb, String src)
	{
		// 前にSet句記述が存在する場合.
		if (sb.length() > 0)
		{
			// A comma is added only when text is already there, so the first element gets no
			// leading comma.
			sb.append(BcStringUtil.COMMA_STR);
		}
		sb.append(src);
	}

	/**
	 * SQL SELECT句のAS属性を取得
	 * 
	 * @param src
	 *            SQL SELECT句のカラム名称
	 */
	public static String extractAlias(String src)
	{
		String alias = null;
		// The match is case-insensitive and needs a space on each side, and the last occurrence
		// wins: "e.name as n" gives "n", while "e.name\tas\tn" gives null.
		int idx = src.toUpperCase().lastIndexOf(" AS ");
		if (idx >= 0)
		{
			alias = src.substring(idx + " AS ".length()).trim();
		}
		return alias;
	}

	public static String choiceAlias(String src)
	{
		// Falls back to the whole input when there is no alias, so "COUNT(*) AS c" gives "c" and
		// "dept" gives "dept".
		String alias = extractAlias(src);
		// 属性が存在しない場合.
		if (BcStringUtil.isEmpty(alias))
		{
			// そのまま返す.
			return src;
		}
		return alias;
	}

	/**
	 * SQL SELECT句のAS前のカラム名称を返却
	 * 
	 * @param src
	 *            SQL SELECT句のカラム名称
	 */
	public static String extractColumnName2(String src)
	{
		int idx = src.toUpperCase().lastIndexOf(" AS ");
		if (idx >= 0)
		{
			// Returns the expression before the last " AS ", so "SUM(sal) AS total" gives
			// "SUM(sal)".
			return src.substring(0, idx).trim();
		}
		return src;
	}

	/**
	 * カラムの値を取得.
	 */
	public static Object getValue(final ResultSet rs, final int columnlIndex, MmdField mmdField)
			throws Exception
	{
		rs.getMetaData();
		Object value = rs.getObject(columnlIndex);
		// 戻り値変換.
		MmdValueConverter valueConverter = null;
		// Conversion happens only when the field names a converter class; otherwise the raw
		// getObject value is returned.
		if (mmdField != null && !BcStringUtil.isEmpty(mmdField.datasourceConverterClassName))
		{
			// 生成済みの変換クラスを取得.
			valueConverter = valueConverterMap.get(mmdField.tableColumnName);
			// 未定義時.
			if (valueConverter == null)
			{
				// 戻り値補正.
				Class clazz = Class.forName(mmdField.datasourceConverterClassName);
				// The class must implement MmdValueConverter, or an exception naming the class is
				// thrown and nothing is cached.
				if (!MmdValueConverter.class.isAssignableFrom(clazz))
				{
					String msg = "Not suppoted class. '"
							+ mmdField.datasourceConverterClassName + "'";
					throw new Exception(msg);
				}
				// インスタンス生成.
				valueConverter = (MmdValueConverter) BcReflectUtil.getInstance(clazz);
				// 保持.
				valueConverterMap.put(
						mmdField.tableColumnName, valueConverter);
			}
		}
		if (valueConverter != null)
		{
			// The cache is keyed by tableColumnName, not by class name, so every field sharing
			// that name uses the converter created first.
			value = valueConverter.convertValue(mmdField, value);
		}
		return(value);
	}

	/**
	 * カラムの値を取得.
	 */
	public static Object getValue(final ResultSet rs, final int columnlIndex, BcTableColumn tableColumn)
			throws Exception
	{
		MmdField mmdField = tableColumn.getMmdField();
		return(getValue(rs, columnlIndex, mmdField));
	}

	/**
	 * カラムの値を取得.
	 */
	public static List<Object> getValueList(ResultSet rs, List<? extends BcTableColumn> tableColumnList)
			throws Exception
	{
		List<Object> valueList = new ArrayList<Object>(tableColumnList.size());
		for (int i = 0; i < tableColumnList.size(); i++)
		{
			BcTableColumn tableColumn = tableColumnList.get(i);
			// Column indexes are 1-based and follow list order, so the list must match the result
			// set's column order; the cursor is not moved.
			Object value = SqlUtil.getValue(rs, i + 1, tableColumn);
			valueList.add(value);
		}
		return(valueList);
	}

	/**
	 * 検索結果をテーブルモデルで取得.
	 */
	public static BcTableModel getAsTable(ResultSet rs, List<? extends BcTableColumn> tableColumnList)
			throws Exception
	{
		BcTableModel tableModel = new BcTableModel();
		for (int i = 0; i < tableColumnList.size(); i++)
		{
			BcTableColumn tableColumn = tableColumnList.get(i);
			tableModel.addColumn(tableColumn);
		}

		// Reads from the cursor's current position to the end, leaving the result set exhausted
		// but open.
		while (rs.next())
		{
			List row = getValueList(rs, tableColumnList);
			tableModel.addRow(row);
		}
		return(tableModel);
	}

	/**
	 * カラムの値を取得.
	 * 
	 * @param valueList
	 *            値の格納先.
	 * @return 件数
	 */
	public static int getValueList(final ResultSet rs, final int columnIndex, final List valueList)
			throws Exception
	{
		int cnt = 0;
		while (rs.next())
		{
			// Raw getObject values are appended to the caller's list, which is not cleared, and no
			// converter is applied.
			Object value = rs.getObject(columnIndex);
			valueList.add(value);
			cnt++;
		}
		return(cnt);
	}

	/**
	 * カラムの値を取得.
	 */
	public static List getValueList(final ResultSet rs,
			final int columnIndex) throws Exception
	{
		List valueList = new ArrayList();
		getValueList(rs, columnIndex, valueList);
		return(valueList);
	}

	/**
	 * Doubles each backslash and single quote so the text can sit inside a quoted literal: O'Brien
	 * becomes O''Brien, and a\b becomes a\\b. A null input gives an empty builder.
	 */
	public static StringBuilder escapEncode(CharSequence argStr) throws Exception
	{
		StringBuilder sb = new StringBuilder(BcStringUtil.length(argStr) + 4);
		if (argStr == null)
		{
			return(sb);
		}
		for (int i = 0; i < argStr.length(); i++)
		{
			char aChar = argStr.charAt(i);
			switch (aChar)
			{
			case '\\':
				sb.append(aChar);
				sb.append(aChar);
				break;
			case '\'':
				sb.append(aChar);
				sb.append(aChar);
				break;
			default:
				sb.append(aChar);
				break;
			}
		}
		return(sb);
	}

	/**
	 * SQL の SET 句用に値をエンコード. エスケープは無し.
	 */
	public static String toSet(Object value, int sqlType) throws Exception
	{
		if (value == null)
		{
			return("NULL");
		}
		switch (sqlType)
		{
		case Types.BIT:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			// Numbers are written as their toString text, unquoted; an empty text becomes NULL
			// rather than an empty token.
			if (BcStringUtil.isEmpty(value.toString()))
			{
				return("NULL");
			}
			return(value.toString());

		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			// Text is quoted without escapEncode, and an empty string stays a quoted empty literal
			// rather than NULL.
			return(BcStringUtil.singleQuotation(value.toString()).toString());
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			// Dates and times are quoted like text, but an empty value becomes NULL.
			if (BcStringUtil.isEmpty(value.toString()))
			{
				return("NULL");
			}
			return(BcStringUtil.singleQuotation(value.toString()).toString());
		case Types.NULL:
			return("NULL");
		default:
			// Any type not listed, such as BLOB, throws instead of producing a literal.
			throw new Exception("Not suport sqlType=" + sqlType);
		}
	}

	/**
	 * SQL の WHERE 句用に値をエンコード. NULLの場合は"Is NULL"を返却.
	 */
	public static String toWhere(String operator, Object value, int sqlType)
			throws Exception
	{
		// NULL チェック.
		if (value == null)
		{
			// 等号の場合.
			if (operator.equals("="))
			{
				// With a null value, only the exact operator "=" gives " Is NULL"; any other
				// operator, such as "<>" or ">", gives " Is Not NULL".
				return(" Is NULL");
			}
			else
			{
				return(" Is Not NULL");
			}
		}
		// 型の判断.
		switch (sqlType)
		{
		case Types.BIT:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			// Numbers are escaped but not quoted, so ("=", 5, INTEGER) gives "=5".
			return(operator + escapEncode(value.toString()));

		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			// Text is escaped, then quoted by BcStringUtil.singleQuotation, so ("=", "O'B",
			// VARCHAR) puts O''B inside the quotes.
			return(operator + BcStringUtil.singleQuotation(escapEncode(value.toString())));

		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return(operator + BcStringUtil.singleQuotation(escapEncode(value.toString())));

		case Types.NULL:
			// For Types.NULL, a non-null value still gives " Is NULL", whatever the operator.
			return(" Is NULL");
		default:
			throw new Exception(
					"not suport sqlType=" + sqlType);
		}
	}

	/**
	 * Group By用のクエリー文を作成.
	 * 
	 * @param fromClause
	 *            FROM句
	 * @param columnNameCollection
	 *            カラム名称リスト
	 * @param ascending
	 *            true:昇順
	 * @param rowLimit
	 *            行数制限
	 */
	public static SqlSelectQuery createGroupByQuery(String fromClause,
			Collection<String> columnNameCollection, boolean ascending, int rowLimit)
			throws Exception
	{
		// The columns go into both the select list and GROUP BY, COUNT(*) is appended to the
		// select list, and rows are ordered by that count; for [dept] with ascending false, the
		// order entry is "COUNT(*) DESC".
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// カラム.
		selectQuery.getSelectColumnList().addAll(columnNameCollection);
		// 件数カウントを追加.
		selectQuery.getSelectColumnList().add("COUNT(*)");
		// Group By 句.
		selectQuery.getGroupByColumnList().addAll(columnNameCollection);
		selectQuery.setFromClause(fromClause);
		String orderBy = "COUNT(*)";
		if (!ascending)
		{
			// 降順.
			orderBy += " DESC";
		}
		// Order by.
		selectQuery.getOrderByList().add(orderBy);
		selectQuery.rowLimit = rowLimit;
		return(selectQuery);
	}

	/**
	 * Group By用のクエリー文を作成.
	 * 
	 * @param tableName
	 *            FROM句
	 * @param columnName
	 *            カラム名称
	 * @param ascending
	 *            true:昇順
	 * @param rowLimit
	 *            行数制限
	 */
	public static SqlSelectQuery createGroupByQuery(String tableName,
			String columnName, boolean ascending, int rowLimit)
			throws Exception
	{
		List<String> columnNameList = new ArrayList<String>();
		columnNameList.add(columnName);
		// The tableName argument is passed through as the whole FROM clause.
		return(createGroupByQuery(tableName, columnNameList, ascending, rowLimit));
	}

	/**
	 * 文章を文に分割.
	 */
	public static List<String> splitSentence(CharSequence src) throws Exception
	{
		List<String> queryList = new ArrayList<String>();
		if (src == null)
		{
			return(queryList);
		}
		// 分割用初期化.
		StringBuilder sb = new StringBuilder();
		// Each statement starts in MODE_1, and each ';' outside quotes returns to it.
		int mode = MODE_1;
		for (int i = 0; i < src.length(); i++)
		{
			char aChar = src.charAt(i);
			switch (mode)
			{
			case MODE_1:
				switch (aChar)
				{
				// スペース、改行のみの場合.
				case '\r':
				case '\n':
				// Only spaces, CR and LF are skipped before a statement; a leading tab starts the
				// statement text.
				case ' ':
					// 無視.
					break;
				default:
					sb.append(aChar);
					mode = MODE_sentence;
				}
				break;
			case MODE_sentence:
				switch (aChar)
				{
				case ';':
					// セミコロンも.
					sb.append(aChar);
					// The ';' stays in the statement it ends. For "a;  b 'x;y';c" the result is
					// "a;", "b 'x;y';" and "c".
					queryList.add(sb.toString());
					// 次の文の為に初期化.
					sb.delete(0, sb.length());
					mode = MODE_1;
					break;
				case '\'':
					sb.append(aChar);
					// リテラル開始.
					mode = MODE_literal;
					break;
				default:
					sb.append(aChar);
				}
				break;
			case MODE_literal:
				switch (aChar)
				{
				// A doubled quote such as 'it''s' leaves literal mode and re-enters it at once, so
				// the statement is still kept whole.
				case '\'':
					sb.append(aChar);
					// リテラル終了.
					mode = MODE_sentence;
					break;
				default:
					sb.append(aChar);
				}
				break;
			default:
			}
		}
		// Trailing text without a ';' becomes the last statement; whitespace after the final ';'
		// is skipped in MODE_1, so it adds nothing.
		if (sb.length() > 0)
		{
			queryList.add(sb.toString());
		}
		return(queryList);
	}

	public static String tableAliasToNotNull(String tableAlias) throws Exception
	{
		if (BcStringUtil.isEmpty(tableAlias))
		{
			return("");
		}
		else
		{
			// Gives a prefix for column names, so "e" becomes "e." and an empty alias adds
			// nothing.
			return(tableAlias + ".");
		}
	}

	public static String createTableName(String tableName, String alias) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append(tableName);
		if (!BcStringUtil.isEmpty(alias))
		{
			// "emp" with alias "e" gives "emp AS e", the form extractAlias and extractColumnName2
			// split apart.
			sb.append(" AS ");
			sb.append(alias);
		}
		return(sb.toString());
	}

	/**
	 * ResultSetMetaDataの情報を文字列テーブルを作成.
	 */
	public static StringBuilder createInfo(ResultSetMetaData rsmd)
			throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append("ColumnCount=" + rsmd.getColumnCount());
		for (int i = 0; i < rsmd.getColumnCount(); i++)
		{
			// ResultSetMetaData columns are 1-based, so loop index 0 maps to column 1.
			int columnIndex = i + 1;
			if (i > 0)
			{
				sb.append("\n");
			}
			sb.append(createInfo(rsmd, columnIndex));
		}
		return(sb);
	}

	/**
	 * ResultSetMetaDataの情報を文字列テーブルを作成.
	 */
	public static StringBuilder createInfo(ResultSetMetaData rsmd,
			int columnIndex) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append("---- columnIndex=" + columnIndex);
		sb.append("\n  TableName=" + rsmd.getTableName(columnIndex));
		sb.append("\n  ColumnName=" + rsmd.getColumnName(columnIndex));
		sb.append("\n  ColumnLabel=" + rsmd.getColumnLabel(columnIndex));
		sb.append("\n  ColumnTypeName="
				+ rsmd.getColumnTypeName(columnIndex));
		sb.append("\n  ColumnDisplaySize="
				+ rsmd.getColumnDisplaySize(columnIndex));
		sb.append("\n  Precision=" + rsmd.getPrecision(columnIndex));
		sb.append("\n  Scale=" + rsmd.getScale(columnIndex));
		sb.append("\n  Nullable=" + rsmd.isNullable(columnIndex));
		sb.append("\n  AutoIncrement="
				+ rsmd.isAutoIncrement(columnIndex));
		sb.append("\n  ColumnClassName="
				+ rsmd.isNullable(columnIndex));
		sb.append("\n  ColumnClassName="
				+ rsmd.getColumnClassName(columnIndex));
		sb.append("\n  SchemaName=" + rsmd.getSchemaName(columnIndex));
		sb.append("\n  CatalogName="
				+ rsmd.getCatalogName(columnIndex));
		return(sb);
	}

	/**
	 * SQL例外を文字列化.
	 */
	public static StringBuilder createExceptionInfo(SQLException ex)
			throws Exception
	{
		StringBuilder sb = new StringBuilder();
		// SQLのステータス情報を詳細に表示.
		//
		// ステータスコード
		sb.append("SQL State=" + ex.getSQLState());
		// エラーコード
		sb.append("SQL Error Code=" + ex.getErrorCode());
		// エラーメッセージ
		sb.append("SQL Message=" + ex.getLocalizedMessage());
		return(sb);
	}
	
	/**
	 * Each comma-separated token becomes "column=token", joined by " OR ", so ("a", "1,2") gives
	 * "a=1 OR a=2". Tokens go in as they are, without quoting or escaping, and an empty token list
	 * gives an empty builder.
	 */
	public static StringBuilder orList(CharSequence columnName, CharSequence str)
			throws Exception
	{
		List<String> valueList = new ArrayList<String>();
		BcStringUtil.stringTokenize(str, BcStringUtil.COMMA_STR, true, true, valueList);
		StringBuilder sb = new StringBuilder(256);

		for(int i = 0; i < valueList.size(); i++)
		{
			if (i > 0)
			{
				sb.append(" OR ");// 初回は付加しない.
			}
			sb.append(columnName + "=" + valueList.get(i));
		}
		return sb;
	}

}
