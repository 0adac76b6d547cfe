/*
 * Top-level window of the application; SwgUtil.createDialog also makes one as the owner of a
 * dialog that has no window of its own to hang on.
 */
package ext.lib.swg;

import javax.swing.JFrame;

public class SwgFrame extends JFrame {

	private static final long serialVersionUID = -1289062364357716015L;

	public SwgFrame() {
		super();
	}
}
