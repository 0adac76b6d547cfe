/*
 * Exercises the easy client's screens against an easy server, both running in this JVM. The
 * before-all hook copies dbBackup.sh into the temporary root, starts the server via
 * EasyTestServer, registers the super user and launches the client through EasyClientDriver. The
 * tests run in order against the same database and desktop, so later tests depend on earlier ones:
 * the single person, the backup folder, the stored settings. The Swing helpers poll on the event
 * thread. The fx and scriptPane helpers do the same on the JavaFX thread. The after-all hook ends
 * the server container.
 */
package ext.module.easy.swg;

import static ext.module.easy.swg.EasyClientDriver.button;
import static ext.module.easy.swg.EasyClientDriver.call;
import static ext.module.easy.swg.EasyClientDriver.click;
import static ext.module.easy.swg.EasyClientDriver.find;
import static ext.module.easy.swg.EasyClientDriver.findAll;
import static ext.module.easy.swg.EasyClientDriver.input;
import static ext.module.easy.swg.EasyClientDriver.answer;
import static ext.module.easy.swg.EasyClientDriver.later;
import static ext.module.easy.swg.EasyClientDriver.open;
import static ext.module.easy.swg.EasyClientDriver.pick;
import static ext.module.easy.swg.EasyClientDriver.run;
import static ext.module.easy.swg.EasyClientDriver.texts;
import static ext.module.easy.swg.EasyClientDriver.waitDialog;
import static ext.module.easy.swg.EasyClientDriver.waitFor;
import static ext.module.easy.swg.EasyClientDriver.waitOptionPane;
import static ext.module.easy.swg.EasyClientDriver.waitWindow;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.fx.FxPlatform;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableView;
import ext.lib.tree.BcTreeNode;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.dcmn.swg.DcmnDocumentTemplateListPanel;
import ext.module.easy.EasyTestServer;
import ext.module.entp.common.EntpConstants;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.rmo.PsniPersonListRMO;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.swg.RdexPersonalDosimeterListConditionPanel;
import ext.module.scrp.fx.ScrpScriptTablePane;
import ext.scf.server.ScfServerContainer;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf8.swg.KswgQueryColumnListPanel;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The easy client started from its boot file (the real
 * EasyClientModule, menu tree and screens) against the easy server started from its boot file on an
 * empty H2 database (own loopback port). ファイル › 終了 and サーバシャットダウン end a JVM: EasyExitShutdownTest.
 * The import: ext.module.impt tests. EasyMaintenance: ext.module.easy.dao.EasyMaintenanceTest.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EasyJobsTest {

	/**
	 * Passed both to EasyTestServer.start and to launchClient, and distinct from
	 * EasyExitShutdownTest's port.
	 */
	static final int PORT = 17201;

	static {
		// Runs before the before-all hook, so the menus, titles and messages matched below are the
		// Japanese ones.
		Locale.setDefault(Locale.JAPAN);
	}

	/**
	 * Shared by all tests. It holds the script, config, export and backup folders.
	 */
	@TempDir
	static Path root;

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(root.resolve("script"));
		// scriptIsListedAndRun expects this file as the first entry of the server's script list,
		// named dbBackup.
		Files.copy(Path.of("runtime/script/dbBackup.sh"), root.resolve("script/dbBackup.sh"));
		EasyTestServer.start(root, PORT);
		// the super user as PsniSuperUserPanel registers it (EasyFirstStartTest drives that dialog)
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = "super_user";
		personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personBasic);
		PsniGeneralSutb.getInstance().putPersonWrapper(new PsniPersonWrapper(personBasic, new PsniPersonSummary()));
		// The client runs in this JVM, so tests reach EasyDesktop and EasyDesktopMenu singletons
		// directly.
		EasyClientDriver.launchClient(root, PORT);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	static JFrame frame() {
		return EasyDesktop.getInstance().getMainFrame();
	}

	static Component waitTab(String title) throws Exception {
		waitFor(() -> EasyDesktop.getInstance().tabbedPane.indexOfTab(title) >= 0, "tab " + title);
		// The tab is looked up by title only after waitFor has seen it in the tabbed pane, and on
		// the event thread.
		return call(() -> EasyDesktop.getInstance().exsist(title));
	}

	/** Waits for a list's load to end (its buttons are switched off while it loads). */
	static void waitLoaded(IswgLoadableTablePanel list) throws Exception {
		// Both parts are read on the event thread. A missing model or a disabled refresh button
		// counts as still loading.
		waitFor(() -> list.getTableModel() != null && list.tableControlPanel.refreshButton.isEnabled(), "the list loaded");
	}

	static JDialog waitDialogOf(Class<? extends Component> type) throws Exception {
		// Matches the first showing dialog that holds a component of the given type anywhere in
		// its tree.
		return (JDialog) waitWindow(window -> window instanceof JDialog && !findAll((JDialog) window, type).isEmpty(), type.getSimpleName());
	}

	/** 表示 › Look and Feel › Nimbus switches the desktop's look and feel (then back to Metal). */
	@Test
	@Order(2)
	void lookAndFeelIsSwitched() throws Exception {
		pick(BcWords.getInstance().display, "Look and Feel", "Nimbus");
		waitFor(() -> "Nimbus".equals(UIManager.getLookAndFeel().getName()), "Nimbus");
		// Switching back to Metal leaves the later tests running under the same look and feel as
		// before.
		pick(BcWords.getInstance().display, "Look and Feel", "Metal");
		waitFor(() -> "Metal".equals(UIManager.getLookAndFeel().getName()), "Metal");
	}

	/**
	 * ヘルプ › このソフトウェアについて opens EasyAboutPanel, whose Java 3D scene needs Debian's
	 * Java 3D with its native library (libjava3d-java, libjava3d-jni); it is shown in a JVM of its own
	 * that has them (EasyAboutMain).
	 */
	@Test
	@Order(3)
	void aboutPanelShowsItsJava3dScene() throws Exception {
		// The child JVM gets /usr/lib/jni as its native library path and the sun.awt export. It is
		// pointed at config/easy_client.xml, which launchClient wrote under the root.
		ProcessBuilder processBuilder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.library.path=/usr/lib/jni", "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
				"-Duser.language=ja", "-Duser.country=JP",
				"-cp", System.getProperty("java.class.path"),
				EasyAboutMain.class.getName(), root.resolve("config/easy_client.xml").toString());
		processBuilder.redirectErrorStream(true);
		Process process = processBuilder.start();
		// readAllBytes returns only once the child closes its output, so the 60-second wait below
		// counts from then.
		String output = new String(process.getInputStream().readAllBytes(), Charset.defaultCharset());
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		// EasyAboutMain exits with 2 on an exception, 3 when no canvas shows within about 30
		// seconds, and 4 when nothing was drawn. Only 0 passes, and the output is shown otherwise.
		assertEquals(0, process.exitValue(), output);
		// "canvas3D showing" is printed once the canvas is visible. "EASY" must be among the About
		// panel texts printed after it.
		assertTrue(output.contains("canvas3D showing") && output.contains("EASY"), output);
	}

	/** ヘルプ › Java実行環境 shows the JVM information and closes with its button. */
	@Test
	@Order(4)
	void jvmInformationIsShown() throws Exception {
		pick(BcWords.getInstance().help, BcWords.getInstance().javaRuntimeEnvironment);
		// The JVM information dialog is recognised by the text 起動引数= among its texts.
		JDialog dialog = waitDialog("起動引数=");
		// The client was launched with a file named easy_client.xml, so the start arguments shown
		// must include it.
		assertTrue(texts(dialog).contains("easy_client.xml"));
		click(button(dialog, BcWords.getInstance().close));
		waitFor(() -> !dialog.isShowing(), "the JVM information closed");
	}

	/** マスタ › 身分マスタ: a row is added, amended and deleted through the list and its dialog. */
	@Test
	@Order(5)
	void generalMasterRowIsAddedAmendedAndDeleted() throws Exception {
		open("マスタ", "身分マスタ");
		EasyGeneralMaterListPanel list = (EasyGeneralMaterListPanel) waitTab("身分マスタ");
		waitLoaded(list);
		// The add button opens an EasyGeneralMasterPanel dialog, which is found by its component
		// type.
		click(list.addButton);
		EasyGeneralMasterPanel masterPanel = find(waitDialogOf(EasyGeneralMasterPanel.class), EasyGeneralMasterPanel.class);
		run(() -> {
			masterPanel.codeField.setText("S1");
			masterPanel.nameField.setText("正社員");
			masterPanel.nameShortField.setText("正");
		});
		click(button(masterPanel, BcWords.getInstance().completion));
		// Columns are named table.column. This one holds the master's name in row 0.
		String nameColumn = "psni_social_position.name";
		waitFor(() -> "正社員".equals(value(list.getTableModel(), nameColumn)), "the new row");

		// The list reloads after the store and its buttons are off meanwhile, so selection and
		// open wait for the load to end.
		waitLoaded(list);
		run(() -> list.getTableView().setRowSelectionInterval(0, 0));
		click(list.openButton);
		EasyGeneralMasterPanel masterPanel2 = find(waitDialogOf(EasyGeneralMasterPanel.class), EasyGeneralMasterPanel.class);
		// The amend dialog shows the row stored before, so its code is S1.
		assertEquals("S1", call(() -> masterPanel2.codeField.getText()));
		run(() -> masterPanel2.nameField.setText("契約社員"));
		click(button(masterPanel2, BcWords.getInstance().completion));
		waitFor(() -> "契約社員".equals(value(list.getTableModel(), nameColumn)), "the amended row");

		waitLoaded(list);
		run(() -> list.getTableView().setRowSelectionInterval(0, 0));
		click(list.deleteButton);
		answer(waitOptionPane("削除を実行しますか？"), JOptionPane.YES_OPTION);
		// A model with zero rows means the only row, the one added above, is gone.
		waitFor(() -> list.getTableModel() != null && list.getTableModel().getRowCount() == 0, "the row deleted");
		click(list.closeButton);
		// Closing the list removes its tab, which the next test relies on.
		waitFor(() -> EasyDesktop.getInstance().tabbedPane.indexOfTab("身分マスタ") < 0, "the tab closed");
	}

	static Object value(BcTableModel tableModel, String columnName) {
		// Returns null when there is no model, no rows, or no such column (index -1). Otherwise it
		// returns the value in row 0, the only row these tests create.
		if (tableModel == null) {
			return null;
		}
		int index = tableModel.getTableColumnModel().getIndexByTableColumnName(columnName);
		return tableModel.getRowCount() > 0 && index >= 0 ? tableModel.getValueAt(0, index) : null;
	}

	/**
	 * 教育訓練/講習会種別マスタ as a grid: two rows typed in, exported to ${ROOT}export/ as CSV named by its title,
	 * printed to the PDF queue when there is a printer, stored on closing; after reopening, one row
	 * deleted and stored, the other stays; of two new rows added alike, the one deleted is not
	 * stored and the one kept is stored as it was typed.
	 */
	@Test
	@Order(6)
	void masterGridIsEditedExportedPrintedAndStored() throws Exception {
		String title = "教育訓練/講習会種別マスタ";
		open("マスタ", title);
		EasyAbstractMasterPanel grid = (EasyAbstractMasterPanel) waitTab(title);
		// Both rows are added and named in one event-thread task. Row 0 is 新規 and row 1 is 再教育.
		run(() -> {
			grid.addButton.doClick();
			grid.addButton.doClick();
			int nameIndex = grid.tableColumnModel.getIndexByTableColumnName("edut_lecture_class.name");
			grid.tableModel.setValueAt("新規", 0, nameIndex);
			grid.tableModel.setValueAt("再教育", 1, nameIndex);
		});

		// the file is named by the master's title: 教育訓練/講習会種別マスタ_<timestamp>.csv under export/
		File exportDir = root.resolve("export").resolve("教育訓練").toFile();
		// The title contains a slash, so the export path splits into a folder 教育訓練 and files
		// starting 講習会種別マスタ_. Exactly one such file must appear.
		click(grid.exportButton);
		click(button(waitDialog("出力先"), BcWords.getInstance().completion));
		answer(waitOptionPane("出力を完了しました。"), JOptionPane.OK_OPTION);
		File[] csvFiles = exportDir.listFiles((dir, name) -> name.startsWith("講習会種別マスタ_") && name.endsWith(".csv"));
		assertEquals(1, csvFiles.length);
		// The export is read as MS932, and each typed value must appear in double quotes.
		String csv = new String(Files.readAllBytes(csvFiles[0].toPath()), "MS932");
		assertTrue(csv.contains("\"新規\"") && csv.contains("\"再教育\""), csv);

		click(grid.printButton);
		// The print preview is the JFrame whose texts contain "PDF 出力".
		Window viewer = waitWindow(window -> window instanceof JFrame && texts((JFrame) window).contains("PDF 出力"), "the print preview");
		// Printing is only tried when a default print service exists. It then counts the files in
		// ~/PDF and waits up to 30 seconds for one more.
		if (PrintServiceLookup.lookupDefaultPrintService() != null) {
			File pdfDir = new File(System.getProperty("user.home"), "PDF");
			int pdfCount = pdfDir.exists() ? pdfDir.list().length : 0;
			click(button((JFrame) viewer, BcWords.getInstance().print));
			// The system print dialog is told apart by not being owned by the main frame and by
			// the text 印刷部数.
			Window printDialog = waitWindow(window -> window instanceof JDialog && window.getOwner() != frame() && texts((JDialog) window).contains("印刷部数"), "the print dialog");
			click(button((JDialog) printDialog, BcWords.getInstance().print));
			for (int i = 0; i < 300 && (pdfDir.exists() ? pdfDir.list().length : 0) == pdfCount; i++) {
				Thread.sleep(100);
			}
			assertTrue(pdfDir.list().length > pdfCount, "a PDF from the print queue");
		}
		click(button((JFrame) viewer, BcWords.getInstance().close));

		click(grid.closeButton);
		// Closing an edited grid asks whether to store, and はい stores both rows.
		answer(waitOptionPane("編集結果を保存しますか？"), JOptionPane.YES_OPTION);
		waitFor(() -> EasyDesktop.getInstance().tabbedPane.indexOfTab(title) < 0, "the grid closed");

		open("マスタ", title);
		EasyAbstractMasterPanel grid2 = (EasyAbstractMasterPanel) waitTab(title);
		// Both rows stored on closing come back on reopening.
		assertEquals(2, call(() -> grid2.tableModel.getRowCount()));
		// Trace of the rows: [新規, 再教育], then deleting row 0 gives [再教育]. Two adds give [再教育, new,
		// new], and deleting row 2 gives [再教育, new]. Row 1 is then named 追加.
		run(() -> {
			grid2.tableView.setRowSelectionInterval(0, 0);
			grid2.deleteButton.doClick();
			// two new rows, still alike, and the second deleted before the first is named
			grid2.addButton.doClick();
			grid2.addButton.doClick();
			grid2.tableView.setRowSelectionInterval(2, 2);
			grid2.deleteButton.doClick();
			grid2.tableModel.setValueAt("追加", 1, grid2.tableColumnModel.getIndexByTableColumnName("edut_lecture_class.name"));
		});
		click(grid2.closeButton);
		answer(waitOptionPane("編集結果を保存しますか？"), JOptionPane.YES_OPTION);
		waitFor(() -> EasyDesktop.getInstance().tabbedPane.indexOfTab(title) < 0, "the grid closed");
		// Ordering by id lists the surviving old row first and the new row after it. A third row
		// would fail the final check.
		try (DtsSession dtsSession = EasyTestServer.session(); Statement stmt = ((Connection) dtsSession.getConnection()).createStatement();
				ResultSet rs = stmt.executeQuery("SELECT name FROM edut_lecture_class ORDER BY id")) {
			assertTrue(rs.next());
			assertEquals("再教育", rs.getString(1));
			assertTrue(rs.next());
			assertEquals("追加", rs.getString(1));
			assertTrue(!rs.next());
		}
	}

	/** 保守 › 共有プロパティ › 全般: the user organisation name and the single-user person id are stored. */
	@Test
	@Order(7)
	void sharedSettingsAreStored() throws Exception {
		open("保守", "共有プロパティ");
		JDialog dialog = waitDialogOf(IswgSharePropertyPanel.class);
		JTree tree = find(dialog, JTree.class);
		// The 全般 node is taken from the panel's static tree root and selected in the dialog's
		// JTree, which brings up EasyGeneralPropertyPanel.
		BcTreeNode generalNode = EasyClientDriver.child(IswgSharePropertyPanel.rootTreeNode, "全般");
		run(() -> tree.setSelectionPath(new TreePath(generalNode.getPath())));
		EasyGeneralPropertyPanel page = find(waitDialogOf(EasyGeneralPropertyPanel.class), EasyGeneralPropertyPanel.class);
		run(() -> {
			page.userOrgNameField.setText("放射線管理室");
			page.personIdAtSingleUserField.setText("1");
		});
		// OK stores the page's fields. The stub reads them back below, with "" as the default when
		// a key is missing.
		click(button(dialog, BcWords.getInstance().ok));
		waitFor(() -> !dialog.isShowing(), "the settings closed");
		assertEquals("放射線管理室", ZScfDomainPropertyStub.getInstance().getDomainProperty(EntpConstants.SPK_userOrgName, ""));
		assertEquals("1", ZScfDomainPropertyStub.getInstance().getDomainProperty(PsniConstants.SPK_personIdAtSingleUserMode, ""));
	}

	/** 保守 › 個人リストカラム設定１: a column set to position 0 leaves the person list. */
	@Test
	@Order(8)
	void personListColumnIsHidden() throws Exception {
		// Builds the person list request by hand: the RMO class, its personList method and an
		// empty condition. It is loaded once before and once after the setting.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(PsniPersonListRMO.class.getName());
		rmiReq.setMethodName("personList");
		rmiReq.addData(new PsniPersonCondition());
		String sexColumn = "psni_person_summary.sex";
		// The sex column must be in the list at first, otherwise its absence below would prove
		// nothing.
		assertTrue(EasyTestServer.load(rmiReq).getTableColumnModel().getIndexByTableColumnName(sexColumn) >= 0);

		open("保守", "個人リストカラム設定１");
		JDialog dialog = waitDialogOf(KswgQueryColumnListPanel.class);
		SwgTableView tableView = find(dialog, SwgTableView.class);
		run(() -> {
			BcTableModel tableModel = (BcTableModel) tableView.getModel();
			int nameIndex = tableModel.getTableColumnModel().getIndexByTableColumnName(KswgQueryColumnListPanel.COLUMN_columnName);
			int viewIndex = tableModel.getTableColumnModel().getIndexByTableColumnName(KswgQueryColumnListPanel.COLUMN_viewIndex);
			// Sets the view index to 0 on the row whose column name is the sex column, which hides
			// it.
			for (int row = 0; row < tableModel.getRowCount(); row++) {
				if (sexColumn.equals(tableModel.getValueAt(row, nameIndex))) {
					tableModel.setValueAt(Integer.valueOf(0), row, viewIndex);
				}
			}
		});
		click(button(dialog, BcWords.getInstance().ok));
		waitFor(() -> !dialog.isShowing(), "the column settings closed");

		BcTableModel personList = EasyTestServer.load(rmiReq);
		// -1 means the column is gone. The name column stays, and the one row is the super user.
		assertEquals(-1, personList.getTableColumnModel().getIndexByTableColumnName(sexColumn));
		assertTrue(personList.getTableColumnModel().getIndexByTableColumnName("psni_person_summary.name") >= 0);
		assertEquals(1, personList.getRowCount());
	}

	/**
	 * Runs the task on the JavaFX thread through FxPlatform.runLater and waits at most 30 seconds.
	 * A longer wait throws TimeoutException.
	 */
	static <T> T fx(java.util.concurrent.Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		FxPlatform.runLater(task);
		return task.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Polls every 100 ms for about 30 seconds for a JavaFX window whose scene root is a
	 * ScrpScriptTablePane.
	 */
	static Parent scriptPane() throws Exception {
		for (int i = 0; i < 300; i++) {
			Parent pane = fx(() -> {
				for (javafx.stage.Window window : javafx.stage.Window.getWindows()) {
					if (window.getScene() != null && window.getScene().getRoot() instanceof ScrpScriptTablePane) {
						return window.getScene().getRoot();
					}
				}
				return null;
			});
			if (pane != null) {
				return pane;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no script window");
	}

	static Button fxButton(Parent pane, String text) {
		// Looks up nodes with the style class "button" and casts each to Button. It returns the
		// first whose text matches.
		for (Node node : pane.lookupAll(".button")) {
			if (text.equals(((Button) node).getText())) {
				return (Button) node;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** 保守 › スクリプト lists the server's scripts (${ROOT}script/) and runs dbBackup. */
	@Test
	@Order(9)
	@SuppressWarnings("unchecked")
	void scriptIsListedAndRun() throws Exception {
		open("保守", "スクリプト");
		Parent pane = scriptPane();
		ListView<String> listView = (ListView<String>) fx(() -> pane.lookup(".list-view"));
		// The script list fills asynchronously, so this waits up to 30 seconds for a first item.
		for (int i = 0; i < 300 && fx(() -> listView.getItems().isEmpty()); i++) {
			Thread.sleep(100);
		}
		// The script copied as dbBackup.sh is listed without its extension.
		assertEquals("dbBackup", fx(() -> listView.getItems().get(0)));
		fx(() -> {
			listView.getSelectionModel().select("dbBackup");
			fxButton(pane, BcWords.getInstance().execute).fire();
			return null;
		});
		TextArea resultArea = (TextArea) fx(() -> pane.lookup(".text-area"));
		// Waits up to 30 seconds for the run's result text to contain "code=". code=0 is then
		// required.
		for (int i = 0; i < 300 && !fx(() -> resultArea.getText()).contains("code="); i++) {
			Thread.sleep(100);
		}
		assertTrue(fx(() -> resultArea.getText()).contains("code=0"), fx(() -> resultArea.getText()));
		// The script's run must leave exactly one copy in root/backup.
		assertEquals(1, root.resolve("backup").toFile().list().length);
		fx(() -> {
			fxButton(pane, BcWords.getInstance().close).fire();
			return null;
		});
	}

	/** 保守 › DBバックアップ runs the dbBackup script; the copy opens as the database. */
	@Test
	@Order(10)
	void databaseIsBackedUp() throws Exception {
		// the copy is named by the second: the one of the スクリプト test goes first
		File backupDir = root.resolve("backup").toFile();
		// Removing earlier copies makes the single copy counted below this run's own.
		for (File file : backupDir.exists() ? backupDir.listFiles() : new File[0]) {
			Files.delete(file.toPath());
		}
		open("保守", "DBバックアップ");
		answer(waitOptionPane("DBのバックアップを実行しますか？"), JOptionPane.YES_OPTION);
		// the completion message (SwgOptionPane, a panel of its own) is acknowledged with its button
		click(findAll(waitDialog("DBバックアップを完了しました。"), AbstractButton.class).get(0));
		File[] copies = backupDir.listFiles();
		assertEquals(1, copies.length);
		File copy = copies[0];
		// The URL is the copy's path without ".mv.db". For example, backup/x.mv.db becomes
		// jdbc:h2:file:backup/x;IFEXISTS=TRUE. IFEXISTS makes H2 fail instead of creating an empty
		// database.
		String url = "jdbc:h2:file:" + copy.getPath().replaceFirst("\\.mv\\.db$", "") + ";IFEXISTS=TRUE";
		try (Connection con = DriverManager.getConnection(url, "sa", ""); Statement stmt = con.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT name FROM psni_person_summary")) {
			assertTrue(rs.next());
			// The copy holds the super user's summary row, so it contains the data and is not an
			// empty file.
			assertEquals("super_user", rs.getString(1));
		}
	}

	/**
	 * SE/SC › 採番テーブル再構築 (the section is built only with runMode 1, so its handler is
	 * called with its menu entry): numbers set back to 0 are brought to the data again.
	 */
	@Test
	@Order(12)
	void sequenceTableIsRebuilt() throws Exception {
		// Reads the sequence number kept for psni_person_basic.id.
		String query = "SELECT number_ FROM frwk_sequence_number WHERE data_name = 'psni_person_basic.id'";
		long before;
		try (DtsSession dtsSession = EasyTestServer.session(); Statement stmt = ((Connection) dtsSession.getConnection()).createStatement()) {
			ResultSet rs = stmt.executeQuery(query);
			assertTrue(rs.next());
			before = rs.getLong(1);
			// Sets every sequence number to 0 and commits, so the rebuild has to restore them from
			// the data.
			stmt.executeUpdate("UPDATE frwk_sequence_number SET number_ = 0");
			dtsSession.commit();
		}
		EasyDesktopMenu menu = EasyDesktopMenu.getInstance();
		later(() -> {
			try {
				// The handler is called on the event thread with its menu entry, as a menu
				// selection would call it.
				menu.menuSelected_91(menu.menu_91_dataIdRenake, frame());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		answer(waitOptionPane("採番テーブル再構築を実行しますか？"), JOptionPane.YES_OPTION);
		// Polls for up to 10 seconds until the number is back at its value from before the reset.
		for (int i = 0; i < 100; i++) {
			try (DtsSession dtsSession = EasyTestServer.session(); Statement stmt = ((Connection) dtsSession.getConnection()).createStatement();
					ResultSet rs = stmt.executeQuery(query)) {
				rs.next();
				if (rs.getLong(1) == before) {
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the sequence number was not rebuilt");
	}

	/** テンプレート管理 › テンプレートリスト: a file is stored as a template, read back and deleted. */
	@Test
	@Order(13)
	void templateIsAddedAndDeleted() throws Exception {
		open("テンプレート管理", "テンプレートリスト");
		DcmnDocumentTemplateListPanel list = (DcmnDocumentTemplateListPanel) waitTab("テンプレートリスト");
		waitLoaded(list);
		File file = root.resolve("form.dfm").toFile();
		// A small file whose bytes are compared after reading the template back.
		Files.write(file.toPath(), "<form/>".getBytes("UTF-8"));
		click(button(list, BcWords.getInstance().add));
		JFileChooser fileChooser = find(waitDialogOf(JFileChooser.class), JFileChooser.class);
		later(() -> {
			// Selecting and approving on the event thread closes the chooser as the user's choice
			// would.
			fileChooser.setSelectedFile(file);
			fileChooser.approveSelection();
		});
		// Two input panes follow in turn: the template code, then its name.
		input(waitOptionPane("テンプレートコード"), "T01");
		input(waitOptionPane("テンプレート名"), "様式1");
		waitFor(() -> list.getTableModel() != null && list.getTableModel().getRowCount() == 1, "the template row");
		// The id of row 0 is the new template's, and the stub returns the stored content for it.
		int templateId = ((Number) value(list.getTableModel(), "dcmn_document_template.id")).intValue();
		assertArrayEquals("<form/>".getBytes("UTF-8"), DcmnDocumentTemplateStub.getInstance().getDocumentTemplateContent(templateId));

		waitLoaded(list);
		run(() -> list.getTableView().setRowSelectionInterval(0, 0));
		click(button(list, BcWords.getInstance().delete));
		answer(waitOptionPane("削除を実行しますか？"), JOptionPane.YES_OPTION);
		waitFor(() -> list.getTableModel() != null && list.getTableModel().getRowCount() == 0, "the template deleted");
	}

	/**
	 * EasyDataInitializePanel (no menu entry) refuses a wrong confirmation code and sends
	 * nothing; the code "initialize" wipes the business data and keeps the first persons.
	 */
	@Test
	@Order(15)
	void dataInitializeWipesOnItsCode() throws Exception {
		EasyDataInitializePanel panel = new EasyDataInitializePanel();
		// showAsDialog runs via later, so this thread can go on to drive the dialog.
		later(() -> {
			try {
				panel.showAsDialog(frame());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		JDialog dialog = waitDialogOf(EasyDataInitializePanel.class);
		// "init" is not the required code. The dialog must stay open and nothing may change.
		run(() -> panel.checkField.setText("init"));
		click(button(dialog, BcWords.getInstance().completion));
		answer(waitOptionPane("実行確認入力が正しくありません。"), JOptionPane.OK_OPTION);
		assertTrue(call(() -> dialog.isShowing()));
		assertEquals(1, PsniGeneralSutb.getInstance().getPersonCount());
		try (DtsSession dtsSession = EasyTestServer.session(); Statement stmt = ((Connection) dtsSession.getConnection()).createStatement()) {
			// Inserts one job type row directly, so the wipe has business data to remove.
			stmt.executeUpdate("INSERT INTO psni_job_type (sy_oid, sy_noid, id, code, name) VALUES (9001, -1, 9001, 'W1', '除染')");
			dtsSession.commit();
		}
		assertEquals(1, rowCount("psni_job_type"));
		run(() -> panel.checkField.setText("initialize"));
		click(button(dialog, BcWords.getInstance().completion));
		answer(waitOptionPane("データの初期化を完了しました。"), JOptionPane.OK_OPTION);
		waitFor(() -> !dialog.isShowing(), "the dialog closed");
		assertEquals(0, rowCount("psni_job_type"));
		// The wipe keeps the persons, so the super user still counts as the one person.
		assertEquals(1, PsniGeneralSutb.getInstance().getPersonCount());
	}

	/**
	 * Opens a fresh session for each count. next() moves onto the single COUNT row before it is
	 * read.
	 */
	static int rowCount(String table) throws Exception {
		try (DtsSession dtsSession = EasyTestServer.session(); Statement stmt = ((Connection) dtsSession.getConnection()).createStatement();
				ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** The console test (createMenu_92 is never called) shows the server's log lines while it runs. */
	@Test
	@Order(16)
	void consoleTestShowsServerLog() throws Exception {
		EasyDesktopMenu menu = EasyDesktopMenu.getInstance();
		// on the event thread, as a menu selection runs
		later(() -> {
			try {
				menu.menuSelected_92(menu.menu_92_consoleTest, frame());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		// the completion message is owned by the log frame, which closes when the run ends
		JFrame logFrame = (JFrame) waitWindow(window -> window instanceof JFrame && "サーバログ表示テスト".equals(((JFrame) window).getTitle()), "the log frame");
		answer(waitOptionPane("処理が完了しました。"), JOptionPane.OK_OPTION);
		String log = call(() -> find(logFrame.getContentPane(), JTextComponent.class).getText());
		// Every expected line is preceded by " INFO ". The first and last numbered lines and the
		// alphabet line must be in the frame's text.
		assertTrue(log.contains(" INFO 1\n") && log.contains(" INFO 400\n"), log);
		assertTrue(log.contains(" INFO ABCDEFGHIJKLMNOPQRSTUVWXYZ"), log);
	}

	/** 被ばく管理 › 線量計登録者リスト opens its condition dialog, whose 完了 lists the holders in a tab. */
	@Test
	@Order(17)
	void dosimeterHolderListOpens() throws Exception {
		EasyDesktopMenu menu = EasyDesktopMenu.getInstance();
		// The section and entry names are taken from the menu's own contexts instead of being
		// typed here.
		open(menu.menu_30.getMenuName(), menu.menu_30_01.getMenuName());
		RdexPersonalDosimeterListConditionPanel conditionPanel = find(waitDialogOf(RdexPersonalDosimeterListConditionPanel.class), RdexPersonalDosimeterListConditionPanel.class);
		click(button(conditionPanel, BcWords.getInstance().completion));
		// The tab titled like the menu entry must be a loadable list that finishes loading.
		waitLoaded((IswgLoadableTablePanel) waitTab(menu.menu_30_01.getMenuName()));
	}

	/** 被ばく管理 › 被ばく測定不適格データ (rdex1130) opens its list as a tab and loads it, the client going on. */
	@Test
	@Order(18)
	@Timeout(90)
	void inperfectMeasurementListOpens() throws Exception {
		// The Timeout annotation fails this test if opening and loading take over 90 seconds.
		EasyDesktopMenu menu = EasyDesktopMenu.getInstance();
		open(menu.menu_30.getMenuName(), menu.menu_30_09.getMenuName());
		waitLoaded((IswgLoadableTablePanel) waitTab(menu.menu_30_09.getMenuName()));
	}
}
