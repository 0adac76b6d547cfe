/*
 * Builds a one-sheet XSSF workbook in memory and converts it with DcfExcel2Book into an empty
 * DcfBook. The sheet has a merged title row, two text cells, a number, a formula and one bordered
 * cell. The page's shapes are then looked up by cell address, such as "A1", and checked for text,
 * relative position, width and the number of line shapes. The conversion runs inside the
 * try-with-resources while the workbook is still open; the assertions after it touch only the
 * book.
 */
package ext.lib.doc.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * A sheet becomes a page whose text shapes hold the cells' displayed texts at the cells' places,
 * with a merged region as one shape and borders as lines.
 */
class DcfExcel2BookTest {

	@Test
	void sheetBecomesPageWithCellTexts() throws Exception {
		DcfBook book = new DcfBook();
		try (Workbook wb = new XSSFWorkbook()) {
			Sheet sheet = wb.createSheet("notice");
			Row r0 = sheet.createRow(0);
			r0.createCell(0).setCellValue("従事者通知書");
			// The region covers 0-based row 0, columns 0 to 2 (A1:C1), so A1's single shape should
			// be wider than twice B2's.
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 2));
			Row r1 = sheet.createRow(1);
			r1.createCell(0).setCellValue("氏名");
			r1.createCell(1).setCellValue("山田 太郎");
			// The number 12.5 is expected back as the text "12.5", and the formula C2*2 as "25"
			// rather than "25.0", so the shape holds the displayed text, not the stored double.
			r1.createCell(2).setCellValue(12.5);
			r1.createCell(3).setCellFormula("C2*2");
			CellStyle boxed = wb.createCellStyle();
			// B2 is the only cell with a border (a thin bottom edge), which is why exactly one
			// line shape is expected.
			boxed.setBorderBottom(BorderStyle.THIN);
			r1.getCell(1).setCellStyle(boxed);
			new DcfExcel2Book().convToDcfBook(wb, book);
		}

		assertEquals(1, book.getPageCount());
		DcfPage page = book.getPage(0);
		DcfShapeGroup group = page.getGroup(0);
		assertEquals("従事者通知書", ((DcfTextShape) page.getShape("A1")).value);
		assertEquals("氏名", ((DcfTextShape) page.getShape("A2")).value);
		assertEquals("山田 太郎", ((DcfTextShape) page.getShape("B2")).value);
		assertEquals("12.5", ((DcfTextShape) page.getShape("C2")).value);
		assertEquals("25", ((DcfTextShape) page.getShape("D2")).value);
		DcfShape a2 = page.getShape("A2");
		DcfShape b2 = page.getShape("B2");
		// X grows to the right (B2 after A2) and Y grows downward (row 2 below row 1).
		assertTrue(b2.getX() > a2.getX());
		assertTrue(a2.getY() > page.getShape("A1").getY());
		assertTrue(page.getShape("A1").getWidth() > b2.getWidth() * 2);
		// Only the direct shapes of group 0 are counted; a line inside a nested group would not be
		// seen.
		int lines = 0;
		for (int i = 0; i < group.getShapeCount(); i++) {
			lines += (group.getShape(i) instanceof DcfLineShape) ? 1 : 0;
		}
		assertEquals(1, lines);
	}
}
