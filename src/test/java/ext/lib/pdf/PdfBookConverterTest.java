/*
 * Builds a three-page book with createPage, gives it with a PdfInformation holding title and
 * author to PdfBookConverter.createPdf, then reopens the written file with PdfReader. The checks
 * cover the page count, the Title entry, the third page's landscape shape and the text extracted
 * from pages one and three. The file is written into the JUnit temporary directory, so every run
 * starts without an earlier book.pdf.
 */
package ext.lib.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.pdf.object.PdfInformation;

import java.awt.Font;
import java.io.File;
import java.nio.file.Path;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.barcode.DcfCode128;
import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A book of text, line, ellipse and barcode shapes on pages of two paper sizes becomes one PDF
 * with every page and the text in it.
 */
class PdfBookConverterTest {

	/**
	 * JUnit injects a new directory for the test and deletes it afterwards, so the written PDF
	 * does not outlive the run.
	 */
	@TempDir
	Path tempDir;

	/**
	 * Every page gets the same shapes in the group "ph" of the report page; only the title text
	 * and the orientation differ, which is what lets the test tell page 1 from page 3.
	 */
	static DcfPage createPage(String title, int orientation) {
		DcfPage page = DcfDocumentUtil.createReportPage();
		page.setPaperSize(MediaSize.ISO.A4, orientation);
		DcfShapeGroup group = page.getGroup("ph");
		DcfTextShape text = new DcfTextShape("title", 40, 40, 400, 30, title);
		text.font = new Font("Serif", Font.BOLD, 16);
		group.addShape(text);
		// The text holds ruby markup and a <br>; the test later expects "second line" in the
		// extracted text, so the converter has to lay this markup out as text.
		DcfTextShape ruby = new DcfTextShape("ruby", 40, 80, 400, 40, "Dose <ruby>Report<rt>rep</rt></ruby> line two<br>second line");
		ruby.setLine(true);
		group.addShape(ruby);
		DcfLineShape line = new DcfLineShape("line", 40, 130, 500, 130);
		line.lineWidth = 1.5;
		group.addShape(line);
		DcfEllipseShape ellipse = new DcfEllipseShape();
		ellipse.setX(40);
		ellipse.setY(150);
		ellipse.setRadius(10);
		group.addShape(ellipse);
		// The barcode value is looked for later in page 1's text, so the converter has to write it
		// as readable text as well as bars.
		group.addShape(new DcfCode128("code", 40, 200, 200, 50, "BC-0012345"));
		return page;
	}

	@Test
	void bookWithShapesIsWrittenAsOnePdf() throws Exception {
		DcfBook book = new DcfBook();
		book.addPage(createPage("Radiation Report 1", DcfPageFormat.PORTRAIT));
		book.addPage(createPage("Radiation Report 2", DcfPageFormat.PORTRAIT));
		book.addPage(createPage("Landscape Report 3", DcfPageFormat.LANDSCAPE));

		File pdfFile = tempDir.resolve("book.pdf").toFile();
		PdfInformation info = new PdfInformation();
		info.setTitle("PDF test");
		info.setAuthor("tester");
		// createPdf writes the whole book in one call; the reader below opens the file only after
		// it returns.
		new PdfBookConverter().createPdf(info, book, pdfFile);

		PdfReader reader = new PdfReader(pdfFile.getPath());
		try {
			assertEquals(3, reader.getNumberOfPages());
			assertEquals("PDF test", reader.getInfo().get("Title"));
			// Page 3 was made with LANDSCAPE, so its width has to exceed its height; an A4
			// portrait page is about 595 by 842 points.
			assertTrue(reader.getPageSize(3).getWidth() > reader.getPageSize(3).getHeight());
			// Pages are numbered from 1 for the extractor, as for the reader.
			PdfTextExtractor extractor = new PdfTextExtractor(reader);
			String page1 = extractor.getTextFromPage(1);
			assertTrue(page1.contains("Radiation Report 1"), page1);
			assertTrue(page1.contains("Report"), page1);
			assertTrue(page1.contains("second line"), page1);
			assertTrue(page1.contains("BC-0012345"), page1);
			assertTrue(extractor.getTextFromPage(3).contains("Landscape Report 3"));
		} finally {
			// Closed in finally so the file is released even when an assertion fails.
			reader.close();
		}
	}
}
