/*
 * Table model of the print settings per form (DcfPrintConditionElement): one row per form, with
 * the columns of the given column model in this order: form name, left margin, top margin, tray,
 * note. Only the margins can be edited (as the column model's isEditable says); an edit is written
 * into the element itself. The column model's columns are given their place as model index.
 */
package ext.scf5.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.lib.print.DcfPrintConditionElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class IswgPrintConditionTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -3029364712004532891L;

	/**
	 * The column constants are model indexes set by the constructor, so the given column model
	 * must list its columns in this order.
	 */
	public static final int COLUMN_name = 0;

	public static final int COLUMN_leftMargin = 1;

	public static final int COLUMN_topMargin = 2;

	public static final int COLUMN_tray = 3;

	public static final int COLUMN_note = 4;

	protected BcTableColumnModel tableColumnModel;

	/** 帳票ごとの印刷設定 */
	public List<DcfPrintConditionElement> printConditionElementList = new ArrayList<DcfPrintConditionElement>();

	public IswgPrintConditionTableModel(BcTableColumnModel tableColumnModel) {
		this.tableColumnModel = tableColumnModel;
		// Column i gets model index i. This keeps getValueAt's switch on column in line with the
		// column model's order.
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			tableColumnModel.getColumn(i).setModelIndex(i);
		}
	}

	@Override
	public int getRowCount() {
		// A list set to null shows as an empty table rather than failing.
		return printConditionElementList == null ? 0 : printConditionElementList.size();
	}

	@Override
	public int getColumnCount() {
		return tableColumnModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		Object header = tableColumnModel.getColumn(column).getHeaderValue();
		return header == null ? "" : header.toString();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		TableColumn tableColumn = tableColumnModel.getColumn(column);
		if (tableColumn instanceof BcTableColumn) {
			MmdField mmdField = ((BcTableColumn) tableColumn).getMmdField();
			// The class comes from the column's field metadata, so the table picks a fitting
			// renderer and editor. It falls back to Object when the column is not a BcTableColumn
			// or has no type.
			if (mmdField != null && mmdField.javaClassType != null) {
				return mmdField.javaClassType;
			}
		}
		return Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		TableColumn tableColumn = tableColumnModel.getColumn(column);
		// The column model decides what is editable. setValueAt, though, writes only the two
		// margins and ignores every other column.
		return tableColumn instanceof BcTableColumn && ((BcTableColumn) tableColumn).isEditable;
	}

	@Override
	public Object getValueAt(int row, int column) {
		DcfPrintConditionElement element = printConditionElementList.get(row);
		switch (column) {
		case COLUMN_name:
			return element.name;
		case COLUMN_leftMargin:
			// Margins are boxed as Double, in line with a numeric column class.
			return Double.valueOf(element.leftMargin);
		case COLUMN_topMargin:
			return Double.valueOf(element.topMargin);
		case COLUMN_tray:
			return element.tray;
		case COLUMN_note:
			return element.note;
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		DcfPrintConditionElement element = printConditionElementList.get(row);
		switch (column) {
		case COLUMN_leftMargin:
			element.leftMargin = toDouble(value, element.leftMargin);
			break;
		case COLUMN_topMargin:
			element.topMargin = toDouble(value, element.topMargin);
			break;
		default:
			return;
		}
		// The event fires only after a margin has been written, because the default case returns
		// before it.
		fireTableCellUpdated(row, column);
	}

	protected static double toDouble(Object value, double defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		// Null or blank input keeps the current margin. For example, "" keeps defaultValue and "
		// 12.5 " gives 12.5, while a Number is used as is. Text that is not a number makes
		// parseDouble throw NumberFormatException.
		if (value == null || value.toString().trim().length() == 0) {
			return defaultValue;
		}
		return Double.parseDouble(value.toString().trim());
	}
}
