/*
 * Builds and runs the searchable list of worker registration applications. The request's condition
 * object is read twice, once as a person condition and once as a worker condition.
 * PsniPersonListFactory supplies a starting select query. The WHERE, SELECT, ORDER BY and FROM
 * helpers then edit that query in that order, and the FROM rewrite comes last so it can wrap
 * whatever FROM clause the factory produced. The finished SQL text, the select column list, a
 * title and the human-readable conditions are placed on an ScfQueryTask and handed to
 * ScfSqlUtil.generalListNew to produce the list.
 */
package ext.module.rdwk.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.common.EasySqlUtil;
import ext.module.entp.common.EntpWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

public class RdwkWorkerApplicationListRMO extends RmiAbstractRMO {
	
	// ●●Ｒ●九九　Ｑ■　登録申請検索
	public static final String METHOD_workerApplicationList = "workerApplicationList";
	/**
	 * Entry point for the list request. It fills the query task first because the session and SQL
	 * context used by every helper come from that task.
	 */
	public void workerApplicationList( RmiRmoArgument rmoArg )
	throws Exception {
		PsniPersonCondition personCondition =
			(PsniPersonCondition)rmoArg.getRequest().getData();
		RdwkWorkerCondition workerCondition =
			(RdwkWorkerCondition)rmoArg.getRequest().getData();
		
		ScfQueryTask queryTask = new ScfQueryTask();
		ScfSqlUtil.setQueryTaskField( queryTask, rmoArg );
		DtsSession dtsSession = queryTask.dtsSession;
		SqlContext sqlContext = dtsSession.getSqlContext();

		// SqlSelectQueryの生成
		PsniPersonListFactory personListFactory =
			new PsniPersonListFactory();
		// Passes the application table's person_id column to the factory together with the person
		// condition. All later helpers add to the query returned here instead of building a new
		// one.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery( dtsSession,
			personCondition, "rdwk_worker_application.person_id" );
		
		//--------------------------------
		// WHERE
		//--------------------------------
		// select条件文の解析
		parseCondition( dtsSession, selectQuery, workerCondition );

		//--------------------------------
		// SELECT
		//--------------------------------
		setColumnNameList( dtsSession, selectQuery, workerCondition );

		//--------------------------------
		// ORDER BY
		//--------------------------------
		setOrderByPhrase( dtsSession, selectQuery, workerCondition );
		
		//--------------------------------
		// FROM
		//--------------------------------
		setFromClause( dtsSession, selectQuery, workerCondition );
		
		// クエリ文の生成
		StringBuilder query = sqlContext.buildSelectQuery( selectQuery );
		
		// コンテキスト情報の生成
		BcTableContext tableContext = new BcTableContext();
		// 帳票タイトル
		tableContext.title = new StringBuilder()
			.append( RdwkWords.getInstance().従事者登録申請 )
			.append( "リスト" )
			.toString();
		// 検索条件文字列
		tableContext.setConditionList( selectQuery.getConditionList() );
		
		// クエリタスクにパラメータを設定
		queryTask.query = query;
		// Hands over the same column list object that setColumnNameList edited, so the list's
		// columns follow the order built there.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext = tableContext;
		
