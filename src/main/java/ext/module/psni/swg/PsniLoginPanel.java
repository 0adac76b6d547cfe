/*
 * Shows an account-code and password form in either a modal dialog or a frame, authenticates the
 * entry through PsniAunthenticationSutb, and returns the resulting person ID to the caller. Both
 * show methods reset personId to -1 and store their window in the window field, and close() later
 * disposes that window. The dialog path returns when the modal setVisible call comes back. The
 * frame path instead waits on the BcMonitor, which close() releases. The OK path stores the
 * authentication result in personId, and only a positive value closes the window.
 */
package ext.module.psni.swg;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.business.general.BsnGeneralWords;
import ext.module.psni.common.PsniWords;
import ext.module.psni.stub.PsniAunthenticationSutb;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * 人員認証のパネルクラスです。
 */
public class PsniLoginPanel extends SwgDecoratePanel{

	private static final long serialVersionUID = -4675697463376071212L;
	
	/** 同期モニターオブジェクト */
	BcMonitor mon = new BcMonitor();
	
	/** アカウント コード */
	SwgTextField accountCodeField = new SwgTextField();

	/** パスワードのフィールド */
	JPasswordField passwordField = new JPasswordField();
	
	/** ステータスのラベル */
	JLabel statusLabel = new JLabel();
	
	/** 認証に成功した人員ID */
	int personId;
	
	/** 表示中のウィンドウ */
	Window window;
	
	/**
	 * コンストラクタ
	 */
	public PsniLoginPanel() throws Exception{
		
		// 初期化
		setBorderSize(80, 40, 8, 8);
		
		// ボタンの設定
		setLine();
		setOkButton("認証");
		setCancelButton(BcWords.getInstance().cancel);
		
		// イベントリスナの登録
		accountCodeField.addActionListener(actionListener);
		// Pressing Enter in either input fires actionPerformed2, which runs the same
		// authentication as the 認証 button, so the user never has to reach for the mouse.
		passwordField.addActionListener(actionListener);
		
		// コンポーネント設定
		setComponent();
		
		// 説明文の設定
		String msg = PsniWords.getInstance().アカウント + "及び" + BcWords.getInstance().password + "を入力して下さい。";
		setDescription(msg, 60);
	}
	
	/**
	 * コンポーネントの設定をします。
	 */
	protected void setComponent() {
		
		// 共通変数
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		// 1カラムの設定
		int c1x = 0;
		// The label column and the input column share this 140-pixel width, and the input column
		// starts at 140 + colGap.
		int c1w = 140;
		
		// 2カラムの設定
		int c2x = c1x + c1w + colGap;

		// 1行目
		int ly = rowHeight;
		// The first row is placed one row height down instead of at 0, which leaves an empty band
		// above the account field.
		SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().アカウント, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		accountCodeField.setImeMode(1);
		SwgUtil.setLocation(centerPanel, accountCodeField, c2x, ly, c1w, rowHeight);

		// 2行目
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().password, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, passwordField, c2x, ly, c1w, rowHeight);
		// The password field copies the account field's colours so that the two inputs look alike.
		passwordField.setBackground(accountCodeField.getBackground());
		passwordField.setForeground(accountCodeField.getForeground());

