/*
 * Builds one Excel workbook for the selected people over one fiscal year, giving each person a
 * sheet cloned from a bundled template and filling its ${...} placeholders from the database.
 * createReport reads the Z002Condition from the request, fixes the period dates, and stores the
 * logger, DTS session and SQL context in fields that later steps read. createWorkbook then loops
 * over the person IDs and fills each sheet in turn: the header, the group, the quarterly dose
 * evaluations, the health-check judgements and the education attendance. Any slot that no row
 * fills gets an empty string or a slash. The written file is collected in fileList and returned in
 * the response.
 */
package ext.module.zctm.z002.rmo;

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
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.server.GrpmGroupWorkbookUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.zctm.z002.common.Z002Constants;
import ext.module.zctm.z002.common.Z002Words;
import ext.module.zctm.z002.model.Z002Condition;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * [８]放射線作業従事者個人ノート（様式2）
 * <pre>
 * </pre>
 */
public class Z002Report02RMO extends Z002AbstractExportRMO {
    /**
     * メソッド
     */
    public enum Method {
        /**
         * Lists createReport as the only method name of this RMO.
         */
        createReport
    }
    
    /**
     * ロガー
     */
    ScfServerLogger logger;

    /**
     * DTSセッション
     */
    DtsSession dtsSession;

    /**
     * DBコンテキスト
     */
    SqlContext sqlContext;
    
    /**
     * 個人ワークブックユーティリティ
     */
    PsniPersonWorkbookUtil personWorkbookUtil = new PsniPersonWorkbookUtil();
    
    /**
     * グループワークブックユーティリティ
     */
    GrpmGroupWorkbookUtil groupWorkbookUtil = new GrpmGroupWorkbookUtil();
    
    /**
     * ワークブック
     */
    Workbook ssWorkbook;
    
    /**
     * 条件
     */
    Z002Condition z002Condition;
    
    /**
     * 期間開始日
     */
    int targetStartDate;
    
    /**
     * 期間終了日
     */
    int targetEndDate;
    
    /**
     * 対象年度
     */
    int targetFiscalYear;
    
    /**
     * ファイルリスト
     */
    List<File> fileList = new ArrayList<>();

    /**
     * テンプレートファイル名
     */
    String templateName = "KEK_放射線作業従事者個人ノート_20200306.xlsx";

    /**
     * 年度セット
     */
    protected void setTargetFiscalYear(int targetFiscalYear) {
        // Both bounds are stored as yyyyMMdd ints and limit the header dates and the judgement and
        // education queries; setEvaluationInformation instead works out its own quarter ranges
        // from targetFiscalYear.
        Calendar startCal = BcTimeUtil.toFiscalYearStart(targetFiscalYear, 3);
        targetStartDate = BcTimeUtil.toYyyyMMdd(startCal);
        Calendar endCal = BcTimeUtil.toFiscalYearEnd(targetFiscalYear, 3);
        targetEndDate = BcTimeUtil.toYyyyMMdd(endCal);
        
        this.targetFiscalYear = targetFiscalYear;
    }
    
    /**
     * 放射線作業従事者個人ノート
     */
    public Z002Report02RMO() throws Exception {
        super();
    }
    
    /**
     * レポート作成
     */
    public void createReport(RmiRmoArgument rmoArg) throws Exception {
        // Directories are prepared first because createWorkbook later writes its output into the
        // inherited exportDir.
        setupDirs();
        
        // 条件
        RmiRequest rmiReq = rmoArg.getRequest();
        // The request payload must be a Z002Condition, or this cast throws ClassCastException; its
        // year and personIdList drive everything below.
        z002Condition = (Z002Condition)rmiReq.getData();
        
        // 年度セット
        this.setTargetFiscalYear(z002Condition.year);

        // ロガー
        String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
        // The handle ID comes from the request object "lhId"; createWorkbook uses the resulting
        // logger for progress messages, so this field has to be set before that call.
        logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

        // DTSセッション
        dtsSession = rmoArg.getDtsSession(this);
        // Called once on the shared connection before the per-person loop, which runs many
        // statements over that connection.
        dtsSession.getConnection().lendinglTimeoutDisabled();
        // sqlContext builds the period conditions used in the judgement and education queries.
        sqlContext = dtsSession.getSqlContext();
        
        // Every field the workbook build reads is set by this point; calling it earlier would
        // leave those fields null.
        createWorkbook();
        
        // Excelファイルの情報を戻す
        rmoArg.getRespons().addData(fileList);
    }
    
