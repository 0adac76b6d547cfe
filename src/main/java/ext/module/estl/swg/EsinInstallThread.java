/*
 * Background worker that extracts the installer archive into the chosen folder. run2 extracts and
 * records success in the shared root. It then always calls nextStep, so the result panel appears
 * after both success and failure. updated turns progress events into percentages for the progress
 * panel's bar.
 */
package ext.module.estl.swg;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcThread;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.base.util.BcWords;
import ext.base.zip.BcDecompressor;
import ext.base.zip.BcZipUtil;

import javax.swing.JOptionPane;

import org.apache.tools.zip.ZipFile;

public class EsinInstallThread extends BcThread
	implements BcUpdateEventHandler{
	EsinInstallerRoot installerRoot;
	EsinConfigurationPanel61 installer61;

	public EsinInstallThread(EsinInstallerRoot installerRoot, EsinConfigurationPanel61 installer61) throws Exception {
		this.installerRoot = installerRoot;
		this.installer61 = installer61;
	}

  public void run2() throws Exception {
		try{
			//展開実行
			extractFile();
			// Reached only when extraction threw nothing; otherwise isSuccess keeps its earlier
			// value, and reason is not set here.
			installerRoot.isSuccess = true;
		}
		catch(Exception ex){
			BcLogUtil.error(ex);
			stopThread();
			JOptionPane.showMessageDialog(installer61, ex.getMessage(),  BcWords.getInstance().error,
				JOptionPane.ERROR_MESSAGE);
		}
		stopThread();
		// Runs after both outcomes, so the failure dialog and the next panel both follow an error.
		installerRoot.nextStep();
	}

	public void extractFile() throws Exception {
		ZipFile zipFile = new ZipFile(installerRoot.compressFile);
		try{
		//ログにZipファイルのエントリー項目を出力
		BcZipUtil.zipEntryLog(zipFile,  BcLogUtil.getDefaultLogger());
		BcDecompressor decompressor = new BcDecompressor();
		decompressor.addEventHandler(this);
		// compressFile is rootDir/cab/cab0001, set in EsinInstallerRoot.setProductContext, and
		// destDir comes from the folder panel.
		decompressor.doDecompress(zipFile, installerRoot.destDir);
		}
		finally{
			zipFile.close();
		}
	}
	
	public void updated(BcUpdateEvent ev) throws Exception {
		// For example, value 30 of max 120 gives 25.0, so the bar shows 25 and the log line ends
		// 30/120. With max 0, the division yields Infinity or NaN, which cast to Integer.MAX_VALUE
		// or 0.
		double per = (double)ev.value / ev.max * 100;
		installer61.progressBar.setValue((int)per);
		String msg = "解凍中... " + (int)per + "%  " + ev.value + "/" + ev.max;
		BcLogUtil.info(msg);
		installer61.progressBar.setValue((int)per);
	}
}
