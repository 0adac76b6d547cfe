/*
 * Metal theme "Ruby": primary colours in ruby tones, on the default Metal
 * greys. SwgLafManager installs it for the name "Metal(Ruby)".
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;

public class SwgRubyTheme extends SwgAbstractColorTheme {

	public SwgRubyTheme() {
		super("Ruby", //
				new ColorUIResource(80, 10, 22), //
				new ColorUIResource(193, 10, 44), //
				new ColorUIResource(244, 10, 66));
	}
}
