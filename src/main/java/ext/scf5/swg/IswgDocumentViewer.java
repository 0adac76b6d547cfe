/*
 * Shows a document (a DcfBook) in the print preview window of DcfDocumentViewer, from which the
 * user can page through it, print it or save it as PDF. The window carries the given title (the
 * book's own title when none is given).
 */
package ext.scf5.swg;

import ext.libx.swg.docviewer.DcfDocumentViewer;

import nlc.lib.doc.DcfBook;

public final class IswgDocumentViewer {

	private IswgDocumentViewer() {
	}

	/**
	 * 印刷プレビューを表示します。
	 * @param dcfBook 文書
	 * @param title ウィンドウのタイトル(null の場合は文書のタイトル)
	 */
	public static void printPreview_v1(DcfBook dcfBook, String title) throws Exception {
		DcfDocumentViewer documentViewer = new DcfDocumentViewer();
		documentViewer.setMode(DcfDocumentViewer.MODE_review);
		String titleWk = title != null ? title : dcfBook.getTitle();
		if (titleWk != null) {
			documentViewer.setTitle(titleWk);
		}
		documentViewer.setBookReader(dcfBook);
	}
}
