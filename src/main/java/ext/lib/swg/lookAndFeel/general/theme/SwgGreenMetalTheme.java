/*
 * Metal theme "Green": green tones for both the primary colours and the secondary (control and
 * panel) colours. SwgLafManager installs it for the name "Metal(Green)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class SwgGreenMetalTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(65, 105, 65);
	private final ColorUIResource primary2 = new ColorUIResource(91, 135, 91);
	private final ColorUIResource primary3 = new ColorUIResource(138, 180, 138);
	private final ColorUIResource secondary1 = new ColorUIResource(99, 130, 99);
	private final ColorUIResource secondary2 = new ColorUIResource(163, 184, 163);
	private final ColorUIResource secondary3 = new ColorUIResource(196, 216, 196);

	@Override
	public String getName() {
		return "Green";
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
}
