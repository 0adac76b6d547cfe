/*
 * Starts socat before each test and stops it after. Each test opens one connection on each end
 * with identical line settings and sends a telegram one way and an answer back. The bytes each
 * side receives are gathered by a port event listener and polled from the test thread. Both
 * connections are closed in a finally block before the port is checked to be released.
 */
package ext.lib.comm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CommSerialConnection opens both ends of a pseudo-terminal pair made by socat with the given
 * parameters, and bytes written to one end's portOs arrive through DATA_AVAILABLE and portIs at
 * the other end, in both directions.
 */
class CommSerialConnectionTest {
	@TempDir
	Path tempDir;

	Process socat;
	String portA;
	String portB;

	@BeforeEach
	void startSocat() throws Exception {
		Path linkA = tempDir.resolve("ttyA");
		Path linkB = tempDir.resolve("ttyB");
		// raw and echo=0 keep the terminals from altering or echoing bytes, and the link options
		// put a symbolic link to each pseudo-terminal in the temporary directory.
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + linkA, "pty,raw,echo=0,link=" + linkB)
				.redirectErrorStream(true).start();
		long deadline = System.currentTimeMillis() + 10000;
		// Polls every 50 ms for up to ten seconds until socat has made both links; if they never
		// appear, toRealPath below throws and setup fails.
		while (!(Files.exists(linkA) && Files.exists(linkB)) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		// The connections are opened with the real device path rather than the link.
		portA = linkA.toRealPath().toString();
		portB = linkB.toRealPath().toString();
	}

	@AfterEach
	void stopSocat() throws Exception {
		socat.destroy();
		socat.waitFor(5, TimeUnit.SECONDS);
	}

	static class Receiver {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		void listen(CommSerialConnection connection) throws Exception {
			// The listener can run on a thread other than the test's, so writes to bytes are
			// synchronized with the reads in await.
			connection.getSerialPort().addEventListener(ev -> {
				if (ev.getEventType() != SerialPortEvent.DATA_AVAILABLE) {
					return;
				}
				try {
					int b;
					while ((b = connection.portIs.read()) != -1) {
						synchronized (bytes) {
							bytes.write(b);
						}
					}
				} catch (IOException ex) {
					throw new RuntimeException(ex);
				}
			});
		}

		/**
		 * Polls every 20 ms for up to ten seconds until length bytes have arrived. On timeout it
		 * returns what it has, so assertArrayEquals shows the shortfall instead of hanging.
		 */
		byte[] await(int length) throws Exception {
			long deadline = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < deadline) {
				synchronized (bytes) {
					if (bytes.size() >= length) {
						return bytes.toByteArray();
					}
				}
				Thread.sleep(20);
			}
			synchronized (bytes) {
				return bytes.toByteArray();
			}
		}
	}

	@Test
	void sendsAndReceivesBytesWithGivenParameters() throws Exception {
		// Both ends use 19200 baud, 7 data bits, 2 stop bits, even parity and no flow control; the
		// checks below read these back from port A.
		CommSerialParameters parametersA = new CommSerialParameters(portA, 19200, SerialPort.DATABITS_7,
				SerialPort.STOPBITS_2, SerialPort.PARITY_EVEN, SerialPort.FLOWCONTROL_NONE);
		CommSerialParameters parametersB = new CommSerialParameters(portB, 19200, SerialPort.DATABITS_7,
				SerialPort.STOPBITS_2, SerialPort.PARITY_EVEN, SerialPort.FLOWCONTROL_NONE);
		CommSerialConnection connectionA = new CommSerialConnection();
		CommSerialConnection connectionB = new CommSerialConnection();
		try {
			connectionA.open(parametersA, 4000, "testA");
			connectionB.open(parametersB, 4000, "testB");

			SerialPort port = connectionA.getSerialPort();
			assertEquals(19200, port.getBaudRate());
			assertEquals(SerialPort.DATABITS_7, port.getDataBits());
			assertEquals(SerialPort.STOPBITS_2, port.getStopBits());
			assertEquals(SerialPort.PARITY_EVEN, port.getParity());

			Receiver receiverA = new Receiver();
			Receiver receiverB = new Receiver();
			receiverA.listen(connectionA);
			receiverB.listen(connectionB);

			// A telegram as the reader sessions frame it: STX, body, ETX, check byte.
			byte[] telegram = { 0x02, '3', ' ', '5', ' ', '0', 0x03, 0x36 };
			connectionA.portOs.write(telegram);
			connectionA.portOs.flush();
			assertArrayEquals(telegram, receiverB.await(telegram.length));

			byte[] answer = { 'D', '2', '0', '5' };
			connectionB.portOs.write(answer);
			connectionB.portOs.flush();
			assertArrayEquals(answer, receiverA.await(answer.length));
		} finally {
			connectionA.close();
			connectionB.close();
		}
		assertFalse(connectionA.isOpen());
		// After close, the connection no longer holds a port.
		assertTrue(connectionA.getSerialPort() == null);
	}
}
