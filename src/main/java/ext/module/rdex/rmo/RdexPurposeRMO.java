/*
 * Lists every row of rdst_work as id, code and name for the remote caller, with no filter or
 * ordering, leaving execution and filling the response to ScfSqlUtil.generalList.
 */
package ext.module.rdex.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;

public class RdexPurposeRMO extends RmiAbstractRMO {

	public void purposeList(RmiRmoArgument rmoArg) throws Exception {
		// クエリ作成
		SqlSelectQuery query = new SqlSelectQuery();
		query.addSelectColumn("rdst_work.id");
		query.addSelectColumn("rdst_work.code");
		query.addSelectColumn("rdst_work.name");
		query.setFromClause("rdst_work");

		ScfSqlUtil.generalList(rmoArg, query);
	}
}
