/*
 * Metal theme "Font18": the default Metal colours with 18-point fonts, for large screens and
 * demonstrations. SwgLafManager installs it for the name "Metal(Font18)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Extends DefaultMetalTheme directly, so every colour is the Metal default; only the name and
 * fonts change.
 */
public class SwgDemoMetalTheme extends DefaultMetalTheme {

	/**
	 * The fonts are made once per theme object; controls, menus and window titles share the bold
	 * 18-point font.
	 */
	private final FontUIResource controlFont = new FontUIResource(Font.DIALOG, Font.BOLD, 18);
	private final FontUIResource systemFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 18);
	/**
	 * Text typed into fields uses the SANS_SERIF logical font, while the others use DIALOG.
	 */
	private final FontUIResource userFont = new FontUIResource(Font.SANS_SERIF, Font.PLAIN, 18);
	/**
	 * Sub text is smaller, at 14 points.
	 */
	private final FontUIResource smallFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 14);

	@Override
	public String getName() {
		return "Font18";
	}

	@Override
	public FontUIResource getControlTextFont() {
		return controlFont;
	}

	@Override
	public FontUIResource getSystemTextFont() {
		return systemFont;
	}

	@Override
	public FontUIResource getUserTextFont() {
		return userFont;
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return controlFont;
	}

	@Override
	public FontUIResource getWindowTitleFont() {
		return controlFont;
	}

	@Override
	public FontUIResource getSubTextFont() {
		return smallFont;
	}
}
