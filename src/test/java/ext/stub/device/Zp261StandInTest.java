package ext.stub.device;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.BitSet;

import org.junit.jupiter.api.Test;

import ext.base.core.BcBitUtil;
import ext.module.rdmd.zp261.common.Zp261Constants;
import ext.module.rdmd.zp261.model.Zp261Data;

/**
 * The ZP-261P stand-in's frames checked with MdZp261cSession's BCC rule (BcBitUtil.setBCC, even)
 * and parsed by Zp261Constants.parseData; MdZp261cSession itself is not in the build yet.
 */
class Zp261StandInTest {

	/**
	 * Covers the bytes from `from` up to but not including `to`; tmp is refilled for each byte and
	 * folded into bcc.
	 */
	static int bcc(byte[] bytes, int from, int to) {
		BitSet bcc = new BitSet(8);
		BitSet tmp = new BitSet(8);
		for (int i = from; i < to; i++) {
			BcBitUtil.toBitSet(bytes[i], tmp);
			BcBitUtil.setBCC(bcc, tmp, true);
		}
		return BcBitUtil.toInt(bcc);
	}

	/** Checks STX data ETX BCC CR LF and returns the data. */
	static byte[] data(byte[] frame) {
		int n = frame.length;
		assertEquals(0x02, frame[0]);
		assertEquals(0x03, frame[n - 4]);
		// The BCC covers the data and ETX, from index 1 up to the BCC byte; for the 9-byte frame
		// around "0000" that is indices 1 to 5.
		assertEquals(bcc(frame, 1, n - 3), frame[n - 3] & 0xFF);
		assertEquals('\r', frame[n - 2]);
		assertEquals('\n', frame[n - 1]);
		return Arrays.copyOfRange(frame, 1, n - 4);
	}

	@Test
	void readingCarriesTheTotalAndBadBccGetsNak() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Zp261StandIn reader = new Zp261StandIn(new ByteArrayInputStream(new byte[0]), out);
		reader.dose("1234", 120);
		reader.dose("1234", 30.5);
		reader.read("1234");
		Zp261Data data = new Zp261Data();
		Zp261Constants.parseData(data(out.toByteArray()), data);
		assertEquals("1234", data.apdCode);
		// 150.5 is 120 + 30.5 from the two dose calls.
		assertEquals(150.5, data.doseSummaryNum, 1e-9);
		assertEquals(1000.0, data.doseConfigNum, 1e-9);
		assertEquals("00", data.alarmFlag);

		// a frame from the program, as MdZp261cSession.transferData builds it
		byte[] text = "0000".getBytes();
		byte[] frame = new byte[text.length + 5];
		frame[0] = 0x02;
		System.arraycopy(text, 0, frame, 1, text.length);
		frame[text.length + 1] = 0x03;
		// Same span that data checks: the four text bytes and ETX.
		frame[text.length + 2] = (byte) bcc(frame, 1, text.length + 2);
		frame[text.length + 3] = '\r';
		frame[text.length + 4] = '\n';
		out.reset();
		for (byte b : frame) {
			reader.received(b & 0xFF);
		}
		assertArrayEquals(new byte[] { Zp261StandIn.ACK }, data(out.toByteArray()));

		// Flipping one bit of the BCC makes it disagree with the body it covers.
		frame[text.length + 2] ^= 0x01;
		out.reset();
		for (byte b : frame) {
			reader.received(b & 0xFF);
		}
		assertArrayEquals(new byte[] { Zp261StandIn.NAK }, data(out.toByteArray()));
	}
}
