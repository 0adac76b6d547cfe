/*
 * Row of controls (buttons, combo boxes, labels) placed left to right in the order they are
 * added, with the shared actionListener of SwgPanel for the controls' clicks.
 */
package ext.lib.swg;

import java.awt.FlowLayout;

public class SwgControlPanel extends SwgPanel {

	private static final long serialVersionUID = -5181521391617216087L;

	public SwgControlPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 4));
	}
}
