/*
 * Adapts a list of schema objects to a Swing table model with two columns: the object's name1 and
 * its enabled flag. tableContextList must be set before any row count or cell is requested,
 * because the methods read it without a check.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.module.xdts.model.XdtsSchemaObject;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * テーブル選択テーブルモデル。
 */
public class XdtsTableSelectionTableModel
    extends AbstractTableModel {
  //--- フィールド ---
  /** シリアルバージョンID */
  private static final long serialVersionUID = 8769010313629641554L;

  /** コンテキストリスト */
  public List<XdtsSchemaObject> tableContextList;

  //=====================================================
  /**
   * コンストラクタ
   */
  public XdtsTableSelectionTableModel()
      throws Exception {
  }

  //=====================================================
  /**
   * カラム数を取得する。
   */
  @Override
  public int getColumnCount() {
    return 2;
  }

  //=====================================================
  /**
   * カラムクラスを取得する。
   */
  @Override
  public Class<?> getColumnClass(int columnId) {
    // Every column reports Object as its class, including the Boolean enabled column.
    return Object.class;
  }

  //=====================================================
  /**
   * 行数を取得する。
   */
  @Override
  public int getRowCount() {
    // The row count is the live list size, so changes to the list show on the next call.
    return tableContextList.size();
  }

  //=====================================================
  /**
   * 指定した位置の値を取得する。
   */
  @Override
  public Object getValueAt(int rowId, int columnId) {
    XdtsSchemaObject tableContext = tableContextList.get(rowId);
    Object value = null;
    // The loop body runs exactly once, and column indexes other than 0 and 1 return null.
    do {
      switch (columnId) {
      case 0:
        value = tableContext.name1;
        break;
      case 1:
        value = tableContext.enabled;
        break;
      }
    } while (false);
    return value;
  }

  //=====================================================
  /**
   * 指定した位置に値を設定する。
   */
  @Override
  public void setValueAt(Object value, int rowId, int columnId) {
    // Every write is logged at debug level with its row, column and value.
    BcLogUtil.debug(
        new StringBuilder().append("XdtsTableSelectionTableModel#setValueAt:").append("rowId=").append(rowId)
        .append(" columnId=").append(columnId).append(" value=").append(value).toString());
    XdtsSchemaObject tableContext = tableContextList.get(rowId);
    do {
      switch (columnId) {
      case 0:
        tableContext.name1 = (String) value;
        break;
      case 1:
        // The value must be a Boolean, or the cast fails; column indexes other than 0 and 1 are
        // ignored.
        tableContext.enabled = (Boolean) value;
        break;
      }
    } while (false);
  }

}
