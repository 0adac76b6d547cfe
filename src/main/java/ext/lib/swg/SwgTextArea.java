/*
 * Multi-line text area of the application screens with a popup menu: a right click enables the
 * items through setPopupMenuAttribute and shows popupMenu, whose items reach actionPerformed2
 * through the shared actionListener, so a subclass adds its own items and handles them there.
 * Lines wrap at word boundaries.
 */
package ext.lib.swg;

import ext.base.util.BcWords;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

public class SwgTextArea extends JTextArea {

	private static final long serialVersionUID = -2286437437012498512L;

	protected ActionListener actionListener = new ActionListener2();

	protected JPopupMenu popupMenu = new JPopupMenu();

	protected JMenuItem cutMenu = new JMenuItem(BcWords.getInstance().cut);

	protected JMenuItem copyMenu = new JMenuItem(BcWords.getInstance().copy);

	protected JMenuItem selectAllMenu = new JMenuItem(BcWords.getInstance().selectAll);

	protected class ActionListener2 implements ActionListener, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				actionPerformed2(ev);
			} catch (Exception ex) {
				SwgUtil.exceptionHandle(ex, SwgTextArea.this);
			}
		}
	}

	public SwgTextArea() {
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent ev) {
				mouseEvent(ev);
			}

			@Override
			public void mouseReleased(MouseEvent ev) {
				mouseEvent(ev);
			}
		});
		cutMenu.addActionListener(actionListener);
		copyMenu.addActionListener(actionListener);
		selectAllMenu.addActionListener(actionListener);
		popupMenu.add(cutMenu);
		popupMenu.add(copyMenu);
		popupMenu.add(selectAllMenu);
	}

	/**
	 * アクションイベント（ポップアップメニュー）
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		if (ev.getSource() == cutMenu) {
			cut();
		} else if (ev.getSource() == copyMenu) {
			copy();
		} else if (ev.getSource() == selectAllMenu) {
			selectAll();
		}
	}

	/**
	 * マウスイベント（ポップアップメニュー）
	 */
	protected void mouseEvent(MouseEvent ev) {
		if (ev.isPopupTrigger()) {
			setPopupMenuAttribute();
			popupMenu.show(this, ev.getX(), ev.getY());
		}
	}

	/**
	 * ポップアップメニューの属性を設定する
	 */
	public void setPopupMenuAttribute() {
		boolean selected = getSelectionStart() != getSelectionEnd();
		cutMenu.setEnabled(isEnabled() && isEditable() && selected);
		copyMenu.setEnabled(selected);
		selectAllMenu.setEnabled(getDocument().getLength() > 0);
	}
}
