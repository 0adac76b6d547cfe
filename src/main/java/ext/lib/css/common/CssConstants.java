/*
 * CSS constants the builders use: the alignment keywords with the SwingConstants code each
 * stands for (name() is the keyword written), and style properties keyed by their CSS name.
 */
package ext.lib.css.common;

import javax.swing.SwingConstants;

/**
 * CSS 定数
 */
public class CssConstants {

	/**
	 * 配置のキーワード。CssUtil.toAlign は後の定数を優先するので、中央は水平の center になる。
	 */
	public enum CssAlign {
		top(SwingConstants.TOP),
		bottom(SwingConstants.BOTTOM),
		left(SwingConstants.LEFT),
		right(SwingConstants.RIGHT),
		/** 縦の中央(vertical-align) */
		middle(SwingConstants.CENTER),
		center(SwingConstants.CENTER);

		public final int swingAlign;

		CssAlign(int swingAlign) {
			this.swingAlign = swingAlign;
		}
	}

	/**
	 * スタイルのプロパティ。key が CSS のプロパティ名。
	 */
	public enum CssStyle {
		background_color("background-color"),
		color("color"),
		font_size("font-size"),
		margin("margin"),
		text_align("text-align"),
		vertical_align("vertical-align");

		public final String key;

		CssStyle(String key) {
			this.key = key;
		}
	}
}
