/*
 * Reads the database version string from the MST_DatabaseVersion table. The private constructor
 * registers that table name on the single shared instance returned by getInstance. getVerion runs
 * a plain SELECT of the Version column on the session's connection and returns the value it finds.
 */
package ext.module.mcst.dao;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

public class McstVersionDAO extends OrmAbstractDAO {
	
	// シングルトン・ホルダ (インナークラス)
	private static final class SingletonHolder {
		private static final McstVersionDAO instance = new McstVersionDAO();
	}
	
	// 外部からのインスタンス生成を防止
	private McstVersionDAO() {
		super();
		this.setTableName("MST_DatabaseVersion");		
	}
	public static McstVersionDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * データベースバージョンを取得します
	 * 
	 * @param dtsSession
	 * @return version データベースバージョン
	 * @throws Exception
	 */
	public String getVerion(DtsSession dtsSession) throws Exception {		
		dtsSession.getSqlContext();
		
		String query = new StringBuilder("SELECT Version FROM ").append(this.tableName).toString();
		BcLogUtil.debug("query=" + query);
		
		String version = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// Only the first returned row is read; an empty table leaves version null, and callers
			// receive that null as is.
			if(rs.next()){
				version = rs.getString(1);
			}
			rs.close();
		} catch(Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		
		return version;
	}	
}
