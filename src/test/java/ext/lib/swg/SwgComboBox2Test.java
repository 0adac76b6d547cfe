package ext.lib.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ext.base.table.BcTableModel;

/**
 * A combo box listing the names of a table selects the row by another column's value and reads
 * other columns of the chosen row.
 */
class SwgComboBox2Test {

	@Test
	void selectsByColumnValueAndReadsTheRowsId() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			BcTableModel tableModel = SwgTestUtil.enterpriseTable();
			SwgComboBox2 comboBox = new SwgComboBox2();
			comboBox.setTableModel(tableModel, "entp_enterprise.name", true, "");
			assertEquals(4, comboBox.getItemCount());

			comboBox.setSelectedItem("entp_enterprise.id", "12");
			assertEquals("東工場", comboBox.getSelectedItem());
			assertEquals(12, comboBox.getSelectedItemAsInt("entp_enterprise.id", -1));

			comboBox.setSelectedItem("西工場");
			assertEquals(17, comboBox.getSelectedItemAsInt("entp_enterprise.id", -1));

			comboBox.setSelectedItem("entp_enterprise.id", "99");   // no such row: the empty item
			assertEquals("", comboBox.getSelectedItem());
			assertEquals(-1, comboBox.getSelectedItemAsInt("entp_enterprise.id", -1));
			assertEquals(null, comboBox.getSelectedItemAsStringNull());
		});
	}
}
