/*
 * Edits one MSDS phrase in a modal dialog. showAsDialog copies the phrase's fields into the inputs
 * and blocks until the dialog is disposed. The complete button requires a body text, then
 * storeData writes every input back into that same phrase object and sends it through
 * putMsdsPhrase. The cancel button and the window close button both just dispose the dialog
 * without saving.
 */
package ext.module.sbab.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabMsdsPhrase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * MSDSフレーズ登録情報パネル。
 */
public class SbabMsdsPhrasePanel extends SwgDecoratePanel {

	//------------------------------------------------------------
	// Field
	//------------------------------------------------------------

	/** シリアルバージョンUID。 */
	private static final long serialVersionUID = 2692481867242636132L;

	// Data

	private SbabMsdsPhrase msdsPhrase;

	// Component

	private SbabMsdsItemComponent msdsItemComponent = new SbabMsdsItemComponent();
	/**
	 * Free-text code fields; storeData saves them exactly as typed, with no check.
	 */
	private SwgTextField code01Field = new SwgTextField();
	private SwgTextField code02Field = new SwgTextField();
	private SwgTextArea msdsPhraseTextArea = new SwgTextArea();
	private JScrollPane msdsPhraseScrollPane = new JScrollPane(msdsPhraseTextArea);
	private SwgTextField reasonField = new SwgTextField();
	private SwgTextField noteField = new SwgTextField();

	// その他

	private JDialog dialog;

	//------------------------------------------------------------
	// Construct
	//------------------------------------------------------------

	public SbabMsdsPhrasePanel() throws Exception {
		//
		// コンポーネント接続
		//

		// このコンポーネント関係のボーダーを設定します。
		setBorderSize(8, 40, 8, 8);
		// Border sizes and the line are set before the buttons and the layout in setComponent.
		setLine();

		// 「完了」、「キャンセル」ボタンを設定します。
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		setComponent();
	}

	//------------------------------------------------------------
	// Protected
	//------------------------------------------------------------

	protected void setComponent() {
		// Rows are placed downward from y = rowHeight. The item row uses the browse-button height
		// and the others the text-field height, each followed by rowGap.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());

		// コンポーネント X座標
		int c1x = 8;
		int c1w = 100;
		// Inputs start 2 px to the right of the 100 px label column: 8 + 100 + 2 = 110.
		int c2x = c1x + c1w + 2;
		int c2w = 160;
		int ly = rowHeight;

		SwgUtil.setLocation(centerPanel, new JLabel("物質属性項目", JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(centerPanel, msdsItemComponent, c2x, ly, 400, rowHeight2);
		ly += rowHeight2 + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("コード１", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, code01Field, c2x, ly, c2w, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("コード２", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, code02Field, c2x, ly, c2w, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("本文", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, msdsPhraseScrollPane, c2x, ly, 600, 240);
		// The body area is 240 px tall, so the next row starts that far down plus the gap.
		ly += 240 + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("判断理由", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, reasonField, c2x, ly, 600, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("備考", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, noteField, c2x, ly, 600, rowHeight);
	}

	/**
	 * 「完了」ボタンを実行します。
	 */
	public void okButtonAction() throws Exception {
		//
		// チェック
		//

		ArrayList msgList = new ArrayList();

		//必須チェック

		if (BcStringUtil.isEmpty(msdsPhraseTextArea.getText())) {
			// The body is the only required field; any messages collected are shown together in
			// one warning.
			msgList.add("フレーズの本文を入力して下さい。");

		}

		// When validation fails, the dialog stays open with the user's input unchanged.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// close runs only if storeData succeeds; on an exception the message is shown and the
		// dialog stays open so the user can try again.
		try {
			storeData();

			close();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);

			// 例外も吸収します。
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 「キャンセル」ボタンを実行します。
	 */
	public void cancelButtonAction() {
		// Disposes without saving, so nothing is written back to the phrase object.
		close();
	}

	/**
	 * データを格納します。
	 */
	void storeData() throws Exception {
		//
		// データ作成
		//

		if (msdsPhrase == null) {
			// Covers a call made without showAsDialog; after showAsDialog the field is never null.
			msdsPhrase = new SbabMsdsPhrase();
		}

		// The inputs are written into the object given to showAsDialog, so the caller's instance
		// is changed even before the put call returns.
		msdsPhrase.msdsItemId = msdsItemComponent.getDataId();

		msdsPhrase.code01 = code01Field.getText();

		msdsPhrase.code02 = code02Field.getText();

		msdsPhrase.value = msdsPhraseTextArea.getText();

		msdsPhrase.reason = reasonField.getText();

		msdsPhrase.note = noteField.getText();

		//
		// 登録
		//

		SbabGeneralStub.getInstance().putMsdsPhrase(msdsPhrase);
	}

	/**
	 * 閉じる時の処理を行います。
	 */
	public void close() {
		// Disposing the modal dialog ends the blocking setVisible call in showAsDialog, which
		// returns control to the caller.
		dialog.dispose();
		dialog = null;
	}

	//------------------------------------------------------------
	// Public
	//------------------------------------------------------------

	/**
	 * データをロードし、ダイアログとして表示します。
	 */
	public void showAsDialog(SbabMsdsPhrase msdsPhrase, Component ownerCompo) throws Exception {
		// Data

		if (msdsPhrase == null) {
			// A null argument is treated like adding a new phrase: a blank object is used.
			msdsPhrase = new SbabMsdsPhrase();
		}
		this.msdsPhrase = msdsPhrase;

		// Panel
		msdsItemComponent.setDataId(msdsPhrase.msdsItemId);

		// Empty values are skipped, so those inputs keep their initial content.
		if (!BcStringUtil.isEmpty(msdsPhrase.code01)) {
			code01Field.setText(msdsPhrase.code01);
		}

		if (!BcStringUtil.isEmpty(msdsPhrase.code02)) {
			code02Field.setText(msdsPhrase.code02);
		}

		if (!BcStringUtil.isEmpty(msdsPhrase.value)) {
			msdsPhraseTextArea.setText(msdsPhrase.value);
		}

		if (!BcStringUtil.isEmpty(msdsPhrase.reason)) {
			reasonField.setText(msdsPhrase.reason);
		}

		if (!BcStringUtil.isEmpty(msdsPhrase.note)) {
			noteField.setText(msdsPhrase.note);
		}

		// Dialog

		dialog = SwgUtil.createDialog(ownerCompo);
		// The window close button is routed to cancelButtonAction, so closing it works the same as
		// cancel.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				cancelButtonAction();
			}
		});
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Modal, so setVisible below blocks the caller, for example the list panel's action
		// handler, until close disposes the dialog.
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setTitle(SbabWords.getInstance().MSDSフレーズ);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		// Centres the dialog at 780 by 520, which fits the 600 px wide inputs starting at x = 110
		// and the 240 px body area.
		SwgUtil.setCenter(dialog, 780, 520);
		dialog.setVisible(true);
	}
}
