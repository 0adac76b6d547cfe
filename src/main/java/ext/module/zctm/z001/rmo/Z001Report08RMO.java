/*
 * Builds spreadsheet reports that list, for each staff member, the latest dates of three kinds of
 * training and of a periodic check. Dates already past their limit are flagged red and dates
 * nearing it are flagged yellow. report01 stores the reference dates in instance fields, then
 * writes one workbook for everyone and one for each office code found in the database, each from a
 * fresh copy of the template. For each workbook, createWorkbook inserts one detail row per person
 * and calls the setEducation and setWbc helpers, which fill placeholders and append colour markers
 * to the text. A final pass turns those markers into cell styles and strips them, so the helpers
 * must run after report01 sets the date fields and before that pass.
 */
package ext.module.zctm.z001.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.zctm.z001.common.Z001Constants;
import ext.module.zctm.z001.model.Z001Condition;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Every row helper reads the date fields that report01 sets; calling createWorkbook before
 * report01 leaves them at zero.
 */
public class Z001Report08RMO extends Z001AbstractReportRMO {
	/**
	 * Output date as a yyyyMMdd int, set by report01; it goes in the header and is the red
	 * threshold for every date column.
	 */
	int createDate;
	/**
	 * Last day of the month after the output date; a check whose three-month limit falls before
	 * this day gets the yellow marker.
	 */
	int createDateNextMonth;
	/**
	 * Last day of the month two months after the output date; this is the yellow threshold for the
	 * three training columns.
	 */
	int createDateNextMonth2;

	public Z001Report08RMO() throws Exception {
	}

	/**
	 * Markers that the helpers append to cell text; createWorkbook finds them in the date columns,
	 * restyles the cell with a yellow fill or bold red or blue text, then deletes them from the
	 * row.
	 */
	final static String BC_YELLOW = "${BY}";
	final static String FC_RED = "${FR}";
	final static String FC_BLUE = "${FB}";

	/**
	 * First sheet row the colouring pass scans; rows above it keep their template styles.
	 */
	final int DETAIL_ROW_START = 16;
	/**
	 * Columns 6 to 17 (end exclusive) are checked for markers; markers outside this range are
	 * still stripped but set no style.
	 */
	final int DATE_CELL_START = 6;
	final int DATE_CELL_END = 18;

	/**
	 * Values of the evaluation tool column that setWbc matches; each maps to a shorter label shown
	 * in the sheet.
	 */
	final String WBC_入域 = "ＷＢＣ（入）";
	final String WBC_退域 = "ＷＢＣ（退）";
	final String WBC_定期 = "ＷＢＣ（定）";
	final String WBC_臨時 = "ＷＢＣ（臨時）";
	final String WBC_随時 = "ＷＢＣ（随時）";

