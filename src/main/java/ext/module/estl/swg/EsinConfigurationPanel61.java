/*
 * Progress panel shown while the archive is extracted. Each time setStep shows it, shown rebuilds
 * the layout and starts an EsinInstallThread, which writes percentages into progressBar and later
 * moves on to the next step.
 */
package ext.module.estl.swg;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsSession;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgProgressBar;
import ext.lib.swg.SwgStatusPanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;

import javax.swing.JLabel;

//		圧縮ファイル解凍
public class EsinConfigurationPanel61
	extends EsinAbstracConfigurationPanel{
	SwgLabel msgLabel			= new SwgLabel("", JLabel.CENTER);
	SwgStatusPanel statusPanel = new SwgStatusPanel();
	SwgProgressBar progressBar = new SwgProgressBar();
	SwgTextArea textArea = new SwgTextArea();
	DtsConnectionManager connectionManager;
	DtsSession dtsSession;
	
	public EsinConfigurationPanel61() throws Exception {
		String msg = "インストールを実行中です。";
		setDescription(msg);
	}


	public void setParent(EsinInstallerRoot pa) throws Exception {
		super.setParent(pa);
	}

	protected void setComponent() throws Exception {
		// Clears earlier components so repeated shown calls do not stack progress bars.
		compoPanel.removeAll();

		int lY = 80;

		//プログレスバーを設定
		lY += 24;

		lY += 24;
		int margin = 20;
		// Uses the panel's current width, which is known once its card is shown; a 600-pixel panel
		// gives a 560-pixel bar.
		int width2 = compoPanel.getWidth() - margin * 2;
		SwgUtil.setLocation(compoPanel, progressBar, margin, 90, width2, 20);
	}

	
	public void shown() throws Exception {
		setComponent();
		progressBar.setMinimum(0);
		// The 0 to 100 range matches the percentage computed in EsinInstallThread.updated.
		progressBar.setMaximum(100);
		// A new thread starts on every shown call.
		EsinInstallThread installThread = new EsinInstallThread(installerRoot, this);
		installThread.startThread();
	}
}
