/*
 * Builds the monthly dose Excel reports. report01 reads the screen condition and stores the
 * fiscal-year window and the selected month in instance fields. It then calls createWorkbook once
 * per chosen sort order, first for the head-office set and then for each office found in the
 * database. createWorkbook fills a fresh template copy from readTemplate. It runs one person query
 * plus one summary query per person, collects the rows in a BcTableModel, sorts them, and expands
 * the ${TARGET_ROW} template row into one sheet row per person. createWorkbook reads fiscalYear,
 * startDate, endDate and targetMonth, so report01 must set them before any workbook is built.
 */
package ext.module.zctm.z001.rmo;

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
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.zctm.z001.model.Z001Condition;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 月線量のExcel報告書を出力する。
 * 
 **/
public class Z001Report01RMO extends Z001AbstractReportRMO {

	/**
	 * Sort-mode codes passed to createWorkbook. They are constant-initialized finals, which lets
	 * the switch there use them as case labels.
	 */
	final short PARAM_出力リスト順 = 1001;
	final short PARAM_月間線量順 = 1002;
	final short PARAM_年間線量順 = 1003;

	final int DOSE_ROW_START = 5; // テンプレート上のDose行開始(POI行番号)
	final int DOSE_CELL_START = 5; // テンプレート上のDose列開始(POI列番号)
	/**
	 * The shading loop treats this bound as exclusive, so it scans columns 5 to 16, twelve cells
	 * matching the twelve month placeholders.
	 */
	final int DOSE_CELL_END = 17; // テンプレート上のDose列終了(POI列番号)

	/**
	 * Set by report01 and read by createWorkbook, so they always hold the values of the latest
	 * report01 call.
	 */
	int fiscalYear; // 年度(当画面の年月が属する年度)
	int startDate;// 年度開始日
	int endDate; // 画面の年月の月末日(検索の終点)
	int targetMonth; // 抽出月(画面で選択された月)

	/**
	 * Temporary marker appended to a month placeholder. createWorkbook uses it to pick the cells
	 * to shade grey and then strips it from every scanned row.
	 */
	final String MARK = "*"; //*マーク

	public Z001Report01RMO() throws Exception {
		// 引数のない構築子は必須
	}

