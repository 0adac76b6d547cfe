/*
 * Client side of the reports written as Excel files on the server: sendRequestAndLunchExcel sends
 * the request while a processing dialog shows the server's log, downloads every file the server
 * answers with (a list of files under the server's ${ROOT}export/) into the client's
 * ${ROOT}export/, and opens each with the desktop's application for its type.
 */
package ext.module.dcmn.swg;

import ext.appfw.common.AfbApplication;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileDownloader;
import ext.scf4.swg.HswgProcessingPane;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文書 クライアントヘルパー
 */
public class DcmnDocumentClientHelper
{
	public DcmnDocumentClientHelper()
	{
	}

	/**
	 * 要求を送り、作成されたファイルを取得して開きます。
	 * @param title 処理中ダイアログの題名
	 * @return 取得したファイル(作成されなかった場合は空)
	 */
	@SuppressWarnings("unchecked")
	public List<File> sendRequestAndLunchExcel(RmiRequest rmiReq, String title, Component ownerCompo) throws Exception
	{
		HswgProcessingPane processingPane = new HswgProcessingPane();
		processingPane.successfullyMessageEnable = false;
		processingPane.setRequest(rmiReq);
		processingPane.showAsDiaolg(ownerCompo, title);
		RmiRespons rmiRes = processingPane.getResponse();

		List<File> localFileList = new ArrayList<File>();
		if (rmiRes == null) {
			return localFileList;
		}
		List<File> svFileList = (List<File>) rmiRes.getData();
		if (svFileList == null) {
			return localFileList;
		}
		File exportDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));
		for (File svFile : svFileList) {
			File localFile = new File(exportDir, svFile.getName());
			if (!svFile.getAbsoluteFile().equals(localFile.getAbsoluteFile())) {
				BcMonitor monitor = new BcMonitor();
				ScfFileDownloader fileDownloader = new ScfFileDownloader(ScfClientContainer.getInstance().getAgent());
				fileDownloader.setChunkSize(1024 * 1024);
				fileDownloader.download(monitor, svFile, localFile, false);
				monitor.sync();
			}
			localFileList.add(localFile);
		}
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			for (File localFile : localFileList) {
				Desktop.getDesktop().open(localFile);
			}
		}
		return localFileList;
	}
}
