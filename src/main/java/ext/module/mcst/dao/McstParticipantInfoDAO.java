/*
 * Reads participant rows from the MST_ParticipantInfo table into McstParticipantInfo objects
 * through one shared DAO instance. Three lookups (by id, by CaseSerialNumber and by
 * UserDefinedField1) each build a SELECT from getSelectColumns01 and map the first returned row
 * with the positional reader. That reader's assignment order must match the column order of the
 * select string. Each lookup returns null when nothing matches.
 */
package ext.module.mcst.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.mcst.model.McstParticipantInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * dao.McstParticipantInfoDAO
 * </PRE>
 *
 */
public class McstParticipantInfoDAO extends OrmAbstractDAO<McstParticipantInfo>
{
	/**
	 * Holder class; the single DAO instance is created when getInstance is first called.
	 */
	private static final class SingletonHolder
	{
		private static final McstParticipantInfoDAO instance = new McstParticipantInfoDAO();
	}

	private McstParticipantInfoDAO()
	{
		super( new McstParticipantInfo[0] );
		setTableName("MST_ParticipantInfo");
	}

	public static McstParticipantInfoDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * Builds the column list once and returns the cached copy afterwards. toValueList follows the
	 * same nine-column order.
	 */
	@Override
	protected synchronized List<String> getUpdateColumnList() throws Exception
	{
		if( updateColumnList != null ) return updateColumnList;

		updateColumnList= new ArrayList<String>();

		updateColumnList.add( "ParticipantID" );
		updateColumnList.add( "AssignmentDateTime" );
		updateColumnList.add( "FirstName" );
		updateColumnList.add( "LastName" );
		updateColumnList.add( "CaseSerialNumber" );
		updateColumnList.add( "UserDefinedField1" );
		updateColumnList.add( "UserDefinedField2" );
		updateColumnList.add( "UserDefinedField3" );
		updateColumnList.add( "UserDefinedField4" );

		return updateColumnList;
	}

	/**
	 * Returns the nine values in getUpdateColumnList order, with ParticipantID boxed and all other
	 * fields passed as they are.
	 */
	public List<Object> toValueList( McstParticipantInfo participantInfo ) throws Exception
	{
		List<Object> valueList= new ArrayList<Object>();

		valueList.add( Integer.valueOf( participantInfo.ParticipantID ));
		valueList.add( participantInfo.AssignmentDateTime );
		valueList.add( participantInfo.FirstName );
		valueList.add( participantInfo.LastName );
		valueList.add( participantInfo.CaseSerialNumber );
		valueList.add( participantInfo.UserDefinedField1 );
		valueList.add( participantInfo.UserDefinedField2 );
		valueList.add( participantInfo.UserDefinedField3 );
		valueList.add( participantInfo.UserDefinedField4 );

		return valueList;
	}

	/**
	 * Builds the select list by hand rather than from getUpdateColumnList, so both must be kept in
	 * the same order. With asTable "p" the result is " p.ParticipantID ,p.AssignmentDateTime
	 * ,p.FirstName ..."; with null or empty the names are unqualified. The leading space and " ,"
	 * separators keep the SQL valid when it is concatenated after "SELECT".
	 */
	public String getSelectColumns01( String asTable ) throws Exception
	{
		String asTable2= null;
		String asTable3= null;

		if( BcStringUtil.isEmpty( asTable ))
		{
			asTable2= " ";
			asTable3= " ,";
		}
		else
		{
			asTable2= " " + asTable + ".";
			asTable3= " ," + asTable + ".";
		}

		String selectColumns= asTable2 + "ParticipantID"
			+ asTable3 + "AssignmentDateTime"
			+ asTable3 + "FirstName"
			+ asTable3 + "LastName"
			+ asTable3 + "CaseSerialNumber"
			+ asTable3 + "UserDefinedField1"
			+ asTable3 + "UserDefinedField2"
			+ asTable3 + "UserDefinedField3"
			+ asTable3 + "UserDefinedField4"
			;

		return selectColumns;
	}

