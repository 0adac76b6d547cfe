/*
 * Stores and loads interview records in mdcu_interview together with their question tree in
 * mdcu_interview_element, and carries deletion on to answers and overall judgements. putInterview
 * writes the head row through the persistence proxy using the parallel column and value lists,
 * then replaces all element rows by deleting them and re-inserting the tree in pre-order.
 * getInterview reads the head row from the view using the columns of getSelectColumns01, then
 * rebuilds the tree from element rows sorted by seq. The column order in getSelectColumns01 and
 * the read order in the row-mapping getInterview must stay identical, as must the positions in
 * getUpdateColumnList and toValueList.
 */
package ext.module.mdcu.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.mdcu.model.MdcuInterview;
import ext.module.mdcu.model.MdcuInterviewElement;
import ext.module.mdcu.model.MdcuInterviewTreeNode;
import ext.scf.common.ScfConstants;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
* <pre>
* 問診事項オペレーション
* </pre>
*/
public class MdcuInterviewDAO extends OrmAbstractDAO<MdcuInterview>
{
    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
     * so the DAO is built lazily and only once.
     */
    private static final	class	SingletonHolder
    {
        private	static	final	MdcuInterviewDAO instance = new MdcuInterviewDAO();

        private SingletonHolder()
        {
            //do nothing.
        }
    }
    
    /**
     * Private so that getInstance is the only way to obtain the DAO. setTableName must run before
     * the view name is set, because the view name is derived from the tableName field that
     * setTableName fills.
     */
    private MdcuInterviewDAO() 
    {
    	super(new MdcuInterview[]{});
    	
        this.setTableName( "mdcu_interview" );
        
        this.setViewName(ScfConstants.toValidViewName(this.tableName));
    }

    public	static	MdcuInterviewDAO getInstance()
    {
        return( SingletonHolder.instance );
    }
    
    /**
     * Builds the column list once and keeps it in the inherited updateColumnList field, so later
     * calls return the same list. Each position pairs with the same position in toValueList, and
     * the two methods must change together.
     */
    protected synchronized List<String> getUpdateColumnList() throws Exception
    {
        if( updateColumnList != null )
        {
            return( updateColumnList );
        }

        this.updateColumnList = new ArrayList<String>();
        
        this.updateColumnList.add( "code" );
        this.updateColumnList.add( "name" );
        this.updateColumnList.add( "note_" );
        
        return( this.updateColumnList );
    }
    
    /**
     * Returns a new list on every call, with values in the same order as getUpdateColumnList:
     * code, name, note. A dataObject that is not a MdcuInterview makes the cast throw
     * ClassCastException.
     */
    public List<Object> toValueList( Object dataObject ) throws Exception
    {
        List<Object> valueList = new ArrayList<Object>();
        
        MdcuInterview interview	= (MdcuInterview)dataObject;
        
        valueList.add( interview.code		);
        valueList.add( interview.name		);
        valueList.add( interview.note		);
        
        return( valueList );
    }
    
