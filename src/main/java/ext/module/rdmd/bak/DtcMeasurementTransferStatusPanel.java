/*
 * Shows a modal progress dialog with one status line and starts the transfer through its listener
 * when the window opens. addtStatusListener must be called before showAsDialog, because
 * windowOpened calls the listener without a null check. The worker thread later writes progress
 * into statusPanel and calls close, which disposes the window that showAsDialog stored.
 */
package ext.module.rdmd.bak;

import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgStatusPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import nlc.module.apcm.common.RadWords;

class DtcMeasurementTransferStatusPanel extends SwgDecoratePanel {
	SwgStatusPanel statusPanel = new SwgStatusPanel();
	DtcStatusListener statusListener;
	Window window;

	public DtcMeasurementTransferStatusPanel() throws Exception {
		this.setBorderSize(60, 8, 0, 0);
		this.setComponent();
	}

	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);

		int ly = rowHeight;
		SwgUtil.setLocation(centerPanel, statusPanel, 8.0, ly, 460.0, rowHeight);
	}

	/**
	 * Holds only one listener; a second call replaces the first.
	 */
	public void addtStatusListener(DtcStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	public void close() {
		window.dispose();
	}

	public void showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);

		Container ownerContentPane = dialog.getContentPane();
		ownerContentPane.add(this, BorderLayout.CENTER);
		dialog.setResizable(true);
		dialog.setModal(true);
		dialog.setTitle(RadWords.getInstance().外部被ばく測定データ + "の送信");

		// The close button is ignored, so the dialog goes away only through close.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			// Starting on windowOpened means the work begins after the modal dialog is shown,
			// while setVisible below is still blocking the caller.
			public void windowOpened(WindowEvent ev) {
				try {
					statusListener.start();
				} catch (Exception ex) {
					// Failures from start are only logged at debug level, and the dialog stays
					// open.
					BcLogUtil.debug(ex);
				}
			}
		});

		dialog.pack();

		this.window = dialog;

		double dialogWidth = 480.0;
		double dialogHeight = 200.0;
		SwgUtil.setCenter(this.window, dialogWidth, dialogHeight);

		this.window.setVisible(true);
	}
}
