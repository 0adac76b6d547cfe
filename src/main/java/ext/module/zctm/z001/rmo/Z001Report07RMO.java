/*
 * Builds judgement-date lists as .xls files from one template. report01 fixes a twelve-month
 * window around the requested month, then writes one workbook covering every office and one
 * workbook for each office found by a grouping query. For each workbook, setHeader fills the
 * title, the output date and the year and month headings. createWorkbook then copies the template
 * row once per person and fills it with the last judgement before the window, the judgement days
 * inside it, and a ● six months after the latest one. report01 must set the window fields before
 * either helper runs, and readTemplate supplies a new template stream for every workbook.
 */
package ext.module.zctm.z001.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.core.BcTimeUtil_JP;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.zctm.z001.model.Z001Condition;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 出力期間
※対象月の5ヶ月前から6ヶ月先の月末まで(12ヶ月)
例
7 8 9 10 11 12 1 2 3 4 5 6
*/

public class Z001Report07RMO extends Z001AbstractReportRMO {

	// 出力対象月(1日)
	int targetStartDate;
	// 出力開始日
	int startDate;
	// 出力終了日
	int endDate;

	final String BC_GRAY = "${BG}";
	/**
	 * Column index of the first of the twelve month columns; setHeader's loop starts at the
	 * literal 5, so both must change together.
	 */
	final int MONTH_START_CELL = 5;

	public Z001Report07RMO() throws Exception {
	}

	/**
	 * Sets targetStartDate, startDate and endDate, which setHeader and createWorkbook read, then
	 * writes the all-office file followed by one file per office row.
	 */
	public void report01(RmiRmoArgument rmoArg) throws Exception {
		setupDirs();

		RmiRequest rmiReq = rmoArg.getRequest();

		Z001Condition condition = (Z001Condition) rmiReq.getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		Calendar targetCal = BcTimeUtil.createCalendar();
		// monthId goes straight into Calendar.set, so it is the zero-based Calendar month, with 0
		// meaning January.
		targetCal.set(condition.year, condition.monthId, 1);
		targetStartDate = BcTimeUtil.toYyyyMMdd(targetCal);
		// Example: for an October target month, startDate falls in May and endDate is the last day
		// of the following April, twelve months in all.
		startDate = BcTimeUtil.add_yyyyMMdd(targetStartDate, Calendar.MONTH, -5);
		Calendar endCal = BcTimeUtil.toCalendar(targetStartDate);
		endCal.add(Calendar.MONTH, 6);
		BcTimeUtil.setMonthEnd(endCal);
		endDate = BcTimeUtil.toYyyyMMdd(endCal);

		BcLogUtil.debug("createDate=" + startDate + "  endDate=" + endDate);

		// 全事業所分
		// @formatter:off
		String loopQuery = 
			"SELECT DISTINCT "
				+ "a.職員番号," 
				+ "a.所属名," 

				+ "IIF(LEFT(c.item_05, 1) = '～', c.item_05, NULL) AS 就業終了日," 
				+ "IIF(RIGHT(c.item_05, 1) = '～', c.item_05, NULL) AS 就業開始日,"

				+ "a.漢字 AS 職員名," 
				+ "c.person_id AS 個人ID," 
				+ "c.item_05 AS 特記事項,"
				
				+ "a.出力順位," 
				+ "h.事業所名 "

				+ "FROM 出力順 a,psni_person_summary c,rdex_evaluation__vv e,psni_group03_relation__vv f,grpm_group03__vv g,事業所 h "
		
				+ "WHERE a.職員番号 = c.char_key_01 "
				+ "AND c.person_id = e.person_id "
				+ "AND c.person_id = f.id "
				+ "AND f.group_id = g.id "
				+ "AND LEFT(g.code, 1) = h.コード "
				
				+ "ORDER BY "
				+ "IIF(LEFT(c.item_05, 1) = '～', c.item_05, NULL)," 
				+ "a.出力順位," 
				+ "a.職員番号";
		// @formatter:on

		BcLogUtil.debug("loopQuery=" + loopQuery);

		// A filled workbook cannot be reused, because its markers have already been replaced, so
		// every output is built from a fresh template stream.
		Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(readTemplate());

		// A null office name leaves only the month in the title.
		setHeader(ssWorkbook, null);
		createWorkbook(dtsSession, ssWorkbook, loopQuery);

		// The file name carries the creation time, so repeated runs write new files rather than
		// overwriting older ones.
		File destFile = new File(exportDir, "電離健診受診期限一覧[" + BcFileUtil.createYyyyMMddHHmmss() + "]_全部（本部管理分）.xls");
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);

