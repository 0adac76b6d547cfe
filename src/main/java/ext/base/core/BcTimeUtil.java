/*
 * Date and time helpers. Dates are kept in three forms across the code: Calendar, an int
 * yyyyMMdd (0 or less means "no date") and a short HHmm / int HHmmss time. Month ids are 0-based
 * as in Calendar (3 = April); a fiscal year starts on the first day of its start month, so with
 * start month 3 the fiscal year 2020 runs from 2020/04/01 to 2021/03/31. Quarter and half ids
 * count from 0 from the fiscal start month.
 */
package ext.base.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static date helpers that convert between Calendar, yyyyMMdd ints, HHmm and HHmmss numbers and
 * text, with fiscal year, quarter and half arithmetic from a start month id.
 */
public class BcTimeUtil {

	/** toString(Calendar) の既定の書式 */
	public static final String DEFAULT_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/** toCalendar(String) が試す書式（長いものから） */
	private static final String[] PARSE_FORMATS = {
			"yyyy/MM/dd HH:mm:ss.SSS", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
			"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyyMMddHHmmssSSS", "yyyyMMddHHmmss", "yyyyMMdd", "yyMMdd" };

	private BcTimeUtil() {
	}

	//----------------------------------------
	// 生成
	public static Calendar createCalendar() {
		// Always Gregorian in the default time zone, whatever calendar system the default locale
		// would pick.
		return new GregorianCalendar();
	}

	public static int createYyyyMMdd() {
		return toYyyyMMdd(createCalendar());
	}

