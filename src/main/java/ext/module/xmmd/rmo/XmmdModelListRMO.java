/*
 * Builds and runs the query that lists stored table models, returning schema_id and table_name for
 * every row of xmmd_model, ordered by those two columns. modeltList puts a fresh SqlSelectQuery in
 * the shared selectQuery field and lets the protected step methods fill it. It then hands the
 * built SQL, the column list and the conditions to ScfSqlUtil.generalListNew.
 */
package ext.module.xmmd.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.model.XmmdCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

public class XmmdModelListRMO extends RmiAbstractRMO {

	public static final String METHOD_modeltList = "modeltList";
	//
	SqlSelectQuery selectQuery;
	/**
	 * selectQuery and condition are per-call state set by modeltList; the step methods read
	 * selectQuery, so they must run after it has been created.
	 */
	XmmdCondition condition;

	//-----------------------------------------------------------------
	public void modeltList( final RmiRmoArgument rmoArg ) throws Exception  {
		
		//
		this.condition = (XmmdCondition)rmoArg.getRequest().getData();
		final ScfQueryTask queryTask = ScfSqlUtil.createQueryTask( rmoArg );
		SqlContext sqlContext = queryTask.dtsSession.getSqlContext();

		//  
		this.selectQuery = new SqlSelectQuery();

		//
		this.parseCondition();
		// Each step adds to the same query object; the selected columns are schema_id then
		// table_name.
		this.setFromClause();
		this.setColumnNameList();
		this.setOrderByPhrase();

		//
		queryTask.query = sqlContext.buildSelectQuery(this.selectQuery);
		BcLogUtil.debug( "query=" + queryTask.query  );

		//
		queryTask.tableColumnNameList = this.selectQuery.getSelectColumnList();
		// The task gets the selected column list and the query's condition list along with the
		// built SQL.
		queryTask.tableContext.setConditionList( this.selectQuery.getConditionList() );

		//
		ScfSqlUtil.generalListNew( queryTask, this );
	}
	//-----------------------------------------------------------------
	/**
	 * parseCondition
	 */
	protected void parseCondition() throws Exception  {
		//
	}

	protected void setColumnNameList() throws Exception  {
		selectQuery.getSelectColumnList().add( XmmdConstants.TableColmnName.xmmd_model__schema_id.value );
		selectQuery.getSelectColumnList().add( XmmdConstants.TableColmnName.xmmd_model__table_name.value );
	}

	protected void setFromClause() throws Exception  {
		//	
		selectQuery.setFromClause( "xmmd_model" );
	}
	protected void setOrderByPhrase() {
		// Rows are sorted by schema id first and then by table name within each schema.
		this.selectQuery.getOrderByList().add( XmmdConstants.TableColmnName.xmmd_model__schema_id.value );
		// TODO ROW ORDER UNSERT CONTROLL
		this.selectQuery.getOrderByList().add( XmmdConstants.TableColmnName.xmmd_model__table_name.value );
	}

}
