/*
 * Metal theme "Contrast": black on white with strong edges, for readability. SwgLafManager
 * installs it for the name "Metal(Contrast)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class SwgContrastMetalTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(0, 0, 0);
	private final ColorUIResource primary2 = new ColorUIResource(204, 204, 204);
	private final ColorUIResource primary3 = new ColorUIResource(255, 255, 255);
	private final ColorUIResource secondary1 = new ColorUIResource(102, 102, 102);
	private final ColorUIResource secondary2 = new ColorUIResource(204, 204, 204);
	private final ColorUIResource secondary3 = new ColorUIResource(255, 255, 255);

	@Override
	public String getName() {
		return "Contrast";
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	@Override
	protected ColorUIResource getBlack() {
		return new ColorUIResource(0, 0, 0);
	}

	@Override
	protected ColorUIResource getWhite() {
		return new ColorUIResource(255, 255, 255);
	}

	@Override
	public ColorUIResource getFocusColor() {
		return getBlack();
	}

	@Override
	public ColorUIResource getPrimaryControlShadow() {
		return getBlack();
	}

	@Override
	public ColorUIResource getHighlightedTextColor() {
		return getWhite();
	}
}
