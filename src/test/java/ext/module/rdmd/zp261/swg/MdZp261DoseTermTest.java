package ext.module.rdmd.zp261.swg;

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
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.stub.device.Zp261StandIn;

/**
 * The dose terminal's start (administrator terminal, commitImmediately) with a ZP-261P
 * reader (the stand-in on a socat pair) in doseterm.xml: the first read-out of an APD starts a use of its
 * ZP-141 dosimeter (type 211), the next one ends it with the APD's dose, and the measurement is stored.
 */
class MdZp261DoseTermTest {

	/**
	 * Returns the first column of the first row. At 510 it reads the stored h1_xg value rather
	 * than a count.
	 */
	static int count(Connection con, String sql) throws Exception {
		try (ResultSet rs = con.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void readOutsStartAndEndAUse() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		File root = Files.createTempDirectory("rdmd").toFile();
		File config = new File(root, "config");
		config.mkdirs();
		String pty = "/tmp/rdmd-zp261-" + ProcessHandle.current().pid();
		Process socat = RdmdTerminalJobsTest.socat(pty + "A", pty + "B");
		try {
			// Puts device type 52301 in place of 51001 on the pty's end A and switches device
			// 52101 off.
			String doseTerm = Files.readString(new File("runtime/config/doseterm.xml").toPath(), StandardCharsets.UTF_8)
					.replace("<typeId>51001</typeId>", "<typeId>52301</typeId>").replace("/tmp/ttyA", pty + "A")
					.replace("<typeId>52101</typeId>\n    <valid>true", "<typeId>52101</typeId>\n    <valid>false");
			Files.writeString(new File(config, "doseterm.xml").toPath(), doseTerm, StandardCharsets.UTF_8);
			RdmdTerminalJobsTest.doseTermBoot(config);

			Zp261StandIn reader = new Zp261StandIn(new FileInputStream(pty + "B"), new FileOutputStream(pty + "B"));
			Thread readerThread = new Thread(reader);
			readerThread.setDaemon(true);
			readerThread.start();

			AfbApplication.launch(new String[] { new File(config, "doseterm_boot.xml").getPath() });
			reader.read("1234");
			RdmdDosimeter dosimeter = null;
			// Every 100 ms, for up to 10 s, looks the dosimeter up by type 211 and code 1234 until
			// it exists and has a positive use id.
			for (int i = 0; i < 100 && (dosimeter == null || RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) <= 0); i++) {
				Thread.sleep(100);
				dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode(211, "1234");
			}
			assertTrue(RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) > 0);

			// The dose is set before the second read-out, so the use ends with 42, which becomes
			// h1_xg at 510.
			reader.dose("1234", 42);
			reader.read("1234");
			// A use id of zero or less means the use has ended.
			for (int i = 0; i < 100 && RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) > 0; i++) {
				Thread.sleep(100);
			}
			assertTrue(RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) <= 0);
			try (Connection con = DriverManager.getConnection("jdbc:h2:file:" + root + "/data/easy", "sa", "")) {
				assertEquals(42, count(con, "SELECT h1_xg FROM rdex_measurement WHERE dosimeter_type_id = 211"));
			}
		} finally {
			socat.destroy();
		}
	}
}
