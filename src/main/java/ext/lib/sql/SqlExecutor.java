/*
 * Runs an SQL script read from a Reader or InputStream against an SqlConnection. InnerSqlParser
 * splits the text and calls back into visitQuery for each statement and visitComment for each
 * comment. Each statement is rewritten by the SqlContext and then by the overridable convertQuery,
 * checked by acceptQuery, and then prepared and executed with the params array bound. execute
 * returns response, which holds the result of the last statement only. dbCon, sqlContext and
 * params are overwritten by every execute call, while paramMap keeps its entries across calls.
 */
package ext.lib.sql;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.lib.sql.context.SqlContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SqlExecutor extends BcLoggableObject{

	private SqlConnection dbCon;
	private SqlContext sqlContext;

	public boolean iqnoreException;
	public SqlContext baseSqlContext;

	private SqlParser sqlParser=new InnerSqlParser();
	private Object[] params;
	private Object response;
	private SqlCommentParser commentParser=new SqlCommentParser();
	private Map<String,String> paramMap=new HashMap<String,String>();
	private PreparedStatement pendingStatement;

	public final static String PARAM_tableName="$TABLE_NAME";
	
	@Override
	public void setLogger(BcLogger logger){
		super.setLogger(logger);
		this.sqlParser.setLogger(logger);
	}
	public Object execute(final SqlConnection dbCon,final SqlContext sqlContext,final Reader reader,final Object... params)
	throws Exception{
		this.dbCon=dbCon;
		this.sqlContext=sqlContext;
		this.params=params;
		this.pendingStatement=null;
		sqlParser.parce(reader);
		return response;
	}
	public Object execute(
			final SqlConnection dbCon
			,final SqlContext sqlContext
			,InputStream is
			,Charset charset
			,final Object... params)
	throws Exception{
		try{

			// The byte order mark is skipped only when the charset name is exactly UTF-8.
			if(charset.name().equals("UTF-8")){
				is=BcStreamUtil.skipUtf8Bom(is);
			}

			Reader reader=new BufferedReader(new InputStreamReader(is, charset));

			return execute(dbCon,sqlContext,reader,params);

		}catch(Exception ex){
			throw ex;

		}finally{
			// The stream is closed in every case, including when parsing or a statement fails.
			is.close();
		}
	}
	public Object execute(
			final SqlConnection dbCon
			,final SqlContext sqlContext
			,final InputStream is
			,final Object... params)
	throws Exception{
		return execute(dbCon,sqlContext,is,BcConstants.baseCharset,params);
	}
	public ResultSet executeQuery(final SqlConnection dbCon,final SqlContext sqlContext,final Reader reader,final Object... params)
	throws Exception{
		// The cast throws ClassCastException when the last statement returned an update count
		// rather than a result set.
		return (ResultSet)execute(dbCon,sqlContext,reader,params);
	}
	public ResultSet executeQuery(
			final SqlConnection dbCon
			,final SqlContext sqlContext
			,InputStream is
			,final Object... params)
	throws Exception{
		return (ResultSet)execute(dbCon,sqlContext,is,params);
	}
	public int executeUpdate(final SqlConnection dbCon,final SqlContext sqlContext,final Reader reader,final Object... params)
	throws Exception{
		// Unboxing throws NullPointerException when response is null. This happens with an empty
		// script, a rejected last statement or an ignored SQLException.
		return (Integer)execute(dbCon,sqlContext,reader,params);
	}
	public int executeUpdate(
			final SqlConnection dbCon
			,final SqlContext sqlContext
			,InputStream is
			,final Object... params)
	throws Exception{
		return (Integer)execute(dbCon,sqlContext,is,params);
	}
	protected void visitQuery(String query) throws Exception{
		// Reset first, so a statement whose SQLException is ignored leaves null rather than the
		// previous statement's result.
		this.response=null;
		try{
			if(pendingStatement!=null){
				PreparedStatement previous=pendingStatement;
				pendingStatement=null;
				previous.close();
			}
			this.response=visitQuery_L2(query);
		}catch(SQLException ex){
			if(!iqnoreException){
				throw ex;
			}
		}catch(Exception ex){
			throw ex;
		}
	}

	protected Object visitQuery_L2(String query) throws Exception{
		Object response=null;
		int paramIndex=-1;
		// Both rewrites go into queryWk, and query is replaced only when the result differs from
		// it.
		String queryWk=sqlContext.convertQuery(query,paramMap,baseSqlContext).toString();
		queryWk=convertQuery(queryWk, paramMap);
		if(!BcStringUtil.equals(query, queryWk)){
			query=queryWk;
		}
		getLogger().info("query=" + query);
		if(!acceptQuery(query)){
			getLogger().warning(queryWk);
			return null;
		}

		PreparedStatement ppst = dbCon.prepareStatement(query);
		try{
			if(params!=null){
				// All params are bound, in order, to every statement, so each statement in the script
				// is expected to take params.length placeholders.
				for(int i=0;i<params.length;i++){
					paramIndex++;
					ppst.setObject(i+1, params[paramIndex]);
				}
			}
			if(ppst.execute()){
				response = ppst.getResultSet();
				pendingStatement=ppst;
			}else{
				response = ppst.getUpdateCount();
				ppst.close();
			}
		}catch(Exception ex){
			ppst.close();
			throw ex;
		}
		return response;
	}
	protected void visitComment(final String comment) throws Exception{
		getLogger().debug("comment=" + comment);
		
		commentParser.parse(comment);
		String name=commentParser.nameBuf.toString();
		String value=commentParser.valueBuf.toString();
		// Only a name equal to PARAM_tableName, ignoring case, is stored. Its value stays in
		// paramMap for all later statements and later execute calls.
		if(BcStringUtil.equalsIgnoreCase(name, PARAM_tableName)){
			paramMap.put(PARAM_tableName,value);
		}
	}
	/**
	 * A hook for subclasses; the default returns the query unchanged.
	 */
	public String convertQuery(final String query,Map<String,String> paramMap) throws Exception{
		return query;
	}
	/**
	 * A hook for subclasses. Returning false skips the statement, which is logged as a warning and
	 * leaves response null.
	 */
	public boolean acceptQuery(final String query) throws Exception{
		return true;
	}
	class InnerSqlParser extends SqlParser{
		
		@Override
		protected void visitQuery(String query) throws Exception{
			SqlExecutor.this.visitQuery(query);
		}
		@Override
		protected void visitComment(final String comment) throws Exception{
			SqlExecutor.this.visitComment(comment);
		}
	}
}
