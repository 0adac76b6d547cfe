/*
 * An in-memory document: an ordered list of pages with a title and an author. It is itself a
 * DcfPageReader, so a book can be previewed, printed or converted to PDF directly.
 */
package nlc.lib.doc;

import ext.lib.doc.util.DcfPageReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ブック(ページの集まり)
 */
public class DcfBook implements DcfPageReader, Serializable {

	private static final long serialVersionUID = 1L;

	protected List<DcfPage> pageList = new ArrayList<>();

	protected String title;

	protected String author;

	public DcfBook() {
	}

	public void addPage(DcfPage page) {
		pageList.add(page);
	}

	/**
	 * ページを指定位置に置きます（以降のページは一つ後ろへ）。 例: 明細の後に作った表紙を先頭に置く.
	 */
	public void setPage(int index, DcfPage page) {
		pageList.add(index, page);
	}

	@Override
	public DcfPage getPage(int index) {
		return pageList.get(index);
	}

	@Override
	public int getPageCount() {
		return pageList.size();
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
