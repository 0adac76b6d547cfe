/*
 * Starts the editor once for the whole class from a copy of runtime/config/mec.xml in a temporary
 * config folder, beside a chemi_repo_light.xml that names a recent folder and two recent files,
 * one of which does not exist. All tests share that running instance through Mec.getInstance() and
 * the files under the temporary root. openEditSave overwrites ethanol.xml in place, and the later
 * checks on its name only test the prefix エタノール. The recursive find helper walks Swing containers
 * and is reused by MecExitTest.
 */
package ext.mmsl.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.xml.BcXmlUtil;
import ext.libx.swg.SwgxDesktopBase;
import ext.module.sbab.common.SbabMsdsDocumentGenerator;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabMsdsNodeIngredient;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrIngredient;
import ext.module.sbab.swg.SbabMsdsIngredientPanel;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JInternalFrame;
import javax.swing.JTable;

import nlc.lib.doc.DcfBook;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MSDS editor Mec started from runtime/config/mec.xml (MEC-1…7, MEC-9; MEC-8 ends the process).
 */
class MecEditorTest {

	@TempDir
	static Path root;

	static File msdsFile;

	/**
	 * A minimal MSDS: item 201090 holds the name エタノール and item 202010 the code 1, which
	 * settingsAreStored expects printed as its label 単一物質.
	 */
	static final String MSDS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><msdsAttributes><metaData><tagVersion>1.1</tagVersion>"
			+ "<language>ja</language></metaData><msdsAttribute><editionNo>1</editionNo>"
			+ "<maItem id=\"201090\"><element>エタノール</element></maItem><maItem id=\"202010\"><element>1</element></maItem>"
			+ "</msdsAttribute></msdsAttributes>";

	@BeforeAll
	static void start() throws Exception {
		// The default locale is set before the launch; the assertions compare Japanese titles and
		// labels.
		Locale.setDefault(Locale.JAPAN);
		File config = Files.createDirectories(root.resolve("config")).toFile();
		msdsFile = root.resolve("ethanol.xml").toFile();
		Files.write(msdsFile.toPath(), MSDS.getBytes(StandardCharsets.UTF_8));
		// gone.xml is never created, so startRestoresRecentFiles can check that only existing
		// recent files are restored.
		Files.write(new File(config, "chemi_repo_light.xml").toPath(),
				("<config><recentDir>" + root + "</recentDir><recentFile>" + msdsFile + "</recentFile>"
						+ "<recentFile>" + root.resolve("gone.xml") + "</recentFile></config>").getBytes(StandardCharsets.UTF_8));
		File bootFile = new File(config, "mec.xml");
		// The boot file sits beside chemi_repo_light.xml, and settingsAreStored later reads that
		// same file back after storeData.
		Files.copy(new File("runtime/config/mec.xml").toPath(), bootFile.toPath());
		AfbApplication.launch(new String[] { bootFile.getPath() });
	}

	/**
	 * Depth-first: each child is tested before its own children, the first match in that order is
	 * returned, and null means nothing matched.
	 */
	static <T> T find(Container container, Class<T> type, java.util.function.Predicate<T> test) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** MEC-1: the setup hooks run from the boot file; the frame shows, and only existing recent files come back. */
	@Test
	void startRestoresRecentFiles() throws Exception {
		assertTrue(SwgxDesktopBase.getInstance().getMainFrame().isVisible());
		Mec mec = Mec.getInstance();
		assertEquals(root.toFile(), mec.recentDir);
		// Only one of the two recent files survives, because gone.xml does not exist.
		assertEquals(1, mec.menuPanel.recentFileInfoList.size());
		assertEquals(msdsFile.getPath(), ((RecentFileInfomation) mec.menuPanel.recentFileInfoList.get(0)).file.getPath());
	}

