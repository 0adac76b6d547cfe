/*
 * Makes random codes (account names, initial passwords). The type selects the characters by bits:
 * 1 digits, 2 lower-case letters, 4 upper-case letters (7 = all of them).
 */
package ext.base.util;

import java.util.Random;

/**
 * 乱数のユーティリティです.
 */
public final class BcRandamUtil {

	/** 数字 */
	public static final int TYPE_DIGIT = 1;

	/** 英小文字 */
	public static final int TYPE_LOWER = 2;

	/** 英大文字 */
	public static final int TYPE_UPPER = 4;

	private BcRandamUtil() {
	}

	/**
	 * ランダムなコードを作成します.
	 *
	 * @param random 乱数生成器
	 * @param type 文字種（ビットの和。1:数字、2:英小文字、4:英大文字）
	 * @param length 桁数
	 * @return コード
	 */
	public static String createCode(Random random, int type, int length) {
		StringBuilder chars = new StringBuilder();
		if ((type & TYPE_DIGIT) != 0) {
			chars.append("0123456789");
		}
		if ((type & TYPE_LOWER) != 0) {
			chars.append("abcdefghijklmnopqrstuvwxyz");
		}
		if ((type & TYPE_UPPER) != 0) {
			chars.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		}
		if (chars.length() == 0) {
			throw new IllegalArgumentException("type=" + type);
		}
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
