package ext.module.rdmd.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

import org.junit.jupiter.api.Test;

import ext.appfw.common.AfbApplication;
import ext.module.rdmd.RdmdTerminalJobsTest;
import ext.module.rdmd.ud5120.client.Ud5120Service;
import ext.stub.device.Ud5120StandIn;

/**
 * The dose terminal's start: a valid UD-5120PGL in doseterm.xml starts its service on the
 * reader desktop with the port of serial_port.xml; a CAL read-out and a dosimeter read-out of the
 * stand-in are stored (CAL, reading with its glow curve, the new dosimeter, each raw telegram) and the
 * reading is listed in the monitor's reading table, drawn on the start.
 */
class RdmdUd5120ReaderTest {

	static final int PORT = 17450;

	static int count(Connection con, String sql) throws Exception {
		try (ResultSet rs = con.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void readOutsAreStored() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		File root = Files.createTempDirectory("rdmd").toFile();
		File config = new File(root, "config");
		config.mkdirs();
		new File(root, "log").mkdirs();
		String pty = "/tmp/rdmd-ud-" + ProcessHandle.current().pid();
		Process socat = RdmdTerminalJobsTest.socat(pty + "A", pty + "B");
		try {
			String doseTerm = Files.readString(new File("runtime/config/doseterm.xml").toPath(), StandardCharsets.UTF_8)
					.replace("<typeId>51001</typeId>\n    <valid>true", "<typeId>51001</typeId>\n    <valid>false");
			Files.writeString(new File(config, "doseterm.xml").toPath(), doseTerm, StandardCharsets.UTF_8);
			Files.writeString(new File(config, "serial_port.xml").toPath(),
					Files.readString(new File("runtime/config/serial_port.xml").toPath()).replace("/tmp/ttyC", pty + "A"));
			// the client reaches the server modules over loopback, as the terminal does from the easy server
			File boot = RdmdTerminalJobsTest.doseTermBoot(config);
			Files.writeString(boot.toPath(), Files.readString(boot.toPath())
					.replace("<server>", "<server><rmiServer address=\"127.0.0.1\" port=\"" + PORT + "\"/>")
					.replace("<client>", "<client><agent address=\"127.0.0.1\" port=\"" + PORT + "\"/>"));

			Ud5120StandIn reader = new Ud5120StandIn(new FileInputStream(pty + "B"), new FileOutputStream(pty + "B"), 1);
			Thread readerThread = new Thread(reader);
			readerThread.setDaemon(true);
			readerThread.start();

			AfbApplication.launch(new String[] { new File(config, "doseterm_boot.xml").getPath() });
			try (Connection con = DriverManager.getConnection("jdbc:h2:file:" + root + "/data/easy", "sa", "")) {
				for (int i = 0; i < 100 && !new File(root, "log/conn.log").exists(); i++) {
					Thread.sleep(100);
				}
				Thread.sleep(1000);
				reader.cal(100);
				reader.read("A01", 250);
				for (int i = 0; i < 150 && count(con, "SELECT count(*) FROM rdmd_ud5120_reading") == 0; i++) {
					Thread.sleep(100);
				}
				assertEquals(1, count(con, "SELECT count(*) FROM rdmd_ud5120_cal"));
				assertEquals(1, count(con, "SELECT count(*) FROM rdmd_ud5120_reading r JOIN rdmd_dosimeter d ON r.dosimeter_id = d.id WHERE d.code = 'A01' AND d.type_id = 241"));
				assertEquals(3, count(con, "SELECT count(*) FROM rdmd_device_data WHERE device_type_id = 52101"));
				// the monitor's reading table lists the stored reading
				java.util.List<?> monitorList = (java.util.List<?>) RdmdTerminalJobsTest.field(RdmdTerminalJobsTest.field(
						RdmdTerminalJobsTest.field(Ud5120Service.getInstance(), "monitorPane"), "readingMonitorPane"), "dataList");
				RdmdTerminalJobsTest.waitFor(() -> !monitorList.isEmpty(), 5000);
				assertEquals(count(con, "SELECT id FROM rdmd_ud5120_reading"), ((ext.module.rdmd.ud5120.model.Ud5120Reading) monitorList.get(0)).getDataId());
				// the monitor is drawn with no change of the tab list: its reading table has its skin and its size
				javafx.scene.control.TableView<?> tableView = (javafx.scene.control.TableView<?>) RdmdTerminalJobsTest.field(RdmdTerminalJobsTest.field(
						RdmdTerminalJobsTest.field(Ud5120Service.getInstance(), "monitorPane"), "readingMonitorPane"), "tableView");
				RdmdTerminalJobsTest.waitFor(() -> tableView.getSkin() != null && tableView.getWidth() > 0, 3000);
				assertTrue(tableView.getSkin() != null && tableView.getWidth() > 0, "monitor undrawn");
			}
		} finally {
			socat.destroy();
		}
	}
}