    /**
     * ワークブック作成
     */
    protected void createWorkbook() throws Exception {
        // Sheet 0 of the freshly loaded template stays as the master copy for the whole loop and
        // is cloned once per person.
        ssWorkbook = getWorkbook();
        
        List<Integer> personIdList = z002Condition.personIdList;
        // Sheets are added in the order of personIdList; an empty list leaves only the template
        // sheet, which the check after the loop handles.
        for (int i=0; i<personIdList.size(); i++) {
            int personId = personIdList.get(i);
            logger.info("個人ID=" + personId + " [" + (i+1) +"/" + personIdList.size() + "]");

            // 個人情報を取得する
            PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
            
            // 個人コード
            int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
            // The index computed for code class 21 selects which charKeys entry becomes the person
            // code that prefixes the sheet name.
            String personCodeStr = personWrapper.personSummary.charKeys[charKeysIndex];
            
            // テンプレートシートをコピー
            Sheet ssSheet = ssWorkbook.cloneSheet(0);
            
            // シート名：個人コード_氏名
            ssWorkbook.setSheetName(ssWorkbook.getSheetIndex(ssSheet), personCodeStr + "_" + personWrapper.personBasic.name);
            
            // ----------------------------------------------------------------------
            // ▼ ヘッダ
            // ----------------------------------------------------------------------
            // 個人情報
            String dateFormat = "yyyy.MM.dd";
            // The period placeholders use the same yyyy.MM.dd format that is passed on to the
            // person workbook utility, so all header dates look alike.
            PoiWorkbookUtil.replaceText(ssSheet, "${TARGET_START_DATE}", BcTimeUtil.toString(targetStartDate, dateFormat));
            PoiWorkbookUtil.replaceText(ssSheet, "${TARGET_END_DATE}", BcTimeUtil.toString(targetEndDate, dateFormat));
            personWorkbookUtil.replaceText(dtsSession, ssSheet, personWrapper, dateFormat);

            // 初めて線量データを取得した年度（入所年度）
            String entryFiscalYear = null;
            // The earliest measurement gives the entry fiscal year; if the person has no
            // measurement at all, entryFiscalYear stays null and that null is what replaceText
            // receives.
            RdexMeasurement measurement1 = RdexMeasurementDAO.getInstance().getFirstMeasurement(dtsSession, personId);
            if (measurement1 != null) {
                entryFiscalYear = Integer.toString(measurement1.fiscalYear);
            }
            PoiWorkbookUtil.replaceText(ssSheet,  "${ENTRY_FISCAL_YEAR}", entryFiscalYear);

            // 所属
            int groupClassId = 3;
            // Group class 3 picks which relation fills the affiliation placeholders; its toDataId
            // is the key looked up within that same class.
            GrpmRelation groupRelation = personWrapper.getGroupRelation(groupClassId);
            GrpmGroup group = GrpmGroupDAO.getInstance().getGroup(dtsSession, groupClassId, groupRelation.toDataId);
            groupWorkbookUtil.replaceText(dtsSession, ssSheet, group);
            
            // ----------------------------------------------------------------------
            // ▼ 被ばく線量評価（線量評価）
            // ----------------------------------------------------------------------
            setEvaluationInformation(dtsSession, personId, ssSheet);

            // ----------------------------------------------------------------------
            // ▼ 放射線従事者の健康診断（医療判断）
            // ----------------------------------------------------------------------
            setMediculJudgementInformation(dtsSession, personId, ssSheet);

            // ----------------------------------------------------------------------
            // ▼ 被ばく防護教育（放射線教育）
            // ----------------------------------------------------------------------
            setEducationInformation(dtsSession, personId, ssSheet);
        }
        
        // シートが存在しない場合
        if (ssWorkbook.getNumberOfSheets() == 1) {
            // A sheet count of one means only the template remains and no person produced a sheet,
            // so a named sheet is added to keep the workbook non-empty after the template is
            // removed below.
            logger.debug("該当個人なし");
            ssWorkbook.createSheet("該当個人なし");
        }
        
        // テンプレートシートを削除
        ssWorkbook.removeSheetAt(0);
        
        // ファイル作成
        String fileName = Z002Words.getInstance().放射線作業従事者個人ノート + "_" + BcFileUtil.createYyyyMMddHHmmss() + "." + BcFileUtil.getExtention(templateName);
        File destFile = new File(exportDir, fileName);
        // The file is added to fileList only after writeWorkbook returns, so a failed write throws
        // before fileList changes.
        PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
        
        // ファイルリストに追加
        fileList.add(destFile);
    }

