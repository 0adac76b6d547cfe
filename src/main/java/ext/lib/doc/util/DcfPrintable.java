/*
 * Printable over a DcfPageReader: page n of the print job draws page n of the reader with the
 * shape renderer, at the paper's top left corner (the print system's PageFormat is given by
 * DcfPageable, so the imageable offset is already the page's own).
 */
package ext.lib.doc.util;

import ext.lib.doc.renderer.DcfShapeRenderer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import nlc.lib.doc.DcfPage;

/**
 * 印刷用 Printable
 */
public class DcfPrintable implements Printable {

	protected DcfPageReader pageReader;

	protected DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

	public DcfPrintable(DcfPageReader pageReader) {
		this.pageReader = pageReader;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		if (pageIndex < 0 || pageIndex >= pageReader.getPageCount()) {
			return NO_SUCH_PAGE;
		}
		try {
			DcfPage page = pageReader.getPage(pageIndex);
			shapeRenderer.drawPage((Graphics2D) graphics, 0, 0, page);
		} catch (Exception ex) {
			PrinterException pex = new PrinterException(ex.toString());
			pex.initCause(ex);
			throw pex;
		}
		return PAGE_EXISTS;
	}
}
