/*
 * Column model of BcTableModel. Columns are BcTableColumns; the "index" of a column is its
 * position in this model (the view order) and toModelIndex turns it into the column id the rows
 * are indexed by. A column can be found by the table column name of its MmdField
 * (case-insensitive, first match).
 */
package ext.base.table;

import java.io.Serializable;

import javax.swing.table.DefaultTableColumnModel;

public class BcTableColumnModel extends DefaultTableColumnModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public BcTableColumnModel() {
		super();
	}

	/**
	 * 位置 columnIndex の列のモデル上の識別子。
	 */
	public int toModelIndex(int columnIndex) {
		return getColumn(columnIndex).getModelIndex();
	}

	/**
	 * MmdField の tableColumnName が一致する最初の列の位置。 無ければ -1。
	 */
	public int getIndexByTableColumnName(String tableColumnName) {
		return BcTableUtil.getColumnIndexByTableColumnName(this, tableColumnName);
	}

	/**
	 * MmdField の tableColumnName が一致する最初の列。 無ければ null。
	 */
	public BcTableColumn getColumn(String tableColumnName) {
		int index = getIndexByTableColumnName(tableColumnName);
		if (index < 0) {
			return null;
		}
		return (BcTableColumn) getColumn(index);
	}
}
