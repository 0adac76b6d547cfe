/*
 * Boots the xsys server and client in-process from the classpath boot file under a temporary root,
 * stores one timer through the timer stub, then builds the timer menu and selects that timer's
 * row. Every read or change of the menu's table runs on the FX thread through onFx. The checks on
 * timer and editTimerButton run after that selection has finished, so they see its effect.
 */
package ext.module.xdts.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.lib.fx.FxPlatform;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.stub.XdtsTimerStub;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The timer menu of the xsys desktop lists the stored timers, and selecting one makes it the
 * menu's current timer, which enables edit and delete.
 */
class XdtsTaskMenuPaneTest {

	@TempDir
	Path root;

	/**
	 * Posts the callable to the FX thread and blocks the calling thread for its result, giving up
	 * with a TimeoutException after 20 seconds; an exception from the callable comes back wrapped
	 * by get.
	 */
	private static <T> T onFx(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		FxPlatform.runLater(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	@Test
	void storedTimerIsListedAndSelectable() throws Exception {
		File bootFile = new File(getClass().getResource("/boot/xsys_server_client.xml").toURI());
		// The property is set only around the launch and cleared in finally, even if launch
		// throws, so later tests in the same JVM start without it.
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}
		XdtsTimer timer = new XdtsTimer();
		timer.name = "hourly";
		timer.startTime = BcTimeUtil.createCalendar();
		timer.triggerId = 12;
		timer.value1 = "60";
		// The returned record is kept because the table row is matched against its data id below.
		XdtsTimer stored = XdtsTimerStub.getInstance().putTimer(timer, new ArrayList<XdtsTask>());

		XdtsTaskMenuPane menuPane = onFx(() -> new XdtsTaskMenuPane());
		assertNull(menuPane.timer);
		assertTrue(menuPane.editTimerButton.isDisable());

		int rowCount = onFx(() -> menuPane.timerTablePane.tableView.getItems().size());
		// Checked as at least one row, since only this timer's presence matters, not how many
		// others are stored.
		assertTrue(rowCount >= 1);
		onFx(() -> {
			// Selecting by the index found in timerList assumes the table rows are in the same
			// order as that list.
			for (int i = 0; i < menuPane.timerTablePane.timerTableModel.timerList.size(); i++) {
				if (menuPane.timerTablePane.timerTableModel.timerList.get(i).getDataId() == stored.getDataId()) {
					menuPane.timerTablePane.tableView.getSelectionModel().select(i);
				}
			}
			return null;
		});
		assertEquals("hourly", menuPane.timer.name);
		assertFalse(menuPane.editTimerButton.isDisable());
	}
}
