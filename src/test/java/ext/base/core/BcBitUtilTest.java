/*
 * Checks that folding bytes one by one into an all-clear BitSet with setBCC gives their XOR.
 */
package ext.base.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.BitSet;

import org.junit.jupiter.api.Test;

class BcBitUtilTest {

	@Test
	void bccIsTheXorOfTheBytes() {
		BitSet bcc = new BitSet(8);
		BitSet tmp = new BitSet(8);
		BcBitUtil.setAll(bcc, false);
		int expected = 0;
		// Here expected ends at 0x31^0x32^0x41^0x03 = 0x41.
		for (int b : new int[] { 0x31, 0x32, 0x41, 0x03 }) {
			BcBitUtil.toBitSet(b, tmp);
			BcBitUtil.setBCC(bcc, tmp, true);
			expected ^= b;
		}
		assertEquals(expected, BcBitUtil.toInt(bcc));
	}
}
