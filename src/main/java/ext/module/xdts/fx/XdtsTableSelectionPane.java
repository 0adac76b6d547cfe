/*
 * Lets the user tick which schema objects to use, in a two-column table of name and a Boolean
 * select flag. setSchemaObjectList must run first. It stores the caller's list in a new
 * XdtsTableSelectionTableModel, which reads and writes the objects directly, and builds the table
 * view over it. The select-all and release-all buttons set every object's enabled flag at once and
 * then refresh the view.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsSchemaObject;

import java.util.List;

import javax.swing.SwingConstants;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;

/**
 * 選択対象になるテーブルを選択するためのペイン
 */
class XdtsTableSelectionPane
    extends FxDecoratePane {
  //--- フィールド ---

  /** テーブル選択テーブルモデル */
  XdtsTableSelectionTableModel tableSelectionTableModel;

  /** テーブルビュー */
  FxTableView tableView;

  // [南]
  /** すべて選択ボタン */
  Button selectAllBbutton = createButton(BcWords.getInstance().selectAll);
  /** すべて解除ボタン */
  Button releaseAllButton = createButton(BcWords.getInstance().releaseAll);

  //=====================================================
  // メソッド
  //=====================================================

  /**
   * コンストラクタ
   */
  public XdtsTableSelectionPane()
      throws Exception {
    // すべて選択ボタン/すべて解除ボタン
    FxUtil.setPrefSize(releaseAllButton);
  }

  //=====================================================
  /**
   * XdtsSchemaObjectのリストをセットする。
   */
  public void setSchemaObjectList(List<XdtsSchemaObject> schemaObjectList)
      throws Exception {
    tableSelectionTableModel = new XdtsTableSelectionTableModel();
    // The list is kept by reference, so flags changed here or through the table land on the
    // caller's objects.
    tableSelectionTableModel.tableContextList = schemaObjectList;
    FxTableRowList tableRowList = new FxTableRowList(tableSelectionTableModel);
    // Column definitions are made fresh on each call, and their order must match the model's
    // column indexes: 0 for name1 and 1 for enabled.
    BcTableColumnModel tableColumnModel = createTableColumnModel();
    // A new view replaces any earlier one on each call.
    tableView = new InnerTableView();
    tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
    FxTableUtil.createColumn(tableColumnModel, tableView, null);
    tableView.setItems(tableRowList);
    // Editing is turned on for the view, but only the select column is marked editable.
    tableView.setEditable(true);
    setCenter(tableView);
  }

  //=====================================================
  /**
   * TableColumnのリスト
   */
  protected BcTableColumnModel createTableColumnModel()
      throws Exception {
    BcTableColumnModel tableColumnModel = new BcTableColumnModel();
    BcTableColumn tableColumn;
    MmdField mmdField;

    // テーブル名 
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.displayName = BcWords.getInstance().tableName;
    mmdField.javaClassType = String.class;
    mmdField.columnCount = 28;
    tableColumn.setMmdField(mmdField);
    tableColumn.isEditable = false;
    tableColumnModel.addColumn(tableColumn);

    // 選択要否
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.displayName = BcWords.getInstance().select;
    mmdField.javaClassType = Boolean.class;
    mmdField.columnCount = 6;
    // Centers the check value; the alignment constant comes from Swing.
    mmdField.horizonalAlignment = SwingConstants.CENTER;
    tableColumn.setMmdField(mmdField);
    tableColumn.isEditable = true;
    tableColumnModel.addColumn(tableColumn);
    return tableColumnModel;
  }

  //=====================================================
  /**
   * アクションイベントを処理する。 
   */
  @Override
  public void actionPerformed(ActionEvent ev)
      throws Exception {
    super.actionPerformed(ev);
    if (ev.getSource() == this.selectAllBbutton) {
      // Both buttons go through setEenabledAll, with true for select all and false for release
      // all.
      setEenabledAll(true /* enabled */);
    } else if (ev.getSource() == this.releaseAllButton) {
      setEenabledAll(false /* enabled */);
    }
  }

  //=====================================================
  /**
   * すべてのテーブルの有効属性をセットする。
   */
  protected void setEenabledAll(boolean enabled)
      throws Exception {
    // Flags are set on the objects themselves, not through setValueAt, so the view is not told of
    // the change.
    for (int i = 0; i < tableSelectionTableModel.tableContextList.size(); i++) {
      XdtsSchemaObject tableContext = tableSelectionTableModel.tableContextList.get(i);
      tableContext.enabled = enabled;
    }
    // Refresh makes the view re-read every cell so the new flags show; without it the old ticks
    // would stay visible.
    tableView.refresh();
  }

  //=====================================================
  /**
   * カスタムテーブルビュー
   */
  class InnerTableView<S>
      extends FxTableView<S> {
    /** コンストラクタ */
    public InnerTableView()
        throws Exception {
    }
  }

}
