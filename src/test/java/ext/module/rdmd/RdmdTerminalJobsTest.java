package ext.module.rdmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ext.appfw.common.AfbApplication;
import ext.lib.comm.CommSerialParameters;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.zp144.client.RdmdZp144Session;
import ext.scf.server.ScfServerContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.stub.device.Dbr1StandIn;
import ext.stub.device.Zp144StandIn;

/**
 * The dose terminal started as its README line does (the easy server's boot file with the rdmd client
 * module, port 17286) as an administrator terminal with a DBR-1 reader and a ZP-144 on its IrDA adapter,
 * each a stand-in on a socat pair: the ZP-144 menu's
 * dosimeter settings, port dialog and backup, the bak transfer to a host, the bak free
 * session's log, the external database copy's setup, the person label on a SATO RT-12.
 */
public class RdmdTerminalJobsTest {

	static final int PORT = 17286;

	@TempDir
	static Path root;

	static String pty;
	static Process dbr1Pair, zp144Pair;
	static Zp144StandIn zp144;
	static Dbr1StandIn reader;

	public static Process socat(String a, String b) throws Exception {
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		waitFor(() -> new File(a).exists() && new File(b).exists(), 5000);
		return socat;
	}

	/**
	 * The single-user dose terminal boot file in config/: the easy and rdmd server modules (and any
	 * further server modules given) on an H2 database under the root, and the rdmd client.
	 */
	public static File doseTermBoot(File config, String... serverModules) throws Exception {
		StringBuilder modules = new StringBuilder();
		for (String serverModule : serverModules) {
			modules.append("<module class=\"").append(serverModule).append("\"/>");
		}
		File boot = new File(config, "doseterm_boot.xml");
		Files.writeString(boot.toPath(), "<boot><application appName=\"EASY\" version=\"1.0\" runMode=\"0\"/>"
				+ "<server><datasource name=\"main\" driver=\"org.h2.Driver\" url=\"jdbc:h2:file:${ROOT}data/easy\" user=\"sa\" password=\"\"/>"
				+ "<module class=\"ext.module.easy.server.EasyServerModule\"/><module class=\"ext.module.rdmd.server.RdmdServerModule\"/>" + modules + "</server>"
				+ "<client><module class=\"ext.module.rdmd.client.RdmdClientModule\"/></client></boot>", StandardCharsets.UTF_8);
		return boot;
	}

	public static <T extends Runnable> T run(T device) {
		Thread thread = new Thread(device);
		thread.setDaemon(true);
		thread.start();
		return device;
	}

	@BeforeAll
	static void startDoseTerminal() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		pty = "/tmp/rdmd2-" + ProcessHandle.current().pid();
		dbr1Pair = socat(pty + "-dbrA", pty + "-dbrB");
		zp144Pair = socat(pty + "-zpA", pty + "-zpB");
		reader = run(new Dbr1StandIn(new FileInputStream(pty + "-dbrB"), new FileOutputStream(pty + "-dbrB"), false));
		zp144 = run(new Zp144StandIn(new FileInputStream(pty + "-zpB"), new FileOutputStream(pty + "-zpB")));
		zp144.dosimeter(1234);

