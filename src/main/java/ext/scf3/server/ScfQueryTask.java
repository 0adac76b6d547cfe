/*
 * Runs a possibly multi-statement SQL text on a prepared statement and keeps the outcome of the
 * last statement in result. That outcome is either the result set, with tableColumnList built from
 * its metadata, or the update count.
 */
package ext.scf3.server;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.util.List;
import java.util.Locale;

/**
 *
 * <P>
 * ScfQueryTaskクラス(サーバサイド用タスク)<BR>
 * </P>
 */
public class ScfQueryTask extends ScfAbstractQueryTask{
	public DtsSession dtsSession;
	public List<String> tableColumnNameList;
	public CharSequence query;
	public SqlStatement stmt;
	public Object result;
	
	public Locale locale; 
	public DtsWordManager wordManager; 
	
	/**
	 * Optional session whose factory supplies the registry map; when it is null, the factory of
	 * dtsSession is used.
	 */
	public DtsSession dtsSessionFowWord;
	public ScfQueryTask() throws Exception{
	}
	//文ごとに実行し、最後の文の結果(ResultSetまたは更新件数)を保持する
	protected Object taskProcess()throws Exception{
		// stmt and dtsSession must be set before this runs, and wordManager and locale are passed
		// unchanged to column building. For an update followed by a select, one update is counted,
		// the session is committed, and then the select's result set is processed. With no
		// statements, result is left unchanged.
		List<String> queryList=SqlUtil.splitSentence(query);
		String query1=null;
		Object tmpRes=null;
		int notSelectCnt=0;
		for (int i=0;i <queryList.size();i++){
			query1=queryList.get(i);
			boolean isResultSet= stmt.execute(query1);
			if (isResultSet){
				SqlResultSet rs=stmt.getResultSet();
				tmpRes=rs;
			}else{
				tmpRes=stmt.getUpdateCount();
				notSelectCnt++;
			}
		}
		if (notSelectCnt>0)dtsSession.commit();
		if (tmpRes instanceof SqlResultSet){
			SqlResultSet rs=(SqlResultSet)tmpRes;
			resultSetComplete(rs);
		}else if (tmpRes instanceof Number){
			result=tmpRes;
		}
		return null;
	}
	protected void taskError(Throwable throwable){
		super.taskError(throwable);
	}

	public void resultSetComplete(SqlResultSet rs)throws Exception{
		DtsSession dtsSessionFowWord2=dtsSessionFowWord;
		if (dtsSessionFowWord2==null)dtsSessionFowWord2=dtsSession;
		tableColumnList=ScfMmdServerUtil.createTableColumnList(rs.getMetaData(),tableColumnNameList,dtsSessionFowWord2.getSessionFactory().mmdFieldMap,wordManager,locale);
		result=rs;
	}
}
