/*
 * enterpriseTable creates a BcTableModel on a new column model, adds three columns built by column
 * with model indexes 0 to 2 and the classes Integer, String and BigDecimal, then three rows
 * through addRow in the same column order. Each call returns a new model, so a test can change it
 * without touching another test's table.
 */
package ext.lib.swg;

import java.util.ArrayList;
import java.util.List;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

/**
 * A small enterprise table (id, name, dose) as the table loaders deliver it: BcTableColumns with
 * MmdFields named "<table>.<column>".
 */
final class SwgTestUtil {

	private SwgTestUtil() {
	}

	/**
	 * One name serves as table column name, field name and header, which is what lookups such as
	 * "entp_enterprise.id" match on.
	 */
	static BcTableColumn column(int modelIndex, String tableColumnName, Class<?> javaClassType) {
		MmdField mmdField = new MmdField();
		mmdField.tableColumnName = tableColumnName;
		mmdField.fieldName = tableColumnName;
		mmdField.javaClassType = javaClassType;
		BcTableColumn tableColumn = new BcTableColumn(modelIndex);
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(tableColumnName);
		return tableColumn;
	}

	static BcTableModel enterpriseTable() {
		BcTableColumnModel columnModel = new BcTableColumnModel();
		BcTableModel tableModel = new BcTableModel(columnModel);
		tableModel.addColumn(column(0, "entp_enterprise.id", Integer.class));
		tableModel.addColumn(column(1, "entp_enterprise.name", String.class));
		tableModel.addColumn(column(2, "entp_enterprise.dose", java.math.BigDecimal.class));
		addRow(tableModel, 10, "本社", "1.25");
		addRow(tableModel, 12, "東工場", "0.50");
		addRow(tableModel, 17, "西工場", "3.00");
		return tableModel;
	}

	/**
	 * Values have to follow the column order: id, name, then the dose as a BigDecimal parsed from
	 * the string so its scale is kept, e.g. "0.50" stays 0.50.
	 */
	static void addRow(BcTableModel tableModel, int id, String name, String dose) {
		List<Object> row = new ArrayList<Object>();
		row.add(id);
		row.add(name);
		row.add(new java.math.BigDecimal(dose));
		tableModel.addRow(row);
	}
}
