/*
 * Checks with the server whether this client module needs an update and, if it does, downloads the
 * new files and exits. checkAppVersion reads the module name, version and destination from the
 * boot config. It asks ScfClientUpdatorRMO for a status, a file count and the server files with
 * their lengths, then asks the user to confirm. Each file is then downloaded through one
 * ScfFileDownloader, with progress shown in a Swing panel or in the log, depending on whether a
 * GUI is available. As the registered progress handler, updated turns chunk events into an overall
 * percentage and a remaining time using fileLengthSum and loadedSizeSum. Refusal, the failure
 * messages and completion all end in System.exit.
 */
package ext.scf3.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLoggableObject;
import ext.base.thread.BcMonitor;
import ext.base.util.BcConsoleHelper;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.awt.AwtUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.swg.SwgxDesktopBase;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileDownloader;
import ext.scf3.rmo.ScfClientUpdatorRMO;
import ext.scf3.swg.ScfClientUpdateMonitorPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ScfClientUpdator
	extends BcLoggableObject
	implements BcUpdateEventHandler
{

	protected ScfFileDownloader fileDownloader;

	protected ScfClientUpdateMonitorPanel loadMonitorPanel;

	/**
	 * Total of all file lengths reported by the server; the denominator of the overall percentage.
	 */
	protected long fileLengthSum = 0;

	/**
	 * Sum of the lengths of files already finished, so that updated can add the current file's
	 * progress on top.
	 */
	protected long loadedSizeSum = 0;

	protected long loadStartMillis;

	protected String moduleName;

	protected String moduleVersion;

	/**
	 * Config path, resolved with toReal in loadFile, that each downloaded file replaces.
	 */
	protected String destFile;

	protected BcConsoleHelper consoleHelper = new BcConsoleHelper();

	public ScfClientUpdator() {

	}

	public void checkAppVersion()

		throws Exception
	{

		Document bootConfig = AfbApplication.getInstance().getBootConfig();
		Node node_moduleUpdator = BcXmlUtil.getNode( bootConfig, "moduleUpdator" );

		moduleName = BcXmlUtil.getTextValue( node_moduleUpdator, "name" );
		moduleVersion = BcXmlUtil.getTextValue( node_moduleUpdator, "version" );
		destFile = BcXmlUtil.getTextValue( node_moduleUpdator, "destFile" );
		{
			getLogger().debug( "moduleName="
					+ moduleName + " moduleVersion="
					+ moduleVersion + " destFile="
					+ destFile );
		}

		getLogger().info( "プログラムバージョンを確認中です..." );

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( ScfClientUpdatorRMO.class.getName() );
		rmiReq.setMethodName( "getNewClientJarFilePath" );
		rmiReq.addData( moduleName );
		rmiReq.addData( moduleVersion );

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke( rmiReq );

		// status 1: no update needed, 9: update not possible
		{
			// The response is read in sequence: this status, then the file count, then a File and
			// its length for each file.
			int updateStatus = rmiRes.getDataAsInteger();
			if ( updateStatus == 1 ) {
				return;
			} else if ( updateStatus == 9 ) {
				String msg = "このクライアントは互換性が無いか、アップデートが不可能です。";
				if ( AwtUtil.isGuiEnabled() ) {
					JOptionPane.showMessageDialog(
						SwgxDesktopBase.getInstance().getMainFrame(),
						msg,
						BcWords.getInstance().information,
						JOptionPane.INFORMATION_MESSAGE );
				} else {
					consoleHelper.pause( msg );
				}
				System.exit(0);
			}
		}


		int fileCount = rmiRes.getDataAsInteger();
		if ( fileCount <= 0 ) {
			return;
		}

		// Declining exits instead of continuing with the current client.
		boolean doUpdate = updateConfirm();
		if ( !doUpdate ) {
			System.exit(0);
		}

		fileDownloader = new ScfFileDownloader(
							ScfClientContainer.getInstance().getAgent() );
		int chunkSize;

		// Each getBinary call asks for at most 1 MiB.
		chunkSize = 1024*1024;


		fileDownloader.setChunkSize( chunkSize );

		fileDownloader.addProgressEventHandler( this );

		if ( AwtUtil.isGuiEnabled() ) {
			this.loadMonitorPanel = new ScfClientUpdateMonitorPanel();
			loadMonitorPanel.showAsFrame();
		} else {
			BoundedRangeModel boundedRangeModel = new DefaultBoundedRangeModel();
			boundedRangeModel.addChangeListener( new ChangeListener(){
				public void stateChanged( ChangeEvent ev ) {
					getLogger().info( boundedRangeModel.getValue() + " %" );
				}
			} );
		}

		List<File> fileList = new ArrayList<File>();
		List<Long> fileLengthList = new ArrayList<Long>();

		for ( int i = 0; i < fileCount; i++ ) {
			File file = (File)rmiRes.getData();
			fileList.add( file );
			long fileLength = rmiRes.getDataAsLong();
			fileLengthList.add( fileLength );
			fileLengthSum += fileLength;
		}
		// Timing starts only after the file list is read, so the remaining-time estimate covers
		// transfer alone.
		loadStartMillis = System.currentTimeMillis();

		for ( int i = 0; i < fileList.size(); i++ ) {
			File svFile = fileList.get( i );
			long fileLength = fileLengthList.get( i ).longValue();

			if( AwtUtil.isGuiEnabled() ){
				loadMonitorPanel.fileNameLabel.setText( svFile.getName()
						+ " ("
						+ ( i + 1 ) + "/"
						+ fileList.size() + ")" );
				{
					long sizeKB = fileLength / 1024;
					loadMonitorPanel.fileSizeLabel.setText(
							BcNumberUtil.toString( Long.valueOf( sizeKB ) )
							+ "KB" );
				}
			}

			loadFile( svFile );
			// The server-reported length is added, not the bytes received, so events for the next
			// file start from the full total of the earlier files.
			loadedSizeSum += fileLength;
		}

		fileDownloader.removeProgressEventHandler( this );
		fileDownloader = null;

		if( AwtUtil.isGuiEnabled() ){
			loadMonitorPanel.close();
			String msg = "ダウンロードを完了しました。";
			JOptionPane.showMessageDialog(
				SwgxDesktopBase.getInstance().getMainFrame(),
				msg,
				BcWords.getInstance().information,
				JOptionPane.INFORMATION_MESSAGE );
		}else{
			String msg = "ダウンロードを完了しました。いづれかのキーを押してください。";
			consoleHelper.pause( msg );
		}

		System.exit(0);
	}

	protected boolean updateConfirm()

		throws Exception
	{

		boolean res = false;

		String msg = "本クライアントの更新が必要です。ダウンロードを実行しますか？";
		if( AwtUtil.isGuiEnabled() ){
			if ( JOptionPane.showConfirmDialog(
					SwgxDesktopBase.getInstance().getMainFrame(),
					msg,
					BcWords.getInstance().confirm,
					JOptionPane.YES_NO_OPTION )
						== JOptionPane.OK_OPTION )
			{
				res = true;
			}
		}else{
			res = consoleHelper.ask_yn( msg + " (Y/N)" );
		}

		return res;
	}

	protected void loadFile( File svFile )

		throws Exception
	{

		// Each file goes first to a fixed temp file under ${ROOT}bin/, so the destination is
		// deleted and replaced only after a complete download; a leftover temp file is removed
		// first, and the program exits if that fails.
		File toFile = new File( AfbApplication.getInstance().toReal( destFile ) );
		File tmpFile = new File(
				AfbApplication.getInstance().toReal( "${ROOT}bin/" ) + "temp" );

		if ( tmpFile.exists() ) {
			if ( !tmpFile.delete() ) {
				String msg = "テンポラリファイルの作成に失敗しました。";
				if( AwtUtil.isGuiEnabled() ){
					JOptionPane.showMessageDialog(
						SwgxDesktopBase.getInstance().getMainFrame(),
						msg,
						BcWords.getInstance().warning,
						JOptionPane.INFORMATION_MESSAGE );
				}else{
					consoleHelper.pause( msg );
				}
				System.exit(0);
			}
		}

		BcMonitor monitor = new BcMonitor();
		fileDownloader.download( monitor, svFile, tmpFile, false );
		// isComplete is read only after monitor.sync(), which pairs with the lock taken in
		// download and released at the end of run2.
		monitor.sync();

		if ( !fileDownloader.isComplete() ) {
			String msg = "ダウンロードに失敗しました。";
			if( AwtUtil.isGuiEnabled() ){
				JOptionPane.showMessageDialog(
					SwgxDesktopBase.getInstance().getMainFrame(),
					msg,
					BcWords.getInstance().warning,
					JOptionPane.INFORMATION_MESSAGE );
			}else{
				consoleHelper.pause( msg );
			}
			tmpFile.delete();
			System.exit(0);
		}

		if ( toFile.exists() ) {
			if ( !toFile.delete() ) {
				String msg = "アップデートファイルの削除に失敗しました。";
				if( AwtUtil.isGuiEnabled() ){
					JOptionPane.showMessageDialog(
						SwgxDesktopBase.getInstance().getMainFrame(),
						msg,
						BcWords.getInstance().warning,
						JOptionPane.INFORMATION_MESSAGE );
				}else{
					consoleHelper.pause( msg );
				}
				System.exit(0);
			}
		}

		// If the rename fails, the downloaded temp file is left in place and the program exits.
		if ( !tmpFile.renameTo( toFile ) ) {
			String msg = "テンポラリファイルのリネームに失敗しました。";
			if( AwtUtil.isGuiEnabled() ){
				JOptionPane.showMessageDialog(
					SwgxDesktopBase.getInstance().getMainFrame(),
					msg,
					BcWords.getInstance().warning,
					JOptionPane.INFORMATION_MESSAGE );
			}else{
				consoleHelper.pause( msg );
			}
			System.exit(0);
		}
	}

	public void updated( BcUpdateEvent ev )

		throws Exception
	{

		// Example: two files of 600 and 400 bytes give fileLengthSum 1000; partway through the
		// second file, loadedSizeSum 600 plus ev.value 200 gives per 80.
		double per = (double)( loadedSizeSum + ev.value ) / (double)fileLengthSum * (double)100;
		long period = System.currentTimeMillis() - loadStartMillis;
		// Elapsed time is scaled by the share still to load: 8000 ms at 80% gives 8000/80*20 =
		// 2000 ms remaining.
		double restTime = ( period / per ) * ( (double)100 - per );
		String restTimeStr = BcTimeUtil.getTermString( (long)restTime );

		if( AwtUtil.isGuiEnabled() ){
			loadMonitorPanel.progressBar.setValue( (int)per );
			loadMonitorPanel.restTimeLabel.setText( restTimeStr );
		}else{
			String msg = " ダウンロード中... "
					+ (int)per + "% "
					+ " " + ev.value + "/" + ev.max;
			getLogger().info( msg );
		}
	}
}
