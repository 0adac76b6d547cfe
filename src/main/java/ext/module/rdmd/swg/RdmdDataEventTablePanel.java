/*
 * Builds a read-only three-column table of data events: a timestamp, a category and a message
 * text. init creates the column model first, because both the table model and the view are built
 * from it, and then places the view in a scroll pane. addData adds a row and puts its id at the
 * front of the model's indexer, and clear empties the model while holding its lock.
 */
package ext.module.rdmd.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;
import ext.module.rdmd.common.RdmdWords;

import java.awt.BorderLayout;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * データイベントが表示されるテーブルを構築します。
 */
public class RdmdDataEventTablePanel extends JPanel
{
    private static final long serialVersionUID = 2816739653578282856L;
    protected BcTableColumnModel tableColumnumnModel;
    protected BcTableModel tableModel;
    protected BcTableContext tableContext;
    protected SwgTableView tableView;
    protected JScrollPane tableViewScrollPane = new JScrollPane();
    
    /**
     * インスタンスを構築します。
     */
    public RdmdDataEventTablePanel() throws Exception
    {
        init();
    }
    
    /**
     * 初期化処理を実行します。
     */
    protected void init() throws Exception
    {
        tableColumnumnModel = new BcTableColumnModel();
        // Columns must exist before BcTableModel is constructed from the column model.
        this.createTableColumn();
        
        tableModel = new BcTableModel(tableColumnumnModel);
        tableContext = new BcTableContext();
        
        tableView = new SwgTableView(tableModel, tableColumnumnModel);
        tableViewScrollPane.getViewport().add(tableView);
        
        this.setLayout(new BorderLayout());
        this.add(tableViewScrollPane, BorderLayout.CENTER);
    }
    
    /**
     * カラムを生成します。
     */
    protected void createTableColumn()
    {
        BcTableColumn tableColumn = null;
        MmdField mmdField = null;
        // 日時
        tableColumn = new BcTableColumn(tableColumnumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = Timestamp.class;
        mmdField.columnCount = 19;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("日時");
        tableColumn.isEditable = false;
        tableColumnumnModel.addColumn(tableColumn);
        // 区分
        tableColumn = new BcTableColumn(tableColumnumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 4;
        // Only the category column sets a horizontal alignment.
        mmdField.horizonalAlignment = 0;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("区分");
        tableColumn.isEditable = false;
        tableColumnumnModel.addColumn(tableColumn);
        // 電文
        tableColumn = new BcTableColumn(tableColumnumnModel.getColumnCount());
        mmdField = new MmdField();
        mmdField.javaClassType = String.class;
        mmdField.columnCount = 60;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue(RdmdWords.getInstance().電文);
        tableColumn.isEditable = false;
        tableColumnumnModel.addColumn(tableColumn);
    }
    
    /**
     * テーブルをクリアします。
     */
    public void clear() throws Exception
    {
        // Holding the model's monitor keeps other code synchronized on tableModel from changing
        // rows during the clear.
        synchronized (tableModel) {
            int rowCount = tableModel.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                // Rows are removed from the last index down so the remaining indices stay valid;
                // with three rows it removes 2, then 1, then 0.
                tableModel.removeRow(rowCount - i - 1);
            }
        }
    }
    
    /**
     * データを追加します。
     * @return 行Id
     */
    public int addData(String timeStamp, String className, String value)
    {
        ArrayList<Object> valueList = new ArrayList<Object>();
        // Values must be added in column order: timestamp, category, message.
        valueList.add(timeStamp);
        valueList.add(className);
        valueList.add(value);
        int rowId = tableModel.addRow(valueList);
        // Inserting at position 0 rather than appending puts the newest row id ahead of all
        // earlier ones in the indexer.
        tableModel.getIndexer().insertIndex(0, rowId);
        return rowId;
    }
}