	/**
	 * 時刻（時・分・秒・ミリ秒）を 0 にする。
	 */
	public static void initTimeField(Calendar calendar) {
		// HOUR_OF_DAY is used so the result is midnight, whatever the AM/PM field holds.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	//----------------------------------------
	// Calendar へ
	/**
	 * yyyyMMdd から。 0 以下は null。
	 */
	public static Calendar toCalendar(int yyyyMMdd) {
		// 0 and negative values mean "no date", so they give null.
		if (yyyyMMdd <= 0) {
			return null;
		}
		Calendar calendar = createCalendar();
		// clear sets the time fields to 0 instead of the current time, so the result is midnight.
		calendar.clear();
		// 20200401 splits into year 2020, month id 3 and day 1; the calendar is lenient, so an
		// impossible day rolls over: 20200230 becomes the first of March.
		calendar.set(yyyyMMdd / 10000, (yyyyMMdd / 100) % 100 - 1, yyyyMMdd % 100);
		// Forces Calendar to compute its fields now, so later set calls on the hour or minute
		// apply to the normalised date.
		calendar.getTimeInMillis();
		return calendar;
	}

	public static Calendar toCalendar(Integer yyyyMMdd) {
		if (yyyyMMdd == null) {
			return null;
		}
		return toCalendar(yyyyMMdd.intValue());
	}

	/**
	 * yyyyMMdd と HHmmss から。
	 */
	public static Calendar toCalendar(int yyyyMMdd, int HHmmss) {
		Calendar calendar = toCalendar(yyyyMMdd);
		if (calendar != null) {
			// 93015 gives hour 9, minute 30 and second 15.
			calendar.set(Calendar.HOUR_OF_DAY, HHmmss / 10000);
			calendar.set(Calendar.MINUTE, (HHmmss / 100) % 100);
			calendar.set(Calendar.SECOND, HHmmss % 100);
			calendar.getTimeInMillis();
		}
		return calendar;
	}

	/**
	 * yyyyMMdd と HHmm から。
	 */
	public static Calendar toCalendar(int yyyyMMdd, short HHmm) {
		Calendar calendar = toCalendar(yyyyMMdd);
		if (calendar != null) {
			// 930 gives 9:30; seconds and milliseconds stay 0 from clear.
			calendar.set(Calendar.HOUR_OF_DAY, HHmm / 100);
			calendar.set(Calendar.MINUTE, HHmm % 100);
			calendar.getTimeInMillis();
		}
		return calendar;
	}

	public static Calendar toCalendar(long timeInMillis) {
		Calendar calendar = createCalendar();
		calendar.setTimeInMillis(timeInMillis);
		return calendar;
	}

	public static Calendar toCalendar(Date date) {
		if (date == null) {
			return null;
		}
		return toCalendar(date.getTime());
	}

	/**
	 * 日付文字列から。 yyyy/MM/dd, yyyy-MM-dd, yyyyMMdd（それぞれ時刻付きも可）を受け付ける。
	 * 空なら null、 解析できなければ ParseException。
	 */
	public static Calendar toCalendar(String text) throws ParseException {
		// Blank text gives null; otherwise the trimmed text must match a format in full.
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String s = text.trim();
		// The first format that consumes the whole text wins; "2020/4/1" matches "yyyy/MM/dd"
		// because non-lenient parsing still accepts one-digit fields.
		for (String format : PARSE_FORMATS) {
			Calendar calendar = parse(s, format);
			if (calendar != null) {
				return calendar;
			}
		}
		// Reached only when no format matches; the error offset is always 0.
		throw new ParseException("Unparseable date: \"" + text + "\"", 0);
	}

	/**
	 * 書式を指定して解析する（SimpleDateFormat の書式、 厳密）。 空なら null。
	 */
	public static Calendar toCalendar(String text, String format) throws ParseException {
		// The text is not trimmed here, and DateFormat.parse(String) may stop before the end, so
		// text after a match is ignored, unlike in toCalendar(String).
		if (text == null || text.isEmpty()) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		Date date = sdf.parse(text);
		return toCalendar(date);
	}

	private static Calendar parse(String text, String format) {
		// 区切りの無い書式（"yyyyMMdd" など）は桁数が一致するときだけ。 区切りのある書式は "2020/4/1" も受け付ける。
		if (format.chars().allMatch(Character::isLetter) && format.length() != text.length()) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		// The ParsePosition form returns null instead of throwing, and the index check rejects
		// partial matches: "2020/04/01 10" stops before " 10" under "yyyy/MM/dd".
		java.text.ParsePosition pos = new java.text.ParsePosition(0);
		Date date = sdf.parse(text, pos);
		if (date == null || pos.getIndex() != text.length()) {
			return null;
		}
		return toCalendar(date);
	}

	/**
	 * 年、 0 始まりの月、 日から（時刻 0）。
	 */
	public static Calendar toCalendarMonthId(int year, int monthId, int day) {
		Calendar calendar = createCalendar();
		calendar.clear();
		// monthId is 0-based, and clear leaves the time at 00:00:00.000.
		calendar.set(year, monthId, day);
		calendar.getTimeInMillis();
		return calendar;
	}

	/**
	 * 年と 1 始まりの月から、 その月の1日。
	 */
	public static Calendar toCalendarFromYyyyMM(int yyyy, int MM) {
		// MM is 1-based, so toCalendarFromYyyyMM(2020, 4) gives the first of April at midnight.
		return toCalendarMonthId(yyyy, MM - 1, 1);
	}

	//----------------------------------------
	// 数値形式へ
	/**
	 * yyyyMMdd。 null は 0。
	 */
	public static int toYyyyMMdd(Calendar calendar) {
		if (calendar == null) {
			return 0;
		}
		// Calendar months are 0-based, hence +1: April gives 4, so year 2020 day 1 gives 20200401.
		return toYyyyMMdd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 年、 1 始まりの月、 日から yyyyMMdd。
	 */
	public static int toYyyyMMdd(int yyyy, int MM, int dd) {
		return yyyy * 10000 + MM * 100 + dd;
	}

	public static int toYyyyMM(Calendar calendar) {
		if (calendar == null) {
			return 0;
		}
		// April 2020 gives 2020 * 100 + 3 + 1 = 202004.
		return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1;
	}

	public static short toHHmm(Calendar calendar) {
		if (calendar == null) {
			return 0;
		}
		// 13:05 gives 1305, which always fits in a short since the largest value is 2359.
		return (short) (calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE));
	}

	/**
	 * toHHmm の null を許す形。 null は null。
	 */
	public static Short toHHmm2(Calendar calendar) {
		if (calendar == null) {
			return null;
		}
		return Short.valueOf(toHHmm(calendar));
	}

	public static int toHHmmss(Calendar calendar) {
		if (calendar == null) {
			return 0;
		}
		// 09:30:15 gives 93015; milliseconds are dropped.
		return calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100 + calendar.get(Calendar.SECOND);
	}

	/**
	 * yyyyMMdd に field（Calendar.DATE, Calendar.MONTH …）を amount だけ足す。
	 */
	public static int add_yyyyMMdd(int yyyyMMdd, int field, int amount) {
		// yyyyMMdd of 0 or less gives a null calendar and a NullPointerException; Calendar.add
		// clamps the day, so 20200131 plus one MONTH gives 20200229.
		Calendar calendar = toCalendar(yyyyMMdd);
		calendar.add(field, amount);
		return toYyyyMMdd(calendar);
	}

	//----------------------------------------
	// 文字列へ
	public static String toString(Calendar calendar) {
		return toString(calendar, DEFAULT_FORMAT);
	}

	/**
	 * SimpleDateFormat の書式で。 null は ""。
	 */
	public static String toString(Calendar calendar, String format) {
		if (calendar == null) {
			return "";
		}
		// A null format falls back to DEFAULT_FORMAT, and the formatter takes the calendar's own
		// time zone so the text shows the calendar's fields.
		SimpleDateFormat sdf = new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format);
		sdf.setTimeZone(calendar.getTimeZone());
		return sdf.format(calendar.getTime());
	}

