/*
 * Helpers for tables with a check column: addBoolean appends a flag to every received row (for a
 * check column added after the server's columns), getSelectedValueList collects the values of one
 * column in the rows whose check column is ticked.
 */
package ext.libx.swg;

import java.util.List;

import javax.swing.JTable;

public final class SwgxTableUtil {

	private SwgxTableUtil() {
	}

	/**
	 * 各行の末尾に値を追加します。
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void addBoolean(List<List> rowList, boolean value) {
		for (List row : rowList) {
			row.add(Boolean.valueOf(value));
		}
	}

	/**
	 * チェック列が true の行の、値の列の値を valueList に追加します(列はビューの位置)。
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void getSelectedValueList(JTable tableView, int checkColumnIndex, int valueColumnIndex, List valueList) {
		for (int row = 0; row < tableView.getRowCount(); row++) {
			if (Boolean.TRUE.equals(tableView.getValueAt(row, checkColumnIndex))) {
				valueList.add(tableView.getValueAt(row, valueColumnIndex));
			}
		}
	}
}
