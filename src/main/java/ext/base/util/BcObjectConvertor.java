/*
 * Converts a value to a given class, as the data layer needs it between JDBC values, entity fields,
 * import texts and XML texts: numbers between their classes and from text; Boolean from numbers and
 * texts; Calendar, Date, java.sql.Date/Time/Timestamp between each other and from text; Clob and
 * Blob to String and byte[]; anything to String (dates as yyyy/MM/dd HH:mm:ss, or with the
 * pattern given). null becomes null, or the zero value for a primitive class. A value that cannot
 * be converted throws.
 */
package ext.base.util;

import ext.base.core.BcTimeUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * オブジェクトの型変換を行います.
 */
public final class BcObjectConvertor {

	private BcObjectConvertor() {
	}

	/**
	 * 値を指定のクラスに変換します.
	 *
	 * @param value 値
	 * @param toClass 変換先のクラス
	 * @return 変換後の値
	 * @throws Exception 変換できない場合
	 */
	public static Object objectConvert(Object value, Class<?> toClass) throws Exception {
		// Uses no pattern and the JVM's default locale. Without a pattern, number text is read
		// after removing commas, and dates are written with the fixed default formats in
		// toStringValue.
		return objectConvert(value, toClass, null, Locale.getDefault());
	}

	/**
	 * 値を指定のクラスに変換します.
	 *
	 * @param value 値
	 * @param toClass 変換先のクラス
	 * @param pattern 文字列との変換に用いる書式（数値は DecimalFormat、日時は SimpleDateFormat）。null なら既定
	 * @param locale ロケール
	 * @return 変換後の値
	 * @throws Exception 変換できない場合
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object objectConvert(Object value, Class<?> toClass, String pattern, Locale locale) throws Exception {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		// The zero value is taken before toClass is swapped for its wrapper, because zeroValue
		// only matches primitive classes. This is why an empty text gives Integer 0 for int.class
		// but null for Integer.class.
		Object zero = zeroValue(toClass);
		if (toClass.isPrimitive()) {
			if (value == null) {
				return zero;
			}
			toClass = toWrapper(toClass);
		}
		if (value == null) {
			return null;
		}
		// java.time の値は Date/Calendar として扱う
		value = normalizeTime(value);

		if (toClass == String.class) {
			return toStringValue(value, pattern, locale);
		}
		// A value that is already of the target class is returned as the same object. For example,
		// a java.sql.Timestamp asked for as Date.class stays a Timestamp, and a Calendar asked for
		// as Calendar.class is not cloned.
		if (toClass.isInstance(value)) {
			return value;
		}
		// A Clob is read into a String first, so the number, Boolean, Character, date and enum
		// branches below all see plain text. Its length is cast to int, so the whole content must
		// fit in one String.
		if (value instanceof Clob) {
			Clob clob = (Clob) value;
			value = clob.getSubString(1, (int) clob.length());
		}
		if (Number.class.isAssignableFrom(toClass)) {
			Object number = toNumber(value, toClass, pattern, locale);
			// toNumber returns null only for blank text, so blank input gives null for wrapper
			// targets and 0 for primitive ones.
			return number == null ? zero : number;
		}
		if (toClass == Boolean.class) {
			Boolean bool = toBoolean(value);
			return bool == null ? zero : bool;
		}
		if (toClass == Character.class) {
			String str = value.toString();
			if (str.isEmpty()) {
				return zero;
			}
			// Only the first character is kept, so "abc" gives 'a'.
			return Character.valueOf(str.charAt(0));
		}
		if (Calendar.class.isAssignableFrom(toClass) || Date.class.isAssignableFrom(toClass)) {
			Calendar calendar = toCalendar(value, pattern, locale);
			if (calendar == null) {
				return null;
			}
			// The Date subclasses are tested before the plain Date fallback. Each one is built
			// from the same epoch milliseconds of the calendar.
			long time = calendar.getTimeInMillis();
			if (Calendar.class.isAssignableFrom(toClass)) {
				return calendar;
			}
			if (toClass == java.sql.Timestamp.class) {
				return new java.sql.Timestamp(time);
			}
			if (toClass == java.sql.Date.class) {
				return new java.sql.Date(time);
			}
			if (toClass == java.sql.Time.class) {
				return new java.sql.Time(time);
			}
			return new Date(time);
		}
		if (toClass == byte[].class) {
			if (value instanceof Blob) {
				Blob blob = (Blob) value;
				return blob.getBytes(1, (int) blob.length());
			}
			if (value instanceof CharSequence) {
				// Text becomes bytes in the platform default charset. Any other value falls
				// through to the exception below.
				return value.toString().getBytes();
			}
		}
		if (toClass.isEnum() && value instanceof CharSequence) {
			String str = value.toString().trim();
			if (str.isEmpty()) {
				return null;
			}
			// The trimmed text must match a constant name exactly, case included. Otherwise
			// Enum.valueOf throws IllegalArgumentException.
			return Enum.valueOf((Class) toClass, str);
		}
		throw new Exception("Cannot convert " + value.getClass().getName() + " to " + toClass.getName() + ". value='"
				+ value + "'");
	}

	/**
	 * Maps java.time values to the java.sql type of the same kind, so they pick up that type's
	 * default text format later; a LocalDate, for example, is written as yyyy/MM/dd. Offset and
	 * zoned values go through epoch milliseconds, so anything finer than a millisecond is dropped.
	 */
	private static Object normalizeTime(Object value) {
		if (value instanceof LocalDateTime) {
			return java.sql.Timestamp.valueOf((LocalDateTime) value);
		}
		if (value instanceof LocalDate) {
			return java.sql.Date.valueOf((LocalDate) value);
		}
		if (value instanceof LocalTime) {
			return java.sql.Time.valueOf((LocalTime) value);
		}
		if (value instanceof OffsetDateTime) {
			return new java.sql.Timestamp(((OffsetDateTime) value).toInstant().toEpochMilli());
		}
		if (value instanceof ZonedDateTime) {
			return new java.sql.Timestamp(((ZonedDateTime) value).toInstant().toEpochMilli());
		}
		return value;
	}

