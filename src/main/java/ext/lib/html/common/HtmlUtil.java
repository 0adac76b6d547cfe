/*
 * Produces HTML fragments as strings. Text is escaped by encodeNotLineFeed using the
 * HtmlConstants.SpecialCharacter table, and encode joins several lines with the line break from
 * HtmlBuilder. Attribute values go through escapeAttribute, and the link builders combine both
 * with quoting from addQua. Every method is static and returns a new StringBuilder or String,
 * except appendAddQua, which appends to the builder it is given.
 */
package ext.lib.html.common;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;

import java.util.Collection;
import java.util.List;

/**
 * HTML文字列生成用ユーティリティクラス
 *
 */
public class HtmlUtil {
	public static final String ISTYLE_HIRAGANA = "1";
	public static final String ISTYLE_KATAKANA = "2";
	public static final String ISTYLE_ALPHABET = "3";
	public static final String ISTYLE_NUMERIC = "4";

	public static final String MODE_HIRAGANA = "hiragana";
	public static final String MODE_KATAKANA = "katakana";
	public static final String MODE_ALPHABET = "alphabet";
	public static final String MODE_NUMERIC = "numeric";

	public static final String FORMAT_ZENKAKU = "M";
	public static final String FORMAT_NUMERIC = "N";
	public static final String FORMAT_ALPHABET = "m";

	private HtmlUtil(){}

	/**
	 * HTMLタグリテラル対応用
	 *
	 * @param src
	 * @return
	 */
	public static String encode(CharSequence src) throws Exception {
		// Splits the text into lines with BcStringUtil.lineSeparete2 and hands them to the
		// collection overload, so line breaks in the source become br elements.
		List<String> lineList = BcStringUtil.lineSeparete2(src);
		return encode(lineList);
	}

