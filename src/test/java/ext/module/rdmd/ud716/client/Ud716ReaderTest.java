package ext.module.rdmd.ud716.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Locale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ext.appfw.common.AfbApplication;
import ext.base.util.BcWords;
import ext.module.rdmd.RdmdTerminalJobsTest;
import ext.module.rdmd.ud716.swg.Ud716ReadingListPanel;
import ext.module.rdmd.swg.Z_ApcmDesktopSwg;
import ext.stub.device.Ud716StandIn;

/**
 * The UD-716P reader from the dose terminal's start: a valid UD-716P (52201) in doseterm.xml opens the Swing reader
 * desktop (Z_ApcmDesktopSwg) whose tab holds the UD-716 monitor, and the service reads the port of
 * serial_port.xml; a CAL and a read-out of the stand-in (four glow curves, then the reading) are stored
 * and the reading is listed once in the monitor, with its dosimeter code.
 * The reading's glow values are exported to ${ROOT}export/reading_<id>_grow_<ts>.csv.
 * The menu tree's 電文テスト stores the built-in sample telegrams the same way.
 */
class Ud716ReaderTest {

	/**
	 * Returns the first column of the first row; the result of rs.next() is ignored, so the query
	 * must yield a row. count(*) always does, and at 322 this also fetches the single reading's
	 * id.
	 */
	static int count(Connection con, String sql) throws Exception {
		try (ResultSet rs = con.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * Depth-first search over nested containers that returns the first AbstractButton whose text
	 * equals text, or null if none matches; text itself must not be null because equals is called
	 * on it.
	 */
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

	/**
	 * getDeclaredField looks only at the owner's runtime class, so a field declared in a
	 * superclass raises NoSuchFieldException.
	 */
	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	void readOutsAreStoredFromTheDesktopTab() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		// The export directory must exist before the test runs, because listFiles at 364 lists it
		// for the CSV file.
		File root = Files.createTempDirectory("rdmd").toFile();
		File config = new File(root, "config");
		config.mkdirs();
		new File(root, "log").mkdirs();
		new File(root, "export").mkdirs();
		// The pid in the pty path keeps parallel runs on one machine from sharing a socat pair.
		String pty = "/tmp/rdmd-ud716-" + ProcessHandle.current().pid();
		Process socat = RdmdTerminalJobsTest.socat(pty + "A", pty + "B");
		try {
			// The replace calls match exact text, newline and indentation included, so if the
			// runtime file is laid out differently a replace silently does nothing.
			String doseTerm = Files.readString(new File("runtime/config/doseterm.xml").toPath(), StandardCharsets.UTF_8)
					.replace("<typeId>51001</typeId>\n    <valid>true", "<typeId>51001</typeId>\n    <valid>false")
					.replace("<typeId>52101</typeId>", "<typeId>52201</typeId>");
			Files.writeString(new File(config, "doseterm.xml").toPath(), doseTerm, StandardCharsets.UTF_8);
			Files.writeString(new File(config, "serial_port.xml").toPath(),
					Files.readString(new File("runtime/config/serial_port.xml").toPath()).replace("/tmp/ttyC", pty + "A"));
			// Runs before launch, because the launch at 300 reads doseterm_boot.xml from this same
			// config directory.
			RdmdTerminalJobsTest.doseTermBoot(config);

			Ud716StandIn reader = new Ud716StandIn(new FileInputStream(pty + "B"), new FileOutputStream(pty + "B"), 1);
			Thread readerThread = new Thread(reader);
			readerThread.setDaemon(true);
			readerThread.start();

			AfbApplication.launch(new String[] { new File(config, "doseterm_boot.xml").getPath() });
			try (Connection con = DriverManager.getConnection("jdbc:h2:file:" + root + "/data/easy", "sa", "")) {
				// Waits up to 10 s (100 × 100 ms) for the service's session to appear, then 2 s
				// more before any telegram is sent.
				for (int i = 0; i < 100 && Ud716Service.getInstance().ud716Session == null; i++) {
					Thread.sleep(100);
				}
				Thread.sleep(2000);
				assertNotNull(Z_ApcmDesktopSwg.getInstance());
				reader.cal(100);
				// Four glow values give four rows in rdmd_ud716_grow, which 314 asserts.
				reader.read("A000001", new double[] { 10, 20, 30, 40 }, "2");
				for (int i = 0; i < 150 && count(con, "SELECT count(*) FROM rdmd_ud716_reading") == 0; i++) {
					Thread.sleep(100);
				}
				assertEquals(1, count(con, "SELECT count(*) FROM rdmd_ud716_cal"));
				assertEquals(1, count(con, "SELECT count(*) FROM rdmd_ud716_reading"));
				assertEquals(4, count(con, "SELECT count(*) FROM rdmd_ud716_grow"));
				// the monitor lists the reading once, with its dosimeter's code
				ext.base.table.BcTableModel monitorTable = (ext.base.table.BcTableModel) field(field(field(Ud716Service.getInstance(), "monitorPane"), "readingMonitorPane"), "tableModel");
				RdmdTerminalJobsTest.waitFor(() -> monitorTable.getRowCount() > 0, 5000);
				assertEquals(1, monitorTable.getRowCount());
				assertEquals("A000001", monitorTable.getValueAtModel(0, 6));

				// the reading's glow values exported as CSV from the reading list panel (the user completes the dialog)
				int readingId = count(con, "SELECT id FROM rdmd_ud716_reading");
				// Every 200 ms this thread scans the showing dialogs, clicks the completion button
				// where one exists and disposes any other dialog. The clicks are posted with
				// invokeLater so its own invokeAndWait returns at once. It ends when interrupted,
				// through the InterruptedException that the catch swallows.
				Thread driver = new Thread(() -> {
					try {
						while (!Thread.currentThread().isInterrupted()) {
							Thread.sleep(200);
							SwingUtilities.invokeAndWait(() -> {
								for (Window window : Window.getWindows()) {
									AbstractButton button = window instanceof JDialog && window.isShowing() ? button((JDialog) window, BcWords.getInstance().completion) : null;
									if (button != null) {
										SwingUtilities.invokeLater(() -> button.doClick());
									} else if (window instanceof JDialog && window.isShowing()) {
										SwingUtilities.invokeLater(() -> window.dispose());
									}
								}
							});
						}
					} catch (Exception ex) {
						// 終了
					}
				});
				driver.setDaemon(true);
				driver.start();
				Ud716ReadingListPanel listPanel = new Ud716ReadingListPanel();
				ext.lib.rmi.model.RmiRequest rmiReq = new ext.lib.rmi.model.RmiRequest();
				rmiReq.setClassName(ext.module.rdmd.ud716.rmo.Ud716ReadingRMO.class.getName());
				rmiReq.setMethodName("readingList");
				rmiReq.addData(new ext.module.rdmd.ud5120.model.Ud5120Condition());
				listPanel.doLoad(rmiReq);
				// Polls for up to 10 s until the reading list, loaded through the readingList
				// request, has a row.
				for (int i = 0; i < 100 && (listPanel.getTableModel() == null || listPanel.getTableModel().getRowCount() == 0); i++) {
					Thread.sleep(100);
				}
				try {
					SwingUtilities.invokeAndWait(() -> {
						try {
							// Runs on the EDT. The driver is interrupted in the finally block so
							// it stops even if the export throws.
							listPanel.growExport(readingId);
						} catch (Exception ex) {
							throw new IllegalStateException(ex);
						}
					});
				} finally {
					driver.interrupt();
				}
				// Exactly one file must match the reading's id prefix and the .csv suffix.
				File[] csv = new File(root, "export").listFiles((d, n) -> n.startsWith("reading_" + readingId + "_grow_") && n.endsWith(".csv"));
				assertEquals(1, csv.length);
				// The file is read as MS932, and more than 256 lines are required.
				assertTrue(Files.readAllLines(csv[0].toPath(), java.nio.charset.Charset.forName("MS932")).size() > 256);

				// 電文テスト in the desktop's menu tree feeds the built-in sample telegrams (a CAL, four glow
				// curves and a reading) to the session, which stores them like a read-out
				Object menuPane = field(field(Z_ApcmDesktopSwg.getInstance(), "desktopContentPane"), "userMenuPane");
				Object ud716Menu = field(menuPane, "ud716Menu");
				ext.scf4.model.ScfMenuContext telegramTest = (ext.scf4.model.ScfMenuContext) field(ud716Menu, "menu_電文テスト");
				// Runs the menu selection on the FX platform thread.
				ext.lib.fx.FxPlatform.runLater(() -> {
					try {
						((ext.module.rdmd.ud716.fx.Ud716Menu) ud716Menu).menuSelected(telegramTest, telegramTest);
					} catch (Exception ex) {
						throw new IllegalStateException(ex);
					}
				});
				// A second, complete set of telegrams doubles every table: 2 cal rows, 2 readings,
				// and 8 grow rows (4 + 4).
				for (int i = 0; i < 150 && count(con, "SELECT count(*) FROM rdmd_ud716_reading") < 2; i++) {
					Thread.sleep(100);
				}
				assertEquals(2, count(con, "SELECT count(*) FROM rdmd_ud716_cal"));
				assertEquals(2, count(con, "SELECT count(*) FROM rdmd_ud716_reading"));
				assertEquals(8, count(con, "SELECT count(*) FROM rdmd_ud716_grow"));
			}
		} finally {
			// Destroyed in finally, so the pty pair is removed even when an assertion fails.
			socat.destroy();
		}
	}
}