		Path config = Files.createDirectories(root.resolve("config"));
		Files.createDirectories(root.resolve("data"));
		Files.writeString(config.resolve("doseterm.xml"), Files.readString(Path.of("runtime/config/doseterm.xml"))
				.replace("/tmp/ttyA", pty + "-dbrA").replace("/tmp/ttyD", pty + "-zpA")
				.replace("<typeId>52101</typeId>\n    <valid>true", "<typeId>52101</typeId>\n    <valid>false")
				.replace("<typeId>52401</typeId>\n    <valid>false", "<typeId>52401</typeId>\n    <valid>true"));
		// the easy server's boot file with the dose terminal's client module, in one process
		Files.writeString(config.resolve("doseterm_boot.xml"), Files.readString(Path.of("runtime/config/easy_server.xml"))
				.replace("17014", String.valueOf(PORT))
				.replace("</boot>", "<client><module class=\"ext.module.rdmd.client.RdmdClientModule\"/></client></boot>"));
		AfbApplication.launch(new String[] { config.resolve("doseterm_boot.xml").toString() });
	}

	@AfterAll
	static void stop() {
		ScfServerContainer.getInstance().end();
		dbr1Pair.destroy();
		zp144Pair.destroy();
	}

	public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
	}

	/** For the kiosk's test in the guest package: RdmdJobsTest's helpers. */
	public static Object field(Object owner, String name) throws Exception {
		return RdmdJobsTest.field(owner, name);
	}

	public static int person(String code) throws Exception {
		return RdmdJobsTest.person(code);
	}

	/** Answers every message or confirmation that shows with its first button (OK / はい), as the user would. */
	public static Thread answerMessages() {
		Thread driver = new Thread(() -> {
			try {
				while (!Thread.currentThread().isInterrupted()) {
					Thread.sleep(200);
					for (Window window : Window.getWindows()) {
						JOptionPane pane = window instanceof JDialog && window.isShowing() ? find((JDialog) window, JOptionPane.class) : null;
						if (pane != null) {
							SwingUtilities.invokeLater(() -> pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
						}
					}
				}
			} catch (InterruptedException ex) {
				// 終了
			}
		});
		driver.setDaemon(true);
		driver.start();
		return driver;
	}

	static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			T found = component instanceof Container ? find((Container) component, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static AbstractButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				return (AbstractButton) component;
			}
			AbstractButton button = component instanceof Container ? button((Container) component, text) : null;
			if (button != null) {
				return button;
			}
		}
		return null;
	}

	/** The showing dialog (or frame) that holds a component of the type. */
	static <T> T dialogWith(Class<T> type) throws InterruptedException {
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && find(window, type) != null) {
					found[0] = find(window, type);
				}
			}
			return found[0] != null;
		}, 10000);
		return type.cast(found[0]);
	}

	/** Double-clicks the entry of the ZP-144 menu the client module opened. */
	static void zp144Menu(String entry) throws Exception {
		JTree[] tree = new JTree[1];
		waitFor(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isShowing() && "Panasonic ZP-144".equals(frame.getTitle())) {
					tree[0] = find(frame, JTree.class);
				}
			}
			return tree[0] != null;
		}, 10000);
		SwingUtilities.invokeLater(() -> {
			for (int row = 0; row < tree[0].getRowCount(); row++) {
				if (String.valueOf(tree[0].getPathForRow(row).getLastPathComponent()).equals(entry)) {
					Rectangle bounds = tree[0].getRowBounds(row);
					tree[0].dispatchEvent(new MouseEvent(tree[0], MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							bounds.x + 5, bounds.y + 5, 2, false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	/** The ZP-144 menu's データバックアップ copies ${ROOT}data/badman.mdb into a new dated folder. */
	@Test
	void zp144DatabaseBackup() throws Exception {
		Files.writeString(root.resolve("data/badman.mdb"), "ZP-144 Access DB");
		Thread driver = answerMessages();
		try {
			zp144Menu("データバックアップ");
			waitFor(() -> root.resolve("badabase_backup").toFile().exists(), 10000);
		} finally {
			driver.interrupt();
		}
		File[] backups = root.resolve("badabase_backup").toFile().listFiles();
		assertEquals(1, backups.length);
		assertEquals("ZP-144 Access DB", Files.readString(new File(backups[0], "badman.mdb").toPath()));
	}

	/**
	 * The ZP-144 menu's 通信設定 shows the port the terminal set up from doseterm.xml; the values
	 * completed there are the ones the ZP-144 session opens next, and are written to doseterm.xml.
	 */
	@Test
	void zp144SerialPortDialog() throws Exception {
		zp144Menu(ext.module.rdmd.zp144.common.Zp144Words.getInstance().通信設定);
		ext.lib.comm.swg.CommSerialPortPanel portPanel = dialogWith(ext.lib.comm.swg.CommSerialPortPanel.class);
		CommSerialParameters shown = new CommSerialParameters();
		portPanel.getSerialParameters(shown);
		assertEquals(pty + "-zpA", shown.getPortName());
		shown.setBaudRate(19200);
		SwingUtilities.invokeAndWait(() -> {
			try {
				portPanel.setSerialParameters(shown);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
			button(SwingUtilities.getWindowAncestor(portPanel), ext.base.util.BcWords.getInstance().completion).doClick();
		});
		CommSerialParameters session = ((RdmdSerialDevice) RdmdZp144Session.getInstance().getDevice()).getSerialParameters();
		assertEquals(pty + "-zpA", session.getPortName());
		assertEquals(19200, session.getBaudRate());
		session.setBaudRate(9600);
		String saved = Files.readString(root.resolve("config/doseterm.xml"));
		assertTrue(saved.contains("baudRate=\"19200\""), saved);
	}

	/**
	 * The ZP-144 menu's 測定データ読取 reads a dosimeter with three trend entries (an odd number); the
	 * result shows the dose with its labels and 保存 stores the dose, the device's trend interval and the trend.
	 */
	@Test
	void zp144ReadOut() throws Exception {
		int previous = (Integer) RdmdJobsTest.field(zp144, "dosimeterNo");
		zp144.dosimeter(1441);
		try {
			zp144.dose(85, -1);
			zp144.dose(35, -1);
			zp144.dose(7, -1);
			zp144Menu(ext.module.rdmd.common.RdmdWords.getInstance().測定データ読取);
			ext.module.rdmd.zp144.swg.RdmdZp144ReadingResultPanel result = dialogWith(ext.module.rdmd.zp144.swg.RdmdZp144ReadingResultPanel.class);
			Container header = (Container) RdmdJobsTest.field(result, "zp144ReadingResultSubPanel");
			SwingUtilities.invokeAndWait(() -> {
				List<String> labels = new java.util.ArrayList<>();
				for (Component label : header.getComponents()) {
					labels.add(label instanceof javax.swing.JLabel ? ((javax.swing.JLabel) label).getText() : "");
				}
				assertTrue(labels.contains("線量計番号"), labels.toString());
				button(result, ext.base.util.BcWords.getInstance().save).doClick();
			});
		} finally {
			zp144.dosimeter(previous);
		}
		String url = "jdbc:h2:file:" + root + "/data/easy";
		assertEquals(127, count(url, "SELECT usv FROM rdmd_zp144_reading_data WHERE dosimeter_number = 1441"));
		assertEquals(10, count(url, "SELECT trened_interval FROM rdmd_zp144_reading_data WHERE dosimeter_number = 1441"));
		assertEquals(1, count(url, "SELECT count(*) FROM rdmd_zp144_reading_data WHERE dosimeter_number = 1441 AND trened_values = '85, 35, 7'"));
	}

	/**
	 * The ZP-144 menu's 線量計設定 reads blocks 2/5/6 from the dosimeter on the IrDA adapter and
	 * writes the edited number and trend interval back.
	 */
	@Test
	void zp144DosimeterSettings() throws Exception {
		zp144Menu(ext.module.rdmd.common.RdmdWords.getInstance().線量計設定);
		ext.module.rdmd.zp144.swg.RdmdZp144DosimeterSettingPanel panel = dialogWith(ext.module.rdmd.zp144.swg.RdmdZp144DosimeterSettingPanel.class);
		javax.swing.text.JTextComponent number = (javax.swing.text.JTextComponent) RdmdJobsTest.field(panel, "disimeterNoField");
		javax.swing.text.JTextComponent trend = (javax.swing.text.JTextComponent) RdmdJobsTest.field(panel, "trendIntervalField");
		waitFor(() -> "1234".equals(number.getText()), 10000);
		assertEquals("1234", number.getText());
		assertEquals("10", trend.getText());
		Thread driver = answerMessages();
		try {
			SwingUtilities.invokeAndWait(() -> {
				number.setText("1235");
				trend.setText("30");
				button(panel, "設定データ送信").doClick();
			});
			waitFor(() -> !panel.isShowing(), 10000);
		} finally {
			driver.interrupt();
		}
		assertEquals(1235, RdmdJobsTest.field(zp144, "dosimeterNo"));
	}

	/**
	 * With the SATO RT-12 (21101) as the label device of brother_pt9300pc.xml, the person label that
	 * the kiosk prints (its definition loaded, then DtcPersonLabel) comes out on the RT-12 stand-in, with the
	 * issuer's name from the shared properties.
	 */
	@Test
	void satoRt12PersonLabel() throws Exception {
		Process pair = socat(pty + "-rtA", pty + "-rtB");
		try {
			Path labels = Files.createDirectories(root.resolve("rt12"));
			ext.stub.device.SatoRt12StandIn printer = run(new ext.stub.device.SatoRt12StandIn(new FileInputStream(pty + "-rtB"),
					new FileOutputStream(pty + "-rtB"), labels.toFile()));
			Files.writeString(root.resolve("config/brother_pt9300pc.xml"), "<config><device><typeId>21101</typeId><valid>true</valid>"
					+ "<debug>false</debug><serialPort portName=\"" + pty + "-rtA\" baudRate=\"9600\" dataBits=\"8\" stopBits=\"1\""
					+ " parity=\"none\" flowControl=\"none\"/></device></config>");
			ZScfIntProperties props = new ZScfIntProperties();
			props.put(ext.module.entp.common.EntpConstants.SPK_userOrgName, "放射線管理室");
			ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
			ext.module.psni.model.PsniPersonWrapper person = ext.module.psni.stub.PsniGeneralSutb.getInstance()
					.getPersonWrapper(RdmdJobsTest.person("RDMD29"));
			ext.module.rdmd.swg.EscLabelDeviceManager.getInstance().loadDeviceDefine();
			new ext.module.rdmd.bak.DtcPersonLabel().outputPersonLabel(person, null, null);
			waitFor(() -> printer.getLabelCount() == 1, 5000);
			List<String> label = Files.readAllLines(labels.resolve("rt12_label_1.txt"), StandardCharsets.UTF_8);
			String code = String.format("%08d", person.personBasic.getDataId());
			assertTrue(label.contains("100,420 text " + code), label.toString());
			assertTrue(label.contains("100,480 barcode *" + code + "*"), label.toString());
			assertTrue(label.contains("500,550 text 放射線管理室"), label.toString());
		} finally {
			Files.delete(root.resolve("config/brother_pt9300pc.xml"));
			pair.destroy();
		}
	}

	/**
	 * The administrator terminal set to confirm each event (administratorUi/dosimeterUseStart|End/mode, as
	 * its settings panel edits them): a DBR-1 read-out opens the issue dialog, where the user picks the worker
	 * and completes; the next read-out opens the return dialog, whose completion stores the dose with the note
	 * and purpose typed there. Both dialogs show the read-outs with their unit (μSv).
	 */
	@Test
	void administratorConfirmsIssueAndReturn() throws Exception {
		org.w3c.dom.Element settings = Dtc.getInstance().getDoseTermProperties().getDocumentElement();
		ext.base.xml.BcXmlUtil.setTextValue(settings, "administratorUi/dosimeterUseStart/mode", "confirm");
		ext.base.xml.BcXmlUtil.setTextValue(settings, "administratorUi/dosimeterUseEnd/mode", "confirm");
		Thread driver = answerMessages();
		try {
			ext.module.entp.model.EntpEnterprise enterprise = new ext.module.entp.model.EntpEnterprise();
			enterprise.code = "E1";
			enterprise.name = "事業所1";
			ext.module.entp.stub.EntpEnterpriseStub.getInstance().putEnterprise(enterprise);
			int personId = RdmdJobsTest.person("RDMD22");
			// DBR-1 の評価は返却ごとに作る (線量計管理プロパティ)
			ZScfIntProperties props = new ZScfIntProperties();
			props.put(ext.module.rdmd.dbr1.common.Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, "eachTime");
			ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
			waitFor(() -> Dtc.getInstance().isDeviceSetuped, 10000);
			reader.read("83700022");
			ext.module.rdmd.bak.DtcDosimeterUseStartDialog issue = dialogWith(ext.module.rdmd.bak.DtcDosimeterUseStartDialog.class);
			java.lang.reflect.Method loadPerson = issue.getClass().getDeclaredMethod("loadPerson", int.class);
			loadPerson.setAccessible(true);
			SwingUtilities.invokeAndWait(() -> {
				try {
					loadPerson.invoke(issue, personId);
					assertTrue(((javax.swing.text.JTextComponent) RdmdJobsTest.field(issue, "initDoseValField")).getText().endsWith("μSv"));
					button(SwingUtilities.getWindowAncestor(issue), ext.base.util.BcWords.getInstance().completion).doClick();
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			});
			ext.module.rdmd.model.RdmdDosimeter dosimeter = ext.module.rdmd.stub.RdmdDosimeterStub.getInstance().getDosimeterByCode(101, "83700022");
			assertTrue(ext.module.rdmd.stub.RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) > 0);

			reader.dose("83700022", 40, 50);
			reader.read("83700022");
			Window[] end = new Window[1];
			waitFor(() -> {
				for (Window window : Window.getWindows()) {
					end[0] = window instanceof ext.module.rdmd.bak.DtcDosimeterUseEndDialog && window.isShowing() ? window : end[0];
				}
				return end[0] != null;
			}, 10000);
			SwingUtilities.invokeAndWait(() -> {
				try {
					assertTrue(((javax.swing.text.JTextComponent) RdmdJobsTest.field(end[0], "sorce2Field")).getText().endsWith("μSv"));
					((javax.swing.text.JTextComponent) RdmdJobsTest.field(end[0], "noteField")).setText("返却メモ");
					((ext.module.rdex.swg.RdexPurposeControl) RdmdJobsTest.field(end[0], "purposeControl")).setDataName("点検作業");
					RdmdJobsTest.call(end[0], "okButtonAction");
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			});
			assertTrue(ext.module.rdmd.stub.RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) <= 0);
			assertEquals(40, count("jdbc:h2:file:" + root + "/data/easy", "SELECT h1_xg FROM rdex_measurement WHERE dosimeter_type_id = 101 AND note_ = '返却メモ' AND purpose = '点検作業'"));
		} finally {
			driver.interrupt();
			ext.base.xml.BcXmlUtil.setTextValue(settings, "administratorUi/dosimeterUseStart/mode", "commitImmediately");
			ext.base.xml.BcXmlUtil.setTextValue(settings, "administratorUi/dosimeterUseEnd/mode", "commitImmediately");
		}
	}

	/** The administrator terminal's desktop shows the dosimeters in use in its own tab. */
	@Test
	void dosimetersInUseShown() throws Exception {
		waitFor(() -> Dtc.getInstance().isDeviceSetuped, 10000);
		java.awt.Component[] tab = new java.awt.Component[1];
		SwingUtilities.invokeAndWait(() -> tab[0] = ext.module.easy.swg.EasyDesktop.getInstance().exsist(ext.module.rdex.common.RdexWords.getInstance().線量計 + "使用状況"));
		assertTrue(find((Container) tab[0], ext.module.rdmd.bak.DtcDosimeterUnderUseListPanel.class).isShowing());
	}

	/**
	 * The measuring devices' settings (opened from the menu in RdmdAdministratorMenuTest; here through its public entry on the
	 * running terminal): a tab per configured session device with its settings, a DBR-1 background changed, and OK writes doseterm.xml,
	 * keeping the terminal's other settings and devices.
	 */
	@Test
	void measurementDeviceSettings() throws Exception {
		waitFor(() -> Dtc.getInstance().isDeviceSetuped, 10000);
		Thread user = new Thread(() -> {
			try {
				new ext.module.rdmd.swg.RdmdMeasuremrntDevicePropertyPanel().showAsDialog(null);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		});
		user.start();
		ext.module.rdmd.swg.RdmdMeasuremrntDevicePropertyPanel dialog = dialogWith(ext.module.rdmd.swg.RdmdMeasuremrntDevicePropertyPanel.class);
		javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) RdmdJobsTest.field(dialog, "tabPane");
		assertEquals(2, tabs.getTabCount()); // DBR-1 と ZP-5130 (doseterm.xml のセッション)
		Object dbr1 = tabs.getComponentAt(0);
		javax.swing.text.JTextComponent background = (javax.swing.text.JTextComponent) RdmdJobsTest.field(dbr1, "bgPer30DaysField");
		assertEquals("0", background.getText());
		Thread driver = answerMessages();
		try {
			SwingUtilities.invokeLater(() -> {
				background.setText("12");
				button(dialog, ext.base.util.BcWords.getInstance().completion).doClick();
			});
			user.join(10000);
		} finally {
			driver.interrupt();
		}
		String saved = Files.readString(root.resolve("config/doseterm.xml"));
		org.w3c.dom.Element config = ext.base.xml.BcXmlUtil.createDocument(root.resolve("config/doseterm.xml").toFile()).getDocumentElement();
		List<org.w3c.dom.Node> devices = ext.base.xml.BcXmlUtil.getNodeList(config, "measureDevice");
		assertEquals(4, devices.size(), saved);
		org.w3c.dom.Node device = devices.stream().filter(node -> "51001".equals(ext.base.xml.BcXmlUtil.getTextValue(node, "typeId", ""))).findFirst().get();
		assertEquals("true", ext.base.xml.BcXmlUtil.getTextValue(device, "valid", ""));
		assertTrue(saved.contains("<property key=\"background.per30Days\" value=\"12\"/>"), saved);
		assertEquals(pty + "-dbrA", ext.base.xml.BcXmlUtil.getAttribute(ext.base.xml.BcXmlUtil.getNode(device, "serialPort"), "portName", ""));
		assertTrue(saved.contains("<property key=\"host.address\" value=\"127.0.0.1\"/>"), saved);
		assertEquals("administrator", ext.base.xml.BcXmlUtil.getTextValue(config, "userInterface/mode", ""));
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	static int count(String url, String sql) throws Exception {
		try (Connection con = DriverManager.getConnection(url, "sa", ""); ResultSet rs = con.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** A returned dosimeter's measurement (through the server), its id. */
	static int measurement(String code) throws Exception {
		int personId = RdmdJobsTest.person(code);
		RdmdJobsTest.returnUse(221, code, personId, 25);
		return count("jdbc:h2:file:" + root + "/data/easy", "SELECT max(id) FROM rdex_measurement WHERE person_id = " + personId);
	}

	/**
	 * The bak transfer (bak, nothing creates it; the test sets the ids as its creator would): the transfer's
	 * settings dialog takes the host from the domain properties, the status dialog sends each
	 * measurement's document (its person and the measurement) to the host and closes on its reply.
	 */
	@Test
	void measurementTransferToHost() throws Exception {
		int measurementId = measurement("RDMD38");
		ZScfIntProperties props = new ZScfIntProperties();
		props.put(RdmdConstants.SPK_dt_dataTransferHostAddress, "127.0.0.1");
		props.put(RdmdConstants.SPK_dt_dataTransferHostPort, "17287");
		props.put(RdmdConstants.SPK_dt_globalDomainCode, "G038");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
		StringBuilder received = new StringBuilder();
		try (ServerSocket host = new ServerSocket(17287, 1, java.net.InetAddress.getLoopbackAddress())) {
			Thread hostThread = new Thread(() -> {
				try (Socket socket = host.accept()) {
					byte[] buffer = new byte[4096];
					int n = socket.getInputStream().read(buffer);
					received.append(new String(buffer, 0, n, "SJIS"));
					socket.getOutputStream().write("<?xml version=\"1.0\" encoding=\"Shift_JIS\"?><respons><status>true</status></respons>".getBytes("SJIS"));
					socket.getOutputStream().flush();
					Thread.sleep(1000);
				} catch (Exception ex) {
					received.append(ex);
				}
			});
			hostThread.start();
			ext.module.rdmd.bak.DtcMeasurementTransfer transfer = new ext.module.rdmd.bak.DtcMeasurementTransfer();
			setField(transfer, "measurementIdList", new java.util.ArrayList<Integer>(List.of(measurementId)));
			Thread user = new Thread(() -> {
				try {
					transfer.showAsDialog(null);
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			});
			user.start();
			Thread driver = answerMessages();
			try {
				Container settings = (Container) dialogWith(Class.forName("ext.module.rdmd.bak.DtcMeasurementTransferPanel"));
				SwingUtilities.invokeLater(() -> button(settings, ext.base.util.BcWords.getInstance().completion).doClick());
				hostThread.join(10000);
				user.join(10000);
			} finally {
				driver.interrupt();
			}
			assertTrue(received.toString().contains("<globalDomainCode>G038</globalDomainCode>"), received.toString());
			// the document carries the measurement and its person
			int personId = count("jdbc:h2:file:" + root + "/data/easy", "SELECT person_id FROM rdex_measurement WHERE id = " + measurementId);
			assertTrue(received.toString().contains("<person><id>" + personId + "</id><name>Rdmd38</name>"), received.toString());
			assertTrue(received.toString().contains("<code01>RDMD38</code01><code02/><code03/><code04/></person><measurement><startDateTime>"), received.toString());
			assertTrue(!user.isAlive());
		}
	}

	/** The bak free session (bak, nothing creates it; the test hands it its device and monitor): a free device's text logged to a file. */
	@Test
	void freeSessionLogsText() throws Exception {
		Process pair = socat(pty + "-freeA", pty + "-freeB");
		try (FileOutputStream device = new FileOutputStream(pty + "-freeB")) {
			ext.module.rdmd.bak.DtcFreeSession session = new ext.module.rdmd.bak.DtcFreeSession();
			RdmdSerialDevice serialDevice = new RdmdSerialDevice();
			CommSerialParameters parameters = new CommSerialParameters();
			parameters.setPortName(pty + "-freeA");
			serialDevice.setSerialParameters(parameters);
			serialDevice.isAddCR = true;
			setField(session, "serialDevice", serialDevice);
			ext.module.rdmd.bak.DtcFreeMonitorPanel monitor = new ext.module.rdmd.bak.DtcFreeMonitorPanel();
			setField(session, "monitorPanel", monitor);
			session.setOutputFile("%DATA%free/free.txt");
			session.open();
			device.write("線量 12 uSv\r".getBytes("SJIS"));
			device.flush();
			Path file = root.resolve("data/free/free.txt");
			waitFor(() -> file.toFile().length() > 0, 5000);
			Thread.sleep(300);
			session.close();
			assertTrue(Files.readString(file, java.nio.charset.Charset.defaultCharset()).startsWith("線量 12 uSv\n"), Files.readString(file));
		} finally {
			pair.destroy();
		}
	}

	/**
	 * The external database switched on (SPK_exdb_*, as its property page stores them) on HSQLDB in Oracle
	 * syntax mode (the Oracle the DDL is written for can't be had): the easy server's next start, a program of its own
	 * as from its README line, sets up the copy and is refused the version row's TO_TIMESTAMP ('2026/12/16 …' against
	 * the mask 'YYYY-MM-DD …', which Oracle takes): the start ends with 1, and with HSQLDB's default write delay
	 * nothing of the setup stays in the file, so every start ends there.
	 */
	@Test
	void externalDatabaseSetup() throws Exception {
		Path server = Files.createDirectories(root.resolve("exdb"));
		ext.module.xsys.client.XsysLicenceRefusedTest.runProgram(server, ExternalDatabaseOn.class, "runtime/config/easy_server.xml", 0);
		String output = ext.module.xsys.client.XsysLicenceRefusedTest.runProgram(server, AfbApplication.class, server + "/config/easy_server.xml", 1);
		assertTrue(output.contains("Version 40400への更新において例外が発生"), output);
		assertEquals(0, count(ExternalDatabaseOn.url(server), "SELECT count(*) FROM information_schema.tables WHERE table_name LIKE 'S8%'"));
	}

	/** The easy server's first start on the root (port 17302), the external database switched on through its client, and its end. */
	public static class ExternalDatabaseOn {
		static String url(Path root) {
			return "jdbc:hsqldb:file:" + root + "/data/spring8;sql.syntax_ora=true";
		}

		public static void main(String[] args) throws Exception {
			Path root = Path.of(System.getProperty("root"));
			ext.module.easy.EasyTestServer.start(root, 17302);
			ZScfIntProperties props = new ZScfIntProperties();
			props.put(RdmdConstants.SPK_exdb_driver, "org.hsqldb.jdbc.JDBCDriver");
			props.put(RdmdConstants.SPK_exdb_url, url(root));
			props.put(RdmdConstants.SPK_exdb_user, "SA");
			props.put(RdmdConstants.SPK_exdb_password, "");
			props.put(RdmdConstants.SPK_exdb_valid, "true");
			ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
			System.exit(0);
		}
	}
}
