/*
 * Parses a workbook (xls or xlsx, through POI). doParse reads the sheet named by sheetName, or
 * every sheet when it is null; parseSheet reports each existing row of one sheet with its 1-based
 * row number, the sheet number as page, and one text per column from the first to the last cell
 * (missing cells give ""). parseCell turns a cell into text and may be overridden: dates become
 * yyyy/MM/dd (with HH:mm:ss when they hold a time), numbers their plain decimal form without
 * trailing zeros, formulas their cached result.
 */
package ext.module.impt.common;

import ext.base.core.BcTimeUtil;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.impt.model.ImptImportDefine;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 表計算(Excel)パーサー
 */
public class ImptWorkbookParser extends ImptAbstractRecordParser
{
	/** 解析するシートの名前(null:全シート) */
	public String sheetName;

	public ImptWorkbookParser() throws Exception
	{
	}

	@Override
	public void doParse(ImptImportDefine importDefine, InputStream inputStream) throws Exception
	{
		Workbook workbook = PoiWorkbookUtil.createWorkbook(inputStream);
		try {
			fireParseStarted();
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				Sheet sheet = workbook.getSheetAt(i);
				if (sheetName != null && !sheetName.equals(workbook.getSheetName(i))) {
					continue;
				}
				parseSheet(workbook, sheet, i);
			}
			fireParseFinished();
		} finally {
			workbook.close();
		}
	}

	/**
	 * 1シートを解析します。
	 */
	public void parseSheet(Workbook workbook, Sheet sheet, int sheetNo) throws Exception
	{
		for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null || row.getLastCellNum() <= 0) {
				continue;
			}
			int rowNo = r + 1;
			List<String> valueList = new ArrayList<String>();
			for (int c = 0; c < row.getLastCellNum(); c++) {
				Cell cell = row.getCell(c);
				String value = parseCell(workbook, sheet, sheetNo, row, rowNo, cell, c);
				valueList.add(value == null ? "" : value);
			}
			fireParsedRow(sheetNo, rowNo, valueList);
		}
	}

	/**
	 * セルを文字列にします。
	 */
	protected String parseCell(Workbook workbook, Sheet sheet, int sheetNo, Row row, int rowNo, Cell cell, int colNo)
			throws Exception
	{
		if (cell == null) {
			return "";
		}
		CellType cellType = cell.getCellType();
		if (cellType == CellType.FORMULA) {
			cellType = cell.getCachedFormulaResultType();
		}
		switch (cellType) {
		case STRING:
			return cell.getStringCellValue();
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				Calendar calendar = BcTimeUtil.toCalendar(cell.getDateCellValue());
				boolean hasTime = calendar.get(Calendar.HOUR_OF_DAY) != 0 || calendar.get(Calendar.MINUTE) != 0
						|| calendar.get(Calendar.SECOND) != 0;
				return BcTimeUtil.toString(calendar, hasTime ? "yyyy/MM/dd HH:mm:ss" : "yyyy/MM/dd");
			}
			return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
		case BOOLEAN:
			return Boolean.toString(cell.getBooleanCellValue());
		default:
			return "";
		}
	}
}
