/*
 * Shows a modal confirmation dialog before shutdown that reports success only when the user types
 * the exact confirmation key. showAsDialog builds the dialog, stores it in window and blocks until
 * the dialog is disposed. okButtonAction and cancelButtonAction both end in close, and only the OK
 * path sets resBool to true first, so the value showAsDialog returns tells the caller whether the
 * key matched.
 */
package ext.module.easy.swg;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.scf4.swg.HswgComponentFactory;
import ext.scf6.swg.JswgComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * シャットダウンの確認パネル
 *
 */
public class EasyConfirmPanel
    extends SwgDecoratePanel {

	/**
	 * The single input row placed by setComponent; its text is compared with confirmKey when OK is
	 * pressed.
	 */
	SwgTextField confirmKeyField = new SwgTextField();

	/** 確認キー */
	public String confirmKey = "ABCDEFG";

	/** ルートとなるウィンドウ  */
	Window window;
	
	/** 結果  */
	boolean resBool;

	//***************************************************
	//イニシャライズ
	//***************************************************
	public EasyConfirmPanel()
	throws Exception {
		setBorderSize(20, 40, 8, 8);
		setOkButton(BcWords.getInstance().execute);
		setCancelButton(BcWords.getInstance().cancel);
		// The prompt is built once here from confirmKey's current value, so assigning confirmKey
		// later changes the key that is checked but not the text shown.
		setDescription("確認キー'" + confirmKey + "' を入力して下さい。", -1);

		setLine();
		setComponent();
	}

	/***********************************************************************
	 * 構成設定。
	 *
	 * @throws  例外エラー
	 ********************************************************************** */
	protected void setComponent() throws Exception {

		centerPanel.setLayout(null);
		SwgArrangementHint arrangementHint = HswgComponentFactory
				.createArrangementHint();
		BcInteger ly = new BcInteger();
		// ly is passed as a mutable holder for the current row position, so the helper can place
		// the labelled field and the caller can keep stepping down rows.
		JswgComponentUtil.setLocation(centerPanel, "確認キー", confirmKeyField, 80,
				arrangementHint, ly);
		ly.value += arrangementHint.rowHeight + arrangementHint.rowSpace;
	}

	// *****************************************************************
	// OK ボタンアクション
	//
	// @throws  例外エラー
    // *****************************************************************
	protected void okButtonAction()
	throws Exception {

		List<String> msgList = new ArrayList<>();
		// A mismatch keeps the dialog open: the warning is shown and the method returns without
		// touching resBool.
		if ( ! BcStringUtil.equals(confirmKeyField.getText(), confirmKey)) {
			msgList.add("確認キーが正しくありません。");
		}
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this,
				SwgUtil.createMessageComponent(null, msgList), 
				BcWords.getInstance().warning,
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Set before close so the value is already true when the blocked showAsDialog call resumes
		// and returns it.
		resBool = true;
		close();
	}

	// *****************************************************************
	// キャンセル ボタンアクション
	// @throws  例外エラー
    // *****************************************************************
	protected void cancelButtonAction() {
		// resBool is left as showAsDialog reset it, false, so showAsDialog reports no
		// confirmation.
		close();
	}

	/***********************************************************************
	 * クローズします。
	 ********************************************************************** */
	public void close() {
		// window is only assigned in showAsDialog, so close must not be called before the dialog
		// has been shown.
		window.dispose();
	}

	/***********************************************************************
	 * ダイアログとして起動します。
	 *
	 * @param ownerCompo オーナーコンポーネント。
	 * @throws Exception 例外エラー。
	 * @return 確認結果。
	 ********************************************************************** */
	public boolean showAsDialog(Component ownerCompo)
	throws Exception {

		resBool = false;
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close box does nothing by itself; the listener below routes it to
		// cancelButtonAction, so closing the window counts as a cancel.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				cancelButtonAction();
			}
		});
		dialog.setTitle("シャットダウン確認");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		// Assigned before setVisible because a modal setVisible blocks, and the button handlers
		// that run meanwhile dispose this window.
		window = dialog;
		SwgUtil.setCenter(dialog, 540, 320);
		dialog.setVisible(true);
        return resBool;
	}
}
