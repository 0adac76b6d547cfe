/*
 * Receives the steps of a streamed read (OrmAbstractDAO.getEntitys): the statement and result set
 * as they are created and closed, each entity as soon as its row is read (rows are numbered from
 * 1), and the number of rows when the last one has been read. This lets a caller process large
 * results row by row instead of collecting them.
 */
package ext.lib.orm.persistence;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

public interface OrmAcquisitionHandler {

	void statementCreated(DtsSession dtsSession, SqlStatement stmt) throws Exception;

	void resultSetCreated(DtsSession dtsSession, SqlResultSet rs) throws Exception;

	void entityAcquired(DtsSession dtsSession, long rowNumber, Object entity) throws Exception;

	void entityAcquiredFinished(DtsSession dtsSession, long rowCount) throws Exception;

	void resultSetClosed(DtsSession dtsSession, SqlResultSet rs) throws Exception;

	void statementClosed(DtsSession dtsSession, SqlStatement stmt) throws Exception;
}
