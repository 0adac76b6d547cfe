/*
 * Lists all interview master rows for a table view. interviewList builds a fresh SqlSelectQuery
 * and lets setColumnNameList, setOrderByPhrase and setFromClause fill in its columns, sort order
 * and source view. It then hands the SQL, the column list and a titled table context to
 * ScfSqlUtil.generalListNew. No WHERE clause is ever added, so every row of the view is returned.
 */
package ext.module.mdcu.rmo;

import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.mdcu.common.MdcuWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

/**
 * 問診リストＲＭＯ。
 */
public class MdcuInterviewListRMO extends RmiAbstractRMO {

	/**
	 * 問診リスト処理。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void interviewList(RmiRmoArgument rmoArg) throws Exception {

		ScfQueryTask queryTask = new ScfQueryTask();
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);
		DtsSession dtsSession = queryTask.dtsSession;

		SqlContext sqlContext = dtsSession.getSqlContext();

		// Unlike the checkup lists, this starts from an empty query instead of a person search, so
		// it reads no request data and its condition list stays empty.
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// ＳＥＬＥＣＴカラム名リストを設定。
		setColumnNameList(dtsSession, selectQuery);
		// ＯＲＤＥＲ　ＢＹ句を設定。
		setOrderByPhrase(dtsSession, selectQuery);
		// ＦＲＯＭ句を設定。
		setFromClause(dtsSession, selectQuery);

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		BcTableContext tableContext = new BcTableContext();
		tableContext.title = MdcuWords.getInstance().問診 + "リスト";
		tableContext.setConditionList(selectQuery.getConditionList());

		queryTask.query = query;
		// The same list instance as the SELECT, so table columns follow the order set in
		// setColumnNameList.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext = tableContext;

		ScfSqlUtil.generalListNew(queryTask, this);

	}

	/**
	 * ＳＥＬＥＣＴカラム名リストを設定。
	 * 
	 * @param dtsSession
	 * @param selectQuery
	 */
	public void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery) {

		// 問診 ＩＤ。
		selectQuery.getSelectColumnList().add("mdcu_interview.id");

		// コード
		selectQuery.getSelectColumnList().add("mdcu_interview.code");

		// 名称
		selectQuery.getSelectColumnList().add("mdcu_interview.name");

		// 備考
		selectQuery.getSelectColumnList().add("mdcu_interview.note_");

	}

	/**
	 * ＦＲＯＭ句を設定。
	 * 
	 * @param dtsSession
	 * @param selectQuery
	 * @throws Exception
	 */
	public void setFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery) throws Exception {

		// This sets the whole FROM clause directly rather than splicing into an existing one,
		// since no earlier step has set it.
		selectQuery.setFromClause("mdcu_interview__v1 AS mdcu_interview");

	}

	/**
	 * ＯＲＤＥＲ　ＢＹ句を設定。
	 * 
	 * @param dtsSession
	 * @param selectQuery
	 */
	public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery) {

		// Sorted by code alone, ascending because no direction is given.
		selectQuery.getOrderByList().add("mdcu_interview.code");

	}

}
