/*
 * Builds Ud716CalListPanel inside a frame on the event thread and starts its load of
 * ScreenTestServer's 150-row query there. The test thread then waits for the export button to turn
 * on before it checks the model and the view.
 */
package ext.scf5.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.lib.rmi.model.RmiRequest;
import ext.module.rdmd.ud716.swg.Ud716CalListPanel;
import ext.scf3.stub.ScfDatabaseStub;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A table screen of the program (Ud716CalListPanel) loads the rows of a server query, more
 * than one page of them, into its table; once all rows are in, its control bar offers export.
 */
class IswgLoadableTablePanelTest {

	@BeforeAll
	static void startServer() throws Exception {
		ScreenTestServer.start();
	}

	@Test
	void subclassLoadsAllRowsOfServerQuery() throws Exception {
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList("main", ScreenTestServer.QUERY_SQL);
		Ud716CalListPanel panel = ScreenTestServer.onEdt(() -> {
			Ud716CalListPanel listPanel = new Ud716CalListPanel();
			JFrame frame = new JFrame("table");
			frame.getContentPane().add(listPanel, BorderLayout.CENTER);
			frame.setSize(640, 480);
			frame.setVisible(true);
			listPanel.doLoad(rmiReq);
			return listPanel;
		});
		try {
			// Polled on the event thread every 50 ms for up to 30 s. An AssertionError ends the
			// test if export never becomes enabled.
			ScreenTestServer.waitFor(() -> panel.tableControlPanel.exportButton.isEnabled(), 30000);

			BcTableModel tableModel = ScreenTestServer.onEdt(() -> panel.getTableModel());
			assertEquals(ScreenTestServer.QUERY_ROWS, tableModel.getRowCount());
			assertEquals(2, tableModel.getColumnCount());
			assertEquals("row_000", tableModel.getValueAt(0, 0));
			assertEquals("row_149", tableModel.getValueAt(ScreenTestServer.QUERY_ROWS - 1, 0));
			// The view's row count must match the model's, which shows that every loaded row
			// reached the table.
			assertEquals(ScreenTestServer.QUERY_ROWS, (int) ScreenTestServer.onEdt(() -> panel.getTableView().getRowCount()));
			assertTrue(ScreenTestServer.onEdt(() -> panel.tableControlPanel.refreshButton.isEnabled()));
		} finally {
			ScreenTestServer.onEdt(() -> {
				// The frame was created inside the lambda, so it is reached through the panel's
				// window ancestor.
				javax.swing.SwingUtilities.getWindowAncestor(panel).dispose();
				return null;
			});
		}
	}
}
