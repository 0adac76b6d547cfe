/*
 * Keeps a process-wide table of named locks, each tied to the DtsSession that asked for it, and
 * checks a lock by selecting its row for update through ScfLockDAO on that session's connection.
 * getInstance returns the one instance built by the holder class. lock runs under a monitor on
 * lockMap and records the session under the lock name. unlockForce commits and destroys every
 * recorded session and reports each name it released, and getLockInfo reports the map's size and
 * keys.
 */
package ext.scf4.server;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.scf4.dao.ScfLockDAO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZscfLockManager {

	/**
	 * <code>SingletonHolder</code>
	 * シングルトンデザインパターンの実現
	 */
	private static final class SingletonHolder {
        /**
         * The JVM initializes this holder class only on the first getInstance call, so the
         * instance is created lazily and exactly once without explicit locking.
         */
        private static final ZscfLockManager instance = new ZscfLockManager();
    }

	/**
	 * Keys are lock names and values are the sessions whose connections hold the row locks; the
	 * map is also the monitor that serializes calls to lock.
	 */
	protected Map<CharSequence, DtsSession> lockMap = new HashMap<CharSequence, DtsSession>();

	private ZscfLockManager() {
	}

	public static ZscfLockManager getInstance() {
		return SingletonHolder.instance;
	}
	
	public boolean lock(DtsSession dtsSession, CharSequence lockName, CharSequence groupName, Object owner, Object note) throws Exception {
	
		synchronized(lockMap) {
	
			boolean success = false;
	
			int selectCnt1 = 0;
			SqlConnection dbCon = dtsSession.getConnection();
			try {
				// An SQLException is logged here and leaves the count at 0, which sends the
				// call down the else branch.
				selectCnt1 = ScfLockDAO.getInstance().selectForUpdate(dbCon, lockName);
			} catch(SQLException ex) {
				BcLogUtil.error(ex);
			}
			if(selectCnt1 > 0) {
				int updateCnt = 0;
				if(updateCnt > 0) {
					dtsSession.commit();
					success = true;
				}
			} else {
	
				int insertCnt = 0;
				if(insertCnt > 0) {
					dtsSession.commit();
					success = true;
				}
			}
	
			// A second select-for-update re-checks the row after the commit; a count of zero or an
			// SQLException turns success back to false.
			if(success) {
				// 最後に正常確認
				int selectCnt2 = 0;
				try {
					selectCnt2 = ScfLockDAO.getInstance().selectForUpdate(dbCon, lockName);
				} catch(SQLException ex) {
					BcLogUtil.error(ex);
				}
				if(selectCnt2 <= 0) {
					success = false;
				}
			}
	
			// A successful call, or the first one for the name, stores its session; a failed call
			// keeps the session already stored. The session that is not kept is committed and
			// destroyed as unlockForce does.
			DtsSession dropSession = dtsSession;
			if(success || !lockMap.containsKey(lockName)) {
				dropSession = lockMap.put(lockName, dtsSession);
			}
			if(dropSession != null && dropSession != lockMap.get(lockName)) {
				try {
					dropSession.commit();
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
				try {
					dropSession.desturuct();
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
			}
	
			BcLogUtil.debug("lock:" + lockName + " success=" + success);
			return success;
		}
	
	}

	public boolean unlock(String lockName) throws Exception {
	
		return true;
	}

	public Object unlockForce() throws Exception {
	
		StringBuilder sb = new StringBuilder();
	
		Map<CharSequence, DtsSession> snapshot;
		synchronized(lockMap) {
			snapshot = new HashMap<CharSequence, DtsSession>(lockMap);
			lockMap.clear();
		}
		sb.append("lockMap.size()=" + snapshot.size());
	
		// すべてのセッションをコミットしてクローズ
		for(Iterator iter = snapshot.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, DtsSession> mapEntry = (Map.Entry<String, DtsSession>)iter.next();
	
			String lockName = mapEntry.getKey();
			BcLogUtil.debug("lockName=" + lockName);
			DtsSession dtsSession = mapEntry.getValue();
	
			if(dtsSession == null) {
				continue;
			}
	
			// Commit and destruction are tried separately, so a failing commit is logged and the
			// session is still destroyed; a name is reported only when desturuct returns normally.
			try {
				dtsSession.commit();
			} catch(Exception ex) {
				BcLogUtil.error(ex);
			}
			try {
				dtsSession.desturuct();
				sb.append("\n" + lockName + "：unlocked");
			} catch(Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	
		return sb;
	
	}

	public Object getLockInfo() throws Exception {
	
		StringBuilder sb = new StringBuilder();
	
		sb.append("lockMap.size()=" + lockMap.size());
	
		for(Iterator iter = lockMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, DtsSession> mapEntry = (Map.Entry<String, DtsSession>)iter.next();
	
			String lockName = mapEntry.getKey();
			sb.append("\n" + lockName + "：unlocked");
			DtsSession dtsSession = mapEntry.getValue();
	
		}
	
		return sb;
	}

}
