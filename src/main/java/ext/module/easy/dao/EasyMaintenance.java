/*
 * Runs a one-off data repair against a database reached through a fixed ODBC data source. main
 * opens the connection with setupConnection, which must come first because every other method uses
 * the dtsSession it sets, then runs the repair for two tables and waits for input. For each live
 * row of one import, maint01 deletes that row, looks up the row whose sy_noid points at the
 * deleted sy_oid, and makes that row live by setting its sy_noid to -1; getOid, delete01 and
 * update01 are its single-query helpers. Changes are committed only by the caller, after both
 * tables are done.
 */
package ext.module.easy.dao;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

import java.util.Properties;

public class EasyMaintenance
{
    /**
     * This is null until setupConnection runs, and every query method needs it.
     */
    DtsSession   dtsSession;

    /**
     *  コンストラクタ
     */
    public EasyMaintenance()
    {
    }

    public void setupConnection() throws Exception
    {

        // デフォルトセットアップ情報を取得
        String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
        String dbUrl = "jdbc:odbc:easy_g3";
        // The login is the data source's own (its UID and PWD), as for the easy server on the same
        // DSN; only the character-set option is passed to the driver.
        Properties  props = new Properties();
        props.put ("charSet", "SJIS");

        // 接続マネージャセットアップ
        DtsConnectionManager dtsConnectionManager = new DtsConnectionManagerImpl();
        dtsConnectionManager.setup(driver, dbUrl, props);

        // セッションファクトリ作成
        DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", dtsConnectionManager);
        // dtsSession接続
        dtsSession = dtsSessionFactory.createSession(this);
    }

    public void updatePersonName() throws Exception
    {
        dtsSession.getSqlContext();
        // There is no WHERE clause, so every row is rewritten: each name becomes its prefix joined
        // by & with the row's id, so the row with id 7 ends up with names ending in 7.
        String query =
            "UPDATE psni_person_foundation SET " +
            "  name = '氏名 ' & id" +
            " ,name_roman = 'Roman' & id" +
            " ,name_kana= 'シメイ ' & id";
        int cnt = 0;
        // SQLをデータベースで実行するためのステートメント作成
        SqlStatement    stmt;
        stmt = dtsSession.getConnection().createStatement();
        try {
            cnt = stmt.executeUpdate(query);
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        // The commit only happens after the update succeeds; a failed update throws before it is
        // reached.
        dtsSession.commit();
        BcLogUtil.info("updatePersonName:cnt=" + cnt);
    }
    // 対象のインポートID
    int importId = 110;

    public void kek20120705() throws Exception
    {
        maint01("rdex_measurement");
        maint01("rdex_evaluation");

        // Both tables are committed together only after both passes succeed, so an exception in
        // either pass leaves everything uncommitted.
        dtsSession.commit();
        BcLogUtil.info("complete:kek20120705");
    }

    public void maint01(String tableName) throws Exception
    {
        dtsSession.getSqlContext();
        // Only live rows (sy_noid = -1) belonging to importId are selected, lowest sy_oid first.
        String query =
            "SELECT sy_oid, id FROM "+ tableName + " WHERE " +
            "import_id=" + importId + " AND " +
            "sy_noid=" + -1 +
            " ORDER BY sy_oid";
        BcLogUtil.debug("query=" + query);
        int     sy_oid;
        int     sy_oid2;
        int     cnt = 0;
        // SQLをデータベースで実行するためのステートメント作成
        SqlStatement    stmt;
        SqlResultSet    ret;
        stmt = dtsSession.getConnection().createStatement();
        // The delete and update helpers run on statements of their own while this result set is
        // still open.
        try {
            // 該当データを取得
            ret = stmt.executeQuery(query);

            // resultSetのカーソルを次の行に移動
            for(;ret.next();) {
                sy_oid = ret.getInt(1);
                ret.getInt(2);

                // データベースから削除
                delete01(tableName, sy_oid);
                // 新データ取得
                sy_oid2 = getOid(tableName, sy_oid);
                BcLogUtil.debug("sy_oid2=" + sy_oid2);
                // getOid returns 0 when no row points at the deleted one, and then nothing is
                // revived, so that record is simply removed. For example, live row 500 is deleted,
                // row 812 with sy_noid 500 is found, and row 812's sy_noid is set to -1.
                if(sy_oid2 > 0)
                {
                    // データ有効化
                    update01(tableName, sy_oid2);
                }
                cnt++;
            }
            ret.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        BcLogUtil.info("kek20120705=" + cnt);
    }

    public int getOid(String tableName, int noId) throws Exception
    {
        dtsSession.getSqlContext();
        // When several rows reference noId, the one with the lowest sy_oid wins; a result of 0
        // means no row was found.
        String query =
            "SELECT sy_oid FROM "+ tableName + " WHERE " +
            "sy_noid=" + noId +
            " ORDER BY sy_oid";

        BcLogUtil.debug("query=" + query);
        int sy_oid = 0;
        // SQLをデータベースで実行するためのステートメント作成
        SqlStatement    stmt;
        SqlResultSet    ret;
        stmt = dtsSession.getConnection().createStatement();
        try {
            // 該当データを取得
            ret = stmt.executeQuery(query);

            // resultSetのカーソルを次の行に移動
            if(ret.next()) {
                sy_oid = ret.getInt(1);
            }
            ret.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return sy_oid;
    }
    /**
     *  maint01の為のクエリ関数
     */
    protected int delete01(String tableName, int sy_oid) throws Exception
    {
        dtsSession.getSqlContext();
        // The row is deleted by its sy_oid alone, without any check on import_id.
        String query =
            "DELETE FROM " + tableName + " WHERE " +
            "sy_oid=" + sy_oid;
        BcLogUtil.debug("query=" + query);
        int cnt = 0;
        // SQLをデータベースで実行するためのステートメント作成
        SqlStatement    stmt;
        stmt = dtsSession.getConnection().createStatement();
        try {
            cnt = stmt.executeUpdate(query);
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return cnt;
    }
    /**
     *  maint01の為のクエリ関数
     */
    protected int update01(String tableName, int sy_oid) throws Exception
    {
        dtsSession.getSqlContext();
        // The row is made live by setting sy_noid to -1, the same marker that maint01 and
        // EasyExclusiveDAO select on.
        String query =
            "UPDATE " + tableName + " SET " +
            "sy_noid=" + -1 +
            " WHERE " +
            "sy_oid=" + sy_oid;
        BcLogUtil.debug("query=" + query);
        int cnt = 0;
        // SQLをデータベースで実行するためのステートメント作成
        SqlStatement    stmt;
        stmt = dtsSession.getConnection().createStatement();
        try {
            cnt = stmt.executeUpdate(query);
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return cnt;
    }

    public static void main(String[] args)
    {
        try {
            EasyMaintenance easyMaintenance = new EasyMaintenance();
            easyMaintenance.setupConnection();

            // Only the two-table repair runs here; updatePersonName is not called.
            easyMaintenance.kek20120705();

            // 標準入力待ち
            System.in.read();

        } catch (Exception e) {
            // Any failure, including one during setup, is only logged, and the wait for input is
            // skipped in that case.
            BcLogUtil.error(e);
        }
    }
}
