package ext.stub.device;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import ext.base.core.BcBitUtil;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.common.Ud716Constants;
import ext.module.rdmd.ud716.common.Ud716Parser;
import ext.module.rdmd.ud716.model.Ud716Reading;

/**
 * The UD-716P stand-in's read-out, checked as Ud716Session checks and answers it (its BCC rule and
 * answers; Ud716Session itself is not in the build yet) and parsed by Ud716Parser.
 */
class Ud716StandInTest {

	/** BCC over the bytes as Ud716Session computes it (BcBitUtil.setBCC, isBccEven). */
	static int bcc(byte[] bytes) {
		BitSet bcc = new BitSet(8);
		BitSet tmp = new BitSet(8);
		for (byte b : bytes) {
			BcBitUtil.toBitSet(b, tmp);
			BcBitUtil.setBCC(bcc, tmp, Ud716Constants.isBccEven);
		}
		return BcBitUtil.toInt(bcc);
	}

	/** One telegram STX data ETX BCC, its BCC checked. */
	static String readTelegram(InputStream in) throws Exception {
		assertEquals(Ud716Constants.STX, in.read());
		StringBuilder data = new StringBuilder();
		int b;
		while ((b = in.read()) != Ud716Constants.ETX) {
			data.append((char) b);
		}
		assertEquals(bcc((data + "\u0003").getBytes()), in.read());
		return data.toString();
	}

	static void answer(OutputStream out, String prefix, int code) throws Exception {
		byte[] data = (prefix + (char) code + "\u0003").getBytes();
		out.write(Ud716Constants.STX);
		out.write(data);
		out.write(bcc(data));
		out.flush();
	}

	@Test
	void readOutParsesAndWaitsForEachAck() throws Exception {
		PipedOutputStream toReader = new PipedOutputStream();
		PipedInputStream fromReader = new PipedInputStream(1 << 16);
		Ud716StandIn reader = new Ud716StandIn(new PipedInputStream(toReader), new PipedOutputStream(fromReader), 1);
		Thread thread = new Thread(reader);
		thread.setDaemon(true);
		thread.start();

		reader.read("9900101", new double[] { 39, 18, 1234, 0 }, "2");
		List<String> telegrams = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			String telegram = readTelegram(fromReader);
			if (i == 4) {
				// a NAK makes the reader send the same telegram again
				answer(toReader, Ud716Constants.rs232cNAK, Ud716Constants.NAK);
				assertEquals(telegram, readTelegram(fromReader));
			}
			telegrams.add(telegram);
			boolean grow = Ud716Parser.getFormatCode(telegram.getBytes()).equals(Ud716Constants.FORMAT_CODE_grow);
			answer(toReader, grow ? Ud716Constants.growACK : Ud716Constants.rs232cACK, Ud716Constants.ACK);
		}
		for (int e = 0; e < 4; e++) {
			RdmdDosimeter dosimeter = new RdmdDosimeter();
			Ud5120Grow grow = Ud716Parser.parseGrow(telegrams.get(e).getBytes(), dosimeter);
			assertEquals("9900101", dosimeter.code);
			assertEquals(e + 1, grow.elementNo);
			assertEquals(Ud716Constants.GROW_CURVE_SOURCE_p, grow.curveSource);
		}
		RdmdDosimeter dosimeter = new RdmdDosimeter();
		Ud716Reading reading = new Ud716Reading();
		Ud716Parser.parseReading(telegrams.get(4).getBytes(), dosimeter, reading);
		assertEquals("9900101", dosimeter.code);
		assertEquals(302, Ud716Constants.getDosimeterTypeIdByCode(reading.dosimeterType));
		assertEquals(39.0, reading.doses[0].exposureUsv);
		assertEquals(18.0, reading.doses[1].exposureUsv);
		assertEquals(1230.0, reading.doses[2].exposureUsv);
		assertEquals("1.23", reading.doses[2].exposure);
		assertEquals(0.0, reading.doses[3].exposureUsv);
	}
}
