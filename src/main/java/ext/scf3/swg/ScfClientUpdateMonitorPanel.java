/*
 * Shows the progress of a client update download in a small frame: the file being loaded (name and
 * place in the list), its size, a progress bar in percent and the time still needed. The updater
 * writes into the labels and the bar itself; showAsFrame opens the frame and close disposes it.
 */
package ext.scf3.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

public class ScfClientUpdateMonitorPanel extends SwgPanel {

	private static final long serialVersionUID = -7520446186330945914L;

	public SwgLabel fileNameLabel = new SwgLabel();

	public SwgLabel fileSizeLabel = new SwgLabel();

	public JProgressBar progressBar = new JProgressBar(0, 100);

	public SwgLabel restTimeLabel = new SwgLabel();

	protected SwgFrame frame;

	public ScfClientUpdateMonitorPanel() throws Exception {
		super(new BorderLayout(4, 4));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		SwgPanel labelPanel = new SwgPanel(new GridLayout(3, 2, 4, 2));
		labelPanel.add(new SwgLabel("ファイル"));
		labelPanel.add(fileNameLabel);
		labelPanel.add(new SwgLabel("サイズ"));
		labelPanel.add(fileSizeLabel);
		labelPanel.add(new SwgLabel("残り時間"));
		labelPanel.add(restTimeLabel);
		add(labelPanel, BorderLayout.CENTER);
		progressBar.setStringPainted(true);
		add(progressBar, BorderLayout.SOUTH);
	}

	/**
	 * フレームで表示します(すぐに戻ります)。
	 */
	public void showAsFrame() throws Exception {
		frame = new SwgFrame();
		frame.setTitle("モジュールの更新");
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.getContentPane().add(this, BorderLayout.CENTER);
		SwgUtil.setCenter(frame, 420.0, 180.0);
		frame.setVisible(true);
	}

	@Override
	public void close() throws Exception {
		super.close();
		if (frame != null) {
			frame.dispose();
		}
	}
}
