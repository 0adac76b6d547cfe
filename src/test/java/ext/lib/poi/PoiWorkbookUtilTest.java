/*
 * Writes a small template .xls with HSSFWorkbook, then drives PoiWorkbookUtil through it:
 * workbook-wide and row-wide replaceText, findCell for the marker cells, insertRow to copy the
 * template row below itself once per record, removeRow for the marker rows, and writeWorkbook into
 * a directory that does not exist yet. The reopened file has to show the records where the
 * template row was and the footer row pulled up right under them.
 */
package ext.lib.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A template workbook is opened, its ${…} markers are filled, its template row is copied once per
 * record and then dropped, and the saved workbook holds the values in place of the markers.
 */
class PoiWorkbookUtilTest {

	@TempDir
	Path tempDir;

	@Test
	void templateIsFilledAndSaved() throws Exception {
		File template = tempDir.resolve("template.xls").toFile();
		try (Workbook wb = new HSSFWorkbook(); FileOutputStream os = new FileOutputStream(template)) {
			Sheet sheet = wb.createSheet("report");
			// Row 1 stays empty; row 2 is the template row, row 3 only marks where the records
			// end, and row 4 is a footer that has to end up directly below the records.
			sheet.createRow(0).createCell(0).setCellValue("作成日 ${CREATE_DATE}");
			Row row = sheet.createRow(2);
			// ${TARGET_ROW} only tags the template row for findCell; each copy blanks it before
			// the name is filled in.
			row.createCell(0).setCellValue("${TARGET_ROW}${PERSON_NAME}");
			row.createCell(1).setCellValue("${DOSE}");
			sheet.createRow(3).createCell(0).setCellValue("${LAST_ROW}");
			sheet.createRow(4).createCell(0).setCellValue("合計");
			wb.write(os);
		}

		// out/ does not exist yet, so writeWorkbook has to create the parent directory.
		File dest = tempDir.resolve("out/report.xls").toFile();
		try (InputStream is = new FileInputStream(template)) {
			Workbook wb = PoiWorkbookUtil.createWorkbook(is);
			Sheet sheet = wb.getSheetAt(0);
			// The replacement keeps the text around the marker, so the header cell keeps its
			// prefix.
			PoiWorkbookUtil.replaceText(wb, "${CREATE_DATE}", "2026/12/16");
			Cell target = PoiWorkbookUtil.findCell(wb, "${TARGET_ROW}");
			// The template row is looked up once and kept; its index stays 2 while copies go below
			// it, so index + i + 1 places the copies at 3 and 4.
			Row templateRow = sheet.getRow(target.getRowIndex());
			String[][] records = { { "山田", "0.1" }, { "佐藤", "0.2" } };
			for (int i = 0; i < records.length; i++) {
				// Each insert moves the rows below down by one: after two inserts the ${LAST_ROW}
				// row is at 5 and the footer at 6.
				Row newRow = PoiWorkbookUtil.insertRow(wb, sheet, templateRow.getRowNum() + i + 1, templateRow.getRowNum());
				PoiWorkbookUtil.replaceText(newRow, "${TARGET_ROW}", "");
				PoiWorkbookUtil.replaceText(newRow, "${PERSON_NAME}", records[i][0]);
				// The dose is passed as a StringBuilder; the read-back still expects the string
				// cell "0.1".
				PoiWorkbookUtil.replaceText(newRow, "${DOSE}", new StringBuilder(records[i][1]));
			}
			// Looked up again instead of assuming row 3, because the inserts moved it to 5.
			Cell last = PoiWorkbookUtil.findCell(wb, "${LAST_ROW}");
			// The lower row goes first, with its index read before any removal; removing the
			// template row at 2 afterwards moves the two records and the footer up to rows 2 to 4.
			PoiWorkbookUtil.removeRow(sheet, last.getRowIndex());
			PoiWorkbookUtil.removeRow(sheet, templateRow.getRowNum());
			PoiWorkbookUtil.writeWorkbook(wb, dest);
		}

		try (Workbook wb = PoiWorkbookUtil.createWorkbook(new FileInputStream(dest))) {
			Sheet sheet = wb.getSheetAt(0);
			assertEquals("作成日 2026/12/16", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("山田", sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals("0.1", sheet.getRow(2).getCell(1).getStringCellValue());
			assertEquals("佐藤", sheet.getRow(3).getCell(0).getStringCellValue());
			assertEquals("0.2", sheet.getRow(3).getCell(1).getStringCellValue());
			assertEquals("合計", sheet.getRow(4).getCell(0).getStringCellValue());
			// findCell returns null when no cell matches, so no "${" left means every marker was
			// replaced or its row removed.
			assertNull(PoiWorkbookUtil.findCell(wb, "${"));
		}
	}
}
