/*
 * Radio button of the application screens; the constructors are those of JRadioButton that the
 * screens use.
 */
package ext.lib.swg;

import javax.swing.JRadioButton;

public class SwgRadioButton extends JRadioButton {

	private static final long serialVersionUID = -8069329395010788227L;

	public SwgRadioButton() {
		super();
	}

	public SwgRadioButton(String text) {
		super(text);
	}
}