	/**
	 * Creates the work folders, computes the reference dates, writes the all-staff workbook, then
	 * writes one workbook per office code; any exception ends the run after the statement is
	 * closed, and files already written stay on disk.
	 */
	public void report01(RmiRmoArgument rmoArg) throws Exception {
		// 作業フォルダの準備
		setupDirs();

		// 以下、フォームで設定された値の取得、レポート出力作業

		RmiRequest rmiReq = rmoArg.getRequest();
		Z001Condition condition = (Z001Condition) rmiReq.getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// [1]出力日と翌月末・翌々月末の算出
		createDate = BcTimeUtil.createYyyyMMdd();
		// Example: an output date on the 15th of month M first becomes the 15th of M+1, and the
		// three lines below move it to the last day of M+1.
		createDateNextMonth = BcTimeUtil.add_yyyyMMdd(createDate, Calendar.MONTH, 1);
		Calendar createDateNextMonthCal = BcTimeUtil.toCalendar(createDateNextMonth);
		BcTimeUtil.setMonthEnd(createDateNextMonthCal);
		createDateNextMonth = BcTimeUtil.toYyyyMMdd(createDateNextMonthCal);

		// Same derivation two months ahead: an output date on the 15th of month M ends as the last
		// day of month M+2.
		createDateNextMonth2 = BcTimeUtil.add_yyyyMMdd(createDate, Calendar.MONTH, 2);
		Calendar createDateNextMonthCal2 = BcTimeUtil.toCalendar(createDateNextMonth2);
		BcTimeUtil.setMonthEnd(createDateNextMonthCal2);
		createDateNextMonth2 = BcTimeUtil.toYyyyMMdd(createDateNextMonthCal2);

		// 事業所判別なし(本部管理分)のレポート作成
		String loopQuery;
		// One row per staff member and office, joined through the person summary, evaluation,
		// group relation and group views; the office is found by matching the first character of
		// the group code, and the evaluation join keeps only people with at least one evaluation
		// record.
		loopQuery = "SELECT DISTINCT" + " a.職員番号" + ",a.所属名"
				+ ",IIF(LEFT(c.item_05, 1) = '～', c.item_05, NULL) AS 就業終了日"
				+ ",IIF(RIGHT(c.item_05, 1) = '～', c.item_05, NULL) AS 就業開始日" + ",a.漢字 AS 職員名"
				+ ",a.カナ AS 職員名カナ" + ",c.person_id AS 個人ID" + ",c.item_05 AS 特記事項"
				+ ",a.出力順位"
				+ ",h.事業所名,c.item_03 AS A教育メモ";
		loopQuery += " FROM 出力順 a" + ",psni_person_summary c" + ",rdex_evaluation__vv e"
				+ ",psni_group03_relation__vv f" + ",grpm_group03__vv g" + ",事業所 h";
		loopQuery += " WHERE a.職員番号 = c.char_key_01 AND c.person_id = e.person_id"
				+ " AND c.person_id = f.id" + " AND f.group_id = g.id"
				+ " AND LEFT(g.code, 1) = h.コード";
		// Rows whose note begins with '～' are grouped by the first sort key, then ordered by the
		// output-order column and staff number; the sheet rows follow this order.
		loopQuery += " ORDER BY" + " IIF(LEFT(c.item_05, 1) = '～', c.item_05, NULL)" + ",a.出力順位"
				+ ",a.職員番号";

		// Each workbook starts from a freshly read template, because readTemplate opens a new
		// stream on every call.
		Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(readTemplate());

		setHeader(ssWorkbook);

		// If the template lacks either row marker, createWorkbook fills no rows, and the file is
		// still written with only the header.
		createWorkbook(dtsSession, ssWorkbook, loopQuery);

		File destFile = new File(this.exportDir, "教育WBC管理表（サンプル社）[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + "全部（本部管理分）.xls");
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);

		// 事業所ごとのレポート作成
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// Lists each distinct office code (the first character of the group code) with its
			// name for staff in the output-order table; one workbook is written per result row.
			String enterPriseQuery = "SELECT DISTINCT LEFT(d.code, 1) AS 事業所判別コード, e.事業所名";
			enterPriseQuery += " FROM 出力順 a" + ",psni_person_summary b" + ",psni_group03_relation__vv c"
					+ ",grpm_group03__vv d" + ",事業所 e";
			enterPriseQuery += " WHERE a.職員番号 = b.char_key_01 AND b.person_id = c.id" + " AND c.group_id = d.id"
					+ " AND LEFT(d.code, 1) = e.コード";
			// This result set stays open while createWorkbook and the helpers run their own
			// statements on the same connection.
			SqlResultSet rs = stmt.executeQuery(enterPriseQuery);
			while (rs.next()) {
				String enterpriseCode = rs.getString("事業所判別コード");
				String enterpriseName = rs.getString("事業所名");

				// Same columns as the all-staff query plus the office code, limited to one office
				// by the quoted literal below.
				loopQuery = "SELECT DISTINCT" + " a.職員番号" + ",a.所属名"
						+ ",IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業終了日"
						+ ",IIF(RIGHT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業開始日"
						+ ",a.漢字 AS 職員名" + ",a.カナ AS 職員名カナ" + ",g.person_id AS 個人ID"
						+ ",g.item_05 AS 特記事項" + ",LEFT(d.code, 1) AS 事業所判別コード" + ",a.出力順位"
						+ ",h.事業所名,g.item_03 AS A教育メモ";
				loopQuery += " FROM 出力順 a" 
						+ ",psni_group03_relation__vv c" + ",grpm_group03__vv d"
						+ ",rdex_evaluation__vv f" 
						+ ",psni_person_summary g"
						+ ",事業所 h";
				// 値中の単一引用符はエスケープする
				loopQuery += " WHERE a.職員番号 = g.char_key_01 AND LEFT(d.code, 1) = '"
						+ String.valueOf(enterpriseCode).replace("'", "''") + "'";
				// The join on the evaluation view keeps only people who have an evaluation record,
				// as in the all-staff query.
				loopQuery += " AND g.person_id = c.id"
						+ " AND g.person_id = f.person_id" 
						+ " AND c.group_id = d.id"
						+ " AND LEFT(d.code, 1) = h.コード";

				loopQuery += " ORDER BY" + " IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL)" + ",a.出力順位"
						+ ",a.職員番号";

				ssWorkbook = PoiWorkbookUtil.createWorkbook(readTemplate());

				setHeader(ssWorkbook);

				createWorkbook(dtsSession, ssWorkbook, loopQuery);

				// The office name goes into the file name exactly as read from the database, after
				// the creation timestamp.
				destFile = new File(this.exportDir, "教育WBC管理表（サンプル社）[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + enterpriseName + ".xls");
				PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The office statement is closed even when building a workbook throws.
			stmt.close();
		}
	}

	/**
	 * Replaces the output-date placeholder anywhere in the workbook with createDate as yyyy/MM/dd
	 * plus a fixed suffix, so report01 must set createDate first.
	 */
	private void setHeader(Workbook ssWorkbook) throws Exception {
		/*
		 * ヘッダ情報出力
		 */
		{
			// [1]出力日
			String outputDate = BcTimeUtil.toString(createDate, "yyyy/MM/dd") + "出力";
			PoiWorkbookUtil.replaceText(ssWorkbook, "${OUTPUT_DATE}", outputDate);
		}
	}

	/**
	 * Finds the template detail row by ${TARGET_ROW} and the end row by ${LAST_ROW}, inserts a
	 * styled copy of the template row for each query result, colours marked cells, then deletes
	 * both marker rows and sets the print area.
	 */
	protected void createWorkbook(DtsSession dtsSession, Workbook ssWorkbook, String loopQuery) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		Cell cell_targetRow = PoiWorkbookUtil.findCell(ssWorkbook, "${TARGET_ROW}");
		Cell cell_lastRow = PoiWorkbookUtil.findCell(ssWorkbook, "${LAST_ROW}");
		// Without both markers the template cannot be filled, so the method only logs and leaves
		// the workbook unchanged.
		if (cell_targetRow == null || cell_lastRow == null) {
			BcLogUtil.debug("テンプレート不整合");
			return;
		}
		SqlStatement loopStmt;
		loopStmt = dtsSession.getConnection().createStatement();

		Sheet ssSheet = cell_targetRow.getSheet();
		Row ssRow1 = ssSheet.getRow(cell_targetRow.getRowIndex());
		try {
			SqlResultSet loopRs = loopStmt.executeQuery(loopQuery);
			int rowCount = 0;
			while (loopRs.next()) {
				int personId = loopRs.getInt("個人ID");
				String groupName = loopRs.getString("所属名");
				String personName = loopRs.getString("職員名");
				String personNameKana = loopRs.getString("職員名カナ");
				String enterpriseName = loopRs.getString("事業所名");
				String note = loopRs.getString("特記事項");

				// Result n (0-based) is inserted at template row + n + 1 as a copy of the template
				// row, so the first result sits directly below the template and later ones follow
				// in query order.
				Row ssRow2 = PoiWorkbookUtil.insertRow(ssWorkbook, ssSheet, ssRow1.getRowNum() + rowCount + 1,
						ssRow1.getRowNum());

				// The copy carries the template marker; blanking it leaves the marker only on the
				// template row that is removed later.
				PoiWorkbookUtil.replaceText(ssRow2, "${TARGET_ROW}", "");

				// Numbering starts at 1 and follows query order across all offices in this
				// workbook.
				PoiWorkbookUtil.replaceText(ssRow2, "${NO}", String.valueOf(rowCount + 1));
				PoiWorkbookUtil.replaceText(ssRow2, "${OFFICE_NAME}", enterpriseName);
				PoiWorkbookUtil.replaceText(ssRow2, "${DEPARTMENT_NAME}", groupName);
				PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_NAME}", personName);
				PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_NAME_KANA}", personNameKana);
				PoiWorkbookUtil.replaceText(ssRow2, "${NOTE}", note);

				// The memo decides whether the first training column shows an exemption label
				// instead of a date.
				String educationAmemo = loopRs.getString("A教育メモ");
				setEducationA(dtsSession, ssRow2, educationAmemo, personId);
				setEducationB(dtsSession, ssRow2, personId);
				// Runs for ids 13, 14 and 15 only, filling that id's third-training column and
				// check columns.
				for (int enterpriseId = 13;; enterpriseId++) {
					if (enterpriseId > 15)
						break;
					setEducationC(dtsSession, ssRow2, personId, enterpriseId);
					setWbc(dtsSession, ssRow2, personId, enterpriseId);
				}

				// rowCount also sets the insert position of the next row.
				rowCount++;
			}
			loopRs.close();

