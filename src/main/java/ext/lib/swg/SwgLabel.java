/*
 * Label of the application screens; the constructors are those of JLabel that the screens use
 * (text, and text with a horizontal alignment such as SwingConstants.RIGHT).
 */
package ext.lib.swg;

import javax.swing.JLabel;

public class SwgLabel extends JLabel {

	private static final long serialVersionUID = 2093474786311092651L;

	public SwgLabel() {
		super();
	}

	public SwgLabel(String text) {
		super(text);
	}

	public SwgLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}
}
