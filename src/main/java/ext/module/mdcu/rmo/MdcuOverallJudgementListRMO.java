/*
 * Produces a tabular list of overall-judgement records, each joined with the person's data and
 * with its interview answer and blood, eye and skin test results. overallJudgementList starts from
 * the person select query built from the request's person condition. It then lets
 * setColumnNameList, parseCondition, setOrderByPhrase and setFromClause add columns, filters,
 * ordering and joins, builds the SQL text and hands it to ScfSqlUtil.generalListNew.
 * setColumnNameList records tmpIdx, which InnerQueryTask.resultSetComplete later reads to put the
 * blood, eye and skin group headers on the right columns. setColumnNameList must therefore run
 * before the result set arrives.
 */
package ext.module.mdcu.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.common.EasySqlUtil;
import ext.module.entp.common.EntpWords;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

public class MdcuOverallJudgementListRMO extends RmiAbstractRMO
{
	/**
	 * Stays -1 until setColumnNameList runs; afterwards it is the select-list position of the
	 * blood test execution column, and the eye and skin execution columns sit at tmpIdx+3 and
	 * tmpIdx+6.
	 */
	protected int tmpIdx = -1;

	public void overallJudgementList(RmiRmoArgument rmoArg) throws Exception 
	{
		PsniPersonCondition       personCondition        = (PsniPersonCondition)rmoArg.getRequest().getData();
		MdcuMedicalCheckupCondition medicalCheckupCondition = (MdcuMedicalCheckupCondition)rmoArg.getRequest().getData();
		
		ScfQueryTask queryTask = new InnerQueryTask();
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);
		DtsSession dtsSession = queryTask.dtsSession;
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// The factory supplies the initial select query from personCondition; the following calls
		// only add the checkup-specific parts to it.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "mdcu_overall_judgement.person_id");
		
		setColumnNameList(dtsSession, selectQuery, medicalCheckupCondition);
		parseCondition(dtsSession,selectQuery, medicalCheckupCondition);
		setOrderByPhrase(dtsSession,selectQuery, medicalCheckupCondition);
		setFromClause(dtsSession, selectQuery, medicalCheckupCondition);
		// The SQL text is built only after all four setters have modified selectQuery.
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		
		BcTableContext tableContext = new BcTableContext();
		// The condition list shown with the table includes the labelled entries that
		// parseCondition added.
		tableContext.title = "健康診断受診者リスト";
		tableContext.setConditionList(selectQuery.getConditionList());
		
