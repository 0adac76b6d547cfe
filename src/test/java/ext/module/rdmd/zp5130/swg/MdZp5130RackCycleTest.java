package ext.module.rdmd.zp5130.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ext.appfw.common.AfbApplication;
import ext.module.rdmd.RdmdTerminalJobsTest;
import ext.module.rdmd.guest.DtcGuiDiscriminatePersonPanel;
import ext.module.rdmd.guest.DtcGuiRootPanel;

/**
 * The rack cycle from the dose terminal's start in guest mode with the ZP-5130 rack (the project's
 * emulator on a port from -Dzp5130.port): the rack's first report (R00 and R90 in one read) fills the
 * pockets; taking a charged dosimeter out of its pocket brings the kiosk's person step, whose code starts
 * the use; putting it back makes the session ask a block read (H50), which the emulator answers (R50),
 * and the use ends with the measured dose.
 */
class MdZp5130RackCycleTest {

	static int count(Connection con, String sql) throws Exception {
		try (ResultSet rs = con.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	static void send(MdZp5130Emulator emulator, String mode) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			emulator.consolePanel.modeTextField.setText(mode);
			emulator.consolePanel.pocketNoTextField.setText("002");
			emulator.consolePanel.dosimeterCodeTextField.setText("99990002");
			emulator.consolePanel.okButtonAction();
		});
	}

	@Test
	void removalStartsAndInsertionEndsAUse() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		System.setProperty("zp5130.port", "17262");
		File root = Files.createTempDirectory("rdmd").toFile();
		File config = new File(root, "config");
		config.mkdirs();
		String doseTerm = Files.readString(new File("runtime/config/doseterm.xml").toPath(), StandardCharsets.UTF_8)
				.replace("<mode>administrator</mode>", "<mode>guest</mode>")
				.replace("<typeId>51001</typeId>\n    <valid>true", "<typeId>51001</typeId>\n    <valid>false")
				.replace("<typeId>52101</typeId>\n    <valid>true", "<typeId>52101</typeId>\n    <valid>false")
				.replace("<typeId>52501</typeId>\n    <valid>false", "<typeId>52501</typeId>\n    <valid>true")
				.replace("value=\"10800\"", "value=\"17262\"")
				.replace("</administratorUi>", "</administratorUi><guestUi><discriminatePerson><discriminationCodeClass>21</discriminationCodeClass>"
						+ "<personAutoEntry>true</personAutoEntry></discriminatePerson><dosimeterUseStart><mode>commitImmediately</mode>"
						+ "<areaId><default>-1</default></areaId></dosimeterUseStart></guestUi>");
		Files.writeString(new File(config, "doseterm.xml").toPath(), doseTerm, StandardCharsets.UTF_8);
		RdmdTerminalJobsTest.doseTermBoot(config);

		MdZp5130Emulator emulator = new MdZp5130Emulator();
		AfbApplication.launch(new String[] { new File(config, "doseterm_boot.xml").getPath() });
		MdZp5130Session session = null;
		for (int i = 0; i < 100 && (session == null || session.getDosimeterCodeByPocketNo("002") == null); i++) {
			Thread.sleep(100);
			for (Object s : ext.module.rdmd.bak.Dtc.getInstance().sessionList) {
				session = s instanceof MdZp5130Session ? (MdZp5130Session) s : session;
			}
		}
		assertEquals("99990002", session.getDosimeterCodeByPocketNo("002"));

		try (Connection con = DriverManager.getConnection("jdbc:h2:file:" + root + "/data/easy", "sa", "")) {
			send(emulator, "0");
			// the person step the rack's receive thread shows
			DtcGuiDiscriminatePersonPanel personPanel = null;
			for (int i = 0; i < 100 && personPanel == null; i++) {
				Thread.sleep(100);
				for (java.awt.Window window : java.awt.Window.getWindows()) {
					personPanel = personPanel != null ? personPanel : showing(window);
				}
			}
			Field codeField = DtcGuiDiscriminatePersonPanel.class.getDeclaredField("discriminationCodeField");
			codeField.setAccessible(true);
			DtcGuiDiscriminatePersonPanel shownPanel = personPanel;
			// typed once the switch to the step (which empties the field after showing it) is done
			Field monField = DtcGuiRootPanel.class.getDeclaredField("mon");
			monField.setAccessible(true);
			Object mon = monField.get(DtcGuiRootPanel.getInstance());
			SwingUtilities.invokeAndWait(() -> {
				synchronized (mon) {
					try {
						((JTextComponent) codeField.get(shownPanel)).setText("789");
					} catch (IllegalAccessException ex) {
						throw new IllegalStateException(ex);
					}
					shownPanel.nextButtonAction();
				}
			});
			assertEquals(1, count(con, "SELECT count(*) FROM rdmd_dosimeter_use u JOIN rdmd_dosimeter d ON u.dosimeter_id = d.id WHERE d.code = '99990002'"));

			send(emulator, "1");
			for (int i = 0; i < 100 && count(con, "SELECT count(*) FROM rdmd_dosimeter_use") > 0; i++) {
				Thread.sleep(100);
			}
			assertEquals(0, count(con, "SELECT count(*) FROM rdmd_dosimeter_use"));
			// γ 12.345 (R50, 1/1000 units) is stored in whole μSv
			assertEquals(12, count(con, "SELECT h1_xg FROM rdex_measurement WHERE dosimeter_type_id = 221"));
			assertTrue(count(con, "SELECT count(*) FROM rdmd_device_data WHERE device_type_id = 52501") >= 1);
		}
	}

	static DtcGuiDiscriminatePersonPanel showing(java.awt.Component component) {
		if (component instanceof DtcGuiDiscriminatePersonPanel && component.isShowing()) {
			return (DtcGuiDiscriminatePersonPanel) component;
		}
		if (component instanceof java.awt.Container) {
			for (java.awt.Component child : ((java.awt.Container) component).getComponents()) {
				DtcGuiDiscriminatePersonPanel found = showing(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
