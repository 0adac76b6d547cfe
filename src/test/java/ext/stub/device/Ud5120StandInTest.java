/*
 * Two tests of Ud5120StandIn. The first opens Ud5120Session's serialConnection on a PtyPair
 * through reflection, registers the session as the port listener and starts a read-out. A Monitor
 * records what the session sends and receives, which lets the test check both ACK answers and
 * parse the glow and reading telegrams. The second feeds the reader, over a pipe, the session's
 * own ACK frame with its last byte flipped, and checks the exact NAK frame it writes back.
 */
package ext.stub.device;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import ext.lib.comm.CommSerialConnection;
import ext.lib.comm.CommSerialParameters;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud5120.client.Ud5120Event;
import ext.module.rdmd.ud5120.client.Ud5120Session;
import ext.module.rdmd.ud5120.common.Ud5120Constants;
import ext.module.rdmd.ud5120.common.Ud5120Parser;
import ext.module.rdmd.ud5120.model.Ud5120Grow;

/** Ud5120Session (over gnu.io and a pseudo-terminal) against the UD-5120PGL stand-in. */
class Ud5120StandInTest {

	/** What the session reports to its monitor. */
	static class Monitor implements Ud5120Event {
		/**
		 * The lists are synchronized because the session adds to them from its receiving thread
		 * while the test thread polls and reads them.
		 */
		final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
		final List<String> received = Collections.synchronizedList(new ArrayList<String>());
		final List<Ud5120Grow> grows = Collections.synchronizedList(new ArrayList<Ud5120Grow>());
		final List<String> growCodes = Collections.synchronizedList(new ArrayList<String>());

		public void setOnlineStatus(boolean onlineStatus) {
		}

		public void sendingData(String command, int status) {
			// Entries read like D105:6, the command followed by its status.
			sent.add(command + ":" + status);
		}

		public void receivingData(String command) {
			received.add(command);
		}

		public void addReading(int idx) {
		}

		public void addGrow(Ud5120Grow grow, RdmdDosimeter dosimeter) {
			grows.add(grow);
			growCodes.add(dosimeter.code);
		}
	}

	@Test
	void sessionAcknowledgesTheReadOut() throws Exception {
		try (PtyPair pty = new PtyPair("ud5120")) {
			Ud5120StandIn reader = pty.start((in, out) -> new Ud5120StandIn(in, out, 1));
			CommSerialParameters parameters = pty.parameters(Ud5120Constants.createDefaultSerialParameters());
			Ud5120Session session = new Ud5120Session();
			Monitor monitor = new Monitor();
			session.setEventIF(monitor);
			RdmdSerialDevice device = new RdmdSerialDevice();
			device.setSerialParameters(parameters);
			session.setDevice(device);
			// Ud5120Session.open without the application name it takes from the running program
			CommSerialConnection connection = (CommSerialConnection) PtyPair.field(session, "serialConnection");
			connection.open(parameters, 2000, "test");
			connection.getSerialPort().addEventListener(session);
			try {
				// Code 011 with 293 yields a reading of 293.0 μSv and glow counts totalling 2930.
				reader.read("011", 293);
				// Waits up to 8 s for two sends. If the wait runs out, the assertEquals below
				// fails.
				PtyPair.waitFor(() -> monitor.sent.size() >= 2, 8000);
				// the glow curve is answered D105 and the reading D205, both ACK, each once (no resend)
				assertEquals(List.of("D105:6", "D205:6"), monitor.sent);
				// the glow telegram as the receiving thread parses it (its storing needs the server: RdmdUd5120ReaderTest)
				RdmdDosimeter glowDosimeter = new RdmdDosimeter();
				Ud5120Grow grow = Ud5120Parser.parseGrow(monitor.received.stream().filter(t -> t.startsWith("G")).findFirst().get().getBytes(), glowDosimeter);
				assertEquals("011", glowDosimeter.code);
				long counts = 0;
				for (String value : grow.values.split(",")) {
					// Subtracts 2 from each glow value before summing. The totals come to 2930,
					// ten times the 293 reading.
					counts += Long.parseLong(value) - 2;
				}
				assertEquals(2930, counts);
				String reading = monitor.received.stream().filter(t -> t.startsWith("2")).findFirst().get();
				assertEquals("2", Ud5120Parser.getFormatCode(reading.getBytes()));
				assertEquals(55, reading.length());
				// Characters 20 to 23 of the 55-character reading hold the two-byte-pack dose,
				// here 293.0 μSv.
				assertEquals(293.0, Ud5120Parser.parse2BytePack(reading.substring(20, 24)).exposureUsv);
			} finally {
				connection.close();
			}
		}
	}

	@Test
	void badBccIsAnsweredWithNak() throws Exception {
		PipedOutputStream toReader = new PipedOutputStream();
		ByteArrayOutputStream fromReader = new ByteArrayOutputStream();
		Ud5120StandIn reader = new Ud5120StandIn(new PipedInputStream(toReader), fromReader, 1);
		Thread thread = new Thread(reader);
		thread.setDaemon(true);
		thread.start();

		// the session's own ACK frame, its BCC spoiled
		Ud5120Session session = new Ud5120Session();
		session.setEventIF(new Monitor());
		CommSerialConnection connection = (CommSerialConnection) PtyPair.field(session, "serialConnection");
		ByteArrayOutputStream sessionFrame = new ByteArrayOutputStream();
		// Replaces portOs with a buffer so the exact frame sendingData writes is captured without
		// opening a port.
		connection.portOs = sessionFrame;
		session.sendingData(Ud5120Constants.rs232cACK, Ud5120Constants.ACK);
		byte[] frame = sessionFrame.toByteArray();
		// Flips the lowest bit of the last byte, the BCC, so the checksum no longer matches the
		// data.
		frame[frame.length - 1] ^= 0x01;
		toReader.write(frame);
		toReader.flush();

		PtyPair.waitFor(() -> fromReader.size() > 0, 3000);
		// The expected answer is STX, D205, 0x0F and ETX, followed by a BCC that XORs everything
		// after STX up to and including ETX. Here 0x44^0x32^0x30^0x35^0x0F^0x03 = 0x7F.
		byte[] nak = { 0x02, 'D', '2', '0', '5', 0x0F, 0x03, 0 };
		nak[7] = (byte) ('D' ^ '2' ^ '0' ^ '5' ^ 0x0F ^ 0x03);
		// Compares the whole buffer, so an extra byte or a second frame written by then would
		// fail.
		assertArrayEquals(nak, fromReader.toByteArray());
	}
}
