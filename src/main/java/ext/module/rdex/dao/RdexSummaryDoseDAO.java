/*
 * Reads summary-dose history as RdexSummaryDose entities. The query selects from the view
 * rdex_summary_dose__v1, while rdex_summary_dose is registered as the table name.
 * getSummaryDoseList assembles an SqlSelectQuery with optional id and person filters and a fixed
 * ordering. The session's SqlContext renders it as SQL, and the base class's getEntityList maps
 * the rows. getSummaryDose narrows the same list to one record.
 */
package ext.module.rdex.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.rdex.model.RdexSummaryDose;

import java.util.List;

public class RdexSummaryDoseDAO extends OrmAbstractDAO<RdexSummaryDose>
{
	private static final class SingletonHolder
	{
		private static final RdexSummaryDoseDAO instance = new RdexSummaryDoseDAO();
	}

	private RdexSummaryDoseDAO()
	{
		super( new RdexSummaryDose[]{} );
		setTableName( "rdex_summary_dose" );
		// Reads in this class go to this view through viewName, not to the table.
		setViewName( "rdex_summary_dose__v1" ); 
	}

	public static RdexSummaryDoseDAO getInstance()
	{
		return( SingletonHolder.instance );
	}

	// ******************************************************************************** 
	//
	//                    線量履歴取得
	//
	// ******************************************************************************** 

	public List<RdexSummaryDose> getSummaryDoseList( DtsSession dtsSession, int summaryDoseId, int personId ) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext(); 

		SqlSelectQuery selectQuery = new SqlSelectQuery(); 
		// getColumnNameList(null) supplies the base class's column list without an alias prefix.
		selectQuery.getSelectColumnList().addAll( getColumnNameList( null ) ); 
		selectQuery.setFromClause( viewName );    

		// Each filter is added only for a positive value, and both are ANDed. For example, (0, 7)
		// gives "WHERE person_id = 7", and (0, 0) returns every row of the view.
		if ( summaryDoseId > 0 ) 
		{
			SqlWhereElement whereElement = new SqlWhereElement(); 
			whereElement.setLogical_AND(); 
			whereElement.setFormula( "id = " + summaryDoseId ); 
			selectQuery.addWhereElement( whereElement ); 
		}

		if ( personId > 0 ) 
		{
			SqlWhereElement whereElement = new SqlWhereElement(); 
			whereElement.setLogical_AND(); 
			whereElement.setFormula( "person_id = " + personId ); 
			selectQuery.addWhereElement( whereElement ); 
		}
		// Rows are grouped by person and then ordered by start_date within each person.
		selectQuery.getOrderByList().add( "person_id" ); 
		selectQuery.getOrderByList().add( "start_date" ); 

		StringBuilder query = sqlContext.buildSelectQuery( selectQuery ); 

		List<RdexSummaryDose> entityList = getEntityList( dtsSession, query );
		return( entityList );
	}

	public RdexSummaryDose getSummaryDose( DtsSession dtsSession, int summaryDoseId ) throws Exception
	{
		// -1 turns off the person filter. The first element is taken, and what comes back for an
		// empty list depends on BcCollectionUtil.getElement.
		List<RdexSummaryDose> entityList = getSummaryDoseList( dtsSession, summaryDoseId, -1 ); 
		return( BcCollectionUtil.getElement( entityList, 0 ) ); 
	}

	public RdexSummaryDose getOrdinance01ByPersonId( DtsSession dtsSession, int personId ) throws Exception
	{
		getSummaryDoseList( dtsSession, -1, personId );
		return( new RdexSummaryDose() ); 
	}

}
