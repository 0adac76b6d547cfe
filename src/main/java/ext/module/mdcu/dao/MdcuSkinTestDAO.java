/*
 * Stores person-linked skin test records in mdcu_skin_test and loads them back from its view.
 * Writes go through the persistence proxy with the parallel lists from getUpdateColumnList and
 * toValueList. Reads select the columns of getSelectColumns01 and map them in the same order in
 * the row-mapping getSkinTest. Deletion first detaches references from mdcu_overall_judgement, and
 * work on whole persons is handed to PsniPersonWrapperDAO together with this table's name.
 */
package ext.module.mdcu.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.mdcu.common.MdcuConstants;
import ext.module.mdcu.model.MdcuSkinTest;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

/**
* <pre>
* ツベルクリンオペレーション
* </pre>
*/
public class MdcuSkinTestDAO extends OrmAbstractDAO<MdcuSkinTest>
{
    /**
     * Holder idiom: the single instance is created lazily, when getInstance first touches this
     * class.
     */
    private static final	class	SingletonHolder
    {
        private	static	final	MdcuSkinTestDAO instance = new MdcuSkinTestDAO();

        private SingletonHolder()
        {
            //do nothing.
        }
    }
    
    /**
     * setTableName must run before the view name is set, because the view name is derived from the
     * tableName field.
     */
    private MdcuSkinTestDAO() 
    {
    	super(new MdcuSkinTest[]{});
    	
        this.setTableName( "mdcu_skin_test" );
        
        this.setViewName(ScfConstants.toValidViewName(this.tableName));
    }

    public	static	MdcuSkinTestDAO getInstance()
    {
        return( SingletonHolder.instance );
    }
    
    /**
     * Built once and cached in the inherited updateColumnList field. Its 19 positions pair one to
     * one with toValueList, and result_01 to result_08 receive item01 to item08.
     */
    protected synchronized List<String> getUpdateColumnList() throws Exception
    {
        if( updateColumnList != null )
        {
            return( updateColumnList );
        }

        this.updateColumnList = new ArrayList<String>();
        
        this.updateColumnList.add( "person_id" );
        this.updateColumnList.add( "code_01" );
        this.updateColumnList.add( "test_date" );
        this.updateColumnList.add( "execution_class_id" );
        this.updateColumnList.add( "execution_class_name" );
        this.updateColumnList.add( "result_01" );
        this.updateColumnList.add( "result_02" );
        this.updateColumnList.add( "result_03" );
        this.updateColumnList.add( "result_04" );
        this.updateColumnList.add( "result_05" );
        this.updateColumnList.add( "result_06" );
        this.updateColumnList.add( "result_07" );
        this.updateColumnList.add( "result_08" );
        this.updateColumnList.add( "omission_reason" );
        this.updateColumnList.add( "omission_reason_id" );
        this.updateColumnList.add( "judgement" );
        this.updateColumnList.add( "organ" );
        this.updateColumnList.add( "doctor" );
        this.updateColumnList.add( "note_" );
        
        return( this.updateColumnList );
    }
    
    /**
     * The value for execution_class_name is not a field of the record. It is derived from
     * executionClassId through MdcuConstants.getExecutionClassName, so the stored name follows the
     * id on every write.
     */
    public List<Object> toValueList( Object dataObject ) throws Exception
    {
        List<Object> valueList = new ArrayList<Object>();
        
        MdcuSkinTest skinTest = (MdcuSkinTest)dataObject;
        
        valueList.add( skinTest.personId	    );
        valueList.add( skinTest.code01	        );
        valueList.add( skinTest.testDate        );
        valueList.add( skinTest.executionClassId    );
        valueList.add( MdcuConstants.getExecutionClassName(skinTest.executionClassId)   );
        valueList.add( skinTest.item01          );
        valueList.add( skinTest.item02          );
        valueList.add( skinTest.item03          );
        valueList.add( skinTest.item04          );
        valueList.add( skinTest.item05          );
        valueList.add( skinTest.item06          );
        valueList.add( skinTest.item07          );
        valueList.add( skinTest.item08          );
        valueList.add( skinTest.omissionReason   );
        valueList.add( skinTest.omissionReasonId   	);
        valueList.add( skinTest.judgement       );
        valueList.add( skinTest.organ           );
        valueList.add( skinTest.doctor          );
        valueList.add( skinTest.note	        );
        
        return( valueList );
    }
    
    /**
     * After the common phrase it selects 18 columns: the update columns except
     * execution_class_name, which is not read back. With asTable "s" each column appears as "
     * ,s.person_id" and so on; with null or empty asTable it appears as " ,person_id".
     */
    public String getSelectColumns01( String asTable ) throws Exception
    {
        String	asTable2	= null;
        
        if( BcStringUtil.isEmpty( asTable ) )
        {
            asTable2 = " ,";
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            sb.append( " ," );
            sb.append( asTable );
            sb.append( "." );
            asTable2 = sb.toString();
        }
        
        String selectColumns =  getPersistenceProxy().createCommonSelectPhrase( MdcuSkinTest.class, asTable ) +
            asTable2 + "person_id" + 
            asTable2 + "code_01" + 
            asTable2 + "test_date" + 
            asTable2 + "execution_class_id" + 
            asTable2 + "result_01" + 
            asTable2 + "result_02" + 
            asTable2 + "result_03" + 
            asTable2 + "result_04" + 
            asTable2 + "result_05" + 
            asTable2 + "result_06" + 
            asTable2 + "result_07" + 
            asTable2 + "result_08" + 
            asTable2 + "omission_reason" +
            asTable2 + "omission_reason_id" + 
            asTable2 + "judgement" +
            asTable2 + "organ" +
            asTable2 + "doctor" +
            asTable2 + "note_";
        
        return( selectColumns );
    }
    
