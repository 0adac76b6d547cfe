/*
 * Builds one Excel personal dose ledger per enterprise from a template workbook. report01 lists
 * the enterprises reached through the output-order table, and for each one createWorkbook clones
 * the template's first sheet once per listed person and fills its ${...} placeholders from SQL
 * queries and the person DAO. The date fields are instance state set by report01 before any
 * workbook is built, so createWorkbook depends on that call order. Template sheet 0 is the main
 * page and sheet 1 the continuation page for extra education rows; both are removed before the
 * file is written.
 */
package ext.module.zctm.z001.rmo;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.core.BcTimeUtil_JP;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcIndexer;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.libx.business.account.BsnAccountsWords;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.model.RdexDose;
import ext.module.zctm.z001.common.Z001Constants;
import ext.module.zctm.z001.common.Z001Words;
import ext.module.zctm.z001.model.Z001Condition;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Report 03 of the z001 module. It uses setupDirs, templateDir and exportDir from the parent and
 * overrides the template, status and dose-format hooks.
 */
public class Z001Report03RMO extends Z001AbstractReportRMO {

	/** 取得対象開始日付. 該当年度の開始日付 */
	int startDate;
	/** 取得対象終了日付. 該当月の終了日付 */
	int endDate;
	/** 該当年度 */
	int targetFiscalYear;
	/** 該当月 */
	Calendar targetCal;
	/** 該当月月末 */
	Calendar endCal;
	/** 該当年度の開始月. 4月 */
	Calendar fiscalCal;

	/**
	 * 個人情報一覧表
	 *
	 * @throws Exception
	 */
	public Z001Report03RMO() throws Exception {
	}

