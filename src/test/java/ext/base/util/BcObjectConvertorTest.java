/*
 * Feeds values of one type to BcObjectConvertor.objectConvert and checks the value it returns for
 * a target class. The cases include null and blank inputs, numbers outside the target's range, and
 * formatting to text.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * Conversions the data layer relies on: JDBC values to entity field types, import texts to column
 * types, values to XML text.
 */
class BcObjectConvertorTest {

	@Test
	void jdbcValuesBecomeFieldTypes() throws Exception {
		assertEquals(Integer.valueOf(12), BcObjectConvertor.objectConvert(new BigDecimal("12"), int.class));
		// Null becomes 0 for a primitive target but stays null for a wrapper class.
		assertEquals(Integer.valueOf(0), BcObjectConvertor.objectConvert(null, int.class));
		assertNull(BcObjectConvertor.objectConvert(null, Integer.class));
		assertEquals(Boolean.TRUE, BcObjectConvertor.objectConvert(Integer.valueOf(1), boolean.class));
		Timestamp ts = Timestamp.valueOf("2020-04-01 12:34:56");
		Calendar cal = (Calendar) BcObjectConvertor.objectConvert(ts, Calendar.class);
		// The Calendar holds the same instant as the Timestamp, compared in milliseconds.
		assertEquals(ts.getTime(), cal.getTimeInMillis());
	}

	@Test
	void importTextsBecomeColumnTypes() throws Exception {
		// Surrounding spaces and grouping commas are removed before the number is read.
		assertEquals(Long.valueOf(1234567), BcObjectConvertor.objectConvert(" 1,234,567 ", Long.class));
		// BigDecimal.equals also compares scale, so this checks that the two decimal places are
		// kept.
		assertEquals(new BigDecimal("1.50"), BcObjectConvertor.objectConvert("1.50", BigDecimal.class));
		assertNull(BcObjectConvertor.objectConvert("", Integer.class));
		// A date text with slashes becomes a java.sql.Date, whose toString uses the ISO form with
		// dashes.
		Object date = BcObjectConvertor.objectConvert("2020/04/01", java.sql.Date.class);
		assertTrue(date instanceof java.sql.Date);
		assertEquals("2020-04-01", date.toString());
		assertThrows(Exception.class, () -> BcObjectConvertor.objectConvert("abc", Integer.class));
	}

	@Test
	void blankTextsBecomePrimitiveZerosAndTooLargeNumbersThrow() throws Exception {
		assertEquals(Integer.valueOf(0), BcObjectConvertor.objectConvert(" ", int.class));
		assertEquals(Boolean.FALSE, BcObjectConvertor.objectConvert("", boolean.class));
		// 3000000000 is above Integer.MAX_VALUE, 2147483647, and 40000 is above Short.MAX_VALUE,
		// 32767, so both conversions throw.
		assertThrows(Exception.class, () -> BcObjectConvertor.objectConvert("3000000000", Integer.class));
		assertThrows(Exception.class, () -> BcObjectConvertor.objectConvert(Long.valueOf(40000), short.class));
	}

	@Test
	void valuesBecomeText() throws Exception {
		// Month argument 3 is April, since Calendar months count from 0. The text is
		// year/month/day followed by 24-hour time with seconds.
		assertEquals("2020/04/01 09:05:00",
				BcObjectConvertor.objectConvert(new GregorianCalendar(2020, 3, 1, 9, 5, 0), String.class));
		// The BigDecimal comes out in plain digits. The four-argument form applies the given
		// number pattern, so #,##0.0 gives 1,234.5.
		assertEquals("0.0001", BcObjectConvertor.objectConvert(new BigDecimal("1E-4"), String.class));
		assertEquals("1,234.5", BcObjectConvertor.objectConvert(Double.valueOf(1234.5), String.class, "#,##0.0",
				java.util.Locale.JAPAN));
	}
}
