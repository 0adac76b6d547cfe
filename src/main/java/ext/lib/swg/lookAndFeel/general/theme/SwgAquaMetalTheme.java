/*
 * Metal theme "Aqua": primary colours in aqua tones, on the default Metal
 * greys. SwgLafManager installs it for the name "Metal(Aqua)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;

public class SwgAquaMetalTheme extends SwgAbstractColorTheme {

	public SwgAquaMetalTheme() {
		super("Aqua", //
				new ColorUIResource(102, 153, 153), //
				new ColorUIResource(128, 192, 192), //
				new ColorUIResource(159, 235, 235));
	}
}
