/*
 * On-screen keyboard for touch terminals. setKeyboardType builds the keys: 1 a ten-key pad (7 8 9
 * / 4 5 6 / 1 2 3 / 0), 2 the letters A to Z, 3 both side by side. A key press is passed, as the
 * key's text, to every SwgTenkeyListener added. The keys never take the focus, so the field being
 * typed into keeps it.
 */
package ext.lib.swg;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SwgKeyboardPanel extends JPanel {

	private static final long serialVersionUID = 4433418101898155124L;

	public static final int KEYBOARD_TENKEY = 1;

	public static final int KEYBOARD_ALPHABET = 2;

	public static final int KEYBOARD_TENKEY_ALPHABET = 3;

	protected static final String[] TENKEYS = { "7", "8", "9", "4", "5", "6", "1", "2", "3", "0" };

	protected int keyboardType = KEYBOARD_TENKEY;

	protected List<SwgTenkeyListener> tenkeyListenerList = new ArrayList<SwgTenkeyListener>();

	protected List<JButton> keyButtonList = new ArrayList<JButton>();

	protected ActionListener keyListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent ev) {
			String str = ((JButton) ev.getSource()).getText();
			for (SwgTenkeyListener listener : new ArrayList<SwgTenkeyListener>(tenkeyListenerList)) {
				listener.pressed(str);
			}
		}
	};

	public SwgKeyboardPanel() {
		super(new BorderLayout(8, 0));
		setKeyboardType(KEYBOARD_TENKEY);
	}

	public void addTenkeyListener(SwgTenkeyListener listener) {
		tenkeyListenerList.add(listener);
	}

	/**
	 * キーボードの種類を設定する（1:テンキー、2:アルファベット、3:テンキー＋アルファベット）
	 */
	public void setKeyboardType(int keyboardType) {
		this.keyboardType = keyboardType;
		removeAll();
		keyButtonList.clear();
		if (keyboardType == KEYBOARD_ALPHABET || keyboardType == KEYBOARD_TENKEY_ALPHABET) {
			JPanel alphabetPanel = new JPanel(new GridLayout(0, 7, 4, 4));
			for (char c = 'A'; c <= 'Z'; c++) {
				alphabetPanel.add(createKey(String.valueOf(c)));
			}
			add(alphabetPanel, BorderLayout.CENTER);
		}
		if (keyboardType != KEYBOARD_ALPHABET) {
			JPanel tenkeyPanel = new JPanel(new GridLayout(4, 3, 4, 4));
			for (String key : TENKEYS) {
				tenkeyPanel.add(createKey(key));
			}
			add(tenkeyPanel, keyboardType == KEYBOARD_TENKEY_ALPHABET ? BorderLayout.EAST : BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	protected JButton createKey(String text) {
		JButton button = new JButton(text);
		button.setFocusable(false);
		button.setFont(getFont());
		button.addActionListener(keyListener);
		keyButtonList.add(button);
		return button;
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// setFont runs from JPanel's constructor before the list exists.
		if (keyButtonList != null) {
			for (JButton button : keyButtonList) {
				button.setFont(font);
			}
		}
	}
}
