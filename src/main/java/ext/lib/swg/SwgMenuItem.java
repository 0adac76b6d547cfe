/*
 * Menu item of the application menus and popup menus (text, or text with an icon).
 */
package ext.lib.swg;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class SwgMenuItem extends JMenuItem {

	private static final long serialVersionUID = -2966707318390451140L;

	public SwgMenuItem(String text) {
		super(text);
	}

	public SwgMenuItem(String text, Icon icon) {
		super(text, icon);
	}
}