	private static String toStringValue(Object value, String pattern, Locale locale) throws Exception {
		if (value instanceof String) {
			return (String) value;
		}
		if (value instanceof Clob) {
			Clob clob = (Clob) value;
			return clob.getSubString(1, (int) clob.length());
		}
		if (value instanceof Calendar || value instanceof Date) {
			Date date = (value instanceof Calendar) ? ((Calendar) value).getTime() : (Date) value;
			String format = pattern;
			if (format == null || format.isEmpty()) {
				// java.sql.Date and Time are checked before the full pattern, because both are
				// Date subclasses. A Timestamp or plain Date gets date and time.
				if (value instanceof java.sql.Date) {
					format = "yyyy/MM/dd";
				} else if (value instanceof java.sql.Time) {
					format = "HH:mm:ss";
				} else {
					format = "yyyy/MM/dd HH:mm:ss";
				}
			}
			SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
			// A Calendar is formatted in its own time zone, so the text shows its fields as they
			// were set. A Date uses the formatter's default zone.
			if (value instanceof Calendar) {
				sdf.setTimeZone(((Calendar) value).getTimeZone());
			}
			return sdf.format(date);
		}
		if (value instanceof Number) {
			// The locale supplies the separators. With pattern "#,##0" and a comma-grouping
			// locale, 1234567 becomes "1,234,567".
			if (pattern != null && !pattern.isEmpty()) {
				DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
				return df.format(value);
			}
			if (value instanceof BigDecimal) {
				// toPlainString avoids exponent form: new BigDecimal("1E+3") is written as "1000",
				// not "1E+3".
				return ((BigDecimal) value).toPlainString();
			}
			return value.toString();
		}
		if (value instanceof byte[]) {
			return new String((byte[]) value);
		}
		if (value instanceof char[]) {
			return new String((char[]) value);
		}
		return value.toString();
	}

