/*
 * SI unit prefixes: the power of ten of a prefix ("m" is -3, "u" or "μ" is -6, "" is 0), moving a
 * value from one prefix to another (1500 with "u" to "m" gives 1.5), and weights between the gram
 * units (ug, mg, g, kg, Mg, t).
 */
package ext.base.util;

import java.math.BigDecimal;

/**
 * SI 単位の接頭辞を扱います.
 */
public final class BcSIUnit {

	private BcSIUnit() {
	}

	/** 接頭辞 */
	private static final String[] PREFIXES = { "Y", "Z", "E", "P", "T", "G", "M", "k", "h", "da", "", "d", "c", "m",
			"u", "μ", "µ", "n", "p", "f", "a", "z", "y" };

	/** 接頭辞の指数 */
	private static final int[] EXPONENTS = { 24, 21, 18, 15, 12, 9, 6, 3, 2, 1, 0, -1, -2, -3, -6, -6, -6, -9, -12,
			-15, -18, -21, -24 };

	/**
	 * 接頭辞の10の指数を取得します.
	 *
	 * @param prefix 接頭辞（"k"、"m"、"u" 等。null と空は接頭辞なし）
	 * @return 指数（"m" なら -3）
	 * @throws Exception 接頭辞でない場合
	 */
	public static int getMultiplier(CharSequence prefix) throws Exception {
		if (prefix == null) {
			return 0;
		}
		for (int i = 0; i < PREFIXES.length; i++) {
			if (PREFIXES[i].contentEquals(prefix)) {
				return EXPONENTS[i];
			}
		}
		throw new Exception("Unknown SI prefix '" + prefix + "'.");
	}

	/**
	 * 接頭辞を変換した値を取得します. 例: 1500 ("u") → 1.5 ("m")
	 *
	 * @param value 値
	 * @param fromPrefix 元の接頭辞
	 * @param toPrefix 変換先の接頭辞
	 * @return 変換後の値。null の場合は null
	 * @throws Exception 接頭辞でない場合
	 */
	public static BigDecimal convUnitPrefix(Number value, CharSequence fromPrefix, CharSequence toPrefix) throws Exception {
		if (value == null) {
			return null;
		}
		BigDecimal bd;
		if (value instanceof BigDecimal) {
			bd = (BigDecimal) value;
		} else if (value instanceof Double || value instanceof Float) {
			bd = new BigDecimal(value.toString());
		} else {
			bd = BigDecimal.valueOf(value.longValue());
		}
		int shift = getMultiplier(fromPrefix) - getMultiplier(toPrefix);
		return bd.movePointRight(shift);
	}

	/**
	 * 重量の単位を変換します. 例: 1500 ("mg") → 1.5 ("g")
	 *
	 * @param value 値
	 * @param fromUnit 元の単位（"ug"、"mg"、"g"、"kg"、"Mg"、"t"）
	 * @param toUnit 変換先の単位
	 * @return 変換後の値
	 * @throws Exception 重量の単位でない場合
	 */
	public static double weightConvert(double value, String fromUnit, String toUnit) throws Exception {
		int shift = weightExponent(fromUnit) - weightExponent(toUnit);
		return new BigDecimal(Double.toString(value)).movePointRight(shift).doubleValue();
	}

	private static int weightExponent(String unit) throws Exception {
		if (unit != null) {
			String u = unit.trim();
			if (u.equals("t")) {
				return 6;
			}
			if (u.endsWith("g")) {
				return getMultiplier(u.substring(0, u.length() - 1));
			}
		}
		throw new Exception("Unknown weight unit '" + unit + "'.");
	}
}