		// 事業所ループ
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		// The finally block closes the statement even when one office's report throws, which ends
		// the loop early.
		try {
			// Returns one row per distinct first character of a group code that matches an office
			// code; that character becomes the filter in the per-office query below.
			String enterPriseQuery = "SELECT DISTINCT LEFT(d.code, 1) AS 事業所判別コード, e.事業所名 "
								+ "FROM 出力順 a,psni_person_summary b,psni_group03_relation__vv c,grpm_group03__vv d,事業所 e "
								+ "WHERE a.職員番号 = b.char_key_01 "
								+ "AND b.person_id = c.id "
								+ "AND c.group_id = d.id "
								+ "AND LEFT(d.code, 1) = e.コード"; 

			SqlResultSet rs = stmt.executeQuery(enterPriseQuery);
			while (rs.next()) {

				String enterpriseCode = rs.getString("事業所判別コード");
				String enterpriseName = rs.getString("事業所名");

				//@formatter:off
				loopQuery = 
						  "SELECT DISTINCT "
						+ "a.職員番号," 
						+ "a.所属名," 

						+ "IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業終了日," 
						+ "IIF(RIGHT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業開始日,"

						+ "a.漢字 AS 職員名," 

						+ "g.person_id AS 個人ID," 
						+ "g.item_05 AS 特記事項,"

						+ "LEFT(d.code, 1) AS 事業所判別コード," 
						+ "a.出力順位," 
						+ "h.事業所名 "
						+ "FROM 出力順 a,psni_group03_relation__vv c,grpm_group03__vv d,rdex_evaluation__vv f,psni_person_summary g,事業所 h "
							
						+ "WHERE a.職員番号 = g.char_key_01 "
						+ "AND LEFT(d.code, 1) = '" + enterpriseCode + "'"
						+ " AND g.person_id = c.id"
						+ " AND g.person_id = f.person_id"
						+ " AND c.group_id = d.id"
						+ " AND LEFT(d.code, 1) = h.コード"

						+ " ORDER BY"
						+ " IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL)," 
						+ "a.出力順位," 
						+ "a.職員番号";

				// @formatter:on

				ssWorkbook = PoiWorkbookUtil.createWorkbook(readTemplate());

				setHeader(ssWorkbook, enterpriseName);
				createWorkbook(dtsSession, ssWorkbook, loopQuery);

				destFile = new File(exportDir, "電離健診受診期限一覧[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + enterpriseName + ".xls");
				PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}

	/**
	 * Fills the shared title, output-date and month-heading markers; a non-null office name is
	 * appended to the title in parentheses.
	 */
	private void setHeader(Workbook ssWorkbook, String enterpriseName) throws Exception {

		String dateStr = BcTimeUtil_JP.toJpString(BcTimeUtil.toCalendar(targetStartDate));
		int index = dateStr.indexOf("月");
		// Keeps the text up to and including the first 月; if there is none, indexOf returns -1 and
		// the string becomes empty.
		dateStr = dateStr.substring(0, index + 1);
		dateStr = "(" + BcStringUtil.toZenLatinBasic(dateStr).toString() + ")";
		if (enterpriseName != null) {
			dateStr += "(" + enterpriseName + ")";
		}

		PoiWorkbookUtil.replaceText(ssWorkbook, "${YEAR_MONTH}", dateStr);

		String outputDate = "" + BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd") + "出力";

		PoiWorkbookUtil.replaceText(ssWorkbook, "${OUTPUT_DATE}", outputDate);

		Calendar startCal = BcTimeUtil.toCalendar(startDate);

		// The year row is taken to be the row directly above the ${MONTH_ROW} cell; if the marker
		// is missing, findCell's null result fails at getSheet.
		Cell ssCell_targetRow = PoiWorkbookUtil.findCell(ssWorkbook, "${MONTH_ROW}");

		Sheet Sheet1 = ssCell_targetRow.getSheet();

		Row targetMonthRow = Sheet1.getRow(ssCell_targetRow.getRowIndex());
		Row targetYearRow = Sheet1.getRow(ssCell_targetRow.getRowIndex() - 1);

		// 月見出し(12ヶ月分)と年
		for (int i = 5; i < 5 + 12; i++) {
			Cell targetMonthCell = targetMonthRow.getCell(i);
			Cell targetYearCell = targetYearRow.getCell(i);
			targetMonthCell.setCellValue((startCal.get(Calendar.MONTH) + 1) + "月");
			targetYearCell.setCellValue(startCal.get(Calendar.YEAR));
			startCal.add(Calendar.MONTH, 1);
		}
	}

	/**
	 * Appends one row per person returned by loopQuery, filling the per-person columns with two
	 * further queries for each person.
	 */
	protected void createWorkbook(DtsSession dtsSession, Workbook ssWorkbook, String loopQuery) throws Exception {

		dtsSession.getSqlContext();

		Cell ssCell_targetRow = PoiWorkbookUtil.findCell(ssWorkbook, "${TARGET_ROW}");
		Cell ssCell_lastRow = PoiWorkbookUtil.findCell(ssWorkbook, "${LAST_ROW}");
		// If either marker is missing, the sheet is left unfilled and only a debug line is logged.
		if (ssCell_targetRow == null || ssCell_lastRow == null) {
			BcLogUtil.debug("テンプレート不整合");
			return;
		}

		// Separate statements are needed because loopRs stays open while the two per-person
		// queries run.
		SqlStatement loopStmt = dtsSession.getConnection().createStatement();
		SqlStatement stmt1 = dtsSession.getConnection().createStatement();
		SqlStatement stmt2 = dtsSession.getConnection().createStatement();

		// テンプレートファイルのシート。
		Sheet ssSheet = ssCell_targetRow.getSheet();
		Row ssRow1 = ssSheet.getRow(ssCell_targetRow.getRowIndex());
		try {
			SqlResultSet loopRs = loopStmt.executeQuery(loopQuery);
			int rowCount = 0;
			while (loopRs.next()) {
				int personId = loopRs.getInt("個人ID");
				String depName = loopRs.getString("所属名");
				String personName = loopRs.getString("職員名");
				String enterpriseName = loopRs.getString("事業所名");
				String note = loopRs.getString("特記事項");

				// Each copy is placed below the rows already written (template index + rowCount +
				// 1), and the template row keeps its markers for the next copy.
				Row ssRow2 = PoiWorkbookUtil.insertRow(ssWorkbook, ssSheet, ssRow1.getRowNum() + rowCount + 1, ssRow1.getRowNum());
				PoiWorkbookUtil.replaceText(ssRow2, "${TARGET_ROW}", "");
				
				PoiWorkbookUtil.replaceText(ssRow2, "${NO}", String.valueOf(rowCount + 1));
				PoiWorkbookUtil.replaceText(ssRow2, "${OFFICE_NAME}", enterpriseName);
				PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_NAME}", personName);
				PoiWorkbookUtil.replaceText(ssRow2, "${NOTE}", note);

				// 前回判定日
				String query1 = "SELECT MAX(judgement_date) AS min_judgement_date FROM mdcu_overall_judgement " 
						+ "WHERE person_id = " + personId + " AND judgement_date < " + startDate;

				SqlResultSet rs1 = stmt1.executeQuery(query1);
				Calendar prevJudgementTime = null;

				if (rs1.next()) {
					prevJudgementTime = BcTimeUtil.toCalendar(rs1.getInt("min_judgement_date"));
				}

				rs1.close();

				PoiWorkbookUtil.replaceText(ssRow2, "${PREV_JUDGEMENT_DATE}", BcTimeUtil.toString(prevJudgementTime, "yyyy/MM/dd"));

				// 実施日
				String query2 = "SELECT judgement_date FROM mdcu_overall_judgement " 
						+ "WHERE person_id = " + personId + " AND judgement_date" + " BETWEEN " + startDate + " AND " + endDate
						+ " ORDER BY judgement_date";
				SqlResultSet rs2 = stmt2.executeQuery(query2);
				Calendar latestJudgementTime = null;
				while (rs2.next()) {
					int judgementDate = rs2.getInt("judgement_date");
					Calendar judgementCal = BcTimeUtil.toCalendar(judgementDate);
					int monthId = judgementCal.get(Calendar.MONTH);
					// Only month numbers are compared; the window holds twelve consecutive months,
					// so each number occurs once. Example: with startDate in May, a judgement on
					// the 14th of August gives i = 3 and writes 14 to column 8. A later judgement
					// in the same month overwrites the earlier day.
					for (int i = 0; i < 12; i++) {
						Calendar targetCal = BcTimeUtil.toCalendar(startDate);
						targetCal.add(Calendar.MONTH, i);
						if (monthId == targetCal.get(Calendar.MONTH)) {
							Cell targetCell = ssRow2.getCell(MONTH_START_CELL + i);
							targetCell.setCellValue(judgementCal.get(Calendar.DATE));
							break;
						}
					}
					latestJudgementTime = judgementCal;
				}

				rs2.close();
				// 継続対象期限
				Calendar limitCal = null;
				// The deadline is six months after the latest judgement inside the window, or
				// after the previous judgement when there is none inside it; with neither, no mark
				// is set.
				if (latestJudgementTime == null) {
					if (prevJudgementTime != null) {
						limitCal = (Calendar) prevJudgementTime.clone();
						limitCal.add(Calendar.MONTH, 6);
					}
				} else {
					limitCal = (Calendar) latestJudgementTime.clone();
					limitCal.add(Calendar.MONTH, 6);
				}

				// Example: a last judgement in June gives a December limit, which is marked only
				// if it lies between startDate and endDate; the ● replaces any day already written
				// in that month's cell.
				if (limitCal != null && BcTimeUtil.compareDate(limitCal, BcTimeUtil.toCalendar(startDate)) >= 0
						&& BcTimeUtil.compareDate(limitCal, BcTimeUtil.toCalendar(endDate)) <= 0) {

					// 期限の月に印をセット
					int monthId = limitCal.get(Calendar.MONTH);
					for (int i = 0; i < 12; i++) {
						Calendar targetCal = BcTimeUtil.toCalendar(startDate);
						targetCal.add(Calendar.MONTH, i);
						if (monthId == targetCal.get(Calendar.MONTH)) {
							Cell targetCell = ssRow2.getCell(MONTH_START_CELL + i);
							targetCell.setCellValue("●");
							break;
						}
					}
				}

				rowCount++;
			}

			loopRs.close();
			// The style is carried between the ${LAST_ROW} row and the row above it before that
			// marker row is deleted.
			Row ssRowLast = ssSheet.getRow(ssCell_lastRow.getRowIndex());
			PoiWorkbookUtil.copyRowStyle(ssWorkbook, ssSheet, ssRowLast, ssSheet.getRow(ssRowLast.getRowNum() - 1));
			ssSheet.removeRow(ssRowLast);

			// Removing the template row leaves only filled rows between the header and the footer.
			PoiWorkbookUtil.removeRow(ssSheet, ssRow1.getRowNum());
			// The print area covers columns 0 to 17 of the first sheet, down to the last remaining
			// row.
			ssWorkbook.setPrintArea(0, 0, 17, 0, ssSheet.getLastRowNum());

		} catch (Exception ex) {
			throw ex;
		} finally {
			loopStmt.close();
			stmt1.close();
			stmt2.close();
		}
	}

	/**
	 * Opens a new stream on the template file each time, because report01 builds a separate
	 * workbook for each output.
	 */
	protected InputStream readTemplate() throws Exception {
		InputStream is = null;
		File templateFile = new File(templateDir, "電離健診受診期限一覧.xls");
		is = new FileInputStream(templateFile);
		return is;
	}
}
