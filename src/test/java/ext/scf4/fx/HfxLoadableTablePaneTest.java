/*
 * Starts the shared screen test server and builds Y_JfxOptionTablePane on the JavaFX thread. It
 * hands the pane the generalList request for ScreenTestServer's query, then polls the table view
 * until all 150 rows are in. Every read of the pane goes through onFx, which queues a FutureTask
 * on the FX thread and waits at most 20 seconds for its result.
 */
package ext.scf4.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.fx.FxPlatform;
import ext.lib.fx.table.FxTableUtil;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf5.swg.ScreenTestServer;
import ext.scf6.fx.Y_JfxOptionTablePane;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A JavaFX table pane of the program (Y_JfxOptionTablePane) loads the rows of a server query,
 * more than one page of them, into its table view, with one table column per column received.
 */
class HfxLoadableTablePaneTest {

	@BeforeAll
	static void startServer() throws Exception {
		ScreenTestServer.start();
	}

	static <T> T onFx(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		FxPlatform.runLater(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	@Test
	void paneLoadsAllRowsOfServerQuery() throws Exception {
		Y_JfxOptionTablePane pane = onFx(() -> new Y_JfxOptionTablePane());
		pane.doLoad(ScfDatabaseStub.getInstance().generalList("main", ScreenTestServer.QUERY_SQL));

		long end = System.currentTimeMillis() + 30000;
		while (onFx(() -> pane.getTableView().getItems().size()) < ScreenTestServer.QUERY_ROWS) {
			assertTrue(System.currentTimeMillis() < end, "timeout");
			Thread.sleep(50);
		}
		// A further pause after the count is reached, so that rows arriving late would push the
		// exact count check below past 150.
		Thread.sleep(200);
		assertEquals(ScreenTestServer.QUERY_ROWS, (int) onFx(() -> pane.getTableView().getItems().size()));
		assertEquals(2, (int) onFx(() -> pane.getTableView().getColumns().size()));
		// Index 149 is the last of the 150 rows, which ScreenTestServer wrote as row_149.
		assertEquals("row_149", onFx(() -> FxTableUtil.getCellValue(pane.getTableView(), ScreenTestServer.QUERY_ROWS - 1, 0)));
	}
}
