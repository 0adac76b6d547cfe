/*
 * Reads an import file twice through a record parser that calls back into this handler: doParse1
 * copies every row into a read-only table model for preview, and doParse2 builds per-column
 * statistics into the context's columnaMap. The mode field, set by each entry point, decides which
 * row handler parsedRow uses. The import definition, table models and column map are kept in
 * fields between callbacks. doParse2 never sets datasourceType or charsetName, so they must
 * already be on the import definition, as doParse1 leaves them.
 */
package ext.module.xdts.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcEncoder;
import ext.base.util.BcParseEventHandler;
import ext.base.util.BcWords;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.xdts.model.XdtsImportColumn;
import ext.module.xdts.model.XdtsImportContext;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XdtsImportAnalysis implements BcParseEventHandler {

	BcLogger  logger;
	File      logFile;

	public final static int MODE_1 = 1; // 시트/로우/셀 모두 검색하며 데이타 보여주기 용도
	public final static int MODE_2 = 2; // 컬럼 정보 만들기 용도

	int mode;

	ImptImportDefine importDefine;

	Map<Integer, XdtsImportColumn>  columnaMap;

	XdtsImportContext importContext;

	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;

	public  XdtsImportAnalysis()  throws Exception {
	}

	public void setup(BcLogger logger)  throws Exception {
		this.logger = logger;
	}

	/**
	 * Works out datasourceType from the file name and, for text data only, detects the charset
	 * before parsing. Starts the table with a single Integer row-number column, then lets
	 * parsedRow_mode1 add the value columns as rows arrive. Unknown types throw before any column
	 * is built.
	 */
	public BcTableModel doParse1(XdtsImportContext importContext)  throws Exception {
		this.importContext = importContext;

		mode = MODE_1;
		importDefine = importContext.importDefine;
		importDefine.datasourceType = ImptImportUtil.getInstance().toDatasourceTypeByFileName(importContext.file.getName());

		ImptAbstractRecordParser recordParser;

		// 11, 21: text data, 31: workbook
		if (importDefine.datasourceType == 11 || importDefine.datasourceType == 21) {
			importDefine.charsetName = BcEncoder.detectEncoding(importContext.file);
			recordParser = new ImptImportDataParser();
			recordParser.addEventHandler(this);
		} else if (importDefine.datasourceType == 31) {
			recordParser = new XdtsWorkbookParser(importContext);
			recordParser.addEventHandler(this);
		} else {
			throw new Exception("importDefine.datasourceType=" + importDefine.datasourceType);
		}

		tableColumnModel = new BcTableColumnModel();

		MmdField mmdField = new MmdField();
		mmdField.displayName = "行";
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 6;
		BcTableColumn tableColumn = new BcTableColumn();
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
		tableModel = new BcTableModel(tableColumnModel);

		try (FileInputStream fileInputStream = new FileInputStream(importContext.file)) {
			recordParser.doParse(importDefine, fileInputStream);
		}

		return tableModel;
	}

	/**
	 * Clears the shared column map before parsing, so statistics from an earlier run never mix in.
	 */
	public void doParse2(XdtsImportContext importContext)  throws Exception {
		this.importContext = importContext;

		mode = MODE_2;

		importDefine = importContext.importDefine;

		columnaMap = importContext.columnaMap;
		columnaMap.clear();

		ImptAbstractRecordParser recordParser;

		if (importDefine.datasourceType == 11 || importDefine.datasourceType == 21) {
			recordParser = new ImptImportDataParser();
			recordParser.addEventHandler(this);
		} else if (importDefine.datasourceType == 31) {
			recordParser = new XdtsWorkbookParser(importContext);
			recordParser.addEventHandler(this);
		} else {
			throw new Exception("importDefine.formatType=" + importDefine.datasourceType);
		}

		try (FileInputStream fileInputStream = new FileInputStream(importContext.file)) {
			recordParser.doParse(importDefine, fileInputStream);
		}
	}

	@Override
	public void parseStarted() throws Exception {
	}

	@Override
	public void parseFinished() throws Exception {
	}

	@Override
	public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception {
		// Any failure in a row handler is logged and swallowed, so one bad row does not stop the
		// rest of the parse.
		try {
			if (mode == MODE_1) {
				parsedRow_mode1(page, row, totalCnt, valueList);
			} else if (mode == MODE_2) {
				parsedRow_mode2(page, row, totalCnt, valueList);
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * Column 0 holds totalCnt, so value i lands in column i+1. A String column named from the
	 * 1-based position is added when i is at least the column model's count minus one, that is
	 * when that slot is still missing. A later, wider row therefore widens the table.
	 */
	protected void parsedRow_mode1(int page, int rowNo, int totalCnt, List valueList)  throws Exception {
		List<Object> row = new ArrayList<>();
		row.add(totalCnt);

		for (int i = 0; i < valueList.size(); i++) {
			Object value = valueList.get(i);
			row.add(value);

			if (i >= tableColumnModel.getColumnCount() - 1) {
				MmdField mmdField = new MmdField();
				mmdField.displayName = BcWords.getInstance().column + (i + 1);
				mmdField.javaClassType = String.class;
				mmdField.columnCount = 10;
				BcTableColumn tableColumn = new BcTableColumn();
				tableColumn.setMmdField(mmdField);
				tableColumn.isEditable = false;
				tableModel.addColumn(tableColumn);
			}
		}

		BcTableUtil.addRow(tableModel, row);
	}

	/**
	 * Rows above headerRow are skipped. The header row names the columns. Every later row updates
	 * length and numeric statistics per column index.
	 */
	protected void parsedRow_mode2(int page, int rowNo, int totalCnt, List valueList)  throws Exception {
		if (rowNo < importDefine.headerRow) {
			return;
		} else if (rowNo == importDefine.headerRow) {
			importDefine.setIndexRow(valueList);

			for (int i = 0; i < valueList.size(); i++) {
				Object value = valueList.get(i);

				// Only absent entries are created. A blank header cell gets a generated name from
				// its 1-based position, so header "id,,qty" names column 1 from
				// XdtsUtil.createColumnName(2).
				XdtsImportColumn importColumn = columnaMap.get(i);
				if (importColumn == null) {
					importColumn = new XdtsImportColumn();
					String strValue = BcStringUtil.toString(value);
					if (BcStringUtil.isEmpty(strValue)) {
						importColumn.columnName = XdtsUtil.createColumnName(i + 1);
					} else {
						importColumn.columnName = strValue;
					}
					columnaMap.put(i, importColumn);
				}

			}
			return;
		}

		for (int i = 0; i < valueList.size(); i++) {
			Object value = valueList.get(i);

			// A data row wider than the header still gets an entry, with a generated name.
			XdtsImportColumn importColumn = columnaMap.get(i);
			if (importColumn == null) {
				importColumn = new XdtsImportColumn();
				importColumn.columnName = XdtsUtil.createColumnName(i + 1);
				columnaMap.put(i, importColumn);
			}

			String strVal = "";
			if (value != null) {
				strVal = value.toString();
			}

			// maxLength counts the characters of the toString text, with null counted as length 0.
			importColumn.maxLength = Math.max(importColumn.maxLength, strVal.length());

			// Numeric tracking runs only while isNumber is still true. The first value that fails
			// to parse clears it for the rest of the parse, and the max and scale gathered until
			// then are left as they were.
			if (importColumn.isNumber) {
				try {
					BigDecimal bigDecimal = BcNumberUtil.parseBigDecimal(strVal);

					if (importColumn.maxBigDecimal == null) {
						importColumn.maxBigDecimal = bigDecimal;
					} else {
						importColumn.maxBigDecimal = bigDecimal.max(importColumn.maxBigDecimal);
					}

					// maxScale keeps the most fraction digits seen, e.g. 12.50 (scale 2) after 3.1
					// (scale 1) gives 2.
					importColumn.maxScale = Math.max(importColumn.maxScale, bigDecimal.scale());
				} catch (Exception ex) {
					importColumn.isNumber = false;
				}
			}

		}
	}

	@Override
	public void characterDecodingException(int page, int row, int totalCnt,
			int columnIndex, byte[] bytes, Throwable throwable)
			throws Exception {
		// Only logs the decoding error and does not rethrow.
		BcLogUtil.error(throwable);
	}

}
