/*
 * The developer screens of Z002, opened from their entries in its option menu (shown in a
 * development build) as a user picks them, against the real easy server (its boot file, on port 17246).
 */
package ext.module.zctm.z002.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.lib.tree.BcTreeNode;
import ext.lib.datasource.DtsSession;
import ext.lib.fx.FxPlatform;
import ext.lib.sql.SqlUtil;
import ext.module.easy.EasyTestServer;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.zctm.z002.swg.Z002ClientModule;
import ext.scf.server.ScfServerContainer;
import ext.scf4.model.ScfMenuContext;

import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.scene.Parent;
import javafx.scene.control.TableView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both tests share one server, started once for the class in a temporary root, so persons and rows
 * added by one test remain visible to the other.
 */
class Z002DevScreensTest {
	static final int PORT = 17246;
	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		EasyTestServer.start(root, PORT);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	/**
	 * The callable runs on the JavaFX application thread, and the caller waits at most 60 seconds.
	 * A timeout surfaces as TimeoutException, and an exception thrown inside the callable surfaces
	 * as ExecutionException.
	 */
	static <T> T fx(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		FxPlatform.runLater(task);
		return task.get(60, TimeUnit.SECONDS);
	}

	/** the root of the shown JavaFX window of a type, waiting for it */
	static <T> T window(Class<T> type) throws Exception {
		// Polls up to 100 times with 100 ms pauses. Each window scan runs through fx because the
		// window list belongs to the FX thread.
		for (int i = 0; i < 100; i++) {
			T found = fx(() -> {
				for (Window window : Window.getWindows()) {
					// Hidden windows and windows without a scene are skipped. The first match in
					// getWindows order wins.
					if (window.isShowing() && window.getScene() != null && type.isInstance(window.getScene().getRoot())) {
						return type.cast(window.getScene().getRoot());
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + type);
	}

	/** the rows of the first table under a node once loaded */
	static int rows(Parent parent) throws Exception {
		// Each pass returns -1 when no table is found yet and 0 while the table is empty, and both
		// keep the loop going. After 100 passes it returns 0, so a caller's assertEquals fails
		// with a count mismatch rather than an exception.
		for (int i = 0; i < 100; i++) {
			int n = fx(() -> {
				// lookup searches the parent itself and its descendants for the first node with
				// the table-view style class.
				TableView<?> table = (TableView<?>) parent.lookup(".table-view");
				return table == null ? -1 : table.getItems().size();
			});
			if (n > 0) {
				return n;
			}
			Thread.sleep(100);
		}
		return 0;
	}

	@Test
	void developerScreensOpenFromTheMenu() throws Exception {
		try (DtsSession dtsSession = EasyTestServer.session()) {
			// a row of the session table the query screen reads
			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO wbfw_session VALUES (1, 30, NULL, NULL, 'admin', 'x')");
			dtsSession.commit();
		}
		EasyTestServer.newPerson("検査 一");
		EasyTestServer.newPerson("照合 三");
		// runMode is 1 only while start() builds the menu and is reset to 0 right after, so the
		// development entries are present in the option menu.
		AfbApplication.getInstance().getApplicationContext().runMode = 1;
		Z002ClientModule module = new Z002ClientModule();
		module.start();
		AfbApplication.getInstance().getApplicationContext().runMode = 0;
		// The option menu is taken as the root's last child. Entries are keyed by menu name, so a
		// later duplicate name replaces an earlier one.
		BcTreeNode option = (BcTreeNode) EasyDesktopMenu.getInstance().rootTreeNode.getLastChild();
		java.util.Map<String, ScfMenuContext> entries = new java.util.HashMap<String, ScfMenuContext>();
		for (int i = 0; i < option.getChildCount(); i++) {
			ScfMenuContext menuContext = (ScfMenuContext) ((BcTreeNode) option.getChildAt(i)).getUserObject();
			entries.put(menuContext.getMenuName(), menuContext);
		}

		// the Swing-Table screen first, before any JavaFX screen has started the toolkit
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			try {
				module.menuSelected(entries.get("個人リストテストSwing-Table"), null);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		// A one-element array lets the lambda run on the Swing event thread store the panel it
		// finds, because captured locals must be effectively final.
		X_TestListPane_fxCondition[] panel = new X_TestListPane_fxCondition[1];
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
				// The null check keeps the first showing frame's match and ignores any later
				// frames.
				if (frame.isShowing() && panel[0] == null) {
					panel[0] = EasyTestServer.find(frame, X_TestListPane_fxCondition.class);
				}
			}
		});
		// each list searches with the name keyword typed into its conditions
		fx(() -> {
			((X_TestListPane_fxCondition.InnerConditionPane) panel[0].getConditionNode()).personConditionSet.nameKeywordControl.setInputText("一");
			return null;
		});
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			try {
				panel[0].doSearch();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		// The JTable is looked up again on each 100 ms pass until it holds rows, for at most 100
		// passes.
		javax.swing.JTable table = null;
		for (int i = 0; i < 100 && (table == null || table.getRowCount() == 0); i++) {
			Thread.sleep(100);
			table = EasyTestServer.find(panel[0], javax.swing.JTable.class);
		}
		// The name keyword must narrow the Swing list to a single row.
		assertEquals(1, table.getRowCount());

		module.menuSelected(entries.get("queryPane"), null);
		// The query screen reads the session table, which holds only the row inserted at the
		// start.
		assertEquals(1, rows(window(X_TestQueryTablePane.class)));

		module.menuSelected(entries.get("個人リストテストFX-Table"), null);
		X_TestListPane_fxTable fxTable = window(X_TestListPane_fxTable.class);
		// The keyword is set and the search started in one FX task, so the keyword is already in
		// place when doSerch reads the conditions.
		fx(() -> {
			((X_TestListPane_fxTable.InnerConditionPane) fxTable.getConditionNode()).personConditionSet.nameKeywordControl.setInputText("一");
			fxTable.doSerch();
			return null;
		});
		assertEquals(1, rows(fxTable));
	}

	@Test
	void firstSearchTabKeepsItsTableForExportAfterASecondSearch() throws Exception {
		EasyTestServer.newPerson("検査 二");
		AfbApplication.getInstance().getApplicationContext().runMode = 1;
		Z002ClientModule module = new Z002ClientModule();
		module.start();
		AfbApplication.getInstance().getApplicationContext().runMode = 0;
		BcTreeNode option = (BcTreeNode) EasyDesktopMenu.getInstance().rootTreeNode.getLastChild();
		for (int i = 0; i < option.getChildCount(); i++) {
			ScfMenuContext menuContext = (ScfMenuContext) ((BcTreeNode) option.getChildAt(i)).getUserObject();
			if (menuContext.getMenuName().equals("個人リストテストFX-Table")) {
				module.menuSelected(menuContext, null);
			}
		}
		X_TestListPane_fxTable fxTable = window(X_TestListPane_fxTable.class);
		// two searches, the second started before the first one's load ends
		javafx.scene.control.TabPane tabPane = fx(() -> {
			fxTable.doSerch();
			fxTable.doSerch();
			return (javafx.scene.control.TabPane) fxTable.lookup(".tab-pane");
		});
		// The second-to-last tab is taken as the first search's tab, because the last tab belongs
		// to the second search.
		javafx.scene.layout.BorderPane firstTab = fx(() -> (javafx.scene.layout.BorderPane) tabPane.getTabs().get(tabPane.getTabs().size() - 2).getContent());
		// the table the first tab's export and print act on
		java.lang.reflect.Field exported = ext.scf6.fx.JfxTableControlPane.class.getDeclaredField("swgTableModel");
		exported.setAccessible(true);
		// Waits up to about ten seconds for the first tab's control bar to receive its table
		// model.
		for (int i = 0; i < 100 && exported.get(firstTab.getBottom()) == null; i++) {
			Thread.sleep(100);
		}
		javax.swing.table.TableModel tableModel = (javax.swing.table.TableModel) exported.get(firstTab.getBottom());
		assertTrue(tableModel != null, "the first tab's control bar got no table");
		// The model's row count must equal the first tab's own FX table rows, which ties the
		// export table to the first search and not to the second.
		assertEquals(rows(firstTab), tableModel.getRowCount());
	}

}
