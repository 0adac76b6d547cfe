/*
 * Test dialog that reads a single block from the dosimeter and shows its raw bytes. The user
 * enters a block number and presses the read button. The panel then registers itself with the
 * Zp144 session and sends a read request for that one block. dataReceived2 shows the first eight
 * bytes of the returned block as hex, one field per byte. close only disposes the window and
 * leaves the session as it is.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.zp144.client.RdmdZp144Session;
import ext.module.rdmd.zp144.common.Zp144EventHandler;
import ext.module.rdmd.zp144.common.Zp144Request;
import ext.module.rdmd.zp144.common.Zp144Response;
import ext.module.rdmd.zp144.common.Zp144Util;
import ext.module.rdmd.zp144.common.Zp144Words;
import ext.module.rdmd.zp144.model.Zp144ReadingData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Zp144-Setting機能の画面
 */
public class RdmdZp144DosimeterSettingTestPanel extends SwgDecoratePanel implements Zp144EventHandler {

	private static final long serialVersionUID = 4049960456579191122L;

	/**
	 * The default text "0" means that block 0 is requested if the user changes nothing.
	 */
	protected SwgNumberField blockNoField = new SwgNumberField(-1, 0, false, "0");

	/**
	 * One field for each of the first eight block bytes; the size 8 must match the loops in the
	 * constructor, setComponent and dataReceived2.
	 */
	protected SwgTextField[] blockDataFields = new SwgTextField[8];

	protected Window window;

	public RdmdZp144DosimeterSettingTestPanel() throws Exception {

		setBorderSize(20, 40, 0, 0);
		setDescription("AAAAA");
		setLine();

		setOkButton(Zp144Words.getInstance().読み込み);
		setPreviousButton(Zp144Words.getInstance().書き込み);
		setCancelButton(BcWords.getInstance().cancel);

		// The fields are created before setComponent, which lays them out and would otherwise
		// place null entries.
		for (int i = 0; i < 8; i++) {
			blockDataFields[i] = new SwgTextField();
		}

		setComponent();
	}

	protected void setComponent() {

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0, c1w = 140;
		int c2x = c1x + c1w + colGap;

		int ly = 16;

		SwgUtil.setLocation(centerPanel, new JLabel(Zp144Words.getInstance().ブロック番号, JLabel.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, blockNoField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		// The second increment leaves an empty row between the block number and the byte rows.
		ly += rowHeight + rowGap;

		for (int i = 0; i < 8; i++) {
			String seq = Integer.toString(i + 1);
			// The labels run from 1 to 8, so byte index i appears under label i + 1.
			SwgUtil.setLocation(centerPanel, new JLabel(seq, JLabel.RIGHT), c1x, ly, c1w, 24);
			SwgUtil.setLocation(centerPanel, blockDataFields[i], c2x, ly, 80, rowHeight);
			ly += rowHeight + rowGap;
		}
	}

	@Override
	protected void okButtonAction() throws Exception {

		List<Object> msgList = new ArrayList<>();

		int blockNo = blockNoField.getBigDecimal().intValue();

		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;// 処理中断
		}

		try {
			RdmdZp144Session zp144Session = RdmdZp144Session.getInstance();

			// The handler is registered at the moment of the read, because showAsDialog does not
			// register it.
			zp144Session.addzZp144EventHandler(this);

			List<Integer> blockNoList = new ArrayList<>();
			// A one-element list makes the request cover only the block that was entered.
			blockNoList.add(blockNo);
			List<Zp144Request> zp144RequestList = Zp144Util.craeteBlockReadRequest(blockNoList);
			zp144Session.setMode2(1, zp144RequestList);

		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void previousButtonAction() throws Exception {

		List<Object> msgList = new ArrayList<>();

		int blockNo = blockNoField.getBigDecimal().intValue();

		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;// 処理中断
		}

		try {
			Zp144Util.craeteBlockReadRequest(blockNo);
			RdmdZp144Session.getInstance();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void cancelButtonAction() {
		// Cancelling only disposes the window; the session is neither closed nor told to drop this
		// handler.
		close();
	}

	/**
	 * 終了する。
	 */
	@Override
	public void close() {
		if (window != null) {
			window.dispose();
		}
	}

	public void showAsDialog(Component ownerCompo) throws Exception {

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		dialog.setResizable(true);
		// Modal, so the window.setVisible call below blocks until the dialog is disposed.
		dialog.setModal(true);
		dialog.setTitle(RdmdWords.getInstance().線量計設定);
		dialog.pack();

		window = dialog;
		SwgUtil.setCenter(window, 640, 400);
		window.setVisible(true);
	}

	@Override
	public void opened(Object data) throws Exception {
		// Nothing.
	}

	@Override
	public void dataSended(Object data) throws Exception {
		// Nothing
	}

	@Override
	public void dataReceived1(byte[] byteArray) throws Exception {
		// Nothing
	}

	@Override
	public void dataReceived2(Zp144Response zp144Response) throws Exception {
		BcLogUtil.debug("xxxxxxxxxxxxxxxxxxxxxxxxx");
		// Reads exactly eight bytes, so a block shorter than eight bytes throws
		// ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < 8; i++) {
			// Each byte is shown as hex text through BcNumberUtil.toHex, one byte per field in
			// array order.
			String hex = BcNumberUtil.toHex(zp144Response.blockData[i]).toString();
			blockDataFields[i].setText(hex);
		}
	}

	@Override
	public void dataReceived3(List<Zp144Response> zp144ResponseList) throws Exception {
		// Nothing
	}

	@Override
	public void trendInfo(int trendNo) throws Exception {
		// Nothing
	}

	@Override
	public void trendInfo2(Zp144ReadingData zp144ReadingData) throws Exception {
		// Nothing
	}

	@Override
	public void error(Exception ex) throws Exception {
		// nothing
	}

}
