/*
 * Builds a report page holding a text shape, a dotted line, a filled ellipse and a nested group
 * with a Code128 barcode. It saves the page to a temporary file with DcfBookFile in write mode and
 * loads it back in read mode and also through readBook from a stream. Pages are compared by their
 * XML, so every attribute the writer emits has to survive the round trip. The second test edits
 * that XML so a text-shape class stands where the page's group list belongs, and expects toPage to
 * refuse it.
 */
package ext.lib.doc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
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
import org.w3c.dom.Document;

/**
 * A document form saved by DcfBookFile and loaded again (as a file and as a resource stream) is
 * the same page, shape for shape.
 */
class DcfBookFileTest {

	@TempDir
	Path tempDir;

	static String toXml(DcfPage page) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DcfBookFile.write(DcfBookFile.toDocument(page), baos);
		return baos.toString("UTF-8");
	}

	@Test
	void formIsSavedAndLoadedUnchanged() throws Exception {
		DcfPage form = DcfDocumentUtil.createReportPage();
		// B5 landscape differs from the report page's starting format, so paper size and
		// orientation are round-tripped too.
		form.setPaperSize(MediaSize.JIS.B5, DcfPageFormat.LANDSCAPE);
		DcfShapeGroup group = form.getGroup("rh");
		// The value mixes a ${...} placeholder, angle brackets and non-ASCII ruby markup; the
		// check after loading shows it must come back unescaped and unchanged.
		DcfTextShape text = new DcfTextShape("personName", 10.5, 20.25, 120, 18, "${personName} <ruby>氏名<rt>しめい</rt></ruby>");
		// A full-width font name with bold and italic together, and a colour with alpha 200,
		// exercise attributes that a narrower writer would drop.
		text.font = new Font("ＭＳ Ｐ明朝", Font.BOLD | Font.ITALIC, 11);
		text.horizontalAlign = 4;
		text.verticalAlign = 1;
		text.textColor = new Color(10, 20, 30, 200);
		text.doClip = true;
		group.addShape(text);
		DcfLineShape line = new DcfLineShape("rule", 0, 40, 300, 40);
		line.lineType = DcfConstants.LineType.dotted01.code;
		group.addShape(line);
		DcfEllipseShape ellipse = new DcfEllipseShape("mark", 5, 5, 20, 20);
		ellipse.isFill = true;
		form.getGroup("pf").addShape(ellipse);
		// A group nested inside "rh" checks that the writer and reader recurse into groups.
		DcfShapeGroup inner = new DcfShapeGroup("inner");
		inner.addShape(new DcfCode128("code", 1, 2, 100, 30, "ABC123"));
		group.addShape(inner);

		File file = tempDir.resolve("form.dfm").toFile();
		DcfBookFile writer = new DcfBookFile();
		// Write mode: set the file, set the title, add pages, then close; the reader opens the
		// file only after close().
		writer.setWriteMode(file);
		writer.setTitle("form");
		writer.addPage(form);
		writer.close();

		DcfBookFile reader = new DcfBookFile();
		reader.setReadMode(file);
		assertEquals(1, reader.getPageCount());
		assertEquals("form", reader.getTitle());
		// The page is taken before the reader is closed.
		DcfPage loaded = reader.getPage(0);
		reader.close();
		assertEquals(toXml(form), toXml(loaded));
		assertEquals("${personName} <ruby>氏名<rt>しめい</rt></ruby>", ((DcfTextShape) loaded.getShape("personName")).value);
		assertEquals("ABC123", ((DcfCode128) loaded.getShape("code")).value);

		try (FileInputStream is = new FileInputStream(file)) {
			// readBook reads the same bytes from a plain stream, the path a resource stream would
			// take.
			DcfBook book = DcfBookFile.readBook(is);
			assertEquals(toXml(form), toXml(book.getPage(0)));
		}
	}

	@Test
	void aShapeOutOfItsPlaceIsRefused() throws Exception {
		// a form mended by hand with a text shape where the page holds its groups
		String xml = toXml(DcfDocumentUtil.createReportPage()).replaceFirst(
				"<groupList class=\"nlc.lib.doc.shape.DcfShapeGroup\"", "<groupList class=\"nlc.lib.doc.shape.DcfTextShape\"");
		// replaceFirst changes only the first groupList class attribute, so one element holds the
		// wrong class.
		Document doc = DcfBookFile.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		IllegalArgumentException ex = assertThrows(IllegalArgumentException.class, () -> DcfBookFile.toPage(doc));
		// The exact message is checked, including the refused class name and the element name.
		assertEquals("扱えないクラスです: nlc.lib.doc.shape.DcfTextShape in groupList", ex.getMessage());
	}
}