		// 3行目
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, statusLabel, c1x, ly, c2x + c1w, rowHeight);
	}
	
	/**
	 * アクションイベントの実装です。
	 */
	protected void actionPerformed2(java.awt.event.ActionEvent ev) throws Exception{

		// The base class handles its own sources first; only Enter in the two inputs is added
		// here.
		super.actionPerformed2(ev);

		// 入力項目のフォーカスでEnterキーが押された場合
		if ( ev.getSource() == accountCodeField){
			okButtonAction();
		}else if (ev.getSource() == passwordField ){
			okButtonAction();
		}
	}
	
	/**
	 * 「認証」ボタンが押された時の動作を実装します。
	 */
	protected void okButtonAction() throws Exception{
		
		ArrayList msgList = new ArrayList();
		// Only the account code is required here. An empty password is still passed on to
		// authentication.
		BcDataCheckUtil.textNotNullable(accountCodeField.getText(),PsniWords.getInstance().アカウント, msgList);
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null,msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}


		// ステータス表示
		statusLabel.setText("個人認証を実行中です...");
		
		// getPassword returns a char array, which is turned into a String because the stub call
		// takes a String.
		String password = new String (passwordField.getPassword());
		// personId is overwritten with the stub's result before the check. A failed attempt
		// therefore leaves its non-positive value there, and cancel returns that value.
		try {
			
			// 認証
			personId = PsniAunthenticationSutb.getInstance().aunthentication(31, accountCodeField.getText(), true, password, true);
			
			// 成功、失敗で処理を分ける
			if (personId > 0) {
				// close() disposes the window and calls mon.unLock. This lets both showAsDialog
				// and showAsFrame go on and return the positive ID.
				close();
				return;
			}
			// For any result of 0 or less, the window stays open and a message naming both the
			// account and the password is shown, so the user can try again.
			String msg = BcMessageCreator.getInstance().bindMessage(
					BsnGeneralWords.getInstance().MSG_0_または_1_に誤りがあるか登録されていません,
					BcWords.getInstance().account,
					BcWords.getInstance().password);
			JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);

		} catch (Exception ex) {
			// If the stub throws, personId keeps its previous value because the assignment never
			// ran, and the window stays open.
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			return;
		}
	
	}
	
	/**
	 * 「キャンセル」ボタンが押された時の動作を実装します。
	 */
	protected void cancelButtonAction() {
		// This also runs when the title-bar close is used, through windowClosing. personId is left
		// at -1, or at the last failed result.
		close();
		return;
	}
	
	/**
	 * この画面を閉じます。
	 */
	public void close(){
		// window is assigned only by showAsDialog or showAsFrame, so close() must not run before
		// one of them. mon.unLock ends the wait in showAsFrame.
		window.dispose();
		mon.unLock();
	}
	
	/**
	 * このパネルをダイアログとして表示します。
	 * @param ownerCompo オーナーのコンポーネント
	 * @return ユーザコード ＞0 処理成功 ユーザコードが返ります。<br> ＜0 失敗 未入力や、不整合など。
	 */
	public int showAsDialog(Component ownerCompo)throws Exception{

		// 初期化
		personId = -1;

		// ダイアログを生成します。
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		
		// コンテンツを設定します。
		dialog.getContentPane().add(this,BorderLayout.CENTER);
		
		// モーダルの設定をします。
		dialog.setModal(true);
		dialog.setResizable(false);
		
		// リスナを設定します。
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// DO_NOTHING_ON_CLOSE together with this windowClosing handler sends the title-bar close
		// through cancelButtonAction, so close() and mon.unLock still run. windowOpened puts focus
		// on the account field.
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev){
				cancelButtonAction();
			}
			public void windowOpened(WindowEvent ev){
				accountCodeField.requestFocus();
			}
		});
		
		// タイトルを設定します。
		dialog.setTitle(AfbApplication.getInstance().getApplicationContext().appName + " : " + BcWords.getInstance().login);
		
		// アイコンを設定します。
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
				
		// ウィンドウを表示する。
		window = dialog;
		SwgUtil.setCenter(dialog,460,260);
		// On a modal dialog this call blocks until close() disposes the dialog, so personId is
		// read only after the user has finished.
		dialog.setVisible(true);
	
		// 処理を終わります。
		return personId;
	}
	
	/**
	 * このパネルのウィンドウを生成して表示します。
	 * @param iconImage ウィンドウアイコンのイメージ
	 * @return ユーザコード ＞0 処理成功 ＜0 処理失敗
	 * @throws Exception
	 */
	public int showAsFrame(Image iconImage) throws Exception{

		// 初期化
		personId = -1;
		
		// 画面生成
		JFrame frame = new JFrame();
		frame.getContentPane().add(this,BorderLayout.CENTER);
		if ( iconImage != null){
			frame.setIconImage(iconImage);
		}
		frame.setResizable(false);
		
		// リスナを設定します。
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev){
				cancelButtonAction();
			}
			public void windowOpened(WindowEvent ev){
				accountCodeField.requestFocus();
			}
		});
		// pack sizes the frame from its content first, then setCenter is given 460 x 260 as the
		// frame was.
		frame.pack();
		
		// タイトルを設定します。
		frame.setTitle(AfbApplication.getInstance().getApplicationContext().appName + " : " + BcWords.getInstance().login);
		
		// ウィンドウを表示する。
		window = frame;
		SwgUtil.setCenter(frame,460,260);
		// For a frame, setVisible returns at once, so the monitor calls below supply the blocking
		// that the modal dialog gives for free.
		frame.setVisible(true);

		// ウィンドウの同期待ちを行います。
		mon.lock();
		// close() is the only shown caller of mon.unLock. So this wait is paired with the success,
		// cancel and window-close paths, and personId is read after one of them.
		mon.sync();
		
		// 結果を取得する。
		return personId;
	}
	
}
