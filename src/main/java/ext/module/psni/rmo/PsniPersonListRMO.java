/*
 * Serves the personList remote call. It takes the search condition from the request and has
 * PsniPersonListFactory build a select query from it. It then gives ScfSqlUtil.generalListNew the
 * built SQL, its column list, a title and the conditions, so that it can run the list through this
 * RMO.
 */
package ext.module.psni.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

public class PsniPersonListRMO extends RmiAbstractRMO {

	/**
	 * Holds the same string as the personList method's name.
	 */
	public static final String METHOD_personList = "personList";

	/** 個人一覧取得 */
	public void personList(RmiRmoArgument rmoArg) throws Exception {
		// The request data is cast to PsniPersonCondition. Its columnSetId is then overwritten, so
		// whatever column set the caller picked, the list always uses personList01.
		PsniPersonCondition personCondition = (PsniPersonCondition) rmoArg.getRequest().getData();
		//一覧用のカラムセットにする
		personCondition.columnSetId = PsniConstants.COLSTID_personList01;

		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg);
		PsniPersonListFactory personListFactory = new PsniPersonListFactory();

		// The query is built on the task's own session, and the SQL text on the next line comes
		// from that same session's SqlContext.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(queryTask.dtsSession, personCondition, null);
		queryTask.query = queryTask.dtsSession.getSqlContext().buildSelectQuery(selectQuery);
		// The column list and the condition list come from the same query object, so the table
		// headers and the shown conditions match the executed SQL.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.title = "個人情報リスト";
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());
		ScfSqlUtil.generalListNew(queryTask, this);
	}
}
