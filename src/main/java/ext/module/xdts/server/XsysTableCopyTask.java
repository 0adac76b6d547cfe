/*
 * Copies the rows of a source table into a table reached through a second session, one prepared
 * INSERT per row. In started, the source model is built and cloned into a target model, renamed
 * when tableName2 is given. When the result set opens, the target table is dropped and recreated,
 * emptied, or created if missing. After that the INSERT is prepared and, in AUTO commit mode,
 * auto-commit is switched on. Each selected row is bound column by column and executed, and finied
 * commits in TABLE mode and closes the statement. setCondition must be called before the task
 * starts.
 */
package ext.module.xdts.server;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcThrowableUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProcessCondition;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * テーブルの行を処理するタスク
 */
public class XsysTableCopyTask extends XsysTableRowTask {
    DtsSession           dtsSession2;
    SqlContext           sqlContext2;
    MmdModel             mmdModel1;
    MmdModel             mmdModel2;
    XdtsProcessCondition processCondition;
    String               tableName1;
    String               tableName2;
    /**
     * Prepared once in resultSetCreated, reused for every row and closed in finied.
     */
    PreparedStatement    ppst2;
    /**
     * テーブルの行を処理するタスクを設定します。
     * @param dtsSession2 dtsSession2
     * @param processCondition 処理条件
     */
    public void setCondition(DtsSession dtsSession2, XdtsProcessCondition processCondition, String tableName1, String tableName2) {
        this.dtsSession2 = dtsSession2;
        this.processCondition = processCondition;
        this.tableName1 = tableName1;
        this.tableName2 = tableName2;
    }
    /**
     * タスク開始時に呼ばれます。
     */
    @Override
    protected void started() throws Exception {
        super.started();
        // DB2
        sqlContext2 = dtsSession2.getSqlContext();
        // データベースのモデルを作成
        mmdModel1 = sqlContext.createModelMetaData(dtsSession.getConnection(), tableName1);
        // モデルをコピー
        mmdModel2 = (MmdModel)mmdModel1.clone();
        // The target model keeps the source table name unless a non-empty tableName2 is given.
        if ( !BcStringUtil.isEmpty(tableName2) ) {
            mmdModel2.tableName = tableName2;
        }
    }
    /**
     * select用のクエリを作成します。
     */
    @Override
    protected String createQuery() throws Exception {
        StringBuilder query1 = new StringBuilder();
        query1.append(sqlContext.createSelectQuery(mmdModel1));
        if ( !BcStringUtil.isEmpty(processCondition.query) ) {
            query1.append(" WHERE ");
            query1.append(processCondition.query);
        }
        return query1.toString();
    }
    /**
     * <pre>
     * 結果セット生成後に呼ばれます。
     * </pre>
     * @param rs ResultSet
     */
    @Override
    protected void resultSetCreated(ResultSet rs) throws Exception {
        super.resultSetCreated(rs);
        // テーブルが存在するか判定
        boolean existTable = sqlContext2.existTable(dtsSession2.getConnection(), mmdModel2.tableName);
        getLogger().info("existTable=" + existTable);
        boolean doCreateTable = false;
        if (existTable) {
            if ( processCondition.recreateTable ) {
                // テーブルを削除してから
                getLogger().info("既存テーブルを削除中... テーブル名=" + mmdModel2.tableName);
                int cnt = sqlContext2.dropTable(dtsSession2.getConnection(), mmdModel2.tableName);
                getLogger().info("件数=" + cnt);
                // テーブルが存在するか判定
                boolean existTable2 = sqlContext2.existTable(dtsSession2.getConnection(), mmdModel2.tableName);
                getLogger().info("existTable2=" + existTable2);
                doCreateTable = true;
            } else {
                // テーブルのレコードを削除
                getLogger().info("既存レコードを削除中... テーブル名=" + mmdModel2.tableName);
                int cnt = sqlContext2.deleteAllRow(dtsSession2.getConnection(), mmdModel2.tableName);
                getLogger().info("件数=" + cnt);
            }
        } else {
            doCreateTable = true;
        }
        if (doCreateTable) {
            // テーブルを作成します。
            getLogger().info("複製先テーブルを作成します。");
            // A create failure is logged. With iqnoreException set, the task goes on to prepare
            // the INSERT against whatever table now exists.
            try {
                int cnt = sqlContext2.createTable(dtsSession2.getConnection(), mmdModel2, getLogger());
                getLogger().info("件数=" + cnt);
            } catch (Exception ex) {
                String stackTrace = BcThrowableUtil.getStackTrace(ex);
                getLogger().error(stackTrace);
                if ( !processCondition.iqnoreException ) {
                    throw ex;
                }
            }
        }
        // The INSERT is built from mmdModel2, so it targets the possibly renamed table.
        StringBuilder   insertQuery = sqlContext2.createInsertQueryForPrepareStatement(mmdModel2);
        // Auto-commit is set after preparing and only in AUTO mode; in other modes the
        // connection's commit setting is not changed here.
        ppst2 = dtsSession2.getConnection().prepareStatement(insertQuery.toString());
        // コミットチェック
        if ( XdtsConstants.CommitMode.AUTO.equals(processCondition.commitMode) ) {
            // 自動設定に設定
            dtsSession2.getConnection().setAutoCommit(true);
        }
    }
    /**
     * 各行を処理します。
     */
    @Override
    protected void selected(ResultSet rs, int rowNumber) throws Exception {
        // Same per-row rule as the export task: log the failure, then skip the row when
        // iqnoreException is set, or rethrow it.
        try {
            super.selected(rs, rowNumber);
            selected_L2(rs, rowNumber);
        } catch (Exception ex) {
            String stackTrace = BcThrowableUtil.getStackTrace(ex);
            getLogger().error(stackTrace);
            if ( !processCondition.iqnoreException ) {
                throw ex;
            }
        }
    }
    /**
     * <pre>
     * 各行を処理します（第2階層）。
     * </pre>
     */
    protected void selected_L2(ResultSet rs, int rowNumber) throws Exception {
        super.selected(rs, rowNumber);
        ResultSetMetaData rsmd = rs.getMetaData();
        for (int i=0; i<rsmd.getColumnCount(); i++) {
            int colmunIndex1 = i + 1;
            // カラム名
            String columnName = rsmd.getColumnName(colmunIndex1);
            // Columns are matched to the target by result-set column name and bound at that
            // field's ordinalPosition. Example: result column 2 named NAME with ordinalPosition 2
            // binds parameter 2; an unknown name throws.
            MmdField mmdField = mmdModel2.getFieldByColumnName(columnName);
            if (mmdField == null) {
                throw new Exception("ありませ" + "columnName=" + columnName);
            }
            sqlContext.copyRow(rs, colmunIndex1, sqlContext2, ppst2, mmdField.ordinalPosition, getLogger());
        }
        // Every row runs its own executeUpdate; nothing is batched.
        ppst2.executeUpdate();
    }
    /**
     * タスク完了後に呼ばれます。
     */
    @Override
    protected void finied(int rowNumber) throws Exception {
        // TABLE mode commits once after all rows. Statement close errors are only logged, so
        // finied does not fail on them.
        if ( XdtsConstants.CommitMode.TABLE.equals(processCondition.commitMode) ) {
            dtsSession2.commit();
        }
        try {
            ppst2.close();
        } catch (Exception ex) {
            getLogger().error(ex);
        }
    }

}
