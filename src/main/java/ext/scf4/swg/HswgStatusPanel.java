/*
 * A small window telling the user that something is in progress: show opens it (not modal) over
 * the owner with the title and returns at once, so the caller does its work and then calls close.
 * setComponent builds the content (a running progress bar); subclasses add their own labels.
 */
package ext.scf4.swg;

import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

public class HswgStatusPanel extends JPanel {

	private static final long serialVersionUID = 8630187934508147297L;

	protected JProgressBar progressBar;

	protected Window window;

	public HswgStatusPanel() {
		setComponent();
	}

	protected void setComponent() {
		setLayout(new BorderLayout(4, 4));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(320, 16));
		add(progressBar, BorderLayout.SOUTH);
	}

	/**
	 * 状況を表示します(すぐに戻ります)。
	 */
	public void show(Component ownerCompo, String title) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.setModal(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setTitle(title);
		window = dialog;
		SwgUtil.setCenter(window, 400.0, 140.0);
		window.setVisible(true);
		// 呼出し元がイベントスレッドで処理を続けても表示されるように描く
		dialog.validate();
		dialog.getRootPane().paintImmediately(dialog.getRootPane().getBounds());
	}

	/**
	 * 表示を閉じます。
	 */
	public void close() {
		if (window != null) {
			window.dispose();
		}
	}
}
