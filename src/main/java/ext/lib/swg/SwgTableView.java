/*
 * Table of the application screens, mostly over a BcTableModel and its BcTableColumnModel. Every
 * cell without a renderer or editor of its own column is drawn by one SwgTableCellRenderer (row
 * colours, number and date formats from the column's MmdField) and edited by one
 * SwgTableCellEditor. A BcTableColumn decides itself whether its cells can be edited (its
 * isEditable flag); other columns ask the model. The row height follows the font.
 * addListSelectionListener and removeListSelectionListener reach the row selection model, so a
 * screen hears every change of the selected rows.
 */
package ext.lib.swg;

import ext.base.table.BcTableColumn;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SwgTableView extends JTable {

	private static final long serialVersionUID = -5009617155474519216L;

	protected SwgTableCellRenderer tableCellRenderer = new SwgTableCellRenderer();

	protected SwgTableCellEditor tableCellEditor;

	public SwgTableView(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
		super(tableModel, tableColumnModel);
		tableCellEditor = new SwgTableCellEditor();
		setRowHeight(calcRowHeight(getFont()));
	}

	/**
	 * フォントから行の高さを計算する
	 */
	protected static int calcRowHeight(Font font) {
		if (font == null) {
			return SwgTableViewUtil.ROW_HEIGHT;
		}
		return Math.max(SwgTableViewUtil.ROW_HEIGHT, SwgUtil.getTextFieldSize(font).height - 6);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		setRowHeight(calcRowHeight(font));
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableColumn tableColumn = getColumnModel().getColumn(column);
		if (tableColumn.getCellRenderer() != null) {
			return tableColumn.getCellRenderer();
		}
		// JTable's constructor asks for renderers before the field is set.
		if (tableCellRenderer == null) {
			return super.getCellRenderer(row, column);
		}
		return tableCellRenderer;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableColumn tableColumn = getColumnModel().getColumn(column);
		if (tableColumn.getCellEditor() != null) {
			return tableColumn.getCellEditor();
		}
		if (tableCellEditor == null) {
			return super.getCellEditor(row, column);
		}
		return tableCellEditor;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		TableColumn tableColumn = getColumnModel().getColumn(column);
		if (tableColumn instanceof BcTableColumn) {
			return ((BcTableColumn) tableColumn).isEditable;
		}
		return super.isCellEditable(row, column);
	}

	/**
	 * 行の選択の変更を受け取るリスナーを追加する
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * 行の選択の変更を受け取るリスナーを削除する
	 */
	public void removeListSelectionListener(ListSelectionListener listener) {
		getSelectionModel().removeListSelectionListener(listener);
	}
}
