/*
 * Applies a display context (which columns are shown, and in which order) to a table view: the
 * columns named in the context are shown or hidden as it says and moved to the places given by
 * their display order; columns the context does not name keep their place after them.
 */
package ext.scf4.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.lib.swg.SwgTableView;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class HswgTableDisplayUtil {

	private HswgTableDisplayUtil() {
	}

	/**
	 * 列の名前(MmdField の tableColumnName、無ければ見出し)
	 */
	public static String getColumnName(TableColumn tableColumn) {
		if (tableColumn instanceof BcTableColumn) {
			MmdField mmdField = ((BcTableColumn) tableColumn).getMmdField();
			if (mmdField != null && mmdField.tableColumnName != null) {
				return mmdField.tableColumnName;
			}
		}
		Object header = tableColumn.getHeaderValue();
		return header == null ? null : header.toString();
	}

	/**
	 * 表示コンテキストを表に適用します。
	 */
	public static void applyDisplayContext(SwgTableView tableView, ScfDisplayContext displayContext) throws Exception {
		TableColumnModel columnModel = tableView.getColumnModel();

		List<ScfColumnContext> columnContextList = new ArrayList<ScfColumnContext>(displayContext.columnContextList);
		Collections.sort(columnContextList, new Comparator<ScfColumnContext>() {
			@Override
			public int compare(ScfColumnContext c1, ScfColumnContext c2) {
				return Integer.compare(c1.viewIndex, c2.viewIndex);
			}
		});

		// 表示の有無(BcTableColumn は隠れた列もモデルに残す)
		List<TableColumn> columns = new ArrayList<TableColumn>();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			columns.add(columnModel.getColumn(i));
		}
		for (TableColumn tableColumn : columns) {
			ScfColumnContext columnContext = displayContext.getColumnContext(getColumnName(tableColumn));
			if (columnContext != null && tableColumn instanceof BcTableColumn) {
				((BcTableColumn) tableColumn).setVisible(columnContext.visible);
			}
		}

		// 並び順
		int destIndex = 0;
		for (ScfColumnContext columnContext : columnContextList) {
			int index = indexOf(columnModel, columnContext.columnName);
			if (index < 0) {
				continue;
			}
			if (index != destIndex) {
				columnModel.moveColumn(index, destIndex);
			}
			destIndex++;
		}
		tableView.getTableHeader().repaint();
		tableView.repaint();
	}

	protected static int indexOf(TableColumnModel columnModel, String columnName) {
		if (columnName == null) {
			return -1;
		}
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			if (columnName.equals(getColumnName(columnModel.getColumn(i)))) {
				return i;
			}
		}
		return -1;
	}
}
