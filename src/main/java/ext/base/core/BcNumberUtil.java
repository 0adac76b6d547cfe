/*
 * Number helpers: parsing text to numbers with a null or a default for empty or unparseable text
 * (parseInteger(String) alone throws for them, as its callers catch),
 * formatting with a fixed number of decimals (half-up), hex text of bytes and numbers, and small
 * helpers on int arrays and number classes. Text is trimmed before it is parsed.
 */
package ext.base.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The parse methods come in three kinds: a one-argument form that gives null for empty or
 * unparseable text, a form with a default, and parseInteger(String), which throws instead.
 */
public class BcNumberUtil {

	private BcNumberUtil() {
	}

	/**
	 * Turns null, empty and blank text into null, so every lenient parser treats "  " the same way
	 * as a missing value.
	 */
	private static String trim(Object value) {
		if (value == null) {
			return null;
		}
		String s = value.toString().trim();
		return s.isEmpty() ? null : s;
	}

	//----------------------------------------
	// 解析
	/**
	 * 整数に。 null は null、空・解析できない文字列は NumberFormatException（呼び出し側が例外で未選択・誤りを知る）。
	 */
	public static Integer parseInteger(String text) {
		// Trims first, so " 12 " gives 12; "" and "abc" throw NumberFormatException.
		return text == null ? null : Integer.valueOf(text.trim());
	}

	public static Integer parseInteger(String text, int defaultValue) {
		// parseInteger("x", 5) and parseInteger("", 5) give 5, while " 7 " gives 7.
		Integer value = parseIntegerOrNull(text);
		return value != null ? value : Integer.valueOf(defaultValue);
	}

