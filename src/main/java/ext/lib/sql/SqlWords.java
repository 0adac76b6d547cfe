/*
 * Holds one shared SqlWords instance of SQL-related display labels, whose public fields start as
 * English text. Some labels are built from other labels or from BcWords. Such a label keeps the
 * text it had when it was built, so setJapanese rebuilds only the combined labels it sets
 * directly.
 */
package ext.lib.sql;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.base.util.BcWords;

import java.io.Serializable;
import java.util.Locale;

/**
 * SQL処理用のリソース
 * 
 */
public class SqlWords extends BcAbstractWords implements Serializable
{
	///////////////////////////////////////////////////////////////////////////
	/* [定数(クラス定数)の宣言] */

	private static final long serialVersionUID = 8853036407113894149L;

	/**
	 * Created eagerly when the class is first used, so BcWords.getInstance() must already work
	 * then.
	 */
	private static SqlWords instance = new SqlWords();

	private SqlWords()
	{
		try
		{
			// Field initializers run before this body, so the English defaults are in place before
			// the locale is applied.
			localeChanged(Locale.getDefault());
		}
		catch (Exception ex)
		{
			// A locale failure is passed to the exception handler rather than thrown, so the
			// instance is still created.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/* [static method] */

	public static SqlWords getInstance()
	{
		return(instance);
	}

	///////////////////////////////////////////////////////////////////////////
	/* [インスタンス変数] */

	public String datasource = "Datasource";
	public String driver = "Driver";
	public String executeQuery = "Execute Query";
	public String jdbcUrl = "JDBC URL";
	public String key = "Key";
	public String query = "Query";
	public String sql = "SQL";

	public String index = "Index";

	/**
	 * Built once from query's value when the object is created; changing query later does not
	 * change this label.
	 */
	public String insertQuery = "'INSERT' " + this.query;

	public String instance_ = "Instance";

	public String jdbcDriver = "JDBC Driver";

	public String sql_TRUNCATE = "TRUNCATE";

	public String sql_DROP_TABLE = "DROP TABLE";

	public String sql_DROP_VIEW = "DROP VIEW";

	public String product = "Product";

	/**
	 * Uses a space between words; setJapanese rebuilds this without the space.
	 */
	public String productName = this.product + " " + BcWords.getInstance().name;

	public String connect = "Connect";

	public String schema = "Schema";

	public String columnDefine = BcWords.getInstance().column + " " + BcWords.getInstance().define;

	public String generate = "Generate";

	public String updateQuery = "UPDATE " + this.query;

	public String generateInsertQuery = this.generate + " " + this.insertQuery;

	public String createTableQuery = "'CREATE TABLE' " + this.query;

	public String generateCreateTableQuery = this.generate + " " + this.createTableQuery;

	public String dataView = "Data View";

	public String WHERE句 = "WHERE句";

	public String sort = "Sort";

	public String sortColumn = this.sort + " " + BcWords.getInstance().column;
	
	public String commit = "Commit";

	public String ordinalPosition = "Ordinal Position";

	public String sqlType = "JDBC Type";

	public String view = "VIEW";

	///////////////////////////////////////////////////////////////////////////
	/* 言語切替 */

	@Override
	public void setJapanese() throws Exception
	{
		this.datasource = "データソース";
		this.driver = "ドライバ";
		this.executeQuery = "クエリ実行";
		this.jdbcDriver = "JDBCドライバ";
		this.query = "クエリ";
		this.instance_ = "インスタンス";
		this.product = "製品";
		// Rebuilt after product is changed, because the label copied the old text.
		this.productName = this.product + BcWords.getInstance().name;
		this.connect = "接続";
		this.schema = "スキーマ";
		this.columnDefine = BcWords.getInstance().column + BcWords.getInstance().define;
		// View.
		this.view = "VIEW";

		// クエリー生成.
		this.updateQuery = "更新クエリ";
		this.generateInsertQuery = "INSERT クエリ生成";
		this.generateCreateTableQuery = "CREATE TABLE クエリ生成";
		// データ表示.
		this.dataView = "データビュー";
		// SQL.
		this.sql = "SQL";
		// WHERE句.
		this.WHERE句 = "WHERE句";
		// ソート.
		this.sort = "ソート";
		// Rebuilt after sort is changed, joining without a space, as productName and columnDefine
		// are.
		this.sortColumn = this.sort + BcWords.getInstance().column;
		// コミット.
		this.commit = "コミット";

		// カラムの位置.
		this.ordinalPosition = "順序";
		// JDBC型.
		this.sqlType = "JDBC型";
		// ビュー.
		this.view = "ビュー";
	}
}
