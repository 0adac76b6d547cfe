/*
 * Builds five-year dose result spreadsheets from the "年度線量.xls" template. report01 works out the
 * fiscal-year window from the requested month and stores it in instance fields. It then runs a
 * person query for the whole headquarters set, or one query per enterprise code found in the data,
 * and calls createWorkbook once for each requested sort order. createWorkbook fills the title and
 * year headers, collects each person's current-year and four past-year doses into a table model,
 * and may reorder that model. It then copies the template row once per person and removes the
 * marker rows, and the caller writes the workbook to exportDir under a timestamped name.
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
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * report01 writes startDate, endDate and targetFiscalYear, and createWorkbook reads them, so a
 * second report01 on the same instance overwrites the window that the first one used.
 */
public class Z001Report02RMO extends Z001AbstractReportRMO {
	// 並び順
	final short PARAM_出力リスト順 = 1001;
	/**
	 * Both are final shorts set from constants, which makes them constant variables, so they can
	 * serve as case labels in createWorkbook's switch.
	 */
	final short PARAM_5年間線量順 = 1002;

	/**
	 * Both are yyyyMMdd integers, and they bound start_date in the current-year SUM query.
	 */
	int startDate; //集計開始日
	int endDate; //集計終了日
	/**
	 * Used as N to build the header labels N-4..N and the past-year column names
	 * 累計線量_(N-4)..累計線量_(N-1).
	 */
	int targetFiscalYear; //集計対象年度

	//-----------------------------------------------------
	//  public
	//-----------------------------------------------------
	public Z001Report02RMO() throws Exception {
		super();
	}

