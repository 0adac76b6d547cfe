/*
 * Checks conversions of postal codes among the hyphenated NNN-NNNN form, seven bare digits and an
 * int, including short parts and empty input.
 */
package ext.libx.business.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** BSN-1: postal codes between "NNN-NNNN", seven digits and int. */
class BsnPostalCodeTest {

	@Test
	void convert() {
		assertEquals("1234567", BsnPostalUtil.toPostalCode("123-4567"));
		// Short parts are left-padded with zeros: "12" becomes "012" and "456" becomes "0456".
		assertEquals("012-0456", BsnPostalUtil.toPostalCodeHyphen("12-456"));
		assertEquals("123-4567", BsnPostalUtil.toPostalCodeHyphen("1234567"));
		assertEquals(120456, BsnPostalUtil.toPostalCodeNum("012-0456"));
		assertEquals("000-0000", BsnPostalUtil.toPostalCodeHyphen(""));
		assertTrue(BsnPostalUtil.toPostalCodeHyphen(4567).matches(BsnPostalUtil.POSTAL_CODE_REGEX));
	}
}
