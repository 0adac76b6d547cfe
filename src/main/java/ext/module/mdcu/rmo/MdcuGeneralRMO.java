/*
 * Returns every column and row of mdcu_omission_reason, with no filter or sort, through
 * ScfSqlUtil.generalList.
 */
package ext.module.mdcu.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;

/**
 * 健診共通サーバー側クラス。
 */
public class MdcuGeneralRMO extends RmiAbstractRMO {

	/**
	 * 省略理由リスト。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void omissionReasonList(RmiRmoArgument rmoArg) throws Exception {

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		selectQuery.addSelectColumn("*");

		selectQuery.setFromClause("mdcu_omission_reason");

		// The whole list comes from this single call, which takes the bare query and the request.
		ScfSqlUtil.generalList(rmoArg, selectQuery);

	}

}
