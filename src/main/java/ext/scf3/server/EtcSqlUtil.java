/*
 * Runs one SQL text on the session's connection and returns either the whole result as a table
 * model, with columns described from the result metadata, or the values of one column as a list.
 * Each call creates its own statement and closes it before returning.
 */
package ext.scf3.server;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <P>
 * SQLのユーティリティクラス<BR>
 * </P>
 */
public final class EtcSqlUtil{
	private EtcSqlUtil(){
	}
	public static BcTableModel createTableModel(DtsSession dtsSession ,CharSequence query)throws Exception{
		dtsSession.getSqlContext();
		// The statement is closed in the finally block whatever happens, while the result set is
		// closed only on the success path.
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		BcTableModel tableModel=null;
		try{
			SqlResultSet rs=stmt.executeQuery(query);
			// Column names come from the result metadata through the session-based overload, so
			// registered settings and display words of the session factory apply.
			List<BcTableColumn> tableColumnList=ScfMmdServerUtil.createTableColumnList(dtsSession,rs.getMetaData());
			
			tableModel=SqlUtil.getAsTable(rs,tableColumnList);
			rs.close();
		}catch (Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return tableModel;
	}
	public static void getValueList(DtsSession dtsSession ,CharSequence query,int columnIndex,List valueList)throws Exception{
		dtsSession.getSqlContext();
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs=stmt.executeQuery(query);
			SqlUtil.getValueList(rs,columnIndex,valueList);
			rs.close();
		}catch (Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
	}
	public static List getValueList(DtsSession dtsSession ,CharSequence query,int columnIndex)throws Exception{
		// Starts from a fresh, empty list that is handed to the four-argument overload to fill.
		List valueList=new ArrayList();
		getValueList(dtsSession,query,columnIndex,valueList);
		return valueList;
	}
}
