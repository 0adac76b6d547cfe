/*
 * Regular expression helpers: escapEncode puts a backslash before each character that has a
 * meaning in a pattern, so the text matches itself literally (e.g. "." gives "\.").
 */
package ext.base.regex;

public class BcRegexUtil {

	/** 正規表現で意味を持つ文字 */
	public static final String META_CHARACTERS = "\\^$.|?*+()[]{}";

	private BcRegexUtil() {
	}

	public static StringBuilder escapEncode(CharSequence text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (META_CHARACTERS.indexOf(c) >= 0) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb;
	}
}
