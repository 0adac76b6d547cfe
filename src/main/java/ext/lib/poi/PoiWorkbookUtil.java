/*
 * Helpers for the Excel templates the reports fill (POI, .xls and .xlsx alike). A template holds
 * markers such as ${PERSON_NAME} in its cells; replaceText replaces a marker in every string cell
 * of a workbook, sheet or row. Table-like parts are filled by copying a template row
 * (insertRow(…, dest, src) shifts the rows below down and copies the source row's values, styles,
 * height and one-row merged regions), closing the table with copyRowStyle and dropping the
 * template and marker rows with removeRow, which shifts the rows below up. findCell finds the
 * cell of a marker, e.g. the template row ${TARGET_ROW}.
 */
package ext.lib.poi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Excel ワークブックのユーティリティ
 */
public class PoiWorkbookUtil {

	/**
	 * ストリームからワークブックを開きます(xls, xlsx)。
	 */
	public static Workbook createWorkbook(InputStream is) throws Exception {
		return WorkbookFactory.create(is);
	}

	/**
	 * ワークブックをファイルに保存します。
	 */
	public static void writeWorkbook(Workbook workbook, File destFile) throws Exception {
		File parent = destFile.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (OutputStream os = new FileOutputStream(destFile)) {
			workbook.write(os);
		}
	}

