/*
 * Table model over a list of column contexts, one row per column: the column's display name (read
 * only), its display order (viewIndex) and whether it is shown. Edits of the order and the visible
 * flag are written into the ScfColumnContext objects of the list itself.
 */
package ext.scf4.swg;

import ext.scf4.table.ScfColumnContext;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class HswgColumnContextTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -7413562998712440210L;

	/**
	 * These indexes are what getColumnClass, isCellEditable, getValueAt and setValueAt switch on,
	 * and they also index COLUMN_NAMES, so the array's order must match them.
	 */
	public static final int COLUMN_displayName = 0;

	public static final int COLUMN_viewIndex = 1;

	public static final int COLUMN_visible = 2;

	protected static final String[] COLUMN_NAMES = { "列名", "表示順位", "表示" };

	/**
	 * The list is held, not copied, so edits go straight into the caller's ScfColumnContext
	 * objects and the row count follows the list's current size.
	 */
	protected List<ScfColumnContext> columnContextList;

	public HswgColumnContextTableModel(List<ScfColumnContext> columnContextList) {
		this.columnContextList = columnContextList;
	}

	public List<ScfColumnContext> getColumnContextList() {
		return columnContextList;
	}

	@Override
	public int getRowCount() {
		return columnContextList.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Integer and Boolean let a JTable choose its number editor and its check box for those
		// two columns.
		switch (column) {
		case COLUMN_viewIndex:
			return Integer.class;
		case COLUMN_visible:
			return Boolean.class;
		default:
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column != COLUMN_displayName;
	}

	@Override
	public Object getValueAt(int row, int column) {
		ScfColumnContext columnContext = columnContextList.get(row);
		switch (column) {
		case COLUMN_viewIndex:
			return Integer.valueOf(columnContext.viewIndex);
		case COLUMN_visible:
			return Boolean.valueOf(columnContext.visible);
		default:
			// Falls back to the column name when no display name is set: with displayName null and
			// columnName "CODE" the cell shows "CODE".
			return columnContext.displayName != null ? columnContext.displayName : columnContext.columnName;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		ScfColumnContext columnContext = columnContextList.get(row);
		switch (column) {
		case COLUMN_viewIndex:
			// A Number comes from the Integer editor. Other values are parsed from their trimmed
			// text, so " 3 " gives 3 and non-numeric text throws NumberFormatException. A null
			// value leaves the order unchanged.
			if (value instanceof Number) {
				columnContext.viewIndex = ((Number) value).intValue();
			} else if (value != null) {
				columnContext.viewIndex = Integer.parseInt(value.toString().trim());
			}
			break;
		case COLUMN_visible:
			// Only Boolean.TRUE or a string equal to "true" ignoring case turns the column on;
			// anything else, null included, turns it off.
			columnContext.visible = Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
			break;
		default:
			// Returns without firing an update, because no value was written for the name column.
			return;
		}
		fireTableCellUpdated(row, column);
	}
}
