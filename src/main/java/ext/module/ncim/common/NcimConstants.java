/*
 * Holds the constants of the ncim module and the helpers that read, write and normalise nuclide
 * codes such as "Co-60m", and that scale a quantity by its half-life. parceNuclideCode fills an
 * NcimNuclide, and createNuclideCode writes it back out. reformNuclideCode chains the two, so any
 * spelling the parser accepts comes out in one layout. The calcAttenuationValue overload that
 * takes a nuclide turns a start date and an end Calendar into whole days, then uses the nuclide's
 * half-life fields in the numeric overload.
 */
package ext.module.ncim.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.module.ncim.model.NcimNuclide;

import java.util.Calendar;

/**
 * コンスタント・クラス <br>
 * 
 * 
 */
public final class NcimConstants {

	/** プロジェクトコード */
	public static final String PROJETCT_CODE = "ncim";

	/** 密封区分：未定 */
	public static final byte SEAL_CLASS_unknown = -1;

	/** 密封区分：密封 */
	public static final byte SEAL_CLASS_sealed = 1;

	/** 密封区分：非密封 */
	public static final byte SEAL_CLASS_noSealed = 2;

	/** 単位 */
	public static final String UNIT = "kBq";

	/** 端数処理桁 */
	public static final byte BQ_SCALE = 2;

	/** マスタＩＤ:核種マスタ */
	public static final String MNID_NUCLEAR = "ncim0010";

	/**
	 * コンストラクタ <br>
	 */
	private NcimConstants() {
	}

	/**
	 * 核種コード解析 <br>
	 * 
	 * @param sourceValue
	 * @param nuclide
	 * @throws Exception
	 */
	public static void parceNuclideCode(String sourceValue,
			NcimNuclide nuclide) throws Exception {

		// The nuclide is cleared first, so a blank input or a part missing from the code leaves
		// the sentinel values set by NcimNuclide.clear.
		nuclide.clear();

		sourceValue = BcStringUtil.toLatinBasic(sourceValue, 2).toString();
		if (BcStringUtil.isEmpty(sourceValue)) {
			return;
		}

		StringBuilder elementBuilder = new StringBuilder(2);
		StringBuilder massBuilder = new StringBuilder(3);
		StringBuilder reikiBuilder = new StringBuilder(1);
		char currentChar = 0;
		int index = -1;
		// The state machine below reads letters for the element, then digits for the mass, then
		// letters for the reiki; for example "co-60m" gives element "co", mass "60" and reiki "m".
		int mode = 0;/* 0:先頭、1:元素記号、2:質量数、3:励起状態 */
		while (true) {
			index++;
			if (index >= sourceValue.length()) {
				break;
			}
			currentChar = sourceValue.charAt(index);
			switch (currentChar) {
			// Full-width and ASCII spaces are skipped in every mode, so " Co 60" parses the same
			// as "Co60".
			case '　':
			case ' ':
				break;
			default:
				switch (mode) {
				case 0:
					// A code must start with an ASCII letter, so an input such as "60Co" throws.
					if ((currentChar >= 'A' && currentChar <= 'Z')
							|| (currentChar >= 'a' && currentChar <= 'z')) {
						mode = 1;
						// Stepping the index back makes the next pass read this same character
						// again in the new mode.
						index--;
					} else {
						throw new Exception("sourceValue='" + sourceValue + "'");
					}
					break;
				case 1:
					if ((currentChar >= 'A' && currentChar <= 'Z')
							|| (currentChar >= 'a' && currentChar <= 'z')) {
						elementBuilder.append(currentChar);
					} else {
						// Any non-letter ends the element, and a digit here becomes the first
						// digit of the mass.
						mode = 2;
						index--;
					}
					break;
				case 2:
					if ((currentChar >= '0' && currentChar <= '9')) {
						massBuilder.append(currentChar);
					} else {
						// ハイフンは読み飛ばし、それ以外は励起状態へ
						if (currentChar != '-') {
							mode = 3;
							index--;
						}
					}
					break;
				case 3:
					if ((currentChar >= 'A' && currentChar <= 'Z')
							|| (currentChar >= 'a' && currentChar <= 'z')) {
						reikiBuilder.append(currentChar);
					} else {
						// Once the reiki has started, a digit, a hyphen or any other non-letter
						// throws.
						throw new Exception("sourceValue='" + sourceValue + "'");
					}
					break;
				}
			}
		}

		// The element is normalised to one capital followed by lower case, so "CO" and "co" both
		// become "Co".
		elementBuilder = new StringBuilder(elementBuilder.toString()
				.toLowerCase());
		if (!BcStringUtil.isEmpty(elementBuilder)) {
			elementBuilder.replace(0, 1, elementBuilder.substring(0, 1)
					.toUpperCase());
			nuclide.element = elementBuilder.toString();
		}

		// An empty mass string is passed with 0 as the second argument to parseShort.
		nuclide.mass = BcNumberUtil
				.parseShort(massBuilder.toString(), 0);

		if (!BcStringUtil.isEmpty(reikiBuilder)) {
			nuclide.reiki = reikiBuilder.toString();
		}
	}

