/*
 * After booting under a temporary root, builds a model from the xdts_profile table through a
 * session's connection, gives it schema 5, and stores it through the model stub. The list pane is
 * then built on the FX thread and shown, and its inner table is polled until it has rows. Then its
 * first row is selected and button2 fired, and the showing windows are polled until one has a
 * model editor as root. Finally the pane's tableName and schemaId must hold the opened model's
 * table and schema.
 */
package ext.module.xmmd.fx;

import static ext.lib.fx.FxTestHelper.onFx;
import static ext.lib.fx.FxTestHelper.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ext.appfw.common.AfbApplication;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.server.XmmdServerUtil;
import ext.module.xmmd.stub.XmmdModelStub;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import javafx.scene.control.TableView;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Through its public entry (no menu reaches it): the model list shows the models stored in the
 * xsys repository, and opening the selected one shows it in the model editor.
 */
class XmmdModelListPaneTest {

	@TempDir
	Path root;

	@Test
	void storedModelIsListedAndOpened() throws Exception {
		File bootFile = new File(getClass().getResource("/boot/xsys_server_client.xml").toURI());
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}
		XmmdModel xmmdModel;
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			// The model is built while the session is open, reading through its connection and SQL
			// context; the session closes right after.
			xmmdModel = XmmdServerUtil.getInstance().createXmmdModel(dtsSession.getConnection(), "xdts_profile", true,
					dtsSession.getSqlContext());
		}
		xmmdModel.schemaId = 5;
		XmmdModelStub.getInstance().putDataModel(xmmdModel);

		XmmdModelListPane listPane = onFx(() -> new XmmdModelListPane());
		// the window waits for its close
		javafx.application.Platform.runLater(() -> {
			try {
				listPane.show(null);
			} catch (Exception ex) {
				// A checked exception from show is rethrown unchecked, since a Runnable cannot
				// throw it.
				throw new RuntimeException(ex);
			}
		});
		TableView<?> tableView = null;
		// Polls up to 100 times, 200 ms apart, until the inner table exists and has items, since
		// it fills only after the window is shown.
		for (int i = 0; i < 100 && (tableView == null || tableView.getItems().isEmpty()); i++) {
			Thread.sleep(200);
			tableView = onFx(() -> (TableView<?>) find(listPane, XmmdModelListPane.InnerTableView.class));
		}
		// Copied into an effectively final local so the lambdas below can capture it.
		TableView<?> table = tableView;
		assertEquals(1, onFx(() -> table.getItems().size()));
		onFx(() -> {
			table.getSelectionModel().select(0);
			// Selection and the button press run in one FX call, so button2 acts on row 0; the
			// editor window is then found by the poll below.
			listPane.button2.fire();
			return null;
		});
		XmmdModelEditor editor = null;
		for (int i = 0; i < 100 && editor == null; i++) {
			Thread.sleep(200);
			editor = onFx(() -> {
				for (Window window : new ArrayList<Window>(Window.getWindows())) {
					if (window.isShowing() && window.getScene().getRoot() instanceof XmmdModelEditor) {
						return (XmmdModelEditor) window.getScene().getRoot();
					}
				}
				return null;
			});
		}
		assertNotNull(editor);
		assertEquals("xdts_profile", listPane.tableName);
		assertEquals(5, listPane.schemaId);
	}
}
