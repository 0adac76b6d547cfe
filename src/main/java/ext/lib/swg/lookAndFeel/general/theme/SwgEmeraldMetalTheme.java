/*
 * Metal theme "Emerald": primary colours in emerald tones, on the default Metal
 * greys. SwgLafManager installs it for the name "Metal(Emerald)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;

public class SwgEmeraldMetalTheme extends SwgAbstractColorTheme {

	public SwgEmeraldMetalTheme() {
		super("Emerald", //
				new ColorUIResource(51, 142, 71), //
				new ColorUIResource(102, 193, 122), //
				new ColorUIResource(153, 244, 173));
	}
}
