/*
 * Combo box whose list is one column of a BcTableModel: setTableModel lists the text of the named
 * column (a MmdField table column name such as "edut_license.name") for every row, after a first
 * empty item when nullable. The list position then stands for a table row, so the other columns
 * of the chosen row can be read by name (getSelectedItemAsInt("edut_license.id", -1)) and a row
 * can be chosen by the value of any column (setSelectedItem("edut_license.id", "12")). A typed
 * text in an editable combo, or the empty item, stands for no row. clone makes a new combo over
 * the same table with the same settings.
 */
package ext.lib.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

import javax.swing.table.TableColumn;

@SuppressWarnings("unchecked")
public class SwgComboBox2 extends SwgComboBox implements Cloneable {

	private static final long serialVersionUID = 3389245224914154733L;

	protected BcTableModel tableModel;

	protected String columnName;

	protected boolean nullable;

	protected String nullItem;

	public SwgComboBox2() {
		super();
	}

	/**
	 * 一覧を表の列から作る（nullable の場合は先頭に nullItem を置く）
	 */
	public void setTableModel(BcTableModel tableModel, String columnName, boolean nullable, String nullItem) {
		this.tableModel = tableModel;
		this.columnName = columnName;
		this.nullable = nullable;
		this.nullItem = nullItem;

		int columnId = getColumnId(columnName);
		removeAllItems();
		if (nullable) {
			addItem(nullItem == null ? "" : nullItem);
		}
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object value = tableModel.getValueAt(i, columnId);
			addItem(value == null ? "" : value.toString());
		}
	}

	/**
	 * 列の名称から列の識別子（モデルの列番号）を取得する
	 */
	protected int getColumnId(String tableColumnName) {
		BcTableColumnModel columnModel = tableModel.getTableColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn tableColumn = columnModel.getColumn(i);
			if (tableColumn instanceof BcTableColumn) {
				MmdField mmdField = ((BcTableColumn) tableColumn).getMmdField();
				if (mmdField != null && tableColumnName.equalsIgnoreCase(mmdField.tableColumnName)) {
					return tableColumn.getModelIndex();
				}
			}
		}
		throw new IllegalArgumentException("column '" + tableColumnName + "' does not exist.");
	}

	/**
	 * 選択されている行（無い場合は -1）
	 */
	public int getSelectedRow() {
		int index = getSelectedIndex();
		if (index < 0 || tableModel == null) {
			return -1;
		}
		int row = nullable ? index - 1 : index;
		return row < tableModel.getRowCount() ? row : -1;
	}

	/**
	 * 選択されている行の指定列の値を取得する（行が無い場合は null）
	 */
	public Object getSelectedValue(String tableColumnName) {
		int row = getSelectedRow();
		if (row < 0) {
			return null;
		}
		return tableModel.getValueAt(row, getColumnId(tableColumnName));
	}

	/**
	 * 選択されている行の指定列の値を整数で取得する（行または値が無い場合は defaultValue）
	 */
	public int getSelectedItemAsInt(String tableColumnName, int defaultValue) {
		Object value = getSelectedValue(tableColumnName);
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		String text = value.toString().trim();
		if (text.isEmpty()) {
			return defaultValue;
		}
		return Integer.parseInt(text);
	}

	/**
	 * 指定列の値が一致する行を選択する（無い場合は空の項目、それも無ければ未選択）
	 */
	public void setSelectedItem(String tableColumnName, Object value) {
		int columnId = getColumnId(tableColumnName);
		String text = value == null ? null : value.toString();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object cell = tableModel.getValueAt(i, columnId);
			String cellText = cell == null ? null : cell.toString();
			if (text == null ? cellText == null : text.equals(cellText)) {
				setSelectedIndex(nullable ? i + 1 : i);
				return;
			}
		}
		setSelectedIndex(nullable ? 0 : -1);
	}

	/**
	 * 同じ表と設定で新しいコンボボックスを作る
	 */
	@Override
	public Object clone() {
		SwgComboBox2 comboBox = new SwgComboBox2();
		if (tableModel != null) {
			comboBox.setTableModel(tableModel, columnName, nullable, nullItem);
		} else {
			for (int i = 0; i < getItemCount(); i++) {
				comboBox.addItem(getItemAt(i));
			}
		}
		comboBox.setEditable(isEditable());
		comboBox.setSelectedIndex(getSelectedIndex());
		return comboBox;
	}
}
