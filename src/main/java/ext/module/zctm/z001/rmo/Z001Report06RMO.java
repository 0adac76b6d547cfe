/*
 * Builds the monthly 入退域実施状況表 spreadsheet from an .xls template: one workbook covering every
 * person, then one more per 事業所 code found in the group tables. report01 fixes the month range in
 * the startDate/endDate fields, fills the header placeholders and passes a person query to
 * createWorkbook, which looks up each person's latest 入域, 退域 and 定期 dates and inserts one detail
 * row per person kept. Dates and validity are tagged with ${FR}, ${BP} or ${BY} markers while the
 * rows are filled. A final pass turns those markers into red text or pink/yellow fills and then
 * erases them.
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
import ext.lib.sql.context.SqlContext;
import ext.module.zctm.z001.common.Z001Constants;
import ext.module.zctm.z001.model.Z001Condition;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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
 * 入退域実施状況表
 */
public class Z001Report06RMO extends Z001AbstractReportRMO {

	
	/**
	 * Value of the tool column in rdex_evaluation__vv that marks an 入域 record; 定期 and 退域 below
	 * play the same role for the other two record kinds.
	 */
	public static final String 入域="ＷＢＣ（入）";
	
	public static final String 定期="ＷＢＣ（定）";
	
	public static final String 退域="ＷＢＣ（退）";
	
	/**
	 * Month bounds as yyyyMMdd ints, set by report01 and read by createWorkbook, getValidDate and
	 * checkDirectionMonth, so report01 must assign them before any of those run.
	 */
	int startDate;
	int endDate;
	
	public Z001Report06RMO() throws Exception {
	}
	
	/**
	 * Marker strings appended to cell text while rows are filled; the styling pass in
	 * createWorkbook searches for them and then deletes them.
	 */
	final String FC_RED = "${FR}";
	final String BC_PINK = "${BP}";
	final String BC_YELLOW= "${BY}";
	/**
	 * Zero-based sheet indexes for the styling pass: rows from 7 on, date columns 4 to 6 for red
	 * text, column 7 holding the validity marker, and columns 1 to 8 taking the fill colour.
	 */
	final int DETAIL_ROW_START = 7;
	final int DATE_CELL_START = 4;
	final int DATE_CELL_END = 7;
	final int VALID_CELL = 7;
	final int START_CELL = 1;
	final int END_CELL = 8;

