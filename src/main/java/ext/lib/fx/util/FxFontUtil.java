/*
 * Estimates text sizes for JavaFX fonts and provides a set of ready-made fonts. Class
 * initialization measures one half-width and one full-width sample glyph in the default font,
 * whose size comes from SwgLafManager, and stores per-point width ratios. getTextSize then
 * estimates a string's width from those ratios by arithmetic instead of laying the text out. The
 * default font is created once and cached, so changing defaultFontName or defaultFontWeight
 * afterwards affects neither that font, the ratios nor the preset fonts.
 */
package ext.lib.fx.util;

import ext.base.core.BcStringUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.util.List;

import javafx.geometry.Dimension2D;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public class FxFontUtil {

	public static final String Monospaced = "Monospaced";
	public static final String monospaceFontName = "Monospaced";

	public static final String Meiryo = "Meiryo";
	public static final String Times_New_Roman = "Times New Roman";
	public static final String MS_Gothic = "MS Gothic";
	public static final String MS_UI_Gothic = "MS UI Gothic";
	public static final String MS_PGothic = "MS PGothic";
	public static final String MS_Mincho = "MS Mincho";
	public static final String MS_PMincho = "MS PMincho";
	public static final String Meiryo_UI = "Meiryo UI";

	public static String defaultFontName = Monospaced;
	public static FontWeight defaultFontWeight = FontWeight.NORMAL;

	private static Font defaultFont;

	/**
	 * These sample glyphs are used both to measure the ratios below and as filler text in
	 * getTextSize. Changing them after class initialization alters the filler but not the ratios.
	 */
	public static char sampleHankaku = 'W';
	public static String sampleHalfWidthStr = Character.toString(sampleHankaku);
	public static char sampleFullWidth = '\uff37';
	public static String sampleFullWidthStr = Character.toString(sampleFullWidth);

	/**
	 * widthRatio is the half-width sample's width per point of font size. fullWidthRatio is how
	 * many half-width units one full-width character takes. Both are fixed once the static block
	 * below finishes.
	 */
	public static double widthRatio;
	public static double fullWidthRatio;
	static {
		int textLength = 1;
		// With textLength 1 the sample is a single character, so halfWidth is one glyph's width;
		// for example, a 'W' 7.2 wide gives widthRatio 0.6.
		Text halfWidthText = new Text(BcStringUtil.fill(sampleHalfWidthStr, textLength));
		// This is the first call to getDefaultFont, so it creates and caches the default font
		// here, using the font size SwgLafManager reports at class load.
		halfWidthText.setFont(getDefaultFont());
		double halfWidth = halfWidthText.getBoundsInLocal().getWidth();
		widthRatio = halfWidth / (getDefaultFont().getSize() * textLength); // デフォルトフォントサイズで割る

		Text fullWidthText = new Text(BcStringUtil.fill(sampleFullWidthStr, textLength));
		fullWidthText.setFont(getDefaultFont());
		// The full-width measurement is enlarged by 2 percent before becoming a ratio, so
		// full-width estimates come out slightly wider than measured.
		double fullWidth = fullWidthText.getBoundsInLocal().getWidth() * 1.02d;
		fullWidthRatio = fullWidth /halfWidth;

	}

	/**
	 * These presets are built after the static block, from whatever defaultFontName holds during
	 * class initialization. Reassigning defaultFontName later does not rebuild them.
	 */
	public static Font font_9r = Font.font(defaultFontName, FontWeight.NORMAL, FontPosture.REGULAR, 9.0D);
	public static Font font_9b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 9.0D);
	public static Font font_9_black = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 9.0D);
	public static Font font_10r = Font.font(defaultFontName, FontWeight.NORMAL, FontPosture.REGULAR, 10.0D);
	public static Font font_10b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 10.0D);
	public static Font font_10_black = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 10.0D);
	public static Font font_11r = Font.font(defaultFontName, FontWeight.NORMAL, FontPosture.REGULAR, 11.0D);
	public static Font font_11b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 11.0D);
	public static Font font_11_black = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 11.0D);
	public static Font font_12r = Font.font(defaultFontName, FontWeight.NORMAL, FontPosture.REGULAR, 12.0D);
	public static Font font_12b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 12.0D);
	public static Font font_12_black = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 12.0D);
	public static Font font_13b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 13.0D);
	public static Font font_13_black = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 13.0D);
	public static Font font_14b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 14.0D);
	public static Font font_14_black = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 14.0D);
	public static Font font_15b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 15.0D);
	public static Font font_16b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 16.0D);
	public static Font font_16_black = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 16.0D);
	public static Font font_18b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 18.0D);
	public static Font font_18_black = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 18.0D);
	public static Font font_20b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 20.0D);
	public static Font font_20_black = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 20.0D);
	public static Font font_24b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 24.0D);
	public static Font font_32b = Font.font(defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, 32.0D);
	public static Font font_50_BL = Font.font(defaultFontName, FontWeight.BLACK, FontPosture.REGULAR, 50.0D);


	private FxFontUtil() { }

	/***
	 * getTextSize
	 * @param font
	 * @param text
	 * @return
	 */
	public static Dimension2D getTextSize(Font font, String text) {
		// An empty text is measured as one half-width sample character, so the result never has
		// zero width.
		if (BcStringUtil.isEmpty(text)) {
			text = sampleHalfWidthStr;
		}

		// The width is an estimate: a character counts as one charWidth if
		// BcStringUtil.isHanLatinCharacter accepts it, and as charWidth times fullWidthRatio
		// otherwise. The height is simply the font size. For example, with widthRatio 0.6,
		// fullWidthRatio 1.7 and a 10-point font, one accepted character plus one other gives 6 +
		// 10.2 = 16.2 wide and 10 high.
		double charWidth = font.getSize() * widthRatio;
		double charHeght = font.getSize() * 1;
		double width = 0.0D;
		for (int i = 0; i < text.length(); ++i) {
			if (BcStringUtil.isHanLatinCharacter(text.charAt(i))) {
				width += charWidth;
			} else {
				width += charWidth * fullWidthRatio;
			}
		}

		Dimension2D dmension2D = new Dimension2D(
			width,
			charHeght
		 );
		return dmension2D;
	}

	/***
	 * getTextSize
	 * @param font
	 * @param textLength
	 * @param isFullWidth
	 * @return
	 */
	public static Dimension2D getTextSize(Font font, int textLength, boolean isFullWidth) {
		// Builds a filler string of textLength sample characters, so the estimate depends only on
		// the length and the width class, not on real content.
		String text = null;
		if (isFullWidth) {
			// 全角文字列
			text = BcStringUtil.fill(sampleFullWidthStr, textLength);
		} else {
			// 半角文字列
			text = BcStringUtil.fill(sampleHalfWidthStr, textLength);
		}

		return getTextSize(font, text);
	}

	/***
	 * getTextSize
	 * @param font
	 * @param textLength
	 * @return
	 */
	public static Dimension2D getTextSize(Font font, int textLength) {
		return getTextSize(font, textLength, false);
	}

	/**
	 * getter for defaultFont.
	 * @return defaultFont
	 */
	public static Font getDefaultFont() {
		// The font is created on the first call, which happens in the static block, and is then
		// returned unchanged for the rest of the run.
		if (defaultFont == null) {
			int swgLafFontSize = SwgLafManager.getInstance().getFontSize();
			double fontSize = swgLafFontSize;
			defaultFont = Font.font(defaultFontName, defaultFontWeight, FontPosture.REGULAR, fontSize);
		}
		return defaultFont;
	}

	// fontList
	public static void dispFontList() throws Exception {
		// Prints every font name and then every family name known to JavaFX to standard output,
		// one per line.
		List<String> fontNames = Font.getFontNames();
		for (int i = 0; i < fontNames.size(); i ++) {
			String fontname = fontNames.get(i);
			System.out.println(fontname);
		}

		List<String> fontFamilies = Font.getFamilies();
		for (int i = 0; i < fontFamilies.size(); i ++ ) {
			String fontFamily = fontFamilies.get(i);
			System.out.println(fontFamily);
		}
	}
}
