package ext.module.sbab.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.server.SbabTestServer;
import ext.scf.server.ScfServerContainer;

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
 * by the ingredient tab) hands back the id of the substance chosen in its list, on the sbab server
 * over loopback.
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
		AtomicReference<List> picked = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread[] thread = new Thread[1];
		SbabClientJobsTest.open(thread, () -> picked.set(selector.showAsDialog(null)), failure);
		SbabSubsAttrSelectorResultPanel resultPanel = (SbabSubsAttrSelectorResultPanel) selector.tabTitleHashtable.get("全種");
		for (int i = 0; i < 200 && resultPanel.tableModel.getRowCount() == 0; i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> resultPanel.tableView.setRowSelectionInterval(0, 0));
		selector.okButtonAction();
		thread[0].join(10000);
		assertEquals(List.of(id), picked.get());
	}
}
