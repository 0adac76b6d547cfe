/*
 * Edits a small grid of column entries, where each row holds a column name, an alias and an
 * integer rank. The constructor wires the add and delete buttons and builds the three-column
 * definition and an empty table model. temp() must run next, because it creates the row list and
 * table view that actionPerformed writes into. Each button press changes tableModel and then hands
 * the view a row list rebuilt from it. The inner table view sets whether delete is enabled and
 * stores the selected row index in nextRowId, which the delete branch reads.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

/**
 * カラム選択ペイン
 */
class XdtsSelectColumnPane
    extends FxDecoratePane {
  //--- フィールド ---

  /** 行追加ボタン */
  FxButton addRowBbutton = new FxButton(BcWords.getInstance().addRow,
      FxImageHelper.createImageView_icon("z_add16.gif"));

  /** 行削除ボタン */
  FxButton deleteRowBbutton = new FxButton(BcWords.getInstance().deleteRow,
      FxImageHelper.createImageView_icon("z_delete16.gif"));

  /** TableColumnModel */
  BcTableColumnModel tableColumnModel;

  /** TableModel */
  BcTableModel tableModel;

  /** テーブルの内容 */
  FxTableRowList tableRowList;

  /** テーブルビュー */
  FxTableView tableView;

  /** 選択された行ID */
  Number nextRowId;

  //=====================================================
  // メソッド
  //=====================================================

  /**
   * コンストラクタ
   */
  public XdtsSelectColumnPane()
      throws Exception {
    // Both buttons share the pane's actionEventHandler, so actionPerformed tells them apart by the
    // event source.
    addRowBbutton.setOnAction(actionEventHandler);
    this.getControlPane().addControl(addRowBbutton);

    deleteRowBbutton.setOnAction(actionEventHandler);
    this.getControlPane().addControl(deleteRowBbutton);

    // The model is built from this column model, so its columns follow the order defined in
    // createTableColumnModel.
    tableColumnModel = createTableColumnModel();
    tableModel = new BcTableModel(tableColumnModel);
  }

  //=====================================================
  /**
   * データを展開する。
   */
  public void temp()
      throws Exception {
    tableRowList = new FxTableRowList(tableModel);
    tableView = new InnerTableView();
    FxTableUtil.createColumn(tableColumnModel, tableView, null);
    // Single selection leaves one row index in nextRowId for delete to use.
    tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
    tableView.setItems(tableRowList);
    tableView.setEditable(true);
    // Delete starts disabled and is enabled only by a mouse row selection in InnerTableView.
    this.deleteRowBbutton.setDisable(true);
    setCenter(tableView);
  }

  //=====================================================
  /**
   * ボタンが押されたイベントを処理する。
   */
  @Override
  public void actionPerformed(ActionEvent ev)
      throws Exception {
    super.actionPerformed(ev);
    if (ev.getSource() == addRowBbutton) {
      // New row values follow the column order: name and alias empty, and rank 0, boxed to Integer
      // to match the rank column's type.
      List<Object> row = new ArrayList<Object>();
      row.add(null);
      row.add(null);
      row.add(0);
      tableModel.addRow(row);
      // After the model changes, the view gets a fresh row list built from tableModel rather than
      // the earlier list.
      tableRowList = new FxTableRowList(tableModel);
      tableView.setItems(tableRowList);
    } else if (ev.getSource() == deleteRowBbutton) {
      // Removes the row at the index last recorded by rowSelected; for example, clicking the third
      // row stores 2.
      tableModel.removeRow(nextRowId.intValue());
      tableRowList = new FxTableRowList(tableModel);
      tableView.setItems(tableRowList);
    }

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

    // カラム名 
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.displayName = BcWords.getInstance().columnName;
    mmdField.javaClassType = String.class;
    mmdField.columnCount = 28;
    tableColumn.setMmdField(mmdField);
    tableColumn.isEditable = true;
    tableColumnModel.addColumn(tableColumn);

    // 別名
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.displayName = "別名";
    mmdField.javaClassType = String.class;
    mmdField.columnCount = 12;
    tableColumn.setMmdField(mmdField);
    tableColumn.isEditable = true;
    tableColumnModel.addColumn(tableColumn);

    // 順位 
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.displayName = "順位";
    mmdField.javaClassType = Integer.class;
    mmdField.columnCount = 4;
    // Only the rank column sets nullable to 0, and new rows give it 0 instead of null.
    mmdField.nullable = 0;
    tableColumn.setMmdField(mmdField);
    tableColumn.isEditable = true;
    tableColumnModel.addColumn(tableColumn);
    return tableColumnModel;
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

    /** 行が選択された */
    @Override
    public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId,
        int nextRowId)
        throws Exception {
      super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
      // Any selection change disables delete, and a mouse selection then turns it back on in
      // rowSelected.
      deleteRowBbutton.setDisable(true);
    }

    /** 行が選択されたとき */
    @Override
    public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev,
        boolean doubleClicked)
        throws Exception {
      super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
      deleteRowBbutton.setDisable(false);
      // Only the first selected position is read, and its row index becomes the outer pane's
      // nextRowId.
      TablePosition tablePosition = tablePositionList.get(0);
      XdtsSelectColumnPane.this.nextRowId = tablePosition.getRow();
    }

  }

}
