/*
 * The attributes of an <img> tag. align uses the SwingConstants codes (CENTER 0, TOP 1, LEFT 2,
 * BOTTOM 3, RIGHT 4); -1 writes no align.
 */
package ext.lib.html.common;

import java.io.Serializable;

/**
 * img タグの属性
 */
public class HtmlImageAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	public CharSequence src;
	public CharSequence alt;
	public CharSequence width;
	public CharSequence height;
	public CharSequence name;
	/** usemap の名前(# は付けない) */
	public CharSequence mapName;
	public int hspace;
	public int vspace;
	public CharSequence border;
	public int align = -1;
}
