/*
 * Guards against lost updates by comparing the timestamp an entity was loaded with against the
 * live row in the database. checkTimestamp2 reads sy_timestamp for the entity's id among the rows
 * with sy_noid = -1 and reports whether the two match. checkTimestamp turns a mismatch or a
 * missing row into a BcWarningException. The DAO is a lazily created singleton.
 */
package ext.module.easy.dao;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

import java.util.Calendar;

/**
 *  制御処理DAO
 */
public class EasyExclusiveDAO extends OrmAbstractDAO
{
    /**
     *  シングルトン
     */
    private static final class SingletonHolder
    {
        /**
         * The holder class is initialized by the JVM only on the first getInstance call, which
         * creates the single instance once and safely across threads.
         */
        private static final EasyExclusiveDAO instance = new EasyExclusiveDAO();
    }
    /**
     * コンストラクタ.
     */
    private EasyExclusiveDAO()
    {
        super();
    }
    /**
     *  DAOインスタンスを取得します
     *  @return DAOインスタンス
     */
    public static EasyExclusiveDAO getInstance()
    {
        return SingletonHolder.instance;
    }
    /**
     *  トランザクションチェック用のデータベース内タイムスタンプとフレームワーク内タイムスタンプのチェック
     *
     */
    protected boolean checkTimestamp2(DtsSession dtsSession, String tableName, OrmAdditionImpl ormAdditionImpl)
            throws Exception
    {
        // 付加情報のdataIdが無効だったときは、チェックは行わず成功とみなす
        if(ormAdditionImpl.getDataId() <= 0)
        {
            // チェック成功
            return true;
        }

        // This stays false unless a live row exists and its timestamp matches, so a missing or
        // replaced row fails the check.
        boolean         success = false;
        SqlStatement    stmt;
        SqlResultSet    ret;
        Calendar        dbTimestamp;
        String          query;

        // このエンティティのタイムスタンプを取得するクエリ
        query =
                "SELECT sy_timestamp" +
                " FROM " + tableName +
                " WHERE id = " + ormAdditionImpl.getDataId() +
                " AND sy_noid = -1";
        // Only the row with sy_noid = -1 is read. The id is concatenated as an int and tableName
        // is inserted as given.
        BcLogUtil.debug("query=" + query);

        stmt = dtsSession.getConnection().createStatement();
        try {
            // 該当データを取得
            ret = stmt.executeQuery(query);
            // The comparison is in milliseconds, so 12:00:00.123 against 12:00:00.120 fails the
            // check.
            if(ret.next()) {
                // データベース内のタイムスタンプを取得
                dbTimestamp = ret.getCalendar(1);
                BcLogUtil.debug("dbTimestamp=" + BcTimeUtil.toString(dbTimestamp, "yyyy/MM/dd HH:mm:ss.SSS"));
                BcLogUtil.debug("etdmAddition.getAddTimestamp()=" + BcTimeUtil.toString(ormAdditionImpl.getAddTimestamp(), "yyyy/MM/dd HH:mm:ss.SSS"));
                // 比較
                if(dbTimestamp.getTimeInMillis() == ormAdditionImpl.getAddTimestamp().getTimeInMillis()) {
                    // タイムスタンプが一致しているので、データ変更なしとみなす
                    success = true;
                }
            } else {
                // resultSet.next()の呼び出しが失敗してしまったので、
                // タイムスタンプ比較できない状態とみなしてチェック失敗
            }
            ret.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed in finally, so it is released even when the query throws,
            // while the result set is only closed on the normal path.
            stmt.close();
        }
        return success;
    }
    /**
     *  トランザクションチェック用のデータベース内タイムスタンプとフレームワーク内タイムスタンプのチェック
     *
     *  @param dtsSession               DB接続セッション
     *  @param tableName                テーブル名
     *  @param ormAdditionImpl          検査対象エンティティの付加情報
     *  @exception                      BcWarningException  <br>
     */
    public void checkTimestamp(DtsSession              dtsSession,
                               String                  tableName,
                               OrmAdditionImpl         ormAdditionImpl) throws Exception
    {
        // An entity whose dataId is 0 or less passes without any database access.
        boolean success = checkTimestamp2(dtsSession, tableName, ormAdditionImpl);

        if(!success)
        {
            // 他の端末から更新済みのためエラーを送出
            String msg = "既に他の端末から更新されました。";
            throw new BcWarningException(msg);
        }
    }
}
