/*
 * Shows an editable table of URL entries inside a border pane. The constructor wires an
 * XwdlUrlTableModel into an FxTableRowList, builds three columns from a column model (two Calendar
 * columns and one String column) and sets that row list as the table's items. Callers then feed
 * entries through add, which appends to the model's profileList and refreshes the view. The row
 * list is never rebuilt, so new rows appear through the same model the row list was built on.
 */
package ext.module.xwdl.fx;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;

import java.util.Calendar;

import javafx.collections.ObservableList;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

class XwdlParseUrlTablePane extends FxBorderPane {

  /**
   * Shared by the row list and by add; its profileList receives every entry passed to add.
   */
  XwdlUrlTableModel swgTableModel;

  FxTableRowList tableRowList;
  InnerTableView tableView;

  Object selectedValue;

  /**
   * Swgの検索用テーブル.
   * @throws Exception 
   */
  public XwdlParseUrlTablePane() throws Exception {
    swgTableModel = new XwdlUrlTableModel();
    tableRowList = new FxTableRowList(swgTableModel);
    
    // The column model has to be built before FxTableUtil.createColumn, which creates the view's
    // columns from it.
    BcTableColumnModel tableColumnModel = createProfileTableColumnModel();
    
    tableView = new InnerTableView();
    FxTableUtil.createColumn(tableColumnModel, tableView, null);
    
    // observable-list
    tableView.setItems(tableRowList);
    setCenter(tableView);
  }
  
  /**
   * URL要素をテーブルに追加する.
   * @param ele
   * @throws Exception
   */
  public void add(XwdlElemnt ele) throws Exception {
    // Logs the URL before appending, so a null ele fails here with a NullPointerException and the
    // model is left untouched.
    BcLogUtil.debug("add:url=" + ele.url);
    
    swgTableModel.profileList.add(ele);
    // Refresh redraws the visible cells so the entry just appended to profileList shows up.
    tableView.refresh();
  }
  
  /**
   * 検索結果用のテーブルビュー
   *
   * @param <S>
   */
  class InnerTableView<S> extends FxTableView<S> {
    public InnerTableView() throws Exception {
      setEditable(true);
    }

    @Override
    public void rowSelectionChanged(FxTableView table, ObservableList<Integer> observableList, int previousRow, int currentRow) throws Exception {
      super.rowSelectionChanged(this, observableList, previousRow, currentRow);
    }

    @Override
    public void rowSelected(FxTableView table, ObservableList<TablePosition> observableList, MouseEvent event, boolean bSelected) throws Exception {
      super.rowSelected(table, observableList, event, bSelected);
    }
  }
  
  /**
   * 結果表示用のテーブルカラム.
   *
   * @return
   * @throws Exception
   */
  public BcTableColumnModel createProfileTableColumnModel() throws Exception {
    // Columns are added in display order: 登録日時, 完了日時, then URL. Their columnCount values are 12,
    // 12 and 80.
    BcTableColumnModel tableColumnModel = new BcTableColumnModel();
    BcTableColumn tableColumn;

    MmdField field;

    // 登録日時
    tableColumn = new BcTableColumn();
    field = new MmdField();
    {
      field.displayName = "登録日時";
      field.javaClassType = Calendar.class;
      field.columnCount = 12;
    }
    tableColumn.setMmdField(field);
    tableColumnModel.addColumn(tableColumn);

    // 完了日時
    tableColumn = new BcTableColumn();
    field = new MmdField();
    {
      field.displayName = "完了日時";
      field.javaClassType = Calendar.class;
      field.columnCount = 12;
    }
    tableColumn.setMmdField(field);
    tableColumnModel.addColumn(tableColumn);

    // URL
    tableColumn = new BcTableColumn();
    field = new MmdField();
    {
      field.displayName = "URL";
      field.javaClassType = String.class;
      field.columnCount = 80;
    }
    tableColumn.setMmdField(field);
    tableColumnModel.addColumn(tableColumn);

    return tableColumnModel;
  }
}
