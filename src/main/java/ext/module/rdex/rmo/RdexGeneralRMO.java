/*
 * Supplies lookup lists to remote callers for tools, methods, cell organizations and intake
 * courses. Each list is an id, code and name selection from one table, and ScfSqlUtil.generalList
 * runs it against the request argument.
 */
package ext.module.rdex.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;

public class RdexGeneralRMO extends RmiAbstractRMO
{
	/**
	 * Every method builds the same shape of query, with id, code and name columns from a single
	 * table. Running the query and filling the response are left to ScfSqlUtil.generalList, so
	 * another list of this kind repeats these steps with a different table name.
	 */
	public void toolList( RmiRmoArgument rmoArg ) throws Exception
	{
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn( "rdex_tool.id" );
		selectQuery.addSelectColumn( "rdex_tool.code" );
		selectQuery.addSelectColumn( "rdex_tool.name" );
		selectQuery.setFromClause( "rdex_tool" );
		ScfSqlUtil.generalList( rmoArg, selectQuery );
	}

	public void methodList( RmiRmoArgument rmoArg ) throws Exception
	{
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn( "rdex_method.id" );
		selectQuery.addSelectColumn( "rdex_method.code" );
		selectQuery.addSelectColumn( "rdex_method.name" );
		selectQuery.setFromClause( "rdex_method" );
		ScfSqlUtil.generalList( rmoArg, selectQuery );
	}

	public void cellOrganizationList( RmiRmoArgument rmoArg ) throws Exception
	{
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn( "rdex_cell_organization.id" );
		selectQuery.addSelectColumn( "rdex_cell_organization.code" );
		selectQuery.addSelectColumn( "rdex_cell_organization.name" );
		selectQuery.setFromClause( "rdex_cell_organization" );
		ScfSqlUtil.generalList( rmoArg, selectQuery );
	}

	public void intakeCourseList( RmiRmoArgument rmoArg ) throws Exception
	{
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn( "rdex_intake_course.id" );
		selectQuery.addSelectColumn( "rdex_intake_course.code" );
		selectQuery.addSelectColumn( "rdex_intake_course.name" );
		selectQuery.setFromClause( "rdex_intake_course" );
		ScfSqlUtil.generalList( rmoArg, selectQuery );
	}
}
