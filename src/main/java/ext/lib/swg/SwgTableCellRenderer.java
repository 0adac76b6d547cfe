/*
 * Default cell renderer of SwgTableView. The value is shown through SwgTableViewUtil's cell
 * components: numbers right-aligned, dates centred, both in the column's MmdField format when it
 * has one, booleans as a centred check box, anything else as text. Unselected rows alternate
 * between the table background and a slightly shifted shade; selected rows take the selection
 * colours derived from the background.
 */
package ext.lib.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class SwgTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 3006826391898245104L;

	protected SwgCheckBox checkBox = new SwgCheckBox();

	public SwgTableCellRenderer() {
		super();
		checkBox.setBorderPainted(false);
		checkBox.setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		MmdField mmdField = null;
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		if (tableColumn instanceof BcTableColumn) {
			mmdField = ((BcTableColumn) tableColumn).getMmdField();
		}

		Component component = this;
		if (value instanceof Component) {
			component = (Component) value;
		} else if (value != null) {
			Class<?> valueClass = value.getClass();
			component = SwgTableViewUtil.getCellComponent_Number(mmdField, value, valueClass, false, null, null, this);
			if (component == null) {
				component = SwgTableViewUtil.getCellComponent_Calendar(mmdField, value, valueClass, false, null, this);
			}
			if (component == null) {
				component = SwgTableViewUtil.getCellComponent_Boolean(mmdField, value, valueClass, false, true, checkBox, this);
			}
			if (component == null) {
				component = SwgTableViewUtil.getCellComponent_Text(mmdField, value, valueClass, false, null, this);
			}
		} else {
			setText("");
		}

		Color background = table.getBackground();
		if (isSelected) {
			component.setBackground(table.getSelectionBackground());
			component.setForeground(table.getSelectionForeground());
		} else {
			component.setBackground(row % 2 == 0 ? SwgTableViewUtil.toRowEvenBg(background) : SwgTableViewUtil.toRowOddBg(background));
			component.setForeground(table.getForeground());
		}
		return component;
	}
}
