/*
 * One row of a Swing TableModel seen as a JavaFX table item (FxTableRowList makes them). Values
 * are read from and written to the model at this row's index, so the model stays the only store.
 */
package ext.lib.fx.table;

import javax.swing.table.TableModel;

public class FxTableRow {
	private final int rowId;
	private final TableModel tableModel;

	public FxTableRow(int rowId, TableModel tableModel) {
		this.rowId = rowId;
		this.tableModel = tableModel;
	}

	public int getRowId() {
		return rowId;
	}

	public Object getValue(int columnId) {
		return tableModel.getValueAt(rowId, columnId);
	}

	public void setValue(int columnId, Object value) {
		tableModel.setValueAt(value, rowId, columnId);
	}
}
