/*
 * Static helpers that produce CSS and HTML style text as strings. They cover single property
 * declarations, rgb() and rgba() from java.awt.Color, a stylesheet link tag, inline style
 * attributes from Swing alignment constants, a style block for anchor colours, and fixed class
 * names for text fields and table rows. The shared HtmlBuilder instance supplies only the line
 * separator that ends tags and rules. Every method is stateless apart from that shared instance.
 */
package ext.lib.css.common;

import ext.base.core.BcStringUtil;
import ext.lib.html.common.HtmlBuilder;
import ext.lib.html.common.HtmlConstants;
import ext.lib.html.common.HtmlUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

public final class CssUtil {

	/**
	 * Private constructor: the class holds only static members.
	 */
	private CssUtil() {

	}

	/**
	 * Shared instance, read only for its lineSep.
	 */
	static HtmlBuilder htmlBuilder = HtmlBuilder.getInstance();

	/**
	 * Output has the form "name: value;", with a space after the colon and a closing semicolon.
	 * The value is converted through BcStringUtil.toString.
	 */
	public static String createProperty(CharSequence name, Object value) {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(": ");
		sb.append(BcStringUtil.toString(value));
		sb.append(";");

		return (sb.toString());
	}

	/**
	 * Uses the style constant's key field as the property name.
	 */
	public static String createProperty(CssConstants.CssStyle style, Object value) {
		return (createProperty(style.key, value));
	}

	/**
	 * The opacity is appended as the given int. For example, Color(255, 0, 0) with opacity 1 gives
	 * "rgba(255,0,0,1)".
	 */
	public static String toRgba(Color color, int opacity) {
		return (new StringBuilder("rgba(").append(temp(color)).append(",").append(opacity).append(")").toString());
	}

	public static String toRgb(Color color) {
		return (new StringBuilder("rgb(").append(temp(color)).append(")").toString());
	}

	/**
	 * Red, green and blue components (0–255) separated by commas with no spaces. This text is
	 * shared by toRgb and toRgba.
	 */
	public static String temp(Color color) {
		return (new StringBuilder().append(color.getRed()).append(",").append(color.getGreen()).append(",").append(color.getBlue()).toString());
	}

	/**
	 * The URL is wrapped by BcStringUtil.doubleQuotation. The tag ends with the line separator so
	 * consecutive links sit on separate lines.
	 */
	public static StringBuilder cssLink(String url) {
		StringBuilder sb = new StringBuilder();
		sb.append("<link rel=\"stylesheet\"");
		sb.append(new StringBuilder(" href=").append(BcStringUtil.doubleQuotation(url)).toString());
		sb.append(">");
		sb.append(htmlBuilder.lineSep);
		return (sb);
	}

	/**
	 * スタイル生成
	 * 
	 * @param fontSize
	 * @param textAalign
	 * @param bgColor
	 * @param fgColor
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder createStyle(int fontSize, int textAalign, String bgColor, String fgColor) throws Exception {
		// style=\"text-align:right\"
		List<String> list = new ArrayList<String>();
		// This entry is always present, so every result from this method includes it.
		list.add("text-decoration:none");
		// Zero or negative sizes add nothing; the overloads pass -1 for this reason.
		if (fontSize > 0) {
			list.add(new StringBuilder("font-size:").append(fontSize).append("px").toString());
		}
		// Only Swing CENTER, LEFT and RIGHT produce an alignment. Any other value, including the
		// -1 used by cssLink, adds nothing.
		switch (textAalign) {
		case SwingConstants.CENTER:
			list.add("text-align:center");
			break;
		case SwingConstants.LEFT:
			list.add("text-align:left");
			break;
		case SwingConstants.RIGHT:
			list.add("text-align:right");
			break;
		default:
			break;
		}
		// Null or empty colours are skipped.
		if (!BcStringUtil.isEmpty(bgColor)) {
			list.add(new StringBuilder("background-color:").append(bgColor).toString());
		}
		if (!BcStringUtil.isEmpty(fgColor)) {
			list.add(new StringBuilder("color:").append(fgColor).toString());
		}
		// Entries are merged with ";" and no trailing separator, then quoted by HtmlUtil.addQua
		// into a style= attribute. For example, createStyle(-1, SwingConstants.RIGHT, null, null)
		// merges "text-decoration:none" and "text-align:right".
		StringBuilder sb1 = BcStringUtil.marge(list, ";");
		StringBuilder sb2 = new StringBuilder();
		if (sb1.length() > 0) {
			sb2.append("style=");
			sb2.append(HtmlUtil.addQua(sb1.toString()));
		}
		return (sb2);
	}

	public static StringBuilder createStyle(int textAalign, String bgColor, String fgColor) throws Exception {
		return (CssUtil.createStyle(-1, textAalign, bgColor, fgColor));
	}

	public static StringBuilder createStyle(int textAalign) throws Exception {
		return (CssUtil.createStyle(-1, textAalign, null, null));
	}

	/**
	 * Prebuilt attribute text, for use where the alignment is fixed.
	 */
	public static final String SS_textFieldRight = "style=\"text-align:right\"";

