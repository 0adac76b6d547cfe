/*
 * Remote-call handlers for query column definitions. One saves a batch of KscfQueryColumn objects
 * sent in the request. The other lists the column name and view index of one query and passes the
 * result set to ScfSqlUtil.setRespons to build the reply. Saving goes through the shared
 * KscfQueryColumnDAO with the argument's session. Listing builds its own SQL on a freshly created
 * session.
 */
package ext.scf8.rmo;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;
import ext.scf8.dao.KscfQueryColumnDAO;
import ext.scf8.model.KscfQueryColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * <dl><dt><b>Class name : </b></dt><dd>KscfQueryColumnRMO</dd>
 * </dl>
 * 
 */
public class KscfQueryColumnRMO extends RmiAbstractRMO {
	// ########################################################################
	// ######################## Method
	// ########################################################################
	/**
	 * クエリーカラムを更新
	 * 
	 * @param rmoArg
	 *            RmiRmoArgument
	 * @throws Exception
	 *             Exception
	 */
	@SuppressWarnings("unchecked")
	public void putQueryColumn(RmiRmoArgument rmoArg) throws Exception {
		// The request data must be a list of KscfQueryColumn; the cast is unchecked, so a wrong
		// element type fails only at the get below.
		List<KscfQueryColumn> queryColumnList = (List<KscfQueryColumn>) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		for (int i = 0; i < queryColumnList.size(); i++) {
			KscfQueryColumn queryColumn = queryColumnList.get(i);
			// Elements are saved one at a time in list order. An exception stops the loop, and
			// elements already handed to putEntity stay saved as far as the session keeps them.
			KscfQueryColumnDAO.getInstance().putEntity(dtsSession, queryColumn);
		}
	}
	
	/**
	 * クエリーカラムを一覧取得
	 * 
	 * @param rmoArg
	 *            RmiRmoArgument
	 * @throws Exception
	 *             Exception
	 */
	public void queryColumnList(RmiRmoArgument rmoArg) throws Exception {
		// The request data here is the query id itself, not a model object.
		int queryId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder();
		List<String> columnNameList = new ArrayList<String>();
		// These table-qualified names serve both as the SELECT list and as input to
		// createTableColumnList, so the two stay in step.
		columnNameList.add("frwk_query_column.column_name");
		columnNameList.add("frwk_query_column.view_index");
		query.append(new StringBuilder("SELECT ").append(SqlUtil.enumerateByCommma(columnNameList)).toString());
		query.append(" FROM frwk_query_column");
		query.append(new StringBuilder(" WHERE frwk_query_column.query_id = ") //
					.append(queryId).toString());
		// Unlike getSelectQueryColumn, this returns every column of the query, including
		// view_index 0 or below, sorted by name.
		query.append(" ORDER BY frwk_query_column.column_name");
		BcLogUtil.debug("query=" + query);

		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// Column definitions are built from the result set's metadata paired with the same
			// name list used in the SELECT.
			List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			BcTableContext tableContext = new BcTableContext(); 
			// setRespons reads rs and fills the response carried by rmoArg.
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			stmt.close();
			throw ex;
		}
	}

}
