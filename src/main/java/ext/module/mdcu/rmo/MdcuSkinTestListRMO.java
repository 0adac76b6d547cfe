/*
 * Lists skin test results for persons matched by a person search, together with any overall
 * judgement each result is linked to. skinTestList takes the person-search SELECT from
 * PsniPersonListFactory keyed on mdcu_skin_test.person_id. It then adds skin test and judgement
 * columns, date and link-status filters, the ORDER BY and a reworked FROM clause. Finally
 * sqlContext builds the SQL, and ScfSqlUtil.generalListNew runs it through the ScfQueryTask. The
 * request data is read both as the person condition and as the checkup condition, and
 * setFromClause rebuilds the FROM clause the factory produced.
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

public class MdcuSkinTestListRMO extends RmiAbstractRMO {
	
	// ----------------------------------------------------------------------------------------
	//  皮膚検査一覧
	// ----------------------------------------------------------------------------------------
	public void skinTestList(RmiRmoArgument rmoArg) throws Exception {
		PsniPersonCondition personCondition = (PsniPersonCondition)rmoArg.getRequest().getData();
		MdcuMedicalCheckupCondition medicalCheckupCondition = (MdcuMedicalCheckupCondition)rmoArg.getRequest().getData();
		ScfQueryTask queryTask = new ScfQueryTask();
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);
		DtsSession dtsSession = queryTask.dtsSession;
		SqlContext sqlContext = dtsSession.getSqlContext();
		// 個人検索のSQL文を取得
		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// The column name passed here is what ties the person search to the skin test rows.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "mdcu_skin_test.person_id");
		// SELECT項目を設定
		setColumnNameList(dtsSession, selectQuery, medicalCheckupCondition);				
		//  WHERE句を取得
		parseCondition(dtsSession, selectQuery, medicalCheckupCondition);
		//  ORDER BY 句を設定
		setOrderByPhrase(dtsSession, selectQuery, medicalCheckupCondition);
		//  FROM句を設定
		setFromClause(dtsSession, selectQuery, medicalCheckupCondition);
		//  SQL文生成
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		// テーブル文脈を生成
		BcTableContext tableContext = new BcTableContext();
		tableContext.title = new StringBuilder(String.valueOf(MdcuWords.getInstance().皮膚検査結果)).append("リスト")
				.toString();
		// 条件設定
		tableContext.setConditionList(selectQuery.getConditionList());
		//  QueryTask設定
		queryTask.query = query;
		// Display column names are taken from the select query itself, so the table columns match
		// the SELECT list.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext = tableContext;
		ScfSqlUtil.generalListNew(queryTask, this);	
	}
	
	// カラムの設定
	public void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {
		// Index 0 puts the skin test ID ahead of the columns the factory already added; the
		// remaining columns are appended after them.
		selectQuery.getSelectColumnList().add(0, "mdcu_skin_test.id");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.test_date");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.execution_class_name");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.code_01");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.result_01");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.result_02");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.result_03");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.result_04");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.judgement");
		// Because of the LEFT JOIN, a skin test referenced by several judgements appears once per
		// judgement, and an unlinked test shows null in these three columns.
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.id");
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.judgement_date");
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.judgement");
	}
	
	// FROM句を設定
	public void setFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery,  MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {
		StringBuilder prefix = new StringBuilder();
		StringBuilder body = new StringBuilder();
		// EasySqlUtil.temp fills prefix and body from the factory's FROM clause. The skin test and
		// judgement pair is placed between them, and body is attached with a LEFT JOIN, as the
		// next comment lays out.
		EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);
		// FROM (prefix) ( mdcu_skin_test LEFT JOIN mdcu_overall_judgement ON mdcu_skin_test.id = mdcu_overall_judgement.skin_test_id) LEFT JOIN body 
		StringBuilder sb = new StringBuilder();
		sb.append(prefix);
		sb.append(" ( mdcu_skin_test__v1 AS mdcu_skin_test");
		sb.append(" LEFT JOIN mdcu_overall_judgement__v1 AS mdcu_overall_judgement ON mdcu_skin_test.id = mdcu_overall_judgement.skin_test_id)");
		sb.append(" LEFT JOIN ").append(body);
		selectQuery.setFromClause(sb);
	}

	// WHERE句を設定
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery,
			MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// A date of zero or below counts as unset. The period filter is added when either bound is
		// set, so date1 alone still produces a condition.
		if ((medicalCheckupCondition.date1 > 0) || (medicalCheckupCondition.date2 > 0)) {
			// 皮膚検査の日付
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("mdcu_skin_test.test_date", medicalCheckupCondition.date1, medicalCheckupCondition.date2));
			selectQuery.addWhereElement(whereElement);
			// Besides the SQL, a display condition records the filter as a yyyy/MM/dd period for
			// the table context.
			BcConditionElement condition = new BcConditionElement(MdcuWords.getInstance().皮膚検査日);
			condition.value = BcTimeUtil.toPeriodString(medicalCheckupCondition.date1, medicalCheckupCondition.date2, "yyyy/MM/dd");
			selectQuery.addCondition(condition);
		}	
		// 総合判定の結合状態
		switch (medicalCheckupCondition.summaryLinkeStatusId) {
		case 1: {
			// 未結合
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// mdcu_overall_judgement.idがNullかどうかで判断
			whereElement.setFormula("mdcu_overall_judgement.id Is Null");
			selectQuery.addWhereElement(whereElement);
			selectQuery.addCondition(new BcConditionElement(MdcuWords.getInstance().総合判定結合状態,
					MdcuWords.getInstance().getMedicalCheckupOverallJudgementLinkStatusName(1)));
			break;
		}
		case 2: {
			// 結合済
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// mdcu_overall_judgement.idがNullかどうかで判断
			whereElement.setFormula("mdcu_overall_judgement.id Is Not Null");
			selectQuery.addWhereElement(whereElement);
			selectQuery.addCondition(new BcConditionElement(MdcuWords.getInstance().総合判定結合状態,
					MdcuWords.getInstance().getMedicalCheckupOverallJudgementLinkStatusName(2)));
			break;
		}
		}
	}
	
	// ORDER BY 句を設定
	public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery,
			MdcuMedicalCheckupCondition medicalCheckupCondition) {
		// Test date is the only sort key this class adds, appended to the query's order list.
		selectQuery.getOrderByList().add("mdcu_skin_test.test_date");
	}
}
