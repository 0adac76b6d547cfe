/*
 * Builds and runs the blood-test list for the persons picked by a person search. bloodTestList
 * gets a base query from PsniPersonListFactory, linked on mdcu_blood_test.person_id.
 * setColumnNameList, parseCondition and setOrderByPhrase then add columns, filters and sort order,
 * and setFromClause runs last to rework the factory's FROM clause so blood tests are joined with
 * their overall judgements. All helpers change the one shared SqlSelectQuery. The finished SQL,
 * the column list and a table context holding the readable filter labels go to
 * ScfSqlUtil.generalListNew.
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

/**
 * 血液検査リストＲＭＯ。
 */
public class MdcuBloodTestListRMO extends RmiAbstractRMO {

	/**
	 * 血液検査リスト処理。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void bloodTestList(RmiRmoArgument rmoArg) throws Exception {

		// The same request object is read twice: as the person condition, which drives the base
		// query, and as the checkup condition, which drives the date and link-status filters.
		PsniPersonCondition personCondition = (PsniPersonCondition) rmoArg.getRequest().getData();

		MdcuMedicalCheckupCondition medicalCheckupCondition = (MdcuMedicalCheckupCondition) rmoArg.getRequest().getData();

		ScfQueryTask queryTask = new ScfQueryTask();
		// setQueryTaskField fills the task from the request, including the DtsSession that every
		// helper below works with.
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);
		DtsSession dtsSession = queryTask.dtsSession;

		SqlContext sqlContext = dtsSession.getSqlContext();

		PsniPersonListFactory personListFactory = new PsniPersonListFactory();

		// The factory supplies the person-side columns, conditions and FROM clause; the string
		// names the column the person rows are linked to, so persons are matched to blood tests by
		// person_id.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "mdcu_blood_test.person_id");

		// ＳＥＬＥＣＴカラム名リストを設定。
		setColumnNameList(dtsSession, selectQuery, medicalCheckupCondition);
		// ＷＨＥＲＥ条件を解析。
		parseCondition(dtsSession, selectQuery, medicalCheckupCondition);
		// ＯＲＤＥＲ　ＢＹ句を設定。
		setOrderByPhrase(dtsSession, selectQuery, medicalCheckupCondition);
		// ＦＲＯＭ句を設定。
		setFromClause(dtsSession, selectQuery, medicalCheckupCondition);

		// Built only after all four helpers have run, because each of them changes selectQuery.
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		BcTableContext tableContext = new BcTableContext();
		tableContext.title = MdcuWords.getInstance().血液検査結果 + "リスト";
		// The condition list holds the labels added in parseCondition, so the table shows which
		// filters were applied.
		tableContext.setConditionList(selectQuery.getConditionList());

		queryTask.query = query;
		// The same list instance that sets the SELECT order is passed as the table columns, so
		// headings and result columns stay aligned.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext = tableContext;

		ScfSqlUtil.generalListNew(queryTask, this);

	}

	/**
	 * ＳＥＬＥＣＴカラム名リストを設定。
	 * 
	 * @param dtsSession
	 * @param selectQuery
	 * @param medicalCheckupCondition
	 * @throws Exception
	 */
	public void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {

		// 血液検査 ＩＤ。
		selectQuery.getSelectColumnList().add(0, "mdcu_blood_test.id");

		// 血液検査日
		selectQuery.getSelectColumnList().add("mdcu_blood_test.test_date");
		// 実施区分名
		selectQuery.getSelectColumnList().add("mdcu_blood_test.execution_class_name");
		// These columns are appended after the person columns already placed by the factory, while
		// the blood test id was inserted at index 0 so it comes first in each row.
		selectQuery.getSelectColumnList().add("mdcu_blood_test.code_01");

		selectQuery.getSelectColumnList().add("mdcu_blood_test.leucocyte");

		selectQuery.getSelectColumnList().add("mdcu_blood_test.red_corpucle");

		selectQuery.getSelectColumnList().add("mdcu_blood_test.hemoglobin");

		selectQuery.getSelectColumnList().add("mdcu_blood_test.hemato");

		selectQuery.getSelectColumnList().add("mdcu_blood_test.platelet");

		selectQuery.getSelectColumnList().add("mdcu_blood_test.specific_gravity");

		selectQuery.getSelectColumnList().add("mdcu_blood_test.MCV");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.MCH");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.MCHC");

