/*
 * Swing form of a general condition over one table or view: the select columns (comma separated),
 * the FROM clause, one row per column condition (column, AND/OR, value), the ORDER BY columns and
 * the row limit. setCondition fills the form from a condition; getCondition writes the form back
 * into that condition and returns it. A column condition keeps its type and pattern match; only
 * its joining operator and value are edited, and an empty value clears it.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgBorderPanel;
import ext.libx.etc.model.EtcColumnCondition;
import ext.libx.etc.model.EtcGeneralCondition;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * The panel edits one EtcGeneralCondition held in the condition field. setCondition copies it into
 * the text fields, the limit field and one table row per column condition. getCondition reads
 * these back into that same object, matching table row i to columnConditionList entry i, and
 * returns it, so the caller's object is changed in place. Only text and cell values are edited
 * here; the number of column conditions and their columns come from the condition.
 */
public class XdtsSelectConditionPanel extends SwgBorderPanel {

	private static final long serialVersionUID = 1L;

	JTextField columnsField = new JTextField(60);
	JTextField fromField = new JTextField(60);
	JTextField orderByField = new JTextField(60);
	JTextField rowLimitField = new JTextField(8);

	/**
	 * Column 1 reports Boolean, so JTable draws it as a checkbox; column 0, the column name, is
	 * read-only.
	 */
	DefaultTableModel conditionTableModel = new DefaultTableModel(new Object[] { "Column", "AND", "Value" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return (columnIndex == 1) ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column > 0;
		}
	};
	JTable conditionTable = new JTable(conditionTableModel);

	/**
	 * Holds an empty condition until setCondition replaces it; getCondition writes into whichever
	 * object is held.
	 */
	EtcGeneralCondition condition = new EtcGeneralCondition();

	public XdtsSelectConditionPanel() throws Exception {
		setBorderSize(4, 4, 4, 4);

		JPanel formPanel = new JPanel(new GridBagLayout());
		addRow(formPanel, 0, "SELECT", columnsField);
		addRow(formPanel, 1, "FROM", fromField);
		addRow(formPanel, 2, "ORDER BY", orderByField);
		addRow(formPanel, 3, "LIMIT", rowLimitField);

		centerPanel.add(formPanel, BorderLayout.NORTH);
		centerPanel.add(new JScrollPane(conditionTable), BorderLayout.CENTER);
	}

	protected void addRow(JPanel panel, int row, String label, JTextField field) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = row;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(label), constraints);
		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		panel.add(field, constraints);
	}

	public void setCondition(EtcGeneralCondition condition) throws Exception {
		this.condition = condition;

		// Joined with ", " so getCondition can split it again: [id, name] shows as "id, name".
		columnsField.setText(String.join(", ", condition.tableColumnNameList));
		fromField.setText(condition.fromClause);
		orderByField.setText(condition.orderByColumnNames);
		// A limit of 0 or less shows as an empty field, which getCondition turns into -1.
		rowLimitField.setText(condition.rowLimit > 0 ? Integer.toString(condition.rowLimit) : "");

		conditionTableModel.setRowCount(0);
		for (EtcColumnCondition columnCondition : condition.columnConditionList) {
			conditionTableModel.addRow(new Object[] { columnCondition.tableColumnName, Boolean.valueOf(columnCondition.isAnd),
					columnCondition.value == null ? "" : columnCondition.value.toString() });
		}
	}

	public EtcGeneralCondition getCondition() throws Exception {
		// Commits a cell that is still being edited; otherwise its typed value would not yet be in
		// the model.
		if (conditionTable.isEditing()) {
			conditionTable.getCellEditor().stopCellEditing();
		}

		List<String> tableColumnNameList = new ArrayList<String>();
		// Each piece is trimmed and blank pieces are dropped: " a, ,b " gives [a, b].
		for (String columnName : columnsField.getText().split(",")) {
			if (!BcStringUtil.isEmpty(columnName.trim())) {
				tableColumnNameList.add(columnName.trim());
			}
		}
		condition.tableColumnNameList = tableColumnNameList;
		condition.fromClause = emptyToNull(fromField.getText());
		condition.orderByColumnNames = emptyToNull(orderByField.getText());
		String rowLimit = rowLimitField.getText().trim();
		// Text that is not an integer makes Integer.parseInt throw NumberFormatException out of
		// this method.
		condition.rowLimit = rowLimit.isEmpty() ? -1 : Integer.parseInt(rowLimit);

		// Bounded by both sizes, so extra rows or extra conditions are skipped rather than indexed
		// out of range.
		for (int i = 0; i < condition.columnConditionList.size() && i < conditionTableModel.getRowCount(); i++) {
			EtcColumnCondition columnCondition = condition.columnConditionList.get(i);
			// An unchecked or null cell stores false in isAnd.
			columnCondition.isAnd = Boolean.TRUE.equals(conditionTableModel.getValueAt(i, 1));
			columnCondition.value = emptyToNull((String) conditionTableModel.getValueAt(i, 2));
		}
		return condition;
	}

	protected static String emptyToNull(String text) {
		// Null or blank text gives null; anything else gives its trimmed form, so "  x " becomes
		// "x".
		return (text == null || text.trim().isEmpty()) ? null : text.trim();
	}
}
