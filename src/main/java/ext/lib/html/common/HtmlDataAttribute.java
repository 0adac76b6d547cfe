/*
 * A custom data attribute of an element, written as data-name="value".
 */
package ext.lib.html.common;

import java.io.Serializable;

/**
 * data-* 属性
 */
public class HtmlDataAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	/** data- に続く名前 */
	public CharSequence name;

	/** 値 */
	public Object value;

	public HtmlDataAttribute() {
	}

	public HtmlDataAttribute(CharSequence name, Object value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * 属性値の文字列(null なら空文字)。
	 */
	public String toValueString() {
		return (value == null) ? "" : value.toString();
	}
}
