/*
 * Copies the start_time and end_time of evaluation records from a second ODBC database into the
 * caller's database. doRepair reads every row of rdex_evaluation__vv whose start or end time is
 * nonzero, and updateEvaluation writes each pair into rdex_evaluation by id. The total of updated
 * rows is reported as an info message in the response. Each row is updated on its own, so an
 * exception partway leaves the earlier rows already changed.
 */
package ext.module.zctm.z001.rmo;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.util.Properties;

/**
 * 評価データの開始時刻・終了時刻を転記元のDBから読み込み、修復する.
 */
public class Z001Repair20131025RMO extends RmiAbstractRMO {

    public Z001Repair20131025RMO() throws Exception {
    }

    public void doRepair(RmiRmoArgument rmoArg) throws Exception {
        rmoArg.getRequest();
        // レスポンス
        BcResult result = new BcResult();
        // 修復先のDB
        DtsSession sfds = rmoArg.getDtsSession(this);
        // 転記元のDB
        DtsSession sfds_sunrise = null;
        try {
            // Any connection failure is replaced by a fixed message, and the original exception is
            // dropped.
            sfds_sunrise = getDtsSession();
        } catch (Exception e) {
            throw new Exception("転機元のDBに接続出来ません");
        }

        // Rows where both times are zero are never read, so their targets keep their current
        // values; ORDER BY id makes the updates run in id order.
        String query = "SELECT id, start_time, end_time FROM rdex_evaluation__vv WHERE end_time <> 0 OR start_time <> 0 ORDER BY id";
        BcLogUtil.debug("query=" + query);

        // The statement is closed in finally whether or not the loop throws, while rs.close runs
        // only when the loop completes.
        SqlStatement stmt = sfds_sunrise.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            int cnt = 0;
            while (rs.next()) {
                int id = rs.getInt(1);
                // Both times are read as short values, so they pass through unchanged only if they
                // fit in 16 bits.
                short startTime = rs.getShort(2);
                short endTime = rs.getShort(3);
                // Adds the affected row count, so an id missing from rdex_evaluation adds 0. For
                // example, three source rows with one unmatched id give 修復件数=2.
                cnt += updateEvaluation(sfds, id, startTime, endTime);
            }
            rs.close();

            // 件数報告
            result.addInfo("修復件数=" + cnt);
        } catch (Exception e) {
            throw e;
        } finally {
            stmt.close();
        }

        // Reached only when every update succeeded, after the statement has been closed.
        rmoArg.getRespons().addData(result);
    }

    /**
     * Puts the numeric values straight into the UPDATE text and returns the count from
     * SqlUtil.executeUpdate, normally 1 for a matched id and 0 otherwise.
     */
    public int updateEvaluation(DtsSession sfds, int evaluationId, short startTime, short endTime) throws Exception {
        // 内容を転記する
        String query = "UPDATE rdex_evaluation SET start_time = " + startTime + ", end_time = " + endTime + " WHERE id=" + evaluationId;
        int result = SqlUtil.executeUpdate(sfds.getConnection(), query);

        return result;
    }

    /**
     * Builds a new source session on every call from a fresh connection manager set up with the
     * JDBC-ODBC bridge driver, the easy_g3 data source and user/password properties.
     */
    public DtsSession getDtsSession() throws Exception {
        String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
        String dbUrl = "jdbc:odbc:easy_g3";

        Properties dbConnProps = new Properties();
        dbConnProps.put("user", "admin");
        dbConnProps.put("password", "DB_PASSWORD_PLACEHOLDER");

        DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
        connectionManager.setup(driver, dbUrl, dbConnProps);
        DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", connectionManager);
        DtsSession sfds_sunrise = dtsSessionFactory.createSession(this);
        return sfds_sunrise;
    }
}
