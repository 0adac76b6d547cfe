/*
 * Remote methods for wearing positions: fetching one by id through RdexWearingPositionDAO, and
 * listing every row's id, code and name through ScfSqlUtil.generalList.
 */
package ext.module.rdex.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.rdex.dao.RdexWearingPositionDAO;
import ext.module.rdex.model.RdexWearingPosition;
import ext.scf3.rmo.ScfSqlUtil;

public class RdexWearingPositionRMO extends RmiAbstractRMO {

	public void getWearingPosition(RmiRmoArgument rmoArg) throws Exception {
		// The request number is narrowed to a short to match the DAO's key type; a value outside
		// the short range wraps to another id.
		short id = rmoArg.getRequest().getDataAsNumber().shortValue();
		RdexWearingPosition wearingPosition = RdexWearingPositionDAO.getInstance().getWearingPosition(
		        rmoArg.getDtsSession(this), id);

		// The DAO's result is added to the response unchanged.
		rmoArg.getRespons().addData(wearingPosition);
	}

	public void wearingPositionList(RmiRmoArgument rmoArg) throws Exception {
		// クエリ作成
		SqlSelectQuery query = new SqlSelectQuery();
		query.addSelectColumn("rdex_wearing_position.id");
		query.addSelectColumn("rdex_wearing_position.code");
		query.addSelectColumn("rdex_wearing_position.name");
		query.setFromClause("rdex_wearing_position");

//		一覧取得
		ScfSqlUtil.generalList(rmoArg, query);
	}
}