    /**
     * ----------------------------------------------------------------------
     * ▼ 被ばく線量評価（線量評価）
     * rdex_evaluation__vv
     * ----------------------------------------------------------------------
     */
    private void setEvaluationInformation(DtsSession dtsSession, int personId, Sheet ssSheet) throws SQLException, Exception {
        // 四半期ごとの処理
        int tempYear = targetFiscalYear;
        
        // 年間合計線量
        RdexDose d1Year = new RdexDose();
        // The year accumulators collect each quarter's totals across all four quarters; they are
        // printed only if at least one evaluation row was found.
        RdexDose d2Year = new RdexDose();
        RdexDose d3Year = new RdexDose();
        
        // 履歴件数
        int detailCount = 0;
        
        // The quarters are walked in order from 0 to 3; each one runs a query for evaluations
        // whose start_date falls inside that quarter, with end_date not filtered.
        for (int i=0; i<4; i++) {
            // The quarter month IDs come from BcTimeUtil using the same 3 that is passed to the
            // fiscal-year helpers.
            int startMonthId = BcTimeUtil.toQuarterStartMonthId(3, i);
            int endMonthId = BcTimeUtil.toQuarterEndMonthId(3, i);

            // 最終四半期
            if (i == 3) {
                // Only the fourth quarter moves to the next calendar year; tempYear is never
                // reset, and the loop ends right after that quarter.
                tempYear++;
            }
            
            Calendar startCal = BcTimeUtil.toCalendarMonthId(tempYear, startMonthId, 1);
            Calendar endCal = BcTimeUtil.toCalendarMonthId(tempYear, endMonthId, 1);
            // The end calendar is moved to the last day of its month so the range covers the whole
            // quarter.
            BcTimeUtil.setMonthEnd(endCal);

            // personId and both dates are ints joined into the SQL text; the rows are sorted so
            // slot numbers follow date order.
            String query = "SELECT start_date,end_date,d1,d2,d3,note_"
                    + " FROM rdex_evaluation__vv"
                    + " WHERE person_id = " + personId
                    + " AND start_date >= " + BcTimeUtil.toYyyyMMdd(startCal)
                    + " AND start_date <= " + BcTimeUtil.toYyyyMMdd(endCal)
                    + " ORDER BY start_date, end_date";
            BcLogUtil.debug("query=" + query);
            
            // Each quarter opens its own statement, and the finally block closes it whether or not
            // the query throws.
            SqlStatement stmt = dtsSession.getConnection().createStatement();
            try {
                SqlResultSet rs = stmt.executeQuery(query);
                int cnt = 0;
                
                // Placeholder quarter numbers run from 1 to 4; for example, i = 2 fills keys such
                // as ${D1_3_1}.
                int dummyQuarterId = i + 1;

                // The quarter totals start again from zero for each quarter.
                RdexDose d1Quarter = new RdexDose();
                RdexDose d2Quarter = new RdexDose();
                RdexDose d3Quarter = new RdexDose();
                
                while (rs.next()) {
                    detailCount++;
                    // cnt numbers the rows within this quarter, while detailCount counts them
                    // across the whole year.
                    cnt++;
                    
                    int startDate = rs.getInt("start_date");
                    int endDate = rs.getInt("end_date");
                    // The doses are read as Integer so a null column stays null instead of
                    // becoming 0; RdexDoseUtil.add receives that value with 0 as its third
                    // argument.
                    Integer d1 = rs.getInteger("d1");
                    Integer d2 = rs.getInteger("d2");
                    Integer d3 = rs.getInteger("d3");
                    String note = rs.getString("note_");

                    // 四半期内線量
                    RdexDoseUtil.add(d1Quarter, d1, 0);
                    RdexDoseUtil.add(d2Quarter, d2, 0);
                    RdexDoseUtil.add(d3Quarter, d3, 0);

                    // 着用期間
                    String wearingPeriod = BcTimeUtil.toString(startDate, "MM.dd") + " ～ " + BcTimeUtil.toString(endDate, "MM.dd");
                    // Each row fills slot cnt of this quarter; for example, the second row of
                    // quarter 1 fills ${WEARING_PERIOD_1_2} and ${D1_1_2}.
                    PoiWorkbookUtil.replaceText(ssSheet,  "${WEARING_PERIOD_" + dummyQuarterId + "_" + cnt + "}", wearingPeriod);
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D1_" + dummyQuarterId + "_" + cnt + "}", Z002Constants.doseToString(d1));
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D2_" + dummyQuarterId + "_" + cnt + "}", Z002Constants.doseToString(d2));
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D3_" + dummyQuarterId + "_" + cnt + "}", Z002Constants.doseToString(d3));
                    PoiWorkbookUtil.replaceText(ssSheet,  "${EVALUATION_NOTE_" + dummyQuarterId + "_" + cnt + "}", note);
                }
                
