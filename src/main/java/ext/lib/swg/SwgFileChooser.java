/*
 * File chooser of the application screens.
 */
package ext.lib.swg;

import javax.swing.JFileChooser;

public class SwgFileChooser extends JFileChooser {

	private static final long serialVersionUID = -3009826640860327412L;

	public SwgFileChooser() {
		super();
	}
}
