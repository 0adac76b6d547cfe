/*
 * The password step of guest authentication. Input comes from an on-screen keyboard, which appends
 * characters, or from typing in the field; Enter or Next starts discrimination. setDtcGuiRootPanel
 * builds the layout and wires the listeners once, and preShow refills the field from pa.password
 * on every visit. discrimination copies the field into pa.password and authenticates using the
 * person code class and discrimination code already on the root panel. A positive person id loads
 * that user and moves to DtcGuiDosimeterUseStartPanel; any other result shows a warning that
 * continues to DtcGuiStandbyPanel.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgKeyboardPanel;
import ext.lib.swg.SwgTenkeyListener;
import ext.lib.swg.SwgUtil;
import ext.module.psni.stub.PsniAunthenticationSutb;
import ext.module.rdmd.bak.Dtc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class DtcGuiPasswordPanel extends DtcGuiAbstractWizerdPanel {
	private static final long serialVersionUID = 4203403107841115938L;

	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JPasswordField passwordField = new JPasswordField();
	SwgKeyboardPanel keyboardPanel;
	SwgButton clearButton = new SwgButton("クリア");

	public DtcGuiPasswordPanel() throws Exception {
	}

	@Override
	public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception {
		super.setDtcGuiRootPanel(pa);
		setBorderSize(140, 60, 2, 2);
		// キーボード種別
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/discriminatePerson/password/keyboardType");
		// BcNumberUtil.parseInt is given 1 as its default, which becomes the keyboard type when
		// the XML text is missing or does not parse.
		int keyboarType = BcNumberUtil.parseInt(propVal, 1);
		keyboardPanel = new SwgKeyboardPanel();
		keyboardPanel.setKeyboardType(keyboarType);
		keyboardPanel.setFont(pa.keyboardFont);
		// キー・リスナー
		passwordField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ev) {
				switch (ev.getKeyCode()) {
				// Enter in the field acts as Next and runs discrimination directly.
				case KeyEvent.VK_ENTER:
					DtcGuiPasswordPanel.this.nextButtonAction();
					break;
				}
			}
		});
		// キャレット・リスナー
		passwordField.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent ev) {
				// Next is enabled only while the field holds at least one character; the check
				// runs on each caret update, which follows typing, clearing and keyboard input.
				DtcGuiPasswordPanel.this.nextButton.setEnabled(DtcGuiPasswordPanel.this.passwordField.getPassword().length > 0);
			}
		});

		this.addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				;
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				;
			}

			@Override
			public void componentShown(ComponentEvent e) {
				// Focus moves to the password field each time the panel is shown, so physical
				// keystrokes and Enter reach its listeners.
				DtcGuiPasswordPanel.this.passwordField.requestFocus();
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				;
			}
		});

		// Layout: panel1 with the label and field on top, the keyboard in the center, and panel2
		// at the bottom.
		centerPanel.setLayout(new BorderLayout(2, 1));
		setComponent1();
		panel1.setPreferredSize(new Dimension(0, 80));
		centerPanel.add(panel1, BorderLayout.NORTH);

		// clearButton uses the shared actionListener, which leads to actionPerformed2 below.
		clearButton.addActionListener(actionListener);
		panel2.add(clearButton);

		panel2.setPreferredSize(new Dimension(0, 60));
		centerPanel.add(panel2, BorderLayout.SOUTH);

		keyboardPanel.addTenkeyListener(new SwgTenkeyListener() {
			@Override
			public void pressed(String str) {
				// Each key press appends its string to the current password; the keyboard listener
				// never removes characters.
				String tmpStr = new String(passwordField.getPassword());
				passwordField.setText(tmpStr + str);
			}
		});
		centerPanel.add(keyboardPanel, BorderLayout.CENTER);
	}

	@Override
	public void preShow() throws Exception {
		setPreviousButton(null);
		setNextButton(null);
		setCancelButton(null);

		setTitle("個人の認証");
		String msg = BcWords.getInstance().password + "を入力して下さい。";
		setExplanation(msg);
		// パスワードフィールド初期化
		passwordField.setText(pa.password);
		// 次へボタン設定
		nextButton.setEnabled(pa.password.length() > 0);

		// The field and the Next state are set before the base preShow; pa.password must not be
		// null here, because its length is read.
		super.preShow();
	}

	/**
	 * Inside panel1, the label column is 240 wide at x=0, and the 360-wide field starts one column
	 * gap after it, at y=16.
	 */
	protected void setComponent1() {
		int rowHeight = SwgUtil.getTextFieldHeight(pa.defaultFont, null);
		int colGap = SwgUtil.getColGap(pa.defaultFont);

		int c1x = 0;
		int c1w = 240; // 240 ==> 10 * 24
		int c2x = c1x + c1w + colGap;
		int ly = 16;
		JLabel label;
		label = new JLabel(BcWords.getInstance().password, SwingConstants.RIGHT);
		label.setFont(pa.defaultFont);
		passwordField.setFont(pa.defaultFont);
		SwgUtil.setLocation(panel1, label, c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(panel1, passwordField, c2x, ly, 360.0, rowHeight);
	}

	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		// Clear empties the field; the caret listener then disables Next.
		if (ev.getSource() == this.clearButton) {
			passwordField.setText("");
		}
	}

	@Override
	public void previousButtonAction() {
		pa.setNextPanel(DtcGuiDiscriminatePersonPanel.class.getName(), true);
	}

	@Override
	public void nextButtonAction() {
		try {
			discrimination();
		}
		catch (Exception ex) {
			// Any failure, including one from the authentication stub, is logged and shown in an
			// option panel that names this panel as the one to continue with.
			BcLogUtil.error(ex);
			pa.setOptionPanel(this.getClass().getName(), BcWords.getInstance().exception, ex.getMessage(), true);
		}
	}

	/**
	 * 入力情報をチェックする
	 * 
	 * @throws Exception
	 */
	public void discrimination() throws Exception {
		// The password is stored on the root panel before authentication, so preShow shows it
		// again when this step returns.
		pa.password = new String(this.passwordField.getPassword());
		// 入力値チェック
		ArrayList msgList = new ArrayList();
		if (msgList.size() > 0) {
			String msg = BcMessageCreator.getInstance().createMessage(null, msgList).toString();
			pa.setOptionPanel(this.getClass().getName(), BcWords.getInstance().warning, msg, true);
			return; // Exit Function
		}
		// The waiting panel is shown before the authentication call runs.
		pa.setWatingPanel(null, null);

		// 個人認証
		boolean usePassword = true;
		int personId = PsniAunthenticationSutb.getInstance()
				.aunthentication(pa.personCodeClass, pa.discriminationCode, usePassword, pa.password, false);
		boolean isDiscriminationSuccess = false;
		// Only a positive id counts as success; zero or a negative id falls through to the failure
		// branch.
		if (personId > 0) {
			// ユーザー情報取込
			pa.setUser(personId);
			isDiscriminationSuccess = true;
		}
		if (isDiscriminationSuccess) {
			pa.setNextPanel(DtcGuiDosimeterUseStartPanel.class.getName(), true);
		}
		else {
			String msg = "個人認証ができません。";
			// On failure, the warning option panel names DtcGuiStandbyPanel, not this panel, as
			// the one to continue with.
			pa.setOptionPanel(DtcGuiStandbyPanel.class.getName(), BcWords.getInstance().warning, msg, true);
		}
	}
}
