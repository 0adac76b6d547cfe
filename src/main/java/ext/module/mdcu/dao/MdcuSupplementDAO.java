/*
 * Keeps the employment_date, dose_exists and judgement values of a person in mdcu_supplement,
 * keyed by person_id. putMedicalSupplement writes them by update-then-insert, and
 * getMedicalSupplement reads the three values back into an object that the caller supplies.
 */
package ext.module.mdcu.dao;

import ext.base.core.BcInteger;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.mdcu.model.MdcuSupplement;

/**
* <pre>
* 雇入れ補完情報オペレーション
* </pre>
*/
public class MdcuSupplementDAO extends OrmAbstractDAO<MdcuSupplement>
{
    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    private static final	class	SingletonHolder
    {
        private	static	final	MdcuSupplementDAO instance = new MdcuSupplementDAO();

        private SingletonHolder()
        {
            //do nothing.
        }
    }
    
    /**
     * No view name is set here; both queries use the table directly.
     */
    private MdcuSupplementDAO() 
    {
    	super(new MdcuSupplement[]{});
    	
        this.setTableName( "mdcu_supplement" );
    }

    public	static	MdcuSupplementDAO getInstance()
    {
        return( SingletonHolder.instance );
    }
    
    /**
     * Writes in two steps: the UPDATE on person_id runs first, and only if it touches no row is a
     * new row inserted with the same three values. Example: for a person with no row the UPDATE
     * returns 0 and the INSERT creates the row. A second call for that person then updates the row
     * instead of inserting again. Every query run is written to the debug log.
     */
    public void putMedicalSupplement( DtsSession dtsSession, int personId, MdcuSupplement medicalSupplement ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        try
        {
            StringBuilder sb = new StringBuilder();
            
            sb.append( " UPDATE " );
            sb.append( this.tableName );
            sb.append( " SET" );
            sb.append( " employment_date=" );
            sb.append( sqlContext.toSet( medicalSupplement.employmentDate ) );
            sb.append( ",dose_exists=" );
            sb.append( sqlContext.toSet( medicalSupplement.doseExists ) );
            sb.append( ",judgement=" );
            sb.append( sqlContext.toSet( medicalSupplement.judgement ) );
            
            sb.append( " WHERE" );
            sb.append( " person_id=" );
            sb.append( personId );
            
            String query = sb.toString();
            
            BcLogUtil.debug( "query=" + query );
            
            int count = stmt.executeUpdate( query );
            
            if( count <= 0 )
            {
                sb = new StringBuilder();
                
                sb.append( " INSERT INTO " );
                sb.append( this.tableName );
                sb.append( " (" );
                sb.append( " person_id" );
                sb.append( ",employment_date" );
                sb.append( ",dose_exists" );
                sb.append( ",judgement" );
                sb.append( ") VALUES (" );
                sb.append( personId );
                sb.append( "," );
                sb.append( sqlContext.toSet( medicalSupplement.employmentDate ) );
                sb.append( "," );
                sb.append( sqlContext.toSet( medicalSupplement.doseExists ) );
                sb.append( "," );
                sb.append( sqlContext.toSet( medicalSupplement.judgement ) );
                sb.append( ")" );
                
                query = sb.toString();
                
                stmt.executeUpdate( query );
                
                BcLogUtil.debug( "query=" + query );
            }
        }
        catch( Exception ex )
        {
            throw( ex );
        }
        finally
        {
            stmt.close();
        }
    }
    
    /**
     * Reads the three columns in SELECT order through an index holder that advances on each read,
     * so employmentDate comes back as a Calendar from the first column. When the person has no
     * row, it returns false and leaves medicalSupplement unchanged.
     */
    public boolean getMedicalSupplement( DtsSession dtsSession, int personId, MdcuSupplement medicalSupplement ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        StringBuilder sb = new StringBuilder();

        sb.append( " SELECT employment_date,dose_exists,judgement FROM " );
        sb.append( this.tableName );
        sb.append( " WHERE " );
        
        sb.append( "person_id=" );
        sb.append( personId );
        
        String query = sb.toString();
        
        boolean resValue = false;
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        try
        {
            SqlResultSet rs = stmt.executeQuery( query );
            
            if( rs.next() == true )
            {
                BcInteger columnIndex = new BcInteger();
                
                medicalSupplement.employmentDate = rs.getCalendar( columnIndex );
                medicalSupplement.doseExists = rs.getString( columnIndex );
                medicalSupplement.judgement = rs.getString( columnIndex );
                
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