	/**
	 * Looks up one participant by the table's id column, with the int concatenated directly into
	 * the SQL. The result is null if no row matches, and only the first row is mapped.
	 */
	public McstParticipantInfo getParticipantInfo( DtsSession dtsSession, int ParticipantID ) throws Exception
	{
		SqlContext sqlContext= dtsSession.getSqlContext();

		String query= " SELECT " + getSelectColumns01( null )
				+ " FROM" +" " + tableName
				+ " WHERE" + " id=" + ParticipantID
			;

		// Logs the full SQL text at debug level before running it.
		BcLogUtil.debug( "query=" + query );

		McstParticipantInfo participantInfo= null;
		SqlStatement stmt= dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs= stmt.executeQuery( query );
			if( rs.next())
			{
				BcInteger columnIndex=  new BcInteger();

				participantInfo= new McstParticipantInfo();

				// Delegates to the positional reader below with a fresh cursor, so mapping starts
				// at ParticipantID.
				getParticipantInfo( dtsSession, rs, columnIndex, participantInfo );
			}
			rs.close();
		}
		catch( Exception ex )
		{
			throw ex;
		}
		finally
		{
			// Runs in finally, so the statement is released even when executeQuery or the mapping
			// throws.
			stmt.close();
		}

		return participantInfo;
	}

	/**
	 * Matches CaseSerialNumber through the dialect's string condition and maps only the first
	 * returned row. The result is null when no participant holds that case.
	 */
	public McstParticipantInfo getParticipantInfoByCaseSerialNumber( DtsSession dtsSession, String CaseSerialNumber ) throws Exception
	{
		SqlContext sqlContext= dtsSession.getSqlContext();

		String query= " SELECT " + getSelectColumns01( null )
				+ " FROM" +" " + tableName
				+ " WHERE" + " " +"CaseSerialNumber" + sqlContext.toCondition_string( "=", CaseSerialNumber )
			;

		McstParticipantInfo participantInfo= null;
		SqlStatement stmt= dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs= stmt.executeQuery( query );
			if( rs.next())
			{
				BcInteger columnIndex=  new BcInteger();

				participantInfo= new McstParticipantInfo();

				getParticipantInfo( dtsSession, rs, columnIndex, participantInfo );
			}
			rs.close();
		}
		catch( Exception ex )
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}

		return participantInfo;
	}

	/**
	 * Same pattern as the CaseSerialNumber lookup, but on UserDefinedField1, and it also logs the
	 * query first.
	 */
	public McstParticipantInfo getParticipantInfoByUserDefinedField1( DtsSession dtsSession, String UserDefinedField1 ) throws Exception
	{
		SqlContext sqlContext= dtsSession.getSqlContext();

		String query= " SELECT " + getSelectColumns01( null )
				+ " FROM" +" " + tableName
				+ " WHERE" + " " +"UserDefinedField1" + sqlContext.toCondition_string( "=", UserDefinedField1 )
			;

		BcLogUtil.debug( "query=" + query );

		McstParticipantInfo participantInfo= null;
		SqlStatement stmt= dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs= stmt.executeQuery( query );
			if( rs.next())
			{
				BcInteger columnIndex=  new BcInteger();

				participantInfo= new McstParticipantInfo();

				getParticipantInfo( dtsSession, rs, columnIndex, participantInfo );
			}
			rs.close();
		}
		catch( Exception ex )
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}

		return participantInfo;
	}

	/**
	 * Copies the current row into participantInfo. Each getter shares the one BcInteger cursor, so
	 * these nine reads must stay in the order produced by getSelectColumns01.
	 */
	public void getParticipantInfo( DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex,
		McstParticipantInfo participantInfo ) throws Exception
	{
		SqlContext sqlContext= dtsSession.getSqlContext();

		participantInfo.ParticipantID= rs.getInt( columnIndex );
		participantInfo.AssignmentDateTime= rs.getCalendar( columnIndex );
		participantInfo.FirstName= rs.getString( columnIndex );
		participantInfo.LastName= rs.getString( columnIndex );
		participantInfo.CaseSerialNumber= rs.getString( columnIndex );
		participantInfo.UserDefinedField1= rs.getString( columnIndex );
		participantInfo.UserDefinedField2= rs.getString( columnIndex );
		participantInfo.UserDefinedField3= rs.getString( columnIndex );
		participantInfo.UserDefinedField4= rs.getString( columnIndex );
	}
}
