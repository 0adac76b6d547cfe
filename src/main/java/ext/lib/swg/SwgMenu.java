/*
 * Menu of the application menu bars.
 */
package ext.lib.swg;

import javax.swing.JMenu;

public class SwgMenu extends JMenu {

	private static final long serialVersionUID = 6005473929396316541L;

	public SwgMenu(String text) {
		super(text);
	}
}
