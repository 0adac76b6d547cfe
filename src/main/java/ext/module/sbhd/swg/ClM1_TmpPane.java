/*
 * Builds a fixed-layout table panel that lists discharge and transfer quantities by destination,
 * and preloads it with sample rows and sample values in the parent report panel's fields. The
 * constructor works in a set order: it defines six columns, builds the model on those columns,
 * appends ten numbered blank rows, then writes the sample rows into those rows. One shared
 * renderer draws the two quantity columns through a number field and colors every other cell by
 * whether it is editable. The button setters and dataStore rebuild the controls and view on
 * demand, and the button flags decide whether a button's state tracks the row count.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 排出量・移動量の一覧テーブルパネル（サンプルデータ付き）.
 */
class ClM1_TmpPane extends SwgPanel {

  // 親パネル.
  SbhdPrtrReportPanel pa;

  // 絞り込み条件.
  SwgPanel northPanel;

  // テーブルモデル.
  BcTableModel tableModel;

  // テーブルカラムモデル.
  BcTableColumnModel tableColumnModel;

  /**
   * Table context, created in the constructor and replaced with a fresh one by dataStore.
   */
  BcTableContext tblSupplement;

  // テーブルビュー.
  TableView2 tableView;

  // テーブルビューのスクロールペイン.
  JScrollPane tableViewScrollPane;

  // コントロールパネル.
  SwgControlPanel controlPanel = new SwgControlPanel();

  // 追加ボタン.
  JButton addButton = new JButton();

  // 追加ボタンが使用可能か.
  boolean addEnabled;

  // 改訂ボタン.
  JButton amendmentButton = new JButton();

  // 改訂ボタンが使用可能か.
  boolean amendmentEnabled;

  // 削除ボタン.
  JButton removeButton = new JButton();

  // 削除ボタンが使用可能か.
  boolean removeEnabled;

  // ＲＭＩリクエスト.
  RmiRequest rmiReq = new RmiRequest();

  /**
   *
   * @param pa SbhdPrtrReportPanel
   */
  public ClM1_TmpPane(SbhdPrtrReportPanel pa) throws Exception {
    // Order matters here: the columns must exist before the model is built on them, and
    // createDemoData writes rows 0–9, so it needs the ten rows from createRow(10) first.
    this.pa = pa;

    // レイアウト.
    this.setLayout(new BorderLayout());

    // コントロールパネルの設定.
    this.add(controlPanel, "South");

    // 上部の設定.
    northPanel = new SwgPanel();
    // The condition panel is only built here; setTermControl is what attaches it to the layout.
    northPanel.setBorderTitle(
        BcWords.getInstance().extractionCondition);

    // テーブルカラムモデルを生成.
    this.tableColumnModel = new BcTableColumnModel();

    // 補助情報.
    tblSupplement = new BcTableContext();

    // createRow later takes its cell count from this column model, so the columns must be added
    // before any row.
    createTableColumn();

    // テーブルモデルを生成.
    this.tableModel = new BcTableModel(this.tableColumnModel);

    // 初回は１０行作っておく.
    createRow(10);

    // デモデータの作成.
    createDemoData();

    // テーブルビューを生成.
    this.tableView = new TableView2(this.tableModel, this.tableColumnModel);
    // The scroll pane is kept in a field so that dataStore can remove it before adding a
    // replacement.
    this.tableViewScrollPane = new JScrollPane(this.tableView);
    this.add(tableViewScrollPane, "Center");
  }

  /**
   * 絞り込み条件の設定.
   */
  protected void setTermControl() throws Exception {

    // 上部の設定.
    northPanel.setPreferredSize(new Dimension(10, 44));
    // Under BorderLayout the North component fills the panel's width, so only the preferred height
    // of 44 has an effect.
    super.add(northPanel, "North");

  }