			/*
			 * 色づけ処理
			 */
			Row ssRowLast = ssSheet.getRow(cell_lastRow.getRowIndex());

			// The end row takes the style of the row above it, which is the last detail row when
			// any rows were inserted.
			PoiWorkbookUtil.copyRowStyle(ssWorkbook, ssSheet, ssRowLast, ssSheet.getRow(ssRowLast.getRowNum() - 1));
			Map<String, CellStyle> styleCache = new HashMap<String, CellStyle>();
			// Scans rows from DETAIL_ROW_START up to but not including the last row index; missing
			// rows and cells are skipped.
			for (int i = DETAIL_ROW_START; i < ssSheet.getLastRowNum(); i++) {
				Row targetRow = ssSheet.getRow(i);
				if (targetRow != null) {
					for (int j = DATE_CELL_START; j < DATE_CELL_END; j++) {
						Cell ssCell = targetRow.getCell(j);
						if (ssCell != null) {
							// Markers are tested in the order red, blue, yellow, so a cell holding
							// several is styled only by the first that matches; every non-null
							// cell in the range is read as a string.
							if (ssCell.getStringCellValue().contains(FC_RED)) {
								// 文字色を赤に変更
								ssCell.setCellStyle(derivedStyle(ssWorkbook, styleCache, ssCell.getCellStyle(), FC_RED, ssCellStyle -> {
									Font bookFont = ssWorkbook.getFontAt(ssCellStyle.getFontIndex());
									// The new bold font copies only the font name from the current
									// one, so other attributes such as size take the new font's
									// defaults.
									Font ssfont = ssWorkbook.createFont();
									ssfont.setFontName(bookFont.getFontName());
									ssfont.setColor(IndexedColors.RED.index);
									ssfont.setBold(true);
									ssCellStyle.setFont(ssfont);
								}));
							} else if (ssCell.getStringCellValue().contains(FC_BLUE)) {
								// 文字色を青に変更
								ssCell.setCellStyle(derivedStyle(ssWorkbook, styleCache, ssCell.getCellStyle(), FC_BLUE, ssCellStyle -> {
									Font bookFont = ssWorkbook.getFontAt(ssCellStyle.getFontIndex());
									Font ssfont = ssWorkbook.createFont();
									ssfont.setFontName(bookFont.getFontName());
									ssfont.setColor(IndexedColors.BLUE.index);
									ssfont.setBold(true);
									ssCellStyle.setFont(ssfont);
								}));
							} else if (ssCell.getStringCellValue().contains(BC_YELLOW)) {
								// 背景を黄色に変更
								ssCell.setCellStyle(derivedStyle(ssWorkbook, styleCache, ssCell.getCellStyle(), BC_YELLOW, ssCellStyle -> {
									// Yellow cells get a solid fill and also a new bold font that
									// carries only the font name.
									ssCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
									ssCellStyle.setFillForegroundColor(IndexedColors.YELLOW.index);
									Font bookFont = ssWorkbook.getFontAt(ssCellStyle.getFontIndex());
									Font ssfont = ssWorkbook.createFont();
									ssfont.setFontName(bookFont.getFontName());
									ssfont.setBold(true);
									ssCellStyle.setFont(ssfont);
								}));
							}
						}
					}
					// Markers are stripped from every cell of the row, including cells outside the
					// styled column range.
					PoiWorkbookUtil.replaceText(targetRow, FC_RED, "");
					PoiWorkbookUtil.replaceText(targetRow, FC_BLUE, "");
					PoiWorkbookUtil.replaceText(targetRow, BC_YELLOW, "");
				}
			}
			// Removing both marker rows leaves only the header and detail rows in the output.
			ssSheet.removeRow(ssRowLast);

