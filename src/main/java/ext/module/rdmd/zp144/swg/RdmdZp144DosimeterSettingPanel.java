/*
 * Modal dialog that reads dosimeter settings through the Zp144 session and writes them back. When
 * the window opens it asks for blocks 2, 5 and 6, and dataReceived3 receives the replies in that
 * order. It decodes little-endian integers from them into five fields, then unlocks editing and
 * the send button. okButtonAction starts each request from the matching received response, sets
 * the edited values, and sends all three with writeRequested set. Because of that flag, the next
 * dataReceived3 is taken as the write acknowledgement and closes the dialog. The panel registers
 * as a session event handler in showAsDialog and unregisters in close.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcByteUtil;
import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Zp144-Setting機能の画面
 */
public class RdmdZp144DosimeterSettingPanel extends SwgDecoratePanel implements Zp144EventHandler {

	private static final long serialVersionUID = -776872896639854290L;

	SwgNumberField disimeterNoField = new SwgNumberField(-1, 0, true, null);
	SwgNumberField trendIntervalField = new SwgNumberField(-1, 0, true, null);

	SwgNumberField blk00501Field = new SwgNumberField(-1, 0, true, null);
	SwgNumberField blk00502Field = new SwgNumberField(-1, 0, true, null);
	SwgNumberField blk00601Field = new SwgNumberField(-1, 0, true, null);

	/**
	 * The order 2, 5, 6 fixes the meaning of indexes 0, 1 and 2 in zp144ResponseList, both when
	 * decoding and when building the write requests.
	 */
	List<Integer> blockNoList = new ArrayList<>();
	/**
	 * Stays null until the first dataReceived3; okButtonAction depends on it, and the OK button
	 * stays disabled until then.
	 */
	List<Zp144Response> zp144ResponseList;

	RdmdZp144Session zp144Session;

	protected Window window;

	// 設定データ送信後の受信かどうか
	boolean writeRequested;

	public RdmdZp144DosimeterSettingPanel() throws Exception {

		setBorderSize(20, 40, 0, 0);
		setLine();

		setOkButton("設定データ送信");
		// Disabled until the current settings have been read, because the write requests are built
		// from the received blocks.
		okButton.setEnabled(false);
		setCancelButton(BcWords.getInstance().cancel);

		setDescription(Zp144Words.getInstance().msg01, 60);

		blockNoList.add(2);
		blockNoList.add(5);
		blockNoList.add(6);

		setComponent();

		// The fields stay read-only until dataReceived3 fills them with the device values.
		SwgUtil.setEditable(centerPanel, false);
	}

