package ext.module.rdmd.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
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
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import ext.appfw.common.AfbApplication;
import ext.base.util.BcWarningException;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.RdmdTerminalJobsTest;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.session.RdmdSessionEventHandler;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.stub.device.Dbr1StandIn;

/**
 * The dose terminal started from a boot file (easy server modules with RdmdServerModule, the client
 * RdmdClientModule) with a DBR-1 reader (the stand-in on a socat pair) in doseterm.xml: the first
 * read-out starts a use, a second issue of the same dosimeter is refused, the next read-out ends the
 * use with the dose (difference of the sums) and the server stores the measurement (on a new database,
 * with no DBR-1 evaluation mode set, unevaluated).
 */
class RdmdDoseTermTest {

	@Test
	void dbr1ReadOutsStartAndEndAUse() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		File root = Files.createTempDirectory("rdmd").toFile();
		File config = new File(root, "config");
		config.mkdirs();
		String pty = "/tmp/rdmd-test-" + ProcessHandle.current().pid();
		Process socat = RdmdTerminalJobsTest.socat(pty + "A", pty + "B");
		try {
			// Both replacements match literal text, including the newline and four spaces, so a
			// reformatted doseterm.xml leaves the 52101 entry valid without any error.
			String doseTerm = Files.readString(new File("runtime/config/doseterm.xml").toPath(), StandardCharsets.UTF_8)
					.replace("/tmp/ttyA", pty + "A").replace("<typeId>52101</typeId>\n    <valid>true", "<typeId>52101</typeId>\n    <valid>false");
			Files.writeString(new File(config, "doseterm.xml").toPath(), doseTerm, StandardCharsets.UTF_8);
			RdmdTerminalJobsTest.doseTermBoot(config, "ext.module.rdmd.zp144.server.Zp144ServerModule");

			Dbr1StandIn reader = new Dbr1StandIn(new FileInputStream(pty + "B"), new FileOutputStream(pty + "B"), false);
			Thread readerThread = new Thread(reader);
			// As a daemon, the endless reader loop cannot keep the JVM alive after the test.
			readerThread.setDaemon(true);
			readerThread.start();

			AfbApplication.launch(new String[] { new File(config, "doseterm_boot.xml").getPath() });
			// This assumes launch has already built at least one session; an empty list throws
			// here.
			RdmdSession session = Dtc.getInstance().sessionList.get(0);
			AtomicReference<RdexMeasurement> measurement = new AtomicReference<>();
			// The handler is put at the front of the list and only records the use-end
			// measurement; the AtomicReference carries it back from the callback.
			session.sessionEventHandlerList.add(0, new RdmdSessionEventHandler() {
				public void deviceOpend() {
				}

				public void deviceCloced() {
				}

				public void dataRecieved(byte[] byteArray) {
				}

				public void dosimeterUseStart(RdmdSession s, RdmdDosimeter d, RdmdDosimeterUse u, RdmdDeviceData data) {
				}

				public void dosimeterUseEnd(RdmdSession s, RdmdDosimeter d, RdmdDosimeterUse u, RdexMeasurement m, RdmdDeviceData data1, RdmdDeviceData data2) {
					measurement.set(m);
				}
			});

			reader.dose("83701312", 100, 120);
			reader.read("83701312");
			RdmdDosimeter dosimeter = null;
			// This polls at most 100 times 100 ms, about 10 s, until the dosimeter exists under
			// type 101 and has an open use id above zero.
			for (int i = 0; i < 100 && (dosimeter == null || RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) <= 0); i++) {
				Thread.sleep(100);
				dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode(101, "83701312");
			}
			assertTrue(RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) > 0);

			// The copy is needed because the lambda needs an effectively final variable and
			// dosimeter is reassigned in the loop.
			RdmdDosimeter again = dosimeter;
			assertThrows(BcWarningException.class, () -> RdmdGenarlStub.getInstance().putDosimeterUseStart(again, new RdmdDosimeterUse(), null));

			reader.dose("83701312", 150, 200);
			reader.read("83701312");
			// This waits, again about 10 s at most, for the use id to drop to zero or below, which
			// means the use has ended.
			for (int i = 0; i < 100 && RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) > 0; i++) {
				Thread.sleep(100);
			}
			// The expected values are the second read-out's arguments, 150 and 200, read back from
			// doses[0][0] and doses[2][0].
			assertEquals(150, measurement.get().doses[0][0].uSv);
			assertEquals(200, measurement.get().doses[2][0].uSv);
			assertTrue(RdmdGenarlStub.getInstance().getDosimeterUseIdByDosimeterId(dosimeter.getDataId()) <= 0);
			// The server's file database sits under the temporary root; exactly one unevaluated
			// row with h1_xg 150 must exist.
			try (Connection con = DriverManager.getConnection("jdbc:h2:file:" + root + "/data/easy", "sa", "");
					ResultSet rs = con.createStatement().executeQuery("SELECT count(*) FROM rdex_measurement WHERE h1_xg = 150 AND evaluation_id <= 0")) {
				rs.next();
				assertEquals(1, rs.getInt(1));
			}
		} finally {
			// Done in finally so the socat pair is torn down even when an assertion fails.
			socat.destroy();
		}
	}
}