    /**
     * Puts a separator before each column, plus the alias when asTable is given. A null or empty
     * asTable gives the tail " ,code ,name ,note_", and "t" gives " ,t.code ,t.name ,t.note_". The
     * common columns from createCommonSelectPhrase come first, and the row-mapping getInterview
     * reads in exactly this order.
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
        
        String selectColumns =  getPersistenceProxy().createCommonSelectPhrase( MdcuInterview.class, asTable ) +
            asTable2 + "code" +
            asTable2 + "name" +
            asTable2 + "note_";
        
        return( selectColumns );
    }
    
    public void putInterview( DtsSession dtsSession, MdcuInterview interview ) throws Exception
    {
        List<String> columnList = this.getUpdateColumnList();
        List<Object> valueList  = this.toValueList( interview );
        
        super.getPersistenceProxy().putEntity( dtsSession, this.tableName, columnList, valueList, interview );
        
        // Deleting every element row of the interview and then inserting the current tree replaces
        // the stored tree as a whole. Nodes removed in memory therefore also leave the table, and
        // re-inserting the same seq values meets no old rows.
        this.deleteInterviewElement( dtsSession, interview.getDataId() );
        
        // The root of interview.treeModel must be a MdcuInterviewTreeNode, or the cast fails.
        this.putInterviewElement( dtsSession, interview.getDataId(), (MdcuInterviewTreeNode)interview.treeModel.getRoot() );
    }
    
    // 再帰的に、書き込む
    protected void putInterviewElement(
        DtsSession dtsSession, int interviewId, MdcuInterviewTreeNode treeNode )throws Exception
    {
        // Walks the tree depth first and writes each node before its children. The root's own
        // element is skipped, so only its descendants become rows. Example: if the root has
        // children A (seq 1) and B (seq 3), and A has child C (seq 2), the rows are written as 1,
        // 2, 3.
        MdcuInterviewElement interviewElement = (MdcuInterviewElement)treeNode.getUserObject();
        
        if( treeNode.isRoot() == false )
        {
            this.putInterviewElement( dtsSession, interviewId, interviewElement );
        }
        
        for( int i=0; i<treeNode.getChildCount(); i++ )
        {
            MdcuInterviewTreeNode treeNode2 = (MdcuInterviewTreeNode)treeNode.getChildAt(i);
            
            this.putInterviewElement( dtsSession, interviewId, treeNode2 );
        }
    }
    
    /**
     * Writes one element row in two steps. An INSERT creates the row with only its key pair
     * (interviewId, seq), then an UPDATE on that same pair fills parent_seq and the text columns.
     * Both steps share one statement, which is closed in finally even when either step throws.
     */
    protected void putInterviewElement( DtsSession dtsSession, int interviewId, MdcuInterviewElement interviewElement )throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        try
        {
            String query;
            String tableName = "mdcu_interview_element";
            
            try
            {
                StringBuilder sb = new StringBuilder();
                
                sb.append( " INSERT INTO " );
                sb.append( tableName );
                sb.append( " (id, seq)" );
                sb.append( " VALUES" );
                sb.append( " (" );
                sb.append( interviewId );
                sb.append( "," );
                sb.append( interviewElement.seq );
                sb.append( ")" );
                
                query = sb.toString();
                
                stmt.executeUpdate( query );
            }
            catch( Exception ex2 )
            {
                throw( ex2 );
            }
            
            StringBuilder sb = new StringBuilder();
            
            sb.append( " UPDATE " );
            sb.append( tableName );
            sb.append( " SET" );

            sb.append( " parent_seq=" );
            sb.append( interviewElement.parentSeq );
            sb.append( ",code=" );
            // The string fields go through sqlContext.toSet, while the int fields seq and
            // parentSeq are appended as plain numbers.
            sb.append( sqlContext.toSet( interviewElement.code ) );
            sb.append( ",question=" );
            sb.append( sqlContext.toSet( interviewElement.question ) );
            sb.append( ",answer_type=" );
            sb.append( sqlContext.toSet( interviewElement.answerType ) );
            sb.append( ",answer_default=" );
            sb.append( sqlContext.toSet( interviewElement.answerDefault ) );
            sb.append( ",note_=" );
            sb.append( sqlContext.toSet( interviewElement.note ) );
            
            sb.append( " WHERE" );
            sb.append( " id=" );
            sb.append( interviewId );
            sb.append( " AND" );
            sb.append( " seq=" );
            sb.append( interviewElement.seq );
            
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
    }
    
    /**
     * Removes every element row of one interview. putInterview calls it before re-inserting the
     * tree, and deleteInterview calls it as part of the cascade.
     */
    protected int deleteInterviewElement( DtsSession dtsSession, int interviewId )throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        String query;
        int deletedCount = 0;
        
        try
        {
            StringBuilder sb = new StringBuilder();
            
            sb.append( " DELETE FROM mdcu_interview_element WHERE id=" );
            sb.append( interviewId );
            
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
        
        return( deletedCount );
    }
    
    /**
     * Deletes the head row, its element rows and every answer that refers to the interview. For
     * each such answer it sets the answer id in mdcu_overall_judgement to -1, so no judgement
     * keeps pointing at a removed answer. The returned count covers only the mdcu_interview rows.
     */
    public int deleteInterview( DtsSession dtsSession, int interviewId ) throws Exception 
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        String query;
        int deletedCount = 0;
        