	/**
	 * シート名の一覧。
	 */
	public static List<String> createSheetNameList(Workbook workbook) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			list.add(workbook.getSheetName(i));
		}
		return list;
	}

	/**
	 * シート名を設定します。使えない文字は置き換え、31 文字に切り詰めます。
	 * @param unique true なら他のシートと重なるとき " (2)" などを付ける
	 */
	public static void setSheetName(Sheet sheet, String name, boolean unique) {
		Workbook workbook = sheet.getWorkbook();
		int index = workbook.getSheetIndex(sheet);
		String safeName = WorkbookUtil.createSafeSheetName(name == null || name.isEmpty() ? "sheet" : name);
		String newName = safeName;
		if (unique) {
			for (int n = 2; ; n++) {
				int other = workbook.getSheetIndex(newName);
				if (other < 0 || other == index) {
					break;
				}
				String suffix = " (" + n + ")";
				newName = safeName.substring(0, Math.min(safeName.length(), 31 - suffix.length())) + suffix;
			}
		}
		workbook.setSheetName(index, newName);
	}

	// ----------------------------------------------------------------------------
	// 置換

	/**
	 * ワークブック全体の文字列セルで target を value (null なら空文字)に置き換えます。
	 */
	public static void replaceText(Workbook workbook, String target, CharSequence value) {
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			replaceText(workbook.getSheetAt(i), target, value);
		}
	}

	/**
	 * シートの文字列セルで target を value (null なら空文字)に置き換えます。
	 */
	public static void replaceText(Sheet sheet, String target, CharSequence value) {
		for (Row row : sheet) {
			replaceText(row, target, value);
		}
	}

	/**
	 * 行の文字列セルで target を value (null なら空文字)に置き換えます。
	 */
	public static void replaceText(Row row, String target, CharSequence value) {
		if (row == null) {
			return;
		}
		for (Cell cell : row) {
			if (cell.getCellType() != CellType.STRING) {
				continue;
			}
			String text = cell.getStringCellValue();
			if (text != null && text.contains(target)) {
				cell.setCellValue(text.replace(target, value == null ? "" : value));
			}
		}
	}

	/**
	 * target を含む最初の文字列セル(シート順、行順)を返します。無ければ null。
	 */
	public static Cell findCell(Workbook workbook, String target) {
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			for (Row row : workbook.getSheetAt(i)) {
				for (Cell cell : row) {
					if (cell.getCellType() == CellType.STRING && cell.getStringCellValue().contains(target)) {
						return cell;
					}
				}
			}
		}
		return null;
	}

	// ----------------------------------------------------------------------------
	// 行

	/**
	 * destRowIndex に空の行を挿入します(以下の行は 1 行下がる)。
	 */
	public static Row insertRow(Workbook workbook, Sheet sheet, int destRowIndex) {
		if (destRowIndex <= sheet.getLastRowNum()) {
			sheet.shiftRows(destRowIndex, sheet.getLastRowNum(), 1, true, false);
		}
		return sheet.createRow(destRowIndex);
	}

	/**
	 * destRowIndex に行を挿入し、srcRowIndex の行(挿入前の行番号)の値とスタイルをコピーします。
	 */
	public static Row insertRow(Workbook workbook, Sheet sheet, int destRowIndex, int srcRowIndex) {
		return insertRow(workbook, sheet, destRowIndex, srcRowIndex, true);
	}

	/**
	 * destRowIndex に行を挿入し、srcRowIndex の行(挿入前の行番号)をコピーします。
	 * @param copyValue false ならスタイルだけコピーする
	 */
	public static Row insertRow(Workbook workbook, Sheet sheet, int destRowIndex, int srcRowIndex, boolean copyValue) {
		int src = (srcRowIndex >= destRowIndex) ? srcRowIndex + 1 : srcRowIndex;
		Row destRow = insertRow(workbook, sheet, destRowIndex);
		Row srcRow = sheet.getRow(src);
		if (srcRow != null) {
			copyRow(workbook, sheet, srcRow, destRow, !copyValue);
		}
		return destRow;
	}

	/**
	 * 行を削除し、以下の行を 1 行上げます。
	 */
	public static void removeRow(Sheet sheet, int rowIndex) {
		for (int i = sheet.getNumMergedRegions() - 1; i >= 0; i--) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			if (region.getFirstRow() == rowIndex && region.getLastRow() == rowIndex) {
				sheet.removeMergedRegion(i);
			}
		}
		Row row = sheet.getRow(rowIndex);
		if (row != null) {
			sheet.removeRow(row);
		}
		if (rowIndex < sheet.getLastRowNum()) {
			sheet.shiftRows(rowIndex + 1, sheet.getLastRowNum(), -1, true, false);
		}
	}

	/**
	 * 行をコピーします(高さ、セルのスタイル、1 行内の結合セル、styleOnly が false なら値も)。
	 */
	public static void copyRow(Workbook workbook, Sheet sheet, Row srcRow, Row destRow, boolean styleOnly) {
		destRow.setHeight(srcRow.getHeight());
		if (srcRow.getRowStyle() != null) {
			destRow.setRowStyle(srcRow.getRowStyle());
		}
		for (Cell srcCell : srcRow) {
			Cell destCell = destRow.getCell(srcCell.getColumnIndex());
			if (destCell == null) {
				destCell = destRow.createCell(srcCell.getColumnIndex());
			}
			destCell.setCellStyle(srcCell.getCellStyle());
			if (!styleOnly) {
				copyValue(srcCell, destCell);
			}
		}
		List<CellRangeAddress> newRegions = new ArrayList<>();
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			if (region.getFirstRow() == srcRow.getRowNum() && region.getLastRow() == srcRow.getRowNum()) {
				newRegions.add(new CellRangeAddress(destRow.getRowNum(), destRow.getRowNum(), region.getFirstColumn(), region.getLastColumn()));
			}
		}
		for (CellRangeAddress region : newRegions) {
			boolean exists = false;
			for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
				exists |= sheet.getMergedRegion(i).intersects(region);
			}
			if (!exists) {
				sheet.addMergedRegion(region);
			}
		}
	}

	/**
	 * srcRow のセルのスタイルを destRow の同じ列のセルにコピーします(行の高さは変えない)。
	 */
	public static void copyRowStyle(Workbook workbook, Sheet sheet, Row srcRow, Row destRow) {
		copyRowStyle(workbook, sheet, srcRow, destRow, false);
	}

	/**
	 * srcRow のセルのスタイルを destRow の同じ列のセルにコピーします。
	 * @param copyHeight true なら行の高さもコピーする
	 */
	public static void copyRowStyle(Workbook workbook, Sheet sheet, Row srcRow, Row destRow, boolean copyHeight) {
		if (srcRow == null || destRow == null) {
			return;
		}
		short height = destRow.getHeight();
		copyRow(workbook, sheet, srcRow, destRow, true);
		if (!copyHeight) {
			destRow.setHeight(height);
		}
	}

	static void copyValue(Cell srcCell, Cell destCell) {
		switch (srcCell.getCellType()) {
		case STRING:
			destCell.setCellValue(srcCell.getRichStringCellValue());
			break;
		case NUMERIC:
			destCell.setCellValue(srcCell.getNumericCellValue());
			break;
		case BOOLEAN:
			destCell.setCellValue(srcCell.getBooleanCellValue());
			break;
		case FORMULA:
			destCell.setCellFormula(srcCell.getCellFormula());
			break;
		case ERROR:
			destCell.setCellErrorValue(srcCell.getErrorCellValue());
			break;
		default:
			destCell.setBlank();
			break;
		}
	}

	// ----------------------------------------------------------------------------
	// スタイル

	/**
	 * セルスタイルの複製をワークブックに作ります。
	 */
	public static CellStyle cloneCellStyle(Workbook workbook, CellStyle cellStyle) {
		CellStyle newStyle = workbook.createCellStyle();
		newStyle.cloneStyleFrom(cellStyle);
		return newStyle;
	}

	/**
	 * 同じ行の fromCell から toCell までの列のセルに下罫線を付けます(スタイルは複製して変える)。
	 */
	public static void setBorderBottom(Sheet sheet, Cell fromCell, Cell toCell, BorderStyle borderStyle) {
		Row row = fromCell.getRow();
		Workbook workbook = sheet.getWorkbook();
		int first = Math.min(fromCell.getColumnIndex(), toCell.getColumnIndex());
		int last = Math.max(fromCell.getColumnIndex(), toCell.getColumnIndex());
		for (int c = first; c <= last; c++) {
			Cell cell = row.getCell(c);
			if (cell == null) {
				cell = row.createCell(c);
			}
			CellStyle style = cloneCellStyle(workbook, cell.getCellStyle());
			style.setBorderBottom(borderStyle);
			cell.setCellStyle(style);
		}
	}
}
