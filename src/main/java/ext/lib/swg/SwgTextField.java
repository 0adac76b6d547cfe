/*
 * Text field of the application screens. It routes its own events to overridable hooks:
 * focusEvent for focus gained and lost (by default the whole text is selected when the field gets
 * the focus), keyEvent for key presses (by default Enter moves the focus on to the next field),
 * and actionPerformed2 for the items of its popup menu, which a right click shows after
 * setPopupMenuAttribute has enabled the items for the current state. Subclasses add their own
 * items to popupMenu with the shared actionListener. setImeMode(1) keeps input methods off for
 * codes and passwords, setImeMode(2) allows them. A field marked setNeverEditable(true) stays
 * read-only whatever setEditable is called with later. getTextNull gives null for empty text.
 */
package ext.lib.swg;

import ext.base.util.BcWords;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class SwgTextField extends JTextField {

	private static final long serialVersionUID = -3153294432002419437L;

	/**
	 * IMEを使わない
	 */
	public static final int IME_MODE_OFF = 1;

	/**
	 * IMEを使う
	 */
	public static final int IME_MODE_ON = 2;

	protected ActionListener actionListener = new ActionListener2();

	protected JPopupMenu popupMenu = new JPopupMenu();

	protected JMenuItem cutMenu = new JMenuItem(BcWords.getInstance().cut);

	protected JMenuItem copyMenu = new JMenuItem(BcWords.getInstance().copy);

	protected JMenuItem selectAllMenu = new JMenuItem(BcWords.getInstance().selectAll);

	protected boolean selectAllAtFocusGaindValid = true;

	protected boolean neverEditable;

	protected int imeMode;

	protected class ActionListener2 implements ActionListener, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				actionPerformed2(ev);
			} catch (Exception ex) {
				SwgUtil.exceptionHandle(ex, SwgTextField.this);
			}
		}
	}

	protected class EventListener2 extends MouseAdapter implements FocusListener, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public void focusGained(FocusEvent ev) {
			focusEvent(ev);
		}

		@Override
		public void focusLost(FocusEvent ev) {
			focusEvent(ev);
		}

		@Override
		public void mousePressed(MouseEvent ev) {
			mouseEvent(ev);
		}

		@Override
		public void mouseReleased(MouseEvent ev) {
			mouseEvent(ev);
		}
	}

	public SwgTextField() {
		this(null);
	}

	public SwgTextField(String text) {
		super(text);
		EventListener2 eventListener = new EventListener2();
		addFocusListener(eventListener);
		addMouseListener(eventListener);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ev) {
				keyEvent(ev);
			}

			@Override
			public void keyReleased(KeyEvent ev) {
				keyEvent(ev);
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
	 * フォーカスイベント（獲得時に全選択）
	 */
	public void focusEvent(FocusEvent ev) {
		if (ev.getID() == FocusEvent.FOCUS_GAINED && selectAllAtFocusGaindValid) {
			selectAll();
		}
	}

	/**
	 * キーイベント（Enter で次の項目へ）
	 */
	public void keyEvent(KeyEvent ev) {
		if (ev.getID() == KeyEvent.KEY_PRESSED && ev.getKeyCode() == KeyEvent.VK_ENTER) {
			transferFocus();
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

	/**
	 * フォーカス獲得時に全選択するかどうか
	 */
	public void setSelectAllAtFocusGaindValid(boolean valid) {
		this.selectAllAtFocusGaindValid = valid;
	}

	/**
	 * IMEの使用を設定する（1:使わない、2:使う）
	 */
	public void setImeMode(int imeMode) {
		this.imeMode = imeMode;
		enableInputMethods(imeMode != IME_MODE_OFF);
	}

	/**
	 * 常に編集不可とする
	 */
	public void setNeverEditable(boolean neverEditable) {
		this.neverEditable = neverEditable;
		if (neverEditable) {
			super.setEditable(false);
		}
	}

	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable && !neverEditable);
	}

	/**
	 * テキストを取得する（空の場合は null）
	 */
	public String getTextNull() {
		String text = getText();
		if (text == null || text.isEmpty()) {
			return null;
		}
		return text;
	}
}
