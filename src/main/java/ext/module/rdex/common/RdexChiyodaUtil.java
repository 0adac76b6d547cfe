/*
 * Turns dose strings and wearing-position codes into this system's values. ctDoseToSystem tries
 * the text as a decimal number first and falls back to single-letter codes only when parsing
 * fails. wearingPositionToLandauerCode maps letters to single-digit codes and rejects any letter
 * it does not map.
 */
package ext.module.rdex.common;

import ext.base.core.BcStringUtil;
import ext.module.rdex.model.RdexDose;

import java.math.BigDecimal;

public class RdexChiyodaUtil {

	private RdexChiyodaUtil() {
	}

	/**
	 * Returns null for empty input, for "E" and for any unmatched text, so callers must treat null
	 * as no dose; "X" yields a dose with only minCnt set to 1.
	 */
	public static RdexDose ctDoseToSystem(String src) {
		if (BcStringUtil.isEmpty(src)) {
			return null;
		}

		try {
			// A decimal string is scaled by a thousand and then truncated: "1.2345" becomes 1234.5
			// and then uSv 1234, because intValue drops the fraction.
			BigDecimal bigDecimal = new BigDecimal(src);
			bigDecimal = bigDecimal.movePointRight(3);

			RdexDose doseValue = new RdexDose();
			doseValue.uSv = bigDecimal.intValue();
			return doseValue;
		} catch (Exception ex) {
			/* not numeric: fall through to the letter codes */
		}

		// Each letter has a fixed uSv value, e.g. "A" gives 1010 and "B" gives 4001; matching is
		// case-sensitive.
		if (src.equals("A")) {
			RdexDose doseValue = new RdexDose();
			doseValue.uSv = 1000 + 10;
			return doseValue;
		}
		if (src.equals("B")) {
			RdexDose doseValue = new RdexDose();
			doseValue.uSv = 1000 * 4 + 1;
			return doseValue;
		}
		if (src.equals("C")) {
			RdexDose doseValue = new RdexDose();
			doseValue.uSv = 1000 * 60 + 10;
			return doseValue;
		}
		if (src.equals("F")) {
			RdexDose doseValue = new RdexDose();
			doseValue.uSv = 1000 * 600 + 10;
			return doseValue;
		}
		if (src.equals("G")) {
			RdexDose doseValue = new RdexDose();
			doseValue.uSv = 1000 * 1000 + 10;
			return doseValue;
		}
		if (src.equals("H")) {
			RdexDose doseValue = new RdexDose();
			doseValue.uSv = 1000 * 8000 + 10;
			return doseValue;
		}

		if (src.equals("E")) {
			// 被ばくなし
			return null;
		}

		if (src.equals("X")) {
			// データなし
			RdexDose doseValue = new RdexDose();
			doseValue.minCnt = 1;
			return doseValue;
		}

		return null;
	}

	/**
	 * CT装着部位コードから、NL装着部位コードに変換する
	 */
	public static String wearingPositionToLandauerCode(String wearingPositionCode)
			throws Exception {
		if (BcStringUtil.isEmpty(wearingPositionCode)) {
			return null;
		}

		String retStr = "";

		// Several letters share a result: "D" and "W" both give "8"; "R", "V" and "Y" give "9";
		// "Z" and "X" give "0".
		if (wearingPositionCode.equals("A")) {
			// 手指
			retStr = "3";
		} else if (wearingPositionCode.equals("B")) {
			// 頭頸部
			retStr = "1";
		} else if (wearingPositionCode.equals("C")) {
			// 胸部
			retStr = "2";
		} else if (wearingPositionCode.equals("D")) {
			// 腹部
			retStr = "8";
		} else if (wearingPositionCode.equals("W")) {
			// 水晶体
			retStr = "8";
		} else if (wearingPositionCode.equals("J")) {
			// 右手指
			retStr = "5";
		} else if (wearingPositionCode.equals("N")) {
			// 左手指
			retStr = "4";
		} else if (wearingPositionCode.equals("R")) {
			// 右手首
			retStr = "9";
		} else if (wearingPositionCode.equals("V")) {
			// 左手首
			retStr = "9";
		} else if (wearingPositionCode.equals("Y")) {
			// その他体幹部
			retStr = "9";
		} else if (wearingPositionCode.equals("Z")) {
			// その他末端部
			retStr = "0";
		} else if (wearingPositionCode.equals("X")) {
			// 環境又はコントロール
			retStr = "0";
		} else {
			// Any other code, lower-case letters included, fails with an exception that names the
			// code, so no default is ever returned.
			throw new Exception("CT装着部位コード '" + wearingPositionCode
					+ "' をNL装着部位コードに変換できません。");
		}

		return retStr;
	}
}
