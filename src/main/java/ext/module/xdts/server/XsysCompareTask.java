/*
 * Compares the schemas behind two database sessions and collects every difference as an error
 * message in one BcResult. setCondition must be called first, because taskProcess reads the
 * condition and both sessions and derives both SQL contexts before any comparison runs. Tables and
 * views are compared independently, by their own flags. Both follow the same path: list names on
 * each side, build name-keyed model maps through XdtsServerUtil, then let temp1 pair models by
 * table name and report the ones found on only one side. Only table pairs go further, to compare1
 * for column presence and optional row counts, and to compare2 for per-column attributes.
 */
package ext.module.xdts.server;

import ext.base.core.BcBooleanUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcPair;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;
import ext.module.xdts.model.XsysCompareCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * データベースの各モデルを比較するタスク
 */
public class XsysCompareTask extends TskAbstractCallable<BcResult> {
    /**
     * Holds the switches read by this task: isTable and isView pick the comparisons, and rowCount
     * adds the record-count check in compare1.
     */
    public XsysCompareCondition compareCondition;
    DtsSession dtsSession1;
    /**
     * The SQL contexts are assigned only in taskProcess, so compareTable, compareView and compare1
     * must run after it has started.
     */
    SqlContext sqlContext1;
    DtsSession dtsSession2;
    SqlContext sqlContext2;

