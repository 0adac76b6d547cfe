/*
 * Reads and writes rows of any master table with ID, CODE, VALUE_ and PRIORITY columns; the table
 * is named on every call rather than fixed in the DAO. putMaster assigns a sequence number to new
 * records and returns the id, while getMaster and deleteMaster work on the ID key.
 */
package ext.module.mdcu.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.mdcu.common.MdcuMaster;

/**
* <pre>
* 各種マスタオペレーション
* </pre>
*/
public class MdcuMasterDAO extends OrmAbstractDAO<MdcuMaster>
{
    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    private static final	class	SingletonHolder
    {
        private	static	final	MdcuMasterDAO instance = new MdcuMasterDAO();

        private SingletonHolder()
        {
            //do nothing.
        }
    }
    
    /**
     * No table name is set here, because every method receives its table as an argument.
     */
    private MdcuMasterDAO() 
    {
    	super(new MdcuMaster[]{});
    	
    }

    public	static	MdcuMasterDAO getInstance()
    {
        return( SingletonHolder.instance );
    }
    
    /**
     * A master with id 0 or below is new: it gets the next number from OrmSequenceDAO for this
     * table name and an ID-only row is inserted. The shared UPDATE then fills CODE, VALUE_ and
     * PRIORITY. Example: id 0 with sequence value 17 inserts ID 17, updates ID 17, leaves 17 in
     * master.id and returns it. For id 5 only the UPDATE runs, and if no row has ID 5 nothing
     * changes but 5 is still returned.
     */
    public int putMaster( DtsSession dtsSession, MdcuMaster master, String tableName ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        try
        {
            String query;
            
            if( master.id <= 0 )
            {
                master.id = OrmSequenceDAO.getInstance().generateNumber_int( dtsSession, tableName );
                
                StringBuilder sb = new StringBuilder();
                
                sb.append( " INSERT INTO ");
                sb.append( tableName );
                sb.append( " (ID)" );
                sb.append( " VALUES" );
                sb.append( " (" );
                sb.append( master.id );
                sb.append( ")" );
                
                query = sb.toString();
                
                stmt.executeUpdate( query );
            }
            
            StringBuilder sb = new StringBuilder();
            
            sb.append( " UPDATE " );
            sb.append( tableName );
            sb.append( " SET" );
            sb.append( " CODE=" );
            sb.append( sqlContext.toSet( master.code ) );
            sb.append( ",VALUE_=" );
            sb.append( sqlContext.toSet( master.value ) );
            sb.append( ",PRIORITY=" );
            sb.append( master.priority );
            
            sb.append( " WHERE" );
            sb.append( " ID=" );
            sb.append( master.id );
            
            query = sb.toString();
            
            stmt.executeUpdate( query );
        }
        catch( Exception ex )
        {
            throw( ex );
        }
        finally
        {
            stmt.close();
        }
        
        return( master.id );
    }
    
    /**
     * Returns the number of rows the DELETE removed, which is 0 when no row has that ID.
     */
    public int deleteMaster( DtsSession dtsSession, int masterId, String tableName ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        String query;
        int deletedCount = 0;
        
        try
        {
            StringBuilder sb = new StringBuilder();
            
            sb.append( " DELETE FROM " );
            sb.append( tableName );
            sb.append( " WHERE" );
            sb.append( " ID=" );
            sb.append( masterId );
            
            query = sb.toString();
            
            deletedCount += stmt.executeUpdate( query );
        }
        catch( Exception ex )
        {
            throw( ex );
        }
        finally
        {
            stmt.close();
        }
        
        return( deletedCount );
    }
    
    /**
     * Fills master only when the row exists, taking id from the argument and the other fields from
     * the row. On a miss master is left untouched and false is returned.
     */
    public boolean getMaster( DtsSession dtsSession, int masterId, MdcuMaster master, String tableName ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        boolean resValue = false;
        
        StringBuilder sb = new StringBuilder();
        
        sb.append( " SELECT CODE,VALUE_,PRIORITY FROM " );
        sb.append( tableName );
        sb.append( " WHERE" );
        
        sb.append( " ID=" );
        sb.append( masterId );
        
        String query = sb.toString();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        try
        {
            SqlResultSet rs = stmt.executeQuery( query );
            
            if( rs.next() == true )
            {
                master.id = masterId;
                master.code = rs.getString(1);
                master.value = rs.getString(2);
                master.priority	= rs.getInt(3);
                
                resValue = true;
            }
            rs.close();
        }
        catch( Exception ex )
        {
            throw( ex );
        }
        finally
        {
            stmt.close();
        }
        
        return( resValue );
    }
}
