/*
 * Adapts the shared SqlContext to PostgreSQL: driver name, default port 5432, type strings with
 * BYTEA for binary data, lower-cased metadata names, LIMIT/OFFSET paging, TO_NUMBER and regex
 * helpers, LIKE escaping and a DECIMAL-to-NUMERIC query rewrite. BLOB values are copied fully into
 * memory before binding. Result sets are wrapped in SqlResultSet_PostgreSQL together with this
 * context.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_PostgreSQL;
import ext.lib.sql.SqlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

/**
 * PostgreSQL固有のSQL関連のクラス
 */
public class SqlContext_PostgreSQL extends SqlContext
{
	/** ドライバ名 */
	public static final String DRIVER_NAME = "org.postgresql.Driver";
	/**
	 * Shared single-element array returned by getDriverClassNames.
	 */
	public static final String[] DRIVER_NAMES = new String[] {DRIVER_NAME};

	/**
	 * 正規表現のフラグ
	 */
	public enum RegexFrag
	{
		/** フラグの種類：大文字小文字無視*/
		i
		,
		/** フラグの種類：全ての個所が対象*/
		g
	}

	/**
	 * CHAR型の最大桁数
	 */
	public static final int CHAR_MAX = 2021;

	/**
	 * PostgreSQLのポート番号のデフォルト値。
	 */
	public static final int PORT_DEFAULT = 5432;

	/**
	 * コンストラクタ
	 * @param productName データベース種別
	 */
	public SqlContext_PostgreSQL(SqlContextFactory.DatabaseProduct productName)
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
	 * @see SqlContext#type_TINYINT()
	 **/
	@Override
	public String type_TINYINT()
	{
		return type_SMALLINT();
	}

	/**
	 * @see SqlContext#type_DECIMAL(int, int)
	 **/
	@Override
	public String type_DECIMAL(int precision, int scale)
	{
		return "NUMERIC(" + precision + ", " + scale + ")";
	}

