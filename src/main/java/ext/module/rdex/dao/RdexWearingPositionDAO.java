/*
 * Reads the wearing-position lookup rows (id, code, name) from rdex_wearing_position, either one
 * row by id or all rows ordered by code. Both read paths build their SELECT from the same column
 * list and fill entities through the protected row mapper, which reads columns in that list's
 * order through a shared BcInteger index. One shared instance is reached through getInstance.
 */
package ext.module.rdex.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.rdex.model.RdexWearingPosition;

import java.util.List;

public class RdexWearingPositionDAO extends OrmAbstractDAO<RdexWearingPosition>
{
	private static final class SingletonHolder
	{
		private static final RdexWearingPositionDAO instance = new RdexWearingPositionDAO();
	}

	private RdexWearingPositionDAO()
	{
		super( new RdexWearingPosition[]{} );
		setTableName( "rdex_wearing_position" );
	}

	public static RdexWearingPositionDAO getInstance()
	{
		return( SingletonHolder.instance );
	}

	/**
	 * The separator also carries the alias. A null alias gives "id ,code ,name", and alias "w"
	 * gives "w.id ,w.code ,w.name".
	 */
	public String getSelectColumns01( String asTable ) throws Exception
	{
		String tablePrefix = null;
		String columnSeparator = null; 
		if ( BcStringUtil.isEmpty( asTable ) )
		{
			tablePrefix  = ""; 
			columnSeparator = " ,"; 
		}
		else
		{
			tablePrefix  = asTable + "."; 
			columnSeparator = " ," + asTable + ".";
		}

		String selectColumns = 
				tablePrefix
			+ 	"id"
			+ 	columnSeparator 
			+ 		"code"
			+ 	columnSeparator 
			+ 		"name"; 
		return( selectColumns ); 
	}

	public RdexWearingPosition getWearingPosition( DtsSession dtsSession, int wearingPositionId ) throws Exception
	{
		dtsSession.getSqlContext();

		String query = 
				"SELECT "
			+ 		getSelectColumns01( null )
			+ 	" FROM "
			+		getTableName()
			+ 	" WHERE "
			+ 		"id=" + wearingPositionId; 

		// Writes the full SQL text to the debug log before it runs.
		BcLogUtil.debug( "query=" + query );

		// Stays null when no row has this id. Only the first row is mapped.
		RdexWearingPosition wearingPosition = null; 
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs = stmt.executeQuery( query ); 
			if ( rs.next() )
			{
				BcInteger columnIndex = new BcInteger(); 
				wearingPosition = new RdexWearingPosition(); 
				getWearingPosition( dtsSession, rs, columnIndex, wearingPosition ); 
			}
			rs.close(); 
		}
		catch ( Exception ex )
		{
			throw( ex ); 
		}
		finally
		{
			stmt.close(); 
		}
		
		return( wearingPosition ); 
	}

	/**
	 * Reads id, code and name in the order getSelectColumns01 lists them, through the shared
	 * column index.
	 */
	protected void getWearingPosition( DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, RdexWearingPosition wearingPosition ) throws Exception
	{
		wearingPosition.id = rs.getInt( columnIndex );
		wearingPosition.code = rs.getString( columnIndex );
		wearingPosition.name = rs.getString( columnIndex );
	}

	/**
	 * Rows are appended to the caller's list, which is not cleared first. An empty table leaves
	 * the list as it was.
	 */
	public void getWearingPositionList( DtsSession dtsSession, List<RdexWearingPosition> wearingPositionList ) throws Exception
	{
		dtsSession.getSqlContext();

		String query = 
				"SELECT "
			+ 		getSelectColumns01( null )
			+ 	" FROM "
			+		getTableName()
			+ 	" ORDER BY " 
			+ 		"code"; 

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs = stmt.executeQuery( query ); 

			BcInteger columnIndex = new BcInteger(); 
			while ( rs.next() )
			{
				// Resets the shared index so each row is read from its first column.
				columnIndex.value = 0; 
				RdexWearingPosition wearingPosition = new RdexWearingPosition(); 
				getWearingPosition( dtsSession, rs, columnIndex, wearingPosition ); 
				wearingPositionList.add( wearingPosition ); 
			}

			rs.close(); 
		}
		catch ( Exception ex )
		{
			throw( ex ); 
		}
		finally
		{
			stmt.close(); 
		}
	}
}
