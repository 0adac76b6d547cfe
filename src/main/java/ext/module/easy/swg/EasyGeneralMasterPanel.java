/*
 * Edits one general master record (code, name and short name) in a modal dialog and saves it
 * through EasyGeneralMasterStub. showAsDialog either loads the record for a positive dataId or
 * starts a new one, copies it into the fields with setData and blocks until the dialog is
 * disposed. On OK, storeData writes the fields back into the same object, the stub stores it under
 * tableName and the record it returns becomes the result. Cancel, or closing the window, leaves
 * the result null.
 */
package ext.module.easy.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.easy.model.EasyGeneralMaster;
import ext.module.easy.stub.EasyGeneralMasterStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * 汎用マスタパネル
 *  
 *
 */
public class EasyGeneralMasterPanel
	extends SwgDecoratePanel {

	/** コード */
	SwgTextField codeField = new SwgTextField();
	/** 名称 */
	SwgTextField nameField = new SwgTextField();
	/** 略称 */
	SwgTextField nameShortField = new SwgTextField();

	/** 企業ID */
	SwgNumberField enterpriseIdField = new SwgNumberField(-1, 0, false, "-1");


	/** テーブル名 */
	String tableName;


	/** 編集中の明細  */
	EasyGeneralMaster item;

	/** リターンとなる明細  */
	EasyGeneralMaster resItem;

	/** ルートとなるウィンドウ  */
	Window window;

	/***********************************************************************
	 * イニシャライズ。
	 *
	 * @throws Exception 例外エラー。

	 ********************************************************************** */
	public EasyGeneralMasterPanel()
	throws Exception {
		setBorderSize(10, 32, 8, 8);

		setLine();

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		setComponent();
	}


	/***********************************************************************
	 * 構成設定。
	 *
	 * @throws  例外エラー
	 ********************************************************************** */
	protected void setComponent() throws Exception {

		// The code row uses the browse-button height while the name rows use the text-field
		// height, so the first row step can differ from the others.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);

		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 4;
		int c1w = 100;
		// Labels span x 4 to 104 and the fields start one column gap further; with a gap of 4, at
		// x 108.
		int c2x = c1x + c1w + colGap;
		int c2w = 80;

		int ly = 4;

		SwgUtil.setLocation(centerPanel, new JLabel("コード",
			JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(centerPanel, codeField, c2x, ly,
			40, rowHeight2);

		ly += rowHeight2 + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("名称",
			JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameField, c2x, ly,
			320, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("略称",
			JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameShortField, c2x, ly,
			120, rowHeight);

		ly += rowHeight + rowGap;
	}

	/***********************************************************************
	 * データ復元。
	 *
	 * @param item 対象となるオブジェクト。
	 ********************************************************************** */
	public void setData(EasyGeneralMaster item) {
		// Keeps a reference to the given object; storeData later writes into this same instance.
		this.item = item;
		codeField.setText(item.code);
		nameField.setText(item.name);
		nameShortField.setText(item.nameShort);
	}

	/***********************************************************************
	 * データ保存。
	 *
	 ********************************************************************** */
	public void storeData() {
		// item must have been set by setData first, otherwise this throws NullPointerException.
		item.code = codeField.getText();
		item.name = nameField.getText();
		item.nameShort = nameShortField.getText();

	}

	// *****************************************************************
	// OK ボタンアクション
	//
	// @throws  例外エラー
    // *****************************************************************
	protected void okButtonAction()
	throws Exception {

		ArrayList msgList = new ArrayList();

		// Field values go into item before saving; the object returned by putGeneralMaster
		// replaces item and is what showAsDialog returns.
		storeData();
		item = EasyGeneralMasterStub.getInstance()
			.putGeneralMaster(tableName, item);
		resItem = item;
		// If putGeneralMaster throws, this line is not reached, resItem stays null, the dialog
		// stays open and the exception propagates.
		close();
	}

	// *****************************************************************
	// キャンセル ボタンアクション
	// @throws  例外エラー
    // *****************************************************************
	protected void cancelButtonAction()
	throws Exception {
		// resItem stays null, which showAsDialog returns to signal that nothing was saved.
		close();
	}

	/***********************************************************************
	 * クローズします。
	 ********************************************************************** */
	public void close() {
		window.dispose();
	}

	/***********************************************************************
	 * ダイアログとして起動します。
	 *
	 * @param tableName テーブル名。
	 * @param dataId データID（0 以下は新規）。
	 * @param ownerCompo オーナーコンポーネント。
	 * @throws Exception 例外エラー。
	 * @return 登録結果。
	 ********************************************************************** */
	public EasyGeneralMaster showAsDialog(
		String tableName,
		int dataId,
		Component ownerCompo)
	throws Exception {
		this.tableName = tableName;
		// Cleared on every call so that a result from an earlier use of this panel is not returned
		// after a cancel.
		this.resItem = null;
		EasyGeneralMaster item = null;
		// Zero or negative ids start a blank record; positive ids are loaded before any window is
		// built, so a failed load throws without showing a dialog.
		if (dataId > 0) {
			item = EasyGeneralMasterStub
				.getInstance().getGeneralMaster(tableName, dataId);
		}
		else {
			item = new EasyGeneralMaster();
		}
		setData(item);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				// The close box is sent to actionPerformed1 as a cancelButton action event, so it
				// is handled like a cancel press.
				actionPerformed1(new ActionEvent
					(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		// Assigned before setVisible because the modal call blocks, and close, which needs window,
		// runs during that time.
		window = dialog;
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 480, 280);
		// Blocks until close disposes the dialog; resItem then holds the saved record, or null
		// after a cancel.
		dialog.setVisible(true);
		return resItem;
	}

}
