/*
 * Dialog of the application, owned by a frame or by another dialog (SwgUtil.createDialog picks
 * the owner from the component the dialog is opened for).
 */
package ext.lib.swg;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class SwgDialog extends JDialog {

	private static final long serialVersionUID = 7713404396427911437L;

	public SwgDialog(Frame owner) {
		super(owner);
	}

	public SwgDialog(Dialog owner) {
		super(owner);
	}
}
