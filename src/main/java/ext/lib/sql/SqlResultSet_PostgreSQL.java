/*
 * PostgreSQL keeps binary data in BYTEA columns (SqlContext_PostgreSQL.type_BLOB), and its driver's
 * getBlob reads a large-object OID instead of the bytes of such a column. getBlob therefore reads
 * the column with getBytes and returns the bytes as a Blob; everything else is inherited.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlResultSet_PostgreSQL extends SqlResultSet {

	public SqlResultSet_PostgreSQL(ResultSet rs, SqlContext sqlContext) {
		super(rs, sqlContext);
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		return toBlob(rs.getBytes(columnIndex));
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		return toBlob(rs.getBytes(columnLabel));
	}
}
