/*
 * Scroll pane of the application screens, mostly around a SwgTableView.
 */
package ext.lib.swg;

import java.awt.Component;

import javax.swing.JScrollPane;

public class SwgScrollPane extends JScrollPane {

	private static final long serialVersionUID = -6700593853446924071L;

	public SwgScrollPane(Component view) {
		super(view);
	}
}
