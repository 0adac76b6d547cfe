/*
 * Produces the radiation protection training attendance list as .xls files from a template.
 * report01 derives a month range and title from the request, then writes one workbook covering all
 * attendance records and one workbook per enterprise code. createWorkbook copies the template row
 * once per query row and then removes the marker rows. The month filter uses the lecture's start
 * date, while the extra-issue filter uses the attendance record's sy_timestamp.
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
 * 放射線防護教育受講記録一覧
 */
public class Z001Report05RMO extends Z001AbstractReportRMO {

	/**
	 * Creates a new instance of Z001Report05RMO
	 */
	public Z001Report05RMO() throws Exception {
	}

	/**
	 * 全体分と事業所ごとの一覧を出力する
	 */
	public void report01(RmiRmoArgument rmoArg) throws Exception {
		//ディレクトリの準備
		this.setupDirs();

		//パラメータ取得
		RmiRequest rmiReq = rmoArg.getRequest();
		// The request payload must be a Z001Condition, or this cast throws a ClassCastException.
		Z001Condition condition = (Z001Condition) rmiReq.getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		//yyyy年mm月
		Calendar cal = BcTimeUtil.toCalendarMonthId(condition.year, condition.monthId, 1);
		// endCal is a clone moved to the month's last day, so startCal keeps the first day and the
		// two bound the month.
		Calendar startCal = BcTimeUtil.toCalendarMonthId(condition.year, condition.monthId, 1);
		Calendar endCal = (Calendar) cal.clone();
		BcTimeUtil.setMonthEnd(endCal);
		StringBuilder dateStr = new StringBuilder(BcTimeUtil_JP.toJpString(startCal));
		{
			// Keeps the date text up to and including the first 月 in parentheses; without 月,
			// indexOf returns -1 and the text becomes "()".
			int index = dateStr.indexOf("月");
			dateStr = new StringBuilder("(").append(dateStr.substring(0, index + 1)).append(")");
			if (condition.flag_追加) {//追加分発行も出力（期間（XX月(X月追加分)））
				// The extra-issue label shows addMonthId plus one, so 0 is shown as (1月追加分).
				dateStr.append("(").append(condition.addMonthId + 1).append("月追加分)");
			}
			dateStr = new StringBuilder(BcStringUtil.toZenLatinBasic(dateStr.toString()).toString());
		}
		// Today's date as yyyy/MM/dd followed by 出力, reused for every file written in this call.
		String outputDate = new StringBuilder().append(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd")).append("出力").toString();

		//放射線防護教育受講記録一覧
		String loopQuerySelect = new StringBuilder().append(
			"SELECT  ").append(
				"a.所属名 ")
				.append(
					",a.漢字 AS 職員名 ")
				.append(
					",h.start_date AS 実施日 ")
				.append(
					",h.code AS 科目 ")
				.append(
					",e.name_short AS 事業所名 ")
				.append(
					"FROM 出力順 a,")
				.append(
					" psni_person_summary b,")
				.append(
					" psni_group03_relation__vv c,")
				.append(
					" grpm_group03__vv d,")
				.append(
					" entp_enterprise e,")
				.append(
					" edut_attendance__vv g,")
				.append(
					" edut_lecture__vv h")
				.toString();
		// Filters on the lecture's start_date as yyyyMMdd integers, so a 31-day month spans
		// yyyyMM01 through yyyyMM31. The enterprise id is the number read from enterprise_ids
		// after its first character: for x12y, MID gives 12y and VAL reads 12.
		String loopQueryWhere = new StringBuilder()
			.append(
				" WHERE a.職員番号 = b.char_key_01 AND b.person_id = g.person_id AND h.id = g.lecture_id AND h.start_date >= ").append(BcTimeUtil.toYyyyMMdd(startCal))
				.append(" AND h.start_date <= ").append(BcTimeUtil.toYyyyMMdd(endCal))
				.append(" AND b.person_id = c.id")
				.append(" AND c.group_id = d.id")
				.append(" AND e.id = VAL(MID(MID(enterprise_ids,2),1, LEN(enterprise_ids)-1))")
				.toString();
		// Extra issues keep only attendance rows whose sy_timestamp falls on or after the input
		// start date.
		if (condition.flag_追加) {//追加分発行も出力
			Calendar inputCal = BcTimeUtil.createCalendar();
			// Calendar.set expects a zero-based month, so inputStartMonthId is used as zero-based
			// here.
			inputCal.set(condition.inputStartYear, condition.inputStartMonthId, condition.inputStartDate);
			loopQueryWhere = new StringBuilder().append(loopQueryWhere)
				.append(" AND g.sy_timestamp >= #").append(BcTimeUtil.toString(inputCal, "yyyy/MM/dd")).append("#")
					.toString();
		}
		// Sorts by output rank and staff number so each person's lectures appear together, by date
		// and then subject code.
		String loopQueryOrder = " ORDER BY a.出力順位 ,a.職員番号 ,h.start_date ,h.code ,e.name_short";
		BcLogUtil.debug(new StringBuilder("loopQuery=").append(loopQuerySelect).append(loopQueryWhere).append(loopQueryOrder).toString());

		//テンプレートからExcelを生成
		Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(this.readTemplate());
		// The all-records title gets (全件) after the month text; the per-enterprise titles get the
		// enterprise name instead.
		PoiWorkbookUtil.replaceText(ssWorkbook, "${YEAR_MONTH}", new StringBuilder(dateStr).append("(全件)").toString());
		PoiWorkbookUtil.replaceText(ssWorkbook, "${OUTPUT_DATE}", outputDate);

		// If either template marker is missing, no rows are added but the workbook is still
		// written below.
		this.<Workbook>createWorkbook(dtsSession, ssWorkbook, new StringBuilder(loopQuerySelect).append(loopQueryWhere).append(loopQueryOrder).toString());

		//ファイルに出力
		File destFile = new File(exportDir,
				new StringBuilder().append("放射線防護教育受講記録一覧")
				.append("[").append(BcFileUtil.createYyyyMMddHHmmss()).append("]")
				.append("_全部（本部管理分）.xls")
				.toString());
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);

		//事業所判別コードを取得
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// Pairs each distinct first character of a group code with the matching enterprise
			// name from 事業所; the loop writes one file per pair.
			String enterPriseQuery = new StringBuilder()
				.append("SELECT DISTINCT LEFT(d.code, 1) AS 事業所判別コード,")
				.append(
					" e.事業所名 FROM 出力順 a,")
				.append(
					"psni_person_summary b,")
				.append(
					"psni_group03_relation__vv c,")
				.append(
					"grpm_group03__vv d,")
				.append(
					"事業所 e")
				.append(
					" WHERE a.職員番号 = b.char_key_01 AND b.person_id = c.id AND c.group_id = d.id AND LEFT(d.code, 1) = e.コード")
				.toString();
			BcLogUtil.debug(new StringBuilder("enterPriseQuery=").append(enterPriseQuery).toString());
			SqlResultSet rs = stmt.<SqlResultSet>executeQuery(enterPriseQuery);
			while (rs.next()) {
				//事業所判別コードの値個別
				String enterpriseCode = rs.getString("事業所判別コード");
				String enterpriseName = rs.getString("事業所名");
				// Adds a condition that the person's group code starts with this enterprise code,
				// written as a quoted literal.
				String loopQueryWhereEntp = new StringBuilder().append(loopQueryWhere)
					.append(" AND LEFT(d.code, 1) = '").append(enterpriseCode).append("'")
						.toString();
				//テンプレートからExcelを生成
				ssWorkbook = PoiWorkbookUtil.createWorkbook(this.readTemplate());
				PoiWorkbookUtil.replaceText(ssWorkbook, "${YEAR_MONTH}", new StringBuilder(dateStr).append("(").append(enterpriseName).append(")").toString());
				PoiWorkbookUtil.replaceText(ssWorkbook, "${OUTPUT_DATE}", outputDate);
				//明細行を出力
				this.<Workbook>createWorkbook(dtsSession, ssWorkbook, new StringBuilder(loopQuerySelect).append(loopQueryWhereEntp).append(loopQueryOrder).toString());
				//ファイルに出力
				destFile = new File(exportDir,
						new StringBuilder().append("放射線防護教育受講記録一覧")
						.append("[").append(BcFileUtil.createYyyyMMddHHmmss()).append("]")
						.append("_").append(enterpriseName)
						.append(".xls")
						.toString());
				PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
			}
			rs.close();
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			// Runs whether or not the loop fails, and any exception is rethrown as it was caught.
			stmt.close();
		}
	}

	/**
	 * クエリ結果をテンプレート行に展開する
	 */
	@SuppressWarnings("unchecked")
	protected void createWorkbook(DtsSession dtsSession, Workbook ssWorkbook, String loopQuery) throws Exception {
		//Sheetの確認
		Cell ssCell_targetRow = PoiWorkbookUtil.findCell(ssWorkbook, "${TARGET_ROW}");
		// ${TARGET_ROW} is the row copied per record and ${LAST_ROW} closes the table; both must
		// exist in the template.
		Cell ssCell_lastRow = PoiWorkbookUtil.findCell(ssWorkbook, "${LAST_ROW}");
		if (ssCell_targetRow == null || ssCell_lastRow == null) {
			BcLogUtil.debug("テンプレート不整合");
			// A template without both markers is only logged; the caller goes on and writes the
			// template with no rows.
			return;
		}
		Sheet ssSheet = ssCell_targetRow.getSheet();
		Row ssRow1 = ssSheet.getRow(ssCell_targetRow.getRowIndex());
		SqlStatement loopStmt = dtsSession.getConnection().createStatement();
		SqlStatement summaryStmt = dtsSession.getConnection().createStatement();
		BcLogUtil.debug(new StringBuilder("loopQuery=").append(loopQuery).toString());
		try {
			//1件ごとにテンプレート行をコピーして値を埋める
			SqlResultSet rs = loopStmt.<SqlResultSet>executeQuery(loopQuery);
			int rowCount = 0;
			while (rs.next()) {
				// The copy index grows with rowCount, so with the template at row 8 records fill
				// rows 9, 10, 11 in query order.
				Row ssRow2 = PoiWorkbookUtil.insertRow(ssWorkbook, ssSheet, ssRow1.getRowNum() + rowCount + 1, ssRow1.getRowNum());

				// The marker is blanked in each copy so that only the template row still carries
				// it.
				PoiWorkbookUtil.replaceText(ssRow2, "${TARGET_ROW}", "");
				PoiWorkbookUtil.replaceText(ssRow2, "${DEPARTMENT_NAME}", rs.getString("所属名"));
				PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_NAME}", rs.getString("職員名"));
				// 実施日 is a yyyyMMdd integer, turned into a Calendar and rewritten with slashes as
				// yyyy/MM/dd.
				Calendar enforcingDateCal = BcTimeUtil.toCalendar(rs.getInt("実施日"));
				PoiWorkbookUtil.replaceText(ssRow2, "${ENFORCING_DATE}", BcTimeUtil.toString(enforcingDateCal, "yyyy/MM/dd"));
				PoiWorkbookUtil.replaceText(ssRow2, "${SUBJECT_NAME}", rs.getString("科目"));
				PoiWorkbookUtil.replaceText(ssRow2, "${OFFICE_NAME}", rs.getString("事業所名"));

				rowCount++;
			}
			rs.close();

			// The ${LAST_ROW} row is looked up after the inserts, so its index reflects its
			// position once the records are in.
			Row ssRowLast = ssSheet.getRow(ssCell_lastRow.getRowIndex());
			PoiWorkbookUtil.copyRowStyle(ssWorkbook, ssSheet, ssRowLast, ssSheet.getRow(ssRowLast.getRowNum() - 1));
			ssSheet.removeRow(ssRowLast);
			// The template row goes last, by its own row number; with no records the sheet keeps
			// only its header and footer rows.
			PoiWorkbookUtil.removeRow(ssSheet, ssRow1.getRowNum());

			// The print area on the first sheet spans columns A to G and runs from the top to the
			// last row in use.
			ssWorkbook.setPrintArea(0, 0, 6, 0, ssSheet.getLastRowNum());
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			loopStmt.close();
			summaryStmt.close();
		}
	}

	protected void setStatus(CharSequence str) throws Exception {
		// Status text is only written to the debug log.
		BcLogUtil.debug(str);
	}

	protected InputStream readTemplate() throws Exception {
		InputStream is = null;
		// Opens the fixed-name template in templateDir; the caller passes the stream directly to
		// PoiWorkbookUtil.createWorkbook.
		File templateFile = new File(this.templateDir, "放射線防護教育受講記録一覧.xls");
		is = new FileInputStream(templateFile);
		return is;
	}
}
