/*
 * One attribute of an HTML tag: a key and a value, written as key="value", or the key alone when
 * the value is null (disabled, readonly …). Made with a null key, the value is raw attribute text
 * such as a script (onclick="…"), and it is written as it is.
 */
package ext.lib.html.common;

import java.io.Serializable;

/**
 * タグの属性
 */
public class HtmlTagAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	protected CharSequence key;

	protected Object value;

	/**
	 * @param key 属性名(null なら value をそのまま属性の文字列とする)
	 * @param value 値(null なら属性名だけ)
	 */
	public HtmlTagAttribute(CharSequence key, Object value) {
		if (key == null) {
			this.key = (value == null) ? "" : value.toString();
			this.value = null;
		} else {
			this.key = key;
			this.value = value;
		}
	}

	public CharSequence getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
