/*
 * Progress bar of the application screens.
 */
package ext.lib.swg;

import javax.swing.JProgressBar;

public class SwgProgressBar extends JProgressBar {

	private static final long serialVersionUID = 3183338395700541856L;

	public SwgProgressBar() {
		super();
	}
}
