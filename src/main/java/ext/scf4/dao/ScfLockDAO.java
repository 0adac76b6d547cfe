/*
 * Provides a database-backed named lock over the frwk_lock table, shared through one singleton
 * instance. Each lock or unlock call takes a connection from getConnection, runs its SQL through
 * the insert, update or delete helpers, commits, and hands the connection back to the manager. A
 * row's status is 1 while held and 0 once released. lock reads that status with SELECT FOR UPDATE,
 * then either re-arms an idle row or inserts a new one. The retrying and exception-throwing
 * overloads all funnel into the four-argument lock, and the sqlContext field is set only once
 * getConnection has run.
 */
package ext.scf4.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.persistence.OrmEntityContext;
import ext.lib.orm.persistence.OrmEntityContextManager;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.scf4.model.ScfLock;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class ScfLockDAO extends OrmAbstractDAO<ScfLock> {

	/**
	 * Null until the first getConnection call, which caches it; later calls reuse it.
	 */
	protected DtsConnectionManager	connectionManager;	// DBコネクションマネージャ
	/**
	 * Set by getConnection from the connection manager. The SQL helpers below read this field, so
	 * getConnection must have run at least once before any of them is called directly.
	 */
	protected SqlContext sqlContext;					// SQLコンテキスト

	// インナークラス利用のシングルトンパターン
	private static final class SingletonHolder {
		/**
		 * Created when getInstance first touches the holder class, so JVM class initialisation
		 * runs the private constructor exactly once.
		 */
		private static final ScfLockDAO instance = new ScfLockDAO();
		private SingletonHolder() {
		}
	}
	private ScfLockDAO() {
		super(new ScfLock[0]);
		this.setTableName("frwk_lock");
	}
	public static ScfLockDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * ロック名をキーとして排他制御を行う。
	 * 別トランザクションで行う。 排他コントローラテーブルにデータを
	 * INSERT or UPDATEして行う。
	 *
	 * @param lockName
	 * @param groupName
	 * @param owner
	 * @param note
	 * @return
	 * @throws Exception
	 */
	public synchronized boolean lock(CharSequence lockName, CharSequence groupName, Object owner, CharSequence note)
			throws Exception {
		boolean	infoFound = false;
		// Keeps -1 only when no row exists; in that case infoFound stays false and the value is
		// never checked.
		int		int_status = -1;
		int		int_updateCount = 0;
		SqlConnection dbCon = getConnection();
		try {
			StringBuilder qry = new StringBuilder();
			// FOR UPDATE row-locks the found row until commit, so a second transaction running the
			// same SELECT waits here; this keeps the status check and the update below from
			// interleaving.
			qry.append("SELECT status FROM ").append(tableName).append(" WHERE name").append(sqlContext.toCondition_string("=", lockName));
			qry.append(" FOR UPDATE");
			// 排他コントローラテーブルから処理状態を取得
			Statement stmt = dbCon.createStatement();
			try {
				ResultSet rs = stmt.executeQuery(qry.toString());
				if (rs.next()) {
					// A status of 0 means the lock is released; any other value means it is held.
					int_status = rs.getShort(1);
					infoFound = true;
				}
				rs.close();
			} catch (Exception ex) {
				throw ex;
			} finally {
				stmt.close();
			}
			// テーブルから取得した場合
			if (infoFound) {
				// 処理中の場合
				if (int_status != 0) {
					// This returns from inside the try, so no commit is issued, but the finally
					// block still hands the connection back.
					return false;
				}
				// 処理可能になるので、UPDATE
				int_updateCount = updateToLock(dbCon, lockName, groupName, owner, note);
			} else {
			        // データを取得できなかった場合
				// 排他コントローラテーブルにデータをINSERT
				try {
					int_updateCount = insertLock(dbCon, lockName, groupName, owner, note);
				} catch (SQLException ex) {
					if (ex.getSQLState() == null || !ex.getSQLState().startsWith("23")) {
						throw ex;
					}
					return false;
				}
			}
			// Committing ends the transaction and releases the row lock taken by the SELECT FOR
			// UPDATE.
			dbCon.commit();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Runs on every exit, including the early false return and any exception.
			connectionManager.connectionUsed(dbCon);
		}
		// For example, an insert or update touching one row gives 1 and true, while an update
		// matching no row gives 0 and false.
		if (int_updateCount > 0) {
			// 自処理が処理中のステータスに変更できた場合
			return true;
		}
		// ステータスを変更できなかった場合
		return false;
	}
	public synchronized boolean lock(CharSequence lockName, Object owner, CharSequence note) throws Exception {
		return lock(lockName, null, owner, note);
	}
	public synchronized boolean lock(CharSequence lockName, Object owner) throws Exception {
		return lock(lockName, owner, null);
	}

	/**
	 * This method is not synchronized itself; only each single attempt takes the monitor, so other
	 * lock and unlock calls in this JVM can run during Thread.sleep.
	 */
	public boolean lock(CharSequence lockName, long intervalMiilis, int tryMax, CharSequence groupName, Object owner,
				   CharSequence note) throws Exception
	{
		int tryCnt = 0;
		// Example: with tryMax 3 and an interval of 500 ms there are up to three attempts, and a
		// sleep follows every failure including the last, so a total failure takes about 1500 ms.
		// A tryMax of 0 or less makes no attempt and returns false.
		while (++tryCnt <= tryMax) {
			if (lock(lockName, groupName, owner, note))
				return true;
			BcLogUtil.debug(new StringBuilder("ロック失敗 ：")
					.append("ロック名=").append(lockName)
					.append(" 試行間隔（ミリ秒）=").append(intervalMiilis)
					.append(" 試行回数=").append(tryCnt).append("/").append(tryMax).toString());
			Thread.sleep(intervalMiilis);
		}
		return false;
	}

	public boolean lock(CharSequence lockName, long intervalMiilis, int tryMax, CharSequence groupName, Object owner)
			throws Exception {
		return lock(lockName, intervalMiilis, tryMax, groupName, owner, null);
	}

	public boolean lock(CharSequence lockName, Object owner, long intervalMiilis, int tryMax) throws Exception {
		return lock(lockName, intervalMiilis, tryMax, null, owner);
	}

	public synchronized boolean lockExeption(CharSequence lockName, CharSequence groupName, Object owner, CharSequence note)
			throws Exception {
		boolean locked = lock(lockName, groupName, owner, note);
		if (!locked) {
			// On failure, the current holder's note_ is read through its own connection so it can
			// be put in the warning text.
			String note2 = getNote(lockName);
			// The message carries the note only when it is non-empty; lockSFailureMessage does not
			// put lockName in the text.
			throw new BcWarningException(lockSFailureMessage(lockName, note2));
		}
		return true;
	}

	public synchronized boolean lockExeption(CharSequence lockName, Object owner, CharSequence note) throws Exception {
		return lockExeption(lockName, null, owner, note);
	}

	public boolean lockExeption(CharSequence lockName, long intervalMiilis, int tryMax, CharSequence groupName, Object owner,
			      CharSequence note) throws Exception
	{
		// Same as the single-try variant, but the warning is thrown only after all retries have
		// failed.
		boolean locked = lock(lockName, intervalMiilis, tryMax, groupName, owner, note);
		if (!locked) {
			String note2 = getNote(lockName);
			throw new BcWarningException(lockSFailureMessage(lockName,note2));
		}
		return true;
	}

	public boolean lockExeption(CharSequence lockName, Object owner, CharSequence note, long intervalMiilis, int tryMax) 
			throws Exception
	{
		return lockExeption(lockName, intervalMiilis, tryMax, null, owner, note);
	}

	public boolean lockExeption(CharSequence lockName, Object owner, long intervalMiilis, int tryMax) throws Exception {
		return lockExeption(lockName, owner, null, intervalMiilis, tryMax);
	}

	/**
	 * The WHERE clauses hold only the lock name, never the owner, so any caller can release a
	 * lock. The method returns true when a row was deleted or updated.
	 */
	public synchronized boolean unlock(CharSequence lockName, boolean doDelete) throws Exception {
		int int_updateCount = 0;
		SqlConnection dbCon = getConnection();
		try {
			if (doDelete) {
				// deleteLock removes only a row still in status 1, so deleting an already released
				// lock gives 0 and false.
				int_updateCount = deleteLock(dbCon, lockName); // レコードを削除する場合
			} else {
				// Sets status 0 whatever the current status is, so this returns true for any
				// existing row, even one already released.
				int_updateCount = updateToUnock(dbCon, lockName); // レコードを更新する場合
			}
			dbCon.commit();
		} catch (Exception ex) {
			throw ex;
		} finally {
			connectionManager.connectionUsed(dbCon);
		}
		if (int_updateCount > 0) {
			return true; // 自処理が正常終了のステータスに変更できた場合
		}
		return false;// ステータスを変更できなかった場合
	}
	public synchronized boolean unlock(CharSequence lockName) throws Exception {
		return unlock(lockName, false);
	}

	/**
	 * グループ名とステータスでロックレコードを取得する。
	 *
	 * @param dtsSession        DBセッション(not null)。
	 * @param groupName        グループ名(空の場合は条件にしない)。
	 * @param status        ステータス(nullの場合は条件にしない)。
	 * @return            ScfLockオブジェクトのリスト。
	 * @throws Exception        例外発生時。
	 */
	public List<ScfLock> getListByGroupName(DtsSession dtsSession, CharSequence groupName, Integer status) throws Exception {
		 // This local context from the session shadows the field, so this method does not depend
		 // on getConnection having run.
		 SqlContext			sqlContext = dtsSession.getSqlContext(); // SQLコンテキスト
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(getEntityClass());
		selectQuery.getSelectColumnList().addAll(entityContext.getColumnNameList(null));
		selectQuery.setFromClause(tableName);

		// A null or empty group name adds no group filter.
		if (!BcStringUtil.isEmpty(groupName)) {
			// グループ名をWhere句に追加
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("group_name" + sqlContext.toCondition_string("=", groupName));
			selectQuery.addWhereElement(whereElement);
		}
		if (status != null) {
			// ステータスをWhere句に追加
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("status = " + status);
			selectQuery.addWhereElement(whereElement);
		}
		// group_name、name順
		selectQuery.getOrderByList().add("group_name");
		selectQuery.getOrderByList().add("name");
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		// Runs on the caller's session; nothing is committed here.
		return getEntityList(dtsSession, query);
	}

	/**
	 * The new row starts in status 1, with start_timestamp taken from the database clock function;
	 * end_timestamp is not set. owner and note are stored as their BcStringUtil.toString forms.
	 */
	protected int insertLock(SqlConnection dbCon, CharSequence lockName, CharSequence groupName, Object owner, Object note)
			throws Exception {
		StringBuilder qry = new StringBuilder();
		qry.append("INSERT INTO ").append(tableName)
		   .append(" (name, status, start_timestamp, group_name, owner, note_)")
		   .append(" VALUES (")
		   .append(sqlContext.toSet(lockName)).append(",")
		   .append(1).append(",")							// 処理中
		   .append(sqlContext.func_clockTimestamp()).append(",")
		   .append(sqlContext.toSet(groupName)).append(",")
		   .append(sqlContext.toSet(BcStringUtil.toString(owner))).append(",")
		   .append(sqlContext.toSet(BcStringUtil.toString(note)))
		   .append(")");
		return SqlUtil.executeUpdate(dbCon, qry.toString());
	}

	/**
	 * The status is not checked here, because lock does that under the row lock. end_timestamp is
	 * cleared, and group, owner and note are overwritten, so the row describes only the current
	 * holder.
	 */
	protected int updateToLock(SqlConnection dbCon, CharSequence lockName, CharSequence groupName, Object owner, Object note)
			throws Exception {
		StringBuilder qry = new StringBuilder();
		qry.append("UPDATE ").append(tableName).append(" SET ")
		   .append("status=").append(1)									// 処理中
		   .append(",start_timestamp = ").append(sqlContext.func_clockTimestamp())
		   .append(",end_timestamp = Null")
		   .append(",group_name = ").append(sqlContext.toSet(groupName))
		   .append(",owner = ").append(sqlContext.toSet(BcStringUtil.toString(owner)))
		   .append(",note_ = ").append(sqlContext.toSet(BcStringUtil.toString(note)))
		   .append(" WHERE name").append(sqlContext.toCondition_string("=", lockName));
		return SqlUtil.executeUpdate(dbCon, qry.toString());
	}

	/**
	 * Changes only status and end_timestamp; owner and note_ are kept, so getNote still returns
	 * the last holder's note.
	 */
	protected int updateToUnock(SqlConnection dbCon, CharSequence lockName) throws Exception {
		StringBuilder qry = new StringBuilder();
		qry.append("UPDATE ").append(tableName).append(" SET ")
		   .append("status = ").append(0)									// 正常終了
		   .append(",end_timestamp = ").append(sqlContext.func_clockTimestamp())
		   .append(" WHERE name").append(sqlContext.toCondition_string("=", lockName));
		return SqlUtil.executeUpdate(dbCon, qry.toString());
	}

	public int deleteLock(SqlConnection dbCon, CharSequence lockName) throws Exception {
		StringBuilder qry = new StringBuilder();
		qry.append("DELETE FROM ").append(tableName)
		   .append(" WHERE name").append(sqlContext.toCondition_string("=", lockName))
		   .append(" AND status = ").append(1);
		return SqlUtil.executeUpdate(dbCon, qry.toString());
	}

	/**
	 * Unlike deleteLock, this removes the row whatever its status, on the caller's connection and
	 * without committing.
	 */
	public int delete(SqlConnection dbCon, CharSequence lockName) throws Exception {
		StringBuilder qry = new StringBuilder();
		qry.append("DELETE FROM ").append(tableName)
		   .append(" WHERE name").append(sqlContext.toCondition_string("=", lockName));
		return SqlUtil.executeUpdate(dbCon, qry.toString());
	}

	/**
	 * 補足情報を取得する。
	 * @param lockName ロック名。
	 * @return 補足情報。
	 */
	public String getNote(CharSequence lockName) throws Exception {
		String note=null;
		SqlConnection dbCon = getConnection();
		// sqlContextはgetConnection()で初期化されるため、接続取得後に組み立てる
		String qry = "SELECT note_ FROM " + tableName + " WHERE name" + sqlContext.toCondition_string("=", lockName);
		Statement stmt = dbCon.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(qry);
			if (rs.next()) {
				note = rs.getString(1);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
			connectionManager.connectionUsed(dbCon);
		}
		return note;
	}

	/**
	 * The first call resolves the manager from the main session factory and also fills sqlContext.
	 * setOwner(this) runs only for that first connection.
	 */
	protected synchronized SqlConnection getConnection() throws Exception {
		SqlConnection dbCon = null;
		if (connectionManager != null) {
			dbCon = connectionManager.getConnection();
		} else {
			DtsSessionFactory dtsSessionFactoryMain = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
			connectionManager = dtsSessionFactoryMain.getConnectionManager();
			sqlContext = connectionManager.getSqlContext();
			dbCon = connectionManager.getConnection();
			dbCon.setOwner(this);
		}
		return dbCon;
	}

	/**
	 * アプリケーションレベルエラーの時に、ロック失敗のメッセージを作成する。
	 * @param lockName
	 * @param note
	 * @return メッセージ
	 */
	protected String lockSFailureMessage(CharSequence lockName,CharSequence note) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("ロック取得に失敗しました。");
		if (!BcStringUtil.isEmpty(note)) {
			sb.append("補足情報:");
			sb.append(note);
		}
		return sb.toString();
	}

	/**
	 * アプリケーションレベルエラーの時に、ロック解除失敗のメッセージを作成する。
	 * @param lockName
	 * @param note
	 * @return メッセージ
	 */
	protected String unlockSFailureMessage(CharSequence lockName,CharSequence note) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("ロック解除に失敗しました。");
		if (!BcStringUtil.isEmpty(note)) {
			sb.append("補足情報:");
			sb.append(note);
		}
		return sb.toString();
	}

	/**
	 * ロックレコードを行ロックする。
	 * @param dbCon コネクション
	 * @param lockName ロック名
	 * @return 抽出された件数
	 * @throws Exception
	 */
	public int selectForUpdate(SqlConnection dbCon, CharSequence lockName) throws Exception {
		StringBuilder qry = new StringBuilder()
				.append("SELECT name FROM ").append(tableName)
				.append(" WHERE name").append(sqlContext.toCondition_string("=", lockName))
				.append(" FOR UPDATE NOWAIT");
		SqlStatement stmt = dbCon.createStatement();
		int	cnt = 0;
		try {
			SqlResultSet rs = stmt.executeQuery(qry.toString());
			while (rs.next()) {
				++cnt;
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return cnt;
	}
}
