/*
 * Edits one address record in a modal dialog. showAsDialog records the person ID and builds the
 * dialog around this panel. It then either fetches the record with loadData for a positive dataId
 * or starts from a new AdcnAddress, and blocks in setVisible until the dialog is disposed. The
 * completion button runs the message check, copies the fields into address through storeData and
 * sends it to the remote object; cancel and the window close box only close. resBool carries the
 * outcome back to the caller and is true only when a save went through.
 */
package ext.module.adcn.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.adcn.model.AdcnAddress;
import ext.module.adcn.rmo.AdcnAddressRMO;
import ext.module.psni.common.PsniWords;
import ext.scf.client.ScfClientContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * 住所パネル(単一)クラス
 */
public class AdcnAddressPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = 4601118759931531199L;

	////////////////////////////////////////////////////////////////////////////
	// 内部データフィールド

	protected int personId;
	/**
	 * The record being edited. showAsDialog sets it, either loaded or new, and it must exist
	 * before storeData writes into it.
	 */
	protected AdcnAddress address;
	/**
	 * A read-only display of the record ID, filled by loadData; storeData never reads it back when
	 * saving.
	 */
	protected SwgNumberField dataIdField = new SwgNumberField(-1, 0, false, "-1");
	protected JComboBox classNameCombo = new JComboBox();
	protected SwgTextField countryField = new SwgTextField();
	protected SwgTextField postalCodeField = new SwgTextField();
	protected SwgTextField city1Field = new SwgTextField();
	protected SwgTextField city2Field = new SwgTextField();
	protected SwgTextField numberField = new SwgTextField();
	protected SwgTextField noteField = new SwgTextField();
	/**
	 * The result returned by showAsDialog: it is reset to false on each call and set to true only
	 * after storeData succeeds.
	 */
	protected boolean resBool;
	/**
	 * The dialog created in showAsDialog; close disposes it, which ends the modal wait.
	 */
	protected Window window;

	////////////////////////////////////////////////////////////////////////////
	// コンストラクター

	/**
	 * コンストラクター
	 * @throws Exception 処理例外
	 */
	public AdcnAddressPanel() throws Exception {
		super();
		setBorderSize(10, 40, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		
		dataIdField.setEditable(false);
		classNameCombo.addItem("自宅");
		classNameCombo.addItem("会社");
		// An editable combo lets the user type a category besides the two offered; getSelectedItem
		// then returns the typed text, which storeData casts to String.
		classNameCombo.setEditable(true);

		setComponent();
	}

	/**
	 * 画面部品 セットメソッド
	 */
	protected void setComponent() {
		// Rows are laid out absolutely. Labels sit in a 120-wide column at x 0 and fields start at
		// c2x = 120 + colGap, for example 128 with a gap of 8.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;
		int ly;

		ly = rowHeight;
		SwgUtil.setLocation(centerPanel, new JLabel("ID", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, dataIdField, c2x, ly, 60, rowHeight);
	
		// Each row moves down by one row height plus the gap; with rowHeight 20 and rowGap 5, the
		// rows sit at y 20, 45, 70 and so on.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("区分", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, classNameCombo, c2x, ly, 200, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("国", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, countryField, c2x, ly, 240, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("郵便番号", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, postalCodeField, c2x, ly, 120, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("都道府県", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, city1Field, c2x, ly, 240, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("市町村", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, city2Field, c2x, ly, 240, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("番地", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, numberField, c2x, ly, 240, rowHeight);
		
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("備考", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, noteField, c2x, ly, 280, rowHeight);
	}

	////////////////////////////////////////////////////////////////////////////
	// 内部メソッド

	/**
	 * データチェックメソッド
	 * @param msgList メッセージリスト
	 */
	protected void setCheckDataMessage(List msgList) {
		
	}

	/**
	 * データ保存メソッド
	 * @throws Exception 処理例外
	 */
	protected void storeData() throws Exception {
		// personId comes from showAsDialog, so the record is tied to the person whose list opened
		// the dialog.
		address.personId = personId;
		address.className = (String)classNameCombo.getSelectedItem();
		address.country = countryField.getText();
		address.postalCode = postalCodeField.getText();
		address.city1 = city1Field.getText();
		address.city2 = city2Field.getText();
		address.placeNumber = numberField.getText();
		address.note = noteField.getText();
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(AdcnAddressRMO.class.getName());
		rmiReq.setMethodName("putAddress");
		rmiReq.addData(address);
		// The same address object that loadData fetched is modified and sent, so an edit goes back
		// with the rest of the record's loaded data; a remote failure propagates to
		// okButtonAction.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * データ読み込みメソッド
	 * @param dataId データID
	 * @throws Exception 処理例外
	 */
	protected void loadData(int dataId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(AdcnAddressRMO.class.getName());
		rmiReq.setMethodName("getAddress");
		rmiReq.addData(dataId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The response data replaces address before the fields are filled from it, and storeData
		// later writes into this same object.
		address = (AdcnAddress)rmiRes.getData();
		
		dataIdField.setValue(address.getDataId());
		classNameCombo.setSelectedItem(address.className);
		countryField.setText(address.country);
		postalCodeField.setText(address.postalCode);
		city1Field.setText(address.city1);
		city2Field.setText(address.city2);
		numberField.setText(address.placeNumber);
		noteField.setText(address.note);
	}

	////////////////////////////////////////////////////////////////////////////
	// ボタン アクション

	/**
	 * 完了ボタンアクション
	 * @throws Exception 処理例外
	 */
	@Override
	protected void okButtonAction() throws Exception {
		ArrayList msgList = new ArrayList();
		setCheckDataMessage(msgList);
		// Any collected message is shown as a warning and stops the save, leaving the dialog open.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this,
					SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// If storeData throws, resBool stays false and the dialog stays open, so the user can
		// correct the input and retry.
		try {
			//データを保存する
			this.storeData();
			//返値を設定する
			this.resBool = true;
			//パネルを閉じる
			this.close();
		} catch (Exception ex) {
			//例外処理
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this,
					ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * キャンセルボタンアクションメソッド
	 * @throws Exception 処理例外
	 */
	@Override
	protected void cancelButtonAction() throws Exception {
		this.close();
	}

	/**
	 * 後処理メソッド
	 * @throws Exception 処理例外
	 */
	@Override
	public void close() throws Exception {
		// Base cleanup runs first, then the dialog is disposed, which returns control to the
		// setVisible call in showAsDialog; window must already have been set there.
		super.close();
		window.dispose();
	}

	////////////////////////////////////////////////////////////////////////////
	// 外部メソッド

	/**
	 * ダイアログ表示メソッド
	 * @param personId 個人ID
	 * @param dataId データID
	 * @param ownerCompo 親コンポーネント
	 * @return 結果
	 * @throws Exception 処理例外
	 */
	public boolean showAsDialog(int personId, int dataId, Component ownerCompo)
			throws Exception {
		//フィールドに個人IDを設定する
		this.personId = personId;
		//返値を設定する
		this.resBool = false;
		//ダイアログを作成する
		final JDialog dialog = SwgUtil.createDialog(ownerCompo);
		//パネルを貼り付ける
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Being modal makes setVisible(true) block until dispose, which is why showAsDialog can
		// return resBool right afterwards.
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close box is routed through cancelButtonAction, so closing the window disposes the
		// dialog the same way as cancel and leaves resBool false.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		//フィールドにダイアログを設定する
		this.window = dialog;
		
		// A positive dataId edits an existing record; the list passes -1 for add, which starts a
		// fresh AdcnAddress. If loadData throws, showAsDialog exits before the dialog is shown.
		if (dataId > 0) {
			loadData(dataId);
			dialog.setTitle(PsniWords.getInstance().住所 + " 修正");
			
		} else {
			address = new AdcnAddress();
			dialog.setTitle(PsniWords.getInstance().住所 + " 追加");
		}
		
		//ダイアログの位置を設定する
		SwgUtil.setCenter(dialog, 540, 300);
		//ダイアログを表示する
		dialog.setVisible(true);
		//ダイアログが閉じた後の処理
		//返値を返す
		return this.resBool;
	}

}
