/*
 * Menu bar of the application windows.
 */
package ext.lib.swg;

import javax.swing.JMenuBar;

public class SwgMenuBar extends JMenuBar {

	private static final long serialVersionUID = -4401781519987519390L;

	public SwgMenuBar() {
		super();
	}
}