		selectQuery.getSelectColumnList().add("mdcu_blood_test.LP_01");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.LP_02");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.LP_03");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.LP_04");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.LP_05");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.LP_06");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.LP_07");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.LP_08");

		selectQuery.getSelectColumnList().add("mdcu_blood_test.judgement");

		// These overall-judgement columns come through a LEFT JOIN, so they are null for tests
		// with no linked judgement; the link-status filter in parseCondition tests this same id.
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.id");
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.judgement_date");
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.judgement");

	}

	/**
	 * ＦＲＯＭ句を設定。
	 * 
	 * @param dtsSession
	 * @param selectQuery
	 * @param medicalCheckupCondition
	 * @throws Exception
	 */
	public void setFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {

		StringBuilder substring1 = new StringBuilder();
		StringBuilder substring2 = new StringBuilder();
		// The factory's FROM clause is split into the part placed before the joined group
		// (substring1) and the part placed after it (substring2), so this relies on
		// createSelectQuery having set that clause already.
		EasySqlUtil.temp(selectQuery.getFromClause(), substring1, substring2);

		StringBuilder fromClause = new StringBuilder();

		fromClause.append(substring1);
		fromClause.append(" ");
		// The parenthesised group joins each blood test to its overall judgement first, keeping
		// tests that have none; the group as a whole is then joined to the rest of the original
		// clause.
		fromClause.append("( mdcu_blood_test__v1 AS mdcu_blood_test LEFT JOIN mdcu_overall_judgement__v1 AS mdcu_overall_judgement");
		fromClause.append(" ON mdcu_blood_test.id = mdcu_overall_judgement.blood_test_id)");

		fromClause.append(" LEFT JOIN " + substring2);

		selectQuery.setFromClause(fromClause);

	}

	/**
	 * ＷＨＥＲＥ条件を解析。
	 * 
	 * @param dtsSession
	 * @param selectQuery
	 * @param medicalCheckupCondition
	 * @throws Exception
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		// A date filter is added when either bound is set, so open ranges work: with date1
		// positive and date2 at 0, both values are still passed on and the open end stays 0.
		if (medicalCheckupCondition.date1 > 0 || medicalCheckupCondition.date2 > 0) {

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// This is AND-ed with the person filters already in the query.
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("mdcu_blood_test.test_date", medicalCheckupCondition.date1, medicalCheckupCondition.date2));
			selectQuery.addWhereElement(whereElement);

			BcConditionElement condition = new BcConditionElement(MdcuWords.getInstance().血液検査日);
			// The same period is also kept as yyyy/MM/dd text for the table's condition list.
			condition.value = BcTimeUtil.toPeriodString(medicalCheckupCondition.date1, medicalCheckupCondition.date2, "yyyy/MM/dd");
			selectQuery.addCondition(condition);

		}

		// A value of 1 keeps tests with no linked overall judgement and 2 keeps tests that have
		// one, both read from the null or non-null id left by the LEFT JOIN; any other value adds
		// neither a filter nor a label.
		switch (medicalCheckupCondition.summaryLinkeStatusId) {
			// 総合判定と未結合。
			case 1:
			{
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula("mdcu_overall_judgement.id Is Null");
				selectQuery.addWhereElement(whereElement);

				selectQuery.addCondition(new BcConditionElement(MdcuWords.getInstance().総合判定結合状態, MdcuWords.getInstance().getMedicalCheckupOverallJudgementLinkStatusName(1)));
			}
			break;
			// 総合判定と結合済み。
			case 2:
			{
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula("mdcu_overall_judgement.id Is Not Null");
				selectQuery.addWhereElement(whereElement);

				selectQuery.addCondition(new BcConditionElement(MdcuWords.getInstance().総合判定結合状態, MdcuWords.getInstance().getMedicalCheckupOverallJudgementLinkStatusName(2)));
			}
			break;
		}

	}

	/**
	 * ＯＲＤＥＲ　ＢＹ句を設定。
	 * 
	 * @param dtsSession
	 * @param selectQuery
	 * @param medicalCheckupCondition
	 */
	public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition) {

		// Sorted by test date only, with no direction given, so the order is ascending and rows
		// with the same date have no fixed order among themselves.
		selectQuery.getOrderByList().add("mdcu_blood_test.test_date");

	}

}