	private static Object toNumber(Object value, Class<?> toClass, String pattern, Locale locale) throws Exception {
		BigDecimal bd;
		if (value instanceof BigDecimal) {
			bd = (BigDecimal) value;
		} else if (value instanceof BigInteger) {
			bd = new BigDecimal((BigInteger) value);
		} else if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			// A Double or Float going to Double or Float is converted directly, skipping
			// BigDecimal. A NaN or infinity going to any other class reaches new BigDecimal("NaN")
			// and throws NumberFormatException.
			if (toClass == Double.class) {
				return Double.valueOf(d);
			}
			if (toClass == Float.class) {
				return Float.valueOf((float) d);
			}
			// Double.toString gives the shortest decimal, so 0.1 becomes BigDecimal 0.1 rather
			// than the long binary expansion.
			bd = new BigDecimal(Double.toString(d));
		} else if (value instanceof Number) {
			bd = BigDecimal.valueOf(((Number) value).longValue());
		} else if (value instanceof Boolean) {
			bd = ((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
		} else if (value instanceof Character) {
			// A digit character such as '7' becomes 7. Any other character throws
			// NumberFormatException.
			bd = new BigDecimal(value.toString());
		} else if (value instanceof CharSequence) {
			String str = value.toString().trim();
			if (str.isEmpty()) {
				return null;
			}
			if (pattern != null && !pattern.isEmpty()) {
				DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
				df.setParseBigDecimal(true);
				// DecimalFormat.parse reads a number from the start of the text and throws
				// ParseException when none is found there.
				bd = (BigDecimal) df.parse(str);
			} else {
				// Only commas are removed, so "1,234.5" gives 1234.5. Exponent text such as
				// "1.5e3" is accepted as 1500.
				bd = new BigDecimal(str.replace(",", ""));
			}
		} else {
			throw new Exception("Cannot convert " + value.getClass().getName() + " to " + toClass.getName()
					+ ". value='" + value + "'");
		}
		// Number.class as a target yields the BigDecimal itself.
		if (toClass == BigDecimal.class || toClass == Number.class) {
			return bd;
		}
		if (toClass == Integer.class) {
			// toBigInteger drops the fraction toward zero (12.9 gives 12, -12.9 gives -12).
			// intValueExact then throws ArithmeticException outside the int range, e.g. for
			// 3000000000; Short and Byte work the same way.
			return Integer.valueOf(bd.toBigInteger().intValueExact());
		}
		if (toClass == Long.class) {
			return Long.valueOf(bd.longValue());
		}
		if (toClass == Short.class) {
			return Short.valueOf(bd.toBigInteger().shortValueExact());
		}
		if (toClass == Byte.class) {
			return Byte.valueOf(bd.toBigInteger().byteValueExact());
		}
		if (toClass == Double.class) {
			return Double.valueOf(bd.doubleValue());
		}
		if (toClass == Float.class) {
			return Float.valueOf(bd.floatValue());
		}
		if (toClass == BigInteger.class) {
			return bd.toBigInteger();
		}
		throw new Exception("Cannot convert " + value.getClass().getName() + " to " + toClass.getName() + ". value='"
				+ value + "'");
	}

	private static Boolean toBoolean(Object value) throws Exception {
		if (value instanceof Number) {
			// Any nonzero number is true, so 0.5 gives true.
			return Boolean.valueOf(((Number) value).doubleValue() != 0);
		}
		String str = value.toString().trim();
		if (str.isEmpty()) {
			return null;
		}
		String lower = str.toLowerCase(Locale.ROOT);
		// Words are matched without regard to case, so "Yes" and "ON" are true. Text outside both
		// lists, such as "2", throws.
		if (lower.equals("true") || lower.equals("t") || lower.equals("1") || lower.equals("yes")
				|| lower.equals("y") || lower.equals("on")) {
			return Boolean.TRUE;
		}
		if (lower.equals("false") || lower.equals("f") || lower.equals("0") || lower.equals("no")
				|| lower.equals("n") || lower.equals("off")) {
			return Boolean.FALSE;
		}
		throw new Exception("Cannot convert '" + str + "' to java.lang.Boolean.");
	}

	private static Calendar toCalendar(Object value, String pattern, Locale locale) throws Exception {
		if (value instanceof Calendar) {
			// The Calendar is cloned so that later changes to the result do not reach the caller's
			// object.
			return (Calendar) ((Calendar) value).clone();
		}
		if (value instanceof Date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(((Date) value).getTime());
			return calendar;
		}
		// Only Long is taken as epoch milliseconds. An Integer or other Number falls through to
		// the exception.
		if (value instanceof Long) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(((Long) value).longValue());
			return calendar;
		}
		if (value instanceof CharSequence) {
			String str = value.toString().trim();
			if (str.isEmpty()) {
				return null;
			}
			if (pattern != null && !pattern.isEmpty()) {
				SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
				// Non-lenient parsing rejects out-of-range fields, such as day 32, instead of
				// rolling them into the next month.
				sdf.setLenient(false);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(sdf.parse(str));
				return calendar;
			}
			try {
				// Without a pattern, BcTimeUtil.toCalendar is tried first. If it throws
				// ParseException, the JDBC timestamp form is tried; if that fails too, the first
				// ParseException is rethrown.
				return BcTimeUtil.toCalendar(str);
			} catch (java.text.ParseException ex) {
				// JDBC の書式（yyyy-MM-dd HH:mm:ss.fffffffff）
				try {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(java.sql.Timestamp.valueOf(str).getTime());
					return calendar;
				} catch (IllegalArgumentException ex2) {
					throw ex;
				}
			}
		}
		throw new Exception("Cannot convert " + value.getClass().getName() + " to java.util.Calendar. value='"
				+ value + "'");
	}

	/**
	 * Gives the default value of a primitive class, boxed. Any other class, wrappers included,
	 * gives null.
	 */
	private static Object zeroValue(Class<?> cls) {
		if (cls == boolean.class) {
			return Boolean.FALSE;
		}
		if (cls == char.class) {
			return Character.valueOf((char) 0);
		}
		if (cls == byte.class) {
			return Byte.valueOf((byte) 0);
		}
		if (cls == short.class) {
			return Short.valueOf((short) 0);
		}
		if (cls == int.class) {
			return Integer.valueOf(0);
		}
		if (cls == long.class) {
			return Long.valueOf(0L);
		}
		if (cls == float.class) {
			return Float.valueOf(0f);
		}
		if (cls == double.class) {
			return Double.valueOf(0d);
		}
		return null;
	}

	/**
	 * Maps a primitive class to its wrapper so the isInstance and class tests in objectConvert
	 * match boxed values. Other classes are returned unchanged.
	 */
	private static Class<?> toWrapper(Class<?> cls) {
		if (cls == boolean.class) {
			return Boolean.class;
		}
		if (cls == char.class) {
			return Character.class;
		}
		if (cls == byte.class) {
			return Byte.class;
		}
		if (cls == short.class) {
			return Short.class;
		}
		if (cls == int.class) {
			return Integer.class;
		}
		if (cls == long.class) {
			return Long.class;
		}
		if (cls == float.class) {
			return Float.class;
		}
		if (cls == double.class) {
			return Double.class;
		}
		return cls;
	}

}
