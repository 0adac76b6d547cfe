/*
 * Splits one line of text written with HTML ruby (<ruby>漢字<rt>かんじ</rt></ruby>, with optional
 * <rp> brackets) into elements: runs of plain text without ruby, and base texts each with the
 * reading set over them. Other tags are dropped and character references decoded, as HtmlToPlain
 * does. The text renderer draws each base text and centres its reading above it.
 */
package ext.lib.html.ruby;

import ext.lib.html.util.HtmlToPlain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ルビ付き HTML の解析
 */
public class HtmlRubyParser {

	/**
	 * 文字列とそのルビ(無ければ null)
	 */
	public static class RubyElement implements Serializable {
		private static final long serialVersionUID = 1L;
		public String text;
		public String ruby;

		public RubyElement(String text, String ruby) {
			this.text = text;
			this.ruby = ruby;
		}

		@Override
		public String toString() {
			return ruby == null ? text : text + "(" + ruby + ")";
		}
	}

	public HtmlRubyParser() {
	}

	/**
	 * 1 行分の HTML を要素に分けます。
	 */
	public List<RubyElement> parse(CharSequence html) {
		List<RubyElement> list = new ArrayList<>();
		if (html == null) {
			return list;
		}
		String text = html.toString();
		StringBuilder base = new StringBuilder();
		StringBuilder ruby = null;
		boolean inRp = false;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i);
				if (end < 0) {
					base.append(HtmlToPlain.decode(text.substring(i)));
					break;
				}
				String tag = HtmlToPlain.tagName(text.substring(i + 1, end));
				i = end + 1;
				switch (tag) {
				case "ruby":
				case "/ruby":
					flush(list, base, null);
					break;
				case "rt":
					ruby = new StringBuilder();
					break;
				case "/rt":
					if (ruby != null) {
						flush(list, base, ruby.toString());
						ruby = null;
					}
					break;
				case "rp":
					inRp = true;
					break;
				case "/rp":
					inRp = false;
					break;
				default:
					break;
				}
				continue;
			}
			int next = text.indexOf('<', i);
			if (next < 0) {
				next = text.length();
			}
			String part = HtmlToPlain.decode(text.substring(i, next));
			if (inRp) {
				i = next;
				continue;
			}
			if (ruby != null) {
				ruby.append(part);
			} else {
				base.append(part);
			}
			i = next;
		}
		if (ruby != null) {
			flush(list, base, ruby.toString());
		}
		flush(list, base, null);
		return list;
	}

	static void flush(List<RubyElement> list, StringBuilder base, String ruby) {
		if (base.length() == 0 && ruby == null) {
			return;
		}
		list.add(new RubyElement(base.toString(), ruby));
		base.setLength(0);
	}
}
