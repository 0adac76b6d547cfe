/*
 * Builds JavaFX Color values from existing colors, CSS-style color text and AWT colors. Every
 * method is static and keeps no state, and colorChange converts through AwtColorUtil on 0–255
 * integer channels.
 */
package ext.lib.fx.util;

import ext.lib.awt.AwtColorUtil;

import javafx.scene.paint.Color;

public class FxColorUtil {
	private FxColorUtil() {
	}

	/**
	 * 透明度を設定したColorを生成
	 * @param baseColor
	 * @param opacity
	 * @return
	 * @throws Exception
	 */
	public static Color setOpacity(Color baseColor, double opacity) throws Exception {
		// The JavaFX Color constructor rejects an opacity outside 0.0–1.0 with
		// IllegalArgumentException, and the base color's own opacity is discarded.
		Color color = new Color(
				baseColor.getRed(),
				baseColor.getGreen(),
				baseColor.getBlue(),
				opacity);
		return color;
	}

	/**
	 * ColorNameをColorに変換する
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public static Color parseColor(String text) throws Exception {
		Color color = Color.web(text);
		return color;
	}

	/**
	 * 色の変更
	 * @param baseColor
	 * @param gap
	 * @return
	 * @throws Exception
	 */
	public static Color colorChange(Color baseColor, int gap) throws Exception {
		// Channels are scaled from 0.0–1.0 up to 0–255 and truncated by the int cast, so 0.5
		// becomes 127. The Color.rgb result is always fully opaque, so the base color's opacity is
		// lost.
		double r = baseColor.getRed() * 255;
		double g = baseColor.getGreen() * 255;
		double b = baseColor.getBlue() * 255;

		int[] rgb = AwtColorUtil.colorChange((int) (r), (int) (g), (int) (b), gap);

		Color color = Color.rgb(rgb[0], rgb[1], rgb[2]);
		return color;
	}

	public static Color convColorFromAwt(java.awt.Color awtColor, double opacity) throws Exception {
		Color color = Color.rgb(awtColor.getRed(), awtColor.getGreen(), awtColor.getBlue(), opacity);
		return color;
	}

	public static Color convColorFromAwt(java.awt.Color awtColor) throws Exception {
		return convColorFromAwt(awtColor, 1.0d);
	}
}