	/**
	 * HTMLタグリテラル対応用
	 *
	 * @param msgCollection
	 * @return
	 */
	public static String encode(Collection msgCollection) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (BcCollectionUtil.isEmpty(msgCollection)) {
			return sb.toString();
		}
		// A br is inserted only after something has been written, so leading empty items vanish
		// while inner ones survive. Items "a", "", "b" give a, br, br, b, while "", "a" gives just
		// a. Items are rendered through toString.
		for (Object errMsg : msgCollection) {
			if (!BcStringUtil.isEmpty(sb)) {
				sb.append(HtmlBuilder.getInstance().br());
			}
			if (!BcStringUtil.isEmpty(errMsg)) {
				sb.append(encodeNotLineFeed((errMsg.toString())));
			}
		}
		return sb.toString();
	}

	/**
	 * 指定した文字列に含まれる「特殊文字」をエンコードして返す<br>
	 * HTMLタグリテラル対応用<br>
	 *
	 * @param src
	 * @return
	 */
	public static String encodeNotLineFeed(CharSequence src) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (BcStringUtil.isEmpty(src)) {
			return sb.toString();
		}
		char aChar = '\0';
		// Each character is compared with every SpecialCharacter entry; for example, "a<b" becomes
		// a&lt;b. Characters not in the table, including line feeds, are copied unchanged.
		for (int i = 0; i < src.length(); ++i) {
			aChar = src.charAt(i);
			boolean isHit = false;
			for (HtmlConstants.SpecialCharacter specialCharacter : HtmlConstants.SpecialCharacter.values()) {
				if (aChar == specialCharacter.aChar) {
					sb.append(specialCharacter.value);
					isHit = true;
				}
			}
			if (!isHit) {
				sb.append(aChar);
			}
		}
		return sb.toString();
	}

	/**
	 * 引数の最後に指定された文字列が存在する場合のみダブルクォーテーションで囲んで付加する<br>
	 * <br>
	 * 例１．data1=123, data2=456 の場合 <br>
	 * 返り値＝「123&quot;456&quot;」<br>
	 * <br>
	 * 例２．data1=123, data2=NULL の場合 <br>
	 * 返り値＝要素なし<br>
	 *
	 * @param sb
	 * @param data1
	 * @param data2
	 */
	public static void appendAddQua(StringBuilder sb, CharSequence data1, CharSequence data2) throws Exception {
		// Nothing is appended unless data2 is non-empty. data1 acts as a prefix such as an
		// attribute name: " id=" and "x" append id= followed by x in double quotes.
		if(!BcStringUtil.isEmpty(data2)) {
			if(!BcStringUtil.isEmpty(data1)){
				sb.append(data1);
			}
			sb.append(addQua(data2));
		}
	}

	/**
	 * 指定された文字列をダブルクォーテーションで囲みひとまとまりとして返す<br>
	 * 例１．value=123 の場合 <br>
	 * 返り値＝「&quot;123&quot;」<br>
	 * <br>
	 * 例２．value=0 の場合 <br>
	 * 返り値＝「&quot;0&quot;」<br>
	 * <br>
	 *
	 * @param value
	 * @return StringBuilder
	 */
	public static StringBuilder addQua(CharSequence value) throws Exception {
		return BcStringUtil.doubleQuotation(value);
	}

	/**
	 * 引数で指定した数値を<br>
	 * ダブルクォーテーションで囲みひとまとまりとして返す
	 */
	public static StringBuilder addQua(Number number) throws Exception {
		return addQua(number.toString());
	}

	/**
	 * htmlのリンクタグを生成する
	 * <br>生成例： &lt;a href="urlStr?para" target="_blank" class="&lt;cssClass&gt;"&gt;test&lt;/a&gt;
	 *
	 * @param urlStr
	 * @param para
	 * @param target
	 * @param cssClass
	 * @param label
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder link2(String urlStr, String para, String target, String cssClass, String label) throws Exception {

		// The query string is attached only when para is non-empty, and the URL and query are
		// escaped separately, so para a=1&b=2 is written as a=1&amp;b=2 inside href. target and
		// class appear only when non-empty.
		StringBuilder sb = new StringBuilder(256);

		sb.append("<a");
		sb.append(" href=");
		sb.append("\"" +escapeAttribute(urlStr));
		if (!BcStringUtil.isEmpty(para)) {
			sb.append("?" +escapeAttribute(para));
		}
		sb.append("\"");

		if (!BcStringUtil.isEmpty(target)) {
			sb.append(" target=" +addQua(escapeAttribute(target)));
		}

		if (!BcStringUtil.isEmpty(cssClass)) {
			sb.append(" class=" + addQua(escapeAttribute(cssClass)));
		}

		sb.append(">");
		// The label goes through encode, so its special characters become entities and each line
		// break in it becomes a br.
		sb.append(HtmlUtil.encode(label));
		sb.append("</a>");

		return sb;
	}

	/**
	 * htmlのリンクタグを生成する
	 * <br>生成例： &lt;a href="urlStr?para" target="_blank"&gt;test&lt;/a&gt;
	 *
	 * @param urlStr
	 * @param para
	 * @param target
	 * @param label
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder link(String urlStr, String para, String target, String label) throws Exception {
		return link2(urlStr, para, target, null, label);
	}

	/**
	 * htmlのリンクタグを生成する
	 * <br>生成例： &lt;a href="urlStr?para" target="_blank"&gt;labelオブジェクトのtoStringメソッド&lt;/a&gt;
	 *
	 * @param urlStr
	 * @param para
	 * @param target
	 * @param label
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder link(String urlStr, String para, String target, Object label) throws Exception {
		// A null label is passed on as null rather than being converted to text.
		if (label != null) {
			return link2(urlStr, para, target, null, label.toString());
		}
		else {
			return link2(urlStr, para, target, null, null);
		}
	}

	/**
	 * 画像付きメニューリンク
	 * 生成例： &lt;a href="urlStr?para" target="_blank" class="&lt;cssClass&gt;"&gt;test&lt;/a&gt;
	 *
	 * @param urlStr
	 * @param para
	 * @param target
	 * @param cssClass
	 * @param image
	 * @param label
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder linkMenuWithImage(String urlStr, String para, String target, String cssClass, String image, String label) throws Exception {

		StringBuilder sb = new StringBuilder(256);

		sb.append("<a");
		sb.append(" href=");
		sb.append("\"" +escapeAttribute(urlStr));
		if (!BcStringUtil.isEmpty(para)) {
			sb.append("?" +escapeAttribute(para));
		}
		sb.append("\"");

		if (!BcStringUtil.isEmpty(target)) {
			sb.append(" target=" +addQua(escapeAttribute(target)));
		}

		if (!BcStringUtil.isEmpty(cssClass)) {
			sb.append(" class=" + addQua(escapeAttribute(cssClass)));
		}

		sb.append(">");
		// The image string is appended exactly as given, before the encoded label, so it is
		// expected to be ready-made markup.
		sb.append(image + HtmlUtil.encode(label));
		sb.append("</a>");

		return sb;
	}

	/**
	 * htmlのリンクタグの開始部分を生成
	 * <br>生成例： &lt;a href="url" target="_target" script&gt;
	 *
	 * @param url
	 * @param target
	 * @param script そのまま属性として付加される
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder linkStartTag(String url, String target, String script) throws Exception {
		StringBuilder sb = new StringBuilder(256);

		// Uses an uppercase A, matching the closing tag from linkEndTag. href and target are added
		// only when non-empty.
		sb.append("<A");

		if (!BcStringUtil.isEmpty(url)) {
			sb.append(" href=" + BcStringUtil.doubleQuotation(escapeAttribute(url)));
		}

		if (!BcStringUtil.isEmpty(target)) {
			sb.append(" target=" + addQua(escapeAttribute(target)));
		}
		if (!BcStringUtil.isEmpty(script)) {

			// The script text is appended verbatim after a single space, with no escaping, so it
			// must already be well-formed attribute markup.
			sb.append(" " + script);
		}
		sb.append(">");

		return sb;
	}

	/**
	 * htmlのリンクタグの開始部分を生成<br>
	 * <br>生成例： &lt;a href="url" target="_target" &gt;
	 *
	 * @param url
	 * @param target
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder linkStartTag(String url, String target) throws Exception {
		return linkStartTag(url, target, null);
	}

	/**
	 * htmlのリンクタグの終了部分を生成
	 * @return
	 */
	public static StringBuilder linkEndTag() {

		StringBuilder sb = new StringBuilder(8);

		// Ends with a line feed, so consecutive links built from these tags land on separate
		// source lines.
		sb.append("</A>\n");

		return sb;
	}

	/**
	 * 属性値として出力する文字列の特殊文字をエンコードする
	 */
	public static String escapeAttribute(CharSequence value) {
		// A null value is returned as null instead of as an empty string.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); ++i) {
			char c = value.charAt(i);
			// Escapes both quote characters as well as &, < and >, so the result can sit inside
			// either double- or single-quoted attributes; for example, say "hi" becomes say
			// &quot;hi&quot;.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

}
