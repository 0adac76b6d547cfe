/*
 * Builds the internal exposure measurement list as .xls files from a template. report01 turns the
 * requested year and month into a yyyyMMdd range and a title, runs one SQL query for every record,
 * and writes that workbook first. It then writes one more workbook per enterprise code.
 * createWorkbook expands the query rows into copies of the template's ${TARGET_ROW} row and then
 * drops the marker rows, and each workbook starts from a fresh readTemplate stream.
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
 * 内部被ばく測定記録一覧
 */
public class Z001Report04RMO extends Z001AbstractReportRMO {

	/**
	 * Creates a new instance of Z001Report04RMO
	 */
	public Z001Report04RMO() throws Exception {
	}

	/**
	 * 全体分と事業所ごとの一覧を出力する
	 */
	public void report01(RmiRmoArgument rmoArg) throws Exception {
		//ディレクトリの準備
		this.setupDirs();

		//パラメータ取得
		RmiRequest rmiReq = rmoArg.getRequest();
		// The request payload is expected to be a Z001Condition; any other type fails this cast
		// with a ClassCastException.
		Z001Condition condition = (Z001Condition) rmiReq.getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		//yyyy年mm月
		Calendar cal = BcTimeUtil.toCalendarMonthId(condition.year, condition.monthId, 1);
		// startCal is the first day of the chosen month; cal holds the same day and is only cloned
		// to derive endCal.
		Calendar startCal = BcTimeUtil.toCalendarMonthId(condition.year, condition.monthId, 1);
		// Dates are yyyyMMdd integers so they compare numerically with g.start_date; for a 30-day
		// month the range runs from yyyyMM01 to yyyyMM30.
		int startDate = BcTimeUtil.toYyyyMMdd(startCal);
		Calendar endCal = (Calendar) cal.clone();
		BcTimeUtil.setMonthEnd(endCal);
		int endDate = BcTimeUtil.toYyyyMMdd(endCal);
		StringBuilder dateStr = new StringBuilder(BcTimeUtil_JP.toJpString(startCal));
		{
			// Keeps the Japanese date text up to and including the first 月, wrapped in
			// parentheses; if 月 were absent, indexOf gives -1 and only "()" remains.
			int index = dateStr.indexOf("月");
			dateStr = new StringBuilder("(").append(dateStr.substring(0, index + 1)).append(")");
			// With the extra-issue flag the shown month is addMonthId plus one, so an addMonthId
			// of 2 appends (3月追加分).
			if (condition.flag_追加) {//追加分発行も出力（期間（XX月(X月追加分)））
				dateStr.append("(").append(condition.addMonthId + 1).append("月追加分)");
			}
			dateStr = new StringBuilder(BcStringUtil.toZenLatinBasic(dateStr.toString()).toString());
		}
		// One output-date label, today's date as yyyy/MM/dd followed by 出力, is shared by every
		// file of this run.
		String outputDate = new StringBuilder().append(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd")).append("出力").toString();

		//内部被ばく測定記録一覧
		String loopQuerySelect = new StringBuilder().append(
			"SELECT ").append(
				"a.所属名,")
				.append(
					"a.漢字 AS 職員名,")
				.append(
					"g.start_date AS 測定日,")
				.append(
					"g.start_time AS 測定時刻,")
				.append(
					"g.tool AS 測定区分,")
				.append(
					"e.name_short AS 事業所名")
				.append(
					" FROM 出力順 a,")
				.append(
					"psni_person_summary b,")
				.append(
					"psni_group03_relation__vv c,")
				.append(
					"grpm_group03__vv d,")
				.append(
					"entp_enterprise e,")
				.append(
					"rdex_evaluation__vv g")
				.toString();
		// The select, where and order parts stay separate so the per-enterprise loop can add one
		// more condition to the where part before the order clause.
		String loopQueryWhere = new StringBuilder()
			.append(
				" WHERE a.職員番号 = b.char_key_01 AND b.person_id = c.id AND b.person_id = g.person_id AND g.start_date >= ").append(startDate)
				.append(" AND g.start_date <= ").append(endDate)
				.append(" AND g.tool IS NOT NULL")
				.append(" AND c.group_id = d.id")
				.append(" AND e.id = g.enterprise_id")
				.toString();
		// For extra issues, rows are further limited to those whose sy_timestamp is on or after
		// the input start date.
		if (condition.flag_追加) {//追加分発行も出力（登録日をキーに抽出）
			Calendar inputCal = BcTimeUtil.createCalendar();
			// Calendar.set takes a zero-based month, so inputStartMonthId is passed through as a
			// zero-based value.
			inputCal.set(condition.inputStartYear, condition.inputStartMonthId, condition.inputStartDate);
			// The date goes into the query as a #-delimited literal, the date-constant form this
			// SQL text uses.
			loopQueryWhere = new StringBuilder().append(loopQueryWhere)
				.append(" AND g.sy_timestamp >= #").append(BcTimeUtil.toString(inputCal, "yyyy/MM/dd")).append("#")
					.toString();
		}
		// Ordering by output rank and then staff number keeps each person's measurements together,
		// sorted by date and tool.
		String loopQueryOrder = " ORDER BY a.出力順位,a.職員番号,g.start_date,g.tool,e.name_short";
		BcLogUtil.debug(new StringBuilder("loopQuery=").append(loopQuerySelect).append(loopQueryWhere).append(loopQueryOrder).toString());

		//テンプレートからExcelを生成
		Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(this.readTemplate());
		// Placeholders are replaced across the whole workbook before the detail rows are expanded;
		// the all-records file carries only the month text.
		PoiWorkbookUtil.replaceText(ssWorkbook, "${YEAR_MONTH}", dateStr.toString());
		PoiWorkbookUtil.replaceText(ssWorkbook, "${OUTPUT_DATE}", outputDate);

		// If the template markers are missing, createWorkbook returns without adding rows and the
		// file below is still written.
		this.<Workbook>createWorkbook(dtsSession, ssWorkbook, new StringBuilder(loopQuerySelect).append(loopQueryWhere).append(loopQueryOrder).toString());

		//ファイルに出力
		File destFile = new File(exportDir,
				new StringBuilder().append("内部被ばく測定記録一覧")
				.append("[").append(BcFileUtil.createYyyyMMddHHmmss()).append("]")
				.append("_全部（本部管理分）.xls")
				.toString());
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);

		//事業所判別コードを取得
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// Lists each distinct first character of a group code that matches a code in 事業所,
			// together with that enterprise's name; one file is written per pair.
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
				// Narrows the shared where clause to people whose group code starts with this
				// enterprise code, inserted as a quoted string literal.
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
						new StringBuilder().append("内部被ばく測定記録一覧")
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
			// The statement is closed in finally even when a query or file write fails; the
			// exception itself is rethrown unchanged.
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
		// Both markers are required: ${TARGET_ROW} marks the row copied for each record and
		// ${LAST_ROW} marks the row that closes the table.
		Cell ssCell_lastRow = PoiWorkbookUtil.findCell(ssWorkbook, "${LAST_ROW}");
		if (ssCell_targetRow == null || ssCell_lastRow == null) {
			BcLogUtil.debug("テンプレート不整合");
			// On a template mismatch nothing is inserted and no exception is raised, so the caller
			// still writes the unfilled template.
			return;
		}
		// The sheet comes from the target-row cell, so detail rows go to whichever sheet holds
		// that marker.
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
				// Each record inserts a copy of the template row just below the previous copy:
				// with the template at row 5, records land on rows 6, 7, 8 in query order.
				Row ssRow2 = PoiWorkbookUtil.insertRow(ssWorkbook, ssSheet, ssRow1.getRowNum() + rowCount + 1, ssRow1.getRowNum());

				// Clears the marker in the copy so that only the template row keeps ${TARGET_ROW}.
				PoiWorkbookUtil.replaceText(ssRow2, "${TARGET_ROW}", "");
				PoiWorkbookUtil.replaceText(ssRow2, "${DEPARTMENT_NAME}", rs.getString("所属名"));
				PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_NAME}", rs.getString("職員名"));
				int measurementDate = rs.getInt("測定日");
				// The time is read as a nullable Short and combined with the yyyyMMdd date into
				// the measurement date text.
				Short measurementTime = rs.getShortObject("測定時刻");
				PoiWorkbookUtil.replaceText(ssRow2, "${MEASUREMENT_DATE}", BcTimeUtil.toString(Integer.valueOf(measurementDate), measurementTime));
				PoiWorkbookUtil.replaceText(ssRow2, "${MEASUREMENT_CLASS}", rs.getString("測定区分"));
				PoiWorkbookUtil.replaceText(ssRow2, "${OFFICE_NAME}", rs.getString("事業所名"));

