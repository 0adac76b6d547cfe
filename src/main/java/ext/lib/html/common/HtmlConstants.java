/*
 * Holds constants and enums used when writing HTML. The tag, button, alignment, frame target and
 * input type enums return from toString the literal token to put into markup. There is also a
 * character-to-entity table and a set of named color codes. HtmlUtil.encodeNotLineFeed walks
 * SpecialCharacter to escape text content.
 */
package ext.lib.html.common;

import ext.base.core.BcStringUtil;

/**HTML出力用定数クラス
 * 
 */
public class HtmlConstants {
	// スクロールバーが出るか否かを設定する
	public static final int SCROLLING_AUTO = 0;
	/**
	 * Integer codes for the scrolling setting, numbered from 0 in the order auto, yes, no.
	 */
	public static final int SCROLLING_YES = 1;
	public static final int SCROLLING_NO = 2;
	
	public static final String FORMAT_date = "yyyy-MM-dd";
	public static final String DEFALT_FORM_NAME = "form_1";

	/**
	 * HTMLタグ
	 */
	public static enum HtmlTag {
		a,
		b,
		box,
		br,
		button,
		center,
		datalist,
		dialog,
		div,
		dd,
		dl,
		dt,
		font,
		footer,
		form,
		h1,
		h2,
		h3,
		h4,
		h5,
		h6,
		header,
		hr,
		html,
		i,
		img,
		label,
		li,
		ol,
		option,
		p,
		script,
		span,
		table,
		tbody,
		td,
		textarea,
		tfoot,
		th,
		thead,
		tr,
		ul,
		;

		/**
		 * toString returns the constant's own name, so a tag can be appended directly; for
		 * example, HtmlTag.div prints as div.
		 */
		@Override
		public String toString() {
			return name();
		}

	}

	/**
	 * ボタンタイプ
	 */
	public static enum ButtonType {
		button,
		submit,
		reset,
		;
		@Override
		public String toString() {
			return name();
		}
	}

	public static enum DivAttribute {
		align,
		;
		@Override
		public String toString() {
			return name();
		}
	}

	public static enum Align {
		center,
		left,
		right,
		justify,
		;

		@Override
		public String toString() {
			return name();
		}
	}

	/**
	 * 遷移先フレームの種類
	 */
	public static enum FrameTarget {
		_self,
		_parent,
		_top,
		_blank,
		;
		@Override
		public String toString() {
			return name();
		}
	}

	/**
	 * 特殊文字
	 */
	public static enum SpecialCharacter {	
		/**
		 * Each entry maps one character to the entity that replaces it. The characters must stay
		 * distinct, because encodeNotLineFeed appends the entity of every matching entry. The
		 * space entry turns every space into a non-breaking space, which keeps runs of spaces
		 * visible in the rendered page.
		 */
		ampersand('&', "&amp;"),
		copyright('\u00A9', "&copy;"),
		doubleQuotation('\"', "&quot;"),
		greaterThan('>', "&gt;"),
		lessThan('<', "&lt;"),
		registerdSign('\u00AE', "&reg;"), 
		space(' ', "&nbsp;")
		;

		public final char aChar;
		public final String value;

		SpecialCharacter(char aChar, String value) {
			this.aChar = aChar;
			this.value = value;
		}
	}
	
	/**
	 * 色
	 */
	public static enum HtmlColor {
    /**
     * The hex codes are written in mixed letter case, and aqua and cyan share the same value, so a
     * lookup by code does not identify a single constant.
     */
    aliceBlue("#F0F8FF"),
    antiqueWhite("#FAEBD7"),
    aqua("#00FFFF"),
    aquamarine("#7FFFD4"),
    azure("#F0FFFF"),
    beige("#F5F5DC"),
    bisque("#FFE4C4"),
    black("#000000"),
    blanchedAlmond("#FFEBCD"),
    blue("#0000FF"),
    blueViolet("#8A2BE2"),
    brown("#A52A2A"),
    burlyWood("#DEB887"),
    cadetBlue("#5F9EA0"),
    chartreuse("#7FFF00"),
    chocolate("#D2691E"),
    coral("#FF7F50"),
    cornflowerBlue("#6495ED"),
    cornsilk("#FFF8DC"),
    crimson("#DC143C"),
    cyan("#00FFFF"),
    darkblue("#00008b"),
    darkgray("#A9A9A9"),
    gainsboro("#dcdcdc"),
    gray("#808080"),
    mediumpurple("#9370db"),
    orange("#FFA500"),
    pink("#ffc0cb"),
    purple("#800080"),
    red("#FF0000"),
    silver("#C0C0C0"),
    thistle("#d8bfd8"),
    tomato("#FF6347"),
    violet("#ee82ee"),
    white("#FFFFFF"),
    whitesmoke("#f5f5f5"),
    ;

		
		public final String code;
		
		HtmlColor(String code) {
			this.code = code;
		}
	}
	
	/**
	 * 入力タイプ
	 */
	public static enum InputType {
		text,
		hidden,
		password,
		button,
		checkbox,
		radio,
		file,
		submit,
		reset,
		search,
		tel,
		url,
		email,
		datetime,
		date,
		month,
		week,
		time,
		datetime_local,
		number,
		range,
		color,
		;
		// 名前のアンダースコアをハイフンに置き換えた値
		public final String value = name().replace(BcStringUtil.UNDER_SCORE_STR, BcStringUtil.HYPHEN_STR);
		
		@Override
		public String toString() {
			return value;
		}

		/**
		 * Matches against value rather than the enum name and ignores case. It returns null when
		 * nothing matches, including for a null argument, since equalsIgnoreCase(null) is false.
		 */
		public static InputType getByValue(String value) {
			for (InputType inputType : InputType.values()) {
				if (inputType.value.equalsIgnoreCase(value)) {
					return inputType;
				}
			}
			return null;
		}
	}

}