	/**
	 * yyyyMMdd を書式で。 0 以下は ""。
	 */
	public static String toString(int yyyyMMdd, String format) {
		// 0 or less gives "" through the null calendar.
		return toString(toCalendar(yyyyMMdd), format);
	}

	public static String toString(Integer yyyyMMdd, String format) {
		if (yyyyMMdd == null) {
			return "";
		}
		return toString(yyyyMMdd.intValue(), format);
	}

	/**
	 * yyyyMMdd と HHmm を "yyyy/MM/dd HH:mm" に。 時刻が null なら "yyyy/MM/dd"。
	 */
	public static String toString(Integer yyyyMMdd, Short HHmm) {
		if (yyyyMMdd == null) {
			return "";
		}
		if (HHmm == null) {
			return toString(yyyyMMdd.intValue(), "yyyy/MM/dd");
		}
		// The HHmm overload leaves seconds at 0, and only hours and minutes are printed.
		return toString(toCalendar(yyyyMMdd.intValue(), HHmm.shortValue()), "yyyy/MM/dd HH:mm");
	}

	public static String toString(long timeInMillis, String format) {
		return toString(toCalendar(timeInMillis), format);
	}

	/**
	 * 期間の文字列 "開始 ～ 終了"。 片方が無ければその側は空。
	 */
	public static String toPeriodString(Calendar start, Calendar end, String format) {
		// A null side becomes "", so an open start gives " ～ " followed by the end.
		return toString(start, format) + " ～ " + toString(end, format);
	}

	public static String toPeriodString(int startYyyyMMdd, int endYyyyMMdd, String format) {
		return toPeriodString(toCalendar(startYyyyMMdd), toCalendar(endYyyyMMdd), format);
	}

	/**
	 * 経過時間（ミリ秒）を "H:mm:ss" に。 1日以上なら "d日 H:mm:ss"。
	 */
	public static String getTermString(long milliSecounds) {
		// Works on the absolute value and adds the sign in front: 90061000 ms is 90061 s, which is
		// 1 day, 1 h, 1 min and 1 s, giving "1日 1:01:01"; hours are not padded.
		long seconds = Math.abs(milliSecounds) / 1000L;
		long days = seconds / 86400L;
		long hours = (seconds % 86400L) / 3600L;
		long minutes = (seconds % 3600L) / 60L;
		long secs = seconds % 60L;
		StringBuilder sb = new StringBuilder();
		if (milliSecounds < 0) {
			sb.append('-');
		}
		if (days > 0) {
			sb.append(days).append("日 ");
		}
		sb.append(hours).append(':');
		if (minutes < 10) sb.append('0');
		sb.append(minutes).append(':');
		if (secs < 10) sb.append('0');
		sb.append(secs);
		return sb.toString();
	}

	//----------------------------------------
	// 期間・比較
	/**
	 * 二つの時点の間の長さ（ミリ秒、 順序によらず正）。 片方が null なら 0。
	 */
	public static long periodMilliSecounds(Calendar calendar1, Calendar calendar2) {
		if (calendar1 == null || calendar2 == null) {
			return 0L;
		}
		// The absolute difference makes the result independent of argument order.
		return Math.abs(calendar2.getTimeInMillis() - calendar1.getTimeInMillis());
	}

	public static long periodMilliSecounds(int yyyyMMdd1, int yyyyMMdd2) {
		// Both dates are midnight, so whole days come out as multiples of 86400000; a date of 0 or
		// less gives 0.
		return periodMilliSecounds(toCalendar(yyyyMMdd1), toCalendar(yyyyMMdd2));
	}

	/**
	 * 日付だけを比べる（時刻は無視）。 負・0・正。
	 */
	public static int compareDate(Calendar calendar1, Calendar calendar2) {
		// Compares yyyyMMdd ints, so the time is ignored, and null counts as 0 and sorts before
		// every date.
		return Integer.compare(toYyyyMMdd(calendar1), toYyyyMMdd(calendar2));
	}

	/**
	 * 早い方。 片方が null なら他方。
	 */
	public static Calendar min(Calendar calendar1, Calendar calendar2) {
		if (calendar1 == null) return calendar2;
		if (calendar2 == null) return calendar1;
		// Equal instants return calendar1.
		return calendar2.before(calendar1) ? calendar2 : calendar1;
	}

