/*
 * Metal theme "BigContrast": the black-on-white contrast theme with 20-point fonts, for low
 * vision. SwgLafManager installs it for the name "Metal(BigContrast)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * Extends the contrast theme, so the colours (black focus, control shadow, white highlighted text
 * and the six shades) are all inherited; only the name and the fonts change here.
 */
public class SwgBigContrastMetalTheme extends SwgContrastMetalTheme {

	/**
	 * The three fonts are made once per theme object and the same objects are returned on every
	 * call; controls, menus and window titles share the bold 20-point font.
	 */
	private final FontUIResource controlFont = new FontUIResource(Font.DIALOG, Font.BOLD, 20);
	private final FontUIResource systemFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 20);
	private final FontUIResource smallFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 16);

	/**
	 * Overrides the "Contrast" name the superclass constructor stores, so this theme reports
	 * "BigContrast".
	 */
	@Override
	public String getName() {
		return "BigContrast";
	}

	@Override
	public FontUIResource getControlTextFont() {
		return controlFont;
	}

	@Override
	public FontUIResource getSystemTextFont() {
		return systemFont;
	}

	/**
	 * Text typed into fields uses the same plain 20-point font as system text.
	 */
	@Override
	public FontUIResource getUserTextFont() {
		return systemFont;
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return controlFont;
	}

	@Override
	public FontUIResource getWindowTitleFont() {
		return controlFont;
	}

	/**
	 * Sub text stays smaller, at 16 points.
	 */
	@Override
	public FontUIResource getSubTextFont() {
		return smallFont;
	}
}
