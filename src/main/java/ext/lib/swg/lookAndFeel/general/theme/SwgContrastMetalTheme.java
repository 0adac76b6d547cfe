/*
 * Metal theme "Contrast": black on white with strong edges, for readability. SwgLafManager
 * installs it for the name "Metal(Contrast)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;

/**
 * Passes all six shades, so unlike the Aqua, Emerald or Ruby themes the secondary shades are its
 * own, not the Metal greys.
 */
public class SwgContrastMetalTheme extends SwgAbstractColorTheme {

	public SwgContrastMetalTheme() {
		super("Contrast", //
				new ColorUIResource(0, 0, 0), //
				new ColorUIResource(204, 204, 204), //
				new ColorUIResource(255, 255, 255), //
				new ColorUIResource(102, 102, 102), //
				new ColorUIResource(204, 204, 204), //
				new ColorUIResource(255, 255, 255));
	}

	/**
	 * Each call makes a new pure black colour; the focus and control-shadow getters below and
	 * subclasses such as BigContrast use it.
	 */
	@Override
	protected ColorUIResource getBlack() {
		return new ColorUIResource(0, 0, 0);
	}

	@Override
	protected ColorUIResource getWhite() {
		return new ColorUIResource(255, 255, 255);
	}

	/**
	 * Focus rings and the primary control shadow are drawn in black, which gives the strong edges.
	 */
	@Override
	public ColorUIResource getFocusColor() {
		return getBlack();
	}

	@Override
	public ColorUIResource getPrimaryControlShadow() {
		return getBlack();
	}

	/**
	 * Highlighted text is white.
	 */
	@Override
	public ColorUIResource getHighlightedTextColor() {
		return getWhite();
	}
}