				rowCount++;
			}
			rs.close();

			// The last-row index is read only after the loop, so it reflects where the marker row
			// sits once the copies are in.
			Row ssRowLast = ssSheet.getRow(ssCell_lastRow.getRowIndex());
			// Copies row style between the ${LAST_ROW} row and the row directly above it before
			// the marker row is dropped.
			PoiWorkbookUtil.copyRowStyle(ssWorkbook, ssSheet, ssRowLast, ssSheet.getRow(ssRowLast.getRowNum() - 1));
			ssSheet.removeRow(ssRowLast);
			// The template row is removed last, by its own row number; with zero records only the
			// header and footer rows remain.
			PoiWorkbookUtil.removeRow(ssSheet, ssRow1.getRowNum());

			// Sets the print area of the first sheet to columns A through G, from the top row down
			// to the last row now in use.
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

	/**
	 * Status messages only go to the debug log.
	 */
	protected void setStatus(CharSequence str) throws Exception {
		BcLogUtil.debug(str);
	}

	protected InputStream readTemplate() throws Exception {
		InputStream is = null;
		// The template is opened from templateDir under a fixed name, and the stream is handed
		// straight to PoiWorkbookUtil.createWorkbook.
		File templateFile = new File(this.templateDir, "内部被ばく測定記録一覧.xls");
		is = new FileInputStream(templateFile);
		return is;
	}
}
