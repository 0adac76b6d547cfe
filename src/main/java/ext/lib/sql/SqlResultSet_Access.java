/*
 * Access keeps binary data in LONGBINARY (OLE object) columns (SqlContext_Access.type_BLOB), which
 * its drivers hand out as bytes or streams, not as Blob. getBlob therefore reads the column with
 * getBytes and returns the bytes as a Blob; everything else is inherited.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlResultSet_Access extends SqlResultSet {

	public SqlResultSet_Access(ResultSet rs, SqlContext sqlContext) {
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
