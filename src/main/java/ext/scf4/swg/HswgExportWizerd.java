/*
 * Exports a table (its model and column model) to a file. start shows the export dialog
 * (HswgExportDialog) with the export condition and the proposed destination; on completion the
 * dialog writes both back and calls doExport1, which writes the file: CSV (or any delimited text)
 * through PoiCsvWriter4Table with the condition's separator, quoting, header and encoding, or an
 * Excel workbook when the destination ends in .xls or .xlsx (header row and one row per table row,
 * the same columns the CSV writer would write). The user is told where the file went.
 */
package ext.scf4.swg;

import ext.base.io.BcFileUtil;
import ext.base.util.BcWords;
import ext.lib.poi.PoiConstants;
import ext.lib.poi.PoiCsvWriter4Table;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;
import ext.lib.swg.SwgTableViewUtil;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 表のエクスポート ウィザード
 */
public class HswgExportWizerd {

	protected TableModel tableModel;

	/**
	 * setData sets both models, and writeFile reads both, so setData has to come before start.
	 */
	protected TableColumnModel tableColumnModel;

	/**
	 * Both writers take their separator, quoting, header and column choices from this condition.
	 */
	protected PoiExportCondition exportCondition;

	/** 出力先のパス */
	public String destFilePath;

	/**
	 * Kept by start so that doExport1 shows its message over the same owner.
	 */
	protected Component ownerCompo;

	public HswgExportWizerd() throws Exception {
		exportCondition = PoiUtil.createExportCondition();
	}

	/**
	 * 出力する表を設定します。
	 */
	public void setData(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
		this.tableModel = tableModel;
		this.tableColumnModel = tableColumnModel;
	}

	public void setDestFile(File destFile) {
		// A null file leaves no path, and writeFile must not run until a path has been set.
		this.destFilePath = destFile == null ? null : destFile.getPath();
	}

	public PoiExportCondition getExportCondition() {
		return exportCondition;
	}

	public void setExportCondition(PoiExportCondition exportCondition) {
		this.exportCondition = exportCondition;
	}

	/**
	 * 出力条件のダイアログを表示します(完了で出力します)。
	 */
	public void start(Component ownerCompo) throws Exception {
		this.ownerCompo = ownerCompo;
		HswgExportDialog exportDialog = new HswgExportDialog(this);
		exportDialog.showAsDialog(ownerCompo);
	}

	/**
	 * 出力先へ出力し、完了を知らせます。
	 */
	public void doExport1() throws Exception {
		File destFile = writeFile();
		JOptionPane.showMessageDialog(ownerCompo,
				MessageFormat.format(PoiUtil.MSG_出力を完了しました_出力先_0, destFile.getPath()),
				BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 出力先へ出力します(拡張子 xls/xlsx は Excel、他は区切り文字のテキスト)。
	 */
	public File writeFile() throws Exception {
		File destFile = new File(destFilePath);
		// Lower-cased so the extension test ignores case: "a.XLSX" gives an XSSFWorkbook, "a.xls"
		// an HSSFWorkbook, "a.csv" delimited text.
		String name = destFile.getName().toLowerCase();
		if (name.endsWith("." + PoiConstants.EXTENTION_xlsx) || name.endsWith("." + PoiConstants.EXTENTION_xls)) {
			exportExcel(destFile, name.endsWith("." + PoiConstants.EXTENTION_xlsx));
		} else {
			PoiCsvWriter4Table csvWriter = new PoiCsvWriter4Table();
			csvWriter.outputTable(exportCondition, tableColumnModel, tableModel, destFile);
		}
		return destFile;
	}

	protected void exportExcel(File destFile, boolean xlsx) throws Exception {
		PoiCsvWriter4Table columnFilter = new PoiCsvWriter4Table();
		// isColumnEnabled and isRowEnabled decide from the condition, so it is set before either
		// of them is asked.
		columnFilter.setCondition(exportCondition);
		// try-with-resources closes the workbook even when filling or writing it throws.
		try (Workbook workbook = xlsx ? new XSSFWorkbook() : new HSSFWorkbook()) {
			Sheet sheet = workbook.createSheet();
			// rowIndex counts only the rows written, so skipped table rows leave no gaps; the
			// first data row is 1 with a header and 0 without one.
			int rowIndex = 0;
			if (exportCondition.headerEnabled) {
				Row row = sheet.createRow(rowIndex++);
				int cellIndex = 0;
				// Columns are walked in column-model order, and cellIndex counts only enabled
				// columns, so the cells sit side by side with no empty gaps.
				for (int c = 0; c < tableColumnModel.getColumnCount(); c++) {
					TableColumn column = tableColumnModel.getColumn(c);
					if (columnFilter.isColumnEnabled(column)) {
						Object header = column.getHeaderValue();
						row.createCell(cellIndex++).setCellValue(header == null ? "" : header.toString());
					}
				}
			}
			for (int r = 0; r < tableModel.getRowCount(); r++) {
				if (!columnFilter.isRowEnabled(tableModel, tableColumnModel, r)) {
					continue;
				}
				Row row = sheet.createRow(rowIndex++);
				int cellIndex = 0;
				for (int c = 0; c < tableColumnModel.getColumnCount(); c++) {
					TableColumn column = tableColumnModel.getColumn(c);
					if (columnFilter.isColumnEnabled(column)) {
						// The value is read through the column's model index because the column
						// model's order may differ from the table model's.
						setCellValue(row.createCell(cellIndex++), tableModel.getValueAt(r, column.getModelIndex()));
					}
				}
			}
			BcFileUtil.makeParent(destFile);
			try (OutputStream os = new FileOutputStream(destFile)) {
				workbook.write(os);
			}
		}
	}

	protected static void setCellValue(Cell cell, Object value) {
		// A null value leaves the cell created but blank.
		if (value == null) {
			return;
		}
		if (value instanceof Number) {
			// Every Number is stored as a double, so a Long such as 12345678901234567 is written
			// as 1.2345678901234568E16.
			cell.setCellValue(value instanceof BigDecimal ? ((BigDecimal) value).doubleValue() : ((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			cell.setCellValue((Boolean) value);
		} else if (value instanceof Calendar) {
			// Calendar and Date values become text in SwgTableViewUtil.CALENDAR_FORMAT, not Excel
			// date cells.
			cell.setCellValue(new SimpleDateFormat(SwgTableViewUtil.CALENDAR_FORMAT).format(((Calendar) value).getTime()));
		} else if (value instanceof Date) {
			cell.setCellValue(new SimpleDateFormat(SwgTableViewUtil.CALENDAR_FORMAT).format((Date) value));
		} else {
			// Any other type is written as its toString.
			cell.setCellValue(value.toString());
		}
	}
}