                // 空白項目
                for (int j = cnt + 1; j <= 3; j++) {
                    // Slots after the last filled row, up to slot 3, are blanked; for example, cnt
                    // = 1 clears slots 2 and 3, and cnt = 0 clears all three.
                    PoiWorkbookUtil.replaceText(ssSheet,  "${WEARING_PERIOD_" + dummyQuarterId + "_" + j + "}", "");
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D1_" + dummyQuarterId + "_" + j + "}", "");
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D2_" + dummyQuarterId + "_" + j + "}", "");
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D3_" + dummyQuarterId + "_" + j + "}", "");
                    PoiWorkbookUtil.replaceText(ssSheet,  "${EVALUATION_NOTE_" + dummyQuarterId + "_" + j + "}", "");
                }
                
                // 四半期内線量（μSv）
                if (cnt > 0) {
                    // Quarter totals in μSv are shown only when the quarter had rows; an empty
                    // quarter shows blanks instead of a zero.
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D1_QUARTER_" + dummyQuarterId + "}", Z002Constants.doseToString(d1Quarter.uSv));
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D2_QUARTER_" + dummyQuarterId + "}", Z002Constants.doseToString(d2Quarter.uSv));
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D3_QUARTER_" + dummyQuarterId + "}", Z002Constants.doseToString(d3Quarter.uSv));
                }
                else {
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D1_QUARTER_" + dummyQuarterId + "}", "");
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D2_QUARTER_" + dummyQuarterId + "}", "");
                    PoiWorkbookUtil.replaceText(ssSheet,  "${D3_QUARTER_" + dummyQuarterId + "}", "");
                }
                
                // 年間合計
                RdexDoseUtil.add(d1Year, d1Quarter);
                // Every quarter is added into the year totals, including an empty one.
                RdexDoseUtil.add(d2Year, d2Quarter);
                RdexDoseUtil.add(d3Year, d3Quarter);
            }
            catch (Exception ex) {
                // The exception is rethrown unchanged; the catch only leads into the finally that
                // closes the statement.
                throw ex;
            }
            finally {
                stmt.close();
            }
        }

        // 年間合計線量（μSv）
        if (detailCount > 0) {
            // The year totals are left blank when no quarter had a row, matching the rule used for
            // each quarter.
            PoiWorkbookUtil.replaceText(ssSheet,  "${D1_YEAR}", Z002Constants.doseToString(d1Year.uSv));
            PoiWorkbookUtil.replaceText(ssSheet,  "${D2_YEAR}", Z002Constants.doseToString(d2Year.uSv));
            PoiWorkbookUtil.replaceText(ssSheet,  "${D3_YEAR}", Z002Constants.doseToString(d3Year.uSv));
        }
        else {
            PoiWorkbookUtil.replaceText(ssSheet,  "${D1_YEAR}", "");
            PoiWorkbookUtil.replaceText(ssSheet,  "${D2_YEAR}", "");
            PoiWorkbookUtil.replaceText(ssSheet,  "${D3_YEAR}", "");
        }
    }

    /**
     * ----------------------------------------------------------------------
     * 被ばく防護教育（放射線教育）
     * edut_attendance__vv,edut_lecture__vv
     * ----------------------------------------------------------------------
     */
    private void setEducationInformation(DtsSession dtsSession, int personId, Sheet ssSheet) throws Exception {
        // Attendance is joined to lectures through lecture_id and limited to lectures whose start
        // date falls in the fiscal period built by sqlContext; rows are sorted by date, then by
        // lecture code.
        String query = "SELECT b.start_date,a.note_ FROM edut_attendance__vv a,edut_lecture__vv b"
                + " WHERE a.lecture_id = b.id"
                + " AND a.person_id = " + personId
                + " AND " + sqlContext.toCondition_period_yyyyMMdd("b.start_date", targetStartDate, targetEndDate)
                + " ORDER BY b.start_date, b.code";
        BcLogUtil.debug("query=" + query);
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            int cnt = 0;
            while (rs.next()) {
                cnt++;
                
                // Column 1 is b.start_date, while the note is read by its name, note_.
                int start_date = rs.getInt(1);
                Calendar enforcingDate = BcTimeUtil.toCalendar(start_date);
                
                String note = rs.getString("note_");
                
                // Slot numbers follow row order starting at 1; the template has slots 1 to 4, and
                // the blank loop fills whichever are left.
                PoiWorkbookUtil.replaceText(ssSheet,  "${ENFORCING_DATE_" + cnt + "}", BcTimeUtil.toString(enforcingDate, "yyyy.MM.dd"));
                PoiWorkbookUtil.replaceText(ssSheet,  "${LECTURE_NOTE_" + cnt + "}", note);
            }
            
            // 空白処理
            for (int i = cnt + 1; i <= 4; i++) {
                // Unused slots get a slash for the date and an empty note; for example, two
                // lectures leave slots 3 and 4 showing ／.
                PoiWorkbookUtil.replaceText(ssSheet,  "${ENFORCING_DATE_" + i + "}", "／");
                PoiWorkbookUtil.replaceText(ssSheet,  "${LECTURE_NOTE_" + i + "}", "");
            }

            // rs is closed only on the normal path, while the statement is always closed in
            // finally.
            rs.close();
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
    }

    /**
     * ----------------------------------------------------------------------
     * 放射線従事者の健康診断（医療判断）
     * mdcu_overall_judgement__v1
     * ----------------------------------------------------------------------
     */
    private void setMediculJudgementInformation(DtsSession dtsSession, int personId, Sheet ssSheet) throws Exception {
        // Judgements are limited to the fiscal period and ordered by date, so slot 1 holds the
        // earliest one.
        String query = "SELECT judgement_date,judgement,note_ FROM mdcu_overall_judgement__v1"
                + " WHERE person_id = " + personId
                + " AND " + sqlContext.toCondition_period_yyyyMMdd("judgement_date", targetStartDate, targetEndDate)
                + " ORDER BY judgement_date";
        BcLogUtil.debug("query=" + query);
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            int cnt = 0;
            while (rs.next()) {
                cnt++;

                // 受診日
                int judgementDate = rs.getInt("judgement_date");
                
                // 判定
                String judgement = rs.getString("judgement");
                
                // 判定_備考
                String note = rs.getString("note_");

                PoiWorkbookUtil.replaceText(ssSheet,  "${JUDGEMENT_DATE_" + cnt + "}", BcTimeUtil.toString(judgementDate, "yyyy.MM.dd"));
                
                // The cell text is the judgement followed directly by the note, with no separator;
                // an empty or null part is skipped, so if both are empty the buffer stays empty.
                StringBuffer sb = new StringBuffer();
                if (!BcStringUtil.isEmpty(judgement)) {
                    sb.append(judgement);
                }
                if (!BcStringUtil.isEmpty(note)) {
                    sb.append(note);
                }
                // The StringBuffer itself, not a String, is passed to replaceText.
                PoiWorkbookUtil.replaceText(ssSheet,  "${JUDGEMENT_NOTE_" + cnt + "}", sb);
            }
            rs.close();

            // 空白処理
            for (int i = cnt + 1; i <= 4; i++) {
                // Slots after the last judgement, up to slot 4, show a slash for the date and an
                // empty note.
                PoiWorkbookUtil.replaceText(ssSheet,  "${JUDGEMENT_DATE_" + i + "}", "／");
                PoiWorkbookUtil.replaceText(ssSheet,  "${JUDGEMENT_NOTE_" + i + "}", "");
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
    }

    /**
     * ワークブックオブジェクトを取得する
     */
    protected Workbook getWorkbook() throws Exception {
        
        // The template is loaded from the template folder next to this class on the classpath,
        // using templateName; the same name also supplies the output file's extension.
        InputStream is = this.getClass().getResourceAsStream("template/" + templateName);
        Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(is);
        return ssWorkbook;
    }
}