		// 生成
		ScfSqlUtil.generalListNew( queryTask, this );
	}
	
	/**
	 * Adds AND-joined filters for status, target enterprise, application period and work items.
	 * Each filter except the item filter also records a label and value pair for the list's
	 * condition text.
	 */
	public void parseCondition( DtsSession dtsSession,
		SqlSelectQuery selectQuery,
		RdwkWorkerCondition workerCondition )
	throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// Only the status values 0, 10 and 20 add a filter. Any other value, such as a negative
		// one, leaves status unfiltered and records no condition text. For example, 10 produces
		// the formula "rdwk_worker_application.status_id=10" with the matching status name as its
		// label.
		switch( workerCondition.applicationStatusId ) {
		case 0: {
			// 申請中：ステイタスを指定
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( new StringBuilder()
				.append( "rdwk_worker_application.status_id=" )
				.append( workerCondition.applicationStatusId )
				.toString() );
			selectQuery.addWhereElement( whereElement );
			
			// 条件文字列
			selectQuery.addCondition( new BcConditionElement(
				"ステイタス",
				RdwkWords.getInstance().getApplicationStatusName(
				workerCondition.applicationStatusId ) ) );
		} break;
		case 10: {
			// 承認：ステイタスを指定
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( new StringBuilder()
				.append( "rdwk_worker_application.status_id=" )
				.append( workerCondition.applicationStatusId )
				.toString() );
			selectQuery.addWhereElement( whereElement );
			
			// 条件文字列
			selectQuery.addCondition( new BcConditionElement(
				"ステイタス",
				RdwkWords.getInstance().getApplicationStatusName(
				workerCondition.applicationStatusId ) ) );
		} break;
		case 20: {
			// 却下：ステイタスを指定
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( new StringBuilder()
				.append( "rdwk_worker_application.status_id=" )
				.append( workerCondition.applicationStatusId )
				.toString() );
			selectQuery.addWhereElement( whereElement );
			
			// 条件文字列
			selectQuery.addCondition( new BcConditionElement(
				"ステイタス",
				RdwkWords.getInstance().getApplicationStatusName(
				workerCondition.applicationStatusId ) ) );
		} break;
		}

		
		// 申請先事業所IDを指定
		if( 0 < workerCondition.enterpriseId ) {
			// An enterprise ID of zero or below means no enterprise filter. For ID 7 the formula
			// is "rdwk_worker_application.enterprise_id=7", and the condition text shows the NAME
			// column read from entp_enterprise with "ID=7".
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( new StringBuilder()
				.append( "rdwk_worker_application.enterprise_id=" )
				.append( workerCondition.enterpriseId )
				.toString() );
			selectQuery.addWhereElement( whereElement );
			
			// 条件文字列
			selectQuery.addCondition( new BcConditionElement(
				new StringBuilder()
				.append( RdwkWords.getInstance().従事者登録申請 )
				.append( "先" )
				.append( EntpWords.getInstance().enterprise )
				.toString(),
				sqlContext.getString( dtsSession.getConnection(),
				"entp_enterprise","NAME",
				new StringBuilder()
				.append( "ID=" )
				.append( workerCondition.enterpriseId )
				.toString(),"" ) ) );
		}
		
		// 従事者登録申請日を指定
		if( 0 < workerCondition.applicationDate1 ||
			0 < workerCondition.applicationDate2 ) {
			// Applies when either bound is positive, so a search with only a start date or only an
			// end date still filters. Both yyyyMMdd integers go to toCondition_period_yyyyMMdd as
			// given, including a zero bound.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				sqlContext.toCondition_period_yyyyMMdd(
				"rdwk_worker_application.application_date",
				workerCondition.applicationDate1,
				workerCondition.applicationDate2 ) );
			selectQuery.addWhereElement( whereElement );
			
			BcConditionElement condition = new BcConditionElement(
				RdwkWords.getInstance().従事者登録申請日 );
			// Renders the same two bounds as a yyyy/MM/dd period string for the condition display.
			condition.value = BcTimeUtil.toPeriodString(
				workerCondition.applicationDate1,
				workerCondition.applicationDate2, "yyyy/MM/dd" );
			selectQuery.addCondition( condition );
		}
		
		
		//--------------------------------
		// 従事業務を指定
		//--------------------------------
		StringBuilder itemIdsCondition =
			RdwkWorkerDAO.getInstance().toItemIdsCondition( sqlContext,
			"rdwk_worker_application", workerCondition.itemIds );
		// Logs the built item condition, which appears as "null" when no item filter was produced.
		BcLogUtil.debug(new StringBuilder()
			.append( "itemIdsCondition=" )
			.append( itemIdsCondition )
			.toString() );
		// A null result from toItemIdsCondition means no item filter is needed. Unlike the other
		// filters, no condition text is recorded here.
		if( itemIdsCondition != null ) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( itemIdsCondition );
			selectQuery.addWhereElement( whereElement );
		}
	}
	
	/**
	 * Puts the application ID and application date at index 0 and 1, ahead of the columns the
	 * factory already placed in the list, and appends the other columns after them. The worker ID
	 * and start date come from the left-joined worker view, so they are empty for applications
	 * that have no worker.
	 */
	public void setColumnNameList( DtsSession dtsSession,
		SqlSelectQuery selectQuery,
		RdwkWorkerCondition workerCondition )
	throws Exception {
		// ＩＤ
		selectQuery.getSelectColumnList().add( 0,
			"rdwk_worker_application.id" );
		// 従事者登録申請日
		selectQuery.getSelectColumnList().add( 1,
			"rdwk_worker_application.application_date" );
		// 申請先
		selectQuery.getSelectColumnList().add(
			"entp_enterprise.name_short" );
		// 申請ステイタス
		selectQuery.getSelectColumnList().add(
			"rdwk_worker_application.status_name" );
		// 判定日
		selectQuery.getSelectColumnList().add(
			"rdwk_worker_application.judgement_date" );
		// 備考
		selectQuery.getSelectColumnList().add(
			"rdwk_worker_application.note_" );

		// 従事業務
		{
			// The count of five matches the five work items copied from an application to a new
			// worker when it is approved.
			for( int i = 0; i < 5; i ++ ) {
				selectQuery.getSelectColumnList().add(
					new StringBuilder()
					.append( "rdwk_worker_application." )
					.append( RdwkConstants.toItemNameColumnName( i ) )
					.toString() );
			}
		}

		// 従事者ＩＤ
		selectQuery.getSelectColumnList().add(
			"rdwk_worker.id" );
		// 従事者登録日
		selectQuery.getSelectColumnList().add(
			"rdwk_worker.start_date" );
	}
	
	/**
	 * Splits the factory's FROM clause into a prefix and a body with EasySqlUtil.temp. It then
	 * rebuilds the clause as prefix, then the application view joined to enterprise and worker,
	 * then LEFT JOIN plus the original body. It must run after the factory has built its FROM
	 * clause.
	 */
	public void setFromClause( DtsSession dtsSession,
		SqlSelectQuery selectQuery,
		RdwkWorkerCondition workerCondition )
	throws Exception {
		StringBuilder prefix = new StringBuilder();
		StringBuilder body = new StringBuilder();
		
		EasySqlUtil.temp( selectQuery.getFromClause(), prefix, body );
		
		StringBuilder sb = new StringBuilder( 512 ); {
			sb.append( prefix );
			sb.append( " ((" );
			// Uses LEFT JOINs so that applications without an enterprise row, or without a worker,
			// still appear. worker_id is only set when an application is approved.
			sb.append( " rdwk_worker_application__v1 AS rdwk_worker_application LEFT JOIN entp_enterprise__vv AS entp_enterprise ON rdwk_worker_application.enterprise_id = entp_enterprise.id)" );
			sb.append( " LEFT JOIN rdwk_worker__v1 AS rdwk_worker ON rdwk_worker_application.worker_id = rdwk_worker.id)" );	
			sb.append( new StringBuilder()
				.append( " LEFT JOIN " )
				.append( body )
				.toString() );
		}
		selectQuery.setFromClause( sb );
	}
	
	/**
	 * Sorts by date, then time, then ID, so applications filed on the same date keep a fixed
	 * order.
	 */
	public void setOrderByPhrase( DtsSession dtsSession,
		SqlSelectQuery selectQuery,
		RdwkWorkerCondition workerCondition ) {
		selectQuery.getOrderByList().add( "rdwk_worker_application.application_date" );
		selectQuery.getOrderByList().add( "rdwk_worker_application.application_time" );
		selectQuery.getOrderByList().add( "rdwk_worker_application.id" );
	}
}