    /**
     * Writes the record through putEntity with the column list and the matching value list built
     * above.
     */
    public void putSkinTest( DtsSession dtsSession, MdcuSkinTest skinTest ) throws Exception
    {
        List<String> columnList = this.getUpdateColumnList();
        List<Object> valueList  = this.toValueList( skinTest );
        
        super.getPersistenceProxy().putEntity( dtsSession, this.tableName, columnList, valueList, skinTest );
    }
    
    /**
     * Before deleting the test, sets skin_test_id to -1 in every overall judgement that refers to
     * it, so no judgement keeps the id of a removed row. The returned count covers only the
     * mdcu_skin_test rows, which is 0 when no row has the id; the judgement update is not counted.
     */
    public int deleteSkinTest( DtsSession dtsSession, int skinTestId ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        String query;
        int deletedCount = 0;
        
        try
        {
            StringBuilder sb = new StringBuilder();
            
            // 総合判定のツベルクリンID値を-1にセットする
            sb = new StringBuilder();
            
            sb.append( " UPDATE mdcu_overall_judgement SET skin_test_id=-1 WHERE skin_test_id=" );
            sb.append( skinTestId );
            
            query = sb.toString();
            
            stmt.executeUpdate( query );
            
            // ツベルクリンデータの削除
            sb = new StringBuilder();
            
            sb.append( " DELETE FROM mdcu_skin_test WHERE ID=" );
            sb.append( skinTestId );
            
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
     * Fills skinTest and returns true only when the view has a row with that id. skinTest is not
     * cleared first, so on a miss it keeps whatever it held before.
     */
    public boolean getSkinTest( DtsSession dtsSession, int skinTestId, MdcuSkinTest skinTest ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        boolean resValue = false;
        
        StringBuilder sb = new StringBuilder();

        sb.append( "SELECT " );
        sb.append( this.getSelectColumns01( null ) );
        sb.append( " FROM " );
        sb.append( this.viewName );
        
        sb.append( " WHERE " );
        sb.append( "id=" );
        sb.append( skinTestId );
        
        String query = sb.toString();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        try
        {
            SqlResultSet rs = stmt.executeQuery( query );
            
            if( rs.next() == true )
            {
                BcInteger columnIndex = new BcInteger();
                
                this.getSkinTest( dtsSession, rs, columnIndex, skinTest );
                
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
    
    /**
     * transResultset reads the common columns, then the remaining reads follow getSelectColumns01
     * one by one through the shared columnIndex. testDate is read as an int, executionClassId as a
     * short and omissionReasonId as an int.
     */
    protected void getSkinTest(
        DtsSession dtsSession,
        SqlResultSet rs,
        BcInteger columnIndex, MdcuSkinTest skinTest ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        super.getPersistenceProxy().transResultset( dtsSession, rs, columnIndex, skinTest );
        
        skinTest.personId	    = rs.getInt( columnIndex );
        skinTest.code01         = rs.getString( columnIndex );
        skinTest.testDate       = rs.getInt( columnIndex );
        skinTest.executionClassId   = rs.getShort( columnIndex );
        skinTest.item01         = rs.getString( columnIndex );
        skinTest.item02         = rs.getString( columnIndex );
        skinTest.item03         = rs.getString( columnIndex );
        skinTest.item04         = rs.getString( columnIndex );
        skinTest.item05         = rs.getString( columnIndex );
        skinTest.item06         = rs.getString( columnIndex );
        skinTest.item07         = rs.getString( columnIndex );
        skinTest.item08         = rs.getString( columnIndex );
        skinTest.omissionReason = rs.getString( columnIndex );
        skinTest.omissionReasonId	= rs.getInt( columnIndex );
        skinTest.judgement      = rs.getString( columnIndex );
        skinTest.organ          = rs.getString( columnIndex );
        skinTest.doctor         = rs.getString( columnIndex );
        skinTest.note        = rs.getString( columnIndex );
    }
    
    /**
     * Hands the deletion of this person's rows to PsniPersonWrapperDAO, passing this DAO's table
     * name, and returns the count it reports.
     */
    public int deletePerson( DtsSession dtsSession, int personId ) throws Exception
    {
       int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, this.tableName);
        
        return( dataCount );
    }
    
    /**
     * Passes toPersonId and fromPersonId on in that order together with the table name, and
     * returns the count that PsniPersonWrapperDAO reports.
     */
    public int margePerson( DtsSession dtsSession, int toPersonId, int fromPersonId ) throws Exception
    {
        int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId, this.tableName);
        
        return( dataCount );
    }
}
