/*
 * Shows a small form where a user enters a mode, a pocket number and a dosimeter number, and on
 * the OK button sends them as one fixed-layout text message through the MdZp5130Emulator passed
 * in. The constructor lays out the fields through setComponent and fills in default values.
 * showAsFrame wraps the panel in a non-resizable JFrame and keeps it in window, which colse later
 * disposes. The frame's close box is routed into the cancel action, so closing and cancelling end
 * in the same place.
 */
package ext.module.rdmd.zp5130.swg;

import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

class MdZp5130cEmulatorConsolePanel extends SwgDecoratePanel {
	//--------------------------------------------------------------------------
	// 定数
	private static final long serialVersionUID = -4005989112546053955L;

	////--------------------------------------------------------------------------
	// メンバー変数
	SwgTextField              modeTextField          = new SwgTextField();
	SwgTextField              pocketNoTextField      = new SwgTextField();
	SwgTextField              dosimeterCodeTextField = new SwgTextField();

	/**
	 * Set only by showAsFrame and cleared by colse; it stays null until showAsFrame has run.
	 */
	Window                    window;
	/**
	 * Receives the bytes built in okButtonAction.
	 */
	MdZp5130Emulator          pa;

	//--------------------------------------------------------------------------
	// コンストラクタ
	public MdZp5130cEmulatorConsolePanel(MdZp5130Emulator pa) throws Exception {
		this.pa = pa;

		setBorderSize(40, 48, 0, 0);

		setOkButton("送信");
		setCancelButton(null);

		// The 16 and 8 are the horizontal and vertical gaps CardLayout leaves around the north
		// panel's content.
		northPanel.setLayout(new CardLayout(16, 8));

		setComponent();

		// 初期値
		modeTextField.setText("0");
		// The defaults are one, three and eight characters long, matching the widths named in the
		// labels, so pressing OK straight away sends a message with every part at its labelled
		// width.
		pocketNoTextField.setText("001");
		dosimeterCodeTextField.setText("99990001");
	}

	//--------------------------------------------------------------------------
	// コンポーネントの配置
	protected void setComponent() {

		// 基本となるサイズを求める
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		// センターコンポーネントの配置

		// カラム定義
		int c1x = 0, c1w = 120;
		// The second column starts after the fixed 120-pixel label column plus the font-based gap;
		// for example, with a colGap of 8 the fields begin at x 128.
		int c2x = c1x + c1w + colGap;

		// カレントのy位置
		int ly = rowHeight;

		// モード
		SwgUtil.setLocation(centerPanel, new JLabel("モード（1桁）", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, modeTextField, c2x, ly, 40, rowHeight);
		// Each row moves down by the field height plus the font-based row gap, so the three rows
		// stay evenly spaced at any font size.
		ly += rowHeight + rowGap;

		// ポケット番号
		SwgUtil.setLocation(centerPanel, new JLabel("ポケット番号（3桁）", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, pocketNoTextField, c2x, ly, 100, rowHeight);
		ly += rowHeight + rowGap;

		// 線量計番号
		SwgUtil.setLocation(centerPanel, new JLabel("線量計番号（8桁）", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, dosimeterCodeTextField, c2x, ly, 140, rowHeight);
	}

	//--------------------------------------------------------------------------
	// 送信処理
	@Override
	protected void okButtonAction() {
		// The field text is appended exactly as typed, with no length or digit check, so a value
		// shorter or longer than its labelled width shifts every later position in the message.
		String mode = modeTextField.getText();
		String pocketNo = pocketNoTextField.getText();
		String dosimeterCode = dosimeterCodeTextField.getText();


		// The message is a fixed header, then mode, pocket number and dosimeter number in that
		// order, then a fixed trailer; the order of these appends is what fixes each field's
		// position.
		final String data =
				// ヘッダ
				new StringBuilder("R80001782003013008252001")
						.append(mode)
						.append(pocketNo)
						.append(dosimeterCode)

						// 残りの固定データ
						.append("010620000218200004010003800006000000000000000001580000000000000000000003000000000000000200202180539490                                      00")

						.toString();

		try {
			// getBytes uses the platform default charset. A failure from sendData is only logged,
			// and the form stays open for another try.
			pa.sendData(data.getBytes());
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	//--------------------------------------------------------------------------
	// キャンセル
	@Override
	protected void cancelButtonAction() throws Exception {
		// The base class action runs first, and the window is disposed after it.
		super.cancelButtonAction();

		// ウィンドウを閉じる
		colse();
	}

	//--------------------------------------------------------------------------
	// ウィンドウを閉じる
	public void colse() {
		window.dispose();
		window = null;
	}

	//--------------------------------------------------------------------------
	// フレームとして表示する
	public void showAsFrame() {
		JFrame frame = new JFrame();
		window = frame;

		frame.getContentPane().add(this, BorderLayout.CENTER);

		// 閉じる操作はキャンセルボタンと同じ処理にする
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// DO_NOTHING_ON_CLOSE together with this listener keeps the frame from closing on its own
		// and instead sends a cancel-button action event through actionPerformed1, so the close
		// box follows the cancel path.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		frame.setResizable(false);

		frame.setTitle("Zp-5130pf11 Emulator");

		// Sizes the frame to 480 by 260 before it is shown.
		SwgUtil.setCenter(window, 480 * 1, 260);

		window.setVisible(true);
	}

}
