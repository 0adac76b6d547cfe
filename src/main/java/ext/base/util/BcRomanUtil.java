/*
 * Spells full-width katakana (hiragana too) in lower-case Hepburn roman letters, as names are
 * written in passports: シ shi, チ chi, ツ tsu, フ fu, ジ ji, シャ sha, ッ doubles the next consonant
 * (ッチ tchi), ン is n (m before b, m, p), the long-vowel mark ー is not written. Spaces, ASCII
 * letters, digits and marks pass through ('　' becomes ' '). For any other character the mode
 * decides: 0 makes the result null, 1 throws, 2 keeps it, 3 drops it.
 */
package ext.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * カナのローマ字変換ユーティリティです.
 */
public final class BcRomanUtil {

	/** 変換できない文字があれば null */
	public static final int MODE_null = 0;

	/** 変換できない文字があれば例外 */
	public static final int MODE_throwException = 1;

	/** 変換できない文字はそのまま */
	public static final int MODE_ignore = 2;

	/** 変換できない文字は取り除く */
	public static final int MODE_remove = 3;

	private BcRomanUtil() {
	}

	/** 1文字のカナ */
	private static final Map<Character, String> SINGLE = new HashMap<Character, String>();

	/** 2文字（拗音など）のカナ */
	private static final Map<String, String> DOUBLE = new HashMap<String, String>();

	static {
		String[] single = {
				"ア", "a", "イ", "i", "ウ", "u", "エ", "e", "オ", "o",
				"カ", "ka", "キ", "ki", "ク", "ku", "ケ", "ke", "コ", "ko",
				"サ", "sa", "シ", "shi", "ス", "su", "セ", "se", "ソ", "so",
				"タ", "ta", "チ", "chi", "ツ", "tsu", "テ", "te", "ト", "to",
				"ナ", "na", "ニ", "ni", "ヌ", "nu", "ネ", "ne", "ノ", "no",
				"ハ", "ha", "ヒ", "hi", "フ", "fu", "ヘ", "he", "ホ", "ho",
				"マ", "ma", "ミ", "mi", "ム", "mu", "メ", "me", "モ", "mo",
				"ヤ", "ya", "ユ", "yu", "ヨ", "yo",
				"ラ", "ra", "リ", "ri", "ル", "ru", "レ", "re", "ロ", "ro",
				"ワ", "wa", "ヰ", "i", "ヱ", "e", "ヲ", "o", "ン", "n",
				"ガ", "ga", "ギ", "gi", "グ", "gu", "ゲ", "ge", "ゴ", "go",
				"ザ", "za", "ジ", "ji", "ズ", "zu", "ゼ", "ze", "ゾ", "zo",
				"ダ", "da", "ヂ", "ji", "ヅ", "zu", "デ", "de", "ド", "do",
				"バ", "ba", "ビ", "bi", "ブ", "bu", "ベ", "be", "ボ", "bo",
				"パ", "pa", "ピ", "pi", "プ", "pu", "ペ", "pe", "ポ", "po",
				"ヴ", "vu",
				"ァ", "a", "ィ", "i", "ゥ", "u", "ェ", "e", "ォ", "o",
				"ャ", "ya", "ュ", "yu", "ョ", "yo", "ヮ", "wa", "ヵ", "ka", "ヶ", "ke",
		};
		for (int i = 0; i < single.length; i += 2) {
			SINGLE.put(single[i].charAt(0), single[i + 1]);
		}
		String[] doubles = {
				"キャ", "kya", "キュ", "kyu", "キョ", "kyo",
				"シャ", "sha", "シュ", "shu", "ショ", "sho", "シェ", "she",
				"チャ", "cha", "チュ", "chu", "チョ", "cho", "チェ", "che",
				"ニャ", "nya", "ニュ", "nyu", "ニョ", "nyo",
				"ヒャ", "hya", "ヒュ", "hyu", "ヒョ", "hyo",
				"ミャ", "mya", "ミュ", "myu", "ミョ", "myo",
				"リャ", "rya", "リュ", "ryu", "リョ", "ryo",
				"ギャ", "gya", "ギュ", "gyu", "ギョ", "gyo",
				"ジャ", "ja", "ジュ", "ju", "ジョ", "jo", "ジェ", "je",
				"ヂャ", "ja", "ヂュ", "ju", "ヂョ", "jo",
				"ビャ", "bya", "ビュ", "byu", "ビョ", "byo",
				"ピャ", "pya", "ピュ", "pyu", "ピョ", "pyo",
				"ファ", "fa", "フィ", "fi", "フェ", "fe", "フォ", "fo", "フュ", "fyu",
				"ウィ", "wi", "ウェ", "we", "ウォ", "wo",
				"ヴァ", "va", "ヴィ", "vi", "ヴェ", "ve", "ヴォ", "vo",
				"ティ", "ti", "ディ", "di", "トゥ", "tu", "ドゥ", "du", "デュ", "dyu", "テュ", "tyu",
				"ツァ", "tsa", "ツィ", "tsi", "ツェ", "tse", "ツォ", "tso",
				"イェ", "ye", "クァ", "kwa",
		};
		for (int i = 0; i < doubles.length; i += 2) {
			DOUBLE.put(doubles[i], doubles[i + 1]);
		}
	}

