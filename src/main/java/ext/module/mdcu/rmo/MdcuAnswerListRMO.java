/*
 * Builds and runs the interview-answer list search. interviewAnswerList reads the request
 * condition and has PsniPersonListFactory produce a person select query tied to
 * mdcu_answer.person_id. It then passes that one SqlSelectQuery through the column, condition,
 * order and join steps, renders it to SQL and hands it with a titled table context to
 * ScfSqlUtil.generalListNew. The four steps all edit the shared query object. They must run after
 * the factory creates it and before buildSelectQuery turns it into text.
 */
package ext.module.mdcu.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.common.EasySqlUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

public class MdcuAnswerListRMO extends RmiAbstractRMO{

	// 問診回答検索
	public void interviewAnswerList(RmiRmoArgument rmoArg) throws Exception{
		// The same request payload is read through both condition types. The person fields drive
		// the factory query, and the checkup fields drive the date and link-status filters.
		PsniPersonCondition personCondition = (PsniPersonCondition)rmoArg.getRequest().getData();
		MdcuMedicalCheckupCondition medicalCheckupCondition = (MdcuMedicalCheckupCondition)rmoArg.getRequest().getData();

		ScfQueryTask queryTask = new ScfQueryTask();

		// Runs first because the session read on the next lines is taken from the task.
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);

		DtsSession dtsSession = queryTask.dtsSession;
		SqlContext sqlContext = dtsSession.getSqlContext();

		PsniPersonListFactory factory = new PsniPersonListFactory();
		// mdcu_answer.person_id is given to the factory as the person column. setFromClause later
		// makes the answer view available under that alias.
		SqlSelectQuery selectQuery = factory.createSelectQuery(dtsSession, personCondition, "mdcu_answer.person_id");

		this.setColumnNameList(dtsSession, selectQuery, medicalCheckupCondition);
		this.parseCondition(dtsSession, selectQuery, medicalCheckupCondition);
		this.setOrderByPhrase(dtsSession, selectQuery, medicalCheckupCondition);
		this.setFromClause(dtsSession, selectQuery, medicalCheckupCondition);

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		BcTableContext tableContext = new BcTableContext();
		// The title is the MdcuWords label for interview answers followed by the suffix "リスト"
		// (list).
		tableContext.title = new StringBuilder(String.valueOf(MdcuWords.getInstance().問診回答)).append("リスト").toString();
		// The display conditions added in parseCondition travel with the table, so the list shows
		// which filters produced it.
		tableContext.setConditionList(selectQuery.getConditionList());

		queryTask.query = query;
		// The select column list doubles as the table's column names, so its order fixes the
		// column layout.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext = tableContext;

		ScfSqlUtil.generalListNew(queryTask, this);
	}
	public void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception{
		// The answer id is inserted at index 0, ahead of the factory's columns. The remaining
		// columns are appended after them.
		selectQuery.getSelectColumnList().add(0, "mdcu_answer.id");
		selectQuery.getSelectColumnList().add("mdcu_interview.code");
		selectQuery.getSelectColumnList().add("mdcu_interview.name");
		selectQuery.getSelectColumnList().add("mdcu_answer.answer_date");
		selectQuery.getSelectColumnList().add("mdcu_answer.judgement");
		// Because of the LEFT JOIN, the overall judgement columns are null for answers with no
		// linked judgement row.
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.id");
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.judgement_date");
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.judgement");
	}
	// テーブル結合
	public void setFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception{
		StringBuilder fromClause1 = new StringBuilder();
		StringBuilder fromClause2 = new StringBuilder();
		// EasySqlUtil.temp splits the factory's FROM clause into two parts. The result is part
		// one, then the answer join block, then " LEFT JOIN " and part two.
		EasySqlUtil.temp(selectQuery.getFromClause(), fromClause1, fromClause2);

		StringBuilder fromClause = new StringBuilder(512);
		fromClause.append(fromClause1);
		// The answer view is the leftmost table here, so answers without a matching interview or
		// overall judgement still appear. A judgement row is matched through its
		// interview_answer_id.
		fromClause.append(
				" (( mdcu_answer__v1 AS mdcu_answer" +
						" LEFT JOIN mdcu_interview ON mdcu_answer.interview_id = mdcu_interview.id)" +
						" LEFT JOIN mdcu_overall_judgement__v1 AS mdcu_overall_judgement ON mdcu_answer.id = mdcu_overall_judgement.interview_answer_id" +
				")");
		fromClause.append(new StringBuilder(" LEFT JOIN ").append(fromClause2).toString());

		selectQuery.setFromClause(fromClause);
	}
	/**
	 * Condition文を生成する。
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();

		// The period filter is added when either bound is positive. Both bounds are always passed
		// to the SQL helper and to toPeriodString, including a zero one.
		if(medicalCheckupCondition.date1 > 0 || medicalCheckupCondition.date2 > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("mdcu_answer.answer_date", medicalCheckupCondition.date1, medicalCheckupCondition.date2));
			selectQuery.addWhereElement(whereElement);

			// Besides the SQL condition, a readable condition element records the period in
			// yyyy/MM/dd form for the list header.
			BcConditionElement conditionElement = new BcConditionElement(MdcuWords.getInstance().問診回答日時);
			conditionElement.value = 	BcTimeUtil.toPeriodString(
					medicalCheckupCondition.date1, medicalCheckupCondition.date2,
					"yyyy/MM/dd"
			);

			selectQuery.addCondition(conditionElement);
		}
		// Status 1 keeps answers with no linked overall judgement, and status 2 keeps only linked
		// ones. Any other value adds no filter. The null test works because the judgement view is
		// LEFT JOINed.
		switch(medicalCheckupCondition.summaryLinkeStatusId){
		case 1:{
			// 未結合
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("mdcu_overall_judgement.id Is Null");
			selectQuery.addWhereElement(whereElement);

			selectQuery.addCondition(new BcConditionElement(MdcuWords.getInstance().総合判定結合状態, MdcuWords.getInstance().getMedicalCheckupOverallJudgementLinkStatusName(1)));
			break;
		}
		case 2:
			// 結合済み
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("mdcu_overall_judgement.id Is Not Null");
			selectQuery.addWhereElement(whereElement);

			selectQuery.addCondition(new BcConditionElement(MdcuWords.getInstance().総合判定結合状態, MdcuWords.getInstance().getMedicalCheckupOverallJudgementLinkStatusName(2)));
			break;
		}
	}
	public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition){
		// answer_date is appended after any order entries the factory already placed in the list.
		selectQuery.getOrderByList().add("mdcu_answer.answer_date");
	}
}
