/*
 * A set of check boxes, one per row of a table model, laid out in a grid of the given number of
 * columns and labelled by one column of the table (setTableModel). The checked rows are read and
 * set through another column as an enumeration string of EtcEnumStrUtil ("(3),(12)"):
 * getSelectedString2 gives the values of that column for the checked rows, setSelected checks the
 * rows whose value is listed.
 */
package ext.scf4.swg;

import ext.base.table.BcTableModel;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgPanel;
import ext.libx.etc.util.EtcEnumStrUtil;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

public class HswgItemSelectionPanel extends SwgPanel {

	private static final long serialVersionUID = -2283054719380547713L;

	protected int columnCount;

	protected BcTableModel tableModel;

	protected List<SwgCheckBox> checkBoxList = new ArrayList<SwgCheckBox>();

	public HswgItemSelectionPanel(int columnCount) {
		this.columnCount = columnCount;
		setLayout(new GridLayout(0, columnCount, 4, 2));
	}

	/**
	 * 項目の表を設定します(行ごとにチェックボックスを作ります)。
	 * @param tableModel 項目の表
	 * @param displayColumnName 表示する列(MmdField の tableColumnName)
	 */
	public void setTableModel(BcTableModel tableModel, String displayColumnName) throws Exception {
		this.tableModel = tableModel;
		removeAll();
		checkBoxList.clear();
		int columnIndex = tableModel.getTableColumnModel().getIndexByTableColumnName(displayColumnName);
		int modelIndex = columnIndex < 0 ? -1 : tableModel.getTableColumnModel().toModelIndex(columnIndex);
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			Object value = modelIndex < 0 ? null : tableModel.getValueAtModel(row, modelIndex);
			SwgCheckBox checkBox = new SwgCheckBox();
			checkBox.setText(value == null ? "" : value.toString());
			checkBoxList.add(checkBox);
			add(checkBox);
		}
		revalidate();
		repaint();
	}

	protected int toModelIndex(String columnName) {
		int columnIndex = tableModel.getTableColumnModel().getIndexByTableColumnName(columnName);
		if (columnIndex < 0) {
			throw new IllegalArgumentException("column not found: " + columnName);
		}
		return tableModel.getTableColumnModel().toModelIndex(columnIndex);
	}

	/**
	 * チェックされた行の列の値を列挙文字列で返します。
	 */
	public String getSelectedString2(String columnName) throws Exception {
		List<Object> valueList = new ArrayList<Object>();
		if (tableModel != null) {
			int modelIndex = toModelIndex(columnName);
			for (int row = 0; row < checkBoxList.size(); row++) {
				if (checkBoxList.get(row).isSelected()) {
					valueList.add(tableModel.getValueAtModel(row, modelIndex));
				}
			}
		}
		return EtcEnumStrUtil.valueCollectionToEnum(valueList);
	}

	/**
	 * 列の値が列挙文字列にある行をチェックします(他の行は外します)。
	 */
	public void setSelected(String columnName, String enumStr) throws Exception {
		if (tableModel == null) {
			return;
		}
		List<String> valueList = enumStr == null ? new ArrayList<String>() : EtcEnumStrUtil.toValueList(enumStr);
		int modelIndex = toModelIndex(columnName);
		for (int row = 0; row < checkBoxList.size(); row++) {
			Object value = tableModel.getValueAtModel(row, modelIndex);
			checkBoxList.get(row).setSelected(value != null && valueList.contains(value.toString()));
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component compo : getComponents()) {
			compo.setEnabled(enabled);
		}
	}
}