			/*
			 * 明細行のひな形は削除
			 */
			PoiWorkbookUtil.removeRow(ssSheet, ssRow1.getRowNum());

			// The print area covers columns 0 to 18 of the first sheet, from row 0 to the last row
			// remaining after the removals.
			ssWorkbook.setPrintArea(0, 0, 18, 0, ssSheet.getLastRowNum());

		} catch (Exception ex) {
			throw ex;
		} finally {
			loopStmt.close();
		}
	}

	/**
	 * Fills the check date and type cells for one id from the person's most recent evaluation; red
	 * when the output date is past start + 3 months, yellow when the end of next month is past it.
	 * Example: start on the 10th of M gives a limit of the 10th of M+3; output on the 20th of M+2
	 * is yellow.
	 */
	private void setWbc(DtsSession dtsSession, Row ssRow2, int personId, int enterpriseId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String query = "SELECT TOP 1 start_date, tool FROM rdex_evaluation__vv a";
		query += " WHERE person_id = " + personId + " AND enterprise_id = " + enterpriseId;
		query += " ORDER BY start_date DESC";
		BcLogUtil.debug("query=" + query);
		SqlStatement stmt;
		stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				int startDate = rs.getInt("start_date");
				String tool = rs.getString("tool");
				Calendar prevMonthDateCal;
				// Tool values that match none of these branches are printed unchanged.
				if (BcStringUtil.equals(tool, WBC_入域)) {
					tool = "入所";
				} else if (BcStringUtil.equals(tool, WBC_退域)) {
					// 退所は前月1日より前なら出力しない
					prevMonthDateCal = BcTimeUtil.toCalendar(createDate);
					prevMonthDateCal.add(Calendar.MONTH, -1);
					prevMonthDateCal.set(Calendar.DATE, 1);
					if (startDate < BcTimeUtil.toYyyyMMdd(prevMonthDateCal)) {
						PoiWorkbookUtil.replaceText(ssRow2, "${WBC_DATE_" + enterpriseId + "}", "");
						PoiWorkbookUtil.replaceText(ssRow2, "${WBC_KBN_" + enterpriseId + "}", "");
						return;
					} else {
						tool = "退所";
					}
				} else if (BcStringUtil.equals(tool, WBC_定期)) {
					tool = "定期";
				} else if (BcStringUtil.equals(tool, WBC_臨時)) {
					tool = "臨時";
				} else if (BcStringUtil.equals(tool, "ＷＢＣ（随時）")) {
					tool = "随時";
				}
				if (createDate > getLimitDate3month(startDate)) {
					PoiWorkbookUtil.replaceText(ssRow2, "${WBC_DATE_" + enterpriseId + "}",
							Z001Constants.toJapanEra(BcTimeUtil.toCalendar(startDate)) + FC_RED);
					PoiWorkbookUtil.replaceText(ssRow2, "${WBC_KBN_" + enterpriseId + "}", tool + FC_RED);
				} else if (createDateNextMonth > getLimitDate3month(startDate)) {
					PoiWorkbookUtil.replaceText(ssRow2, "${WBC_DATE_" + enterpriseId + "}",
							Z001Constants.toJapanEra(BcTimeUtil.toCalendar(startDate)) + BC_YELLOW);
					PoiWorkbookUtil.replaceText(ssRow2, "${WBC_KBN_" + enterpriseId + "}", tool + BC_YELLOW);
				} else {
					PoiWorkbookUtil.replaceText(ssRow2, "${WBC_DATE_" + enterpriseId + "}",
							Z001Constants.toJapanEra(BcTimeUtil.toCalendar(startDate)));
					PoiWorkbookUtil.replaceText(ssRow2, "${WBC_KBN_" + enterpriseId + "}", tool);
				}
			} else {
				PoiWorkbookUtil.replaceText(ssRow2, "${WBC_DATE_" + enterpriseId + "}", "");
				PoiWorkbookUtil.replaceText(ssRow2, "${WBC_KBN_" + enterpriseId + "}", "");
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}

	/**
	 * The check limit is the start date plus three months, with no rounding to month end, unlike
	 * the training limit.
	 */
	private int getLimitDate3month(int startDate) throws Exception {
		return BcTimeUtil.add_yyyyMMdd(startDate, Calendar.MONTH, 3);
	}

	/**
	 * Fills the third-training column for one id with the latest start date of code-'c' lectures
	 * the person attended whose class name matches the pattern chosen for that id.
	 */
	private void setEducationC(DtsSession dtsSession, Row ssRow2, int personId, int enterpriseId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		String conditionClassName = null;
		// Ids other than 13 to 15 leave the pattern null; createWorkbook only passes 13 to 15.
		switch (enterpriseId) {
		case 13:
			conditionClassName = "関電 美浜%";
			break;
		case 14:
			conditionClassName = "関電 大飯%";
			break;
		case 15:
			conditionClassName = "関電 高浜%";
			break;
		}
		;
		SqlStatement stmt;
		stmt = dtsSession.getConnection().createStatement();
		String query3 = "SELECT MAX(a.start_date) AS start_date";
		query3 += " FROM edut_lecture__vv a, edut_attendance__vv b";
		query3 += " WHERE a.id = b.lecture_id AND b.person_id = " + personId;
		query3 += " AND a.code = 'c'";
		// The pattern goes through toSet on the SQL context rather than being concatenated as a
		// quoted literal.
		query3 += " AND a.class_name LIKE " + sqlContext.toSet(conditionClassName);
		try {
			SqlResultSet rs = stmt.executeQuery(query3);
			Calendar cDate = null;
			// An aggregate with no GROUP BY returns one row even when nothing matches, so a blank
			// cell here depends on how getInt and toCalendar treat a NULL start_date.
			if (rs.next()) {
				cDate = BcTimeUtil.toCalendar(rs.getInt("start_date"));
			}
			if (cDate == null) {
				PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_C_" + enterpriseId + "}", "");
			} else if (createDate > getLimitDate3year(BcTimeUtil.toYyyyMMdd(cDate))) {
				PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_C_" + enterpriseId + "}",
						Z001Constants.toJapanEra(cDate) + FC_RED);
			} else if (createDateNextMonth2 > getLimitDate3year(BcTimeUtil.toYyyyMMdd(cDate))) {
				PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_C_" + enterpriseId + "}",
						Z001Constants.toJapanEra(cDate) + BC_YELLOW);
			} else {
				PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_C_" + enterpriseId + "}",
						Z001Constants.toJapanEra(cDate));
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}

	/**
	 * Example: a date on the 10th of month M rounds to the last day of M, and the limit is that
	 * day three years later; later output is red, and output is yellow when the end of the month
	 * after next passes the limit.
	 */
	private int getLimitDate3year(int yyyyMMdd) throws Exception {
		// 入力日の月末から3年後を期限とする
		Calendar yyyyMMddCal = BcTimeUtil.toCalendar(yyyyMMdd);
		BcTimeUtil.setMonthEnd(yyyyMMddCal);
		yyyyMMdd = BcTimeUtil.toYyyyMMdd(yyyyMMddCal);

		return BcTimeUtil.add_yyyyMMdd(yyyyMMdd, Calendar.YEAR, 3);
	}

	/**
	 * Fills the second-training date and class cells from code-'b' lectures whose class name
	 * starts with a fixed prefix; the subquery finds the person's latest start date, the outer
	 * query keeps lectures whose start date equals it, and only the first returned row is
	 * read.
	 */
	private void setEducationB(DtsSession dtsSession, Row ssRow2, int personId) throws SQLException, Exception {
		SqlStatement stmt;
		stmt = dtsSession.getConnection().createStatement();
		String query2 = "SELECT c.start_date, c.class_name";
		query2 += " FROM edut_lecture__vv c, edut_attendance__vv d";
		query2 += " WHERE c.id = d.lecture_id AND d.person_id = " + personId;
		query2 += " AND c.code = 'b'";
		query2 += " AND c.class_name LIKE " + "'関電%'";
		query2 += " AND c.start_date = (";
		query2 += "SELECT MAX(a.start_date) AS start_date";
		query2 += " FROM edut_lecture__vv a, edut_attendance__vv b";
		query2 += " WHERE a.id = b.lecture_id";
		query2 += " AND b.person_id = " + personId;
		query2 += " AND a.code = 'b'";
		query2 += " AND a.class_name LIKE " + "'関電%'";
		query2 += ")";
		BcLogUtil.debug("query2=" + query2);
		try {
			SqlResultSet rs = stmt.executeQuery(query2);
			if (rs.next()) {
				Calendar enforcingDate = BcTimeUtil.toCalendar(rs.getInt("start_date"));
				String className = rs.getString("class_name");
				if (className == null) {
					className = "";
				} else {
					// Drops the last two characters of the class name before it is displayed.
					className = className.substring(0, className.length() - 2);
				}
				// Applies the same three-year red and yellow rule as the other training columns,
				// marking both cells.
				if (createDate > getLimitDate3year(BcTimeUtil.toYyyyMMdd(enforcingDate))) {
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_B_GAKKA}",
							Z001Constants.toJapanEra(enforcingDate) + FC_RED);
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_B_JISSHI}", className + FC_RED);
				} else if (createDateNextMonth2 > getLimitDate3year(BcTimeUtil.toYyyyMMdd(enforcingDate))) {
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_B_GAKKA}",
							Z001Constants.toJapanEra(enforcingDate) + BC_YELLOW);
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_B_JISSHI}", className + BC_YELLOW);
				} else {
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_B_GAKKA}", Z001Constants.toJapanEra(enforcingDate));
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_B_JISSHI}", className);
				}
			} else {
				PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_B_GAKKA}", "");
				PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_B_JISSHI}", "");
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}

	/**
	 * A memo equal to the exemption text shows an exemption label in blue without a query;
	 * otherwise the latest code-'a' lecture whose class name contains a fixed substring supplies
	 * the date and colour, using the same three-year rule.
	 */
	private void setEducationA(DtsSession dtsSession, Row ssRow2, String educationAmemo, int personId) throws Exception {
		/*
		 * 再教育免除該当者は「免除」を青字で出力する
		 */
		if (BcStringUtil.equals(educationAmemo, "ａ教育再教育免除該当者")) {
			PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_A}", "免除" + FC_BLUE);
		} else {
			SqlStatement stmt;
			stmt = dtsSession.getConnection().createStatement();
			String query1 = "SELECT MAX(a.start_date) AS start_date";
			query1 += " FROM edut_lecture__vv a, edut_attendance__vv b";
			query1 += " WHERE a.id = b.lecture_id AND b.person_id = " + personId;
			query1 += " AND a.code = 'a'";
			query1 += " AND a.class_name LIKE '%機構内%'";
			try {
				SqlResultSet rs = stmt.executeQuery(query1);
				Calendar aDate = null;
				if (rs.next()) {
					aDate = BcTimeUtil.toCalendar(rs.getInt("start_date"));
				}
				if (aDate == null) {
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_A}", "");
				} else if (createDate > getLimitDate3year(BcTimeUtil.toYyyyMMdd(aDate))) {
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_A}", Z001Constants.toJapanEra(aDate) + FC_RED);
				} else if (createDateNextMonth2 > getLimitDate3year(BcTimeUtil.toYyyyMMdd(aDate))) {
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_A}", Z001Constants.toJapanEra(aDate) + BC_YELLOW);
				} else {
					PoiWorkbookUtil.replaceText(ssRow2, "${EDUCATION_A}", Z001Constants.toJapanEra(aDate));
				}
				rs.close();
			} catch (Exception ex) {
				throw ex;
			} finally {
				stmt.close();
			}
		}
	}

	/**
	 * Opens a new stream on the fixed template file in templateDir on every call; the stream is
	 * not closed here.
	 */
	protected InputStream readTemplate() throws Exception {
		InputStream is = null;
		File templateFile = new File(this.templateDir, "教育WBC管理表_関西電力.xls");
		is = new FileInputStream(templateFile);

		return is;
	}
}