  /**
   * 追加ボタンの設定.
   */
  protected void setAddButton(boolean enabled) {
    // Each call appends the button to the control panel and registers another listener, so calling
    // it twice would run the action twice per click.
    addButton.setText(BcWords.getInstance().add);
    addEnabled = enabled;
    addButton.setEnabled(enabled);
    controlPanel.add(addButton, -1);
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        try {
          // Exceptions from addButtonAction are caught and logged, as for the amendment button.
          addButtonAction();
        } catch (Exception e) {
          BcLogUtil.debug(e);
        }
      }
    });
  }

  /**
   * 追加ボタンの処理.
    */
  protected void addButtonAction() throws Exception {

  }

  /**
   * 改訂ボタンの設定.
   */
  protected void setAmendmentButton(boolean enabled) {
    amendmentButton.setText(
        BcWords.getInstance().amendment);
    amendmentEnabled = enabled;
    amendmentButton.setEnabled(enabled);
    // If the amendment button is disabled here, dataStore never re-enables it, because
    // amendmentEnabled stays false.
    controlPanel.add(amendmentButton, -1);
    amendmentButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        try {
          amendmentButtonAction();
        } catch (Exception ex) {
          // A failure in the amendment action is only logged, so the user sees no message.
          BcLogUtil.debug(ex);
        }
      }
    });
  }

  /**
   * 改訂ボタンの処理.
   */
  protected void amendmentButtonAction() throws Exception {

  }

  /**
   * 削除ボタンの設定.
   */
  protected void setRemoveButton(boolean enabled) {
    removeButton.setText("削除");
    removeEnabled = enabled;
    removeButton.setEnabled(enabled);
    controlPanel.add(removeButton, -1);
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        try {
          removeButtonAction();
        } catch (Exception ex) {
          BcLogUtil.debug(ex);
        }
      }
    });
  }

  /**
   * 削除ボタンの処理.
  */
  protected void removeButtonAction() throws Exception {
  }


	protected void dataStore() {
	}


/**
 * Replaces the model, column model and context with new empty objects, then rebuilds the view on
 * them inside a new scroll pane.
 */
