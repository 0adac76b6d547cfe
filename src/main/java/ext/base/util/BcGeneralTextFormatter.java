/*
 * Fills a text on the left with a fill character up to a length, as codes are stored
 * ("123" with length 5 and '0' gives "00123"). A text as long or longer, an empty text or null is
 * returned unchanged.
 */
package ext.base.util;

/**
 * 桁数まで左側を補完する整形処理です.
 */
public class BcGeneralTextFormatter implements BcTextFormatter {

	/** 桁数 */
	protected int length;

	/** 補完文字 */
	protected char complementChar;

	/**
	 * コンストラクタ.
	 *
	 * @param length 桁数
	 * @param complementChar 補完文字
	 */
	public BcGeneralTextFormatter(int length, char complementChar) {
		this.length = length;
		this.complementChar = complementChar;
	}

	@Override
	public String format(CharSequence text) throws Exception {
		if (text == null) {
			return null;
		}
		if (text.length() == 0 || text.length() >= length) {
			return text.toString();
		}
		StringBuilder sb = new StringBuilder(length);
		for (int i = text.length(); i < length; i++) {
			sb.append(complementChar);
		}
		sb.append(text);
		return sb.toString();
	}
}
