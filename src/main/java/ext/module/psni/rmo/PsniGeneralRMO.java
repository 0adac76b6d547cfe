/*
 * Serves four lookup lists: social positions, positions, job types and occcupations. Each method
 * selects id, code and name from a __vv view aliased to the base table name and hands the query to
 * ScfSqlUtil.generalList, which runs it and fills the response.
 */
package ext.module.psni.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;

public class PsniGeneralRMO extends RmiAbstractRMO
{
	/**
	 * 社会的地位一覧
	 * @param rmoArg
	 * @throws Exception
	 */
	public void socialPositionList(RmiRmoArgument rmoArg) throws Exception
	{
		// The selected columns are qualified with the table name, so the alias in the FROM clause
		// must stay equal to it.
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn("psni_social_position.id");
		selectQuery.addSelectColumn("psni_social_position.code");
		selectQuery.addSelectColumn("psni_social_position.name");
		// No WHERE or ORDER BY is added here, so every row of the view is listed.
		selectQuery.setFromClause("psni_social_position__vv AS psni_social_position");

		ScfSqlUtil.generalList(rmoArg, selectQuery);
	}

	
	/**
	 * 職位一覧
	 * @param rmoArg
	 * @throws Exception
	 */
	public void positionList(RmiRmoArgument rmoArg) throws Exception
	{
		// Same pattern as socialPositionList: column prefix and FROM alias must match.
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn("psni_position.id");
		selectQuery.addSelectColumn("psni_position.code");
		selectQuery.addSelectColumn("psni_position.name");
		selectQuery.setFromClause("psni_position__vv AS psni_position");

		ScfSqlUtil.generalList(rmoArg, selectQuery);
	}

	/**
	 * 職種一覧
	 * @param rmoArg
	 * @throws Exception
	 */
	public void jobTypeList(RmiRmoArgument rmoArg) throws Exception
	{
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn("psni_job_type.id");
		selectQuery.addSelectColumn("psni_job_type.code");
		selectQuery.addSelectColumn("psni_job_type.name");
		selectQuery.setFromClause("psni_job_type__vv AS psni_job_type");

		ScfSqlUtil.generalList(rmoArg, selectQuery);
	}

	/**
	 * 職業一覧
	 * @param rmoArg
	 * @throws Exception
	 */
	public void occcupationList(RmiRmoArgument rmoArg) throws Exception
	{
		// The alias, the view name and each column prefix all use the same occcupation spelling
		// and must be changed together.
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn("psni_occcupation.id");
		selectQuery.addSelectColumn("psni_occcupation.code");
		selectQuery.addSelectColumn("psni_occcupation.name");
		selectQuery.setFromClause("psni_occcupation__vv AS psni_occcupation");

		ScfSqlUtil.generalList(rmoArg, selectQuery);
	}

}
