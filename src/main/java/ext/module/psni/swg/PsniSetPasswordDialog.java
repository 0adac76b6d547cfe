/*
 * Shows a dialog where the signed-in user changes their password by typing the old one and the new
 * one twice. Construction adds the buttons and three password rows, centers the dialog and shows
 * it. On OK, okButtonAction checks the new password locally. storeData then sends the person id
 * with the old and new passwords as a remote setPassword request. Only when that call returns does
 * the dialog show a success message and dispose itself; any failure is logged and shown while the
 * dialog stays open.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.psni.rmo.PsniPersonAttributeRMO;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf.client.ScfClientContainer;
import ext.scf5.swg.IswgGeneralDialog;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/**		ユーザのパスワードの設定
 */
public class PsniSetPasswordDialog extends IswgGeneralDialog {
	private static final long serialVersionUID = 1780574849463696594L;

	/**
	 * Never placed on screen; it only supplies the text-field background and foreground colors
	 * that the password fields copy, so they match the other text fields.
	 */
	SwgTextField dummyField = new SwgTextField();		//　見映え用

	JPasswordField oldPasswordField = new JPasswordField();
	JPasswordField newPassword1Field = new JPasswordField();
	JPasswordField newPassword2Field = new JPasswordField();

	/** コンストラクタ．
	 * @param ownerWindow オーナーウィンドウ
	 */
	public PsniSetPasswordDialog(Frame ownerWindow) throws Exception {
		super(ownerWindow);
		// init also makes the dialog visible, so the dialog appears as soon as it is constructed.
		init();
	}
	/**	初期化
	 */
	protected void init() throws Exception {
		super.init();

		super.setOkButton(BcWords.getInstance().completion);
		super.setCancelButton(BcWords.getInstance().cancel);
		this.setComponent();
		super.setTitle("パスワードの変更");
		super.setExplanation("新しいパスワードを設定します。パスワードは４文字以上入力して下さい。",-1);
		SwgUtil.setCenter(this,440,260);
		this.setVisible(true);
	}
	/** 初期化
	 */
	void setComponent(){
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(),null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 0;
		int c1w = 140;
		// Column two starts after the label column plus a font-based gap; with a gap of 8 the
		// fields begin at x = 148.
		int c2x = c1x + c1w + colGap;
		int c2w = 200;

		//　古いパスワード
		int ly = rowHeight;
		SwgUtil.setLocation(this.centerPanel
			,new JLabel("古いパスワード",SwingConstants.RIGHT)
			,c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this.centerPanel
			,oldPasswordField
			,c2x,ly,c2w,rowHeight);
		oldPasswordField.setBackground(dummyField.getBackground());   	//　見映え用
		oldPasswordField.setForeground(dummyField.getForeground());   	//　見映え用


		//　新しいパスワード
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.centerPanel
			,new JLabel("新しい" + BcWords.getInstance().password,SwingConstants.RIGHT)
			,c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this.centerPanel
			,newPassword1Field
			,c2x,ly,c2w,rowHeight);
		newPassword1Field.setBackground(dummyField.getBackground());   	//　見映え用
		newPassword1Field.setForeground(dummyField.getForeground());   	//　見映え用

		//	新しいパスワードの確認
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this.centerPanel
			,new JLabel("新しい" + BcWords.getInstance().password + "の確認",SwingConstants.RIGHT)
			,c1x,ly,c1w,rowHeight);
		SwgUtil.setLocation(this.centerPanel
			,newPassword2Field
			,c2x,ly,c2w,rowHeight);
		newPassword2Field.setBackground(dummyField.getBackground());   	//　見映え用
		newPassword2Field.setForeground(dummyField.getForeground());   	//　見映え用

	}


	// ----------------------------------------------------------------------------
	//								抽象メソッド
	// ----------------------------------------------------------------------------
	protected void okButtonAction() throws Exception {

		//	入力チェック
		ArrayList msgList = new ArrayList();
		//	パスワードの文字数チェック
		if ( newPassword1Field.getPassword().length < 4) {
			// Counts characters of the new password only; an empty field has length 0 and fails
			// here. The old password is not checked locally.
			msgList.add(BcWords.getInstance().password + "は " + 4 + " 文字以上必要です。");
		}
		// Both checks run before anything is reported, so a short and mismatched entry produces
		// two messages in one warning.
		String password1 = new String(newPassword1Field.getPassword());
		String password2 = new String(newPassword2Field.getPassword());
		if (!password1.equals(password2)) {
			msgList.add("新しい" + BcWords.getInstance().password + "の確認が一致しません。");
		}

		if ( msgList.size() > 0) {
			javax.swing.JOptionPane.showMessageDialog(
				this
				,SwgUtil.createMessageComponent(null,msgList)
				,BcWords.getInstance().warning
				,javax.swing.JOptionPane.WARNING_MESSAGE);
			// The dialog stays open with the typed values so the user can correct them, and
			// nothing is sent.
			return;
		}

		//	パスワードの更新
		try {
			storeData();
			// Reached only if storeData returned without an exception, so the dialog closes only
			// after a successful update.
			close();
		} catch( Exception ex) {
			BcLogUtil.error(ex);
			javax.swing.JOptionPane.showMessageDialog(
				 this
				,ex.getMessage()
				,BcWords.getInstance().exception
				,javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
	/** パスワードの変更
	 */
	protected void storeData() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(PsniPersonAttributeRMO.class.getName());
		rmiReq.setMethodName("setPassword");

		//	データの設定
		rmiReq.addData(PsniGeneralSutb.getInstance().getCurrentUser().personSummary.personId);
		// Values are positional: person id, then old password, then new password. Reordering these
		// calls changes which value goes into which argument.
		rmiReq.addData(new String(oldPasswordField.getPassword()));
		rmiReq.addData(new String(newPassword1Field.getPassword()));

		//	リクエストの実行
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		//	メッセージの表示
		StringBuilder message = new StringBuilder();
		message.append(BcWords.getInstance().password);
		message.append("の変更を完了しました。");
		// Shown only after invoke returns; an exception from invoke skips this and propagates to
		// okButtonAction.
		javax.swing.JOptionPane.showMessageDialog(
			 this
			,message.toString()
			,BcWords.getInstance().information
			,javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}
	public void close() {
		this.dispose();
	}
}