	/**
	 * 全角カナをローマ字に変換します.
	 *
	 * @param src カナ文字列
	 * @param mode 変換できない文字の扱い（0:結果を null、1:例外、2:そのまま、3:取り除く）
	 * @return ローマ字（小文字）。src が null の場合は null
	 * @throws Exception MODE_throwException で変換できない文字がある場合
	 */
	public static String zenKanaToRoman(CharSequence src, int mode) throws Exception {
		if (src == null) {
			return null;
		}
		// ひらがなはカタカナとして扱う
		String kana = BcKanaUtil.hiraganaToZenKana(src, MODE_ignore).toString();
		StringBuilder sb = new StringBuilder(kana.length() * 2);
		boolean sokuon = false;
		for (int i = 0; i < kana.length(); i++) {
			char c = kana.charAt(i);
			String roman = null;
			if (i + 1 < kana.length()) {
				roman = DOUBLE.get(kana.substring(i, i + 2));
				if (roman != null) {
					i++;
				}
			}
			if (roman == null) {
				if (c == 'ッ') {
					sokuon = true;
					continue;
				}
				if (c == 'ー') {
					continue;
				}
				roman = SINGLE.get(c);
			}
			if (roman == null) {
				if (c == '　') {
					roman = " ";
				} else if (c < 0x80) {
					roman = String.valueOf(c);
				} else if (c >= '\uFF01' && c <= '\uFF5E') {
					roman = String.valueOf((char) (c - 0xFEE0));
				} else {
					switch (mode) {
					case MODE_ignore:
						roman = String.valueOf(c);
						break;
					case MODE_remove:
						roman = "";
						break;
					case MODE_throwException:
						throw new Exception("'" + c + "' can not be converted to roman. src='" + src + "'");
					default:
						return null;
					}
				}
				if (sokuon) {
					// 促音の後にカナが続かない場合は "tsu" とせず、何も書かない
					sokuon = false;
				}
				sb.append(roman);
				continue;
			}
			if (sokuon) {
				sokuon = false;
				char first = roman.charAt(0);
				if (roman.startsWith("ch")) {
					sb.append('t');
				} else if ("aiueon".indexOf(first) < 0) {
					sb.append(first);
				}
			}
			if (roman.equals("n") && c == 'ン' && i + 1 < kana.length()) {
				// ン は b、m、p の前で m
				String next = SINGLE.get(kana.charAt(i + 1));
				if (next != null && "bmp".indexOf(next.charAt(0)) >= 0) {
					roman = "m";
				}
			}
			sb.append(roman);
		}
		return sb.toString();
	}
}
