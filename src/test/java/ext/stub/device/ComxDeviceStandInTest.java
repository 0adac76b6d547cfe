/*
 * Connects ComxSerialSession2 to a ComxDeviceStandIn across a PtyPair, with the session writing
 * received telegrams to a temporary UTF-8 file, and checks that two reports become two lines. The
 * session is wired by hand. Its writer field is set by reflection, and its serialConnection is
 * opened under a fixed name, with the session registered as the port's event listener.
 */
package ext.stub.device;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import ext.lib.comm.CommSerialConnection;
import ext.lib.comm.CommSerialParameters;
import ext.module.comx.client.ComxSerialSession2;

/** ComxSerialSession2 (over gnu.io and a pseudo-terminal) capturing the COMX device stand-in. */
class ComxDeviceStandInTest {

	@Test
	void eachTelegramBecomesOneLineWithoutItsEndByte() throws Exception {
		File capture = File.createTempFile("comx", ".txt");
		try (PtyPair pty = new PtyPair("comx")) {
			// The device encodes in Shift_JIS, matching the session's encodingCharsetName, so the
			// Japanese text decodes back unchanged.
			ComxDeviceStandIn device = pty.start((in, out) -> new ComxDeviceStandIn(in, out, Charset.forName("Shift_JIS")));
			ComxSerialSession2 session = new ComxSerialSession2();
			session.encodingCharsetName = "Shift_JIS";
			session.textFileCharsetName = "UTF-8";
			session.outpuFile = capture;
			// ComxSerialSession2.open without the application name it takes from the running program
			PtyPair.setField(session, "writer", new OutputStreamWriter(new FileOutputStream(capture, true), "UTF-8"));
			CommSerialConnection connection = (CommSerialConnection) PtyPair.field(session, "serialConnection");
			connection.open(pty.parameters(new CommSerialParameters()), 2000, "test");
			connection.getSerialPort().addEventListener(session);
			try {
				String first = device.report("重量 12.5 g");
				String second = device.report("重量 13.0 g");
				// waitFor gives up after 3 s without failing. A file that is too short shows up in
				// the assertEquals that follows, not as a hang.
				PtyPair.waitFor(() -> capture.length() >= (first + second).getBytes(StandardCharsets.UTF_8).length + 4, 3000);
				List<String> lines = Files.readAllLines(capture.toPath(), StandardCharsets.UTF_8);
				assertEquals(List.of(first, second), lines);
				// report returns each line as the device numbers it, so the counter prefixes are 1
				// and then 2.
				assertEquals(true, first.startsWith("1 ") && second.startsWith("2 "));
			} finally {
				connection.close();
			}
		}
	}
}