	/**
	 * 核種コード生成 <br>
	 * 
	 * @param nuclide 指定核種
	 * @return 生成核種コード
	 */
	public static String createNuclideCode(NcimNuclide nuclide) {
		// The result has the form element, hyphen, mass, then the optional reiki, so "Co", 60 and
		// "m" give "Co-60m".
		StringBuilder sb = new StringBuilder(8);
		sb.append(nuclide.element);
		sb.append("-");
		sb.append(Integer.toString(nuclide.mass));
		if (nuclide.reiki != null) {
			sb.append(nuclide.reiki);
		}
		return sb.toString();
	}

	/**
	 * 核種コード再構築 <br>
	 * 
	 * @param sourceValue 指定核種コード
	 * @return 再構築核種コード
	 */
	public static String reformNuclideCode(String sourceValue) {
		NcimNuclide nuclide = new NcimNuclide();
		// A parse exception is swallowed, and whatever the nuclide holds at that point is
		// formatted instead.
		try {
			parceNuclideCode(sourceValue, nuclide);
		} catch (Exception ex) {
		}
		return createNuclideCode(nuclide);
	}

	/**
	 * Calculate Attenuation Value <br>
	 * 
	 * @param halfLifeN ex:9.9
	 * @param halfLifeE ex:-18
	 * @param halfLifeUnit Year=Y/y,Month=M/m,Day=D/d,Hours=H/h
	 * @param quantity Base value
	 * @param dateTerm 経過日数
	 * @return Calculated value
	 * @throws Exception
	 * 
	 *            <pre>
	 * A=A0*2^(t/term)
	 * A0=指定の数値、A=計算後数値、t=経過日数、term=半減期
	 *            </pre>
	 */
	public static double calcAttenuationValue(double halfLifeN, int halfLifeE,
			String halfLifeUnit, double quantity, double dateTerm)
			throws Exception {

		// The half-life is coefficient × 10^exponent; for example, 8 and 0 in days give 8.0.
		double halfLife = halfLifeN * Math.pow(10.0D, halfLifeE);
		double resValue = 0.0D;
		if (BcStringUtil.equals(halfLifeUnit, "Y")
				|| BcStringUtil.equals(halfLifeUnit, "y")) {
			// A year is counted as 365 days and a month as 30.4 days, so dateTerm (in days) is
			// converted into the half-life's own unit before it is divided by the half-life.
			resValue = quantity * Math.pow(2.0D, dateTerm / 365.0D / halfLife);
		} else if (BcStringUtil.equals(halfLifeUnit, "M")
				|| BcStringUtil.equals(halfLifeUnit, "m")) {
			resValue = quantity * Math.pow(2.0D, dateTerm / 30.4D / halfLife);
		} else if (BcStringUtil.equals(halfLifeUnit, "D")
				|| BcStringUtil.equals(halfLifeUnit, "d")) {
			// With a half-life of 8 days and dateTerm 16, this computes quantity × 2^(16/8) =
			// quantity × 4.
			resValue = quantity * Math.pow(2.0D, dateTerm / halfLife);
		} else if (BcStringUtil.equals(halfLifeUnit, "H")
				|| BcStringUtil.equals(halfLifeUnit, "h")) {
			resValue = quantity * Math.pow(2.0D, (dateTerm * 24.0D) / halfLife);
		}
		// If the unit matches none of Y, M, D or H in either case, including a null unit, the
		// result is 0.0.
		return resValue;
	}

	/**
	 * Calculate Attenuation Value <br>
	 * 
	 * @param nuclide
	 * @param quantity
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws Exception
	 */
	public static double calcAttenuationValue(NcimNuclide nuclide,
			double quantity, int startDate, Calendar endDate) throws Exception {
		// startDate is an int date that BcTimeUtil converts into a Calendar.
		Calendar startCalendar = BcTimeUtil.toCalendar(startDate);
		long milliSec = BcTimeUtil.periodMilliSecounds(endDate, startCalendar);
		// The division is done on longs, so the day count is truncated to whole days; 36 hours of
		// milliseconds gives 1.0.
		final double dateTerm = milliSec / (1000L * 60L * 60L * 24L);
		return calcAttenuationValue(nuclide.halfLifeN, nuclide.halfLifeE,
				nuclide.halfLifeUnit, quantity, dateTerm);
	}

}
