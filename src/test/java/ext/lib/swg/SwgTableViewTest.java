/*
 * Builds the enterprise table from SwgTestUtil and shows it in a SwgTableView inside a frame. The
 * test then checks rendered cell text, that selection changes reach a registered listener, the
 * selected ids and rows read through SwgTableViewUtil, and that setEditable turns editing off.
 * Everything runs inside invokeAndWait, on the event dispatch thread that Swing components are
 * meant for. Checked exceptions are rethrown as RuntimeException so the lambda compiles and the
 * failure still reaches JUnit.
 */
package ext.lib.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ext.base.table.BcTableModel;

/**
 * A BcTableModel shown in a SwgTableView on screen: the cells are drawn, selecting rows reaches the
 * screen's listener, and the selected rows' ids are read by column.
 */
class SwgTableViewTest {

	@Test
	void showsAndSelectsRows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				BcTableModel tableModel = SwgTestUtil.enterpriseTable();
				SwgTableView tableView = new SwgTableView(tableModel, tableModel.getTableColumnModel());
				tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				AtomicInteger events = new AtomicInteger();
				tableView.addListSelectionListener(ev -> events.incrementAndGet());

				SwgFrame frame = new SwgFrame();
				frame.getContentPane().add(new SwgScrollPane(tableView));
				frame.setSize(400, 200);
				frame.setVisible(true);
				try {
					assertEquals(3, tableView.getRowCount());
					// prepareRenderer runs the real renderer for row 1, column 2, the dose of the
					// second row, shown as "0.50".
					Component cell = tableView.prepareRenderer(tableView.getCellRenderer(1, 2), 1, 2);
					assertEquals("0.50", ((JLabel) cell).getText());
					cell = tableView.prepareRenderer(tableView.getCellRenderer(2, 1), 2, 1);
					assertEquals("西工場", ((JLabel) cell).getText());

					tableView.setRowSelectionInterval(0, 0);
					// addRowSelectionInterval keeps row 0 selected, so rows 0 and 2 are both
					// selected; that relies on MULTIPLE_INTERVAL_SELECTION set above.
					tableView.addRowSelectionInterval(2, 2);
					assertTrue(events.get() > 0);
					int idColumn = tableModel.getTableColumnModel().getIndexByTableColumnName("entp_enterprise.id");
					// The index is looked up by table column name; the ids come back in row order,
					// 10 and then 17.
					List<?> ids = SwgTableViewUtil.getSelectedValueList(tableView, idColumn, true);
					assertEquals(Arrays.asList(10, 17), ids);
					List<?> rows = SwgTableViewUtil.getSelectedRowList(tableView,
							new String[] { "entp_enterprise.name", "entp_enterprise.id" });
					assertEquals(Arrays.asList(Arrays.asList("本社", 10), Arrays.asList("西工場", 17)), rows);

					assertTrue(tableView.isCellEditable(0, 1));
					// Editing is switched off on the column model, and the view follows it.
					SwgTableViewUtil.setEditable(tableModel.getTableColumnModel(), false);
					assertFalse(tableView.isCellEditable(0, 1));
				} finally {
					// Disposed in finally so a failed assertion leaves no window open.
					frame.dispose();
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
	}
}