	public static final String SS_textFieldBgGray = "style=\"background-color:#EAEAEA\"";

	private static String ruleBody(String bgColor, String fgColor) {
		StringBuilder sb = new StringBuilder(" text-decoration:none;");
		if (!BcStringUtil.isEmpty(bgColor)) {
			sb.append(" background-color:").append(bgColor).append(";");
		}
		if (!BcStringUtil.isEmpty(fgColor)) {
			sb.append(" color:").append(fgColor).append(";");
		}
		return (sb.toString());
	}

	/**
	 * Every CssAlign constant is checked and a later match overwrites an earlier one. Null is
	 * returned when no constant has this swingAlign.
	 */
	public static String toAlign(int swingAlign) throws Exception {
		String alignName = null;
		for (CssConstants.CssAlign align : CssConstants.CssAlign.values()) {
			if (swingAlign == align.swingAlign) {
				alignName = align.name();
			}
		}
		return (alignName);
	}

	/**
	 * Builds a <STYLE> block whose body sits inside HTML comment markers. Visited and active rules
	 * fall back to linkColor when their own colour is empty. The hover rule also sets a darkblue
	 * background. The H2 rule is always written, while the BODY rule appears only when bgImage is
	 * given, with the path passed through HtmlUtil.encode.
	 */
	public static StringBuilder cssLink(String linkColor, String visitedColor, String activeColor, String hoverColor, String bgImage) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("<STYLE TYPE=\"text/css\">");
		sb.append(htmlBuilder.lineSep);
		sb.append("<!--");
		sb.append(htmlBuilder.lineSep);

		if (!BcStringUtil.isEmpty(linkColor)) {
			sb.append(new StringBuilder("A:link {").append(ruleBody(null, linkColor)).append(" }").toString());
			sb.append(htmlBuilder.lineSep);
		}
		if (!BcStringUtil.isEmpty(visitedColor)) {
			sb.append(new StringBuilder("A:visited {").append(ruleBody(null, visitedColor)).append(" }").toString());
			sb.append(htmlBuilder.lineSep);
		} else if (!BcStringUtil.isEmpty(linkColor)) {
			sb.append(new StringBuilder("A:visited {").append(ruleBody(null, linkColor)).append(" }").toString());
			sb.append(htmlBuilder.lineSep);
		}

		if (!BcStringUtil.isEmpty(activeColor)) {
			sb.append(new StringBuilder("A:active {").append(ruleBody(null, activeColor)).append(" }").toString());
			sb.append(htmlBuilder.lineSep);
		} else if (!BcStringUtil.isEmpty(linkColor)) {
			sb.append(new StringBuilder("A:active {").append(ruleBody(null, linkColor)).append(" }").toString());
			sb.append(htmlBuilder.lineSep);
		}

		if (!BcStringUtil.isEmpty(hoverColor)) {
			sb.append(new StringBuilder("A:hover {").append(ruleBody(HtmlConstants.HtmlColor.darkblue.name(), hoverColor)).append(" }").toString());
			sb.append(htmlBuilder.lineSep);
		}
		sb.append("H2 { font-size:24px; line-height:1.2em; font-family:'serif','ＭＳ Ｐ明朝','ＭＳ 明朝'; }");
		sb.append(htmlBuilder.lineSep);
		if (!BcStringUtil.isEmpty(bgImage)) {
			sb.append(new StringBuilder("BODY { background-color: white; background-image: url(\"").append(HtmlUtil.encode(bgImage)).append("\");").append(" background-repeat: no-repeat").append(" }").toString());
		}
		sb.append(htmlBuilder.lineSep);

		sb.append("-->");
		sb.append(htmlBuilder.lineSep);
		sb.append("</STYLE>");
		sb.append(htmlBuilder.lineSep);
		return (sb);
	}

	public static String getTextFieldClass(boolean editable) {
		if (editable) {
			return ("textFieldEnable");
		}
		return ("textFieldDisable");
	}

	/**
	 * Row 0 and other even rows get the even class. A negative odd row has remainder -1, so it
	 * gets the odd class.
	 */
	public static String getTableRowClass(int row) {
		String cssClass = null;
		if (row % 2 == 0) {
			cssClass = "table01TrEven";
		} else {
			cssClass = "table01TrOdd";
		}
		return (cssClass);
	}

	/**
	 * Replaces every occurrence of BcStringUtil.UNDER_SCORE_STR with HYPHEN_STR. A null argument
	 * throws NullPointerException.
	 */
	public static String underScoreToHyphen(String str) {
		return (str.replace(BcStringUtil.UNDER_SCORE_STR, BcStringUtil.HYPHEN_STR));
	}

}
