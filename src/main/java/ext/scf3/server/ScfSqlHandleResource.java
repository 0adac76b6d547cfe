/*
 * Keeps the resources of one open query result together, so they can be handed on and released in
 * one call. These are the session, result set and column descriptions, plus optional primary-key
 * columns, query task and resolver.
 */
package ext.scf3.server;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.scf.common.ScfHandleResource;

import java.sql.Statement;
import java.util.List;

/**
 *
 * <P>
 * ResultSetのリソースのセットをやります。<BR>
 * DtsSession / ResultSet / tableColumnListを一括として
 * プライマリ・キーが指定された場合は、設定します
 * </P>
 */
public class ScfSqlHandleResource implements ScfHandleResource{
	protected DtsSession dtsSession;
	protected SqlResultSet rs;
	protected List<BcTableColumn> tableColumnList;
	protected List primaryKeyTableColumnList;
	public ScfQueryTask queryTask;
	public ScfSqlHandleResolver sqlHandleResolver;
	
	public long rowCount;
	public ScfSqlHandleResource(){
		rowCount=0;
	}
	/**
	 * Stores the references as given; the column list is not copied, so releaseResource also
	 * clears the caller's list.
	 */
	public void setDBResource(DtsSession dtsSession,SqlResultSet rs,List<BcTableColumn> tableColumnList)throws Exception{
		this.dtsSession=dtsSession;
		this.rs=rs;
		this.tableColumnList=tableColumnList;
	}
	public DtsSession getdtsSession(){
		return dtsSession;
	}
	public SqlResultSet getResultSet(){
		return rs;
	}
	/**
	 * @return tableColumnList
	 */
	public List<BcTableColumn> getTableColumnList(){
		return tableColumnList;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List getPrimaryKeyTableColumnList(){
		return primaryKeyTableColumnList;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setPrimaryKeyTableColumnList(List primaryKeyTableColumnList){
		this.primaryKeyTableColumnList=primaryKeyTableColumnList;
	}
	
	public void releaseResource()throws Exception{
		// Releases the result set, then its statement, then the session, and logs each failure
		// instead of throwing so later steps still run. The statement is taken from the result set
		// before it is closed, because only the result set is held.
		Statement stmt=null;
        //rs
		if (rs!=null){
	        try{
	        	stmt=rs.getStatement();
	        	rs.close();
	        }catch (Exception ex){
	        	BcLogUtil.error(ex);
	        }
	        rs=null;
		}
        //stmt
        if (stmt!=null){
        	try{
        		stmt.close();
	        }catch (Exception ex){
	        	BcLogUtil.error(ex);
	        }
	        stmt=null;
        }			
        //dtsSession
        if (dtsSession!=null){
        	try{
	        	dtsSession.desturuct();
	        }catch (Exception ex){
	        	BcLogUtil.error(ex);
	        }
        }
        //tableColumnList
        if (tableColumnList!=null){
        	// Lists are emptied before being dropped, which also empties them for any other holder
        	// of the same list.
        	tableColumnList.clear();
        	tableColumnList=null;
        }
        if (primaryKeyTableColumnList!=null){
        	primaryKeyTableColumnList.clear();
        	primaryKeyTableColumnList=null;
        }
        
        if (queryTask!=null){
        	queryTask=null;
        }
	}
}
