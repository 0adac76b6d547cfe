/*
 * Drives the sbhd Swing screens against an sbab test server that is started once on port 17550 in
 * a temporary directory and ended after all tests. A call that opens a modal dialog runs on a
 * thread of its own through start, so the test thread stays free to wait for the dialog through
 * shown. Any error thrown on such a thread goes into the shared failure field and becomes the
 * cause when shown fails. After each test every open window is disposed on the event thread, so a
 * leftover dialog cannot block or be found by the next test.
 */
package ext.module.sbhd.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ext.base.table.BcTableUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTextField;
import ext.module.easy.EasyTestServer;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.server.SbabTestServer;
import ext.module.sbab.swg.SbabGeneralStub;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.model.SbhdProcess;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.rmo.SbhdProcessListRMO;
import ext.module.sbhd.rmo.SbhdShevListRMO;
import ext.module.sbhd.server.SbhdHandlingJobsTest;
import ext.scf.server.ScfServerContainer;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sbhd screens on the sbab server over loopback: the storage-method picker of the receipt
 *, the lists opening a row on a double click and the handling history of
 * a header, which opens a use and records a disposal, and the lists of the PRTR
 * summary.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SbhdHandlingScreenJobsTest {

	@TempDir
	static Path root;

	/**
	 * Shared by all tests; only the threads of start set it, and only shown reads it, to explain a
	 * failed wait.
	 */
	static final AtomicReference<Throwable> failure = new AtomicReference<>();

	@BeforeAll
	static void startServer() throws Exception {
		SbabTestServer.start(root, 17550);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	@AfterEach
	void closeWindows() throws Exception {
		// invokeAndWait makes the disposal run on the event thread and finish before the next test
		// begins.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	/** Runs a call that opens a modal dialog on a thread of its own. */
	static void start(Callable<?> call) {
		// A modal dialog blocks its caller until it closes, so without this thread the test could
		// not reach the dialog to check it.
		new Thread(() -> {
			try {
				call.call();
			} catch (Throwable t) {
				// An error cannot propagate out of this thread, so it is stored for shown to
				// report.
				failure.set(t);
			}
		}).start();
	}

	static <T> T shown(Class<T> type) throws Exception {
		try {
			return SbabTestServer.shown(type);
		} catch (AssertionError e) {
			// Rethrows the failed wait with the stored thread error as its cause, so the report
			// shows why the expected window never appeared.
			throw new AssertionError(e.getMessage(), failure.get());
		}
	}

	static void doubleClick(SwgTableView tableView, int row, MouseHandler handler) {
		// The click point lies 2 px inside the row's first-column cell, so the table maps it back
		// to that row.
		Rectangle cell = tableView.getCellRect(row, 0, true);
		// A click count of 2 and no modifiers make this a plain double click.
		MouseEvent ev = new MouseEvent(tableView, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false);
		start(() -> {
			handler.clicked(ev);
			return null;
		});
	}

	interface MouseHandler {
		void clicked(MouseEvent ev) throws Exception;
	}

	static int substance(String name) throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = name;
		// Only the Japanese name is set; the returned id feeds the receipt.
		return SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);
	}

	@Test
	void storageMethodIsPickedByItsCode() throws Exception {
		SbhdStorageMeathodControl control = new SbhdStorageMeathodControl();
		SwgTextField codeField = EasyTestServer.find(control, SwgTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			// Setting the code and posting an action event, as Enter would, makes the control look
			// the code up; both steps run on the event thread.
			codeField.setText("02");
			codeField.postActionEvent();
		});
		// the receipt panel keeps the picked name through getName (ShcReceiptGeneralPanel.getData)
		assertEquals("冷蔵", control.getName());
	}

	@Test
	void listsOpenTheRowOnADoubleClick() throws Exception {
		int shhdId = SbhdHandlingJobsTest.receipt("アセトン 1L", substance("アセトン"), 790);
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdShevListRMO.class.getName());
		rmiReq.setMethodName("shevList");
		rmiReq.addData(new SbabiSubsAttrCondition());
		SbhdShevCondition condition = new SbhdShevCondition();
		condition.listClassId = 11;
		rmiReq.addData(condition);
		SbhdHandlingListPanel handlingList = new SbhdHandlingListPanel();
		handlingList.doLoad(rmiReq);
		// The table fills in asynchronously after doLoad; this polls up to 200 times at 50 ms
		// (about 10 s) until rows appear.
		for (int i = 0; i < 200 && (handlingList.getTableModel() == null || handlingList.getTableModel().getRowCount() == 0); i++) {
			Thread.sleep(50);
		}
		// The row is found by id rather than by position, since the list may also hold rows put by
		// other tests on the same server.
		int row = BcTableUtil.getRowIndex(handlingList.getTableModel(), "sbhdshhd.id", shhdId);
		doubleClick(handlingList.getTableView(), row, handlingList::tableMouseClicked);
		assertEquals(shhdId, shown(SbhdHandlingHeaderPanel.class).shhd.id);
		// Closing the header dialog first keeps shown from finding it when the process panel is
		// awaited below.
		closeWindows();

		SbhdProcess process = new SbhdProcess();
		process.code = "P11";
		process.name = "蒸留";
		int processId = SbhdRequestHelper.getInstance().putProcess(process);
		rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdProcessListRMO.class.getName());
		rmiReq.setMethodName("processList");
		SbhdProcessListPanel processList = new SbhdProcessListPanel();
		processList.doLoad(rmiReq);
		for (int i = 0; i < 200 && (processList.getTableModel() == null || processList.getTableModel().getRowCount() == 0); i++) {
			Thread.sleep(50);
		}
		row = BcTableUtil.getRowIndex(processList.getTableModel(), "sbhdprocess.id", processId);
		doubleClick(processList.getTableView(), row, processList::tableMouseClicked);
		assertEquals("蒸留", ((SwgTextField) EasyTestServer.field(shown(SbhdProcessPanel.class), "nameField")).getText());
	}

	@Test
	void historyOpensAUseAndRecordsADisposal() throws Exception {
		int shhdId = SbhdHandlingJobsTest.receipt("メタノール 500g", substance("メタノール"), 500);
		int firstShevId = SbhdRequestHelper.getInstance().getHandlingHeader(shhdId).getFirstShev().id;
		SbhdShev use = new SbhdShev();
		use.shhdId = shhdId;
		use.fromShevId = firstShevId;
		use.handlingClassId = 21;
		use.handlingTime = SbhdHandlingJobsTest.date(2026, Calendar.APRIL, 12);
		use.quantityUo = 0.24;
		use.quantityUg = 120;
		int useId = SbhdRequestHelper.getInstance().putHandling(use);
		// the user at the screen may add records
		PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin = true;

		start(() -> new SbhdHandlingHeaderPanel().showAsDialog(shhdId, null));
		SbhdHandlingHistoryPanel history = shown(SbhdHandlingHistoryPanel.class);
		// the history is there when the tab shows, read-only, and a use opens in the use dialog
		assertEquals(2, history.tableModel.getRowCount());
		assertFalse(history.tableView.isCellEditable(0, 0));
		// The use is located by its id, because the history also holds the receipt row.
		int useRow = BcTableUtil.getRowIndex(history.tableModel, "sbhdshev_xx00.id", useId);
		start(() -> {
			history.openHandling(useRow);
			return null;
		});
		assertEquals(useId, shown(SbhdSubsUsePanel.class).shev.id);

		// the disposal button records a disposal of what is left (0.76 of the bottle)
		start(() -> {
			// doClick runs on the event thread, but inside start, because the deletion dialog it
			// opens is modal and would otherwise block this test.
			SwingUtilities.invokeAndWait(() -> history.deletionButton.doClick());
			return null;
		});
		SbhdSubsDeletionPanel deletion = shown(SbhdSubsDeletionPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			// The figures are what remain after the 0.24 / 120 g use of the 500 g bottle: 1 − 0.24
			// = 0.76 and 500 − 120 = 380.
			deletion.subsDeletionMeinPanel.quantiyControl.quantityUoField.setText("0.76");
			deletion.subsDeletionMeinPanel.quantiyControl.quantityUgField.setText("380");
			try {
				// okButtonAction can throw checked exceptions, which the Runnable cannot; they are
				// rethrown unchecked so invokeAndWait reports them.
				deletion.okButtonAction();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		int lastShevId = SbhdRequestHelper.getInstance().getHandlingHeader(shhdId).lastShevId;
		// The disposal becomes the header's last record, with handling class 31, and the receipt's
		// residual drops to 0.
		assertEquals(31, SbhdRequestHelper.getInstance().getHandling(lastShevId).handlingClassId);
		assertEquals(0.0, SbhdRequestHelper.getInstance().getHandling(firstShevId).residualUo, 1e-9);
	}

	@Test
	void prtrSummaryListsShowTheirColumns() throws Exception {
		SbhdPrtrSummaryPanel summary = new SbhdPrtrSummaryPanel();
		// Header values are compared in the order of the column model, so a reordered or renamed
		// column fails the check.
		assertEquals(List.of("CAS No.", "化学物質名", "年間取扱量の合計（kg/年）"),
				Collections.list(summary.treatChemicalListPane.tableView.getColumnModel().getColumns()).stream().map(TableColumn::getHeaderValue).toList());
		assertEquals(List.of("No.", "ID", "CAS No.", "化学物質名", "化学物質の年間取扱量（kg/年）"),
				Collections.list(summary.treatMaterialIngredientListPane.tableView.getColumnModel().getColumns()).stream().map(TableColumn::getHeaderValue).toList());
	}
}
