/*
 * Shows the live status of a dosimeter read through the shared RdmdZp144Session. showAsFrame
 * registers this panel as the session's event handler, opens a fixed-size frame, and calls
 * setMode2(3, null) once the window has opened. The session callbacks copy the sent data, the
 * received bytes in hex and the trend block number into the status sub-panel. When trendInfo2
 * delivers a completed reading, this window and the session are closed and a result frame with
 * saving enabled shows that reading. close relies on the session obtained in showAsFrame, so it
 * must run after it.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.zp144.client.RdmdZp144Session;
import ext.module.rdmd.zp144.common.Zp144EventHandler;
import ext.module.rdmd.zp144.common.Zp144Response;
import ext.module.rdmd.zp144.common.Zp144Words;
import ext.module.rdmd.zp144.model.Zp144ReadingData;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RdmdZp144ReadingDataPanel extends SwgDecoratePanel implements Zp144EventHandler {
	private static final long serialVersionUID = -3359331091230452803L;

	protected RdmdZp144ReadingStatusSubPanel zp144ReadingStatusSubPanel = new RdmdZp144ReadingStatusSubPanel();

	RdmdZp144Session zp144Session;
	/**
	 * Set only in showAsFrame; until then close skips disposing a window.
	 */
	protected Window window;// メイン画面が表示されたフレーム

	public RdmdZp144ReadingDataPanel() throws Exception {
		setBorderSize(80, 40, 0, 0);
		setLine();
		setCancelButton(BcWords.getInstance().cancel);
		setDescription(Zp144Words.getInstance().msg01, 60);
		setComponent();
	}
	protected void setComponent() throws Exception {
		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int hb = SwgUtil.getBrowsButtonHeight(getFont(), null); // ブラウスボタンの高さ
		int gh = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 140;

		int c2x = c1x + c1w + colGap;

		int ly = 16;

		centerPanel.removeAll();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(zp144ReadingStatusSubPanel, BorderLayout.CENTER);
		centerPanel.validate();
	}
	/**
	 * Both the cancel button and the title-bar close button end here. A failure while closing is
	 * logged and shown in a dialog rather than thrown, because this runs from listeners.
	 */
	protected void cancelButtonAction() {
		try {
			close();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Disposes the frame, closes the session, then unregisters this handler so later events do not
	 * reach the disposed panel. zp144Session is null until showAsFrame has run.
	 */
	public void close() throws Exception {
		if (window != null) {
			window.dispose();
		}
		zp144Session.close();
		zp144Session.removeZp144EventHandler(this);
	}

	public void showAsFrame() throws Exception {

		zp144Session = RdmdZp144Session.getInstance();
		// Registering before the frame exists means this panel is already listening when
		// windowOpened calls setMode2.
		zp144Session.addzZp144EventHandler(this);

		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		// DO_NOTHING_ON_CLOSE sends the close button through windowClosing, so the session is
		// closed along with the window.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent ev) {
				// ウィンドウが開かれた
				try {
					// The mode changes only after the window is open; any error is logged and
					// shown over the frame instead of escaping the listener.
					zp144Session.setMode2(3, null);// モード変更
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					JOptionPane.showMessageDialog(frame, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
			}
			public void windowClosing(WindowEvent ev) {
				// ウィンドウを閉じるボタンが押された
				cancelButtonAction();
			}
		});

		frame.setResizable(false);
		frame.setTitle(Zp144Words.getInstance().読込状況);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		frame.pack();
		window = frame;

		// サイズが決まった
		SwgUtil.setCenter(window, 700, 320);
		// window is assigned before it is shown, so close can dispose it from this point on.
		window.setVisible(true);

	}

	public void opened(Object data) throws Exception {
		zp144ReadingStatusSubPanel.sendDataField.setText(data.toString());
	}
	public void dataSended(Object data) throws Exception {
		zp144ReadingStatusSubPanel.sendDataField.setText(data.toString());
	}
	public void dataReceived1(byte[] byteArray) throws Exception {
		// Received bytes are displayed as hex text produced by BcNumberUtil.toHex.
		zp144ReadingStatusSubPanel.receiveDataField.setText(BcNumberUtil.toHex(byteArray).toString());
	}
	public void dataReceived2(Zp144Response zp144Response) throws Exception {
	}
	public void dataReceived3(List<Zp144Response> zp144ResponseList) throws Exception {
	}
	public void trendInfo(int trendNo) throws Exception {
		zp144ReadingStatusSubPanel.trendBlockNomberField.setText(Integer.toString(trendNo));
	}
	/**
	 * Final step of a read: closes the session, then calls close (which closes it again and
	 * disposes this window), and opens a result frame with saving enabled. Passing -1 stops
	 * showAsFrame from loading anything, so it shows the reading passed in.
	 */
	public void trendInfo2(Zp144ReadingData zp144ReadingData) throws Exception {
		BcLogUtil.debug("trendInfo2:");
		zp144Session.close();
		close();
		RdmdZp144ReadingResultPanel zp144ReadingResultPanel = new RdmdZp144ReadingResultPanel(true);
		zp144ReadingResultPanel.setZp144ReadingData(zp144ReadingData);
		zp144ReadingResultPanel.showAsFrame(-1);
	}
	public void error(Exception ex) throws Exception {
	}
}
