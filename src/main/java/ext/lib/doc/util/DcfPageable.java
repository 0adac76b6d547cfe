/*
 * Pageable over a DcfPageReader, so a PrinterJob prints every page with its own paper size and
 * orientation. A page wider than it is high is given to the printer as landscape paper, and the
 * imageable area is the page format's.
 */
package ext.lib.doc.util;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;

/**
 * 印刷用 Pageable
 */
public class DcfPageable implements Pageable {

	protected DcfPageReader pageReader;

	protected DcfPrintable printable;

	public DcfPageable(DcfPageReader pageReader) {
		this.pageReader = pageReader;
		this.printable = new DcfPrintable(pageReader);
	}

	@Override
	public int getNumberOfPages() {
		return pageReader.getPageCount();
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		DcfPage page;
		try {
			page = pageReader.getPage(pageIndex);
		} catch (IndexOutOfBoundsException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		return toPageFormat(page.getPageFormat());
	}

	@Override
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		if (pageIndex < 0 || pageIndex >= pageReader.getPageCount()) {
			throw new IndexOutOfBoundsException(Integer.toString(pageIndex));
		}
		return printable;
	}

	/**
	 * DcfPageFormat を印刷用の PageFormat にします。
	 */
	public static PageFormat toPageFormat(DcfPageFormat dcfPageFormat) {
		PageFormat pageFormat = new PageFormat();
		Paper paper = new Paper();
		double w = dcfPageFormat.getWidth();
		double h = dcfPageFormat.getHeight();
		if (w > h) {
			// 横置き: 用紙は縦の寸法で渡し、向きを LANDSCAPE にする
			paper.setSize(h, w);
			paper.setImageableArea(
				dcfPageFormat.getImageableY(),
				w - dcfPageFormat.getImageableX() - dcfPageFormat.getImageableWidth(),
				dcfPageFormat.getImageableHeight(),
				dcfPageFormat.getImageableWidth());
			pageFormat.setPaper(paper);
			pageFormat.setOrientation(PageFormat.LANDSCAPE);
		} else {
			paper.setSize(w, h);
			paper.setImageableArea(dcfPageFormat.getImageableX(), dcfPageFormat.getImageableY(),
				dcfPageFormat.getImageableWidth(), dcfPageFormat.getImageableHeight());
			pageFormat.setPaper(paper);
			pageFormat.setOrientation(PageFormat.PORTRAIT);
		}
		return pageFormat;
	}
}
