/*
 * Check box that listens to its own action events: every click goes through actionPerformed1 to
 * the overridable actionPerformed2, so a subclass reacts to a change of its state by overriding
 * that one method. An exception thrown there is passed to SwgUtil's exception handler.
 */
package ext.lib.swg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JCheckBox;

public class SwgCheckBox extends JCheckBox {

	private static final long serialVersionUID = 5466937386590734101L;

	protected ActionListener actionListener = new ActionListener2();

	protected class ActionListener2 implements ActionListener, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent ev) {
			actionPerformed1(ev);
		}
	}

	public SwgCheckBox() {
		super();
		addActionListener(actionListener);
	}

	public SwgCheckBox(String text) {
		super(text);
		addActionListener(actionListener);
	}

	protected void actionPerformed1(ActionEvent ev) {
		try {
			actionPerformed2(ev);
		} catch (Exception ex) {
			SwgUtil.exceptionHandle(ex, this);
		}
	}

	/**
	 * アクションイベント（サブクラスで実装する）
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
	}
}
