/*
 * Pins down BcNumberUtil's parsing, which trims the text and either throws or falls back to a
 * given default on bad input, and its half-up fixed-decimal and hex formatting.
 */
package ext.base.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class BcNumberUtilTest {

	@Test
	void unparseableTextGivesNullOrTheDefault() {
		assertEquals(Integer.valueOf(12), BcNumberUtil.parseInteger(" 12 "));
		// the callers catch the exception to tell an empty or wrong entry (e.g. the year combo's "" entry: -1)
		assertThrows(NumberFormatException.class, () -> BcNumberUtil.parseInteger("1.5"));
		assertThrows(NumberFormatException.class, () -> BcNumberUtil.parseInteger(""));
		// The forms taking a default return it instead of throwing, and a null text with a null
		// default gives null.
		assertEquals(-1, BcNumberUtil.parseInt("abc", -1));
		assertEquals(0.0, BcNumberUtil.parseDouble("x", Integer.valueOf(0)));
		assertNull(BcNumberUtil.parseDouble(null, (Number) null));
		assertEquals((short) 0, BcNumberUtil.parseShort("", 0));
	}

	@Test
	void formatsWithFixedDecimalsHalfUp() {
		assertEquals("1.50", BcNumberUtil.toString(1.5d, 2));
		assertEquals("2.35", BcNumberUtil.toString(new BigDecimal("2.345"), 2));
		assertEquals("", BcNumberUtil.toString((Number) null));
		// 42.499 rounded half up to one decimal gives 42.5.
		assertEquals(42.5, BcNumberUtil.parseDouble("42.499", 1, 0.0));
	}

	@Test
	void hexOfBytes() {
		assertEquals("16 02 FF", BcNumberUtil.toHex(new byte[] { 0x16, 0x02, (byte) 0xFF }).toString());
		// With false and two nulls, the hex is lowercase and has no separators, unlike the default
		// uppercase, space-separated form.
		assertEquals("1602ff", BcNumberUtil.toHex(new byte[] { 0x16, 0x02, (byte) 0xFF }, false, null, null).toString());
	}
}
