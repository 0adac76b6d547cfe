/*
 * Metal theme "Khaki": khaki tones for both the primary colours and the secondary (control and
 * panel) colours. SwgLafManager installs it for the name "Metal(Khaki)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;

public class SwgKhakiMetalTheme extends SwgAbstractColorTheme {

	public SwgKhakiMetalTheme() {
		super("Khaki", //
				new ColorUIResource(87, 87, 47), //
				new ColorUIResource(159, 151, 111), //
				new ColorUIResource(199, 183, 143), //
				new ColorUIResource(111, 111, 111), //
				new ColorUIResource(159, 159, 160), //
				new ColorUIResource(231, 215, 183));
	}
}
