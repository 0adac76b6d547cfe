/*
 * Turns the sheets of an Excel workbook into pages of a DcfBook, as the sheet would be printed:
 * the paper size (A4 for sizes not listed in toMediaSize), orientation, margins and scale come
 * from the sheet's print setup, and a sheet wider than the paper is scaled down to the paper's width. Every
 * non-empty cell becomes a text shape at the cell's place with its displayed text (formulas are
 * evaluated, numbers formatted as in Excel), font and alignment; a merged region becomes one shape
 * over all its cells; cell borders become lines. Rows that no longer fit, and the sheet's manual
 * row breaks, start a new page. Hidden rows and columns are left out.
 */
package ext.lib.doc.poi;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.print.attribute.standard.MediaSize;
import javax.swing.SwingConstants;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

import ext.lib.doc.util.DcfConstants;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Excel のシートを DcfBook のページにします。
 */
public class DcfExcel2Book {

	/**
	 * Shared by every sheet this converter handles; formatCellValue with the evaluator gives the
	 * text Excel shows for a cell, with formula results and number formats applied.
	 */
	protected DataFormatter dataFormatter = new DataFormatter();

	public DcfExcel2Book() {
	}

	/**
	 * ワークブックの全シートをページにしてブックに追加します。
	 */
	public void convToDcfBook(Workbook workbook, DcfBook book) throws Exception {
		// One evaluator serves the whole workbook and is passed to each convSheet call, so a
		// formula that reads another sheet can still be evaluated.
		FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			// Hidden and very hidden sheets produce no pages.
			if (workbook.isSheetHidden(i) || workbook.isSheetVeryHidden(i)) {
				continue;
			}
			convSheet(workbook, workbook.getSheetAt(i), evaluator, book);
		}
	}

	/**
	 * 1 シートをページにしてブックに追加します。
	 */
	public void convSheet(Workbook workbook, Sheet sheet, FormulaEvaluator evaluator, DcfBook book) throws Exception {
		int firstRow = sheet.getFirstRowNum();
		int lastRow = sheet.getLastRowNum();
		int lastCol = -1;
		for (Row row : sheet) {
			// getLastCellNum is one past the last cell index and is -1 for a row without cells, so
			// lastCol becomes the highest used column index and stays -1 when no row has a cell;
			// that sheet then adds no page.
			lastCol = Math.max(lastCol, row.getLastCellNum() - 1);
		}
		if (lastCol < 0) {
			return;
		}
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			// A merged region can reach past the last cell that holds data, so lastCol is widened;
			// colX must have an entry for region.getLastColumn() + 1.
			lastCol = Math.max(lastCol, sheet.getMergedRegion(i).getLastColumn());
		}

		PrintSetup printSetup = sheet.getPrintSetup();
		DcfPageFormat pageFormat = new DcfPageFormat();
		pageFormat.setPaperSize(toMediaSize(printSetup.getPaperSize()), printSetup.getLandscape() ? DcfPageFormat.LANDSCAPE : DcfPageFormat.PORTRAIT);
		// Margins are in inches and 72 points make an inch, so a margin of 0.75 becomes 54 pt.
		double left = sheet.getMargin(Sheet.LeftMargin) * 72.0;
		double right = sheet.getMargin(Sheet.RightMargin) * 72.0;
		double top = sheet.getMargin(Sheet.TopMargin) * 72.0;
		double bottom = sheet.getMargin(Sheet.BottomMargin) * 72.0;
		pageFormat.setImageableArea(left, top, pageFormat.getWidth() - left - right, pageFormat.getHeight() - top - bottom);

		// 列の位置(ポイント)
		double[] colX = new double[lastCol + 2];
		for (int c = 0; c <= lastCol; c++) {
			double w = sheet.isColumnHidden(c) ? 0 : sheet.getColumnWidthInPixels(c) * 72.0 / 96.0;
			// colX[c] is the unscaled left edge of column c in points, and colX[lastCol + 1] is
			// the sheet's total width; 96 dpi pixels become points, so 64 px gives 48 pt. A hidden
			// column is 0 wide, so the next column starts where it would have started.
			colX[c + 1] = colX[c] + w;
		}
		// The print scale is a percent, and 0 or less counts as 100; 80 gives 0.8. A sheet still
		// wider than the imageable width is then fitted to it: 600 pt on 500 pt gives 500 / 600,
		// about 0.833.
		double scale = (printSetup.getScale() > 0) ? printSetup.getScale() / 100.0 : 1.0;
		if (colX[lastCol + 1] * scale > pageFormat.getImageableWidth()) {
			scale = pageFormat.getImageableWidth() / colX[lastCol + 1];
		}

		// 結合セル: 左上のセル → 範囲
		Map<Long, CellRangeAddress> mergedMap = new HashMap<>();
		// coveredMap holds every cell of each merged region, while mergedMap holds only the
		// top-left cell; a covered cell that is not the top-left draws its borders but no text.
		Map<Long, CellRangeAddress> coveredMap = new HashMap<>();
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			for (int r = region.getFirstRow(); r <= region.getLastRow(); r++) {
				for (int c = region.getFirstColumn(); c <= region.getLastColumn(); c++) {
					coveredMap.put(key(r, c), region);
				}
			}
			mergedMap.put(key(region.getFirstRow(), region.getFirstColumn()), region);
		}

		// 行の高さ
		double[] rowHeight = new double[lastRow + 2];
		for (int r = firstRow; r <= lastRow; r++) {
			Row row = sheet.getRow(r);
			// A missing row takes the sheet's default height and a zero-height row takes 0; all
			// heights are stored already scaled, and rows above firstRow stay 0.
			double h = (row == null) ? sheet.getDefaultRowHeightInPoints() : (row.getZeroHeight() ? 0 : row.getHeightInPoints());
			rowHeight[r] = h * scale;
		}

		DcfPage page = null;
		DcfShapeGroup group = null;
		double y = 0;
		int pageFirstRow = firstRow;
		for (int r = firstRow; r <= lastRow; r++) {
			// isRowBroken(r - 1) marks a manual break after the previous row, so row r starts a
			// new page.
			boolean rowBreak = r > firstRow && sheet.isRowBroken(r - 1);
			// The r > pageFirstRow test keeps a row taller than the page on the current page
			// instead of opening another empty page. Each page gets its own clone of the format,
			// and all shapes go into a "sheet" group with y starting again at 0.
			if (page == null || rowBreak || (y + rowHeight[r] > pageFormat.getImageableHeight() && r > pageFirstRow)) {
				page = new DcfPage();
				page.setPageFormat((DcfPageFormat) pageFormat.clone());
				group = page.addGroup("sheet");
				book.addPage(page);
				y = 0;
				pageFirstRow = r;
			}
			Row row = sheet.getRow(r);
			if (row == null || rowHeight[r] <= 0) {
				// Missing and hidden rows still move y by their height, so a missing row leaves a
				// blank row of default height.
				y += rowHeight[r];
				continue;
			}
			for (Cell cell : row) {
				int c = cell.getColumnIndex();
				if (c > lastCol) {
					continue;
				}
				double x = colX[c] * scale;
				double w = (colX[c + 1] - colX[c]) * scale;
				double h = rowHeight[r];
				CellRangeAddress covered = coveredMap.get(key(r, c));
				CellRangeAddress region = mergedMap.get(key(r, c));
				if (region != null) {
					// For the top-left cell of a region, the width runs to the region's last
					// column and the height adds up the rows up to the region's last row or
					// lastRow. For example, B2:C3 with columns of 48 and 36 pt and rows of 15 pt
					// at scale 1 gives 84 by 30.
					w = (colX[region.getLastColumn() + 1] - colX[c]) * scale;
					h = 0;
					for (int rr = r; rr <= Math.min(region.getLastRow(), lastRow); rr++) {
						h += rowHeight[rr];
					}
				}
				CellStyle style = cell.getCellStyle();
				// Borders use the single cell's own rectangle and are drawn before the covered
				// check, so the edges of covered cells still appear.
				addBorders(group, style, x, y, (colX[c + 1] - colX[c]) * scale, rowHeight[r]);
				if (covered != null && region == null) {
					continue;
				}
				String text = dataFormatter.formatCellValue(cell, evaluator);
				// Cells with no text, and cells in hidden columns where w is 0, get no shape.
				if (text == null || text.isEmpty() || w <= 0) {
					continue;
				}
				DcfTextShape shape = new DcfTextShape();
				// Named by the A1-style address of the cell, for example "B2".
				shape.name = cell.getAddress().formatAsString();
				shape.getRectangle().setRect(x, y, w, h);
				shape.setLine(false);
				shape.value = text;
				org.apache.poi.ss.usermodel.Font cellFont = workbook.getFontAt(style.getFontIndex());
				int fontStyle = (cellFont.getBold() ? Font.BOLD : 0) | (cellFont.getItalic() ? Font.ITALIC : 0);
				// The base size of 10 is only a placeholder; deriveFont sets the cell's point size
				// times the scale, so 11 pt at 0.8 becomes 8.8.
				shape.font = new Font(cellFont.getFontName(), fontStyle, 10).deriveFont((float) (cellFont.getFontHeightInPoints() * scale));
				shape.horizontalAlign = toHorizontalAlign(style, cell);
				shape.verticalAlign = toVerticalAlign(style);
				// Cells without wrap text are clipped to their rectangle, and wrapped cells are
				// drawn unclipped.
				shape.doClip = !style.getWrapText();
				group.addShape(shape);
			}
			y += rowHeight[r];
		}
	}

	static long key(int row, int col) {
		// The column sits in the low 20 bits and the row above them, so row 3, column 5 gives 3 ×
		// 1048576 + 5 = 3145733; each column index must stay below 2^20.
		return ((long) row << 20) | col;
	}

	void addBorders(DcfShapeGroup group, CellStyle style, double x, double y, double w, double h) {
		// Each side is a separate line, drawn only when that side has a border.
		addBorder(group, style.getBorderTop(), x, y, x + w, y);
		addBorder(group, style.getBorderBottom(), x, y + h, x + w, y + h);
		addBorder(group, style.getBorderLeft(), x, y, x, y + h);
		addBorder(group, style.getBorderRight(), x + w, y, x + w, y + h);
	}

	/**
	 * Medium styles are 1.0 pt wide, thick and double are 1.5 pt, and the rest are 0.5 pt; double
	 * is drawn as one thicker line. Dotted, dashed and dash-dot styles take a dash type, and any
	 * other style keeps the line's default type.
	 */
	void addBorder(DcfShapeGroup group, BorderStyle borderStyle, double x1, double y1, double x2, double y2) {
		if (borderStyle == null || borderStyle == BorderStyle.NONE) {
			return;
		}
		DcfLineShape line = new DcfLineShape("", x1, y1, x2, y2);
		switch (borderStyle) {
		case MEDIUM:
		case MEDIUM_DASHED:
		case MEDIUM_DASH_DOT:
		case MEDIUM_DASH_DOT_DOT:
			line.lineWidth = 1.0;
			break;
		case THICK:
		case DOUBLE:
			line.lineWidth = 1.5;
			break;
		default:
			line.lineWidth = 0.5;
			break;
		}
		switch (borderStyle) {
		case DOTTED:
		case HAIR:
			line.lineType = DcfConstants.LineType.dotted01.code;
			break;
		case DASHED:
		case MEDIUM_DASHED:
			line.lineType = DcfConstants.LineType.dashed01.code;
			break;
		case DASH_DOT:
		case DASH_DOT_DOT:
		case MEDIUM_DASH_DOT:
		case MEDIUM_DASH_DOT_DOT:
		case SLANTED_DASH_DOT:
			line.lineType = DcfConstants.LineType.dashDot01.code;
			break;
		default:
			break;
		}
		group.addShape(line);
	}

	/**
	 * Under GENERAL alignment, numbers go right and everything else goes left; a formula is judged
	 * by the type of its cached result. CENTER_SELECTION centres within the cell only.
	 */
	static int toHorizontalAlign(CellStyle style, Cell cell) {
		switch (style.getAlignment()) {
		case CENTER:
		case CENTER_SELECTION:
			return SwingConstants.CENTER;
		case RIGHT:
			return SwingConstants.RIGHT;
		case GENERAL:
			CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
			return (type == CellType.NUMERIC) ? SwingConstants.RIGHT : SwingConstants.LEFT;
		default:
			return SwingConstants.LEFT;
		}
	}

	/**
	 * JUSTIFY and DISTRIBUTED map to centre, and anything else, including BOTTOM, maps to bottom.
	 */
	static int toVerticalAlign(CellStyle style) {
		switch (style.getVerticalAlignment()) {
		case TOP:
			return SwingConstants.TOP;
		case CENTER:
		case JUSTIFY:
		case DISTRIBUTED:
			return SwingConstants.CENTER;
		default:
			return SwingConstants.BOTTOM;
		}
	}

	/**
	 * Only the listed paper codes are mapped; any other code becomes A4.
	 */
	static MediaSize toMediaSize(short paperSize) {
		switch (paperSize) {
		case PrintSetup.A3_PAPERSIZE:
			return MediaSize.ISO.A3;
		case PrintSetup.A5_PAPERSIZE:
			return MediaSize.ISO.A5;
		case PrintSetup.B4_PAPERSIZE:
			return MediaSize.JIS.B4;
		case PrintSetup.B5_PAPERSIZE:
			return MediaSize.JIS.B5;
		case PrintSetup.LETTER_PAPERSIZE:
			return MediaSize.NA.LETTER;
		case PrintSetup.LEGAL_PAPERSIZE:
			return MediaSize.NA.LEGAL;
		default:
			return MediaSize.ISO.A4;
		}
	}
}
