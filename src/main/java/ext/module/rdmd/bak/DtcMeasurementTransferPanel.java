/*
 * Asks for the transfer host address and port and reports whether the user confirmed the transfer.
 * The fields start from domain properties, and the description shows how many ids are in the
 * parent's measurementIdList, which must already be non-null. okButtonAction writes the entered
 * values straight into the parent's hostAddress and hostPort, validates them, asks for
 * confirmation and only then sets resBool. showAsDialog returns that flag once the modal dialog
 * stops blocking.
 */
package ext.module.rdmd.bak;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdConstants;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import nlc.module.apcm.common.RadWords;

class DtcMeasurementTransferPanel extends SwgDecoratePanel {
	final private static long	serialVersionUID	= -4521513659328067388L;

	SwgTextField dataTransferHostAddressField = new SwgTextField();
	/**
	 * Starts at "0"; the constructor replaces this with the stored port, or "-1" if none is
	 * stored.
	 */
	SwgNumberField dataTransferHostPortField = new SwgNumberField(5, 0, false, "0");

	/**
	 * Result of the dialog: showAsDialog resets it to false, and it becomes true only when
	 * validation and the confirmation both pass.
	 */
	boolean resBool;
	private Window window;
	DtcMeasurementTransfer parentObject;
	
	public DtcMeasurementTransferPanel(DtcMeasurementTransfer parentObject) throws Exception {
		this.parentObject =	parentObject;
		
		this.setBorderSize(80, 60, 0, 0);

		BcWords w = BcWords.getInstance();
		this.setOkButton(w.completion);
		this.setCancelButton(w.cancel);

		dataTransferHostAddressField.setText(
			ZScfDomainPropertyStub.getInstance().getDomainProperty(RdmdConstants.SPK_dt_dataTransferHostAddress, ""));

		// The "-1" default is outside 1 to 65535, so with no stored port OK warns until a port is
		// entered.
		dataTransferHostPortField.setText(
			ZScfDomainPropertyStub.getInstance().getDomainProperty(RdmdConstants.SPK_dt_dataTransferHostPort, "-1"));

		this.setComponent();
		
		String msg = parentObject.measurementIdList.size() + " 件の未送信データがあります。ダイアルアップ接続を実行し、送信を行って下さい。";
		this.setDescription(msg, -1);
	}

	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		
		// Labels take the first 160 pixels and the fields start one column gap to the right, with
		// each row one row height plus gap below the previous one.
		int c1x = 0, c1w = 160;
		int c2x = c1x + c1w + colGap;

		int ly = rowHeight;
		SwgUtil.setLocation(centerPanel, new JLabel("データ送信先ホストアドレス", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, dataTransferHostAddressField, c2x, ly, 160.0, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("データ送信先ホストポート", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, dataTransferHostPortField, c2x, ly, 80.0, rowHeight);
	}

	public void okButtonAction() throws Exception {
		BcWords w = BcWords.getInstance();

		ArrayList msgList = new ArrayList();

		// The parent's fields are updated before validation, so they keep the entered values even
		// when a warning stops the action.
		parentObject.hostAddress = dataTransferHostAddressField.getText();
		parentObject.hostPort = BcNumberUtil.parseInteger(dataTransferHostPortField.getText());
		
		if (BcStringUtil.isEmpty(parentObject.hostAddress)) {
			msgList.add("データ送信先ホストアドレスを設定して下さい。");
		}
		// The accepted range is the TCP port range; for example 0 or 70000 adds the port warning,
		// and 8080 passes.
		if (parentObject.hostPort < 1 || 65535 < parentObject.hostPort) {
			msgList.add("データ送信先ホストポートが正しくありません。");
		}

		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(
				this,
				SwgUtil.createMessageComponent(null, msgList),
				w.warning,
				JOptionPane.WARNING_MESSAGE);
			return;
		}

		// JOptionPane.YES_OPTION is 0, so No or closing the question leaves resBool false.
		if (JOptionPane.showConfirmDialog(
			this,
			RadWords.getInstance().外部被ばく測定データ +"の送信を実行しますか？",
			w.confirm,
			JOptionPane.YES_NO_OPTION) != 0) {
			return;
		}

		resBool = true;
		window.dispose(); // showAsDialog に戻る
	}

	public boolean showAsDialog(Component ownerCompo) {

		resBool = false;

		JDialog dialog = SwgUtil.createDialog(ownerCompo);

		Container ownerContentPane = dialog.getContentPane();
		ownerContentPane.add(this, BorderLayout.CENTER);
		dialog.setResizable(true);
		dialog.setModal(true);
		dialog.setTitle(RadWords.getInstance().外部被ばく測定データ+ "の送信");
		dialog.pack();

		window = dialog;
		double dialogWidth = 480.0;
		double dialogHeight = 320.0;
		SwgUtil.setCenter(window, dialogWidth, dialogHeight);

		// setVisible blocks here because the dialog is modal, so resBool is read only after the
		// window is hidden or disposed.
		window.setVisible(true);

		return resBool;
	}
}
