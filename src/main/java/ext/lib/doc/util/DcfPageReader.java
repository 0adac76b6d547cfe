/*
 * Read access to the pages of a document, whether held in memory (DcfBook) or in a document file
 * (DcfBookFile). Viewers, printing and the PDF converters work only through this interface.
 */
package ext.lib.doc.util;

import nlc.lib.doc.DcfPage;

/**
 * ページの読み出し
 */
public interface DcfPageReader {

	int getPageCount();

	/**
	 * @param pageIndex 0 から
	 */
	DcfPage getPage(int pageIndex) throws Exception;

	String getTitle();

	String getAuthor();
}