	/**
	 * Writes the all-person workbook first, then loops over the 事業所 codes and writes one file per
	 * code; each file name carries a timestamp from createYyyyMMddHHmmss.
	 */
	public void report01(RmiRmoArgument rmoArg) throws Exception {

		// ディレクトリ設定
		setupDirs();

		// リクエストを取得する
		RmiRequest rmiReq = rmoArg.getRequest();
		// 検索条件を取得する
		Z001Condition condition = (Z001Condition)rmiReq.getData();
		// データベースに接続してセッションを開始する
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// 年月を求める
		Calendar cal = BcTimeUtil.toCalendarMonthId(
			condition.year, condition.monthId, 1);

		// startDate is the yyyyMMdd form of startCal and serves as the lower bound in the skip
		// rules and in the red-text check.
		Calendar startCal = BcTimeUtil.createCalendar();
		startCal.set(condition.year, condition.monthId, 1);
		startDate = BcTimeUtil.toYyyyMMdd(startCal);

		// 月末日を取得する
		Calendar calento = (Calendar)cal.clone();
		// endDate is the last day of the month in cal, e.g. 20240331 for March 2024, and is the
		// upper limit of every date lookup.
		BcTimeUtil.setMonthEnd(calento);
		endDate = BcTimeUtil.toYyyyMMdd(calento);

		// 出力日
		String outputDate = BcTimeUtil.toString(
			BcTimeUtil.createCalendar(), "yyyy/MM/dd") + "出力";
        
		// クエリを作成する
		String loopQuery = 
			"SELECT DISTINCT " 
			+ "a.職員番号,"
            +"a.所属名," 
            +"IIF(LEFT(c.item_05, 1) = '～', c.item_05, NULL) AS 就業終了日,"
            +"IIF(RIGHT(c.item_05, 1) = '～', c.item_05, NULL) AS 就業開始日,"
			+ "a.漢字 AS 職員名,"
			+ "c.person_id AS 個人ID,"
			+ "c.item_05 AS 特記事項,"
			+ "d.name_short AS 事業所名,"
			+ "d.id AS 事業所ID,"
			+ "a.出力順位" 
			+ " FROM 出力順 a,"
			+ "psni_person_summary c,"
			+ "entp_enterprise__vv d," 
			+ "rdex_evaluation__vv e" 
			+ " WHERE a.職員番号 = c.char_key_01" 
			+ " AND c.person_id = e.person_id" 
			+ " AND e.enterprise_id = d.id" 
			+ " ORDER BY" 
            + " IIF(LEFT(c.item_05, 1) = '～', c.item_05, NULL)"  
			+ ",a.出力順位"
			+ ",a.職員番号"
			+ ",d.id";
		// 日本曆年月に変換する
		String dateStr = BcTimeUtil_JP.toJpString(cal);
		// Keeps the Japanese-era text up to and including 月, dropping the day part; if 月 is
		// absent, indexOf gives -1 and the result is empty.
		int index = dateStr.indexOf("月");
		dateStr = dateStr.substring(0, index+1);
		// The trimmed text is passed through toZenLatinBasic before it goes into the header.
		dateStr = BcStringUtil.toZenLatinBasic(dateStr).toString();

		// テンプレートファイを読み込んで、ワークブックを生成する
		Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(readTemplate());

		// Header placeholders are filled before createWorkbook runs, so they are set even when
		// createWorkbook returns early on a template without its row markers.
		PoiWorkbookUtil.replaceText(ssWorkbook, "${YEAR_MONTH}", dateStr);
		PoiWorkbookUtil.replaceText(ssWorkbook, "${OUTPUT_DATE}", outputDate);
		// ワークブックを作成する
		createWorkbook(dtsSession, ssWorkbook, loopQuery);
		// ワークブックを保存する
		File destFile = new File(exportDir, "入退域実施状況表"+ "["
			+ BcFileUtil.createYyyyMMddHHmmss() + "]"+"_"+"全部（本部管理分）.xls");
		// The all-person file is written before the per-事業所 loop begins, and that loop reuses the
		// ssWorkbook and destFile variables.
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
		//事業所ごとの作成する
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        // The finally block closes stmt even if a per-事業所 report throws partway through the loop.
        try {
        	// Lists each distinct first character of a group code that matches a row in 事業所,
        	// together with its name; each pair drives one output file.
        	String enterPriseQuery=
        			"SELECT DISTINCT LEFT(d.code, 1) AS 事業所判別コード, e.事業所名"+
        					" FROM 出力順 a,"+
        					"psni_person_summary b,"+
        					"psni_group03_relation__vv c,"+
        					"grpm_group03__vv d,"+
        					"事業所 e"+
        					" WHERE a.職員番号" +
        					" = b.char_key_01"+
        					" AND b.person_id = c.id"+
        					" AND c.group_id = d.id"+
        					" AND LEFT(d.code, 1) = e.コード";
        			// rs stays open on stmt while the nested createWorkbook calls open and close
        			// their own statements.
        			SqlResultSet rs = stmt.executeQuery(enterPriseQuery);
        			// ループ処理により、事業所ごとにレポートを出力する
        			while (rs.next()) {
        				String enterpriseCode = rs.getString("事業所判別コード");
        				String enterpriseName = rs.getString("事業所名");
        				// Same columns and ordering as the all-person query, but reached through
        				// the group relation and limited to groups whose code begins with
        				// enterpriseCode.
        				loopQuery = 
        						"SELECT DISTINCT " 
        			            +"a.職員番号,"
        			            +"a.所属名," 
        			            +"IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業終了日,"
        			            +"IIF(RIGHT(g.item_05, 1) = '～', g.item_05, NULL) AS 就業開始日,"
        			            +"a.漢字 AS 職員名,"
        			            +"g.person_id AS 個人ID,"
        			            +"g.item_05 AS 特記事項,"
        			            +"LEFT(d.code, 1) AS 事業所判別コード,"
        			            +"e.name_short AS 事業所名,"
        			            +"e.id AS 事業所ID,"
        			            +"a.出力順位" 
        			            + " FROM 出力順 a,"
        			            +"psni_group03_relation__vv c,"
        			            +"grpm_group03__vv d,"
        			            +"entp_enterprise__vv e," 
        			            +"rdex_evaluation__vv f," 
        			            +"psni_person_summary g"
        			            + " WHERE a.職員番号 = g.char_key_01"
        			            +" AND LEFT(d.code, 1) = "+"'"+ enterpriseCode+"'" 
        			            +" AND g.person_id = c.id"
        			            +" AND g.person_id = f.person_id" 
        			            +" AND c.group_id = d.id"
        			            +" AND f.enterprise_id = e.id " 
        			            + " ORDER BY" 
        			            + " IIF(LEFT(g.item_05, 1) = '～', g.item_05, NULL)"  
        			            +",a.出力順位"
        			            +",a.職員番号"
        			 			+",e.id";
        				
        				//テンプレートの読み込み
        				ssWorkbook =PoiWorkbookUtil.createWorkbook(readTemplate());
        				// The enterprise name is appended to the year-month header in parentheses,
        				// so each per-事業所 sheet shows which 事業所 it covers.
        				PoiWorkbookUtil.replaceText(ssWorkbook, "${YEAR_MONTH}", dateStr+"("+enterpriseName+")");
        		        PoiWorkbookUtil.replaceText(ssWorkbook, "${OUTPUT_DATE}", outputDate);
        		        
        		        // Every iteration builds a fresh workbook from its own read of the
        		        // template.
        		        createWorkbook(dtsSession, ssWorkbook, loopQuery);
        		     // ワークブックを保存する
        		     destFile = new File(exportDir, "入退域実施状況表"+ "["
        		        	+ BcFileUtil.createYyyyMMddHHmmss() + "]"+"_"+enterpriseName+".xls");
        		    PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
        		}
        			rs.close();
        		} catch (Exception ex) {
        	// エラー
        		throw ex;
        		} finally {
        	// クローズ処理
        			stmt.close();
        		}
	}

