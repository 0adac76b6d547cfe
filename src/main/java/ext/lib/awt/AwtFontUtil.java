/*
 * Measures text in a font without needing a visible component: the metrics come from the
 * Graphics of a 1x1 offscreen image, so the sizes are the same on a headless machine. The size of
 * a character count is that many widths of one half-width letter ("M") and one line height; the
 * size of a text is its string width and one line height. SwgUtil builds every field, button and
 * gap size on these numbers.
 */
package ext.lib.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public final class AwtFontUtil {

	/**
	 * 1文字の幅を測る文字（半角）
	 */
	public static final char BASE_CHAR = 'M';

	private AwtFontUtil() {
	}

	/**
	 * フォントのメトリクスを取得します。
	 */
	public static FontMetrics getFontMetrics(Font font) {
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			return g.getFontMetrics(font);
		} finally {
			g.dispose();
		}
	}

	/**
	 * 指定文字数（半角）を表示するためのサイズを取得します。
	 */
	public static Dimension getTextSize(Font font, int textLength) {
		FontMetrics fm = getFontMetrics(font);
		return new Dimension(fm.charWidth(BASE_CHAR) * textLength, fm.getHeight());
	}

	/**
	 * 指定テキストを表示するためのサイズを取得します。null は幅0とします。
	 */
	public static Dimension getTextSize(Font font, String text) {
		FontMetrics fm = getFontMetrics(font);
		int width = (text == null) ? 0 : fm.stringWidth(text);
		return new Dimension(width, fm.getHeight());
	}

	/**
	 * 半角1文字分のサイズを取得します。
	 */
	public static Dimension getTextSize(Font font) {
		return getTextSize(font, 1);
	}
}
