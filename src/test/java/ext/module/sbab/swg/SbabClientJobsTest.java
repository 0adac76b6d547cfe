/*
 * Drives the sbab client's Swing screens end to end against a server that the class starts once,
 * on loopback port 17271, before all tests and ends after them. Each test builds its inputs,
 * either as files under the shared temporary root or as rows put through the general stub. It then
 * triggers a screen action on the event thread, finds the window or component that results with
 * SbabTestServer.shown or open, and checks the component's state or what was stored. Modal dialogs
 * are opened from a separate thread by open, so the test thread stays free to drive them.
 * closeWindows disposes every window after each test, so a later lookup by type cannot land on a
 * leftover window.
 */
package ext.module.sbab.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTreeView;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.EasyTestServer;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabMsdsPhraseCondition;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.common.SbabXmlToMsds;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabMsdsPhrase;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrIngredient;
import ext.module.sbab.rmo.SbabMsdsPhraseListRMO;
import ext.module.sbab.rmo.SbabSubsAttrListRMO;
import ext.module.sbab.server.SbabTestServer;
import ext.scf.server.ScfServerContainer;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import nlc.lib.tree.LbTreeModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * A new MSDS opens in its frame; a substance saved from an MSDS XML of a later
 * edition opens from the substance list; a phrase opens from the phrase list, and its MSDS
 * item is chosen in the item tree; the data-exchange wizard converts a folder of JAF files
 * into MSDS XML files, with each substance's name and CAS No.; and
 * the sbab settings pages, opened from the sbab menu in the settings dialog, store the module
 * switch and the domain properties the MSDS print reads. All on the sbab server over loopback.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SbabClientJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		// The port is given explicitly, so start rewrites the boot file's port and points the
		// client agent at the same one; it differs from the 17294 that SbabSubsAttrSelectorTest
		// uses.
		SbabTestServer.start(root, 17271);
	}

	@AfterAll
	static void stopServer() {
		// Ends the server container launched from the boot file, once the last test of the class
		// has run.
		ScfServerContainer.getInstance().end();
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Runs on the event thread; without it a dialog still showing from one test would be the
		// first JDialog that open or shown finds in the next.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	/** Runs a call that opens a modal dialog on its own thread and waits for the dialog. */
	static JDialog open(Thread[] holder, ThrowingRunnable run, AtomicReference<Throwable> failure) throws Exception {
		// The call runs off the test thread because showing a modal dialog blocks its caller until
		// the dialog closes.
		Thread thread = new Thread(() -> {
			try {
				run.run();
			} catch (Throwable t) {
				// Kept instead of thrown, so the waiting loop below can attach it to its assertion
				// and callers can report it.
				failure.set(t);
			}
		});
		// Handed back through the one-element array so the caller can join it; the thread ends
		// when the dialog closes and the call returns.
		holder[0] = thread;
		thread.start();
		// Polls up to 200 times at 50 ms, about 10 seconds, and takes the first showing JDialog of
		// any kind, which is why earlier windows must already be disposed.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					return (JDialog) window;
				}
			}
			Thread.sleep(50);
		}
		// The cause is the call's failure if it threw before any dialog showed, or null if it is
		// still blocked elsewhere.
		throw new AssertionError("no dialog", failure.get());
	}

	/**
	 * Lets the lambdas given to open throw checked exceptions, which Runnable does not allow.
	 */
	interface ThrowingRunnable {
		void run() throws Exception;
	}

	/** Opens the data-exchange wizard, fills its source and destination folders and presses its steps through to 完了. */
	static JDialog convert(Path source, Path dest, boolean subDirs, Thread[] thread) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// Constructing the wizard shows its dialog, so the construction itself is the call that
		// open runs on its own thread.
		JDialog dialog = open(thread, () -> new SbabDataExchange(null, -1), failure);
		// The first step's panel is looked up in the dialog, and its pa field gives the wizard
		// object that holds the fields and panels of every step.
		CrcDataExchange11 step1 = EasyTestServer.find(dialog.getContentPane(), CrcDataExchange11.class);
		SbabDataExchange pa = step1.pa;
		// The field edits and the three step actions run in one event-thread task, so no step runs
		// before both folders and the sub-folder switch are set.
		SwingUtilities.invokeAndWait(() -> {
			try {
				pa.filePathField1.setText(source.toString());
				pa.filePathField2.setText(dest.toString());
				pa.subDirEnableCheckBox.setSelected(subDirs);
				// The steps are pressed in the wizard's page order: next on step 1, next on step
				// 2, then OK on step 3 to start the conversion.
				step1.nextButtonAction();
				pa.panel21.nextButtonAction();
				pa.panel31.okButtonAction();
			} catch (Exception ex) {
				// invokeAndWait's Runnable cannot throw checked exceptions; invokeAndWait rethrows
				// this on the test thread inside an InvocationTargetException.
				throw new RuntimeException(ex);
			}
		});
		// The dialog may still be showing while the conversion runs; callers either join the
		// thread or wait for a message.
		return dialog;
	}

	@Test
	void jafFilesOfAFolderAreWrittenAsMsdsXml() throws Exception {
		// The files sit one level down, in jaf/lot1, while convert is given jaf with subDirs true,
		// so only the sub-folder walk reaches them.
		Path source = Files.createDirectories(root.resolve("jaf/lot1"));
		Files.writeString(source.resolve("XYLENE.TXT"), "化学物質データ\n"
				+ "100◆基本情報◆\n"
				+ "101◆化学物質名◆キシレン\n"
				+ "102◆化学物質名（英名）◆Xylene\n"
				+ "110◆化学物質名◆ＸＹＬＥＮＥ\n"
				+ "111◆ＣＡＳ番号◆1330-20-7\n"
				+ "200◆物理化学的性質◆\n"
				+ "201◆化学式◆C8H10\n"
				+ "206◆比重◆0.86\n"
				+ "600◆危険有害性情報◆\n"
				+ "623◆危険有害性の要約◆引火性の高い液体及び蒸気\n"
				+ "900◆終了◆\n");
		// A second file with only the name and CAS No., used below to check that the items it
		// lacks come out empty.
		Files.writeString(source.resolve("TOLUENE.TXT"), "化学物質データ\n"
				+ "100◆基本情報◆\n"
				+ "101◆化学物質名◆トルエン\n"
				+ "111◆ＣＡＳ番号◆108-88-3\n"
				+ "900◆終了◆\n");
		// Not created here; the checks below expect the source's jaf/lot1 layout to appear under
		// it after the conversion.
		Path dest = root.resolve("xml");

		Thread[] thread = new Thread[1];
		// The source given is jaf, the parent of the folder that holds the files.
		JDialog dialog = convert(source.getParent(), dest, true, thread);
		// the conversion thread closes the wizard when every file is written
		thread[0].join(20000);
		// The join is capped at 20 seconds, so a conversion that hangs fails this check instead of
		// running into the 120-second class timeout.
		assertTrue(!dialog.isShowing(), "wizard still open");

		// the folder's name is kept below the destination and the name is lowercased with .xml
		File xml = dest.resolve("jaf/lot1/xylene.xml").toFile();
		assertTrue(xml.isFile(), xml.getPath());
		// read back as the MSDS editor opens an XML file: the hazard summary and the specific gravity
		SbabMsds msds = new SbabMsds();
		// The written file is read back into a fresh SbabMsds through the same converter, so the
		// checks go by MSDS item ids instead of by the XML layout.
		SbabXmlToMsds.getInstance().createDataModel(BcXmlUtil.createDocument(xml), new SbabSubsAttr(), msds);
		// JAF item 623 lands in MSDS item 203040, and item 206 in 209070.
		assertEquals("引火性の高い液体及び蒸気", msds.getText(203040));
		assertEquals("0.86", msds.getText(209070));
		// the name and CAS No. read from each file: in the chemical-name and CAS No. items
		assertEquals("キシレン", msds.getMsdsNode(202020).getValue(0));
		// The Japanese name from item 101 is value 0 of item 202020, and the English name from
		// item 102 is value 1.
		assertEquals("Xylene", msds.getMsdsNode(202020).getValue(1));
		assertEquals("1330-20-7", msds.getText(202080));
		SbabMsds toluene = new SbabMsds();
		SbabXmlToMsds.getInstance().createDataModel(BcXmlUtil.createDocument(dest.resolve("jaf/lot1/toluene.xml").toFile()), new SbabSubsAttr(), toluene);
		assertEquals("トルエン", toluene.getMsdsNode(202020).getValue(0));
		// The CAS No. item holds exactly one datum, 108-88-3.
		assertEquals(1, toluene.getMsdsNode(202080).getDataCount());
		assertEquals("108-88-3", toluene.getText(202080));
		// TOLUENE.TXT has no 206 line, so its specific gravity reads back as an empty string.
		assertEquals("", toluene.getText(209070));
	}

	@Test
	void aConversionThatFailsIsReported() throws Exception {
		// the destination names a file, not a folder
		Path source = Files.createDirectories(root.resolve("jaf-fail"));
		Files.writeString(source.resolve("TOLUENE.TXT"), "化学物質データ\n100◆基本情報◆\n111◆ＣＡＳ番号◆108-88-3\n900◆終了◆\n");
		// writeString returns the path it wrote, so dest is an existing empty file instead of a
		// folder.
		Path dest = Files.writeString(root.resolve("xml.txt"), "");

		// The thread is not joined; the wizard's error message is what this test waits for.
		convert(source, dest, false, new Thread[1]);
		// the error is shown, not only logged
		JOptionPane message = SbabTestServer.shown(JOptionPane.class);
		// The path is matched exactly as written, followed by the message text; the second
		// argument shows the actual message if the check fails.
		assertTrue(String.valueOf(message.getMessage()).contains(dest + " はディレクトリではありません。"), String.valueOf(message.getMessage()));
	}

	@Test
	void newMsdsOpensInItsFrame() throws Exception {
		// Built directly and not started, which is enough for this menu call.
		SbabClientModule module = new SbabClientModule();
		// MSDSの新規追加 (and MSDSファイル(XML)を開く, which shows the read models the same way)
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Called on the event thread, as a menu click would be, with null as the second
				// argument.
				module.menuSelected(module.menu_01_03, null);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		// invokeAndWait has already returned, so the frame did not block the event thread, and
		// shown can find it without a helper thread.
		SbabMsdsPanel2 panel = SbabTestServer.shown(SbabMsdsPanel2.class);
		assertTrue(SwingUtilities.getWindowAncestor(panel).isShowing());
		// The panel is closed through its own close before closeWindows disposes what is left.
		SwingUtilities.invokeAndWait(() -> panel.close());
	}

	@Test
	void substanceSavedFromAnMsdsXmlOpensFromTheList() throws Exception {
		// a file of a second edition (<editionNo>2), opened as MSDSファイル(XML)を開く does after its chooser
		File file = root.resolve("acetone.xml").toFile();
		// Only editionNo 2 and item 201090 with the name are given.
		Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><msdsAttributes><msdsAttribute>"
				+ "<editionNo>2</editionNo><maItem id=\"201090\"><element>アセトン</element></maItem></msdsAttribute></msdsAttributes>");
		SbabClientModule module = new SbabClientModule();
		SwingUtilities.invokeAndWait(() -> {
			try {
				// openFile takes the file directly, the step that follows the file chooser.
				module.openFile(file);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		SbabMsdsPanel2 panel = SbabTestServer.shown(SbabMsdsPanel2.class);
		// Storing sends the substance to the server; the list request below then reads it back
		// from there.
		SwingUtilities.invokeAndWait(() -> panel.storeButton.doClick());

		// 物質属性リスト, its only row opened with 物質属性を開く
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabSubsAttrListRMO.class.getName());
		rmiReq.setMethodName("subsAttrList");
		rmiReq.addData(new SbabiSubsAttrCondition());
		SbabSubsAttrListPanel list = new SbabSubsAttrListPanel();
		// doLoad does not return the rows, so the loop below polls until the table exists and has
		// at least one row, for up to about 10 seconds.
		list.doLoad(rmiReq);
		for (int i = 0; i < 200 && (list.getTableView() == null || list.getTableView().getRowCount() == 0); i++) {
			Thread.sleep(50);
		}
		// Row 0 is selected; the open button acts on the selected row.
		SwingUtilities.invokeAndWait(() -> list.getTableView().setRowSelectionInterval(0, 0));
		Thread[] thread = new Thread[1];
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// The open button shows a modal dialog, so open's thread clicks it through invokeAndWait,
		// which blocks until that dialog closes.
		JDialog dialog = open(thread, () -> SwingUtilities.invokeAndWait(() -> list.openButton.doClick()), failure);
		// If the dialog shown is an error message and not the substance panel, the supplier
		// reports that message's text instead.
		assertNotNull(EasyTestServer.find(dialog.getContentPane(), SbabSubsAttrPanel.class),
				() -> String.valueOf(EasyTestServer.find(dialog.getContentPane(), JOptionPane.class).getMessage()));
	}

	@Test
	void phraseOpensFromTheListAndAnItemIsChosenWithSelect() throws Exception {
		SbabMsdsPhrase phrase = new SbabMsdsPhrase();
		phrase.value = "火気厳禁";
		phrase.reason = "引火性";
		phrase.msdsItemId = 207011;
		// Stored through the stub, so the phrase exists on the server before the list loads; item
		// 207011 is what the item component shows further down.
		SbabGeneralStub.getInstance().putMsdsPhrase(phrase);
		// MSDSフレーズリスト (SbabClientModule.menuSelected, menu_01_07)
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabMsdsPhraseListRMO.class.getName());
		rmiReq.setMethodName("msdsPhraseList");
		rmiReq.addData(new SbabMsdsPhraseCondition());
		SbabMsdsPhraseListPanel list = new SbabMsdsPhraseListPanel();
		SwingUtilities.invokeAndWait(() -> {
			try {
				// loadData fills the table before it returns, so the first row can be selected in
				// the same task.
				list.loadData(rmiReq);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
			list.tableView.setRowSelectionInterval(0, 0);
		});
		Thread[] thread = new Thread[1];
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// The phrase dialog is modal, so its button is clicked from open's thread.
		JDialog dialog = open(thread, () -> SwingUtilities.invokeAndWait(() -> list.openPhraseButton.doClick()), failure);
		SbabMsdsPhrasePanel phrasePanel = EasyTestServer.find(dialog.getContentPane(), SbabMsdsPhrasePanel.class);
		assertNotNull(phrasePanel, String.valueOf(failure.get()));
		// The field is read by its name through EasyTestServer.field.
		assertEquals("引火性", ((JTextField) EasyTestServer.field(phrasePanel, "reasonField")).getText());

		// its MSDS item: ▼ opens the item tree, 選択 takes the selected item
		SbabMsdsItemComponent itemComponent = (SbabMsdsItemComponent) EasyTestServer.field(phrasePanel, "msdsItemComponent");
		assertEquals(207011, itemComponent.getDataId());
		// The ▼ button opens the item selection dialog over the modal phrase dialog, so it is
		// clicked from a fresh thread; a failure goes to the same holder.
		new Thread(() -> {
			try {
				SwingUtilities.invokeAndWait(() -> itemComponent.browsButton.doClick());
			} catch (Exception ex) {
				failure.set(ex);
			}
		}).start();
		SbabMsdsItemSelectPanel itemPanel = SbabTestServer.shown(SbabMsdsItemSelectPanel.class);
		// Takes the first child of the root's first child, an item one level below the first
		// group.
		SbabMsdsNode node = (SbabMsdsNode) ((SbabMsdsNode) itemPanel.treeModel.getRoot()).getChildAt(0).getChildAt(0);
		SwingUtilities.invokeAndWait(() -> {
			TreePath path = new TreePath(itemPanel.treeModel.getPathToRoot(node));
			itemPanel.treeView.setSelectionPath(path);
			Rectangle bounds = itemPanel.treeView.getPathBounds(path);
			// The click is passed straight to the panel's handler, at 2 pixels inside the bounds
			// of the selected row.
			itemPanel.mouseClickedEvent(new MouseEvent(itemPanel.treeView, MouseEvent.MOUSE_CLICKED, 0, 0, bounds.x + 2, bounds.y + 2, 1, false));
			itemPanel.selectButton.doClick();
		});
		// The new id reaches the component only after the selection dialog closes, so this polls
		// for up to about 5 seconds while it still shows 207011.
		for (int i = 0; i < 100 && itemComponent.getDataId() == 207011; i++) {
			Thread.sleep(50);
		}
		assertEquals(node.msdsItemId, itemComponent.getDataId());
	}

	@Test
	void ingredientTabLooksUpTypedCasNoTotalsTheContentAndSavesAClearedContent() throws Exception {
		SbabSubsAttr ethanol = new SbabSubsAttr();
		ethanol.chemiNameJp = "エタノール";
		// Code slot 1030 holds the CAS No. that the ingredient tab looks up when one is typed.
		ethanol.setCode(1030, "64-17-5");
		int ethanolId = SbabGeneralStub.getInstance().putSubstanceAttribute(ethanol);
		SbabSubsAttr water = new SbabSubsAttr();
		water.chemiNameJp = "精製水";
		water.setCode(1030, "7732-18-5");
		int waterId = SbabGeneralStub.getInstance().putSubstanceAttribute(water);
		SbabSubsAttr mixture = new SbabSubsAttr();
		mixture.chemiNameJp = "消毒用エタノール";
		SbabSubsAttrIngredient ingredient = new SbabSubsAttrIngredient();
		ingredient.subsAttrId = ethanolId;
		ingredient.containProportion = "80.00";
		// The mixture starts with one ingredient, ethanol at 80.00.
		mixture.getIngredientList().add(ingredient);
		int mixtureId = SbabGeneralStub.getInstance().putSubstanceAttribute(mixture);

		// 物質属性を開く, then the 成分情報 tab: a CAS No. typed into a new row, its content, and the first row's content cleared
		Thread[] thread = new Thread[1];
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// showAsDialog with the mixture's id shows a modal dialog, so it runs on open's thread.
		JDialog dialog = open(thread, () -> new SbabSubsAttrPanel().showAsDialog(mixtureId, null), failure);
		SbabSubsAttrPanel panel = EasyTestServer.find(dialog.getContentPane(), SbabSubsAttrPanel.class);
		SbabSubsAttrIngredientPanel ingredients = panel.ingredientPanel;
		AtomicReference<String> total = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			// With ethanol in row 0, the new row is 1, which the check on row 1 below relies on.
			int row = ingredients.addRow(1) - 1;
			// setValueAt on the JTable takes view columns, so each model column index is converted
			// first.
			ingredients.tableView.setValueAt("7732-18-5", row, ingredients.tableView.convertColumnIndexToView(SbabSubsAttrIngredientPanel.TMIDX_casNo));
			ingredients.tableView.setValueAt("15", row, ingredients.tableView.convertColumnIndexToView(SbabSubsAttrIngredientPanel.TMIDX_containProportion));
			// Read in the same task right after the edits: 80.00 + 15 gives 95.00.
			total.set(ingredients.summaryField.getText());
		});
		// Typing the CAS No. put water's Japanese name into the new row of the model.
		assertEquals("精製水", ingredients.tableModel.getValueAt(1, SbabSubsAttrIngredientPanel.TMIDX_nameJp));
		assertEquals("95.00", total.get());
		SwingUtilities.invokeAndWait(() -> {
			// Clearing ethanol's content leaves only 15, which the total shows as 15.00.
			ingredients.tableView.setValueAt("", 0, ingredients.tableView.convertColumnIndexToView(SbabSubsAttrIngredientPanel.TMIDX_containProportion));
			total.set(ingredients.summaryField.getText());
		});
		assertEquals("15.00", total.get());
		// Completion closes the dialog and lets showAsDialog return on open's thread, which the
		// join waits for.
		SwingUtilities.invokeLater(() -> EasyTestServer.button(panel, BcWords.getInstance().completion).doClick());
		thread[0].join(10000);
		assertTrue(!dialog.isShowing(), "substance dialog still open");

		// Read back from the server, so the checks cover what was saved and not the panel's state.
		SbabSubsAttr read = SbabGeneralStub.getInstance().getSubstanceAttribute(mixtureId);
		assertEquals(2, read.getIngredientList().size());
		SbabSubsAttrIngredient first = (SbabSubsAttrIngredient) read.getIngredientList().get(0);
		SbabSubsAttrIngredient second = (SbabSubsAttrIngredient) read.getIngredientList().get(1);
		assertEquals(ethanolId, first.subsAttrId);
		// The cleared content was saved as zero; both contents are parsed as numbers, so the
		// checks do not depend on how many decimals are stored.
		assertEquals(0.0, Double.parseDouble(first.containProportion));
		assertEquals(waterId, second.subsAttrId);
		assertEquals(15.0, Double.parseDouble(second.containProportion));
	}

	@Test
	void settingsPagesStoreTheModuleSwitchAndMsdsProperties() throws Exception {
		// the menu tree as the easy desktop shows it (EasyDesktopMenu.createMenuView, without the frame)
		EasyDesktopMenu.getInstance().treeView = new SwgTreeView(new LbTreeModel(EasyDesktopMenu.getInstance().rootTreeNode));
		SbabClientModule module = new SbabClientModule();
		module.start();

		Thread[] thread = new Thread[1];
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// Choosing menu_01_11 shows the settings dialog modally, so the choice runs on open's
		// thread.
		JDialog dialog = open(thread, () -> module.menuSelected(module.menu_01_11, null), failure);
		JTree tree = EasyTestServer.find(dialog.getContentPane(), JTree.class);
		SwingUtilities.invokeAndWait(() -> {
			// Selects three pages in turn: menu_01_10, menu_01_11, then the node whose context
			// names SbabPropertyPanel's class. All rows are expanded again before each search, so
			// nodes below newly shown rows can be reached.
			for (Object context : new Object[] { module.menu_01_10, module.menu_01_11, SbabPropertyPanel.class.getName() }) {
				for (int row = 0; row < tree.getRowCount(); row++) {
					tree.expandRow(row);
				}
				for (int row = 0; row < tree.getRowCount(); row++) {
					TreePath path = tree.getPathForRow(row);
					ScfMenuContext menuContext = (ScfMenuContext) ((BcTreeNode) path.getLastPathComponent()).getUserObject();
					// Menu objects match by identity and the class name by equals; when several
					// rows match, the last one stays selected.
					if (menuContext == context || context.equals(menuContext.getJavaClassName())) {
						tree.setSelectionPath(path);
					}
				}
			}
		});
		// The module page is the last one selected, so it is the one found in the dialog.
		SbabPropertyPanel modulePage = EasyTestServer.find(dialog.getContentPane(), SbabPropertyPanel.class);
		assertNotNull(modulePage);
		SwingUtilities.invokeAndWait(() -> {
			modulePage.moduleEnabledCheckBox.setSelected(true);
			modulePage.staffApplicationAddresseeField.setText("安全管理室");
			modulePage.staffApplication02Field.setText("予備");
		});
		// the other two pages were opened before and are kept by the dialog
		SwingUtilities.invokeAndWait(() -> {
			// Goes back to menu_01_11 to reach the MSDS page, which the dialog has kept since the
			// first pass.
			for (int row = 0; row < tree.getRowCount(); row++) {
				TreePath path = tree.getPathForRow(row);
				if (((BcTreeNode) path.getLastPathComponent()).getUserObject() == module.menu_01_11) {
					tree.setSelectionPath(path);
				}
			}
		});
		SbabMsdsPropertyPanel msdsPage = EasyTestServer.find(dialog.getContentPane(), SbabMsdsPropertyPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			msdsPage.msdsTitleField.setText("化学物質等安全データシート");
			msdsPage.msdsNoteField.setText("記載内容は現時点で入手できた資料に基づく。");
		});
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				TreePath path = tree.getPathForRow(row);
				if (((BcTreeNode) path.getLastPathComponent()).getUserObject() == module.menu_01_10) {
					tree.setSelectionPath(path);
				}
			}
		});
		SbabSharePropertyPanel sharePage = EasyTestServer.find(dialog.getContentPane(), SbabSharePropertyPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			sharePage.subsAttrCode01NameField.setText("社内コード");
			sharePage.subsAttrCode02NameField.setText("棚番号");
			// OK is pressed last, after the edits on all three pages, in the same task as the
			// share page's fields.
			EasyTestServer.button(dialog.getContentPane(), BcWords.getInstance().ok).doClick();
		});
		// OK closes the dialog and ends open's thread; the failure holder goes into the message if
		// the dialog stays open.
		thread[0].join(10000);
		assertTrue(!dialog.isShowing(), "settings dialog still open: " + failure.get());

		// The sbab_property list stores the module switch under key 1 as "true", and the two
		// application fields under keys 4010 and 4020.
		assertEquals("true", ScfPropertyStub.getInstance().getProperties("sbab_property").get(1));
		assertEquals("安全管理室", ScfPropertyStub.getInstance().getProperties("sbab_property").get(4010));
		assertEquals("予備", ScfPropertyStub.getInstance().getProperties("sbab_property").get(4020));
		// The MSDS page's fields are stored as domain properties under the title and document-note
		// keys.
		assertEquals("化学物質等安全データシート", ZScfDomainPropertyStub.getInstance().getDomainProperty(SbabConstants.PK_MSDS_TITLE, true));
		assertEquals("記載内容は現時点で入手できた資料に基づく。", ZScfDomainPropertyStub.getInstance().getDomainProperty(SbabConstants.PK_MSDS_DOC_NOTE, true));
		// Only the code-02 name is checked, though both code names were set.
		assertEquals("棚番号", ZScfDomainPropertyStub.getInstance().getDomainProperty(SbabConstants.SPK_subsAttrCode02Name, true));
	}
}
