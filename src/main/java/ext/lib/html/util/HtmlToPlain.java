/*
 * Turns a short piece of HTML (a label or a column header, e.g. "線量<br>(mSv)" or text with
 * <ruby>) into plain text: tags are dropped, the readings in <rt> and the brackets in <rp> are
 * left out, <br> and </p> become line breaks, and character references (&amp;, &#38;, &#x26; …)
 * are decoded. toTextList gives the lines one by one.
 */
package ext.lib.html.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * HTML を平文にします。
 */
public class HtmlToPlain {

	public HtmlToPlain() {
	}

	/**
	 * 平文に変換します。改行タグは改行文字になります。
	 */
	public StringBuilder toPlain(CharSequence html) {
		StringBuilder sb = new StringBuilder();
		if (html == null) {
			return sb;
		}
		String text = html.toString();
		int skipDepth = 0;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i);
				if (end < 0) {
					if (skipDepth == 0) {
						sb.append(decode(text.substring(i)));
					}
					break;
				}
				String tag = tagName(text.substring(i + 1, end));
				if (tag.equals("rt") || tag.equals("rp")) {
					skipDepth++;
				} else if ((tag.equals("/rt") || tag.equals("/rp")) && skipDepth > 0) {
					skipDepth--;
				} else if (skipDepth == 0 && (tag.equals("br") || tag.equals("/p") || tag.equals("/div") || tag.equals("/li"))) {
					sb.append('\n');
				}
				i = end + 1;
				continue;
			}
			int next = text.indexOf('<', i);
			if (next < 0) {
				next = text.length();
			}
			if (skipDepth == 0) {
				sb.append(decode(text.substring(i, next)));
			}
			i = next;
		}
		return sb;
	}

	/**
	 * 平文にして行ごとに分けます。末尾の空行は除きます。
	 */
	public List<String> toTextList(CharSequence html) {
		List<String> list = new ArrayList<>();
		String plain = toPlain(html).toString();
		for (String line : plain.split("\r\n|\n|\r", -1)) {
			list.add(line);
		}
		while (list.size() > 1 && list.get(list.size() - 1).isEmpty()) {
			list.remove(list.size() - 1);
		}
		return list;
	}

	/**
	 * タグの中身("br/", "ruby class=x", "/rt" …)からタグ名を小文字で返します。終了タグは "/" 付き。
	 */
	public static String tagName(String tagBody) {
		String body = tagBody.trim();
		boolean close = body.startsWith("/");
		if (close) {
			body = body.substring(1).trim();
		}
		int k = 0;
		while (k < body.length() && Character.isLetterOrDigit(body.charAt(k))) {
			k++;
		}
		String name = body.substring(0, k).toLowerCase(Locale.ROOT);
		return close ? "/" + name : name;
	}

	/**
	 * 文字参照を文字にします。
	 */
	public static String decode(String text) {
		if (text.indexOf('&') < 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int semi = (c == '&') ? text.indexOf(';', i) : -1;
			if (semi > i + 1 && semi - i <= 10) {
				String ref = text.substring(i + 1, semi);
				String decoded = decodeReference(ref);
				if (decoded != null) {
					sb.append(decoded);
					i = semi + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	static String decodeReference(String ref) {
		try {
			if (ref.startsWith("#x") || ref.startsWith("#X")) {
				return new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
			}
			if (ref.startsWith("#")) {
				return new String(Character.toChars(Integer.parseInt(ref.substring(1))));
			}
		} catch (IllegalArgumentException ex) {
			return null;
		}
		switch (ref) {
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
			return "\u00a0";
		case "yen":
			return "\u00a5";
		case "copy":
			return "\u00a9";
		default:
			return null;
		}
	}
}
