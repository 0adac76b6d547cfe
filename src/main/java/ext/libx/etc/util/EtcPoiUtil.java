/*
 * Builds table column definitions for CSV output. Each column name becomes an MmdField typed as
 * String, wrapped in a BcTableColumn, and appended to a BcTableColumnModel. Its model index is the
 * column count taken just before adding. The list and varargs overloads add names in order, so in
 * an empty model the first name gets index 0, the next 1, and so on.
 */
package ext.libx.etc.util;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;

import java.util.Arrays;
import java.util.List;

//------------------------------------------------------------------------------
// Apache POI is Java API To Access Microsoft Format Files.
//------------------------------------------------------------------------------

public final class EtcPoiUtil
{

    //==========================================================================
    // private constructor
    //==========================================================================

    private EtcPoiUtil()
    {
        // no usage
    }

    //--------------------------------------------------------------------------
    // function
    //--------------------------------------------------------------------------

    /**
     * MMD field作成(CSV用).
     *
     * @param columnName テーブルカラム名
     * @return MMD field
     */
    public static MmdField createMmdFieldForCSV(CharSequence columnName) throws Exception
    {
        MmdField mmdField = new MmdField();
        // Every CSV column is typed as String, whatever data it will hold.
        mmdField.javaClassType = String.class;
        // The name is turned into a String through BcStringUtil.toString, so any CharSequence such
        // as a StringBuilder can be passed.
        mmdField.columnName = BcStringUtil.toString(columnName);
        return mmdField;
    }

    /**
     * テーブルカラム作成(CSV用).
     *
     * @param columnName テーブルカラム名
     * @return テーブルカラム
     */
    public static BcTableColumn createTableColumnForCSV(CharSequence columnName) throws Exception
    {
        MmdField mmdField = createMmdFieldForCSV(columnName);

        BcTableColumn tableColumn = new BcTableColumn();
        tableColumn.setMmdField(mmdField);
        return tableColumn;
    }

    /**
     * テーブルカラム登録(CSV用).
     *
     * @param tableColumnModel テーブルカラムモデル
     * @param columnName       テーブルカラム名
     * @return テーブルカラム
     */
    public static BcTableColumn addColumnNameForCSV(BcTableColumnModel tableColumnModel, CharSequence columnName)
            throws Exception
    {
        BcTableColumn tableColumn = createTableColumnForCSV(columnName);

        // The index is read before addColumn, so a model that already has 2 columns gives the new
        // one index 2, its position after appending.
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());
        tableColumnModel.addColumn(tableColumn);
        return tableColumn;
    }

    /**
     * テーブルカラム登録(CSV用).
     *
     * @param tableColumnModel テーブルカラムモデル
     * @param columnNameList   テーブルカラム名リスト
     */
    public static void addColumnNameForCSV(
            BcTableColumnModel tableColumnModel,
            List<? extends CharSequence> columnNameList)
            throws Exception
    {
        // Names are added in list order, so ["id", "name"] on an empty model become indices 0 and
        // 1.
        for (int i = 0; i < columnNameList.size(); i++) {
            CharSequence columnName = columnNameList.get(i);
            addColumnNameForCSV(tableColumnModel, columnName);
        }
    }

    /**
     * テーブルカラム登録(CSV用).
     *
     * @param tableColumnModel テーブルカラムモデル
     * @param columnNames      テーブルカラム名配列
     */
    public static void addColumnNameForCSV(
            BcTableColumnModel tableColumnModel,
            CharSequence... columnNames)
            throws Exception
    {
        // The varargs array is wrapped as a fixed-size list view and passed to the list overload.
        List<? extends CharSequence> columnNameList = Arrays.asList(columnNames);
        addColumnNameForCSV(tableColumnModel, columnNameList);
    }

}
