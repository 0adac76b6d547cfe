/*
 * Loads the 150 query rows into a BcTableModel through RmiTableLoader. It then runs
 * HswgExportWizerd on the event thread over a visible owner frame, while a dialog driver thread
 * plays the user. The CSV is read back with whatever encoding the wizard's export condition ended
 * up with.
 */
package ext.scf4.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.scf.client.ScfClientContainer;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf5.swg.ScreenTestServer;
import ext.scf6.client.RmiTableLoader;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rows of a server query, exported through HswgExportWizerd: the user completes the export
 * dialog and the rows are written as CSV (header line, one line per row) under ${ROOT}export/.
 */
class HswgExportWizerdTest {

	@BeforeAll
	static void startServer() throws Exception {
		ScreenTestServer.start();
	}

	@Test
	void rowsWrittenToCsvFile() throws Exception {
		BcTableModel tableModel = new BcTableModel(new BcTableColumnModel());
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, null, ScfDatabaseStub.getInstance().generalList("main", ScreenTestServer.QUERY_SQL), mon);
		// Blocks until the load ends. The loader is torn down only afterwards, and the row count
		// is checked on the full model.
		mon.sync();
		tableLoader.desturuct();
		assertEquals(ScreenTestServer.QUERY_ROWS, tableModel.getRowCount());

		File destFile = new File(AfbApplication.getInstance().toReal("${ROOT}export/") + "query_column.csv");
		JFrame frame = ScreenTestServer.onEdt(() -> {
			JFrame ownerFrame = new JFrame("owner");
			ownerFrame.setSize(200, 100);
			ownerFrame.setVisible(true);
			return ownerFrame;
		});
		// 出力条件のダイアログでは「完了」を押し、完了の知らせは閉じる
		Thread driver = ScreenTestServer.startDialogDriver(dialog -> {
			// The driver calls this on the event thread, once for each newly shown dialog. The
			// click is queued with invokeLater so the driver's scan returns before the wizard
			// reacts.
			AbstractButton completionButton = ScreenTestServer.findButton(dialog, BcWords.getInstance().completion);
			if (completionButton != null) {
				SwingUtilities.invokeLater(() -> completionButton.doClick());
			} else if (ScreenTestServer.findComponent(dialog, JOptionPane.class) != null) {
				SwingUtilities.invokeLater(() -> dialog.dispose());
			}
		});
		HswgExportWizerd exportWizerd = new HswgExportWizerd();
		try {
			ScreenTestServer.onEdt(() -> {
				exportWizerd.setData(tableModel, tableModel.getTableColumnModel());
				exportWizerd.setDestFile(destFile);
				exportWizerd.start(frame);
				return null;
			});
		} finally {
			// In finally, so the driver stops and the owner frame goes even when the export
			// throws.
			driver.interrupt();
			ScreenTestServer.onEdt(() -> {
				frame.dispose();
				return null;
			});
		}

		assertTrue(destFile.exists());
		// 出力条件のダイアログで確定したエンコーディング
		Charset charset = Charset.forName(exportWizerd.getExportCondition().encoding);
		List<String> lines = Files.readAllLines(destFile.toPath(), charset);
		// One header line plus 150 rows gives 151 lines. Index 1 holds row_000 and index 150 holds
		// row_149.
		assertEquals(ScreenTestServer.QUERY_ROWS + 1, lines.size());
		assertTrue(lines.get(1).contains("row_000"), lines.get(1));
		assertTrue(lines.get(ScreenTestServer.QUERY_ROWS).contains("row_149"), lines.get(ScreenTestServer.QUERY_ROWS));
	}
}
