/*
 * Serves summary dose records: saving, deleting and fetching single records by id through
 * RdexSummaryDoseDAO, and listing one person's records with a built select query. The list method
 * first lets parseCondition set the where, from and order clauses, then lets setColumnNameList add
 * the columns. It then passes the built SQL, the column list and a table context holding the
 * conditions to a query task, which ScfSqlUtil.generalListNew runs. Both helpers are protected, so
 * a subclass can change the filter or the columns.
 */
package ext.module.rdex.rmo;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.rdex.dao.RdexSummaryDoseDAO;
import ext.module.rdex.model.RdexSummaryDose;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

public class RdexSummaryDoseRMO extends RmiAbstractRMO {

	public void putSummaryDose(RmiRmoArgument rmoArg) throws Exception {
		RdexSummaryDose summaryDose = (RdexSummaryDose) rmoArg.getRequest().getData();
		RdexSummaryDoseDAO.getInstance().putEntity(rmoArg.getDtsSession(this), summaryDose);
		// The saved entity is sent back to the caller in the response.
		rmoArg.getRespons().addData(summaryDose);
	}

	public void deleteSummaryDose(RmiRmoArgument rmoArg) throws Exception {
		int id = rmoArg.getRequest().getDataAsNumber().intValue();
		RdexSummaryDose summaryDose = RdexSummaryDoseDAO.getInstance().getSummaryDose(rmoArg.getDtsSession(this), id);
		// When no record has this id nothing is deleted, and the response still gets the null
		// lookup result.
		if (summaryDose != null) {
			RdexSummaryDoseDAO.getInstance().deleteEntity(rmoArg.getDtsSession(this), summaryDose);
		}
		rmoArg.getRespons().addData(summaryDose);
	}

	public void getSummaryDose(RmiRmoArgument rmoArg) throws Exception {
		int id = rmoArg.getRequest().getDataAsNumber().intValue();
		RdexSummaryDose summaryDose = RdexSummaryDoseDAO.getInstance().getSummaryDose(rmoArg.getDtsSession(this), id);
		rmoArg.getRespons().addData(summaryDose);
	}

	/**
	 * String name of the list method below; it must match that method's name.
	 */
	public static final String METHOD_summaryDoseList = "summaryDoseList";

	/**
	 * サマリー線量を取得
	 * @param rmoArg
	 * @throws Exception
	 */
	public void summaryDoseList(RmiRmoArgument rmoArg) throws Exception {
		int personId = rmoArg.getRequest().getDataAsInteger();

		// クエリタスク作成
		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg);
		// クエリ作成とデータベース接続取得
		DtsSession ds = queryTask.dtsSession;
		SqlContext context = ds.getSqlContext();
		SqlSelectQuery query = new SqlSelectQuery();

		// テーブルコンテキスト作成
		BcTableContext tableContext = new BcTableContext();

		parseCondition(context, query, personId);
		setColumnNameList(query);

//		查询字符串			
		StringBuilder sqlBuf = context.buildSelectQuery(query);
		BcLogUtil.debug("query=" + sqlBuf);
//		查询条件
		tableContext.setConditionList(query.getConditionList());

		// 情報をクエリタスクオブジェクトに渡す
		queryTask.query = sqlBuf;
		queryTask.tableColumnNameList = query.getSelectColumnList();
		queryTask.tableContext = tableContext;

		ScfSqlUtil.generalListNew(queryTask, this);
	}

//	各列を取る
	protected void setColumnNameList(SqlSelectQuery query) throws Exception {
//		取得列をクエリに追加
		query.addSelectColumn("rdex_summary_dose.id");
		query.addSelectColumn("rdex_summary_dose.start_date");
		query.addSelectColumn("rdex_summary_dose.end_date");
		query.addSelectColumn("rdex_summary_dose.dose_usv");
		query.addSelectColumn("rdex_summary_dose.dose_min");
		query.addSelectColumn("rdex_summary_dose.note_");
	}

	protected void parseCondition(SqlContext context, SqlSelectQuery query, int personId) throws Exception {
		// 検索条件（個人）
		SqlWhereElement condition = new SqlWhereElement();
		condition.setLogical_AND();
		condition.setFormula("rdex_summary_dose.person_id = " + personId);
		query.addWhereElement(condition);

//		クエリにＳＱＬを設定
		query.setFromClause("rdex_summary_dose__v1 AS rdex_summary_dose");
//		クエリに順を加える
		query.getOrderByList().add("rdex_summary_dose.start_date");
		query.getOrderByList().add("rdex_summary_dose.end_date");
		// The id is the last sort key, which gives a fixed order when two records share the same
		// start and end dates.
		query.getOrderByList().add("rdex_summary_dose.id");
	}
}
