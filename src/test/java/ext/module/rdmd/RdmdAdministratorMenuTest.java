package ext.module.rdmd;

import static ext.module.easy.swg.EasyClientDriver.child;
import static ext.module.easy.swg.EasyClientDriver.open;
import static ext.module.easy.swg.EasyClientDriver.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ext.appfw.common.AfbApplication;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTextField;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.EasyTestServer;
import ext.module.easy.swg.EasyDesktop;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.dbr1.common.Dbr1Constants;
import ext.module.rdmd.swg.RdmdDosimeterListPanel;
import ext.module.rdmd.swg.RdmdDosimeterPanel;
import ext.scf.server.ScfServerContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.stub.device.Dbr1StandIn;

/**
 * The administrator dose terminal as its README line starts it (runtime/config/easy_doseterm.xml: the easy
 * client type=doseterm and the rdmd client, against the easy server, port 17500) with a DBR-1 reader (the
 * stand-in on a socat pair) and a PT-9300PC in brother_pt9300pc.xml: its screens open from the menu tree.
 */
class RdmdAdministratorMenuTest {

	static final int PORT = 17500;

	@TempDir
	static Path root;

	static String pty;
	static Process dbr1Pair;
	static Dbr1StandIn reader;
	static ByteArrayOutputStream toReader = new ByteArrayOutputStream();

	@BeforeAll
	static void startTerminal() throws Exception {
		EasyTestServer.start(root, PORT);
		EasyTestServer.newPerson("super_user");
		ZScfIntProperties props = new ZScfIntProperties();
		props.put(RdmdConstants.SPK_dt_dosimeterUseEndCommitMenuValid, "true");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
		pty = "/tmp/rdmd-menu-" + ProcessHandle.current().pid();
		dbr1Pair = RdmdTerminalJobsTest.socat(pty + "-dbrA", pty + "-dbrB");
		reader = RdmdTerminalJobsTest.run(new Dbr1StandIn(new FileInputStream(pty + "-dbrB"), new FileOutputStream(pty + "-dbrB"), false) {
			@Override
			protected void received(int b) {
				toReader.write(b);
			}
		});
		Path config = root.resolve("config");
		Files.writeString(config.resolve("doseterm.xml"), Files.readString(Path.of("runtime/config/doseterm.xml"))
				.replace("/tmp/ttyA", pty + "-dbrA").replace("<typeId>52101</typeId>\n    <valid>true", "<typeId>52101</typeId>\n    <valid>false")
				// 一括返却の照合は個人コード1 (管理者モードのローカルプロパティ)
				.replace("</dosimeterUseStart>", "<discriminatePerson><discriminationCodeClass>21</discriminationCodeClass></discriminatePerson></dosimeterUseStart>"));
		Files.writeString(config.resolve("brother_pt9300pc.xml"), "<config><device><typeId>21001</typeId><valid>true</valid><debug>false</debug>"
				+ "<serialPort portName=\"" + pty + "-ptA\" baudRate=\"9600\" dataBits=\"8\" stopBits=\"1\" parity=\"none\" flowControl=\"none\"/>"
				+ "</device></config>");
		Files.writeString(config.resolve("easy_doseterm.xml"), Files.readString(Path.of("runtime/config/easy_doseterm.xml"))
				.replace("17014", String.valueOf(PORT)));
		Thread driver = RdmdTerminalJobsTest.answerMessages(); // シングルユーザモードの警告
		try {
			AfbApplication.launch(new String[] { config.resolve("easy_doseterm.xml").toString() });
			RdmdTerminalJobsTest.waitFor(() -> Dtc.getInstance().isDeviceSetuped, 10000);
		} finally {
			driver.interrupt();
		}
	}

	@AfterAll
	static void stop() {
		ScfServerContainer.getInstance().end();
		dbr1Pair.destroy();
	}

	/** The showing dialog holding a component of the type; closed after the check. */
	static <T> T dialogWith(Class<T> type) throws Exception {
		T found = RdmdTerminalJobsTest.dialogWith(type);
		assertTrue(found != null, "no dialog with " + type.getSimpleName());
		return found;
	}