        try
        {
            StringBuilder sb = new StringBuilder();
            
            sb.append( " DELETE FROM mdcu_interview WHERE id=" );
            sb.append( interviewId );
            
            query = sb.toString();
            
            deletedCount = stmt.executeUpdate( query );
            
            // 階層化データの削除
            this.deleteInterviewElement( dtsSession, interviewId );
            
            // 回答の取得・削除
            sb = new StringBuilder();
            
            sb.append( " SELECT id FROM mdcu_answer WHERE medical_examination_interview_id=" );
            sb.append( interviewId );
            
            query = sb.toString();
            
            // A second statement runs the SELECT so that its result set stays open while stmt runs
            // the updates inside the loop. In JDBC, executing another statement on the same
            // Statement object closes that object's current ResultSet.
            Statement st2 = dtsSession.getConnection().createStatement();
            
            try
            {
                ResultSet rs = st2.executeQuery( query );
                
                while( rs.next() )
                {
                    int interviewAnswerId = rs.getInt(1);
                    
                    MdcuAnswerDAO.getInstance().deleteAnswer( dtsSession, interviewAnswerId );
                    
                    // 総合判定の回答ID値を-1にセットする
                    sb = new StringBuilder();
                    
                    sb.append( " UPDATE mdcu_overall_judgement SET medical_examination_interview_answer_id=-1 WHERE medical_examination_interview_answer_id=" );
                    sb.append( interviewAnswerId );
                    
                    query = sb.toString();
                    
                    stmt.executeUpdate( query );
                }
                
                rs.close();
            }
            catch( Exception ex2 )
            {
                throw( ex2 );
            }
            finally
            {
                st2.close();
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
        
        return( deletedCount );
    }
    
    /**
     * Fills interview from the view row with the given id and returns true only when that row
     * exists. The element tree is loaded afterwards whether or not the row was found. interview is
     * cleared only on a hit, so on a miss its earlier content stays and element rows for the id
     * are still added.
     */
    public boolean getInterview( DtsSession dtsSession, int interviewId, MdcuInterview interview ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        StringBuilder sb = new StringBuilder();

        sb.append( "SELECT " );
        sb.append( this.getSelectColumns01( null ) );
        sb.append( " FROM " );
        sb.append( this.viewName );
        
        sb.append( " WHERE " );
        sb.append( "id=" );
        sb.append( interviewId );
        
        String query = sb.toString();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        boolean resValue = false;
        
        try
        {
            SqlResultSet rs = stmt.executeQuery( query );
            
            if( rs.next() == true )
            {
                BcInteger columnIndex = new BcInteger();
                
                interview.clear();
                
                this.getInterview( dtsSession, rs, columnIndex, interview );
                
                resValue = true;
            }
            rs.close();
            
            this.getInterviewElement( dtsSession, interviewId, interview );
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
     * transResultset reads the common columns first, then code, name and note follow. Every read
     * uses the shared columnIndex, which has to advance one column per read for this sequence to
     * line up with getSelectColumns01.
     */
    protected void getInterview(
        DtsSession dtsSession,
        SqlResultSet rs,
        BcInteger columnIndex, MdcuInterview interview ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        super.getPersistenceProxy().transResultset( dtsSession, rs, columnIndex, interview );
        
        interview.code	= rs.getString( columnIndex );
        interview.name	= rs.getString( columnIndex );
        interview.note = rs.getString( columnIndex );
    }
    
    /**
     * Rebuilds the tree from element rows, which arrive in seq order. Each row is attached under
     * the node whose seq equals its parentSeq, found through interview.getNodeBySeq, so the parent
     * must already be in the tree when its child arrives. This holds when every parent has a lower
     * seq than its children.
     */
    protected void getInterviewElement(
        DtsSession dtsSession, int interviewId, MdcuInterview interview ) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        
        try
        {
            StringBuilder sb = new StringBuilder();
            
            sb.append( " SELECT seq,parent_seq,code,question,answer_type,answer_default,note_ FROM mdcu_interview_element WHERE id=" );
            sb.append( interviewId );
            sb.append( " ORDER BY" );
            sb.append( " seq" );
            
            String query = sb.toString();
            
            SqlResultSet rs = stmt.executeQuery( query );
            
            while( rs.next() == true )
            {
                MdcuInterviewElement interviewElement = new MdcuInterviewElement();
                
                // Columns are read by position 1 to 7, matching the order of the SELECT list
                // above.
                interviewElement.seq = rs.getInt( 1 );
                interviewElement.parentSeq = rs.getInt( 2 );
                interviewElement.code = rs.getString( 3 );
                interviewElement.question = rs.getString( 4 );
                interviewElement.answerType = rs.getString( 5 );
                interviewElement.answerDefault = rs.getString( 6 );
                interviewElement.note = rs.getString( 7 );
                
                MdcuInterviewTreeNode treeNode = new MdcuInterviewTreeNode();
                
                treeNode.setUserObject( interviewElement );
                
                MdcuInterviewTreeNode parentTreeNode = interview.getNodeBySeq( interviewElement.parentSeq );
                parentTreeNode.add( treeNode );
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
    }
}