	/**
	 * Fills the sheet that holds ${TARGET_ROW} with one row per person kept from loopQuery, then
	 * applies the marker styling and sets the print area.
	 */
	protected void createWorkbook(DtsSession dtsSession, Workbook ssWorkbook, String loopQuery) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		// ループクエリ
		BcLogUtil.debug("query=" + loopQuery);

		// セルを検索して、見つかった行を削除する、見つからない場合は、帳票出力を中止する
		Cell ssCell_targetRow = PoiWorkbookUtil.findCell(ssWorkbook, "${TARGET_ROW}");
		Cell ssCell_lastRow = PoiWorkbookUtil.findCell(ssWorkbook, "${LAST_ROW}");
		// Without both marker cells there is no row to copy and no end-of-table row, so the method
		// returns and leaves the sheet unfilled.
		if (ssCell_targetRow == null || ssCell_lastRow == null ) {
			BcLogUtil.debug("テンプレート不整合");
			return;
		}
        // ループクエリを実行する
        SqlStatement loopStmt = dtsSession.getConnection().createStatement();
        // 入域クエリを実行する
        SqlStatement inStmt = dtsSession.getConnection().createStatement();
        // 定域クエリを実行する
        SqlStatement regStmt = dtsSession.getConnection().createStatement();
        // 退域クエリを実行する
        SqlStatement outStmt = dtsSession.getConnection().createStatement();
        
        // ssRow1 is the template detail row; every detail row is inserted as a copy of it, and
        // ssRow1 itself is removed at the end.
        Sheet ssSheet = ssCell_targetRow.getSheet();
        Row ssRow1 = ssSheet.getRow(ssCell_targetRow.getRowIndex());

