/*
 * Builds and runs the eye-test list for the persons picked by a person search. eyeTestList gets a
 * base query from PsniPersonListFactory, linked on mdcu_eye_test.person_id. The helpers then add
 * columns, the date and link-status filters and sort order, and setFromClause runs last to splice
 * the eye-test and overall-judgement join into the factory's FROM clause. All helpers change one
 * shared SqlSelectQuery. The SQL, columns and table context go to ScfSqlUtil.generalListNew.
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
 * 眼検査リストＲＭＯ。
 */
public class MdcuEyeTestListRMO extends RmiAbstractRMO {

	/**
	 * 眼検査リスト処理。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void eyeTestList(RmiRmoArgument rmoArg) throws Exception {

		// The same request object serves as both the person condition for the base query and the
		// checkup condition for the filters.
		PsniPersonCondition personCondition = (PsniPersonCondition) rmoArg.getRequest().getData();

		MdcuMedicalCheckupCondition medicalCheckupCondition = (MdcuMedicalCheckupCondition) rmoArg.getRequest().getData();

		ScfQueryTask queryTask = new ScfQueryTask();
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);
		DtsSession dtsSession = queryTask.dtsSession;

		SqlContext sqlContext = dtsSession.getSqlContext();

		PsniPersonListFactory personListFactory = new PsniPersonListFactory();

		// The factory supplies the person-side query, and the string names the column the persons
		// are linked to.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "mdcu_eye_test.person_id");

		// ＳＥＬＥＣＴカラム名リストを設定。
		setColumnNameList(dtsSession, selectQuery, medicalCheckupCondition);
		// ＷＨＥＲＥ条件を解析。
		parseCondition(dtsSession, selectQuery, medicalCheckupCondition);
		// ＯＲＤＥＲ　ＢＹ句を設定。
		setOrderByPhrase(dtsSession, selectQuery, medicalCheckupCondition);
		// ＦＲＯＭ句を設定。
		setFromClause(dtsSession, selectQuery, medicalCheckupCondition);

		// Built only after every helper has changed selectQuery.
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		BcTableContext tableContext = new BcTableContext();
		tableContext.title = MdcuWords.getInstance().眼検査結果 + "リスト";
		tableContext.setConditionList(selectQuery.getConditionList());

		queryTask.query = query;
		// The same list instance as the SELECT, so table columns line up with result columns.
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

		// 眼検査 ＩＤ。
		selectQuery.getSelectColumnList().add(0, "mdcu_eye_test.id");

		// 眼検査日
		selectQuery.getSelectColumnList().add("mdcu_eye_test.test_date");
		// 実施区分名
		selectQuery.getSelectColumnList().add("mdcu_eye_test.execution_class_name");
		// These columns are appended after the factory's person columns; the eye test id was
		// inserted at index 0 so it leads each row.
		selectQuery.getSelectColumnList().add("mdcu_eye_test.code_01");

		selectQuery.getSelectColumnList().add("mdcu_eye_test.item_01");

		selectQuery.getSelectColumnList().add("mdcu_eye_test.judgement");

		// These columns come through a LEFT JOIN and are null when no overall judgement is linked.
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
		// The existing FROM clause is split into the part before the joined group and the part
		// after it, so createSelectQuery must have set it first.
		EasySqlUtil.temp(selectQuery.getFromClause(), substring1, substring2);

		StringBuilder fromClause = new StringBuilder();

		fromClause.append(substring1);
		fromClause.append(" ");
		// The eye test is joined to its overall judgement inside parentheses, so tests without a
		// judgement stay in the result before the rest of the clause is joined on.
		fromClause.append("( mdcu_eye_test__v1 AS mdcu_eye_test LEFT JOIN mdcu_overall_judgement__v1 AS mdcu_overall_judgement");
		fromClause.append(" ON mdcu_eye_test.id = mdcu_overall_judgement.eye_test_id)");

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

		// The filter is added if either bound is positive, so a range with one open end still
		// filters; the unset bound is passed on as 0.
		if (medicalCheckupCondition.date1 > 0 || medicalCheckupCondition.date2 > 0) {

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("mdcu_eye_test.test_date", medicalCheckupCondition.date1, medicalCheckupCondition.date2));
			selectQuery.addWhereElement(whereElement);

			// This label and the period text below are what the table shows for the date filter.
			BcConditionElement condition = new BcConditionElement(MdcuWords.getInstance().眼検査日);
			condition.value = BcTimeUtil.toPeriodString(medicalCheckupCondition.date1, medicalCheckupCondition.date2, "yyyy/MM/dd");
			selectQuery.addCondition(condition);

		}

		// A value of 1 keeps tests with no overall judgement (null id after the LEFT JOIN), 2
		// keeps linked ones, and any other value leaves the list unfiltered by link status.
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

		// Ascending by test date only; tests on the same date have no fixed order.
		selectQuery.getOrderByList().add("mdcu_eye_test.test_date");

	}

}