	private static Integer parseIntegerOrNull(String text) {
		String s = trim(text);
		if (s == null) {
			return null;
		}
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * 任意の値の文字列表現を整数に。 Number はそのまま intValue。
	 */
	public static Integer parseInteger(Object value, int defaultValue) {
		if (value instanceof Number) {
			// Numbers are truncated by intValue: 3.9 gives 3, and a Long beyond the int range
			// wraps.
			return Integer.valueOf(((Number) value).intValue());
		}
		// Other objects are parsed from their toString, so a StringBuilder holding "42" gives 42.
		return parseInteger(value == null ? null : value.toString(), defaultValue);
	}

	public static int parseInt(CharSequence text, int defaultValue) {
		Integer value = parseIntegerOrNull(text == null ? null : text.toString());
		return value != null ? value.intValue() : defaultValue;
	}

	public static Short parseShort(String text) {
		String s = trim(text);
		if (s == null) {
			return null;
		}
		try {
			return Short.valueOf(s);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public static short parseShort(String text, int defaultValue) {
		Short value = parseShort(text);
		// The default is cast to short, so a default of 70000 comes back as 4464; out-of-range
		// text such as "40000" also falls back to the default.
		return value != null ? value.shortValue() : (short) defaultValue;
	}

	public static Double parseDouble(String text) {
		String s = trim(text);
		if (s == null) {
			return null;
		}
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * 空・解析できない文字列は defaultValue（null なら null）。
	 */
	public static Double parseDouble(String text, Number defaultValue) {
		Double value = parseDouble(text);
		if (value != null) {
			return value;
		}
		// The default is converted to a Double; a null default gives null.
		return defaultValue == null ? null : Double.valueOf(defaultValue.doubleValue());
	}

	/**
	 * 小数点以下 decimalPosition 桁に四捨五入して。 空・解析できない文字列は defaultValue。
	 */
	public static double parseDouble(String text, int decimalPosition, double defaultValue) {
		Double value = parseDouble(text);
		if (value == null) {
			return defaultValue;
		}
		// BigDecimal.valueOf goes through Double.toString, so 2.675 is rounded as "2.675" and
		// gives 2.68 with two decimals; HALF_UP rounds away from zero, so -2.5 with zero decimals
		// gives -3.
		return BigDecimal.valueOf(value.doubleValue()).setScale(decimalPosition, RoundingMode.HALF_UP).doubleValue();
	}

	public static Float parseFloat(String text) {
		String s = trim(text);
		if (s == null) {
			return null;
		}
		try {
			return Float.valueOf(s);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public static BigDecimal parseBigDecimal(String text) {
		String s = trim(text);
		if (s == null) {
			return null;
		}
		try {
			// Plain BigDecimal syntax applies, so exponent text such as "1E3" is accepted.
			return new BigDecimal(s);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * 文字列を clazz の数値に（Integer, Long, Short, Byte, Double, Float, BigDecimal, BigInteger）。
	 * 空は null。 それ以外のクラスは null。
	 */
	public static Number toNumber(String text, Class clazz) {
		String s = trim(text);
		if (s == null || clazz == null) {
			return null;
		}
		// Unlike the parse methods, the branches here throw NumberFormatException for unparseable
		// text, and "1.5" asked for as Integer throws too; primitive classes are handled like
		// their wrappers, and Number.class gives a BigDecimal.
		if (clazz == Integer.class || clazz == int.class) return Integer.valueOf(s);
		if (clazz == Long.class || clazz == long.class) return Long.valueOf(s);
		if (clazz == Short.class || clazz == short.class) return Short.valueOf(s);
		if (clazz == Byte.class || clazz == byte.class) return Byte.valueOf(s);
		if (clazz == Double.class || clazz == double.class) return Double.valueOf(s);
		if (clazz == Float.class || clazz == float.class) return Float.valueOf(s);
		if (clazz == BigDecimal.class || clazz == Number.class) return new BigDecimal(s);
		if (clazz == BigInteger.class) return new BigInteger(s);
		return null;
	}

	/**
	 * BigDecimal.setScale(scale, roundingMode) と同じ丸め（roundingMode は BigDecimal.ROUND_*）。
	 */
	public static BigDecimal toBigDecimal(String text, int scale, int roundingMode) {
		// roundingMode is the legacy int constant that RoundingMode.valueOf maps to the enum; an
		// unknown value throws IllegalArgumentException.
		return new BigDecimal(text.trim()).setScale(scale, RoundingMode.valueOf(roundingMode));
	}

	/**
	 * 小数部を decimalDigit 桁に丸め、 整数部が integerPartDigit 桁を超えれば NumberFormatException。
	 */
	public static BigDecimal toBigDecimal2(String text, int integerPartDigit, int decimalDigit, int roundingMode) {
		BigDecimal value = toBigDecimal(text, decimalDigit, roundingMode);
		// Integer digits are precision minus scale: "123.456" rounded to two decimals is 123.46,
		// precision 5 and scale 2, so 3 digits. An integerPartDigit of 0 or less turns the check
		// off.
		int integerDigits = value.precision() - value.scale();
		if (integerPartDigit > 0 && integerDigits > integerPartDigit) {
			throw new NumberFormatException("integer part exceeds " + integerPartDigit + " digits: " + text);
		}
		return value;
	}

	//----------------------------------------
	// 文字列へ
	/**
	 * null は ""。 BigDecimal は指数表記なし。
	 */
	public static String toString(Number value) {
		if (value == null) {
			return "";
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		return value.toString();
	}

	/**
	 * 小数点以下 decimalPosition 桁（四捨五入、 0 埋め）。 null は ""。
	 */
	public static String toString(Number value, int decimalPosition) {
		if (value == null) {
			return "";
		}
		// Non-BigDecimal numbers go through toString, so a Double 0.1 becomes exactly 0.1 and not
		// its binary expansion; NaN and infinities throw NumberFormatException.
		BigDecimal bd = (value instanceof BigDecimal) ? (BigDecimal) value : new BigDecimal(value.toString());
		return bd.setScale(decimalPosition, RoundingMode.HALF_UP).toPlainString();
	}

	public static String toString(double value, int decimalPosition) {
		return toString(BigDecimal.valueOf(value), decimalPosition);
	}

	/**
	 * 符号記号: 負は "-"、 正と 0 は plusSymbol なら "+" でなければ ""。
	 */
	public static String getSignSymbol(int value, boolean plusSymbol) {
		// Zero counts as non-negative, so it gets "+" when plusSymbol is set.
		if (value < 0) {
			return "-";
		}
		return plusSymbol ? "+" : "";
	}

	//----------------------------------------
	// 16進
	/**
	 * 大文字 2 桁ずつ、 空白区切り。
	 */
	public static StringBuilder toHex(byte[] bytes) {
		return toHex(bytes, true, null, " ");
	}

	/**
	 * 各バイトを 2 桁の 16 進に。 prefix は各バイトの前（例 "0x"）、 separator はバイトの間。 null は無し。
	 */
	public static StringBuilder toHex(byte[] bytes, boolean upperCase, String prefix, String separator) {
		StringBuilder sb = new StringBuilder();
		if (bytes == null) {
			return sb;
		}
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0 && separator != null) {
				sb.append(separator);
			}
			if (prefix != null) {
				sb.append(prefix);
			}
			// Masking with 0xFF stops sign extension: the byte -1 prints as "ff" and not as a
			// negative number, so bytes 0x0A and 0xFF give "0A FF" with the defaults.
			String hex = String.format("%02x", bytes[i] & 0xFF);
			sb.append(upperCase ? hex.toUpperCase() : hex);
		}
		return sb;
	}

	public static StringBuilder toHex(byte value) {
		return new StringBuilder(String.format("%02X", value & 0xFF));
	}

	/**
	 * 文字コードを 4 桁で。
	 */
	public static StringBuilder toHex(char value) {
		// Always four digits: 'A' gives "0041".
		return new StringBuilder(String.format("%04X", (int) value));
	}

	public static StringBuilder toHex(int value) {
		// No padding, and negatives print as two's complement: 10 gives "A", -1 gives "FFFFFFFF".
		return new StringBuilder(Integer.toHexString(value).toUpperCase());
	}

	//----------------------------------------
	// その他
	public static int toIntRoundHalfUp(double value) {
		// Rounds half toward positive infinity: 2.5 gives 3 but -2.5 gives -2, unlike the HALF_UP
		// used by toString; results beyond the int range are clamped by the cast.
		return (int) Math.floor(value + 0.5d);
	}

	public static int[] toIntArray(Collection<? extends Number> collection) {
		int[] result = new int[collection.size()];
		int i = 0;
		for (Number n : collection) {
			// Each element is truncated by intValue, and the array follows the collection's
			// iteration order.
			result[i++] = n.intValue();
		}
		return result;
	}

	public static List<Integer> toList(int... values) {
		List<Integer> list = new ArrayList<Integer>(values.length);
		for (int v : values) {
			list.add(Integer.valueOf(v));
		}
		return list;
	}

	public static boolean isEmpty(short[] values) {
		return values == null || values.length == 0;
	}

	public static int min(int... values) {
		// Starts from the first element, so an empty argument list throws
		// ArrayIndexOutOfBoundsException; the same holds for max.
		int min = values[0];
		for (int v : values) {
			if (v < min) min = v;
		}
		return min;
	}

	public static int max(int... values) {
		int max = values[0];
		for (int v : values) {
			if (v > max) max = v;
		}
		return max;
	}

	/**
	 * value が null なら defaultValue。
	 */
	public static <T extends Number> T choiceNotNull(T value, T defaultValue) {
		return value != null ? value : defaultValue;
	}

	/**
	 * BigInteger counts as an integer class while BigDecimal is in neither this check nor
	 * isFloatingaPointClass.
	 */
	public static boolean isIntegeraClass(Class clazz) {
		return clazz == Integer.class || clazz == int.class || clazz == Long.class || clazz == long.class || clazz == Short.class
				|| clazz == short.class || clazz == Byte.class || clazz == byte.class || clazz == BigInteger.class;
	}

	public static boolean isFloatingaPointClass(Class clazz) {
		return clazz == Double.class || clazz == double.class || clazz == Float.class || clazz == float.class;
	}
}
