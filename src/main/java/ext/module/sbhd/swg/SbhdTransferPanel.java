/*
 * Creates or edits one SbhdTransfer master record in a modal dialog. The form has a read-only id,
 * a code, a name, a transfer class selector and a note, laid out at fixed positions in two
 * columns. showAsDialog calls init, which sets the title and either starts a blank transfer or
 * loads one and fills the fields. OK calls storeData, which copies the fields into that same
 * transfer and sends it with putTransfer, then closes. An exception is logged and shown in an
 * error box, and the dialog stays open.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdTransfer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 *マスター 排出先及び搬出先
 */
public class SbhdTransferPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = 5280465220682522220L;

	protected SwgTextField			idField							= new SwgTextField();
	protected SwgTextField 			codeField						= new SwgTextField();
	protected SwgTextField 			nameField						= new SwgTextField();
	protected SbhdTransferClassControl transferClassControl 			= new SbhdTransferClassControl();
	protected SwgTextField 			noteField						= new SwgTextField();
	/**
	 * Id passed to init; zero or less means a new record.
	 */
	protected int					transferId 						= -1;

	protected SbhdTransfer 			transfer;
	protected String				title;
	protected boolean 				resBool;
	protected Window 				window;

	/**
	 * コンストラクタ
	 */
	public SbhdTransferPanel() throws Exception {

		setBorderSize(40, 64, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		setComponent();
	}

	/**
	 * 初期状態にします
	 */
	protected void init(int transferId) throws Exception {
		this.transferId = transferId;
		// The title is the same for new and existing records, and showAsDialog reads it after
		// init.
		title = SbhdWords.getInstance().排出先;
		if (transferId <= 0) {
			transfer = new SbhdTransfer();
		} else {
			loadData(transferId);
		}
	}


	/**
	 * テキストフィールドを構成します
	 */
	protected void setComponent() throws Exception {

		// テキストフィールド、ボタンの高さを取得します
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		// rowHeight2 is the height of the row holding the transfer class control, which uses the
		// browse-button height rather than the text-field height.
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		// ラベル１
		int c1x = 0;
		// The label column is sized for 14 characters. The field column starts after it plus
		// colGap, so if 14 characters measured 112 and colGap were 8, c2x would be 120.
		int c1w = SwgUtil.getTextFieldSize(getFont(), 14).width;

		// テキスト１
		int c2x = c1x + c1w + colGap;
		int c2w = SwgUtil.getTextFieldSize(getFont(), 48).width;

		// Each row moves ly down by its own height plus rowGap, starting 8 below the top.
		int ly = 8;

		// ID
		SwgUtil.setLocation(centerPanel, new JLabel(SbhdWords.getInstance().処理工程ID, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		idField.setEditable(false);
		// The id field is a fixed 80 wide and the code field a fixed 200; name, class and note use
		// the 48-character width.
		SwgUtil.setLocation(centerPanel, idField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		// コード
		SwgUtil.setLocation(centerPanel, new JLabel(SbhdWords.getInstance().処理工程コード, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, codeField, c2x, ly, 200, rowHeight);
		ly += rowHeight + rowGap;

		// 名前
		SwgUtil.setLocation(centerPanel, new JLabel(SbhdWords.getInstance().処理工程名, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameField, c2x, ly, c2w, rowHeight);
		ly += rowHeight + rowGap;

		// 排出先分類
		SwgUtil.setLocation(centerPanel, new JLabel(SbhdWords.getInstance().排出先, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(centerPanel, transferClassControl, c2x, ly, c2w, rowHeight2);
		ly += rowHeight2 + rowGap;

		// 備考
		SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().note, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, noteField, c2x, ly, c2w, rowHeight);
	}

	/**
	 * データをセットします
	 */
	protected void storeData() throws Exception {
		// Writes into the transfer object chosen by init, so init must run before storeData.
		transfer.code =codeField.getText();
		transfer.name =nameField.getText();
		// Gives -1 when the control has no selected data id.
		transfer.transferClassId =transferClassControl.getTransferClassId();
		transfer.note =noteField.getText();
		SbhdRequestHelper.getInstance().putTransfer(transfer);
	}

	/**
	 * データをセットします
	 */
	protected void loadData(int transferId) throws Exception {
		transfer = SbhdRequestHelper.getInstance().getTransfer(transferId);

		idField.setText(String.valueOf(transferId));
		codeField.setText(transfer.code);
		nameField.setText(transfer.name);
		// Selecting the class through setDataId also fills the control's read-only name field from
		// a lookup.
		transferClassControl.setDataId(transfer.transferClassId);
		noteField.setText(transfer.note);
	}

	/**
	 * データを保存して閉じます
	 */
	public void okButtonAction() throws Exception {

		// データチェック
		ArrayList msgList = new ArrayList();
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// データをセットします。
		try {
			// If storeData throws, close is skipped, and the catch below reports the message while
			// the dialog stays open.
			storeData();
			resBool = true;
			close();
		} catch (Exception ex) {
			// The exception is logged at debug level before the message box is shown.
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void cancelButtonAction() throws Exception {
		// The superclass cancel handling runs before the window is disposed.
		super.cancelButtonAction();
		close();
	}

	public void close() throws Exception {
		super.close();
		window.dispose();
	}

	/**
	 * ダイアログを表示します
	 */
	public boolean showAsDialog(int transferId, Component ownerCompo) throws Exception {
		resBool = false;
		init(transferId);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window runs the cancel action, so the dialog is disposed through
				// close.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		dialog.setTitle(title);
		window = dialog;
		SwgUtil.setCenter(dialog, 540.0f, 380.0f);
		// Blocks until the modal dialog is disposed by close.
		dialog.setVisible(true);
		return resBool;
	}

}