    /**
     * 比較対象アイテム
     */
    public enum Item {
        /**
         * subName is spliced into temp1's missing-object messages, so a table absent from DB2
         * reads "DB2に存在しないTABLE：" followed by its name.
         */
        TABLE("TABLE"),
        VIEW("VIEW");
        public final String subName;
        Item(String subName) {
            this.subName = subName;
        }
    }
    /**
     * <pre>
     * データベースの各モデルを比較するタスクを設定します。
     * </pre>
     * @param compareCondition 比較条件
     * @param dtsSession1 データソース1
     * @param dtsSession2 データソース2
     */
    public void setCondition(XsysCompareCondition compareCondition, DtsSession dtsSession1, DtsSession dtsSession2) {
        // Only the sessions are stored here; their SQL contexts are fetched later, at the start of
        // taskProcess.
        this.compareCondition = compareCondition;
        this.dtsSession1 = dtsSession1;
        this.dtsSession2 = dtsSession2;
    }
    /**
     * <pre>
     * タスク処理。
     * </pre>
     */
    @Override
    public BcResult taskProcess() throws Exception {
        sqlContext1 = dtsSession1.getSqlContext();
        sqlContext2 = dtsSession2.getSqlContext();
        BcResult result = new BcResult();
        // The two flags are independent: both may run and add to one result, and if neither is set
        // an empty result is returned.
        if ( compareCondition.isTable ) {
            BcResult   result2 = compareTable();
            result.addResult(result2);
        }
        if ( compareCondition.isView ) {
            BcResult   result2 = compareView();
            result.addResult(result2);
        }
        // Every message gathered in result is also logged at info level before the result is
        // returned to the caller.
        for (Object o : result.getErrorList()) {
            this.getLogger().info(o);
        }
        return result;
    }
    /**
     * テーブルを比較します。
     */
    public BcResult compareTable() throws Exception {
        BcResult result = new BcResult();
        // テーブルリスト1
        List<String> tableNameList1 = sqlContext1.getTableNameList(dtsSession1.getConnection());
        getLogger().info("DB1のテーブル数=" + tableNameList1.size());
        // マップを作成
        getLogger().info("DB1のマップを作成中...");
        // temp1 looks up the other map by each model's tableName, so pairing works only if the map
        // keys on both sides match tableName.
        Map<String, MmdModel> mmdMap1 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession1, tableNameList1);
        // テーブルリスト2
        List<String> tableNameList2 = sqlContext2.getTableNameList(dtsSession2.getConnection());
        getLogger().info("DB2のテーブル数=" + tableNameList2.size());
        // マップを作成
        getLogger().info("DB2のマップを作成中...");
        Map<String, MmdModel> mmdMap2 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession2, tableNameList2);
        // テーブルリストで比較
        BcResult result2 = temp1(mmdMap1, mmdMap2, Item.TABLE);
        // Each pair is (DB1 model, DB2 model), and the list is already sorted by table name, so
        // per-table output follows name order.
        List<BcPair> mmdPairList = (List<BcPair>)result2.getUserObject();
        result.addResult(result2);
        // テーブルを比較
        getLogger().info("テーブルを比較中... テーブル数=" + mmdPairList.size());
        for (BcPair pair : mmdPairList) {
            MmdModel xmmd1 = (MmdModel)pair.getKey();
            MmdModel xmmd2 = (MmdModel)pair.getValue();
            // 個々のテーブル
            result2 = compare1(xmmd1, xmmd2, getLogger());
            result.addResult(result2);
        }
        return result;
    }
    /**
     * 各テーブルを比較します。
     */
    public BcResult compare1(MmdModel xmmd1, MmdModel xmmd2, BcLogger logger) throws Exception {
        // Only the DB1 name is logged; temp1 paired the two models by this same name.
        logger.info("テーブル名=" + xmmd1.tableName);
        // 結果
        BcResult result = new BcResult();
        // カラムで比較
        List<BcPair> mmdFieldPairList = new ArrayList<BcPair>();
        // Columns are matched by columnName. A DB1 column found in DB2 becomes a pair for
        // compare2; a missing one is reported using its tableColumnName.
        for (int i=0; i<xmmd1.getFieldCount(); i++) {
            MmdField mmdField1 = xmmd1.getField(i);
            MmdField mmdField2 = xmmd2.getFieldByColumnName(mmdField1.columnName);
            if (mmdField2 != null) {
                mmdFieldPairList.add(new BcPair(mmdField1, mmdField2));
            } else {
                result.addError("DB2に存在しないカラム：" + mmdField1.tableColumnName);
            }
        }
        // This second pass only reports DB2-only columns, because matched columns were already
        // paired above. Example: DB1 has A,B and DB2 has B,C, giving the pair (B,B) plus errors
        // for A missing in DB2 and C missing in DB1.
        for (int i=0; i<xmmd2.getFieldCount(); i++) {
            MmdField mmdField2 = xmmd2.getField(i);
            MmdField mmdField1 = xmmd1.getFieldByColumnName(mmdField2.columnName);
            if (mmdField1 == null) {
                result.addError("DB1に存在しないカラム：" + mmdField2.tableColumnName);
            }
        }
        // 個々のカラムを比較
        for (BcPair pair : mmdFieldPairList) {
            MmdField mmdField1 = (MmdField)pair.getKey();
            MmdField mmdField2 = (MmdField)pair.getValue();
            // 個々のフィールド
            BcResult result2 = compare2(mmdField1, mmdField2, logger);
            result.addResult(result2);
        }
        // データ件数
        if ( compareCondition.rowCount ) {
            long   recordCount1 = sqlContext1.getRecordCount(dtsSession1.getConnection(), xmmd1.tableName);
            long   recordCount2 = sqlContext2.getRecordCount(dtsSession2.getConnection(), xmmd2.tableName);
            if (recordCount1 != recordCount2) {
                result.addError("レコード数が異なる：DB1=" + recordCount1 + " DB2=" + recordCount2);
            }
        }
        return result;
    }
    /**
     * 個々のカラムを比較します。
     */
    public BcResult compare2(MmdField mmdField1, MmdField mmdField2, BcLogger logger) throws Exception {
        BcResult result = new BcResult();
        // データサイズ
        if (mmdField1.dataSize != mmdField2.dataSize) {
            result.addError("データサイズが異なる：" + mmdField1.tableColumnName + " DB1=" + mmdField1.dataSize + " DB2=" + mmdField2.dataSize);
        }
        // データ型
        if (mmdField1.sqlType != mmdField2.sqlType) {
            // The raw sqlType ids are compared; they are turned into SqlType names only for the
            // message text.
            SqlConstants.SqlType sqlType1 = SqlConstants.SqlType.getById(mmdField1.sqlType);
            SqlConstants.SqlType sqlType2 = SqlConstants.SqlType.getById(mmdField2.sqlType);
            result.addError("データ型が異なる：" + mmdField1.tableColumnName + " DB1=" + sqlType1.name() + " DB2=" + sqlType2.name());
        }
        // 小数部桁数
        if (mmdField1.decimalPosition != mmdField2.decimalPosition) {
            result.addError("小数部桁数が異なる：" + mmdField1.tableColumnName + " DB1=" + mmdField1.decimalPosition + " DB2=" + mmdField2.decimalPosition);
        }
        // NULL制約
        if (mmdField1.nullable != mmdField2.nullable) {
            // nullable is compared in its raw form and converted to boolean only for display.
            boolean nullable1= BcBooleanUtil.toBoolean(mmdField1.nullable);
            boolean nullable2= BcBooleanUtil.toBoolean(mmdField2.nullable);
            result.addError("NULL制約が異なる：" + mmdField1.tableColumnName + " DB1=" + nullable1 + " DB2=" + nullable2);
        }
        return result;
    }
    /**
     * ビューを比較します。
     */
    public BcResult compareView() throws Exception {
        // Views are checked only for presence on each side; unlike tables, no column or row-count
        // comparison follows.
        BcResult result = new BcResult();
        // ビューリスト1
        List<String> viewNameList1 = sqlContext1.getViewNameList(dtsSession1.getConnection());
        getLogger().info("DB1のVIEW数=" + viewNameList1.size());
        // マップを作成
        getLogger().info("DB1のマップを作成中...");
        Map<String, MmdModel> mmdMap1 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession1, viewNameList1);
        // ビューリスト2
        List<String> viewNameList2 = sqlContext2.getViewNameList(dtsSession2.getConnection());
        getLogger().info("DB2のVIEW数=" + viewNameList2.size());
        // マップを作成
        getLogger().info("DB2のマップを作成中...");
        Map<String, MmdModel> mmdMap2 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession2, viewNameList2);
        // ビューリストで比較
        BcResult result2 = temp1(mmdMap1, mmdMap2, Item.VIEW);
        List<BcPair> mmdPairList = (List<BcPair>)result2.getUserObject();
        result.addResult(result2);
        return result;
    }
    /**
     * マップを比較
     */
    public BcResult temp1(Map<String, MmdModel> mmdMap1, Map<String, MmdModel> mmdMap2, Item item) throws Exception {
        // The same logic serves tables and views; item only changes the wording of the
        // missing-object messages.
        getLogger().info("比較対象テーブルを抽出中...");
        BcResult result = new BcResult();
        // The three models are used only so rows can be sorted by name: targetTable rows are
        // [name, pair], and the other two hold [name].
        BcTableModel targetTable = new BcTableModel();
        BcTableModel notExistsTable2 = new BcTableModel();
        BcTableModel notExistsTable1 = new BcTableModel();
        // The first walk splits DB1 models into matched pairs and names missing from DB2.
        for (Map.Entry<String, MmdModel> mapEntry : mmdMap1.entrySet()) {
            MmdModel xmmd1 = mapEntry.getValue();
            MmdModel xmmd2 = mmdMap2.get(xmmd1.tableName);
            if (xmmd2 != null) {
                // 比較テーブル
                List<Object> row = new ArrayList<Object>();
                row.add(xmmd1.tableName);
                row.add(new BcPair(xmmd1, xmmd2));
                targetTable.addRow(row);
            } else {
                // DB2に存在しないテーブル
                List<Object> row = new ArrayList<Object>();
                row.add(xmmd1.tableName);
                notExistsTable2.addRow(row);
            }
        }
        // The second walk only collects DB2 names absent from DB1; names present on both sides
        // were handled in the first walk.
        for (Map.Entry<String, MmdModel> mapEntry : mmdMap2.entrySet()) {
            MmdModel xmmd2 = mapEntry.getValue();
            MmdModel xmmd1 = mmdMap1.get(xmmd2.tableName);
            if (xmmd1 == null) {
                // DB1に存在しないテーブル
                List<Object> row = new ArrayList<Object>();
                row.add(xmmd2.tableName);
                notExistsTable1.addRow(row);
            }
        }
        // ソート
        List<BcTableColumn> tableColumnList = createTableColumnModelForSort();
        // Sorting uses the single String column at index 0, the name, so the pairs pulled from
        // column 1 come out in name order.
        BcTableUtil.sort(targetTable, tableColumnList);
        // 結果
        List<BcPair> mmdPairList = new ArrayList<BcPair>();
        for (int i=0; i<targetTable.getRowCount(); i++) {
            BcPair pair = (BcPair)targetTable.getValueAt(i, 1);
            mmdPairList.add(pair);
        }
        // The pair list travels in the user object, and callers cast it back to List<BcPair>.
        result.setUserObject(mmdPairList);
        // Missing-object errors are added in name order: first those missing from DB2, then those
        // missing from DB1.
        BcTableUtil.sort(notExistsTable2, tableColumnList);
        for (int i=0; i<notExistsTable2.getRowCount(); i++) {
            String tableName = (String)notExistsTable2.getValueAt(i, 0);
            result.addError("DB2に存在しない" + item.subName + "：" + tableName);
        }
        BcTableUtil.sort(notExistsTable1, tableColumnList);
        for (int i=0; i<notExistsTable1.getRowCount(); i++) {
            String tableName = (String)notExistsTable1.getValueAt(i, 0);
            result.addError("DB1に存在しない" + item.subName + "：" + tableName);
        }
        return result;
    }
    /**
     * ソート用モデルを作成します。
     */
    public List<BcTableColumn> createTableColumnModelForSort() {
        // Builds one sort column whose model index is 0, the list size before the add, typed as
        // String, so sorting compares the name column as text.
        List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();
        // TABLE_NAME
        BcTableColumn tableColumn = new BcTableColumn();
        MmdField mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setModelIndex(tableColumnList.size());
        tableColumnList.add(tableColumn);
        return tableColumnList;
    }

}
