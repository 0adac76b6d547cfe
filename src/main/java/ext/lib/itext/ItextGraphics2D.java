/*
 * The Graphics2D that draws a DcfPage onto a PDF page: OpenPDF's PdfGraphics2D over the page's
 * direct content, with every AWT font mapped to the embedded font of ItextUtil so that text stays
 * text (searchable, with Japanese characters). Coordinates are points from the top left of the
 * page, as on screen.
 */
package ext.lib.itext;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGraphics2D;

import nlc.lib.doc.DcfPageFormat;

/**
 * PDF に描画する Graphics2D
 */
public class ItextGraphics2D extends PdfGraphics2D {

	protected DcfPageFormat pageFormat;

	public ItextGraphics2D(PdfContentByte contentByte, float width, float height, DcfPageFormat pageFormat) {
		super(contentByte, width, height, ItextUtil.createFontMapper(), false, false, 0.95f);
		this.pageFormat = pageFormat;
	}

}
