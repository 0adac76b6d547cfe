/*
 * Checks the order BcGeneralComparator gives to mixed values and the value equality of
 * BcCompareUtil. It then sorts lists of beans by named fields with BcSortUtil.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The order in which table columns and lists are sorted.
 */
class BcGeneralComparatorTest {

	@Test
	void nullFirstNumbersByValueWhateverTheirClass() {
		List<Object> list = new ArrayList<Object>(Arrays.asList(Integer.valueOf(10), null, Double.valueOf(2.5),
				new BigDecimal("-1"), Long.valueOf(3)));
		// Null sorts first, and the numbers follow by value across their classes: -1, 2.5, 3, 10.
		list.sort(BcGeneralComparator.getInstance());
		assertEquals(Arrays.asList(null, new BigDecimal("-1"), Double.valueOf(2.5), Long.valueOf(3), Integer.valueOf(10)),
				list);
	}

	@Test
	void datesByTimeTextsByText() {
		BcGeneralComparator c = BcGeneralComparator.getInstance();
		Calendar early = new GregorianCalendar(2020, 0, 1);
		Calendar late = new GregorianCalendar(2021, 0, 1);
		assertTrue(c.compare(early, late) < 0);
		// A Date and a Calendar compare by the instant they hold, whichever comes first in the
		// call.
		assertTrue(c.compare(late.getTime(), early) > 0);
		assertTrue(c.compare("アイウ", "アイエ") < 0);
		assertTrue(c.compare(Boolean.FALSE, Boolean.TRUE) < 0);
		assertEquals(0, BcCompareUtil.compare("x", "x"));
	}

	@Test
	void equalsComparesNumbersAndDatesByValue() {
		assertTrue(BcCompareUtil.equals(Integer.valueOf(1), Long.valueOf(1)));
		assertTrue(BcCompareUtil.equals(null, null));
		assertFalse(BcCompareUtil.equals(null, Boolean.TRUE));
		// A Calendar equals the Date of the same instant. The three-argument form treats an empty
		// text as equal to null.
		assertTrue(BcCompareUtil.equals(new GregorianCalendar(2020, 0, 1), new GregorianCalendar(2020, 0, 1).getTime()));
		assertFalse(BcCompareUtil.equals("", null));
		assertTrue(BcCompareUtil.equals("", null, true));
		// authority flags are stored as text and compared with a boolean
		assertTrue(BcCompareUtil.equals("true", true));
		assertFalse(BcCompareUtil.equals("false", true));
	}

	/**
	 * Public bean whose field names are passed to BcSortUtil as sort keys.
	 */
	public static class Row {
		public int displayOrder;
		public String code;

		Row(int displayOrder, String code) {
			this.displayOrder = displayOrder;
			this.code = code;
		}
	}

	@Test
	void sortUtilSortsByKeysInPlaceAndStable() throws Exception {
		Row a = new Row(2, "b");
		Row b = new Row(1, "z");
		Row c = new Row(2, "a");
		Row d = new Row(1, "z");
		List<Row> list = new ArrayList<Row>(Arrays.asList(a, b, c, d));
		// The ascending sort goes by displayOrder, then code. b(1,z) and d(1,z) tie on both keys
		// and keep their input order, then c(2,a) comes before a(2,b), giving b, d, c, a.
		BcSortUtil.sort(list, true, new Object[] { "displayOrder", "code" });
		assertEquals(Arrays.asList(b, d, c, a), list);
		// Given a set, sort returns the rows as a list. Sorted descending, the displayOrder 2 rows
		// come first with code b before a, and the tied pair comes after them.
		List<Row> desc = BcSortUtil.sort(new java.util.HashSet<Row>(list), false, new String[] { "displayOrder", "code" });
		assertEquals(Arrays.asList(a, c), desc.subList(0, 2));
	}
}