	protected void setComponent() throws Exception {

		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0, c1w = 140;
		int c2x = c1x + c1w + colGap;

		int ly = 16;

		SwgUtil.setLocation(centerPanel, new JLabel(BcStringUtil.marge2(RdmdWords.getInstance().線量計番号), JLabel.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, disimeterNoField, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel(RdmdWords.getInstance().トレンド間隔, JLabel.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, trendIntervalField, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel(Zp144Words.getInstance().警報設定時間, JLabel.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, blk00501Field, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel(Zp144Words.getInstance().警報設定線量, JLabel.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, blk00502Field, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel(Zp144Words.getInstance().警報設定線量率, JLabel.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, blk00601Field, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;

	}

	@Override
	protected void okButtonAction() throws Exception {

		List<Object> msgList = new ArrayList<>();

		int dosimeterNo = disimeterNoField.getBigDecimal().intValue();
		// Only the upper limit is checked; messages are collected in msgList and shown together,
		// and nothing is sent if any exist.
		if (dosimeterNo > 9999) {
			msgList.add("線量計番号が最大値を超えています。");
		}
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;// 処理中断
		}

		List<Zp144Request> zp144RequestList = new ArrayList<>();

		Zp144Response zp144Response = zp144ResponseList.get(0);
		Zp144Request zp144Request = new Zp144Request();
		// Starting from the received block keeps its other bytes, so only the edited values change
		// on the device side.
		Zp144Util.cloneBlockData(zp144Response, zp144Request);
		int trendInterval = trendIntervalField.getBigDecimal().intValue();
		// Block 2 carries the dosimeter number and the trend interval, the same two values that
		// dataReceived3 reads from it.
		Zp144Util.setBlock002(zp144Request, dosimeterNo, trendInterval);
		zp144RequestList.add(zp144Request);


		zp144Response = zp144ResponseList.get(1);
		zp144Request = new Zp144Request();
		Zp144Util.cloneBlockData(zp144Response, zp144Request);
		int blk00501 = blk00501Field.getBigDecimal().intValue();
		int blk00502 = blk00502Field.getBigDecimal().intValue();
		// Block 5 takes two integers and block 6 below takes one, with 0 as the second; this
		// mirrors the 4-byte values decoded in dataReceived3.
		Zp144Util.setBlockInteger(zp144Request, 5, blk00501, blk00502);
		zp144RequestList.add(zp144Request);

		zp144Response = zp144ResponseList.get(2);
		zp144Request = new Zp144Request();
		Zp144Util.cloneBlockData(zp144Response, zp144Request);
		int blk00601 = blk00601Field.getBigDecimal().intValue();
		Zp144Util.setBlockInteger(zp144Request, 6, blk00601, 0);
		zp144RequestList.add(zp144Request);

		try {
			// Set before sending so that the reply to this write is routed to the acknowledgement
			// branch of dataReceived3.
			writeRequested = true;
			zp144Session.setMode2(1, zp144RequestList);
			setDescription(Zp144Words.getInstance().msg01, 60);
			// Disabled again so that no second write can be sent while the reply is pending.
			okButton.setEnabled(false);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}

	}

	@Override
	protected void cancelButtonAction() {
		try {
			close();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 終了する。
	 */
	@Override
	public void close() throws Exception {
		// window is null if the panel was never shown through showAsDialog.
		if (window != null) {
			window.dispose();
		}
		zp144Session.close();
		// Unregistering here stops later session events from reaching a disposed panel.
		zp144Session.removeZp144EventHandler(this);

	}

	public void showAsDialog(Component ownerCompo) throws Exception {
		zp144Session = RdmdZp144Session.getInstance();
		// Registration happens before the dialog is shown, so the reply to the read request sent
		// in windowOpened reaches this panel.
		zp144Session.addzZp144EventHandler(this);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				try {
					// The read is sent from windowOpened because the modal setVisible below blocks
					// until the dialog is closed.
					List<Zp144Request> zp144RequestList = Zp144Util.craeteBlockReadRequest(blockNoList);
					zp144Session.setMode2(1, zp144RequestList);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					JOptionPane.showMessageDialog(dialog, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
			}

			@Override
			public void windowClosing(WindowEvent ev) {
				// Closing through the window frame goes through the same cleanup as the cancel
				// button.
				cancelButtonAction();
			}
		});
		dialog.setResizable(true);
		dialog.setModal(true);
		dialog.setTitle(RdmdWords.getInstance().線量計設定);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		dialog.pack();

		window = dialog;
		SwgUtil.setCenter(window, 640, 400);
		// Because the dialog is modal, this call returns only after the dialog has been disposed.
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

	/**
	 * Of the session callbacks, only dataReceived3 is used by this panel; the others are left
	 * empty.
	 */
	@Override
	public void dataReceived1(byte[] byteArray) throws Exception {
		// Nothing
	}

	@Override
	public void dataReceived2(Zp144Response zp144Response) throws Exception {
		// Nothing
	}

	@Override
	public void dataReceived3(List<Zp144Response> zp144ResponseList) throws Exception {
		BcLogUtil.debug("dataReceived3:b1=" + writeRequested);

		// The session is closed after every completed reply, both for the initial read and for the
		// write acknowledgement.
		zp144Session.close();

		// After a write, the panel only reports completion and closes; the fields are not
		// refreshed.
		if (writeRequested) {
			JOptionPane.showMessageDialog(this, Zp144Words.getInstance().msg03, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
			close();
			return;
		}

		this.zp144ResponseList = zp144ResponseList;

		// arrayPos works as a shared read position: the two reads from block 2 use it without a
		// reset, and it is set back to 0 before each new block.
		BcInteger arrayPos = new BcInteger(0);

		Zp144Response zp144Response = zp144ResponseList.get(0);
		// Two bytes, low byte first; for example, bytes 0xE8 0x03 give 1000.
		int dosimeterNo = BcByteUtil.toInt(zp144Response.blockData, arrayPos, 2, ByteOrder.LITTLE_ENDIAN);
		disimeterNoField.setText(Integer.toString(dosimeterNo));

		int trendInterval = BcByteUtil.toInt(zp144Response.blockData, arrayPos, 2, ByteOrder.LITTLE_ENDIAN);
		trendIntervalField.setText(Integer.toString(trendInterval));

		zp144Response = zp144ResponseList.get(1);
		arrayPos.value = 0;
		// Blocks 5 and 6 hold 4-byte little-endian values, unlike the 2-byte values in block 2.
		int blk00501 = BcByteUtil.toInt(zp144Response.blockData, arrayPos, 4, ByteOrder.LITTLE_ENDIAN);
		blk00501Field.setText(Integer.toString(blk00501));

		int blk00502 = BcByteUtil.toInt(zp144Response.blockData, arrayPos, 4, ByteOrder.LITTLE_ENDIAN);
		blk00502Field.setText(Integer.toString(blk00502));

		zp144Response = zp144ResponseList.get(2);
		arrayPos.value = 0;
		int blk00601 = BcByteUtil.toInt(zp144Response.blockData, arrayPos, 4, ByteOrder.LITTLE_ENDIAN);
		blk00601Field.setText(Integer.toString(blk00601));

		setDescription(Zp144Words.getInstance().msg02, 60);
		okButton.setEnabled(true);
		// Editing is enabled only after all fields hold device values, so a write never sends
		// fields that were left blank.
		SwgUtil.setEditable(centerPanel, true);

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
