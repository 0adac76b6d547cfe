/*
 * Metal theme "Green": green tones for both the primary colours and the secondary (control and
 * panel) colours. SwgLafManager installs it for the name "Metal(Green)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;

public class SwgGreenMetalTheme extends SwgAbstractColorTheme {

	public SwgGreenMetalTheme() {
		super("Green", //
				new ColorUIResource(65, 105, 65), //
				new ColorUIResource(91, 135, 91), //
				new ColorUIResource(138, 180, 138), //
				new ColorUIResource(99, 130, 99), //
				new ColorUIResource(163, 184, 163), //
				new ColorUIResource(196, 216, 196));
	}
}