		queryTask.query = query;
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext = tableContext;
		ScfSqlUtil.generalListNew(queryTask, this);
	}

	public void setColumnNameList( DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition ) throws Exception
	{
		// The judgement ID is inserted at index 0, ahead of the person columns, so it is the first
		// value of every row.
		selectQuery.getSelectColumnList().add( 0, "mdcu_overall_judgement.id" );
		
		selectQuery.getSelectColumnList().add("mdcu_answer.answer_date");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.test_date");
		
		// index of the blood test execution column, used later to set the test headers
		tmpIdx = selectQuery.getSelectColumnList().size();
		
		selectQuery.getSelectColumnList().add("mdcu_blood_test.execution_class_name");
		selectQuery.getSelectColumnList().add("mdcu_blood_test.judgement");
		
		selectQuery.getSelectColumnList().add("mdcu_eye_test.test_date");
		selectQuery.getSelectColumnList().add("mdcu_eye_test.execution_class_name");
		selectQuery.getSelectColumnList().add("mdcu_eye_test.judgement");
		
		selectQuery.getSelectColumnList().add("mdcu_skin_test.test_date");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.execution_class_name");
		selectQuery.getSelectColumnList().add("mdcu_skin_test.judgement");
		
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.ANOTHER_TEST");		
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.judgement_date");
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.judgement");
		selectQuery.getSelectColumnList().add("mdcu_overall_judgement.note_");
		
	}



	public void setFromClause( DtsSession dtsSession,SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition ) throws Exception
	{

		
		// The existing FROM clause is split by EasySqlUtil.temp into prefix and body, and the
		// judgement join chain is inserted between them.
		StringBuilder prefix   = new StringBuilder();
		StringBuilder body     = new StringBuilder();
	
		
		EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);
		
		StringBuilder sb = new StringBuilder();
		sb.append(prefix);
		// The five opening parentheses match the closing one after each of the next five LEFT
		// JOINs, so adding or removing a join needs the count adjusted. LEFT JOIN keeps judgements
		// that have no answer or test record.
		sb.append(" ((((( mdcu_overall_judgement__v1 AS mdcu_overall_judgement");
		// 問診
		sb.append(" LEFT JOIN mdcu_answer__v1 AS mdcu_answer ON mdcu_overall_judgement.interview_answer_id = mdcu_answer.id)");
		sb.append(" LEFT JOIN mdcu_interview__v1 AS mdcu_interview ON mdcu_answer.interview_id = mdcu_interview.id)");
		// 血液検査
		sb.append(" LEFT JOIN mdcu_blood_test__v1 AS mdcu_blood_test ON mdcu_overall_judgement.blood_test_id = mdcu_blood_test.id)");
		// 眼検査
		sb.append(" LEFT JOIN mdcu_eye_test__v1 AS mdcu_eye_test ON mdcu_overall_judgement.eye_test_id = mdcu_eye_test.id)");
		// 皮膚検査
		sb.append(" LEFT JOIN mdcu_skin_test__v1 AS mdcu_skin_test ON mdcu_overall_judgement.skin_test_id = mdcu_skin_test.id)");
		// The body of the original clause is attached as the last LEFT JOIN, linking the person
		// tables to the judgement chain.
		sb.append(new StringBuilder().append(" LEFT JOIN ").append(body).toString());
		
		selectQuery.setFromClause(sb);
		
		selectQuery.setFromClause(sb);
	}
	/**
	 * Each active filter adds an AND where element plus a labelled display condition; a filter
	 * left at 0 adds neither.
	 */
	public void parseCondition(DtsSession dtsSession,SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition ) throws Exception 
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		//実施事業所
		if (medicalCheckupCondition.enterpriseId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append("mdcu_overall_judgement.enterprise_id=").append( medicalCheckupCondition.enterpriseId ).toString());
			selectQuery.addWhereElement(whereElement);
			selectQuery.addCondition(new BcConditionElement(new StringBuilder().append("実施").append(EntpWords.getInstance().enterprise).toString(),
					sqlContext.getString(dtsSession.getConnection(),"entp_enterprise", "NAME", new StringBuilder().append("ID=").append(medicalCheckupCondition.enterpriseId).toString(), "")));
		}


		//総合判定日
		if ( medicalCheckupCondition.date1 > 0 || medicalCheckupCondition.date2 > 0 ) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( sqlContext.toCondition_period_yyyyMMdd("mdcu_overall_judgement.judgement_date",medicalCheckupCondition.date1, medicalCheckupCondition.date2));
			selectQuery.addWhereElement( whereElement );

			BcConditionElement conditionElement = new BcConditionElement( MdcuWords.getInstance().総合判定日 );
			conditionElement.value = BcTimeUtil.toPeriodString(medicalCheckupCondition.date1, medicalCheckupCondition.date2, "yyyy/MM/dd");
			selectQuery.addCondition(conditionElement);
		}


	}


  public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery, MdcuMedicalCheckupCondition medicalCheckupCondition)
  {
    // The order column is appended after whatever ordering the person query already has.
    selectQuery.getOrderByList().add("mdcu_overall_judgement.judgement_date");
  }


	/**
	 * The class is an inner class so resultSetComplete can read the enclosing instance's tmpIdx.
	 */
	class InnerQueryTask extends ScfQueryTask
	{
		public InnerQueryTask() throws Exception {
		}

		@Override
		public void resultSetComplete(SqlResultSet rs) throws Exception 
		{
			// The superclass handling runs first; the method then relabels three columns of
			// tableColumnList by the positions computed in setColumnNameList.
			super.resultSetComplete(rs);

			BcTableColumn tableColumn = null;

			tableColumn = tableColumnList.get( tmpIdx );
			tableColumn.setHeaderValue("血液検査");

			tableColumn = tableColumnList.get( tmpIdx + 3);
			tableColumn.setHeaderValue("眼検査");
			
			tableColumn = tableColumnList.get( tmpIdx + 6);
			tableColumn.setHeaderValue("皮膚検査");
		}
	}
}
