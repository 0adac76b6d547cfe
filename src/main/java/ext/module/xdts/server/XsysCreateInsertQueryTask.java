/*
 * Exports the rows of a source table as literal INSERT statements in the target session's SQL
 * dialect, written to a Writer. The task runs through the row hooks of XsysTableRowTask. started
 * builds the source model; createQuery builds the select with an optional WHERE; resultSetCreated
 * builds an INSERT template with numbered placeholders; selected fills the template for each row
 * and writes it; finied terminates the output and closes the writer. setCondition must be called
 * before the task starts. The unqualified sqlContext and dtsSession come from the superclass and
 * are the side being read.
 */
package ext.module.xdts.server;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdModel;
import ext.base.util.BcThrowableUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsProcessCondition;

import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

/**
 * INSERTクエリの作成タスク
 */
public class XsysCreateInsertQueryTask extends XsysTableRowTask {
    DtsSession           dtsSession2;
    SqlContext           sqlContext2;
    MmdModel             mmdModel1;
    MmdModel             mmdModel2;
    XdtsProcessCondition processCondition;
    String               tableName1;
    String               tableName2;
    /**
     * This is the INSERT template holding placeholders ?1, ?2 and so on. It is built once per
     * result set and copied for each row.
     */
    StringBuilder        baseQuery;
    /**
     * The task takes over the writer: finied closes it, so the caller must not write to it
     * afterwards.
     */
    Writer               writer;
    /**
     * INSERTクエリの作成タスクを設定します。
     * @param dtsSession2 dtsSession2
     * @param processCondition 処理条件
     */
    public void setCondition(DtsSession dtsSession2, XdtsProcessCondition processCondition, String tableName1,
            String tableName2, Writer writer)
    {
        this.dtsSession2 = dtsSession2;
        this.processCondition = processCondition;
        this.tableName1 = tableName1;
        this.tableName2 = tableName2;
        this.writer = writer;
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
    }
    /**
     * select用のクエリを作成します。
     */
    @Override
    protected String createQuery() throws Exception {
        StringBuilder query1 = new StringBuilder();
        query1.append(sqlContext.createSelectQuery(mmdModel1));
        // The condition text is appended raw after WHERE. Example: a query of "ID > 10" gives
        // "<select> WHERE ID > 10", so the text must not contain WHERE itself.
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
        // The template is built by the target dialect but from the source model, so its table and
        // column names are those of tableName1.
        baseQuery = sqlContext2.createInsertQueryForPrepareStatement(mmdModel1, BcStringUtil.lineSeparator, true);
        getLogger().info("baseQuery=" + baseQuery);
    }
    /**
     * 各行を処理します。
     */
    @Override
    protected void selected(ResultSet rs, int rowNumber) throws Exception {
        // If a row fails, the stack trace is logged. With iqnoreException set, that row is skipped
        // and the export goes on; otherwise the exception stops the task.
        try {
            super.selected(rs, rowNumber);
            createInsertQuery(rs);
        } catch (Exception ex) {
            String stackTrace = BcThrowableUtil.getStackTrace(ex);
            getLogger().error(stackTrace);
            if ( !processCondition.iqnoreException ) {
                throw ex;
            }
        }
    }
    /**
     * タスク完了後に呼ばれます。
     */
    @Override
    protected void finied(int rowNumber) throws Exception {
        super.finied(rowNumber);
        // After the last row, a lone ';' and a line separator are written, then the writer is
        // closed.
        writer.write(';');
        writer.write(BcStringUtil.lineSeparator);
        writer.close();
    }
    /**
     * insertクエリを作成します。
     */
    public void createInsertQuery(ResultSet rs) throws Exception {
        ResultSetMetaData rsmd1 = rs.getMetaData();
        // Work on a copy so baseQuery keeps its placeholders for the next row.
        StringBuilder insertQuery = new StringBuilder(baseQuery);
        // From the last column down, so ?10 is filled before ?1 could match its start.
        for (int i=rsmd1.getColumnCount()-1; i>=0; i--) {
            // JDBC column indexes start at 1, so loop index 0 fills placeholder ?1.
            int   colmunIndex = i + 1;
            insertQuery = createInsertQueryL2(rs, colmunIndex, insertQuery);
        }
        getLogger().debug("insertQuery=" + insertQuery);
        writer.write(insertQuery.toString());
        writer.write(';');
        writer.write(BcStringUtil.lineSeparator);
    }
    /**
     * insertクエリを作成します（第2階層）。
     */
    protected StringBuilder createInsertQueryL2(ResultSet rs, int colmunIndex, StringBuilder insertQuery) throws Exception {
        ResultSetMetaData rsmd1 = rs.getMetaData();
        int     sqlType1 = rsmd1.getColumnType(colmunIndex);
        // Column 3 replaces the text "?3" in the template.
        String  target = "?" + colmunIndex;
        // BLOB, LONGVARBINARY and LONGVARCHAR columns throw, so selected's iqnoreException rule
        // decides whether that row is skipped or the task stops.
        switch (sqlType1) {
        case  Types.BLOB:
        case  Types.LONGVARBINARY:
        case  Types.LONGVARCHAR: {
            // 未対応
            String  msg = "Not supported type '" + SqlConstants.SqlType.getById(sqlType1) + "'.";
            throw new Exception(msg);
        }
        default: {
            Object value = rs.getObject(colmunIndex);
            if (value==null) {
                // SQL NULL becomes the literal null; any other value is rendered as a literal by
                // the target context's toSet.
                insertQuery = BcStringUtil.replace(insertQuery, target, "null");
            } else {
                insertQuery = BcStringUtil.replace(insertQuery, target, sqlContext2.toSet(value));
            }
        }}
        return insertQuery;
    }

}