	/** MEC-3, MEC-2 (edit) and MEC-5: open a file into an internal frame, edit a field, overwrite-save as XML. */
	@Test
	void openEditSave() throws Exception {
		Mec.getInstance().openFile(msdsFile);
		// The opened document is expected as the first component in the desktop pane's popup
		// layer.
		JInternalFrame frame = (JInternalFrame) Mec.getInstance().desktopPane.getComponentsInLayer(javax.swing.JLayeredPane.POPUP_LAYER)[0];
		assertEquals("ethanol.xml", frame.getTitle());
		MecMaPanel panel = find(frame.getContentPane(), MecMaPanel.class, p -> true);
		assertEquals("エタノール", panel.msds.getText(201090));
		// The edit field is found by its current text, the name loaded from item 201090.
		JTextComponent nameField = find(panel, JTextComponent.class, f -> "エタノール".equals(f.getText()));
		nameField.setText("エタノール 99.5%");
		panel.storeButton.doClick();
		// The file is read right after the click, so the store is expected to have written it by
		// then.
		String saved = new String(Files.readAllBytes(msdsFile.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.contains("エタノール 99.5%"), saved);
	}

	/** MEC-3 and MEC-5: the ingredients (成分及び含有量) of an opened file, one of them edited, are saved with it. */
	@Test
	void ingredientsAreSavedBack() throws Exception {
		File file = root.resolve("mixture.xml").toFile();
		// Item 202050 is inserted before the closing msdsAttribute tag, with two ingredient
		// elements that each carry a content proportion and a remark.
		Files.write(file.toPath(), MSDS.replace("</msdsAttribute>", "<maItem id=\"202050\"><element><containProportion>60</containProportion>"
				+ "<remark>主成分</remark></element><element><containProportion>40</containProportion><remark>水</remark></element></maItem></msdsAttribute>")
				.getBytes(StandardCharsets.UTF_8));
		Mec.getInstance().openFile(file);
		JInternalFrame frame = find(Mec.getInstance().desktopPane, JInternalFrame.class, f -> "mixture.xml".equals(f.getTitle()));
		try {
			MecMaPanel panel = find(frame.getContentPane(), MecMaPanel.class, p -> true);
			// the second row's content ratio (model column 5) changed in the ingredient table
			JTable table = find(find(panel, SbabMsdsIngredientPanel.class, p -> true), JTable.class, t -> true);
			// setValueAt takes a view column, so model column 5 is converted first in case the
			// view orders the columns differently.
			table.setValueAt("35", 1, table.convertColumnIndexToView(5));
			panel.storeButton.doClick();
			SbabMsds saved = new SbabMsds();
			// The saved file is parsed into a fresh model to check what reached the disk; the
			// remark comes back as the note field, and the untouched first row keeps 60.
			ext.module.sbab.common.SbabXmlToMsds.getInstance().createDataModel(BcXmlUtil.createDocument(file), new SbabSubsAttr(), saved);
			List<?> ingredients = ((SbabMsdsNodeIngredient) saved.getMsdsNode(202050)).subsAttrIngredientList;
			assertEquals(2, ingredients.size());
			assertEquals("60", ((SbabSubsAttrIngredient) ingredients.get(0)).containProportion);
			assertEquals("主成分", ((SbabSubsAttrIngredient) ingredients.get(0)).note);
			assertEquals("35", ((SbabSubsAttrIngredient) ingredients.get(1)).containProportion);
		} finally {
			frame.dispose();
		}
	}

	/** MEC-2 new MSDS (新規 MSDS): the empty fields keep the sizes the panel gives them. */
	@Test
	void newMsdsFieldsHaveTheirSize() throws Exception {
		javax.swing.AbstractButton newMsds = Mec.getInstance().menuPanel.newMsdsMenuItem;
		// invokeAndWait returns only after the click has run on the event thread, so the new frame
		// can be looked up right away.
		javax.swing.SwingUtilities.invokeAndWait(newMsds::doClick);
		JInternalFrame frame = find(Mec.getInstance().desktopPane, JInternalFrame.class, f -> "新規 MSDS".equals(f.getTitle()));
		try {
			javax.swing.SwingUtilities.invokeAndWait(frame::validate);
			MecMaPanel panel = find(frame.getContentPane(), MecMaPanel.class, p -> true);
			assertNotNull(find(panel.editPanel, JTextComponent.class, f -> true));
			// Any text field narrower than 20 pixels after validation counts as collapsed, and the
			// failure message shows its bounds.
			JTextComponent sliver = find(panel.editPanel, JTextComponent.class, f -> f.getWidth() < 20);
			assertTrue(sliver == null, String.valueOf(sliver == null ? null : sliver.getBounds()));
		} finally {
			frame.dispose();
		}
	}

	/** MEC-4: a new MSDS misses the JIS Z7250 required descriptions. */
	@Test
	void checkJisAttributes() throws Exception {
		// A panel with a null path and an empty model; checkJIsSpec starts at the tree root and is
		// expected to collect at least one message.
		MecMaPanel panel = new MecMaPanel(null);
		panel.setDataModel(new SbabSubsAttr(), new SbabMsds());
		List<Object> messages = new ArrayList<>();
		panel.checkJIsSpec((SbabMsdsNode) panel.msds.treeModel.getRoot(), messages);
		assertFalse(messages.isEmpty());
	}

	/** MEC-6: the printable document of an MSDS (the book the viewer previews and prints). */
	@Test
	void printDocument() throws Exception {
		SbabSubsAttr attr = new SbabSubsAttr();
		SbabMsds msds = new SbabMsds();
		ext.module.sbab.common.SbabXmlToMsds.getInstance().createDataModel(BcXmlUtil.createDocument(msdsFile), attr, msds);
		// A calendar is put in regularTime before generating, and an empty Properties is passed as
		// the replacement table.
		attr.regularTime = ext.base.core.BcTimeUtil.createCalendar();
		SbabMsdsDocumentGenerator generator = new SbabMsdsDocumentGenerator();
		generator.seReplaceProperties(new Properties());
		assertTrue(generator.generateDoc(attr, msds, null).getPageCount() > 0);
	}

	/** MEC-7: the settings dialog stores its fields in the config file, the open folder becomes recentDir, and the editor's printout carries them and shows the construction class by its label. */
	@Test
	void settingsAreStored() throws Exception {
		MecGeneralPropertyPanel panel = new MecGeneralPropertyPanel();
		panel.loadData();
		// loadData is expected to show the recentDir written in start, which is the temporary
		// root.
		assertEquals(root.toString(), panel.fileOpenBaseDirField.getText());
		panel.msdsTitleField.setText("安全データシート");
		panel.msdsJisAtrIDefaultField.setText("情報なし");
		panel.msdsNoteTitleField.setText("注意書き");
		panel.msdsNoteField.setText("記載内容は現時点の情報による。");
		panel.storeData();
		String config = new String(Files.readAllBytes(root.resolve("config/chemi_repo_light.xml")), StandardCharsets.UTF_8);
		// storeData is expected to have written each field as its own element into the config file
		// that start created.
		assertTrue(config.contains("<msdsTitle>安全データシート</msdsTitle>") && config.contains("<msdsNote>記載内容は現時点の情報による。</msdsNote>"), config);
		// print from the editor (MecMaPanel.printMsds) and read the book its viewer shows
		SbabSubsAttr attr = new SbabSubsAttr();
		SbabMsds msds = new SbabMsds();
		ext.module.sbab.common.SbabXmlToMsds.getInstance().createDataModel(BcXmlUtil.createDocument(msdsFile), attr, msds);
		MecMaPanel editor = new MecMaPanel(msdsFile.getPath());
		editor.setDataModel(attr, msds);
		editor.printButton.doClick();
		// The print button opens a viewer frame whose title starts with MSDS:, and the first
		// visible one is taken.
		java.awt.Frame viewer = java.util.Arrays.stream(java.awt.Frame.getFrames()).filter(f -> f.isVisible() && f.getTitle().startsWith("MSDS:")).findFirst().get();
		try {
			DcfBook book = (DcfBook) find(viewer, ext.libx.swg.docviewer.DcfViewerPanel.class, p -> true).getPageReader();
			assertTrue(book.getTitle().startsWith("安全データシート:エタノール"), book.getTitle());
			String text = ext.module.easy.EasyTestServer.bookText(book);
			// The configured title replaces the default one, so 製品安全データシート must not appear
			// anywhere in the page text.
			assertTrue(text.contains("\n安全データシート\n") && !text.contains("製品安全データシート"), text);
			// 情報なし, set as the default text, must stand on a line of its own, and the note title
			// must come right before the note text.
			assertTrue(text.contains("\n情報なし\n") && text.contains("\n注意書き\n記載内容は現時点の情報による。\n"), text);
			assertTrue(text.contains("\n単一化学物質、混合物の区別\n単一物質\n"), text); // the label, not the code 1
		} finally {
			viewer.dispose();
		}
	}

	/** MEC-9: the about panel shows the application context of the boot file. */
	@Test
	void about() throws Exception {
		MecAboutPanel panel = new MecAboutPanel();
		// Any label whose text contains MSDS will do; String.valueOf turns a null label text into
		// "null" instead of failing.
		assertNotNull(find(panel, javax.swing.JLabel.class, l -> String.valueOf(l.getText()).contains("MSDS")));
	}
}
