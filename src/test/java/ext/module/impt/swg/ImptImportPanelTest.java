/*
 * The wizard, up to the run: in ImptImportPanel the source step takes a CSV file and a
 * definition file of ${ROOT}config/impt/, reads the file's header row so that the columns are
 * mapped by name, the mapping step lists them, and the option step leads to the final
 * confirmation with the chosen data range; without a definition the header names are the mapping
 * names.
 */
package ext.module.impt.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.mmd.MmdField;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ImptImportPanelTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void launch() throws Exception {
		// A boot file with only an application name and version is enough to launch. The root
		// system property points the application at the temporary directory.
		File bootFile = root.resolve("config/boot.xml").toFile();
		bootFile.getParentFile().mkdirs();
		Files.write(bootFile.toPath(), "<boot><application appName=\"impt-panel\" version=\"1.0\"/></boot>".getBytes(StandardCharsets.UTF_8));
		System.setProperty("root", root.toString());
		AfbApplication.launch(new String[] { bootFile.getPath() });
	}

	@AfterAll
	static void clearRoot() {
		// Cleared so that later test classes in the same JVM do not see this root.
		System.clearProperty("root");
	}

	@Test
	void wizardReadsSourceAndDefinitionUpToConfirmation() throws Exception {
		File csv = root.resolve("persons.csv").toFile();
		// One header row and one data row, with the columns at positions 0, 1 and 2.
		Files.write(csv.toPath(), ("社員番号,氏名,生年月日\r\n001,山田 太郎,1970/04/01\r\n").getBytes(StandardCharsets.UTF_8));

		// 列「社員番号」を個人識別コードとして取り込む定義
		ImptImportDefine define = new ImptImportDefine();
		define.name = "社員";
		define.charsetName = "UTF-8";
		MmdField field = new MmdField();
		field.fieldName = "社員番号";
		define.addModelMetaDataField(field);
		define.addMapper(new ImptMapper("個人コード1", field));
		// Written as 社員.xml into the directory that ImptImportUtil reports for definitions, so the
		// source step can offer it.
		ImptImportUtil.getInstance().writeImportDefine(define, new File(ImptImportUtil.getInstance().getDefineDir(), "社員.xml"));

		final ImptImportPanel pa = new ImptImportPanel();
		// Every wizard step is driven on the Swing event thread with invokeAndWait, so the
		// assertions run only after each step has finished.
		SwingUtilities.invokeAndWait(() -> pa.setPanel(ImptImportSourceConditionPanel.class.getName()));
		ImptImportSourceConditionPanel sourcePanel = (ImptImportSourceConditionPanel) pa.currentPanel;
		// Two entries are offered; index 1 is selected below to use the definition 社員.
		assertEquals(2, sourcePanel.defineCombo.getItemCount());

		SwingUtilities.invokeAndWait(() -> {
			sourcePanel.defineCombo.setSelectedIndex(1);
			sourcePanel.sourceFileField.setText(csv.getPath());
			sourcePanel.nextButtonAction();
		});
		assertTrue(pa.currentPanel instanceof ImptImportMappingPanel);
		// The CSV file gives datasource type 11, and only its file name, not the full path,
		// becomes the source URL.
		assertEquals(11, pa.importDefine.datasourceType);
		assertEquals("persons.csv", pa.importContext.sourceUrl);
		// The header 社員番号 at position 0 is mapped under the definition's name 個人コード1, so no mapper
		// is named 社員番号. 氏名 and 生年月日 keep their header names at positions 1 and 2.
		assertEquals(0, pa.importDefine.getMapperByMapName("個人コード1").mmdField.ordinalPosition);
		assertEquals(1, pa.importDefine.getMapperByMapName("氏名").mmdField.ordinalPosition);
		assertEquals(2, pa.importDefine.getIndex("生年月日"));
		assertNull(pa.importDefine.getMapperByMapName("社員番号"));

		SwingUtilities.invokeAndWait(() -> ((ImptImportMappingPanel) pa.currentPanel).nextButtonAction());
		ImptImportGeneralOptionPanel optionPanel = (ImptImportGeneralOptionPanel) pa.currentPanel;
		SwingUtilities.invokeAndWait(() -> {
			// The start data number 2 and skipOnException are copied into the import condition
			// when next is pressed.
			optionPanel.startDataNoField.setText("2");
			optionPanel.skipOnException.setSelected(true);
			optionPanel.nextButtonAction();
		});
		assertTrue(pa.currentPanel instanceof ImptImportFinalConfirmPanel);
		assertEquals(2, pa.importCondition.startDataNo);
		assertTrue(pa.importCondition.skipOnException);
		String summary = ((ImptImportFinalConfirmPanel) pa.currentPanel).summaryArea.getText();
		assertTrue(summary.contains(csv.getPath()));
		assertTrue(summary.contains("個人コード1"));

		// 前へ戻ると同じステップが使われる
		SwingUtilities.invokeAndWait(() -> ((ImptImportFinalConfirmPanel) pa.currentPanel).previousButtonAction());
		// Going back must return the very panel instance of the option step, not a new one.
		assertSame(optionPanel, pa.currentPanel);

		// 定義なし: 見出しがそのままマッピング名になる
		final ImptImportPanel pa2 = new ImptImportPanel();
		SwingUtilities.invokeAndWait(() -> {
			pa2.setPanel(ImptImportSourceConditionPanel.class.getName());
			ImptImportSourceConditionPanel panel = (ImptImportSourceConditionPanel) pa2.currentPanel;
			panel.sourceFileField.setText(csv.getPath());
			panel.nextButtonAction();
		});
		assertNotNull(pa2.importDefine.getMapperByMapName("社員番号"));
		assertNull(pa2.importDefine.getMapperByMapName("個人コード1"));
	}
}
