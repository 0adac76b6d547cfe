/*
 * Metal theme "Charcoal": dark grey controls and panels with white captions, while text fields keep
 * black text on white. SwgLafManager installs it for the name "Metal(Charcoal)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;

public class SwgCharcoalTheme extends SwgAbstractColorTheme {

	public SwgCharcoalTheme() {
		super("Charcoal", //
				new ColorUIResource(66, 33, 66), //
				new ColorUIResource(90, 86, 99), //
				new ColorUIResource(99, 99, 99), //
				new ColorUIResource(0, 0, 0), //
				new ColorUIResource(51, 51, 51), //
				new ColorUIResource(102, 102, 102));
	}

	@Override
	public ColorUIResource getControlTextColor() {
		return getWhite();
	}

	@Override
	public ColorUIResource getMenuForeground() {
		return getWhite();
	}

	@Override
	public ColorUIResource getSystemTextColor() {
		return getWhite();
	}

	@Override
	public ColorUIResource getWindowTitleForeground() {
		return getWhite();
	}

	@Override
	public ColorUIResource getHighlightedTextColor() {
		return getWhite();
	}
}