	static void dispose(Object component) throws Exception {
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor((Component) component).dispose());
	}

	static Component tab(String title) throws Exception {
		JTabbedPane tabs = (JTabbedPane) EasyTestServer.field(EasyDesktop.getInstance(), "tabbedPane");
		RdmdTerminalJobsTest.waitFor(() -> tabs.indexOfTab(title) >= 0, 10000);
		return tabs.getComponentAt(tabs.indexOfTab(title));
	}

	/**
	 * The 線量計管理 branch: the dosimeter list opens in a tab; the generation conditions and the bulk return confirmation
	 * (shown as its system property is set) open as dialogs.
	 */
	@Test
	void dosimeterManagementMenu() throws Exception {
		String section = RdexWords.getInstance().線量計管理;
		open(section, RdexWords.getInstance().線量計リスト);
		assertTrue(tab(RdexWords.getInstance().線量計リスト) instanceof ext.module.rdmd.swg.RdmdDosimeterListPanel);

		open(section, ext.base.core.BcStringUtil.marge2(nlc.module.rdex.common.RdexWords2.getInstance().被ばく算定データ) + "の生成");
		dispose(dialogWith(ext.module.rdmd.bak.DtcCreateCaluclationDoseConditionPanel.class));
		open(section, ext.module.gwio.common.GwioWords.getInstance().入退データ + "の生成");
		dispose(dialogWith(ext.module.rdmd.bak.DtcCreateGatewayDataConditionPanel.class));
		open(section, RdexWords.getInstance().線量計使用終了確定処理);
		dispose(dialogWith(ext.module.rdmd.bak.DtcDosimeterUseCommitPanel.class));
	}

	/**
	 * A DBR-1 use started and ended on the terminal's reader; 線量計管理 › 線量計使用実績, its
	 * conditions completed with today as the start period, lists it in a tab.
	 */
	@Test
	void dosimeterUseHistory() throws Exception {
		reader.read("83701015");
		RdmdTerminalJobsTest.waitFor(() -> inUse("83701015"), 10000);
		reader.dose("83701015", 30, 40);
		reader.read("83701015");
		RdmdTerminalJobsTest.waitFor(() -> !inUse("83701015"), 10000);

		open(RdexWords.getInstance().線量計管理, RdexWords.getInstance().線量計使用実績);
		Window conditions = waitWindow(window -> window instanceof ext.module.rdmd.bak.DtcDosimeterUseListConditionDialog, "DtcDosimeterUseListConditionDialog");
		SwingUtilities.invokeLater(() -> {
			try {
				ext.lib.swg.SwgPeriodPanel period = (ext.lib.swg.SwgPeriodPanel) EasyTestServer.field(conditions, "startDateTimeperiodPanel");
				period.dateTimeField1.setText(ext.base.core.BcTimeUtil.toString(java.util.Calendar.getInstance(), "yyyy/MM/dd"));
				period.dateTimeField2.setText(ext.base.core.BcTimeUtil.toString(java.util.Calendar.getInstance(), "yyyy/MM/dd"));
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
			RdmdTerminalJobsTest.button((Container) conditions, BcWords.getInstance().completion).doClick();
		});
		ext.scf5.swg.IswgLoadableTablePanel list = (ext.scf5.swg.IswgLoadableTablePanel) tab(RdexWords.getInstance().線量計使用実績);
		RdmdTerminalJobsTest.waitFor(() -> list.getTableModel() != null && list.tableControlPanel.refreshButton.isEnabled(), 10000);
		boolean listed = false;
		for (int row = 0; row < list.getTableModel().getRowCount(); row++) {
			for (int column = 0; column < list.getTableModel().getColumnCount(); column++) {
				listed |= "83701015".equals(list.getTableModel().getValueAt(row, column));
			}
		}
		assertTrue(listed);
	}

	static boolean inUse(String code) {
		try {
			ext.module.rdmd.model.RdmdDosimeter dosimeter = ext.module.rdmd.stub.RdmdDosimeterStub.getInstance().getDosimeterByCode(101, code);
			return dosimeter != null && ext.module.rdmd.stub.RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) > 0;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * 保守 › 共有プロパティ shows the dosimeter-management and system pages; a system page setting
	 * completed there is stored in the shared properties, and the RADOS DBR-1 tab's 「外部被ばく測定データ毎に生成」
	 * (the UD-716 and ZP-261 tabs left at 生成しない) and the UD-716P tab's 使用開始未登録時モード
	 * 環境 read so again on the next opening.
	 */
	@Test
	void sharePropertyPages() throws Exception {
		open("保守", "共有プロパティ");
		ext.scf5.swg.IswgSharePropertyPanel panel = dialogWith(ext.scf5.swg.IswgSharePropertyPanel.class);
		JTree tree = (JTree) EasyTestServer.field(panel, "tree");
		BcTreeNode systemNode = child(ext.scf5.swg.IswgSharePropertyPanel.rootTreeNode, "システムプロパティ");
		javax.swing.JComboBox<?> dbr1Mode = dbr1GenerationMode(panel);
		javax.swing.JComboBox<?> noPersonMode = managementPageField(panel, ext.module.rdmd.z_delete.MdUd716SharePropertyPanel.class, "dosimeterUseNoPersonModeComboBox");
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(systemNode.getPath())));
		ext.module.rdmd.bak.RdmdSystemPropertyPanel system = RdmdTerminalJobsTest.find(panel, ext.module.rdmd.bak.RdmdSystemPropertyPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			try {
				((javax.swing.JCheckBox) EasyTestServer.field(system, "measurementTransferMenuCheckBox")).setSelected(true);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
			dbr1Mode.setSelectedIndex(1);
			noPersonMode.setSelectedIndex(1);
			RdmdTerminalJobsTest.button(panel, BcWords.getInstance().ok).doClick();
		});
		assertEquals("true", ZScfDomainPropertyStub.getInstance().getDomainProperty(RdmdConstants.SPK_dt_measurementTransferMenu, true));
		open("保守", "共有プロパティ");
		ext.scf5.swg.IswgSharePropertyPanel reopened = dialogWith(ext.scf5.swg.IswgSharePropertyPanel.class);
		assertEquals(1, dbr1GenerationMode(reopened).getSelectedIndex());
		assertEquals(1, managementPageField(reopened, ext.module.rdmd.z_delete.MdUd716SharePropertyPanel.class, "dosimeterUseNoPersonModeComboBox").getSelectedIndex());
		dispose(reopened);
	}

	/** The RADOS DBR-1 tab's evaluation generation mode on the 線量計管理 page of the 共有プロパティ dialog. */
	static javax.swing.JComboBox<?> dbr1GenerationMode(ext.scf5.swg.IswgSharePropertyPanel panel) throws Exception {
		return managementPageField(panel, ext.module.rdmd.dbr1.swg.MdDbr1cSharePropertyPanel.class, "calculationModeComboBox");
	}

	/** A combo box of a device's tab on the 線量計管理 page of the 共有プロパティ dialog. */
	static javax.swing.JComboBox<?> managementPageField(ext.scf5.swg.IswgSharePropertyPanel panel, Class<? extends Component> tab, String field) throws Exception {
		JTree tree = (JTree) EasyTestServer.field(panel, "tree");
		BcTreeNode managementNode = child(ext.scf5.swg.IswgSharePropertyPanel.rootTreeNode, RdexWords.getInstance().線量計管理);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(managementNode.getPath())));
		return (javax.swing.JComboBox<?>) EasyTestServer.field(RdmdTerminalJobsTest.find(panel, tab), field);
	}

	/**
	 * 線量計管理 › 入退データの生成, 完了, makes a gateway event for each of two
	 * returned DBR-1 measurements.
	 */
	@Test
	void gatewayDataForEachMeasurement() throws Exception {
		int first = measurement("RDMD12A");
		int second = measurement("RDMD12B");
		open(RdexWords.getInstance().線量計管理, ext.module.gwio.common.GwioWords.getInstance().入退データ + "の生成");
		complete(dialogWith(ext.module.rdmd.bak.DtcCreateGatewayDataConditionPanel.class));
		assertEquals(2, count("SELECT count(*) FROM gwio_gateway_event WHERE measurement_dose_id IN (" + first + ", " + second + ")"));
	}

	/**
	 * A person's two unevaluated DBR-1 measurements of a month, 120 and
	 * 55 µSv (its tab's mode 生成しない); 線量計管理 › 被ばく算定データの生成 with 月単位サマリ, 完了, links both to
	 * one evaluation of the month holding 175; a later return in the month, the tab set to 月単位サマリ, adds to it.
	 */
	@Test
	void monthlySummaryEvaluation() throws Exception {
		ZScfIntProperties props = new ZScfIntProperties();
		props.put(Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, "");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
		int personId = RdmdJobsTest.person("RDMD11");
		measurement("RDMD11A", personId, 120);
		measurement("RDMD11B", personId, 55);
		open(RdexWords.getInstance().線量計管理, ext.base.core.BcStringUtil.marge2(nlc.module.rdex.common.RdexWords2.getInstance().被ばく算定データ) + "の生成");
		ext.module.rdmd.bak.DtcCreateCaluclationDoseConditionPanel panel = dialogWith(ext.module.rdmd.bak.DtcCreateCaluclationDoseConditionPanel.class);
		javax.swing.JComboBox<?> mode = (javax.swing.JComboBox<?>) EasyTestServer.field(panel, "calculationModeComboBox");
		javax.swing.JCheckBox abdomen = (javax.swing.JCheckBox) EasyTestServer.field(panel, "abdomenCheckBox"); // the person has no sex code
		SwingUtilities.invokeAndWait(() -> {
			mode.setSelectedItem("月単位サマリ");
			abdomen.setSelected(false);
		});
		complete(panel);
		String linked = "SELECT count(*) FROM rdex_measurement__vv WHERE evaluation_id > 0 AND person_id = " + personId;
		String evaluations = "SELECT count(DISTINCT evaluation_id) FROM rdex_measurement__vv WHERE person_id = " + personId;
		String doses = "SELECT sum(d1) FROM rdex_evaluation__vv WHERE person_id = " + personId;
		assertEquals(List.of(2, 1, 175), List.of(count(linked), count(evaluations), count(doses)));

		props.put(Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, "monthUnit");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
		try {
			measurement("RDMD11C", personId, 30);
		} finally {
			props.put(Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, "");
			ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
		}
		assertEquals(List.of(3, 1, 205), List.of(count(linked), count(evaluations), count(doses)));
	}

	/** A DBR-1 use of a new person, returned through the server: its measurement's id. */
	static int measurement(String code) throws Exception {
		return measurement(code, RdmdJobsTest.person(code), 0);
	}

	/** A DBR-1 use of the person, returned through the server with the dose (µSv): its measurement's id. */
	static int measurement(String code, int personId, int dose) throws Exception {
		RdmdJobsTest.returnUse(101, code, personId, dose);
		return count("SELECT max(id) FROM rdex_measurement WHERE person_id = " + personId);
	}

	static int count(String sql) throws Exception {
		return RdmdTerminalJobsTest.count("jdbc:h2:file:" + root + "/data/easy", sql);
	}

	/** 完了 of the panel's dialog, a message that follows answered; waits until the dialog closes. */
	static void complete(Container panel) throws Exception {
		Thread driver = RdmdTerminalJobsTest.answerMessages();
		try {
			SwingUtilities.invokeLater(() -> RdmdTerminalJobsTest.button(panel, BcWords.getInstance().completion).doClick());
			RdmdTerminalJobsTest.waitFor(() -> !panel.isShowing(), 10000);
		} finally {
			driver.interrupt();
		}
	}

	/**
	 * 線量計リスト, 線量計の追加: a DBR-1C dosimeter (type 101 picked from the
	 * type list) and a UD-5120 TLD (241) are listed with their type names, then opened and edited.
	 */
	@Test
	void dosimeterOfTerminalTypeIsAddedAndEdited() throws Exception {
		open(RdexWords.getInstance().線量計管理, RdexWords.getInstance().線量計リスト);
		RdmdDosimeterListPanel list = (RdmdDosimeterListPanel) tab(RdexWords.getInstance().線量計リスト);
		addAndEdit(list, 101, "83701016", "RADOS DIS-1");
		addAndEdit(list, 241, "416", "Matsushita TLD");
	}

	static void addAndEdit(RdmdDosimeterListPanel list, int typeId, String code, String typeName) throws Exception {
		RdmdTerminalJobsTest.waitFor(() -> list.tableControlPanel.refreshButton.isEnabled(), 10000);
		SwingUtilities.invokeLater(() -> RdmdTerminalJobsTest.button(list, RdexWords.getInstance().線量計 + "の追加").doClick());
		RdmdDosimeterPanel panel = dialogWith(RdmdDosimeterPanel.class);
		SwingUtilities.invokeLater(() -> RdmdTerminalJobsTest.button(panel, "...").doClick());
		JDialog picker = (JDialog) waitWindow(window -> window instanceof JDialog && ((JDialog) window).getTitle().startsWith(RdexWords.getInstance().線量計種別),
				RdexWords.getInstance().線量計種別);
		SwgTableView types = RdmdTerminalJobsTest.find(picker, SwgTableView.class);
		int type = -1;
		for (int row = 0; row < types.getRowCount(); row++) {
			type = Integer.valueOf(typeId).equals(EasyTestServer.value((BcTableModel) types.getModel(), row, "rdex_dosimeter_type.id")) ? row : type;
		}
		assertTrue(type >= 0, "the type list offers no type " + typeId);
		int typeRow = types.convertRowIndexToView(type);
		SwingUtilities.invokeAndWait(() -> {
			types.setRowSelectionInterval(typeRow, typeRow);
			RdmdTerminalJobsTest.button(picker, BcWords.getInstance().select).doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			RdmdTerminalJobsTest.find(panel.centerPanel, SwgTextField.class).setText(code); // 線量計コード
			RdmdTerminalJobsTest.button(panel, BcWords.getInstance().completion).doClick();
		});
		RdmdTerminalJobsTest.waitFor(() -> !panel.isShowing(), 10000);
		SwingUtilities.invokeAndWait(() -> list.tableControlPanel.refreshButton.doClick());
		RdmdTerminalJobsTest.waitFor(() -> rowOf(list, code) >= 0 && list.tableControlPanel.refreshButton.isEnabled(), 10000);
		int added = rowOf(list, code);
		assertTrue(added >= 0, code + " is listed");
		assertEquals(typeName, EasyTestServer.value(list.getTableModel(), added, "rdex_dosimeter_type.name"));
		int view = list.getTableView().convertRowIndexToView(added);
		SwingUtilities.invokeLater(() -> {
			list.getTableView().setRowSelectionInterval(view, view);
			RdmdTerminalJobsTest.button(list, RdexWords.getInstance().線量計 + "を開く").doClick();
		});
		String edit = code.substring(0, code.length() - 1) + "9";
		RdmdDosimeterPanel opened = dialogWith(RdmdDosimeterPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			RdmdTerminalJobsTest.find(opened.centerPanel, SwgTextField.class).setText(edit);
			RdmdTerminalJobsTest.button(opened, BcWords.getInstance().completion).doClick();
		});
		RdmdTerminalJobsTest.waitFor(() -> !opened.isShowing(), 10000);
		SwingUtilities.invokeAndWait(() -> list.tableControlPanel.refreshButton.doClick());
		RdmdTerminalJobsTest.waitFor(() -> rowOf(list, edit) >= 0 && rowOf(list, code) < 0, 10000);
		assertTrue(rowOf(list, edit) >= 0 && rowOf(list, code) < 0, "the edited code is listed in place of " + code);
	}

	static int rowOf(RdmdDosimeterListPanel list, String code) {
		int found = -1;
		for (int row = 0; row < list.getTableModel().getRowCount(); row++) {
			found = code.equals(EasyTestServer.value(list.getTableModel(), row, "rdmd_dosimeter.code")) ? row : found;
		}
		return found;
	}

	/** 保守 › ローカルプロパティ and the measuring devices' settings open as dialogs. */
	@Test
	void localAndDeviceProperties() throws Exception {
		open("保守", "ローカルプロパティ");
		dispose(dialogWith(ext.module.rdmd.bak.DtcLocalPropertyPanel.class));
		open("保守", RdexWords.getInstance().線量計測定デバイス + "プロパティ");
		javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) EasyTestServer.field(dialogWith(ext.module.rdmd.swg.RdmdMeasuremrntDevicePropertyPanel.class), "tabPane");
		assertEquals(RdmdConstants.getDeviceName(51001), tabs.getTitleAt(0));
		dispose(tabs);
	}

	/** 保守 › 電文テスト opens the console in a tab; its 送信 sends the DBR-1 sample telegram on the reader's line. */
	@Test
	void telegramConsole() throws Exception {
		open("保守", "電文テスト");
		Container console = (Container) tab("電文テスト");
		assertTrue(console instanceof JInternalFrame);
		SwingUtilities.invokeAndWait(() -> RdmdTerminalJobsTest.button(console, "送信").doClick());
		RdmdTerminalJobsTest.waitFor(() -> toReader.size() >= Dbr1Constants.nonNSpace.length(), 5000);
		assertEquals(Dbr1Constants.nonNSpace, new String(toReader.toByteArray(), "SJIS"));
	}

	/**
	 * 保守 › ラベルデバイスプロパティ shows a tab for the PT-9300PC of
	 * brother_pt9300pc.xml with its port; a speed changed there and 完了 are written back to that file.
	 */
	@Test
	void labelDeviceSettings() throws Exception {
		open("保守", "ラベルデバイスプロパティ");
		ext.module.rdmd.swg.EscLabelDevicePropertyPanel panel = dialogWith(ext.module.rdmd.swg.EscLabelDevicePropertyPanel.class);
		JTabbedPane tabs = (JTabbedPane) EasyTestServer.field(panel, "tabbedPane");
		assertEquals(1, tabs.getTabCount());
		assertEquals(RdmdConstants.getDeviceName(21001), tabs.getTitleAt(0));
		Object portPanel = EasyTestServer.field(tabs.getComponentAt(0), "serialPortPanel");
		javax.swing.JComboBox<?> portName = (javax.swing.JComboBox<?>) EasyTestServer.field(portPanel, "portNameComboBox");
		javax.swing.JComboBox<?> baudRate = (javax.swing.JComboBox<?>) EasyTestServer.field(portPanel, "baudRateComboBox");
		assertEquals(pty + "-ptA", portName.getSelectedItem());
		Thread driver = RdmdTerminalJobsTest.answerMessages(); // 再起動の確認
		try {
			SwingUtilities.invokeAndWait(() -> {
				baudRate.setSelectedItem("19200");
				RdmdTerminalJobsTest.button(panel, "完了").doClick();
			});
			RdmdTerminalJobsTest.waitFor(() -> !panel.isShowing(), 10000);
		} finally {
			driver.interrupt();
		}
		String saved = Files.readString(root.resolve("config/brother_pt9300pc.xml"));
		assertTrue(saved.contains("<typeId>21001</typeId>"), saved);
		assertTrue(saved.contains("portName=\"" + pty + "-ptA\"") && saved.contains("baudRate=\"19200\""), saved);
	}

	/** Deleting the only device tab and 完了 leave brother_pt9300pc.xml without a device, so none is set up at the next start. */
	@Test
	void labelDeviceRemoved() throws Exception {
		Path file = root.resolve("config/brother_pt9300pc.xml");
		String before = Files.readString(file);
		try {
			open("保守", "ラベルデバイスプロパティ");
			ext.module.rdmd.swg.EscLabelDevicePropertyPanel panel = dialogWith(ext.module.rdmd.swg.EscLabelDevicePropertyPanel.class);
			Thread driver = RdmdTerminalJobsTest.answerMessages(); // 再起動の確認
			try {
				SwingUtilities.invokeAndWait(() -> {
					RdmdTerminalJobsTest.button(panel, "このデバイスを削除").doClick();
					RdmdTerminalJobsTest.button(panel, "完了").doClick();
				});
				RdmdTerminalJobsTest.waitFor(() -> !panel.isShowing(), 10000);
			} finally {
				driver.interrupt();
			}
			String saved = Files.readString(file);
			assertTrue(!saved.contains("typeId"), saved);
		} finally {
			Files.writeString(file, before);
		}
	}
}
