/*
 * The list of import definitions, the import history and the resumed import's
 * context, an E6 exchange (wizard mode 21, run from its last step on the easy server) and
 * the import settings pages of easy, psni and rdex, through the easy server started from
 * its boot file on a fresh H2 and the client agent.
 */
package ext.module.impt.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.module.easy.common.EasyConstants;
import ext.module.easy.swg.ImptSystemPropertyPanel;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.stub.ImptGeneralStub;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.swg.PsniImportPropertyPanel;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.swg.RdexImportPropertyPanel;
import ext.scf.server.ScfServerContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test, and the class's setup and teardown, may take at most 120 seconds; the separate thread
 * lets a test that hangs in a Swing wait fail instead of blocking the run.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class ImptJobsTest {

	/**
	 * Shared by all tests: the server's root and the folder where the exchange CSV is written.
	 */
	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		// The server starts once for the whole class, so every test works on the same database and
		// domain properties.
		EasyTestServer.start(root, 17275);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	/**
	 * Reads every domain property, changes one key and writes the whole set back, so the other
	 * keys go back as they were read.
	 */
	static void put(int key, String value) throws Exception {
		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		intProps.put(key, value);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
	}

	/** The message of the first showing option pane, closed by its button. */
	static String dismissMessage() throws Exception {
		// Polls up to 400 times with 50 ms pauses, so the pane has about 20 seconds to appear.
		for (int i = 0; i < 400; i++) {
			for (Window window : Window.getWindows()) {
				// Window.getWindows also returns hidden and disposed windows, so only a dialog on
				// screen counts.
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane optionPane = EasyTestServer.find(((JDialog) window).getContentPane(), JOptionPane.class);
					if (optionPane != null) {
						String message = String.valueOf(optionPane.getMessage());
						AbstractButton button = EasyTestServer.find(optionPane, AbstractButton.class);
						// The click is queued on the event thread, which owns the pane; the
						// message is returned without waiting for the pane to close.
						SwingUtilities.invokeLater(button::doClick);
						return message;
					}
				}
			}
			Thread.sleep(50);
		}
		// Fails the test when no pane showed up in time.
		throw new AssertionError("no message");
	}

	/**
	 * Names stored by one import run, in the order of their data rows.
	 */
	static List<String> persons(int importId) throws Exception {
		List<String> names = new ArrayList<String>();
		try (DtsSession dtsSession = EasyTestServer.session()) {
			ResultSet rs = dtsSession.getConnection().createStatement()
					.executeQuery("SELECT name FROM psni_person_basic WHERE sy_noid=-1 AND import_id=" + importId + " ORDER BY import_data_no");
			while (rs.next()) {
				names.add(rs.getString(1));
			}
		}
		return names;
	}

	@Test
	void definitionListShowsTheDefinitionFiles() throws Exception {
		ImptImportDefine define = new ImptImportDefine();
		define.name = "職員名簿";
		define.note = "人事システムの月次出力";
		MmdField field = new MmdField();
		field.fieldName = "職員番号";
		define.addModelMetaDataField(field);
		define.addMapper(new ImptMapper("個人コード1", field));
		// The list panel is built after the file is written, so its table holds this definition
		// among any others in the folder.
		ImptImportUtil.getInstance().writeImportDefine(define, new File(ImptImportUtil.getInstance().getDefineDir(), "職員名簿.xml"));

		ImptDefileIndexListPanel listPanel = new ImptDefileIndexListPanel();
		int row = 0;
		// Scans the rows for the definition's name; the row order does not matter.
		while (!"職員名簿".equals(listPanel.tableModel.getValueAt(row, 0))) {
			row++;
		}
		assertEquals(11, listPanel.tableModel.getValueAt(row, 1));
		assertEquals("個人コード1", listPanel.tableModel.getValueAt(row, 2));
		assertEquals("人事システムの月次出力", listPanel.tableModel.getValueAt(row, 3));
	}

	@Test
	void e6ExchangeRunsFromTheWizardAndShowsInTheHistory() throws Exception {
		// the settings the person import needs: unknown persons are registered, the two-digit year base
		put(PsniConstants.SPK_personCodeNoHitMode, "1");
		put(RdexConstants.SPK_rc_y2BaseWhenImport, "30");
		// exchange data has no header row: the definition gives the columns in order
		ImptImportDefine define = new ImptImportDefine();
		define.name = "E6交換";
		define.charsetName = "UTF-8";
		// Each column name maps to a field of the same name, in file order, since the data has no
		// header.
		for (String name : new String[] { "氏名", "氏名カナ", "生年月日" }) {
			MmdField field = new MmdField();
			field.fieldName = name;
			define.addModelMetaDataField(field);
			define.addMapper(new ImptMapper(name, field));
		}
		ImptImportUtil.getInstance().writeImportDefine(define, new File(ImptImportUtil.getInstance().getDefineDir(), "E6交換.xml"));
		File csv = root.resolve("e6.csv").toFile();
		// Two CRLF lines with no header, encoded as UTF-8 to match the definition's charsetName.
		Files.write(csv.toPath(), ("山田 太郎,ヤマダ タロウ,1970/04/01\r\n川口 花子,カワグチ ハナコ,1982/11/03\r\n").getBytes(StandardCharsets.UTF_8));

		// mode 21 goes from the mapping step to the E6 exchange options
		ImptImportPanel pa = new ImptImportPanel();
		// The mode is set before the first page is shown.
		pa.mode = 21;
		// invokeAndWait runs the page steps on the event thread and returns only when they are
		// done, so the assertion below sees the last page.
		SwingUtilities.invokeAndWait(() -> {
			pa.setPanel(ImptImportSourceConditionPanel.class.getName());
			ImptImportSourceConditionPanel sourcePanel = (ImptImportSourceConditionPanel) pa.currentPanel;
			sourcePanel.defineCombo.setSelectedItem("E6交換");
			sourcePanel.sourceFileField.setText(csv.getPath());
			sourcePanel.nextButtonAction();
			((ImptImportMappingPanel) pa.currentPanel).nextButtonAction();
		});
		assertTrue(pa.currentPanel instanceof ImptE6ExchangeGeneralOptionPanel);
		SwingUtilities.invokeAndWait(() -> ((ImptE6ExchangeGeneralOptionPanel) pa.currentPanel).nextButtonAction());
		ImptImportFinalConfirmPanel confirmPanel = (ImptImportFinalConfirmPanel) pa.currentPanel;
		// The run ends in an option pane; invokeLater keeps the test thread free so dismissMessage
		// can find and close it, which a wait for the action could not do. The checked exception
		// is wrapped because a Runnable cannot throw one.
		SwingUtilities.invokeLater(() -> {
			try {
				confirmPanel.okButtonAction();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		String message = dismissMessage();
		// The wizard mode set on the panel ends up as the definition's datasource type.
		assertEquals(21, pa.importDefine.datasourceType);
		assertTrue(message.contains("完了行=2") && message.contains("取り込まれなかった行=0"), message);
		// Takes the digits after 取込ID=; (?s) lets the pattern span line breaks, so
		// "…取込ID=5\n完了行=2…" gives 5. With no match the whole message stays and parseInt throws.
		int importId = Integer.parseInt(message.replaceAll("(?s).*取込ID=(\\d+).*", "$1"));
		assertEquals(List.of("山田 太郎", "川口 花子"), persons(importId));

		// the history lists the run, newest first, and the resume button reads its context
		final ImptImportContextListPanel[] historyPanel = new ImptImportContextListPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				historyPanel[0] = new ImptImportContextListPanel();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		// the panel's list request, loaded as its table loader loads it
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(historyPanel[0].rmiReq.getClassName());
		rmiReq.setMethodName(historyPanel[0].rmiReq.getMethodName());
		BcTableModel history = EasyTestServer.load(rmiReq);
		// Exactly one row holds only while this is the one test in the class that runs an import
		// on the shared database.
		assertEquals(1, history.getRowCount());
		// Both sides go through String.valueOf, so the check does not depend on the numeric type
		// of the id column.
		assertEquals(String.valueOf(importId), String.valueOf(EasyTestServer.value(history, 0, "impt_import_context.id")));
		assertEquals("e6.csv", EasyTestServer.value(history, 0, "impt_import_context.source_url"));
		ImptImportContext context = ImptGeneralStub.getInstance().getImportContext(importId);
		assertNotNull(context);
		assertEquals(2, context.completeRow);
	}

	@Test
	void importSettingsPagesStoreTheirDomainProperties() throws Exception {
		// One property set feeds all three pages; each page reads from it, writes into it, and a
		// single put stores the result.
		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		ImptSystemPropertyPanel systemPage = new ImptSystemPropertyPanel();
		PsniImportPropertyPanel personPage = new PsniImportPropertyPanel();
		RdexImportPropertyPanel dosePage = new RdexImportPropertyPanel();
		systemPage.setProperty(intProps);
		personPage.setProperty(intProps);
		dosePage.setProperty(intProps);
		// 事業所の自動作成, 該当なしの時の処理 = the third item (3), 年代判断基準値
		((JCheckBox) field(systemPage, "enterpriseAutoCreateCheckBox")).setSelected(true);
		((JComboBox<?>) field(personPage, "modeAtPersonNoHitComboBox")).setSelectedIndex(2);
		((JTextField) field(dosePage, "y2BaseField")).setText("25");
		// Each page adds a message for an invalid entry; an empty list means all three values
		// passed.
		List<Object> msgList = new ArrayList<Object>();
		systemPage.evaluatePropertyValue(msgList);
		personPage.evaluatePropertyValue(msgList);
		dosePage.evaluatePropertyValue(msgList);
		assertTrue(msgList.isEmpty(), String.valueOf(msgList));
		systemPage.storeProperty(intProps);
		personPage.storeProperty(intProps);
		dosePage.storeProperty(intProps);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);

		assertEquals("true", ZScfDomainPropertyStub.getInstance().getDomainProperty(EasyConstants.SPK_createEnterprise, true));
		assertEquals("3", ZScfDomainPropertyStub.getInstance().getDomainProperty(PsniConstants.SPK_personCodeNoHitMode, true));
		assertEquals("25", ZScfDomainPropertyStub.getInstance().getDomainProperty(RdexConstants.SPK_rc_y2BaseWhenImport, true));
		// opened again, the pages show what was stored
		RdexImportPropertyPanel reopened = new RdexImportPropertyPanel();
		reopened.setProperty(ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll());
		assertEquals("25", ((JTextField) field(reopened, "y2BaseField")).getText());
	}

	/** A component of a settings page (the pages keep them in non-public fields). */
	static Object field(Object page, String name) throws Exception {
		// getDeclaredField looks only at the page's own class, not at its superclasses;
		// setAccessible is needed because the fields are not public.
		java.lang.reflect.Field field = page.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(page);
	}
}
