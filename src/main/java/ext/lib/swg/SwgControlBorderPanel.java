/*
 * Frame with a title around a group of controls: the component added to it (usually one
 * SwgControlPanel of menu buttons) fills the inside of the titled border.
 */
package ext.lib.swg;

import java.awt.BorderLayout;

public class SwgControlBorderPanel extends SwgPanel {

	private static final long serialVersionUID = 2757211087346357286L;

	public SwgControlBorderPanel(String title) {
		super(new BorderLayout());
		setBorderTitle(title);
	}
}