	/**
	 * calendar1 から calendar2 までの月数（年月だけで数える）。
	 */
	public static int differenceMonth(Calendar calendar1, Calendar calendar2) {
		// Days are ignored: the 31st of January to the 1st of February counts as 1, and a later
		// calendar1 gives a negative number.
		int month1 = calendar1.get(Calendar.YEAR) * 12 + calendar1.get(Calendar.MONTH);
		int month2 = calendar2.get(Calendar.YEAR) * 12 + calendar2.get(Calendar.MONTH);
		return month2 - month1;
	}

	//----------------------------------------
	// 月
	public static void setMonthStart(Calendar calendar) {
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.getTimeInMillis();
	}

	public static void setMonthEnd(Calendar calendar) {
		// getActualMaximum follows the calendar's year and month, so February of a leap year ends
		// on the 29th.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		calendar.getTimeInMillis();
	}

	public static Calendar toMonthStart(Calendar calendar) {
		// Works on a clone, so the caller's calendar is left unchanged; toMonthEnd does the same.
		Calendar result = (Calendar) calendar.clone();
		setMonthStart(result);
		return result;
	}

	public static Calendar toMonthEnd(Calendar calendar) {
		Calendar result = (Calendar) calendar.clone();
		setMonthEnd(result);
		return result;
	}

	//----------------------------------------
	// 年度・四半期・半期（startMonthId は年度の開始月、 0 始まり）
	public static int toFiscalYear(Calendar calendar, int startMonthId) {
		int year = calendar.get(Calendar.YEAR);
		// A month before the start month belongs to the previous fiscal year: with start month 3,
		// February 2021 gives 2020.
		if (calendar.get(Calendar.MONTH) < startMonthId) {
			year--;
		}
		return year;
	}

	public static int toFiscalYear(int yyyyMMdd, int startMonthId) {
		return toFiscalYear(toCalendar(yyyyMMdd), startMonthId);
	}

	/**
	 * 年度の初日 00:00:00.000。
	 */
	public static Calendar toFiscalYearStart(int fiscalYear, int startMonthId) {
		return toCalendarMonthId(fiscalYear, startMonthId, 1);
	}

	/**
	 * 年度の末日 23:59:59.999。
	 */
	public static Calendar toFiscalYearEnd(int fiscalYear, int startMonthId) {
		Calendar calendar = toFiscalYearStart(fiscalYear + 1, startMonthId);
		// One millisecond before the next fiscal year's first day is the last day at 23:59:59.999.
		calendar.add(Calendar.MILLISECOND, -1);
		return calendar;
	}

	/**
	 * 月（0 始まり）が年度の何番目の四半期か（0～3）。
	 */
	public static int toQuarterId(int startMonthId, int monthId) {
		// Adding 12 keeps the difference non-negative before the modulo: with start 3, January (0)
		// gives (0 - 3 + 12) % 12 = 9, and 9 / 3 = 3, the last quarter.
		return ((monthId - startMonthId + 12) % 12) / 3;
	}

	public static int toQuarterId(int startMonthId, Calendar calendar) {
		return toQuarterId(startMonthId, calendar.get(Calendar.MONTH));
	}

	public static int toQuarterStartMonthId(int startMonthId, int quarterId) {
		// With start 3 quarter 3 gives (3 + 9) % 12 = 0, January, and the end month is (3 + 9 + 2)
		// % 12 = 2, March.
		return (startMonthId + quarterId * 3) % 12;
	}

	public static int toQuarterEndMonthId(int startMonthId, int quarterId) {
		return (startMonthId + quarterId * 3 + 2) % 12;
	}

	/**
	 * 月（0 始まり）が年度の前半（0）か後半（1）か。
	 */
	public static int toHalfId(int startMonthId, int monthId) {
		// With start 3, September (8) gives 5 / 6 = 0, the first half, and October (9) gives 6 / 6
		// = 1.
		return ((monthId - startMonthId + 12) % 12) / 6;
	}

	/**
	 * 年度と暦月: 年度 × 100 + 月（1～12）。 2021/01/15 は開始月 3 で 202001。
	 */
	public static int toFfffMM(int startMonthId, int yyyyMMdd) {
		Calendar calendar = toCalendar(yyyyMMdd);
		// The month part is the calendar month and not the month within the fiscal year, so April
		// of fiscal 2020 with start 3 gives 202004.
		return toFiscalYear(calendar, startMonthId) * 100 + calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 年度と四半期: 年度 × 10 + 四半期（0～3）。
	 */
	public static int toFfffQ(int startMonthId, int yyyyMMdd) {
		Calendar calendar = toCalendar(yyyyMMdd);
		// With start month 3, 20210115 lies in fiscal 2020 and quarter 3, giving 2020 * 10 + 3 =
		// 20203.
		return toFiscalYear(calendar, startMonthId) * 10 + toQuarterId(startMonthId, calendar);
	}
}
