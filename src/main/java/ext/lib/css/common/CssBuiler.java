/*
 * Collects CSS declarations for one rule as "name:value" text in a list, then joins them into a
 * single string. Each property method passes a CSS constant and its values to addElem, which joins
 * the values with BcStringUtil.toSsv, forms the declaration with toElem and appends it. Every
 * adder returns this, so calls chain, and declarations come out in call order. build() merges the
 * list with the delimiter, ends the result with ';' and empties the list. The same instance can
 * therefore start the next rule, and clear() discards pending declarations without output.
 */
package ext.lib.css.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.html.common.HtmlConstants;

import java.util.ArrayList;
import java.util.List;

public class CssBuiler extends BcLoggableObject {

	/**
	 * Separator placed between declarations by build(): a semicolon and then a space.
	 */
	public static final String delimiter = BcStringUtil.SEMICOLON_STR + BcStringUtil.SPACE_STR;

	/**
	 * Pending declarations in insertion order, shared by addElem, build and clear. Duplicates are
	 * kept, so setting a property twice emits it twice.
	 */
	private List<CharSequence> list = new ArrayList<CharSequence>();

	public void clear() {
		list.clear();
	}

	/**
	 * Plain concatenation with no trimming or escaping, so toElem("width", "10px") gives
	 * "width:10px". A null argument appends "null", as StringBuilder does.
	 */
	public StringBuilder toElem(CharSequence propertyName, CharSequence values) {
		StringBuilder sb = new StringBuilder();
		sb.append(propertyName);
		sb.append(':');
		sb.append(values);
		return sb;
	}

	/**
	 * Uses the constant's value field as the property name.
	 */
	public StringBuilder toElem(CSS propertyName, CharSequence values) {
		return toElem(propertyName.value, values);
	}

	/**
	 * The declaration is stored as a StringBuilder, so it is only turned into text when build()
	 * merges the list.
	 */
	public CssBuiler addElem(CSS propertyName, CharSequence... params) throws Exception {
		StringBuilder sb = toElem(propertyName, BcStringUtil.toSsv(params));
		list.add(sb);
		return this;
	}

	/**
	 * The ';' is appended even when no declaration was added. Clearing afterwards means a second
	 * build() without new adds does not repeat the old declarations.
	 */
	public StringBuilder build() {
		StringBuilder sb = BcStringUtil.marge(list, delimiter);
		sb.append(';');
		list.clear();
		return sb;
	}

	public CssBuiler background_color(CharSequence param) throws Exception {
		return (addElem(CSS.background_color, param));
	}

	/**
	 * The enum constant's name() is written out unchanged as the colour value.
	 */
	public CssBuiler background_color(HtmlConstants.HtmlColor htmlColor) throws Exception {
		return background_color(htmlColor.name());
	}

	public CssBuiler border(CharSequence... params) throws Exception {
		return (addElem(CSS.border, params));
	}

	public CssBuiler border_radius(CharSequence... params) throws Exception {
		return (addElem(CSS.border_radius, params));
	}

	// inset 0 0 30000px 30000px rgba(0, 0, 0, 0.1)
	public CssBuiler box_shadow(CharSequence... params) throws Exception {
		return (addElem(CSS.box_shadow, params));
	}

	public CssBuiler color(CharSequence param) throws Exception {
		return (addElem(CSS.color, param));
	}

	public CssBuiler color(HtmlConstants.HtmlColor htmlColor) throws Exception {
		return color(htmlColor.name());
	}

	public CssBuiler display(CharSequence... params) throws Exception {
		return (addElem(CSS.display, params));
	}

	// font-size: 400%;
	// font-size: 1.7em;
	public CssBuiler font_size(CharSequence... params) throws Exception {
		return (addElem(CSS.font_size, params));
	}

	public CssBuiler height(CharSequence... params) throws Exception {
		return (addElem(CSS.height, params));
	}

	public CssBuiler margin_left(CharSequence... params) throws Exception {
		return (addElem(CSS.margin_left, params));
	}

	public CssBuiler margin_right(CharSequence... params) throws Exception {
		return (addElem(CSS.margin_right, params));
	}

	// padding-top: 10px;
	// padding-right: 50px;
	// padding-bottom: 10px;
	// padding-left: 50px;
	// padding: 10px 50px 10px 50px;
	// padding: 10px 50px;
	public CssBuiler padding(CharSequence... params) throws Exception {
		return (addElem(CSS.padding, params));
	}

	public CssBuiler text_align(CharSequence... params) throws Exception {
		return (addElem(CSS.text_align, params));
	}

	/**
	 * The CssAlign constant's name() is used as the keyword, exactly as declared.
	 */
	public CssBuiler text_align(CssConstants.CssAlign align) throws Exception {
		return text_align(align.name());
	}

	public CssBuiler vertical_align(CharSequence... params) throws Exception {
		return (addElem(CSS.vertical_align, params));
	}

	public CssBuiler vertical_align(CssConstants.CssAlign align) throws Exception {
		return vertical_align(align.name());
	}

	public CssBuiler width(CharSequence... params) throws Exception {
		return (addElem(CSS.width, params));
	}

}
