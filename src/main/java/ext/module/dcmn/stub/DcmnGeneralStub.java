/*
 * Client side of the reports: createDocument sends a report request (built by the caller with the
 * report RMO's class, the method createDocument and its arguments) while a processing dialog shows
 * the report's log, and opens the returned book in the document viewer for preview and printing.
 */
package ext.module.dcmn.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.dcmn.common.DcmnWords;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.scf4.swg.HswgProcessingPane;

import java.awt.Component;

import nlc.lib.doc.DcfBook;

/**
 * 文書 スタブ
 */
public class DcmnGeneralStub
{
	private static DcmnGeneralStub instance = new DcmnGeneralStub();

	public static DcmnGeneralStub getInstance()
	{
		return instance;
	}

	/**
	 * レポートを作成し、プレビューを表示します。
	 * @param rmiReq レポートRMOへの要求
	 * @param title 文書の題名
	 * @param ownerCompo 親コンポーネント
	 * @return 作成した文書(作成されなかった場合はnull)
	 */
	public DcfBook createDocument(RmiRequest rmiReq, String title, Component ownerCompo) throws Exception
	{
		HswgProcessingPane processingPane = new HswgProcessingPane();
		processingPane.successfullyMessageEnable = false;
		processingPane.setRequest(rmiReq);
		processingPane.showAsDiaolg(ownerCompo, title + DcmnWords.getInstance().作成中);
		RmiRespons rmiRes = processingPane.getResponse();
		if (rmiRes == null) {
			return null;
		}
		DcfBook book = (DcfBook) rmiRes.getData();
		book.setTitle(title);

		DcfDocumentViewer documentViewer = new DcfDocumentViewer();
		documentViewer.setTempolaryDirectry(DcmnClientModule.getInstance().getTempDir());
		documentViewer.setTitle(title);
		documentViewer.setMode(DcfDocumentViewer.MODE_review);
		documentViewer.setBookReader(book);
		return book;
	}
}
