/*
 * Puts a 0x16 byte into both the dosimeter number and the block data, so the answer to a block 9
 * read carries SYN in its body. The test then checks that the session decodes both values
 * unchanged.
 */
package ext.stub.device;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

import ext.base.core.BcByteUtil;
import ext.module.rdmd.zp144.common.Zp144Response;
import ext.module.rdmd.zp144.common.Zp144Util;

/** RdmdZp144Session.dataRecieved takes a SYN (0x16) in the body, sent doubled, as one byte. */
class Zp144SynInBodyTest {

	@Test
	void doubledSynInTheBodyIsOneByte() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Zp144StandIn adapter = new Zp144StandIn(new ByteArrayInputStream(new byte[0]), out);
		// 0x1601 has 0x16 as one of its two bytes, and 0x16 is also the dose added below.
		adapter.dosimeter(0x1601);
		adapter.dose(0x16, 60);
		Zp144Response block9 = Zp144StandInTest.parse(Zp144StandInTest.ask(adapter, out,
				Zp144Util.toBayteArray(Zp144Util.craeteBlockReadRequest(9))));
		assertEquals(0x1601, block9.dosimeterNo);
		assertEquals(0x16, BcByteUtil.getAsBigInteger(block9.blockData, 4, 4, ByteOrder.LITTLE_ENDIAN).intValue());
	}
}