	/**
	 * Entry point: reads the Z001Condition from the request and derives the fiscal-year window
	 * into the fields, then writes one .xls file for each distinct enterprise row.
	 */
	public void report01(RmiRmoArgument rmoArg) throws Exception {
		setupDirs();
		RmiRequest rmiReq = rmoArg.getRequest();
		Z001Condition condition = (Z001Condition) rmiReq.getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// 該当年度と月を取得
		targetCal = BcTimeUtil.toCalendarMonthId(condition.year, condition.monthId, 1);
		// 該当年度を取得
		targetFiscalYear = BcTimeUtil.toFiscalYear(targetCal, 3);
		// fiscalCal is the first day of the fiscal year's start month (month id 3, the April noted
		// on the field); later queries step back from it by one and by three years.
		fiscalCal = BcTimeUtil.toCalendarMonthId(targetFiscalYear, 3, 1);
		// 日付収集
		Calendar startCal = BcTimeUtil.toFiscalYearStart(targetFiscalYear, 3);// 4月開始
		// startDate and endDate are yyyyMMdd integers compared directly with the integer
		// start_date column, so the dose window runs from the fiscal-year start through the end of
		// the selected month.
		startDate = BcTimeUtil.toYyyyMMdd(startCal);
		// 該当月の終了日付
		endCal = (Calendar) targetCal.clone();
		// Cloning leaves targetCal on the first of the month, which is still needed as the cut-off
		// for the employment-end check.
		BcTimeUtil.setMonthEnd(endCal);
		endDate = BcTimeUtil.toYyyyMMdd(endCal);

		// This statement carries only the enterprise query; createWorkbook opens its own
		// statements because this result set stays open while each enterprise workbook is built.
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			// エクセルレコード読み込み
			// 当該時点で所属の事業所(所属名)と現時点での事業所が異なる場合を考慮し、
			// 事業所単位でシートを分ける事とする。
			// 事業所情報取得
			String enterPriseQuery = ""
					+ "SELECT DISTINCT LEFT(d.code, 1) AS 事業所判別コード, e.事業所名"
					+ " FROM 出力順 a,psni_person_summary b,psni_group03_relation__vv c,"
					+ "grpm_group03__vv d,事業所 e "
					+ "WHERE a.職員番号 = b.char_key_01 AND b.person_id = c.id AND"
					+ " c.group_id = d.id AND LEFT(d.code, 1) = e.コード";
			BcLogUtil.debug("enterPriseQuery=" + enterPriseQuery);
			// Each row is a distinct enterprise discriminator (the first character of the group03
			// code) with its name; people are grouped under that character by the per-enterprise
			// query below.
			SqlResultSet rs = stmt.executeQuery(enterPriseQuery);
			while (rs.next()) {
				String enterpriseCode = rs.getString("事業所判別コード");
				String enterpriseName = rs.getString("事業所名");
				// Person list for one enterprise, ordered by output rank and then staff number,
				// which is the order sheets are cloned in. 就業終了日 is filled only when item_05
				// starts with '～' and is NULL otherwise, so createWorkbook only ever parses values
				// of that shape.
				String loopQuery = ""
						+ "SELECT a.職員番号,a.所属名,a.出力順位,IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業終了日,"
						+ "a.漢字 AS 職員名,a.カナ AS 職員名カナ,f.birthday AS 生年月日,g.item_03 AS 備考,g.person_id AS 個人ID,"
						+ "LEFT(d.code, 1) AS 事業所判別コード "
						+ "FROM 出力順 a,psni_group03_relation__vv c,grpm_group03__vv d,psni_person_basic__v1 f,psni_person_summary g "
						+ "WHERE a.職員番号 = g.char_key_01 AND g.person_id = c.id AND g.person_id = f.id AND"
						+ " c.group_id = d.id AND LEFT(d.code, 1) = '" + escapeLiteral(enterpriseCode) + "'"
						+ " ORDER BY"
						+ " a.出力順位" + "," + "a.職員番号";

				// A fresh template stream is read for every enterprise, so each workbook starts
				// from untouched template sheets.
				Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(readTemplate());
				createWorkbook(dtsSession, ssWorkbook, loopQuery, enterpriseName);
				// The file name combines a timestamp from BcFileUtil with the enterprise name, so
				// enterprises written within the same second still get distinct files.
				File destFile = new File(exportDir, "個人台帳[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + enterpriseName + ".xls");
				PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The statement is closed in finally even when a workbook fails; the rs.close above is
			// skipped in that case.
			stmt.close();
		}
	}

	/**
	 * ワークブックの作成
	 *
	 * @param dtsSession
	 * @param ssWorkbook
	 * @throws Exception
	 */
	protected void createWorkbook(DtsSession dtsSession, Workbook ssWorkbook, String loopQuery, String enterpriseName) throws Exception {
		// loopStmt holds the person result set open for the whole loop, while summaryStmt runs the
		// per-person queries one after another, each result closed before the next query reuses
		// it.
		SqlStatement loopStmt = dtsSession.getConnection().createStatement();
		SqlStatement summaryStmt = dtsSession.getConnection().createStatement();

		try {

			// エクセルレコード読み込み
			// ループクエリ実行
			SqlResultSet rs = loopStmt.executeQuery(loopQuery);

			// Each iteration yields one sheet for one person, plus a continuation sheet when there
			// are more than 30 education rows; a skipped person yields nothing.
			while (rs.next()) {
				// 個人ID取得
				int personId = rs.getInt("個人ID");
				// ログ出力
				BcLogUtil.debug("personId=" + personId);
				// 個人情報を取得
				PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);

				// 所属名取得
				String departmentName = rs.getString("所属名");
				// 職員名取得
				String personName = rs.getString("職員名");
				// 職員番号
				String personCode = rs.getString("職員番号");

				// 就業終了日確認
				String workEndDate = rs.getString("就業終了日");

				// Example: a value "～yyyy/MM" naming a month before the target month compares
				// below targetCal and the person is skipped; the same month or later is kept, and
				// a NULL value is always kept.
				if (workEndDate != null) {
					// 就業終了日を取得
					Calendar workEndDateCal = BcTimeUtil.toCalendar(workEndDate, "～yyyy/MM");
					// 就業終了日が該当月より前の場合は出力しない
					if (BcTimeUtil.compareDate(workEndDateCal, targetCal) < 0) {
						continue;
					}
				}

				// シート複製：テンプレートシートからコピー
				Sheet ssSheet = ssWorkbook.cloneSheet(0);
				// The sheet is named 所属名_職員名; setSheetName needs the clone's index, which
				// getSheetIndex looks up.
				String sheetName = departmentName + "_" + personName;
				BcLogUtil.debug("sheetName=" + sheetName);
				ssWorkbook.setSheetName(ssWorkbook.getSheetIndex(ssSheet), sheetName);

				// 年度文字列作成
				Calendar titleCal = BcTimeUtil.createCalendar();
				// Only the year is overwritten; every other field of titleCal comes from
				// createCalendar.
				titleCal.set(Calendar.YEAR, targetFiscalYear);
				String dateStr = BcTimeUtil_JP.toJpString(titleCal);
				// 年より前の文字列を取得
				int index = dateStr.indexOf("年");
				// Keeps the Japanese-era text before the first 年, then appends "／", the Western
				// fiscal year and the 年度 word, and converts the whole title to full-width
				// characters.
				dateStr = dateStr.substring(0, index);
				dateStr += "／" + targetFiscalYear + BsnAccountsWords.getInstance().年度;
				// 半角を全角に変換
				dateStr = BcStringUtil.toZenLatinBasic(dateStr).toString();

				PoiWorkbookUtil.replaceText(ssSheet, "${YEAR}", dateStr);
				PoiWorkbookUtil.replaceText(ssSheet, "${DEPARTMENT_NAME_1}", enterpriseName);
				PoiWorkbookUtil.replaceText(ssSheet, "${DEPARTMENT_NAME_2}", departmentName);
				PoiWorkbookUtil.replaceText(ssSheet, "${PERSON_CODE}", personCode);
				PoiWorkbookUtil.replaceText(ssSheet, "${PERSON_NAME}", personName);
				PoiWorkbookUtil.replaceText(ssSheet, "${PERSON_NAME_KANA}", rs.getString("職員名カナ"));

				// シート設定
				Calendar birthday = BcTimeUtil.toCalendar(rs.getInt("生年月日"));

				// 生年月日
				String jpBirthday = BcTimeUtil_JP.toJpString(birthday);
				PoiWorkbookUtil.replaceText(ssSheet, "${BIRTHDAY}", jpBirthday);
				// コード区分22の個人サマリキーを設定
				int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(22);
				// The staff ID shown is the person summary char key for code class 22, taken from
				// the DAO wrapper rather than from the loop query.
				PoiWorkbookUtil.replaceText(ssSheet, "${PERSON_ID}", personWrapper.personSummary.charKeys[charKeysIndex]);

				// 備考
				PoiWorkbookUtil.replaceText(ssSheet, "${NOTE}", rs.getString("備考"));
				// 被ばく線量取得
				// 年月単位で集計
				String getSummaryQuery = ""
						+ "SELECT INT(start_date / 100) AS 年月,SUM(d1) AS 実効線量,SUM(d1_min) AS 実効線量M数,SUM(d2) AS 水晶体線量,"
						+ "SUM(d2_min) AS 水晶体線量M数,SUM(d3) AS 皮膚線量,SUM(d3_min) AS 皮膚線量M数,SUM(d4) AS その他線量,"
						+ "SUM(d4_min) AS その他線量M数 FROM rdex_evaluation__vv  WHERE person_id = "
						+ personId + " AND start_date >= " + startDate
						+ " AND start_date <= " + endDate + " GROUP BY INT(start_date / 100)";

				// 当該個人の線量情報取得
				SqlResultSet rs2 = summaryStmt.executeQuery(getSummaryQuery);
				// 変数初期化
				// Key：月、Value：実行線量×4
				Map<Integer, List<RdexDose>> monthDoseMap = new HashMap<Integer, List<RdexDose>>();
				// One row per year-month (start_date / 100 turns yyyyMMdd into yyyyMM). The same
				// BcInteger is handed to every getter, and reads follow the SELECT order: the
				// month first, then the dose and M-count pair for d1 through d4.
				while (rs2.next()) {
					BcInteger columnIndex = new BcInteger();
					// 実行線量×4をリストに格納
					List<RdexDose> doseList = new ArrayList<RdexDose>();
					// yyyymmをKeyに取得.各月の線量セット
					int yyyymm = rs2.getInt(columnIndex);
					// Appending "01" turns yyyyMM into the first of that month, and the map key is
					// its zero-based Calendar month; the window never spans more than twelve
					// months, so keys cannot collide.
					String date = yyyymm + "01";
					Calendar cal = BcTimeUtil.toCalendar(date);
					// Index
					for (int j = 0; j < 4; j++) {
						// dose取得
						Object dose = rs2.getObject(columnIndex);
						int min = rs2.getInt(columnIndex);
						// A NULL sum is kept as a null uSv beside its M count; non-null sums go
						// through Number.intValue, which drops any fraction.
						if (dose == null) {
							doseList.add(new RdexDose(null, min));
						} else {
							Number numDose = (Number) dose;
							doseList.add(new RdexDose(numDose.intValue(), min));
						}
					}
					// 当月分を格納
					monthDoseMap.put(cal.get(Calendar.MONTH), doseList);
				}
				rs2.close();

				// Key：線量種別、Value：四半期の合計線量
				Map<Integer, Integer> quarterDoseMap = new HashMap<Integer, Integer>();
				// Key：線量種別、Value：年度の合計線量
				Map<Integer, Integer> yearDoseMap = new HashMap<Integer, Integer>();

				// 月毎に各年度分をセット
				for (int i = 0; i < 12; i++) {
					// i walks Calendar months from 0 (January) to 11, and the placeholders are
					// numbered by that index, not by position in the fiscal year.
					List<RdexDose> doseList = monthDoseMap.get(i);
					if (doseList == null) {
						// 線量が無い月は空白とする
						for (int j = 0; j < 4; j++) {
							PoiWorkbookUtil.replaceText(ssSheet, "${D" + (j + 1) + "_MONTH_" + i + "}", "");
						}
					} else {
						// 四半期
						for (int j = 0; j < 4; j++) {
							Integer quarterDose = quarterDoseMap.get(j);
							// A dose kind counts toward the totals when it has a value or a
							// non-zero M count. Example: uSv null with minCnt 2 adds 0 but creates
							// the key, so the total shows 0 instead of staying null.
							if (doseList.get(j).uSv != null || doseList.get(j).minCnt != 0) {
								int uSv = 0;
								if (doseList.get(j).uSv != null) {
									uSv = doseList.get(j).uSv;
								}
								if (quarterDose == null) {
									quarterDose = uSv;
								} else {
									quarterDose += uSv;
									// 一旦古い値を削除
									quarterDoseMap.remove(j);
								}
								// 四半期毎の該当年度の合計値をセット
								quarterDoseMap.put(j, quarterDose);
								// 年度
								Integer yearDose = yearDoseMap.get(j);
								if (yearDose == null) {
									yearDose = uSv;
								} else {
									yearDose += uSv;
									// 一旦古い値を削除
									yearDoseMap.remove(j);
								}
								// 実行線量毎の該当年度の合計値をセット
								yearDoseMap.put(j, yearDose);
							}
							PoiWorkbookUtil.replaceText(ssSheet, "${D" + (j + 1) + "_MONTH_" + i + "}", RdexDoseUtil.toString(doseList.get(j),
									41));
						}
					}
					// True when the month after i is the start month of its quarter as computed by
					// BcTimeUtil with start month id 3, so i is a quarter's last month: the
					// ${Dn_QUARTER_i} cells are filled and the running quarter sums restart.
					if (
					// 四半期を設定
					(i + 1) % 12 == BcTimeUtil.toQuarterStartMonthId(3, BcTimeUtil.toQuarterId(3, ((i + 1) % 12)))) {
						for (int k = 0; k < 4; k++) {
							PoiWorkbookUtil.replaceText(ssSheet, "${D" + (k + 1) + "_QUARTER_" + i + "}",
									RdexDoseUtil.toString(quarterDoseMap.get(k), 0, 61));
						}
						// 四半期毎の値を別途セットの為、初期化
						quarterDoseMap = new HashMap<Integer, Integer>();
					}
				}
				// yearDoseMap holds the fiscal-year sums of d1 to d4 over every month read; a kind
				// with no value and no M count in any month stays null.
				for (int i = 0; i < 4; i++) {
					PoiWorkbookUtil.replaceText(ssSheet, "${D" + (i + 1) + "_TOTAL" + "}",
							RdexDoseUtil.toString(yearDoseMap.get(i), 0, 61));
				}

				// At most one row per staff number is used; both legal cumulative doses are read
				// as text and placed unchanged.
				String getPastSummaryQuery = ""
						+ "SELECT 前法令累計線量,現法令累計線量,累計開始日 FROM 法令別累計線量 WHERE 職員番号 = '" + escapeLiteral(personCode) + "'";
				// 変数初期化
				rs2 = summaryStmt.executeQuery(getPastSummaryQuery);
				// 取得できた場合のみ
				if (rs2.next()) {
					BcInteger columnIndex = new BcInteger();
					// 前、現法令
					for (int i = 0; i < 2; i++) {
						// The BcInteger cursor reads 前法令累計線量 and then 現法令累計線量 into
						// ${G02_TOTAL_DOSE} and ${G03_TOTAL_DOSE}; NULL shows 従事せず.
						String dose = rs2.getString(columnIndex);
						// nullの場合は「従事せず」を表示
						if (dose == null) {
							dose = Z001Words.getInstance().従事せず;
						}
						String targetStr = "${G0" + (i + 2) + "_TOTAL_DOSE}";
						PoiWorkbookUtil.replaceText(ssSheet, targetStr, dose);
					}
					// 初期化
					String jStartDateStr = "";
					String startDateStr = rs2.getString("累計開始日");
					// 累計開始日
					try {
						// 累計開始日 is shown as a Japanese-era date when it parses; a null parse or an
						// exception falls back to the raw text, and a null raw value becomes "－".
						Calendar startDateCal = BcTimeUtil.toCalendar(startDateStr);
						// 日付のフォーマットが正しい場合は年号に変換
						if (startDateCal != null) {
							jStartDateStr = Z001Constants.toJapanEra(startDateCal);
						} else {
							jStartDateStr = startDateStr;
						}
					} catch (Exception ex) {
						// 日付フォーマットと違う場合は取得した値をそのまま出力
						jStartDateStr = startDateStr;
					}
					// nullの場合は"－"とする
					if (jStartDateStr == null) {
						jStartDateStr = "－";
					}

					PoiWorkbookUtil.replaceText(ssSheet, "${START_DATE}", jStartDateStr);
				} else {
					// 取得ができなかった場合
					// 前、現法令
					PoiWorkbookUtil.replaceText(ssSheet, "${G02_TOTAL_DOSE}", Z001Words.getInstance().従事せず);
					// With no row, both legal totals read 従事せず and the start date reads "－".
					PoiWorkbookUtil.replaceText(ssSheet, "${G03_TOTAL_DOSE}", Z001Words.getInstance().従事せず);
					PoiWorkbookUtil.replaceText(ssSheet, "${START_DATE}", "－");
				}
				rs2.close();

				// Column names come from the fiscal year: for year Y they are 累計線量_(Y-4) through
				// 累計線量_(Y-1), oldest first as dose_1 to dose_4.
				String getPast4YearSummaryQuery = ""
						//単位をμSvに揃えるため1000倍
						+ "SELECT 累計線量_" + (targetFiscalYear -4) +" * 1000 as dose_1"
						+ "," + "累計線量_" + (targetFiscalYear -3) +" * 1000 as dose_2"
						+ "," + "累計線量_" + (targetFiscalYear -2) +" * 1000 as dose_3"
						+ "," + "累計線量_" + (targetFiscalYear -1) +" * 1000 as dose_4"
						+ " FROM 過去4年累計線量 "
						+ " WHERE 職員番号 = '" + escapeLiteral(personCode) + "'";

				BcLogUtil.debug("getPastSummaryQuery=" + getPast4YearSummaryQuery);

				// 過去年度の４年分を取得
				// 初期化
				rs2 = summaryStmt.executeQuery(getPast4YearSummaryQuery);
				// Keys 0 to 3 hold the four past years and key 4 the current year, set below from
				// yearDoseMap key 0 (the d1 effective-dose total). With no row, keys 0 to 3 stay
				// absent and read as null.
				Map<Integer, Integer> pastDoseMap = new HashMap<Integer, Integer>();
				// 取得できた場合のみ
				if (rs2.next()) {
					BcInteger columnIndex = new BcInteger();
					for (int i = 0; i < 4; i++) {
						Object objDose = rs2.getObject(columnIndex);
						if (objDose == null) {
							pastDoseMap.put(i, null);
						} else {
							// intValue drops any fraction left after the 1000 scaling.
							Number numDose = (Number) objDose;
							Integer intDose = numDose.intValue();
							pastDoseMap.put(i, intDose);
						}
					}
				}

				// 該当年度は実効線量の年度合計
				pastDoseMap.put(4, yearDoseMap.get(0));
				rs2.close();

				// 5年分のデータをセット
				Integer fiveYearTotal = 0;
				// Example: past doses 100, null, 200, null and a current 50 show 従事せず in slots 1
				// and 3 and a total of 350; null slots are never added.
				for (int i = 0; i < 5; i++) {
					// 該当年度の-４年前の和暦年度を取得
					Calendar ficalYearCal = BcTimeUtil.createCalendar();
					// Slot i is fiscal year Y-4+i, so slot 4 is the current fiscal year, shown as
					// a Japanese-era year.
					ficalYearCal.set(Calendar.YEAR, targetFiscalYear + (-4 + i));
					PoiWorkbookUtil.replaceText(ssSheet, "${YEAR_" + i + "}", Z001Constants.toJapanEraYear(ficalYearCal));
					// nullの場合は"従事せず"の表示
					if (pastDoseMap.get(i) == null) {
						PoiWorkbookUtil.replaceText(ssSheet, "${PAST_DOSE_" + i + "}", Z001Words.getInstance().従事せず);
					} else {
						PoiWorkbookUtil.replaceText(ssSheet, "${PAST_DOSE_" + i + "}",
								RdexDoseUtil.toString(pastDoseMap.get(i), 0, 61));
						fiveYearTotal += pastDoseMap.get(i);
					}
				}

				PoiWorkbookUtil.replaceText(ssSheet, "${PAST_TOTAL_DOSE}", RdexDoseUtil.toString(fiveYearTotal, 0,
						61));

				// 内部被ばく検査データ取得
				// fiscalCal：該当年度の日付を取得
				Calendar lastCal = (Calendar) fiscalCal.clone();
				// 一年前に戻す
				lastCal.add(Calendar.YEAR, -1);

				// Judgements run from one year before the fiscal-year start through the end of the
				// target month, oldest first, and cnt numbers the slots in that order.
				String getMedicalTestInfo = ""
						+ "SELECT judgement_date,judgement FROM mdcu_overall_judgement__v1 WHERE person_id = "
						+ personId + " AND judgement_date >= " + BcTimeUtil.toYyyyMMdd(lastCal)
						+ " AND judgement_date <= " + BcTimeUtil.toYyyyMMdd(endCal)
						+ " ORDER BY judgement_date";

				// 当該個人の総合判定取得
				rs2 = summaryStmt.executeQuery(getMedicalTestInfo);
				// 表示用カウンタ
				int cnt = 0;
				// 一括検査は最大6つ
				while (rs2.next()) {
					// 一括検査実施日取得
					PoiWorkbookUtil.replaceText(ssSheet, "${JUDGEMENT_DATE_" + cnt + "}", BcTimeUtil.toString(rs2.getInt("judgement_date"),
							"yyyy.MM.dd"));
					// 一括検査区分はABCD
					PoiWorkbookUtil.replaceText(ssSheet, "${TEST_KBN_" + cnt + "}", "A,B,C,D");
					// 総合判定を取得
					PoiWorkbookUtil.replaceText(ssSheet, "${JUDGE_MENT_" + cnt + "}", rs2.getString("judgement"));
					cnt++;
				}
				rs2.close();
				// 内部被ばく検査が無い欄
				for (int i = cnt; i < 6; i++) {
					// Slots from cnt up to 5 get "／" for the date and empty text elsewhere, so
					// fewer than six tests never leave raw placeholders in the template's rows.
					PoiWorkbookUtil.replaceText(ssSheet, "${JUDGEMENT_DATE_" + i + "}", "／");
					PoiWorkbookUtil.replaceText(ssSheet, "${TEST_KBN_" + i + "}", "");
					PoiWorkbookUtil.replaceText(ssSheet, "${JUDGE_MENT_" + i + "}", "");
				}

				/***********************************************************
				 * 特別教育歴データ
				 ***********************************************************/
				// テーブルカラムモデル作成
				BcTableColumnModel tableColumnModel = new BcTableColumnModel();
				BcTableColumn tableColumn = null;
				MmdField mmdField = null;
				// 実施年月日
				tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
				mmdField = new MmdField();
				mmdField.javaClassType = Calendar.class;
				mmdField.tableColumnName = "start_date";
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
				// 場所
				tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
				mmdField = new MmdField();
				mmdField.javaClassType = String.class;
				mmdField.tableColumnName = "class_name";
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
				// コード
				tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
				mmdField = new MmdField();
				mmdField.javaClassType = String.class;
				mmdField.tableColumnName = "code";
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
				BcTableModel educationTable = new BcTableModel(tableColumnModel);

				// 個人の特別教育の出席データを抽出
				// 直近３年度分
				//直近３年度の４月１日を取得
				Calendar threeYearsAgoCal = (Calendar) fiscalCal.clone();
				// The education window starts three years before the fiscal-year start month and
				// ends with the target month.
				threeYearsAgoCal.add(Calendar.YEAR, -3);

				// 授業日昇順
				String getEducationInfo = ""
						+ "SELECT  b.start_date ,b.class_name ,b.code FROM edut_attendance__vv a, edut_lecture__vv b"
						+ " WHERE a.lecture_id = b.id AND a.person_id = " + personId
						+ " AND b.start_date >= " + BcTimeUtil.toYyyyMMdd(threeYearsAgoCal) + " AND b.start_date <= " + BcTimeUtil.toYyyyMMdd(endCal)
						+ " ORDER BY b.start_date, b.class_name ,b.code";

				BcLogUtil.debug("getEducationInfo=" + getEducationInfo);
				rs2 = summaryStmt.executeQuery(getEducationInfo);
				// データをセット
				while (rs2.next()) {
					List<Object> rowValueList = new ArrayList<Object>();
					rowValueList.add(rs2.getInt("start_date"));
					rowValueList.add(rs2.getString("class_name"));
					rowValueList.add(rs2.getString("code"));
					educationTable.addRow(rowValueList);
				}

				// ソート
				// 実施年月日、場所、コードの順に並び替え
				BcTableUtil.sort(educationTable, true, new int[] { tableColumnModel.getIndexByTableColumnName("code") });
				BcTableUtil.sort(educationTable, true, new int[] { tableColumnModel.getIndexByTableColumnName("class_name") });
				BcTableUtil.sort(educationTable, true, new int[] { tableColumnModel.getIndexByTableColumnName("start_date") });

				/* sheet出力用 */
				// シート内の行カウンタ
				cnt = 0;
				// 出力先シート
				Sheet targetHssfSheet = ssSheet;
				// The indexer maps display positions to model rows, so rows are read in sorted
				// order.
				BcIndexer indexer = educationTable.getIndexer();
				// 継続シートのページ番号
				int pageNo = 1;

				for (int i = 0; i < indexer.getSize(); i++) {
					List rowValueList = educationTable.getRow(indexer.toModelIndex(i));
					// After every 30 rows, the remaining rows go to a clone of template sheet 1
					// named with a page-number suffix starting at _2, and the counter restarts at
					// 0 for its placeholders.
					if (cnt == 30) {
						Sheet ssSheet2 = ssWorkbook.cloneSheet(1);
						pageNo++;
						ssWorkbook.setSheetName(ssWorkbook.getSheetIndex(ssSheet2), departmentName + "_" + personName + "_" + pageNo);
						// 2シートのテンプレートシート作成
						targetHssfSheet = ssSheet2;
						cnt = 0;
					}
					int colIndex = 0;
					// 施行日
					int enforcingDate = (Integer) rowValueList.get(colIndex++);
					Calendar tmpCalendar = BcTimeUtil.toCalendar(enforcingDate);
					String strEnforcingDate = BcTimeUtil.toString(tmpCalendar, "yyyy.MM.dd");
					PoiWorkbookUtil.replaceText(targetHssfSheet, "${LECTURE_DATE_" + cnt + "}", strEnforcingDate);
					Object place = rowValueList.get(colIndex++);

					String strPlace = null;
					if (place != null) {
						// The last two characters of class_name are cut before display; null stays
						// null.
						strPlace = ((String) place).substring(0, ((String) place).length() - 2);
					}
					PoiWorkbookUtil.replaceText(targetHssfSheet, "${LECTURE_PLACE_" + cnt + "}", strPlace);
					Object code = rowValueList.get(colIndex++);
					String strCode = null;
					if (code != null) {
						strCode = (String) code;
					}
					PoiWorkbookUtil.replaceText(targetHssfSheet, "${LECTURE_CODE_" + cnt + "}", strCode);
					cnt++;
				}

				// 出力行数が30を超えていないか確認
				if (cnt > 30) {
					BcLogUtil.info("WARNING:特別教育歴出力にて行数オーバーが発生しました。取得データ数：" + cnt);
				}

				// シート出る値が空の場合はデフォルトの値を入れる
				rs2.close();
				// Rows from cnt to 29 of the sheet written last get "／" and blanks.
				for (int i = cnt; i < 30; i++) {
					PoiWorkbookUtil.replaceText(targetHssfSheet, "${LECTURE_DATE_" + i + "}", "／");
					PoiWorkbookUtil.replaceText(targetHssfSheet, "${LECTURE_PLACE_" + i + "}", "");
					PoiWorkbookUtil.replaceText(targetHssfSheet, "${LECTURE_CODE_" + i + "}", "");
				}
			}
			rs.close();

			// ワークシートが無い場合
			// ワークシートの数を確認しテンプレートシートのみの場合は空白のワークシートを返す
			if (ssWorkbook.getNumberOfSheets() == 2) {
				// Clones are appended after the two template sheets, so removing index 0 twice
				// below drops exactly the templates and keeps the generated sheets.
				ssWorkbook.createSheet("該当個人なし");
			}
			// 1シート目のテンプレートシートを削除
			ssWorkbook.removeSheetAt(0);
			// 2シート目のテンプレートシートを削除
			ssWorkbook.removeSheetAt(0);
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Both statements close in finally, even when a query fails.
			loopStmt.close();
			summaryStmt.close();
		}

	}

	protected void setStatus(CharSequence str) throws Exception {
		// Status messages go only to the debug log.
		BcLogUtil.debug(str);
	}

	protected InputStream readTemplate() throws Exception {
		InputStream is = null;
		// Every call opens a new FileInputStream, which the caller consumes.
		File templateFile = new File(templateDir, "個人管理台帳.xls");
		is = new FileInputStream(templateFile);
		return is;
	}

	/**
	 * null gives null, 0 gives "M", and any other value is formatted by RdexDoseUtil the same way
	 * as the totals.
	 */
	protected String doseToString(Integer dose) throws Exception {
		if (dose == null) {
			return null;
		}
		if (dose == 0) {
			return "M";
		}
		return RdexDoseUtil.toString(dose, 0, 61);
	}

	/**
	 * SQL文字列リテラル内の単一引用符を二重化する
	 *
	 * @param value
	 * @return
	 */
	private static String escapeLiteral(String value) {
		// String.valueOf turns null into "null"; doubling quotes, for example a'b becoming a''b,
		// keeps the value inside the quoted SQL literal.
		return String.valueOf(value).replace("'", "''");
	}

}
