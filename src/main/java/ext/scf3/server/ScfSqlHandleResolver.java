/*
 * Builds the row sent to the client from the current row of a query result kept under a handle,
 * in place of the plain column-by-column copy (ScfDatabaseRMO.getNextRecord), e.g. to add values
 * read with the same session.
 */
package ext.scf3.server;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;

import java.util.List;

/**
 * SQLハンドルの行の解決
 */
public interface ScfSqlHandleResolver {

	/**
	 * 結果セットの現在行の値を row に追加します。
	 */
	public void getCurrentRow(DtsSession dtsSession, SqlResultSet rs, List row) throws Exception;
}