	/**
	 * 月線量（ファイル出力のみ）のメイン処理。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void report01(RmiRmoArgument rmoArg) throws Exception {

		//フォルダチェック
		this.setupDirs();

		// The request data must be a Z001Condition, or this cast throws ClassCastException.
		RmiRequest rmiReq = rmoArg.getRequest();
		Z001Condition condition = (Z001Condition) rmiReq.getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		//共通
		Calendar cal = BcTimeUtil.toCalendarMonthId(condition.year, condition.monthId, 1);// 選択月の1日
		//年度
		fiscalYear = BcTimeUtil.toFiscalYear(cal, 3);//　当画面の年月が属する年度
		// The same 3 goes to toFiscalYear and toFiscalYearStart so the year and its start day
		// agree. startDate is the lower bound and endDate the upper bound of every per-person
		// summary query.
		Calendar startCal = BcTimeUtil.toFiscalYearStart(fiscalYear, 3);//年度開始日
		startDate = BcTimeUtil.toYyyyMMdd(startCal);
		// Cloning keeps cal at the first of the month, because cal is still used for the title.
		Calendar endCal = (Calendar) cal.clone(); // 画面の年月の月末日(検索の終点)
		BcTimeUtil.setMonthEnd(endCal);
		endDate = BcTimeUtil.toYyyyMMdd(endCal);
		//選択された月(抽出に使う)
		targetMonth = condition.monthId;

		//本部分
		if (condition.flag_本部分) {
			//本部分

			//クエリ
			//本部一括でファイルを作るときのクエリ
			String loopQuery = "SELECT a.職員番号"
					+ ",a.所属名"
					+ ",IIF(LEFT(d.item_05, 1) = '～', d.item_05, NULL) AS 就業終了日"
					+ ",IIF(RIGHT(d.item_05, 1) = '～', d.item_05, NULL) AS 就業開始日"
					+ ",a.漢字 AS 職員名"
					+ ",d.person_id AS 個人ID"
					+ ",d.item_05 AS 特記事項"
					+ " FROM 出力順 a"
					+ ",psni_person_summary d"
					+ " WHERE a.職員番号 = d.char_key_01"
					+ " ORDER BY IIF(LEFT(d.item_05, 1) = '～', d.item_05, NULL)" + ",a.出力順位"
					+ ",a.職員番号";

			//タイトル作成
			String dateStr = BcTimeUtil_JP.toJpString(cal);
			// Keeps the text up to and including the first 月, so "…年X月Y日" becomes "…年X月" before it
			// is made full-width. If 月 is absent, indexOf gives -1 and the title date becomes
			// empty.
			int index = dateStr.indexOf("月");
			dateStr = dateStr.substring(0, index + 1);
			dateStr = BcStringUtil.toZenLatinBasic(dateStr).toString();//全角

			//タイトル
			String jpStr = null;
			if (condition.flag_出力リスト順)

			{
				// Each output loads its own template copy, because createWorkbook rewrites
				// placeholders and inserts rows in the workbook it is given.
				Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(this.readTemplate());
				jpStr = "検査員の線量評価結果一覧" + "(" + dateStr + ")";
				createWorkbook(dtsSession, ssWorkbook, loopQuery, jpStr, PARAM_出力リスト順);
				//保存
				File destFile = new File(
						this.exportDir,
						"月線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_全部（本部管理分）_出力リスト順.xls");
				// The name carries a timestamp and a sort-order suffix, so files written within
				// the same second still differ by that suffix.
				PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
			}
			if (condition.flag_月間線量順)

			{
				Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(this.readTemplate());
				jpStr = "検査員の線量評価結果一覧(月間線量順)" + "(" + dateStr + ")";
				createWorkbook(dtsSession, ssWorkbook, loopQuery, jpStr, PARAM_月間線量順);
				//保存
				File destFile = new File(
						this.exportDir,
						"月線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_全部（本部管理分）_月間線量順.xls");
				PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
			}
			if (condition.flag_年間線量順)

			{
				Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(this.readTemplate());
				jpStr = "検査員の線量評価結果一覧(年度線量順)" + "(" + dateStr + ")";
				createWorkbook(dtsSession, ssWorkbook, loopQuery, jpStr, PARAM_年間線量順);
				//保存
				File destFile = new File(
						this.exportDir,
						"月線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_全部（本部管理分）_年間線量順.xls");
				PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
			}
		}
		//事業所分
		if (condition.flag_３事業所分)

		{
			//事業所一覧
			String loopQuery_except = "SELECT DISTINCT LEFT(d.code, 1) AS 事業所判別コード, e.事業所名 FROM 出力順 a,psni_person_summary b,psni_group03_relation__vv c,grpm_group03__vv d,事業所 e WHERE a.職員番号 = b.char_key_01 AND b.person_id = c.id AND c.group_id = d.id AND LEFT(d.code, 1) = e.コード";
			//DBステートメント
			SqlStatement stmt = dtsSession.getConnection().createStatement();

			// Each row here is an office code (first character of the group code) with its name.
			// The office's workbooks are built from a query limited to people whose group code
			// starts with that character.
			try {
				BcLogUtil.debug("enterPriseQuery=" + loopQuery_except);
				SqlResultSet rs = stmt.executeQuery(loopQuery_except);
				while (rs.next()) {
					//事業所判別コード
					String enterpriseCode = rs.getString("事業所判別コード");
					//事業所名の取得
					String enterpriseName = rs.getString("事業所名");

					//事業所ごとの職員クエリ
					String loopQuery = "SELECT a.職員番号"
							+ ",a.所属名"
							+ ",IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業終了日"
							+ ",IIF(RIGHT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業開始日"
							+ ",a.漢字 AS 職員名"
							+ ",g.person_id AS 個人ID"
							+ ",g.item_05 AS 特記事項"
							+ ",LEFT(d.code, 1) AS 事業所判別コード"
							+ " FROM 出力順 a"
							+ ",psni_group03_relation__vv c"
							+ ",grpm_group03__vv d"
							+ ",psni_person_summary g"
							+ " WHERE a.職員番号 = g.char_key_01"
							+ " AND LEFT(d.code, 1) = '" + enterpriseCode + "'"
							+ " AND g.person_id = c.id"
							+ " AND c.group_id = d.id"

							+ " ORDER BY"
							+ " IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL)"
							+ ",a.出力順位"
							+ ",a.職員番号";

					//タイトル
					String jpStr = null;

					//☆出力リスト順
					if (condition.flag_出力リスト順)

					{
						Workbook ssWorkbook = PoiWorkbookUtil
								.createWorkbook(this.readTemplate());
						// Office workbooks use their own title set and put the office name, not
						// the month, in the title and the file name.
						jpStr = "①月間・年度線量実績 所属順(" + enterpriseName + ")";
						createWorkbook(dtsSession, ssWorkbook, loopQuery, jpStr, PARAM_出力リスト順);
						//保存
						File destFile = new File(
								this.exportDir,
								"月線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + enterpriseName
										+ "_出力リスト順.xls");
						PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
					}
					//☆線量順
					if (condition.flag_月間線量順)

					{
						Workbook ssWorkbook = PoiWorkbookUtil
								.createWorkbook(this.readTemplate());
						jpStr = "②月間線量実績 線量順(" + enterpriseName + ")";
						createWorkbook(dtsSession, ssWorkbook, loopQuery, jpStr, PARAM_月間線量順);
						//保存
						File destFile = new File(
								this.exportDir,
								"月線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + enterpriseName
										+ "_月間線量順.xls");
						PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
					}
					//☆年度線量順
					if (condition.flag_年間線量順)

					{
						Workbook ssWorkbook = PoiWorkbookUtil
								.createWorkbook(this.readTemplate());
						jpStr = "③年度線量実績 線量順(" + enterpriseName + ")";
						createWorkbook(dtsSession, ssWorkbook, loopQuery, jpStr, PARAM_年間線量順);
						//保存
						File destFile = new File(
								this.exportDir,
								"月線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + enterpriseName
										+ "_年間線量順.xls");
						PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
					}
				}
				rs.close();

			} //開放する
			catch (Exception ex) {
				// The exception is passed on unchanged, and the finally block still closes the
				// statement.
				throw ex;
			} finally {
				//Stmtを閉じる
				stmt.close();
			}
		}
	}

	/**
	 * 月線量(本部＆事業所)のファイル出力、出力順、所属順等の編集
	 * 
	 * @param dtsSession
	 * @param ssWorkbook
	 * @param loopQuery
	 * @param title
	 * @param sortMode
	 * @throws Exception
	 */
	protected void createWorkbook(DtsSession dtsSession, Workbook ssWorkbook, String loopQuery,
			String title, short sortMode)
			throws Exception {
		//タイトルセット
		PoiWorkbookUtil.replaceText(ssWorkbook, "${TITLE}", title);// タイトルをセルにセット
		//${TARGET_ROW}セルを探す
		Cell ssCell_targetRow = PoiWorkbookUtil.findCell(ssWorkbook, "${TARGET_ROW}");
		// ${LAST_ROW}セルを探す
		Cell ssCell_lastRow = PoiWorkbookUtil.findCell(ssWorkbook, "${LAST_ROW}");

		// テンプレ整合性チェック(セルがnullならテンプレートが不整合)
		if ((ssCell_targetRow != null) && (ssCell_lastRow != null)) {
			// Dataテーブルを作成
			//BcTableColumnModel　を使い項目の型を入れる
			BcTableColumnModel tableColumnModel = new BcTableColumnModel();

			// The column order defined below is what later code relies on: end date, start date,
			// department, staff number, name, twelve month doses indexed 0 to 11, year dose, note.
			// Columns looked up by name in the sort switch must keep the tableColumnName given
			// here.
			BcTableColumn tableColumn = null;
			MmdField mmdField = null;

			// 就業終了日
			tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = String.class; //Class型を指定
			mmdField.tableColumnName = "end_date"; // ソート用
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);

			// 就業開始日
			tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = String.class;
			mmdField.tableColumnName = "start_date";
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);