		try {
			// クエリを実行する
			SqlResultSet loopRs = loopStmt.executeQuery(loopQuery);
			// rowCount counts only rows actually inserted, so each new row lands directly below
			// the previous one with no gaps for skipped persons.
			int rowCount = 0;
		
			// ループ処理により、1行ずつ作成する
			while (loopRs.next()) {

				// 今月の入域担当者のみ出力、入ってないのは最新で集計
				// 個人ID
				int personId = loopRs.getInt("個人ID");
				// 事業所ID
				int enterpriseId = loopRs.getInt("事業所ID");
				// 所属名
				String groupName = loopRs.getString("所属名");
				// 職員名
				String personName = loopRs.getString("職員名");
				// 事業所名
				String enterpriseName = loopRs.getString("事業所名");
				//　特記事項
				String note = loopRs.getString("特記事項");
				//入域日
				Integer inStartDate = null; 
				//定期日
				Integer regStartDate = null; 
				//退域日
				Integer outStartDate = null; 
				// 入域が最新
				String query = "SELECT MAX(start_date) AS max_start_date " 
						+ "FROM rdex_evaluation__vv " 
						+ "WHERE person_id = " + personId 
						+ " AND enterprise_id = " + enterpriseId 
						+ " AND tool" + sqlContext.toCondition("=", 入域)
						+ " AND start_date <= "+endDate;
				// MAX with no GROUP BY yields a single row even when nothing matches, so a person
				// with no 入域 record ends up with inStartDate null.
				SqlResultSet inRs = inStmt.executeQuery(query);
				if (inRs.next()) {
					inStartDate = inRs.getInteger("max_start_date");
				}
				inRs.close();
				if (inStartDate == null) {
					BcLogUtil.debug("入域が存在しない" + "  person_id = " + personId );
				}

				// 退域が最新
				query = "SELECT MAX(start_date) AS max_start_date " 
						+ "FROM rdex_evaluation__vv " 
						+ "WHERE person_id = " + personId 
						+ " AND enterprise_id = " + enterpriseId 
						+ " AND tool" + sqlContext.toCondition("=", 退域)
						+ " AND start_date <= " + endDate;

				SqlResultSet outRs = outStmt.executeQuery(query);
				if (outRs.next()) {
					outStartDate = outRs.getInteger("max_start_date");
				}
				outRs.close();
				// Example with startDate 20240301: 入域 20240110 and 退域 20240220 are skipped as
				// having left before the month; 入域 20240210 with 退域 20240115 keeps the row and
				// drops the older 退域.
				if (inStartDate != null && outStartDate != null) {
					if (inStartDate <= outStartDate && outStartDate < startDate) {
						BcLogUtil.debug("退域日が指定日より過去日かつ退域が完了している場合、出力対象外  " + 
								"person_id=" + personId + " outDate=" + outStartDate);
						continue;
					} else if(inStartDate > outStartDate) {
						BcLogUtil.debug("退域日が入域日より過去日の場合、退域出力しない  " + 
								"person_id=" + personId + " outDate=" + outStartDate);
						outStartDate=null;
					}
				}
				// With no 入域, the row is kept only when a 退域 falls on or after startDate; a null
				// 退域 also goes to the skip branch.
				if (inStartDate == null) {
					if (outStartDate != null && outStartDate >= startDate) {
						BcLogUtil.debug("退域日が指定開始日以降の場合、入域存在しなくても出力  " + 
								"person_id=" + personId + " outDate=" + outStartDate);
					} else {
						BcLogUtil.debug("退域日が指定開始日より過去日の場合、出力対象外  " + 
								"person_id=" + personId + " outDate=" + outStartDate);
						continue;
					}
				}
				
				// /exp定期の最新
				query = "SELECT start_date "
						+ "FROM rdex_evaluation__vv a "
						+ "WHERE sy_oid = (SELECT TOP 1 sy_oid "
						+ "FROM rdex_evaluation__vv "
						+ "WHERE person_id = " + personId
						+ " AND enterprise_id = " + enterpriseId
						+ " AND tool" + sqlContext.toCondition("=", 定期)
						+ " AND start_date = "
						+ "(SELECT MAX(start_date) "
						+ "FROM rdex_evaluation__vv "
						+ "WHERE person_id = " + personId
						+ " AND enterprise_id = " + enterpriseId + " AND tool"
						+ sqlContext.toCondition("=", 定期) +" AND start_date <= " + endDate +"))";
				// The nested selects find the latest 定期 start_date on or before endDate, pick one
				// sy_oid with that date through TOP 1, and read that record's start_date.
				BcLogUtil.debug("query=" + query);

				SqlResultSet regRs = regStmt.executeQuery(query);
				if (regRs.next()) {
					regStartDate = regRs.getInteger("start_date");
				}
				regRs.close();
				// A 定期 date earlier than the latest 入域 is dropped, so it neither appears on the
				// row nor serves as the base for the validity date.
				if (regStartDate != null && inStartDate !=null) {
					if(regStartDate < inStartDate) {
					regStartDate = null;
					BcLogUtil.debug("定期日が入域日より過去の場合、定期出力しない "
							+ "person_id = " + personId );
					}
				}
			  if(inStartDate != null || outStartDate != null || regStartDate != null) {

				// The new row goes at template row + rowCount + 1 and copies ssRow1, keeping rows
				// in loopQuery order.
				Row ssRow2 = PoiWorkbookUtil.insertRow(ssWorkbook, ssSheet, 
				ssRow1.getRowNum() + rowCount + 1, ssRow1.getRowNum(), true);

			    //拿到的所属名，職員名，事業所名に入れる
				PoiWorkbookUtil.replaceText(ssRow2, "${TARGET_ROW}", "");

				// Plain text columns come straight from the loop query row.
				PoiWorkbookUtil.replaceText(ssRow2, "${DEPARTMENT_NAME}", groupName);
				PoiWorkbookUtil.replaceText(ssRow2, "${PERSON_NAME}", personName);
				PoiWorkbookUtil.replaceText(ssRow2, "${ENTERPRISE_NAME}", enterpriseName); 
				

				if (inStartDate == null) {
					PoiWorkbookUtil.replaceText(ssRow2, "${IN_DATE}", null);
				} else {
					// toJapanString adds the ${FR} marker when the date falls inside the reported
					// month, and the styling pass later colours that cell red.
					PoiWorkbookUtil.replaceText(ssRow2, "${IN_DATE}", toJapanString(BcTimeUtil.toCalendar(inStartDate)));
				}
				if (regStartDate == null) {
					PoiWorkbookUtil.replaceText(ssRow2, "${REGULAR_DATE}", "");
				} else {
					PoiWorkbookUtil.replaceText(ssRow2, "${REGULAR_DATE}", toJapanString(BcTimeUtil.toCalendar(regStartDate)));
				}
				if (outStartDate == null) {
					PoiWorkbookUtil.replaceText(ssRow2, "${OUT_DATE}", null);
				} else {
					PoiWorkbookUtil.replaceText(ssRow2, "${OUT_DATE}",toJapanString(BcTimeUtil.toCalendar(outStartDate)));
				}
				//有効日計算
				String validDate = getValidDate(inStartDate, regStartDate, outStartDate);
				PoiWorkbookUtil.replaceText(ssRow2, "${VALID_DATE}", validDate);
				//特記事項の表示
				PoiWorkbookUtil.replaceText(ssRow2, "${NOTE}", note);
				// rowCount is incremented only after the row is fully filled.
				rowCount++;
			  } else {
				BcLogUtil.debug("入域、退域、定域が存在しない場合、出力対象外 "
						+ "person_id = " + personId);
			  }
				// ループ処理を終了する
		}
		// クローズ処理
		loopRs.close();
		
		//罫線
		Row ssRowLast = ssSheet.getRow(ssCell_lastRow.getRowIndex());
		// The ${LAST_ROW} row and the row just above it, the last detail row, go to copyRowStyle
		// to carry the border styling before the marker row is removed.
		PoiWorkbookUtil.copyRowStyle(ssWorkbook, ssSheet, ssRowLast,
				ssSheet.getRow(ssRowLast.getRowNum() - 1), true);

		// Scans the detail area row by row; rows that getRow reports as null are skipped.
		Map<String, CellStyle> derivedStyles = new HashMap<String, CellStyle>();
		for (int i = DETAIL_ROW_START; i < ssSheet.getLastRowNum(); i++) {
			Row targetRow = ssSheet.getRow(i);
			if (targetRow != null) {
				for (int j = DATE_CELL_START; j < DATE_CELL_END; j++) {
					Cell cell = targetRow.getCell(j);
					// Each red style copy gets a new font that keeps the base style's font name and
					// sets the colour to red.
					if (cell != null && cell.getStringCellValue().contains(FC_RED)) {
						cell.setCellStyle(derivedStyle(ssWorkbook, derivedStyles, cell.getCellStyle(), FC_RED, ssCellStyle -> {
							Font ssFont=ssWorkbook.createFont();
							Font bookFont = ssWorkbook.getFontAt(ssCellStyle.getFontIndex());
							ssFont.setFontName(bookFont.getFontName());
							ssFont.setColor(IndexedColors.RED.getIndex());
							ssCellStyle.setFont(ssFont);
						}));
					}
				}
				Cell ssCell=targetRow.getCell(VALID_CELL);
				if(ssCell != null) {
				// A ${BP} validity marker fills columns 1 to 8 rose; a ${BY} marker fills the same
				// columns yellow.
				if(ssCell.getStringCellValue().contains(BC_PINK)) {
					for (int j = START_CELL; j <= END_CELL; j++) {
						Cell targetCell = targetRow.getCell(j);
						targetCell.setCellStyle(derivedStyle(ssWorkbook, derivedStyles, targetCell.getCellStyle(), BC_PINK, ssCellStyle -> {
							ssCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
							ssCellStyle.setFillForegroundColor(IndexedColors.ROSE.getIndex());
						}));
					}
				}else if (ssCell.getStringCellValue().contains(BC_YELLOW)) {
					for (int j = START_CELL; j <= END_CELL; j++) {
						Cell targetCell = targetRow.getCell(j);
						targetCell.setCellStyle(derivedStyle(ssWorkbook, derivedStyles, targetCell.getCellStyle(), BC_YELLOW, ssCellStyle -> {
							ssCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
							ssCellStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
						}));
					}
				}
				//置換文字を除く
				PoiWorkbookUtil.replaceText(targetRow, FC_RED, "");
				PoiWorkbookUtil.replaceText(targetRow, BC_PINK, "");
				PoiWorkbookUtil.replaceText(targetRow, BC_YELLOW, "");

				}
			}
		}

		// The marker row goes first and the template row second, leaving only header and detail
		// rows before the print area is measured.
		ssSheet.removeRow(ssRowLast);
		PoiWorkbookUtil.removeRow(ssSheet, ssRow1.getRowNum());
		// 印刷範囲を設定する
		ssWorkbook.setPrintArea(0, 0, 8, 0, ssSheet.getLastRowNum());
		} catch (Exception ex) {
			throw ex;
		} finally {
			// クローズ処理
			inStmt.close();
            regStmt.close();
            outStmt.close();
            loopStmt.close();
		}

	}

	/**
	 * True only when date is non-null and lies within startDate to endDate inclusive.
	 */
	private boolean checkDirectionMonth(Integer date) {
		if (date == null || date < startDate || date > endDate) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Validity ends three months after the base date, minus one day, with the 定期 date used as base
	 * when present and the 入域 date otherwise; e.g. base 20240115 gives 20240414. Returns null when
	 * neither date exists and an empty string when a 退域 date exists.
	 */
	private String getValidDate(Integer inStartDate, Integer regStartDate, Integer outStartDate) throws Exception {
		if (regStartDate == null && inStartDate == null) {
			return null;
		}	
		Calendar cal = null; 
		if(regStartDate == null) {
			cal = BcTimeUtil.toCalendar(inStartDate);
		}else {
			cal = BcTimeUtil.toCalendar(regStartDate);
		}
		cal.add(Calendar.MONTH, 3);
		cal.add(Calendar.DATE, -1);
		String validDate = Z001Constants.toJapanEra(cal);
		if (outStartDate != null) {
			validDate = "";
		}else {
			// Example with endDate 20240331: a validity end of 20240314 gets ${BP}; 20240414 is
			// compared with the end of the following month, 20240430, and gets ${BY}; anything
			// later gets no marker.
			if(BcTimeUtil.toYyyyMMdd(cal)<=endDate) {
				validDate += BC_PINK;
			}else {
			int nextMonth= BcTimeUtil.add_yyyyMMdd(endDate,Calendar.MONTH,1);
			Calendar nextMonthCal=BcTimeUtil.toCalendar(nextMonth);
			BcTimeUtil.setMonthEnd(nextMonthCal);
			if(BcTimeUtil.toYyyyMMdd(cal)<=BcTimeUtil.toYyyyMMdd(nextMonthCal)) {
				validDate += BC_YELLOW;
			}
			}
		}
		return validDate;
	}

	/*
	 * テンプレートを読み込む
	 */
	protected InputStream readTemplate() throws Exception {

		InputStream is = null;
		// Opens a new stream on every call, because each workbook is built from its own read of
		// the template file.
		File templateFile = new File(templateDir, "入退域実施状況表.xls");
		is = new FileInputStream(templateFile);
		
		return is;
	}

	/**
	 * Formats the date with toJapanEra and appends ${FR} when checkDirectionMonth places it inside
	 * the reported month.
	 */
	protected String toJapanString(Calendar calendar) throws Exception {

		String addString = "";
		int yyyyMMdd = BcTimeUtil.toYyyyMMdd(calendar);
		if (checkDirectionMonth(yyyyMMdd)) {
			addString = FC_RED;
		}
		String retStr = Z001Constants.toJapanEra(calendar);
		return  retStr + addString;
	}


}