	/**
	 * @see SqlContext#type_CHAR(int)
	 **/
	@Override
	public String type_CHAR(int size)
	{
		if (size <= CHAR_MAX)
		{
			return "CHAR(" + size + ")";
		}
		else
		{
			return type_LONGVARCHAR();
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
	 * @see SqlContext#type_BINARY()
	 **/
	@Override
	public String type_BINARY()
	{
		// BINARY and BLOB columns both end up as BYTEA through type_BLOB.
		return type_BLOB();
	}

	/**
	 * @see SqlContext#type_BLOB()
	 **/
	@Override
	public String type_BLOB()
	{
		return "BYTEA";
	}

	/**
	 * @see SqlContext#setBlob(PreparedStatement, int, Blob)
	 **/
	@Override
	public void setBlob(PreparedStatement ppst, int colmunIndex, Blob blob)
		throws Exception
	{
		// Three cases bind SQL NULL as LONGVARBINARY: a null Blob, a null stream, or a stream that
		// yields zero bytes.
		if (blob == null)
		{
			setNull_BLOB(ppst, colmunIndex);
			return;
		}

		InputStream is = blob.getBinaryStream();

		if (is == null)
		{
			setNull_BLOB(ppst, colmunIndex);
			return;
		}

		// The whole Blob is buffered so that its exact byte count can be passed to
		// setBinaryStream; memory use grows with the size of the value.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Blobの内容をメモリ上にコピーする。
		BcStreamUtil.transmit(is, byteArrayOutputStream, 1024);
		is.close();

		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

		// A 3-byte Blob binds a stream of length 3; an empty one binds NULL instead of a
		// zero-length value.
		if (byteArrayOutputStream.size() > 0)
		{
			ppst.setBinaryStream(colmunIndex, byteArrayInputStream, byteArrayOutputStream.size());
		}
		else
		{
			setNull_BLOB(ppst, colmunIndex);
		}
	}

	/**
	 * @see SqlContext#setNull_BLOB(PreparedStatement, int)
	 **/
	@Override
	public void setNull_BLOB(PreparedStatement ppst, int colmunIndex)
		throws Exception
	{
		// Every NULL BLOB parameter in this class is bound with the JDBC type LONGVARBINARY.
		ppst.setNull(colmunIndex, Types.LONGVARBINARY);
	}

	/**
	 * @see SqlContext#reformForMetadata(CharSequence)
	 **/
	@Override
	public String reformForMetadata(CharSequence objectName)
		throws Exception
	{
		// Null passes through unchanged rather than failing in toString.
		if (objectName == null)
		{
			return null;
		}

		// PostgreSQLでは小文字にしなければメタ情報を取得できない。
		return objectName.toString().toLowerCase();
	}

	/**
	 * @see SqlContext#dropIndex(SqlConnection, CharSequence, CharSequence)
	 **/
	@Override
	public int dropIndex(SqlConnection dbCon, CharSequence tableName, CharSequence indexName)
		throws Exception
	{
		// PostgreSQL's DROP INDEX takes only the index name, so tableName is not part of the
		// statement; the returned count comes from SqlUtil.executeUpdate.
		String query = "DROP INDEX " + indexName;
		BcLogUtil.info("query=" + query);
		return SqlUtil.executeUpdate(dbCon, query);
	}

	/**
	 * @see SqlContext#setLimit(CharSequence, int, int)
	 **/
	@Override
	public StringBuilder setLimit(CharSequence srcQuery, int limit, int offset)
		throws Exception
	{
		// Positive limit and offset each append a clause: limit 20, offset 40 gives "... LIMIT 20
		// OFFSET 40".
		StringBuilder sb = new StringBuilder();
		sb.append(srcQuery);

		if (limit > 0) sb.append(" LIMIT " + limit);

		if (offset > 0) sb.append(" OFFSET " + offset);

		return sb;
	}

	/**
	 * @see SqlContext#toNumber(CharSequence, int)
	 **/
	@Override
	public StringBuilder toNumber(CharSequence columnName, int length)
		throws Exception
	{
		// The pattern length sets how many digits are accepted, e.g. length 3 gives
		// TO_NUMBER(col,'999').
		StringBuilder sb = new StringBuilder();
		sb.append("TO_NUMBER(");
		sb.append(columnName);
		sb.append(",");

		// PostgreSQLは数値型のパターン（例：'99999'）
		sb.append("'" + BcStringUtil.fill('9', length) + "'");
		sb.append(")");

		return sb;
	}

	/**
	 * @see SqlContext#func_clockTimestamp()
	 **/
	@Override
	public String func_clockTimestamp()
		throws Exception
	{
		return "clock_timestamp()";
	}

	/**
	 * @see SqlContext#func_transactionTimestamp()
	 **/
	@Override
	public String func_transactionTimestamp()
		throws Exception
	{
		return "transaction_timestamp()";
	}

	/**
	 * @see SqlContext#func_replace_regexp(CharSequence, CharSequence, CharSequence)
	 **/
	@Override
	public String func_replace_regexp(CharSequence src, CharSequence regexp, CharSequence replacement)
		throws Exception
	{
		// The regexp, the replacement and the name of flag g each go through
		// BcStringUtil.singleQuotation before the four-argument overload is called. Flag g is the
		// enum entry marked as covering every occurrence.
		return func_replace_regexp(src, BcStringUtil.singleQuotation(regexp), BcStringUtil.singleQuotation(replacement), BcStringUtil.singleQuotation(RegexFrag.g.name()));
	}

	/**
	 * @see SqlContext#escapeForPatternMatch(CharSequence)
	 **/
	@Override
	public StringBuilder escapeForPatternMatch(CharSequence pattern)
		throws Exception
	{
		// Each % or _ is preceded by two backslash characters in the result and every other
		// character is copied unchanged, so a_b becomes a\\_b. A null pattern throws at
		// pattern.length().
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++)
		{
			char curChar = pattern.charAt(i);

			switch (curChar)
			{
				case '%':
				case '_':
				{
					sb.append('\\');
					sb.append('\\');
					sb.append(curChar);
					break;
				}
				default:
				{
					sb.append(curChar);
					break;
				}
			}

		}

		return sb;
	}

	/**
	 * @see SqlContext#convertQuery(String, Map, SqlContext)
	 **/
	@Override
	public StringBuilder convertQuery(String query, Map<String, String> paramMap, SqlContext baseSqlContext)
		throws Exception
	{
		// The leading space limits matches to type names preceded by a space, e.g. "price
		// DECIMAL(10, 2)" becomes "price NUMERIC(10, 2)".
		StringBuilder newQuery = new StringBuilder(query);

		// DECIMALをNUMERICに置換する。
		newQuery = BcStringUtil.replace(newQuery, " DECIMAL", " NUMERIC", false);

		return newQuery;
	}

	/**
	 * The wrapper receives this context as well as the raw JDBC result set.
	 */
	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs)
		throws SQLException
	{
		return new SqlResultSet_PostgreSQL(rs, this);
	}
}
