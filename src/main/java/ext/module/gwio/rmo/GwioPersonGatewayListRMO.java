/*
 * Builds and runs a SELECT over gateway events for one person and hands the result to the shared
 * table-response helper. personGatewayList reads the request data and lets setCondition fill the
 * WHERE buffer. It takes the columns from setColumnNameList and the FROM text from
 * getStandardFromClause, and adds an ORDER BY only for list mode 11. The same column list feeds
 * both the SELECT text and the table-column metadata, so the two stay in step. Condition
 * descriptions collected in conditionList travel with the table context into the response.
 */
package ext.module.gwio.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.model.GwioGatewayEventListCondition;
import ext.module.psni.model.PsniPersonCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

public class GwioPersonGatewayListRMO extends RmiAbstractRMO {
	
	/**
	 * Both conditions are cast from the same request data object, so that object must be an
	 * instance of both types.
	 */
	public void personGatewayList( RmiRmoArgument rmoArg ) throws Exception {
		PsniPersonCondition personCondition = ( PsniPersonCondition ) rmoArg.getRequest().getData();
		GwioGatewayEventListCondition gatewayEventListCondition = ( GwioGatewayEventListCondition ) rmoArg.getRequest().getData();
		
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext ctx = dtsSession.getSqlContext();

		StringBuilder queryBuf = new StringBuilder( 512 );
		StringBuilder whereBuf = new StringBuilder( 256 );
		StringBuilder havingBuf = new StringBuilder( 256 );
		List conditionList = new ArrayList();
		
		try {
			// Any failure while building conditions is logged and replaced by a generic exception
			// with a fixed message, so callers never see the original cause.
			setCondition( dtsSession, whereBuf, havingBuf, conditionList, personCondition, gatewayEventListCondition );

		} catch ( Exception ex2 ) {
			BcLogUtil.error( ex2 );
			throw new Exception( "抽出条件の解析においてエラーが発生しました。" );
		}
		
		List selectColumnList = new ArrayList();
		setColumnNameList( selectColumnList );

		// This list later drives createTableColumnList as well, so its order sets the order of the
		// result columns.
		queryBuf.append( "SELECT " + SqlUtil.enumerateByCommma( selectColumnList ) );
		queryBuf.append( " FROM " + getStandardFromClause() );
		// WHERE is appended only when setCondition left something in the buffer.
		if ( ! BcStringUtil.isEmpty( whereBuf  ) ) {
			queryBuf.append( " WHERE " + whereBuf  );
		}
		
		// Only mode 11 sorts by entry time; every other mode leaves row order to the database.
		switch ( gatewayEventListCondition.listMode ) {
		case 11:
			queryBuf.append( " ORDER BY gwio_gateway_event.in_time" );
			break;
		default:
			break;
		}


		SqlStatement  stmt = ScfSqlUtil.createStatement( dtsSession );
		try {
			SqlResultSet  		rs = stmt.executeQuery( queryBuf.toString() );
			// Column metadata is built from both the result set metadata and the requested column
			// names.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList( dtsSession, rs.getMetaData(), selectColumnList );
	        
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = GwioWords.getInstance().入退履歴;
			tableContext.setConditionList( conditionList );
			// setRespons writes the rows, columns and table context into rmoArg's response, which
			// is how the result reaches the caller since this method returns nothing.
			ScfSqlUtil.setRespons( dtsSession, rs, tableColumnList, tableContext, rmoArg );
			return;
			
		} catch ( Exception ex ) {
			// On failure of the query or the response building, the statement is closed and the
			// original exception is rethrown.
			stmt.close();
			throw ex;
		}	

	}	
	
	protected void setCondition( DtsSession dtsSession, StringBuilder whereBuf, StringBuilder havingBuf, List conditionList, PsniPersonCondition personCondition, GwioGatewayEventListCondition gatewayEventListCondition  ) throws Exception {
		SqlContext ctx = dtsSession.getSqlContext();
		
		// Adds the person filter as an AND-joined term; for example, personId 42 yields
		// gwio_gateway_event.person_id=42.
		ctx.margeCondition( whereBuf, "AND", "gwio_gateway_event.person_id=" + personCondition.personId  );
		

	}
	
	
	
	/**
	 * Entries are selected in this order, and entp_area.name resolves through the alias defined in
	 * getStandardFromClause.
	 */
	public void setColumnNameList( List selectColumnList ) {
		selectColumnList.add( "gwio_gateway_event.id" );
		selectColumnList.add( "gwio_gateway_event.in_time" );
		selectColumnList.add( "gwio_gateway_event.out_time" );
		selectColumnList.add( "gwio_gateway_event.PERIOD_STR" );
		selectColumnList.add( "entp_area.name" );
		selectColumnList.add( "gwio_gateway_event.PURPOSE" );
		selectColumnList.add( "gwio_gateway_event.note_" );
		
	}
	

	/**
	 * Returns a parenthesised join of the event table with the area and enterprise views. LEFT
	 * JOINs keep events whose AREA_ID or enterprise_id has no match, and the joined columns are
	 * null for those events.
	 */
	public static StringBuilder getStandardFromClause() {
		StringBuilder sb = new StringBuilder( 512 );
		sb.append( " (" );
		sb.append( "( gwio_gateway_event LEFT JOIN entp_area__vv AS entp_area ON gwio_gateway_event.AREA_ID = entp_area.id)" );
		sb.append( " LEFT JOIN entp_enterprise__vv AS entp_enterprise ON gwio_gateway_event.enterprise_id = entp_enterprise.id" );
		sb.append( ")" );

		return sb;
	}		
	
}
