/*
 * Serializable base for menu entries that sends Swing action events through one error-handling
 * path. The shared actionListener calls actionPerformed1, which runs the subclass hook
 * actionPerformed2 and turns any exception into a log entry plus an error dialog owned by
 * parentComponent. getTabComponents and getComponent return null unless a subclass overrides them.
 */
package ext.module.rdmd.z_delete;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public abstract class Z_RdmdAbstractMenu implements Serializable {
	private static final long serialVersionUID = -8446779402749082474L;

	protected ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent ev) {
			actionPerformed1(ev);
		}
	};

	protected JComponent parentComponent;

	public Z_RdmdAbstractMenu() throws Exception {

	}

	public JComponent getParentComponent() {
		return this.parentComponent;
	}

	public void setParentComponent(JComponent parentComponent) {
		this.parentComponent = parentComponent;
	}

	public JComponent[] getTabComponents() throws Exception {
		return null;
	}

	public JComponent getComponent() throws Exception {
		return null;
	}

	protected void actionPerformed1(ActionEvent ev) {
		try {
			actionPerformed2(ev);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			// The dialog's owner is whatever setParentComponent last stored, which may still be
			// null.
			SwgOptionPane.showMessageDialog(getParentComponent(), ex.getMessage(),
					BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception {
	}
}