	public void report01(RmiRmoArgument rmoArg) throws Exception {
		// Runs first so that templateDir and exportDir are ready before readTemplate and the file
		// writes use them.
		setupDirs();

		RmiRequest rmiReq = rmoArg.getRequest();
		Z001Condition condition = (Z001Condition) rmiReq.getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The day is fixed at 1, so only the year and month of the condition matter.
		Calendar cal = BcTimeUtil.toCalendarMonthId(condition.year, condition.monthId, 1);
		String dateStr = BcTimeUtil_JP.toJpString(cal);
		// Keeps the text up to and including the first "月" and drops the day. If "月" were absent,
		// indexOf gives -1 and substring(0, 0) leaves an empty string.
		int index = dateStr.indexOf("月");
		dateStr = dateStr.substring(0, index+1);
		dateStr = BcStringUtil.toZenLatinBasic(dateStr).toString();

		// Both fiscal-year calls pass the same 3, so the start date belongs to the same fiscal
		// year that was derived from cal.
		targetFiscalYear = BcTimeUtil.toFiscalYear(cal, 3);
		Calendar startCal = BcTimeUtil.toFiscalYearStart(targetFiscalYear, 3);
		startDate = BcTimeUtil.toYyyyMMdd(startCal);
		// Cloned so that setMonthEnd does not move cal, which the title text was already built
		// from.
		Calendar endCal = (Calendar)cal.clone();
		BcTimeUtil.setMonthEnd(endCal);
		endDate = BcTimeUtil.toYyyyMMdd(endCal);

		if(condition.flag_本部分) {

			// Only rows whose item_05 starts with '～' get a 就業終了日, and the others get NULL.
			// Sorting on it first groups those people before the rest take 出力順位 and 職員番号 order.
			String loopQuery = new StringBuilder()
				.append("SELECT")
				.append(" a.職員番号")
				.append(",a.所属名")
				.append(",IIF(LEFT(d.item_05, 1) = '～', d.item_05, NULL) AS 就業終了日")
				.append(",a.漢字 AS 職員名")
				.append(",d.person_id AS 個人ID")
				.append(",d.item_05 AS 特記事項")
				.append(" FROM 出力順 a")
				.append(",psni_person_summary d")
				.append(" WHERE")
				.append(" a.職員番号 = d.char_key_01")
				.append(" ORDER BY")
				.append(" IIF(LEFT(d.item_05, 1) = '～', d.item_05, NULL)")
				.append(",a.出力順位")
				.append(",a.職員番号")
				.toString();

			BcLogUtil.debug("loopQuery=" + loopQuery);

			if(condition.flag_出力リスト順) {
				// Each workbook needs its own stream from readTemplate, because a stream is
				// consumed once it has been read into a workbook.
				Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(readTemplate());
				String title = new StringBuilder()
					.append("検査員の線量評価結果一覧（5年間線量　所属順）")
					.append("（").append(dateStr).append("）")
					.toString();
				createWorkbook(dtsSession, ssWorkbook, loopQuery, title, PARAM_出力リスト順);
				// The timestamp in the name keeps repeated runs from overwriting earlier files.
				File destFile = new File(exportDir, "年度線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_全部（本部管理分）_出力リスト順.xls");
				PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
			}
			if(condition.flag_5年間線量順) {
				Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(readTemplate());
				String title = new StringBuilder()
					.append("検査員の線量評価結果一覧（5年間線量　線量順）")
					.append("（").append(dateStr).append("）")
					.toString();
					createWorkbook(dtsSession, ssWorkbook, loopQuery, title, PARAM_5年間線量順);
					File destFile = new File(exportDir, "年度線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_全部（本部管理分）_5年間線量順.xls");
					PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
			}
		}

		if(condition.flag_３事業所分) {
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			try {
				// Lists each distinct first character of a person's group code, joined to its
				// enterprise name, and every row produces one set of per-enterprise files.
				String enterPriseQuery = new StringBuilder()
					.append("SELECT DISTINCT LEFT(d.code, 1) AS 事業所判別コード, e.事業所名")
					.append(" FROM 出力順 a")
					.append(",psni_person_summary b")
					.append(",psni_group03_relation__vv c")
					.append(",grpm_group03__vv d")
					.append(",事業所 e")
					.append(" WHERE")
					.append(" a.職員番号 = b.char_key_01")
					.append(" AND b.person_id = c.id")
					.append(" AND c.group_id = d.id")
					.append(" AND LEFT(d.code, 1) = e.コード")
					.toString();

				BcLogUtil.debug("enterPriseQuery=" + enterPriseQuery);

				SqlResultSet rs = stmt.executeQuery(enterPriseQuery);

				while(rs.next()) {

					String enterpriseCode = rs.getString("事業所判別コード");
					String enterpriseName = rs.getString("事業所名");

					// The same shape as the headquarters query, limited to one enterprise's code
					// prefix. The code is escaped because it is concatenated into the SQL.
					String loopQuery = new StringBuilder()
						.append("SELECT a.職員番号,a.所属名,IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業終了日,a.漢字 AS 職員名,g.person_id AS 個人ID,g.item_05 AS 特記事項,LEFT(d.code, 1) AS 事業所判別コード")
						.append(" FROM 出力順 a,psni_group03_relation__vv c,grpm_group03__vv d,psni_person_summary g")
						.append(" WHERE a.職員番号 = g.char_key_01 AND c.id = g.person_id")
						.append(" AND LEFT(d.code, 1) = '").append(escapeSqlLiteral(enterpriseCode)).append("'")
						.append(" AND c.group_id = d.id")
						.append(" ORDER BY")
						.append(" IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL)")
						.append(",a.出力順位")
						.append(",a.職員番号")
						.toString();


					// Both sort orders reuse the same loopQuery; only the title, the file name and
					// sortMode differ.
					if(condition.flag_出力リスト順) {
						Workbook Workbook = PoiWorkbookUtil.createWorkbook(readTemplate());
						String title = new StringBuilder()
							.append("④5年間線量実績 所属順(")
							.append(enterpriseName)
							.append(")(")
							.append(dateStr)
							.append(")")
							.toString();
						createWorkbook(dtsSession, Workbook, loopQuery, title, PARAM_出力リスト順);
						File destFile = new File(exportDir, "年度線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + enterpriseName + "_出力リスト順.xls");
						PoiWorkbookUtil.writeWorkbook(Workbook, destFile);
					}
					if(condition.flag_5年間線量順) {
						Workbook Workbook = PoiWorkbookUtil.createWorkbook(readTemplate());
						String title = new StringBuilder()
							.append("⑤5年間線量実績 線量順(")
							.append(enterpriseName)
							.append(")(")
							.append(dateStr)
							.append(")")
							.toString();
						createWorkbook(dtsSession, Workbook, loopQuery, title, PARAM_5年間線量順);
						File destFile = new File(exportDir, "年度線量[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + enterpriseName + "_5年間線量順.xls");
						PoiWorkbookUtil.writeWorkbook(Workbook, destFile);
					}
				}
				rs.close();

			} catch(Exception ex) {
				throw ex;
			} finally {
				// The finally block closes the enterprise statement even when createWorkbook or a
				// file write throws.
				stmt.close();
			}
		}
	}

	/**
	 * Fills one workbook in place. The template must contain ${TARGET_ROW} and ${LAST_ROW}.
	 * Without either, only the title and year headers are replaced, and the caller still writes
	 * the file.
	 */
	protected void createWorkbook(DtsSession dtsSession, Workbook ssWorkbook, String loopQuery, String title, short sortMode) throws Exception {
		PoiWorkbookUtil.replaceText(ssWorkbook, "${TITLE}", title);

		for (int i = 0; i < 5; i++) {
			// With targetFiscalYear N, ${YEAR_HEAD_0}..${YEAR_HEAD_4} become N-4 through N, each
			// followed by the 年度 word.
			PoiWorkbookUtil.replaceText(ssWorkbook, "${YEAR_HEAD_"+i+"}", targetFiscalYear-4+i + BsnAccountsWords.getInstance().年度);
		}

		Cell ssCell_targetRow = PoiWorkbookUtil.findCell(ssWorkbook, "${TARGET_ROW}");
		Cell ssCell_lastRow = PoiWorkbookUtil.findCell(ssWorkbook, "${LAST_ROW}");

		if(ssCell_targetRow == null || ssCell_lastRow == null) {
			BcLogUtil.debug("テンプレート不整合");
			return;
		}

		// Eleven columns in the same order as rowValueList below: three text columns,
		// year_dose_0..4, total_dose, note and end_date. The named columns are what the sort looks
		// up.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		for (int i = 0; i < 5; i++) {
			tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = Double.class;
			mmdField.tableColumnName = "year_dose_"+i;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.tableColumnName = "total_dose";
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.tableColumnName = "note";
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.tableColumnName = "end_date";
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		BcTableModel doseTable = new BcTableModel(tableColumnModel);

		// There are two statements because the summary queries run while the person result set
		// from loopStmt is still being read.
		SqlStatement loopStmt = dtsSession.getConnection().createStatement();
	    SqlStatement summaryStmt = dtsSession.getConnection().createStatement();

		BcLogUtil.debug("loopQuery=" + loopQuery);

		try {
			SqlResultSet rs = loopStmt.executeQuery(loopQuery);

			while (rs.next()) {
			    int personId = rs.getInt("個人ID");
			    List<Object> rowValueList = new ArrayList<Object>();
			    // This is the running five-year total: the current-year SUM plus every non-null
			    // past-year value.
			    int totalDose = 0;

			    // Sums d1 over evaluations that start inside startDate..endDate, which runs from
			    // the fiscal year start to the end of the requested month.
			    String getSummaryQuery = new StringBuilder()
				.append("SELECT SUM(d1) AS 年度線量")
				.append(" FROM rdex_evaluation__vv")
				.append("  WHERE person_id = ")
				.append(personId)
				.append(" AND start_date >= ")
				.append(startDate)
				.append(" AND start_date <= ")
				.append(endDate)
				.toString();

			    BcLogUtil.debug("getSummaryQuery=" + getSummaryQuery);
				SqlResultSet summaryRs = summaryStmt.executeQuery(getSummaryQuery);

			    // SUM returns NULL when no rows match, and that case is stored as 0 rather than
			    // null, so ${DIRECTION_DOSE} never falls back to "-". Non-null values are
			    // truncated by intValue.
			    Integer directionYearDose = 0;
				if (summaryRs.next()) {
				    Object objDirectionYearDose = summaryRs.getObject("年度線量");

				    if (objDirectionYearDose == null) {
				    	directionYearDose = 0;
				    }
				    else {
				    	Number numDirectionYearDose = (Number)objDirectionYearDose;
				    	directionYearDose = numDirectionYearDose.intValue();
				    	totalDose = directionYearDose;
				    }
				}

			    summaryRs.close();


				String personCode = rs.getString("職員番号");
				// The four past years come from columns named by year and scaled by 1000 in SQL.
				// If no row matches, doseMap stays empty and every past value reads as null.
				String getPastSummaryQuery = new StringBuilder()
				.append("SELECT 累計線量_" + (targetFiscalYear-4) + " * 1000 as dose_1")
				.append(",")
				.append("累計線量_" + (targetFiscalYear-3) + " * 1000 as dose_2")
				.append(",")
				.append("累計線量_" + (targetFiscalYear-2) + " * 1000 as dose_3")
				.append(",")
				.append("累計線量_" + (targetFiscalYear-1) + " * 1000 as dose_4")
				.append(" FROM 過去4年累計線量 ")
				.append(" WHERE 職員番号 = '").append(escapeSqlLiteral(personCode)).append("'")
				.toString();

				BcLogUtil.debug("getPastSummaryQuery=" + getPastSummaryQuery);
				summaryRs = summaryStmt.executeQuery(getPastSummaryQuery);

				// Keys 0..3 map to years N-4..N-1. A null value is stored on purpose so that the
				// sheet shows "-" for that year.
				Map<Integer, Integer> doseMap = new HashMap<Integer, Integer>();
			    if (summaryRs.next()) {
			    	BcInteger columnIndex = new BcInteger();
				    for (int i = 0; i < 4; i++) {
				    	Object objDose = summaryRs.getObject(columnIndex);
				    	if (objDose == null) {
				    	   doseMap.put(i, null);
				    	}
				    	else {
				    		Number numDose = (Number)objDose;
					    	Integer intDose = numDose.intValue();
					    	doseMap.put(i, intDose);
					    	totalDose+=intDose;
				    	}
				    }
			    }
			    summaryRs.close();

			    // Value order: department, person code, name, four past doses, current-year dose,
			    // total, note and end date. The fill loop below reads them back by position in
			    // this same order.
			    rowValueList.add(rs.getString("所属名"));
			    rowValueList.add(personCode);
			    rowValueList.add(rs.getString("職員名"));
			    for (int i=0; i<4; i++) {
				    rowValueList.add(doseMap.get(i));
			    }
			    rowValueList.add(directionYearDose);
			    rowValueList.add(Integer.valueOf(totalDose));

			    rowValueList.add(rs.getString("特記事項"));
			    rowValueList.add(rs.getString("就業終了日"));

			    doseTable.addRow(rowValueList);
			}
			rs.close();

			Sheet ssSheet = ssCell_targetRow.getSheet();
			Row ssRow1 = ssSheet.getRow(ssCell_targetRow.getRowIndex());

			// Only the dose-order mode reorders rows. PARAM_出力リスト順 keeps the SQL order. The
			// end_date sort runs after the total_dose sort.
			switch (sortMode) {

			case PARAM_5年間線量順:
				BcTableUtil.sort(doseTable, false, new int[] { tableColumnModel.getIndexByTableColumnName("total_dose")});
				BcTableUtil.sort(doseTable, true, new int[] { tableColumnModel.getIndexByTableColumnName("end_date")});

				break;
			default:
				break;
			}

			// Rows are read through the indexer, so the sorted view decides the row order and the
			// ${NO} numbering.
			BcIndexer indexer = doseTable.getIndexer();
			for(int i = 0 ; i < indexer.getSize() ; i ++) {
				List rowValueList = doseTable.getRow(indexer.toModelIndex(i));
				// Row i is inserted at template row + i + 1 as a copy of the template row.
				// Example: with the template at row 5, people go to rows 6, 7 and 8 until row 5 is
				// removed.
				Row ssRow2 = PoiWorkbookUtil.insertRow(ssWorkbook, ssSheet, ssRow1.getRowNum() + i + 1, ssRow1.getRowNum());

				int columnIndex = 0;
				PoiWorkbookUtil.replaceText(ssRow2, "${TARGET_ROW}", "");
				PoiWorkbookUtil.replaceText(ssRow2, "${NO}", String.valueOf(i + 1));
				PoiWorkbookUtil.replaceText(ssRow2, "${DEPARTMENT_NAME}", (String) rowValueList.get(columnIndex++));
				PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_CODE}", (String) rowValueList.get(columnIndex++));
				PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_NAME}", (String) rowValueList.get(columnIndex++));

				for(int j = 0 ; j < 4 ; j ++) {
					String targetStr = new StringBuilder().append("${PAST_DOSE_").append(j).append("}").toString();
					Object dose = rowValueList.get(columnIndex++);

					// A null past dose means no past-year record, and it shows as "-".
					if (dose == null) {
						PoiWorkbookUtil.replaceText(ssRow2, targetStr, "-");
					}
					else {
						PoiWorkbookUtil.replaceText(ssRow2, targetStr, RdexDoseUtil.toString((Integer)dose, 0, 61));
					}
				}

				Object dose = rowValueList.get(columnIndex++);
				if (dose == null) {
					PoiWorkbookUtil.replaceText(ssRow2, "${DIRECTION_DOSE}", "-");
				}
				else {
					PoiWorkbookUtil.replaceText(ssRow2, "${DIRECTION_DOSE}", RdexDoseUtil.toString((Integer)dose, 0, 61));
				}

				// totalDose is always an int, so this cast never sees null.
				PoiWorkbookUtil.replaceText(ssRow2, "${TOTAL_DOSE}", RdexDoseUtil.toString((Integer)rowValueList.get(columnIndex++), 0, 61));

				String note = (String) rowValueList.get(columnIndex++);
				PoiWorkbookUtil.replaceText(ssRow2, "${NOTE}", note);


			}

			// Moves the marker row's style onto the row above it before deleting the marker row,
			// so the final data row gets the closing format.
			Row ssRowLast = ssSheet.getRow(ssCell_lastRow.getRowIndex());
			PoiWorkbookUtil.copyRowStyle(ssWorkbook, ssSheet, ssRowLast, ssSheet.getRow(ssRowLast.getRowNum() - 1));
			ssSheet.removeRow(ssRowLast);

			// Removing the template row shifts the inserted data rows up by one.
			PoiWorkbookUtil.removeRow(ssSheet, ssRow1.getRowNum());

			// The print area spans columns 0..12 on sheet 0 and rows down to the last row left
			// after the removals.
			ssWorkbook.setPrintArea(0, 0, 12, 0, ssSheet.getLastRowNum());
		} catch(Exception ex) {
			throw ex;
		} finally {
			// Both statements are closed even if a query or a sheet operation fails.
			loopStmt.close();
			summaryStmt.close();
		}
	}

	protected void setStatus(CharSequence message) throws Exception {
		BcLogUtil.debug(message);
	}

	/**
	 * Opens a new stream on every call. It is handed to PoiWorkbookUtil.createWorkbook and never
	 * closed here.
	 */
	protected InputStream readTemplate() throws Exception {
		InputStream is = null;
		File templateFile = new File(templateDir, "年度線量.xls");
		is = new FileInputStream(templateFile);
		return is;
	}

	// SQL文字列リテラル用にシングルクォートをエスケープする
	private static String escapeSqlLiteral(String value) {
		// Null passes through unchanged. Any other value has each ' doubled, so O'B becomes O''B
		// inside a quoted literal.
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
}
