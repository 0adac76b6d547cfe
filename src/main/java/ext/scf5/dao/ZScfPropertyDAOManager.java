/*
 * Hands out one ScfAbstractIntPropertyDAO per property table name ("rdwk_property",
 * "mdcu_property", ...), created on first request and kept for later calls.
 */
package ext.scf5.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * プロパティDAOの管理
 */
public class ZScfPropertyDAOManager {

	private static ZScfPropertyDAOManager instance = new ZScfPropertyDAOManager();

	protected Map<String, ScfAbstractIntPropertyDAO> daoMap = new ConcurrentHashMap<String, ScfAbstractIntPropertyDAO>();

	private ZScfPropertyDAOManager() {
	}

	public static ZScfPropertyDAOManager getInstance() {
		return instance;
	}

	/**
	 * テーブル名のプロパティDAO
	 */
	public ScfAbstractIntPropertyDAO getDao(String tableName) {
		ScfAbstractIntPropertyDAO dao = daoMap.get(tableName);
		if (dao == null) {
			synchronized (daoMap) {
				dao = daoMap.get(tableName);
				if (dao == null) {
					dao = new ScfAbstractIntPropertyDAO();
					dao.setTableName(tableName);
					daoMap.put(tableName, dao);
				}
			}
		}
		return dao;
	}
}