protected void dataStore(RmiRequest rmiReq) {
    // テーブルモデルの生成.
    tableModel = new BcTableModel();
    tableColumnModel = new BcTableColumnModel();
    tblSupplement = new BcTableContext();

    try {
        // Calls sync on the parent's mon before the view is rebuilt; if it throws, every later
        // step is skipped and the exception is only logged.
        pa.mon.sync();

      // 改訂ボタンの変更.
      if (amendmentEnabled) {
        // The button follows the row count only when it was enabled at setup; with zero rows it is
        // disabled.
        amendmentButton.setEnabled(
            tableModel.getRowCount() > 0);
      }

      // 削除ボタンの変更.
      if (removeEnabled) {
        removeButton.setEnabled(
            tableModel.getRowCount() > 0);
      }

      // テーブルビューの更新.
      tableView = new TableView2(
          tableModel, tableColumnModel);

      // テーブルビューのスクロールペインの更新.
      if (tableViewScrollPane != null) {
        // Without this removal the old scroll pane would stay a child of the panel alongside the
        // new one.
        super.remove(tableViewScrollPane);
      }
      tableViewScrollPane = new JScrollPane(tableView);

      // パネルへ追加.
      super.add(tableViewScrollPane, "Center");
      // Re-lays out the panel so that the swapped scroll pane is shown.
      super.validate();

    } catch (Exception ex) {
      BcLogUtil.debug(ex);
    }
  }

  /**
   * テーブルカラムの作成.
   */
  protected void createTableColumn() {
    // Each column's model index is the column count at the time it is added, so the indices run
    // 0–5 in this order; the renderer relies on weight being 2 and ratio being 3.
    TableColumn tableColumn = null;

    // No.
    tableColumn = new TableColumn(tableColumnModel.getColumnCount());
    tableColumn.setHeaderValue("No.");
    // The No. column is pinned to 32 pixels because its minimum, maximum and preferred widths are
    // equal.
    tableColumn.setMinWidth(32);
    tableColumn.setMaxWidth(32);
    tableColumn.setPreferredWidth(32);
    tableColumnModel.addColumn(tableColumn);

    // 移動先・排出先の区分
    tableColumn = new TableColumn(tableColumnModel.getColumnCount());
    tableColumn.setHeaderValue("移動先・排出先の区分");
    tableColumn.setPreferredWidth(280);
    tableColumnModel.addColumn(tableColumn);

    // 重量(Kg/年)
    tableColumn = new TableColumn(tableColumnModel.getColumnCount());
    tableColumn.setHeaderValue("重量(Kg/年)");
    tableColumn.setPreferredWidth(80);
    tableColumnModel.addColumn(tableColumn);

    // 割合(%)
    tableColumn = new TableColumn(tableColumnModel.getColumnCount());
    tableColumn.setHeaderValue("割合(%)");
    tableColumn.setPreferredWidth(80);
    tableColumnModel.addColumn(tableColumn);

    // 算定方法
    tableColumn = new TableColumn(tableColumnModel.getColumnCount());
    tableColumn.setHeaderValue("算定方法");
    tableColumn.setPreferredWidth(160);
    tableColumnModel.addColumn(tableColumn);

    // 備考
    tableColumn = new TableColumn(tableColumnModel.getColumnCount());
    tableColumn.setHeaderValue("備考");
    tableColumn.setPreferredWidth(240);
    tableColumnModel.addColumn(tableColumn);

  }

  /**
   * 空行の追加.
   */
  protected void createRow(int rowCount) {
    // 行の作成.
    for (int i = 0; i < rowCount; i++) {
      // Each row is the row number, an Integer -1 in column 1, then empty strings for the
      // remaining columns; with six columns that is 1 + 1 + 4 cells.
      Vector vec = new Vector();

      // The number is taken from the row count before the add, so on an empty model ten calls
      // number the rows 1 to 10, and later calls continue from the last row.
      vec.add(new Integer(tableModel.getRowCount() + 1));
      vec.add(new Integer(-1));
      // Two fewer than the column count, because the first two cells were already added.
      for (int j = 0; j < tableColumnModel.getColumnCount() - 2; j++) {
        vec.add("");
      }
      tableModel.addRow(vec);
    }
  }

  /**
   * テーブルビュー.
   */
  public class TableView2 extends SwgTableView {

    // テーブルセルレンダラー.
    TableCellRenderer2 tableCellRenderer;

    /**
     * インスタンス生成.
     * @param tableModel BcTableModel
     * @param columnModel BcTableColumnModel
     */
    public TableView2(BcTableModel tableModel,
                      BcTableColumnModel columnModel) throws Exception {
      // The renderer is created after the super constructor, so it is ready before getCellRenderer
      // is called.
      super(tableModel, columnModel);

      // レンダラーの生成.
      tableCellRenderer = new TableCellRenderer2();
    }

    /**
     * セルレンダラーの取得.
     * @param row 行
     * @param column 列
     * @return TableCellRenderer テーブルセルレンダラー
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
      // The same renderer is returned for every cell, which replaces any renderer set per column.
      return tableCellRenderer;
    }
  }

  /**
   * テーブルセルレンダラー.
   */
  public class TableCellRenderer2
      extends DefaultTableCellRenderer {

    // 数字属性フィールド.
    SwgNumberField decimalField = new SwgNumberField( -1, 2, false, "0");

    /**
     * インスタンス生成.
     */
    public TableCellRenderer2() throws Exception {
    }

    /**
     * セル描画コンポーネントの取得.
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int 行
     * @param column int 列
     * @return Component コンポーネント
     */
    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

      // Columns 2 and 3 are drawn by one reused number field; value must not be null, and rows
      // from createRow hold "" there.
      switch (column) {
        case 2:
        case 3:
          // On these columns the selection and focus flags are ignored, so selected rows get no
          // highlight in them.
          decimalField.setText(value.toString());
          return decimalField;
        default:
          // Editable cells get a white background and read-only cells a light gray one; the text
          // is dark gray in both cases.
          if (table.isCellEditable(row, column)) {
            super.setBackground(Color.white);
            super.setForeground(Color.darkGray);
          }
          else {
            super.setBackground(Color.lightGray);
            super.setForeground(Color.darkGray);
          }

          // The colors are set before the super call so that the returned component uses them.
          return super.getTableCellRendererComponent(table, value, isSelected,
              hasFocus, row, column);
      }
    }

  }

  /**
   * サンプルデータ
   */
  protected void createDemoData() {

	    // デモデータ
	    pa.materialIdField.setText("00000001");
	    // Writes to the parent's fields, so the parent must have built them before this panel is
	    // constructed.
	    pa.casNoField.setText("108-88-3");
	    pa.nameField.setText("トルエン");
	    pa.useField.setText("自動車用、その他");
	    pa.noteField.setText("サンプルデータ");

    // Starts at -1 and increments before each write, so the first entry goes to row 0; the ten
    // entries fill rows 0–9, exactly the rows that createRow(10) made.
    int row = -1;
    row++;
    tableModel.setValueAt("大気への排出量", row, 1);
    // Quantities are stored as the strings "0.00", and the number-field renderer draws them.
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);

    row++;
    tableModel.setValueAt("公共用水域への排出量", row, 1);
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);

    row++;
    tableModel.setValueAt("土壌への排出量", row, 1);
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);

    row++;
    tableModel.setValueAt("敷地内での廃棄物埋立（安定型）への排出量", row, 1);
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);

    row++;
    tableModel.setValueAt("敷地内での廃棄物埋立（管理型）への排出量", row, 1);
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);

    row++;
    tableModel.setValueAt("敷地内での廃棄物埋立（遮断型）への排出量", row, 1);
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);

    row++;
    tableModel.setValueAt("廃棄物に含まれての移動量", row, 1);
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);

    row++;
    tableModel.setValueAt("公共下水道への移動量", row, 1);
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);

    row++;
    tableModel.setValueAt("他の事業者の廃水処理施設への移動量", row, 1);
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);

    row++;
    // Row index 9, the last of the ten prebuilt rows; an eleventh entry would need more rows from
    // createRow.
    tableModel.setValueAt("移動先不明な量", row, 1);
    tableModel.setValueAt("0.00", row, 2);
    tableModel.setValueAt("0.00", row, 3);
  }
}
