/*
 * Pins down BcTimeUtil's handling of dates held as yyyyMMdd ints and times as HHmm shorts:
 * calendar arithmetic, month ends, fiscal years with a zero-based start month, parsing of the
 * screens' date forms, and 0 or null standing for no date.
 */
package ext.base.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class BcTimeUtilTest {

	@Test
	void yyyyMMddArithmeticCrossesMonthAndYearEnds() {
		assertEquals(19991231, BcTimeUtil.add_yyyyMMdd(20000101, Calendar.DATE, -1));
		// Adding a month to January 31 clamps to the last day of February, which is the 29th in
		// leap year 2020.
		assertEquals(20200229, BcTimeUtil.add_yyyyMMdd(20200131, Calendar.MONTH, 1));
		assertEquals(20210301, BcTimeUtil.add_yyyyMMdd(20210228, Calendar.DATE, 1));
	}

	@Test
	void monthEndFollowsLeapYears() {
		Calendar cal = BcTimeUtil.toCalendar(20240210);
		BcTimeUtil.setMonthEnd(cal);
		assertEquals(20240229, BcTimeUtil.toYyyyMMdd(cal));
		assertEquals(20230228, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toMonthEnd(BcTimeUtil.toCalendar(20230201))));
	}

	@Test
	void fiscalYearStartsInTheStartMonth() {
		// 開始月 3 (4月): 2021/03/31 は 2020 年度、 2021/04/01 は 2021 年度
		assertEquals(2020, BcTimeUtil.toFiscalYear(20210331, 3));
		assertEquals(2021, BcTimeUtil.toFiscalYear(20210401, 3));
		// Fiscal year 2020 with start month 3 runs from 2020/04/01 to 2021/03/31, the day before
		// the next year starts.
		assertEquals(20200401, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(2020, 3)));
		assertEquals(20210331, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(2020, 3)));
		// 1月は第4四半期 (id 3)、 その始まりは 0 始まりの月 0
		assertEquals(3, BcTimeUtil.toQuarterId(3, Calendar.JANUARY));
		// For a year starting in April, quarter id 3 starts in January and ends in March, both
		// given as zero-based month ids.
		assertEquals(Calendar.JANUARY, BcTimeUtil.toQuarterStartMonthId(3, 3));
		assertEquals(Calendar.MARCH, BcTimeUtil.toQuarterEndMonthId(3, 3));
	}

	@Test
	void parsesTheDateFormsTheScreensUse() throws Exception {
		assertEquals(20200401, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar("2020/04/01")));
		assertEquals(20200401, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar("20200401")));
		assertEquals(20200401, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar("2020/4/1")));
		Calendar withTime = BcTimeUtil.toCalendar("2020-04-01 13:05:09");
		assertEquals("2020/04/01 13:05:09", BcTimeUtil.toString(withTime, "yyyy/MM/dd HH:mm:ss"));
		assertEquals(202004, BcTimeUtil.toYyyyMM(BcTimeUtil.toCalendar("～2020/04", "～yyyy/MM")));
		assertNull(BcTimeUtil.toCalendar(""));
		// Parsing is strict: month 13 is rejected rather than rolled over, and seven digits match
		// no accepted form.
		assertThrows(ParseException.class, () -> BcTimeUtil.toCalendar("2020/13/01"));
		assertThrows(ParseException.class, () -> BcTimeUtil.toCalendar("2020041"));
	}

	@Test
	void zeroDateMeansNoDate() {
		assertNull(BcTimeUtil.toCalendar(0));
		assertEquals(0, BcTimeUtil.toYyyyMMdd((Calendar) null));
		assertEquals("", BcTimeUtil.toString(0, "yyyy/MM/dd"));
		// A zero end date leaves the period open, shown as the start date, the tilde and a space.
		assertEquals("2020/04/01 ～ ", BcTimeUtil.toPeriodString(20200401, 0, "yyyy/MM/dd"));
	}

	@Test
	void dateAndHHmmCombine() {
		// The short 930 reads as 09:30, with hours in the hundreds.
		assertEquals("2020/04/01 09:30", BcTimeUtil.toString(Integer.valueOf(20200401), Short.valueOf((short) 930)));
		assertEquals((short) 930, BcTimeUtil.toHHmm(BcTimeUtil.toCalendar(20200401, (short) 930)));
	}
}
