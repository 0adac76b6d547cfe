package ext.module.sbab.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.server.SbabTestServer;
import ext.scf.server.ScfServerContainer;

import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The substance picker (SbabSubsAttrSelector, opened by SbabSubsAttrControl on the receipt screen and
 * by the ingredient tab) hands back the id of the substance double-clicked in its list, on the sbab
 * server over loopback.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SbabSubsAttrSelectorTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		SbabTestServer.start(root, 17294);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	@Test
	void theChosenSubstanceComesBackById() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "エタノール";
		subsAttr.constructionClassId = 1; // the 全種 tab lists single substances
		int id = SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);

		SbabSubsAttrSelector selector = new SbabSubsAttrSelector();
		// the list is loaded (and made read-only) when the selector is built
		SbabSubsAttrSelectorResultPanel resultPanel = (SbabSubsAttrSelectorResultPanel) selector.tabTitleHashtable.get("全種");
		assertEquals(1, resultPanel.tableModel.getRowCount());
		assertFalse(resultPanel.tableView.isCellEditable(0, 0));
		AtomicReference<List> picked = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread[] thread = new Thread[1];
		SbabClientJobsTest.open(thread, () -> picked.set(selector.showAsDialog(null)), failure);
		// a double click on a row picks it
		SwingUtilities.invokeAndWait(() -> {
			resultPanel.tableView.setRowSelectionInterval(0, 0);
			resultPanel.mouseClickedEvent(new MouseEvent(resultPanel.tableView, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false));
		});
		thread[0].join(10000);
		assertEquals(List.of(id), picked.get());
	}
}
