/*
 * Push button of the application screens; the constructors are those of JButton that the screens
 * use (text, text with icon, icon only).
 */
package ext.lib.swg;

import javax.swing.Icon;
import javax.swing.JButton;

public class SwgButton extends JButton {

	private static final long serialVersionUID = -1740218870404938547L;

	public SwgButton() {
		super();
	}

	public SwgButton(String text) {
		super(text);
	}

	public SwgButton(Icon icon) {
		super(icon);
	}

	public SwgButton(String text, Icon icon) {
		super(text, icon);
	}
}
