/*
 * SQL Server keeps binary data in IMAGE / VARBINARY columns, and SqlContext_SQLServer binds it as a
 * byte stream, not as a Blob. getBlob therefore reads the column with getBytes and returns the
 * bytes as a Blob; everything else is inherited.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlResultSet_SQLServer extends SqlResultSet {

	public SqlResultSet_SQLServer(ResultSet rs, SqlContext sqlContext) {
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
