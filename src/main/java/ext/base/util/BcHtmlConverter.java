/*
 * Turns the HTML that labels and cells may hold ("<html><center>物理名</center></html>",
 * "積算<br>開始日") into plain text for export: tags are dropped, entities decoded, and a <br> becomes
 * a line break, or nothing when one line is asked for. A text that does not start with <html> is
 * not HTML and is returned as it is.
 */
package ext.base.util;

import java.util.Locale;

/**
 * HTML をプレーンテキストに変換します.
 */
public class BcHtmlConverter {

	/**
	 * プレーンテキストに変換します.
	 *
	 * @param text 文字列
	 * @param singleLine true の場合、改行（&lt;br&gt;）を取り除いて1行にします
	 * @return プレーンテキスト
	 */
	public StringBuilder toPlain(CharSequence text, boolean singleLine) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return sb;
		}
		String src = text.toString();
		if (!src.trim().toLowerCase(Locale.ROOT).startsWith("<html")) {
			return sb.append(src);
		}
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '<') {
				int end = src.indexOf('>', i);
				if (end < 0) {
					sb.append(src, i, src.length());
					break;
				}
				String tag = src.substring(i + 1, end).trim().toLowerCase(Locale.ROOT);
				if (!singleLine && (tag.equals("br") || tag.startsWith("br ") || tag.startsWith("br/")
						|| tag.equals("/p") || tag.equals("/div"))) {
					sb.append('\n');
				}
				i = end + 1;
			} else if (c == '&') {
				int end = src.indexOf(';', i);
				String decoded = (end > i && end - i <= 10) ? decodeEntity(src.substring(i + 1, end)) : null;
				if (decoded == null) {
					sb.append(c);
					i++;
				} else {
					sb.append(decoded);
					i = end + 1;
				}
			} else if (c == '\r' || c == '\n') {
				// HTML 中の改行は表示されない
				i++;
			} else {
				sb.append(c);
				i++;
			}
		}
		// 末尾の改行は除く
		while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
			sb.setLength(sb.length() - 1);
		}
		return sb;
	}

	private static String decodeEntity(String name) {
		switch (name) {
		case "amp":
			return "&";
		case "lt":
			return "<";
		case "gt":
			return ">";
		case "quot":
			return "\"";
		case "apos":
			return "'";
		case "nbsp":
			return " ";
		default:
		}
		try {
			if (name.startsWith("#x") || name.startsWith("#X")) {
				return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			}
			if (name.startsWith("#")) {
				return new String(Character.toChars(Integer.parseInt(name.substring(1))));
			}
		} catch (IllegalArgumentException ex) {
			return null;
		}
		return null;
	}
}
