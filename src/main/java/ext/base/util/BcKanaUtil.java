/*
 * Converts Japanese kana: hiragana to full-width katakana, half-width katakana to full-width
 * (joining a following ﾞ or ﾟ: ｶﾞ to ガ, ﾊﾟ to パ), and full-width katakana to a simple form for
 * matching (small kana made large, voiced marks dropped: ジョー to シヨー). Characters a method
 * does not convert are kept. The mode argument follows BcStringUtil's modes: 2 keeps and 3 drops
 * the characters the method is about but cannot convert (a lone ﾞ mark), 0 and 1 throw for them.
 */
package ext.base.util;

/**
 * かな文字の変換ユーティリティです.
 */
public final class BcKanaUtil {

	/** 変換できない文字は例外 */
	public static final int MODE_null = 0;

	/** 変換できない文字は例外 */
	public static final int MODE_throwException = 1;

	/** 変換できない文字はそのまま */
	public static final int MODE_ignore = 2;

	/** 変換できない文字は取り除く */
	public static final int MODE_remove = 3;

	private BcKanaUtil() {
	}

	/** 半角カナ U+FF61～U+FF9F に対応する全角文字 */
	private static final String HAN_TO_ZEN = "。「」、・ヲァィゥェォャュョッーアイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワン゛゜";

	/** 濁点の付く全角カナ（清音 → 濁音） */
	private static final String VOICED_FROM = "カキクケコサシスセソタチツテトハヒフヘホウ";

	private static final String VOICED_TO = "ガギグゲゴザジズゼゾダヂヅデドバビブベボヴ";

	/** 半濁点の付く全角カナ */
	private static final String SEMI_VOICED_FROM = "ハヒフヘホ";

	private static final String SEMI_VOICED_TO = "パピプペポ";

	/** 簡易化：小書き・濁音・半濁音 → 清音の大きい文字 */
	private static final String SIMPLE_FROM = "ァィゥェォッャュョヮヵヶガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポヴヰヱヲ";

	private static final String SIMPLE_TO = "アイウエオツヤユヨワカケカキクケコサシスセソタチツテトハヒフヘホハヒフヘホウイエオ";

	/**
	 * ひらがなを全角カタカナに変換します.
	 *
	 * @param src 文字列
	 * @param mode 変換モード
	 * @return 変換後の文字列。null の場合は null
	 * @throws Exception
	 */
	public static StringBuilder hiraganaToZenKana(CharSequence src, int mode) throws Exception {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= '\u3041' && c <= '\u3096') || c == '\u309D' || c == '\u309E') {
				sb.append((char) (c + 0x60));
			} else {
				sb.append(c);
			}
		}
		return sb;
	}

	/**
	 * 半角カタカナを全角カタカナに変換します. 後続の濁点・半濁点は前の文字と合成します。
	 *
	 * @param src 文字列
	 * @param mode 変換モード（単独で合成できない濁点・半濁点の扱い）
	 * @return 変換後の文字列。null の場合は null
	 * @throws Exception MODE_null、MODE_throwException で合成できない濁点・半濁点がある場合
	 */
	public static StringBuilder hanKanaToZenKana(CharSequence src, int mode) throws Exception {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if (c < '\uFF61' || c > '\uFF9F') {
				sb.append(c);
				continue;
			}
			char zen = HAN_TO_ZEN.charAt(c - '\uFF61');
			if (c == '\uFF9E' || c == '\uFF9F') {
				// 直前の文字と合成できなかった濁点・半濁点
				unconvertible(sb, zen, src, mode);
				continue;
			}
			if (i + 1 < src.length()) {
				char next = src.charAt(i + 1);
				if (next == '\uFF9E') {
					int idx = VOICED_FROM.indexOf(zen);
					if (idx >= 0) {
						sb.append(VOICED_TO.charAt(idx));
						i++;
						continue;
					}
				} else if (next == '\uFF9F') {
					int idx = SEMI_VOICED_FROM.indexOf(zen);
					if (idx >= 0) {
						sb.append(SEMI_VOICED_TO.charAt(idx));
						i++;
						continue;
					}
				}
			}
			sb.append(zen);
		}
		return sb;
	}

	/**
	 * 全角カタカナを簡易化します（小書きを大きく、濁音・半濁音を清音に）.
	 *
	 * @param src 文字列
	 * @return 変換後の文字列。null の場合は null
	 * @throws Exception
	 */
	public static StringBuilder zenKanaToSimple(CharSequence src) throws Exception {
		return zenKanaToSimple(src, MODE_ignore);
	}

	/**
	 * 全角カタカナを簡易化します（小書きを大きく、濁音・半濁音を清音に）.
	 *
	 * @param src 文字列
	 * @param mode 変換モード
	 * @return 変換後の文字列。null の場合は null
	 * @throws Exception
	 */
	public static StringBuilder zenKanaToSimple(CharSequence src, int mode) throws Exception {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			int idx = SIMPLE_FROM.indexOf(c);
			sb.append(idx >= 0 ? SIMPLE_TO.charAt(idx) : c);
		}
		return sb;
	}

	/**
	 * 全角カタカナ（長音記号を含む）か判定します.
	 *
	 * @param c 文字
	 * @return 全角カタカナの場合は true
	 */
	public static boolean isZenkana(char c) {
		return (c >= '\u30A1' && c <= '\u30FA') || c == '\u30FC' || c == '\u30FD' || c == '\u30FE';
	}

	private static void unconvertible(StringBuilder sb, char converted, CharSequence src, int mode) throws Exception {
		switch (mode) {
		case MODE_ignore:
			sb.append(converted);
			break;
		case MODE_remove:
			break;
		default:
			throw new Exception("'" + converted + "' can not be converted. src='" + src + "'");
		}
	}
}
