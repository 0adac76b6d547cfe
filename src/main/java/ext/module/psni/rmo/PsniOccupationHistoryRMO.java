/*
 * Handles a person's career history records: saving, deleting and fetching single records by ID
 * through PsniOccupationHistoryDAO, and listing one person's records through
 * ScfSqlUtil.generalList. Each method reads its arguments from the request in order and puts
 * exactly one value into the response.
 */
package ext.module.psni.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.psni.dao.PsniOccupationHistoryDAO;
import ext.module.psni.model.PsniOccupationHistory;
import ext.scf3.rmo.ScfSqlUtil;

public class PsniOccupationHistoryRMO extends RmiAbstractRMO
{
	/**
	 * 職歴の登録
	 * @param rmoArg
	 * @throws Exception
	 */
	public void putOccupationHistory(RmiRmoArgument rmoArg) throws Exception {
		PsniOccupationHistory occupationHistory = (PsniOccupationHistory)rmoArg.getRequest().getData();
		PsniOccupationHistoryDAO.getInstance().putOccupationHistory(rmoArg.getDtsSession(this), occupationHistory);
		// The whole object is sent back after the DAO call rather than only its ID, unlike
		// PsniAuthorityRMO.putAuthority.
		rmoArg.getRespons().addData(occupationHistory);
	}

	/**
	 * 職歴の削除
	 * @param rmoArg
	 * @throws Exception
	 */
	public void deleteOccupationHistory(RmiRmoArgument rmoArg) throws Exception {
		int occupationHistoryId = rmoArg.getRequest().getDataAsInteger();
		int count = PsniOccupationHistoryDAO.getInstance().deleteOccupationHistory( rmoArg.getDtsSession(this), occupationHistoryId );
		// The DAO's count is returned unchanged for the client to check.
		rmoArg.getRespons().addData(count);
	}

	/**
	 * 職歴の取得
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getOccupationHistory(RmiRmoArgument rmoArg) throws Exception {
		int occupationHistoryId = rmoArg.getRequest().getDataAsInteger();
		PsniOccupationHistory occupationHistory = PsniOccupationHistoryDAO.getInstance().getOccupationHistory( rmoArg.getDtsSession(this), occupationHistoryId );
		rmoArg.getRespons().addData(occupationHistory);
	}

	/**
	 * 職歴一覧
	 * @param rmoArg
	 * @throws Exception
	 */
	public void occupationHistoryList(RmiRmoArgument rmoArg) throws Exception {
		// The only request value is the person whose history is listed.
		int personId = rmoArg.getRequest().getDataAsInteger();

		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn("psni_occupation_history.id");
		selectQuery.addSelectColumn("psni_occupation_history.sy_apply_start");
		selectQuery.addSelectColumn("psni_occupation_history.sy_apply_end");
		selectQuery.addSelectColumn("psni_occupation_history.occupation_name");
		selectQuery.addSelectColumn("psni_occupation_history.note_");
		selectQuery.setFromClause("psni_occupation_history__vv AS psni_occupation_history");

		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// The person ID is an int, so the formula is a plain number comparison such as
		// person_id=42.
		whereElement.setFormula( "person_id=" + personId );
		selectQuery.addWhereElement(whereElement);

		// Ascending order on sy_apply_start lists the history from the earliest start to the
		// latest.
		selectQuery.getOrderByList().add("sy_apply_start");

		// 抽出
		ScfSqlUtil.generalList(rmoArg, selectQuery);
	}

}
