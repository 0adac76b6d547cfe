/*
 * Supplies Derby-specific behaviour to the shared SqlContext base: the embedded driver class,
 * column type strings, an upper-cased column type lookup and a static shutdown routine for the
 * embedded engine. The type methods build DDL fragments from sizes, capping VARCHAR at
 * VARCHAR_MAX. The shutdown routine builds a connection URL and treats the SQLException raised on
 * a completed shutdown as success.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.sql.SqlConnection;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Derby固有のSQL関連のクラス
 */
public class SqlContext_Derby extends SqlContext
{
	/** ドライバ名 */
	public static final String DRIVER_NAME = "org.apache.derby.jdbc.EmbeddedDriver";
	/**
	 * Single-element array returned by getDriverClassNames; it is one shared array, so writing
	 * into it changes what every later call sees.
	 */
	public static final String[] DRIVER_NAMES = new String[] {DRIVER_NAME};

	/** VARCHARの最大桁数 */
	public final int VARCHAR_MAX = 32672;

	/** メタ情報を参照するためのURLプレフィックス */
	public static final String URL_PREFIX = "jdbc:derby:";

	/** シャットダウン判断用URLプロパティ値：true */
	public static final String shutdown_true = "shutdown=true";

	/** クライアント・ドライバーからの接続切断 */
	public static final String SQL_STATE_XJ004 = "XJ004";

	/** 正常にデータベースがシャットダウン。(エンベッドドライバーによるスロー) */
	public static final String SQL_STATE_XJ015 = "XJ015";

	/** 正常にデータベースがシャットダウン。(クライアントドライバーによるスロー) */
	public static final String SQL_STATE_08006 = "08006";

	/**
	 * コンストラクタ
	 * @param databaseProduct データベース種別
	 */
	public SqlContext_Derby(SqlContextFactory.DatabaseProduct databaseProduct)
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
		// Derby stores unquoted identifiers in upper case, so both names are upper-cased before
		// the base lookup; a null name throws NullPointerException here.
		columnName = columnName.toUpperCase();

		return super.getSqlType(dbCon, tableName, columnName);
	}

	/**
	 * @see SqlContext#type_CHAR(int)
	 **/
	@Override
	public String type_CHAR(int size)
	{
		if (size <= 254)
		{
			return "CHAR(" + size + ")";
		}
		else
		{
			return type_LONGVARCHAR();
		}
	}

	/**
	 * @see SqlContext#type_VARCHAR(int)
	 **/
	@Override
	public String type_VARCHAR(int size)
	{
		if (size <= VARCHAR_MAX)
		{
			return "VARCHAR(" + size + ")";
		}
		else
		{
			// Sizes above the cap are clamped rather than mapped to another type: 40000 gives
			// VARCHAR(32672).
			return "VARCHAR(" + VARCHAR_MAX + ")";
		}
	}

	/**
	 * @see SqlContext#type_LONGVARCHAR()
	 **/
	@Override
	public String type_LONGVARCHAR()
	{
		return "LONG VARCHAR";
	}

	/**
	 * @see SqlContext#type_BINARY()
	 **/
	@Override
	public String type_BINARY()
	{
		// BINARY columns are declared with whatever the base type_BLOB returns.
		return type_BLOB();
	}

	/**
	 * @see SqlContext#setLimit(CharSequence, int, int)
	 **/
	@Override
	public StringBuilder setLimit(CharSequence srcQuery, int limit, int offset)
		throws Exception
	{
		return new StringBuilder(srcQuery);
	}

	/**
	 * 日時のフォーマット文字列を取得する。
	 * @return 日時のフォーマット文字列 (条件用)
	 */
	@Override
	public String getDateTimeFormatForCondition()
	{
		return "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * 組み込みドライバのデータベースをシャットダウンします。
	 *  @param dir ディレクトリ
	 */
	public static void shutdown(String dir)
		throws Exception
	{
		try
		{
			String url = null;

			// An empty dir yields jdbc:derby:;shutdown=true, addressing the whole embedded system;
			// dir db1 yields jdbc:derby:db1;shutdown=true for that database alone.
			if (BcStringUtil.isEmpty(dir))
			{
				// JDBCコネクションURLのプロパティヘッダ「;」追加。
				url = URL_PREFIX + ";" + shutdown_true;
			}
			else
			{
				// JDBCコネクション用URL
				url = URL_PREFIX + dir + ";" + shutdown_true;
			}

			BcLogUtil.debug("shutdown:url=" + url);

			// シャットダウンメッセージを取得します。
			DriverManager.getConnection(url);
		}
		catch (SQLException ex)
		{
			BcLogUtil.debug("ex.getSQLState()=" + ex.getSQLState());

			// 正常終了時のSQLSTATEステータス
			String successState = null;

			// The expected state follows the URL chosen above: XJ015 for the empty-dir system
			// shutdown, 08006 for a named database. Any other state is rethrown, and exceptions
			// other than SQLException are not caught at all.
			if (BcStringUtil.isEmpty(dir))
			{
				successState = SQL_STATE_XJ015;
			}
			else
			{
				successState = SQL_STATE_08006;
			}

			// ステータスが、成功時の値と相違する場合は例外を再送出する。
			if (BcStringUtil.equals(ex.getSQLState(), successState) == false)
			{
				throw ex;
			}

			// シャットダウン成功時も例外となるため、ここで正常終了とする。
			BcLogUtil.debug("正常終了");
		}
	}
}
