/*
 * Drives Zp144StandIn byte by byte with requests built by Zp144Util, then decodes each answer
 * through the session's private receiver, so the program's own code checks both directions of the
 * framing. ask feeds one request and captures only the bytes written for it. parse runs those
 * bytes through RdmdZp144Session.dataRecieved and returns the first response handed to a temporary
 * handler. The test doses a dosimeter, reads its blocks back, writes a block and finally corrupts
 * a request.
 */
package ext.stub.device;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ext.base.core.BcByteUtil;
import ext.module.rdmd.zp144.client.RdmdZp144Session;
import ext.module.rdmd.zp144.common.Zp144EventHandler;
import ext.module.rdmd.zp144.common.Zp144Request;
import ext.module.rdmd.zp144.common.Zp144Response;
import ext.module.rdmd.zp144.common.Zp144Util;
import ext.module.rdmd.zp144.model.Zp144ReadingData;

/** Requests built by Zp144Util.toBayteArray, answers taken apart by RdmdZp144Session.dataRecieved. */
class Zp144StandInTest {

	/** Sends one request to the stand-in and returns its answer (empty when it gives none). */
	static byte[] ask(Zp144StandIn adapter, ByteArrayOutputStream out, byte[] request) throws Exception {
		// Clearing the shared output first keeps answers to earlier requests out of the returned
		// bytes.
		out.reset();
		for (byte b : request) {
			// Masking gives 0..255, the same range InputStream.read would deliver to received.
			adapter.received(b & 0xFF);
		}
		return out.toByteArray();
	}

	/** The answer as the session's receiver takes it apart. */
	static Zp144Response parse(byte[] answer) throws Exception {
		RdmdZp144Session session = RdmdZp144Session.getInstance();
		// The session is a singleton, so its response list is replaced with an empty one to keep
		// leftovers from earlier parses out.
		PtyPair.setField(session, "zp144ResponseList", new ArrayList<Zp144Response>());
		List<Zp144Response> responses = new ArrayList<Zp144Response>();
		Zp144EventHandler handler = new Zp144EventHandler() {
			public void opened(Object sender) {
			}

			public void dataSended(Object sender) {
			}

			public void dataReceived1(byte[] data) {
			}

			public void dataReceived2(Zp144Response response) {
				responses.add(response);
			}

			public void dataReceived3(List<Zp144Response> list) {
			}

			public void trendInfo(int trendIndex) {
			}

			public void trendInfo2(Zp144ReadingData readingData) {
			}

			public void error(Exception ex) {
			}
		};
		session.addzZp144EventHandler(handler);
		try {
			Method dataRecieved = RdmdZp144Session.class.getDeclaredMethod("dataRecieved", byte[].class);
			dataRecieved.setAccessible(true);
			dataRecieved.invoke(session, (Object) answer);
		} finally {
			// Removing the handler in finally keeps a failed parse from leaving it registered on
			// the singleton for later calls.
			session.removeZp144EventHandler(handler);
		}
		// Throws IndexOutOfBoundsException when the receiver delivered no response for these
		// bytes.
		return responses.get(0);
	}

	@Test
	void answersBlockReadsAndWritesAndIgnoresABadCrc() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Zp144StandIn adapter = new Zp144StandIn(new ByteArrayInputStream(new byte[0]), out);
		adapter.dosimeter(1234);
		adapter.dose(293, 600);
		adapter.dose(40, 60);

		Zp144Response block9 = parse(ask(adapter, out, Zp144Util.toBayteArray(Zp144Util.craeteBlockReadRequest(9))));
		assertEquals("DR", block9.comannd);
		assertEquals(1234, block9.dosimeterNo);
		assertEquals(9, block9.blockNo);
		// 660 is 600 + 60 from the two dose calls, and the 333 checked below is 293 + 40.
		assertEquals(660, BcByteUtil.getAsBigInteger(block9.blockData, 0, 4, ByteOrder.LITTLE_ENDIAN).intValue());
		assertEquals(333, BcByteUtil.getAsBigInteger(block9.blockData, 4, 4, ByteOrder.LITTLE_ENDIAN).intValue());

		Zp144Response block52 = parse(ask(adapter, out, Zp144Util.toBayteArray(Zp144Util.craeteBlockReadRequest(52))));
		// The first two bytes of block 52 are the index that toTrendBlockNo turns into the block
		// number of the newest trend entry.
		int newest = BcByteUtil.getAsBigInteger(block52.blockData, 0, 2, ByteOrder.LITTLE_ENDIAN).intValue();
		Zp144Response trend = parse(ask(adapter, out, Zp144Util.toBayteArray(
				Zp144Util.craeteBlockReadRequest(Zp144Util.toTrendBlockNo(newest)))));
		assertEquals(40, BcByteUtil.getAsBigInteger(trend.blockData, 4, 4, ByteOrder.LITTLE_ENDIAN).intValue());
		assertEquals(293, BcByteUtil.getAsBigInteger(trend.blockData, 0, 4, ByteOrder.LITTLE_ENDIAN).intValue());

		Zp144Request write = Zp144Util.craeteBlockWriteRequest();
		Zp144Util.setBlock002(write, 1235, 30);
		Zp144Response written = parse(ask(adapter, out, Zp144Util.toBayteArray(write)));
		assertEquals("DW", written.comannd);
		assertEquals(1235, written.dosimeterNo);
		assertEquals(1235, parse(ask(adapter, out, Zp144Util.toBayteArray(Zp144Util.craeteBlockReadRequest(2)))).dosimeterNo);

		byte[] bad = Zp144Util.toBayteArray(Zp144Util.craeteBlockReadRequest(9));
		bad[bad.length - 1] ^= 0x01;
		assertEquals(0, ask(adapter, out, bad).length);
	}
}
