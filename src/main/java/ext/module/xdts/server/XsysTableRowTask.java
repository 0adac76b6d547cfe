/*
 * Runs an SQL query supplied by a subclass on the session's connection and passes each row to hook
 * methods in a fixed order: started, createQuery, resultSetCreated, selected once per row, then
 * finied with the total count. setCondition must be called first, because taskProcess uses
 * dtsSession without a null check.
 */
package ext.module.xdts.server;

import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public abstract class XsysTableRowTask extends TskAbstractCallable<BcResult> {

	DtsSession dtsSession;

	public void setCondition(DtsSession dtsSession) {
		this.dtsSession = dtsSession;
	}

	SqlContext sqlContext;

	@Override
	public BcResult taskProcess() throws Exception {
		started();

		BcResult result = new BcResult();

		String query = createQuery();
		getLogger().info("query=" + query);
		PreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);
		ResultSet rs = null;
		int rowNumber = 0;
		try {
			rs = ppst.executeQuery();
			resultSetCreated(rs);
			while (rs.next()) {
				// rowNumber is 1-based; with 250 rows, progress is logged at rows 100 and 200, and
				// finied receives 250.
				rowNumber++;
				if(rowNumber % 100 == 0) {
					getLogger().info("rowNumber=" + rowNumber);
				}
				selected(rs, rowNumber);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
			if (ppst != null) {
				try {
					ppst.close();
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		}

		getLogger().info("rowCount=" + rowNumber);
		finied(rowNumber);

		return result;
	}

	protected void started() throws Exception {
		// An override that skips this call leaves sqlContext null for the later hooks.
		sqlContext = dtsSession.getSqlContext();
	}

	protected abstract String createQuery() throws Exception;

	protected void resultSetCreated(ResultSet rs) throws Exception {
	}

	protected void selected(ResultSet rs, int rowNumber) throws Exception {
	}

	protected void finied(int rowNumber) throws Exception {
	}
}