			// 所属名
			tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = String.class;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);

			// 職員番号
			tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = String.class;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);

			// 職員名
			tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = String.class;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);

			//月線量　12列
			for (int i = 0; i < 12; i++) {
				// month_dose_i is calendar month i counted from 0 (January), the same key doseMap
				// uses. That is how month_dose_ + targetMonth finds the selected month's column.
				tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
				mmdField = new MmdField();
				mmdField.javaClassType = Double.class; // 線量値だけDoubleで
				mmdField.tableColumnName = "month_dose_" + i;
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}

			// 年度線量
			tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = Double.class;
			mmdField.tableColumnName = "year_dose";
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);

			// 特記事項
			tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = String.class;
			mmdField.tableColumnName = "note";
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);

			BcTableModel doseTable = new BcTableModel(tableColumnModel);

			// Per-person summaries run on a separate statement so the outer result set can still
			// be read while they run.
			SqlStatement loopStmt = dtsSession.getConnection().createStatement();
			SqlStatement summaryStmt = dtsSession.getConnection().createStatement();

			BcLogUtil.debug("loopQuery=" + loopQuery);

			try {
				SqlResultSet rs = loopStmt.executeQuery(loopQuery);
				while (rs.next()) {
					// The person ID drives the summary query. Its rows are grouped by
					// INT(start_date / 100), the yyyymm part of a yyyyMMdd start date, and limited
					// to startDate..endDate.
					int personId = rs.getInt("個人ID");

					List<Object> rowValueList = new ArrayList<>();

					//年度始めから選択月末までの、年月ごとの線量合計とM数合計を取得
					String getSummaryQuery = "SELECT INT(start_date / 100) AS 年月"
							+ ",SUM(d1) AS 月別線量"
							+ ",SUM(d1_min) AS 月別M数"
							+ " FROM rdex_evaluation__vv "
							+ " WHERE person_id = " + personId
							+ " AND start_date >= " + startDate
							+ " AND start_date <= " + endDate
							+ " GROUP BY INT(start_date / 100)";

					BcLogUtil.debug("getSummaryQuery=" + getSummaryQuery);

					SqlResultSet rs2 = summaryStmt.executeQuery(getSummaryQuery);

					//月別線量をMap（月と線量）で保持する。月は0ベース（1月は0）
					Map<Integer, Integer> doseMap = new HashMap<Integer, Integer>();
					//合計を計算する
					int totalDose = 0;//線量合計

					// Each summary row is one month. The key comes from Calendar.MONTH, which is
					// 0-based, so keys run 0 to 11 with January as 0.
					while (rs2.next()) {
						//線量値を取得(年月,月別線量,月別M数)
						int yyyymm = rs2.getInt("年月");
						Object dose = rs2.getObject("月別線量");
						int min = rs2.getInt("月別M数");

						String date = String.valueOf(yyyymm) + "01";

						//月の取得
						Calendar cal = BcTimeUtil.toCalendar(date);
						//線量値がない場合
						if (dose == null) {
							// With no dose sum but a positive M count, the month is stored as 0
							// and prints as a dose. With no M count it is stored as null and
							// prints blank. Only non-null sums add to totalDose. Example: sums
							// 120, null with M count 5, and null with M count 0 give 120, 0, null
							// and a total of 120.
							if (min > 0) {
								doseMap.put(cal.get(Calendar.MONTH), 0);
								//M数があれば線量値は０で扱う、なければブランク

							}
							else {
								doseMap.put(cal.get(Calendar.MONTH), null);
							}

						} else {
							//doseがあるときは線量のトータルに加算
							//線量値は型が複雑なので Number型にキャストする
							Number numDose = (Number) dose;
							//月と線量値をmapにセット
							doseMap.put(cal.get(Calendar.MONTH), numDose.intValue());
							//線量合計
							totalDose += numDose.intValue();
						}

					}
					// Closing rs2 lets summaryStmt run the next person's query. Values then go
					// into rowValueList in the column order above, because the fill loop reads
					// them back by position.
					rs2.close();

					//月別線量のループが終わったのでテーブルにセット
					rowValueList.add(rs.getString("就業終了日"));
					rowValueList.add(rs.getString("就業開始日"));
					rowValueList.add(rs.getString("所属名"));
					rowValueList.add(rs.getString("職員番号"));
					rowValueList.add(rs.getString("職員名"));

					//月別線量をセット
					for (int i = 0; i < 12; i++) {
						// Months missing from doseMap, such as those after the selected month,
						// come out as null and print blank.
						rowValueList.add(doseMap.get(Integer.valueOf(i)));
					}
					//線量合計をセット
					rowValueList.add(totalDose);
					//特記事項をセット
					rowValueList.add(rs.getString("特記事項"));

					//テーブルに追加 
					doseTable.addRow(rowValueList);

				}
				rs.close();

				Sheet ssSheet = ssCell_targetRow.getSheet();
				Row ssRow1 = ssSheet.getRow(ssCell_targetRow.getRowIndex()); // ${TARGET_ROW}行を取得

				//ソート（今回のみの処理でメソッド化せず）
				switch (sortMode) {
					// Output-list order keeps the row order of the person query.
					case PARAM_出力リスト順:
						break;
					// The table is sorted first by the selected month's dose, descending, then by
					// end date, ascending. The later sort sets the primary order. The dose order
					// survives among equal end dates only as far as BcTableUtil.sort keeps the
					// existing order of equal keys.
					case PARAM_月間線量順:
						// 選択月の線量降順（大－＞小）
						BcTableUtil.sort(doseTable, false,
								new int[] { tableColumnModel.getIndexByTableColumnName("month_dose_" + targetMonth) });
						// 退職者(就業終了日が入っている人)を最下行に移動
						BcTableUtil.sort(doseTable, true,
								new int[] { tableColumnModel.getIndexByTableColumnName("end_date") });
						break;
					// Same two-step sort, with the year total in place of the selected month's
					// dose.
					case PARAM_年間線量順:
						// 年度線量降順（大－＞小）
						BcTableUtil.sort(doseTable, false,
								new int[] { tableColumnModel.getIndexByTableColumnName("year_dose") });
						// 退職者(就業終了日が入っている人)を最下行に移動
						BcTableUtil.sort(doseTable, true,
								new int[] { tableColumnModel.getIndexByTableColumnName("end_date") });
						break;
					default:
						;
				}

				// Dataテーブルの行数で処理を回し、テンプレートにセット
				BcIndexer indexer = doseTable.getIndexer();
				// Rows are read through the indexer so the sorted order is used. toModelIndex maps
				// each view position back to the stored row.
				for (int i = 0; i < indexer.getSize(); i++) {

					List rowValueList = doseTable.getRow(indexer.toModelIndex(i));
					int columnIndex = 0; // rowValueListの列位置

					// Row i is inserted at template row + i + 1 as a copy of the template row, so
					// the first person sits directly below it. Removing the template row at the
					// end closes the gap.
					Row ssRow2 = PoiWorkbookUtil.insertRow(ssWorkbook, ssSheet, ssRow1.getRowNum()
							+ i + 1, ssRow1.getRowNum());// Row２のインスタンス作成
					// These two values only drive the marking below and are not written to any
					// placeholder.
					String workEndDate = (String) rowValueList.get(columnIndex++); // 就業終了日
					String workStartDate = (String) rowValueList.get(columnIndex++); // 就業開始日
					// ${TARGET_ROW}タグを消す
					PoiWorkbookUtil.replaceText(ssRow2, "${TARGET_ROW}", "");

					// Excel行で連番を付ける
					PoiWorkbookUtil.replaceText(ssRow2, "${NO}", String.valueOf(i + 1));

					//所属、職員番号、職員名のセット
					PoiWorkbookUtil.replaceText(ssRow2, "${DEPARTMENT_NAME}", (String) rowValueList.get(columnIndex++));
					PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_CODE}", (String) rowValueList.get(columnIndex++));
					PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_NAME}", (String) rowValueList.get(columnIndex++));

					//月別線量をセット
					for (int j = 0; j < 12; j++) {
						String targetStr = "${DOSE_" + j + "}";
						Object dose = rowValueList.get(columnIndex++);

						// DOSE_0 to DOSE_2 (January to March) fall in the next calendar year. For
						// fiscal year Y they are dated in Y+1, while DOSE_3 to DOSE_11 stay in Y.
						int year = fiscalYear;
						if (j < 3) { //3月以前は、年度の次年扱い
							year++;
						}
						Calendar cal = BcTimeUtil.toCalendarMonthId(year, j, 1);

						//yyyy/MM～
						Calendar calStart = null;
						//～yyyy/MM
						Calendar calEnd = null;

						// The query picks these strings from the note by where ～ sits: "yyyy/MM～"
						// for start and "～yyyy/MM" for end. calStart and calEnd stay null when the
						// person has no such value, and the != 0 tests below gate the marking.
						if (workStartDate != null) {
							calStart = BcTimeUtil.toCalendar(workStartDate, "yyyy/MM～");
						}

						if (workEndDate != null) {
							calEnd = BcTimeUtil.toCalendar(workEndDate, "～yyyy/MM");
						}
						// Marking appends MARK after the placeholder rather than replacing it. The
						// dose replacement below therefore still finds ${DOSE_j} and leaves
						// "value*", or just "*" for a null dose, so marking must run first.
						// Example: a start of "yyyy/06～" marks months 3 and 4 (April and May) of
						// that fiscal year.
						if (BcTimeUtil.toYyyyMMdd(calStart) != 0) {
							//月の線量値の後ろに印をつける
							//呼び出し月が入社月より前
							if (BcTimeUtil.toYyyyMMdd(cal) < BcTimeUtil.toYyyyMMdd(calStart)) {
								PoiWorkbookUtil.replaceText(ssRow2, targetStr, targetStr + MARK);
							}
						}
						// Months after the end month are marked only up to endDate, so months
						// later than the selected one stay unmarked.
						if (BcTimeUtil.toYyyyMMdd(calEnd) != 0) {
							//退社月より後、選択月以前
							if (BcTimeUtil.toYyyyMMdd(cal) > BcTimeUtil.toYyyyMMdd(calEnd)
									&& BcTimeUtil.toYyyyMMdd(cal) <= endDate) {
								PoiWorkbookUtil.replaceText(ssRow2, targetStr, targetStr + MARK);
							}
						}

						if (dose == null) {
							PoiWorkbookUtil.replaceText(ssRow2, targetStr, "");
						} else {
							//RdexDoseUtilを使い文字に変換
							PoiWorkbookUtil.replaceText(ssRow2, targetStr, RdexDoseUtil.toString((Integer) dose, 0, 61));
						}
					}

					// The total is the int sum built above, boxed as Integer, so this cast
					// matches. It is formatted by the same RdexDoseUtil.toString call as the month
					// cells.
					PoiWorkbookUtil.replaceText(ssRow2, "${TOTAL_DOSE}", RdexDoseUtil.toString((Integer) rowValueList.get(columnIndex++), 0, 61));
					PoiWorkbookUtil.replaceText(ssRow2, "${NOTE}", (String) rowValueList.get(columnIndex++));

				}

				//最終行のコピー
				Row ssRowLast = ssSheet.getRow(ssCell_lastRow.getRowIndex()); // ${LAST_ROW}行を取得
				//最終行のスタイルを１つ上の行からコピー
				PoiWorkbookUtil
						.copyRowStyle(ssWorkbook, ssSheet, ssRowLast, ssSheet.getRow(ssRowLast.getRowNum() - 1));

				// スタイル修正
				//線量列の文字に＊があるセルに色を付ける
				for (int i = DOSE_ROW_START; i < ssSheet.getLastRowNum(); i++) {
					// Shading starts at DOSE_ROW_START and stops before getLastRowNum. Every
					// scanned dose cell whose text contains MARK is shaded.
					Row targetRow = ssSheet.getRow(i);
					//今のところ線量列のセルのみ色を付ける
					for (int j = DOSE_CELL_START; j < DOSE_CELL_END; j++) {
						Cell ssCell = targetRow.getCell(j);

						if (ssCell.getStringCellValue().contains(MARK)) {

							// The style is cloned per cell so the grey fill does not spread to
							// other cells sharing the template style.
							CellStyle ssCellStyle = PoiWorkbookUtil.cloneCellStyle(ssWorkbook, ssCell.getCellStyle());

							ssCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND); // 塗りつぶしパターンを設定
							ssCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.index); // 背景色を設定
							ssCell.setCellStyle(ssCellStyle);
						}

					}
					// MARK is then removed from the whole row so only the colour remains.
					// Afterwards the ${LAST_ROW} row and the template row are removed. The print
					// area is set to sheet 0, columns 0 to 19, rows 0 to the last row.
					PoiWorkbookUtil.replaceText(targetRow, MARK, "");
				}

				// ${LAST_ROW}の行を削除
				ssSheet.removeRow(ssRowLast);
				// ${TARGET_ROW}の行（テンプレ)を削除
				PoiWorkbookUtil.removeRow(ssSheet, ssRow1.getRowNum());

				// 印刷範囲の設定
				//シート0、列0～19、行0～最終行
				ssWorkbook.setPrintArea(0, 0, 19, 0, ssSheet.getLastRowNum());

			} //開放する
			catch (Exception ex) {
				throw ex;
			} finally {
				//Stmtを閉じる
				loopStmt.close();
				// Both statements are closed whether the fill succeeds or throws.
				summaryStmt.close();
			}

		} else {
			//不整合
			BcLogUtil.debug("テンプレート不整合");
		}
	}

	/*
	 * ステータスをデバッグログに出力する
	 */
	protected void setStatus(CharSequence str) throws Exception {
		// Only writes to the debug log.
		BcLogUtil.debug(str);
	}

	/**
	 * Opens a new FileInputStream on 月線量.xls in templateDir on every call. A missing file surfaces
	 * to report01 as FileNotFoundException.
	 */
	protected InputStream readTemplate() throws Exception {
		InputStream is = null;

		//RMOアプリのExcelテンプレート
		File templateFile = new File(
				this.templateDir,
				"月線量.xls");

		is = new FileInputStream(templateFile);

		return is;
	}
}
