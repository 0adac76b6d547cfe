/*
 * Builds a per-person PDF record of external radiation dose measurements. createDocument captures
 * the request conditions, createReport loops over the person ids, and transL2 queries each
 * person's measurements and feeds them one at a time to transL3. transL3 prints with a one-row
 * lag: each call checks the new row for wearing-position, quarter and fiscal-year changes, writes
 * the row buffered by the previous call (with the quarter and year totals where that row ends
 * them), and then resets the running dose totals and forces a new page. newPage, createPageHeader and createDetail draw onto the current page and share the
 * vertical cursor curY. All working state lives in fields and is reset at the start of each
 * transL2 call, so an instance builds one report at a time.
 */
package ext.module.rdex.rmo;

import ext.base.core.BcDouble;
import ext.base.core.BcInteger;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.psni.common.PsniWords;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniDocUtil;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexMeasurement;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.module.apcm.common.ApcmCommonWords;
import nlc.module.rdex.common.RdexOrdinanceUtil;
import nlc.module.rdex.common.RdexWords2;

public class RdexMeasurementReportRMO extends DcmnAbstractReportRMO
{
    /**
     * Set when a fiscal-year or wearing-position change means the next printed row must start on a
     * fresh page; transL3 clears it after closing the current page.
     */
    boolean pageChenge ;		// ページ切り替え
    /**
     * Number of result rows read in the current transL2 call; 1 triggers book creation, and values
     * above 1 mean a buffered previous row exists to print.
     */
    int dataCnt = 0;
    /**
     * Shared column cursor into the result set: reset to 0 for each row, advanced by
     * getMeasurement and then by the three name reads, so those reads must follow the SELECT
     * column order.
     */
    BcInteger columnIndex = new BcInteger();

    /**
     * Rows printed on the current page; zero means the next row is the first and gets no dotted
     * separator above it.
     */
    int rowCntInPage;			// 使用行数/ページ

    /**
     * Vertical drawing position on the current page: set to 84 by newPage, then moved past the
     * header, the separators and each detail row.
     */
    BcDouble curY = new BcDouble();
    /**
     * Height of one detail row: three sub-rows placed 10 apart with height 9, so 27 also matches
     * the instrument cell drawn at 9 × 3.
     */
    double rowHeight = 27.0;

    /**
     * The pre* fields describe the row buffered for printing and the cur* fields the row just
     * read; transL3 compares them and then copies cur into pre.
     */
    int preFiscalYear;	// 直前年度
    int curFiscalYear;	// 当年度
    boolean fiscalYearChenge;	// 年切替

    int preQuarterId;	// 直前四半期
    int curQuarterId;	// 当四半期

    boolean quarterChenge;	// 四半期切替

    DcfBook book;
    DcfPage basePage;
    DcfPage dcfPage;

    /**
     * Filter conditions read from the request in createDocument; an enterprise or wearing-position
     * id of 0 or less disables that filter in transL2.
     */
    int condition_enterpriseId;	// 事業所
    int condition_fiscalYear1;
    int condition_fiscalYear2;	// 年度
    int condition_wearingPositionId;
    Properties condition_replace;
    List< Integer > condition_personIdList;

    /**
     * Bounds of the whole search period: the start of the first fiscal year and the end of the
     * second.
     */
    int date1;
    int date2;

    /**
     * Person currently being reported; set on each loop pass in createReport and read by the query
     * and by newPage for the header conditions.
     */
    PsniPersonWrapper personWrapper;

    /**
     * Ordinance id derived from the fiscal year; newPage picks the header title from
     * preOrdinanceId.
     */
    int preOrdinanceId;
    int curOrdinanceId;

    /**
     * preMeasurement is the row waiting to be printed; it stays null until the first row has been
     * processed.
     */
    RdexMeasurement preMeasurement;
    RdexMeasurement curMeasurement;

    int externalCountInQuarter;
    int externalCountInYear;
    /**
     * Running quarter and fiscal-year totals, one RdexDose per depth index 0–2, each summing all
     * five dose types of that depth.
     */
    RdexDose[] externalDoseQuarter;
    RdexDose[] externalDoseYear;

    String preEnterpriseName;
    String curEnterpriseName;
    String preDosimeterTypeName;
    String curDosimeterTypeName;
    String preWearingPositionName;
    String curWearingPositionName;

    public RdexMeasurementReportRMO() throws Exception
    {}

    /**PDF作成実行*/
    public void createDocument(RmiRmoArgument rmoArg) throws Exception
    {
        // rmiRmo.condition
        condition_enterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();	// 事業所						セレクトボックス
        // Each successive read fills the next condition field, so this order has to match the
        // order in which the request data was written.
        condition_fiscalYear1 = rmoArg.getRequest().getDataAsNumber().intValue();
        condition_fiscalYear2 = rmoArg.getRequest().getDataAsNumber().intValue();	// 年度						セレクトボックス
        condition_wearingPositionId = rmoArg.getRequest().getDataAsNumber().intValue();	// 部位						セレクトボックス
        condition_replace = (Properties)rmoArg.getRequest().getData();	// 置換用プロパティ（集計者名など）
        condition_personIdList = (List)rmoArg.getRequest().getData();		// 出力対象人物リスト

        super.createDocument(rmoArg);
    }

    /**帳票作成＋PDF渡し*/
    public void createReport() throws Exception
    {
        // 表の預り変数作成
        externalDoseQuarter = new RdexDose[3];	// 四半期
        // Three entries per array, matching the three depth sub-rows in createDetail; they are
        // allocated once per report and cleared in transL3, not reallocated per person.
        externalDoseYear = new RdexDose[3];	// 年度
        for(int i=0;i < 3;i++){
            externalDoseQuarter[i] = new RdexDose();
            externalDoseYear[i] = new RdexDose();
        }

        // 帳票の基本ページ作成
        basePage = DcfDocumentUtil.createReportPage();
        // basePage is the template that newPage clones for every page, so settings made here apply
        // to all pages.
        basePage.setPaperSize(MediaSize.ISO.A4,0);

        // date1, date2
        date1 = RdexConstants.toFiscalStartDate(condition_fiscalYear1);
        // The period runs from the start of condition_fiscalYear1 to the end of
        // condition_fiscalYear2, spanning every fiscal year in between.
        date2 = RdexConstants.toFiscalEndDate(condition_fiscalYear2);

        // 対象人物ループ
        for(int i=0; i < condition_personIdList.size(); i++){
            Integer personId = condition_personIdList.get(i);
            logger.info((i+1)+"/"+condition_personIdList.size()+":"+PsniWords.getInstance().個人ID+"="+personId);

            personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
            // Ids with no stored person are logged and skipped, and no pages are produced for
            // them.
            if(personWrapper == null){
                logger.info("personId="+personId+" は存在しません。");
                continue;
            }

            DcfBook book = transL2();
            // transL2 returns null when the person has no matching measurements, so nothing is
            // added for that person.
            if(book == null){
                continue;
            }
            BcLogUtil.debug("book.getPageCount()="+book.getPageCount());

            // 置換処理
            for(int j=0; j < book.getPageCount(); j++){
                DcfPage dcfPage2 = book.getPage(j);
                // Page numbers count within this person's book only; for example, a three-page
                // book gets 1/3, 2/3 and 3/3 whatever bookFile1 already holds.
                DcmnDocumentUtil.replace(dcfPage2, condition_replace, j+1, book.getPageCount());
                PsniDocUtil.textReplace(dtsSession,dcfPage2, personWrapper);

                // PDF登録
                bookFile1.addPage(dcfPage2);
            }
            logger.info("page数:"+bookFile1.getPageCount());
        }
    }


    /**帳票作成ハンドラ*/
    protected DcfBook transL2() throws Exception
    {
        // Measurement columns come first via getSelectColumns01, followed by the enterprise,
        // dosimeter type and wearing position names; the row loop reads them back in exactly that
        // order.
        StringBuilder query = new StringBuilder();
        {	// SELECT
            query.append(
                    "SELECT "+
                            RdexMeasurementDAO.getInstance().getSelectColumns01("a")+
                            ", entp_enterprise.name"+
                            ", rdex_dosimeter_type.name"+
                            ", rdex_wearing_position.name");
        }
        {	// FROM
            // LEFT JOINs keep measurements even when the matching enterprise, dosimeter type or
            // wearing position row is absent.
            query.append(
                    " FROM "+
                            "(("+
                            "(rdex_measurement__vv AS a"+
                            " LEFT JOIN entp_enterprise__vv AS entp_enterprise ON a.enterprise_id = entp_enterprise.id)"+
                            " LEFT JOIN rdex_dosimeter_type ON a.dosimeter_type_id = rdex_dosimeter_type.id)"+
                            " LEFT JOIN rdex_wearing_position__vv AS rdex_wearing_position ON a.wearing_position_id = rdex_wearing_position.id)");
        }
        {	// WHERE
            // Rows are limited to this person, a start_date within date1..date2, and a positive
            // end_date.
            query.append(
                    " WHERE "+
                            "a.person_id="+personWrapper.personBasic.getDataId()+
                            " AND "+sqlContext.toCondition_period_yyyyMMdd("a.start_date",date1, date2)+
                            " AND a.end_date > 0");
        }
        if(condition_enterpriseId > 0){	// AND
            query.append(" AND a.enterprise_id = "+condition_enterpriseId);	// 事業所で絞込
        }
        if(condition_wearingPositionId > 0){	// AND
            query.append(" AND a.wearing_position_id = "+condition_wearingPositionId);	// 部位で絞込
        }
        {	// ORDER BY
            // This sort is required: transL3 detects position, quarter and year changes only
            // between consecutive rows, so other orders would split groups and restart totals and
            // pages repeatedly.
            query.append(" ORDER BY a.wearing_position_id, a.start_date");
        }

        // Per-person state is reset here. preQuarterId and preFiscalYear at -1 make the first row
        // always count as a quarter and fiscal-year change, which restarts the totals and the
        // page.
        pageChenge = false;
        dataCnt = 0;
        rowCntInPage = 0;

        book = null;
        dcfPage = null;

        preFiscalYear = -1;
        curFiscalYear = -1;
        fiscalYearChenge = false;	// 年切替

        preQuarterId = -1;
        curQuarterId = -1;
        quarterChenge = false;

        preMeasurement = null;
        curMeasurement = null;

        // The statement is closed in finally even when the query or row handling throws; the
        // exception is rethrown unchanged.
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try{
            SqlResultSet rs = stmt.executeQuery(query);
            // -----------------------------------------------------ループ
            while(rs.next()){
                dataCnt++;
                columnIndex.value = 0;
                curMeasurement = new RdexMeasurement();
                RdexMeasurementDAO.getInstance().getMeasurement(dtsSession, rs, columnIndex, curMeasurement);
                curEnterpriseName = rs.getString(columnIndex);
                curDosimeterTypeName = rs.getString(columnIndex);
                curWearingPositionName = rs.getString(columnIndex);

                // ページ生成処理初回作成
                if(dataCnt == 1) book = new DcfBook();	// book生成
                // Each row is only buffered here; it is printed on the following transL3 call.
                transL3(false);
            }
            rs.close();
            // -----------------------------------------------------ループここまで
        }catch(Exception ex){
            throw ex;
        }finally{
            stmt.close();
        }
        // With at least one row, a final call with eod=true prints the last buffered row and
        // places the last page's footer; with no rows, book stays null and null is returned.
        if(dataCnt > 0){
            transL3(true);	// 終了処理
        }
        return book;
    }

    protected void transL3(boolean eod) throws Exception
    {
        // 切替契機を挙げ、処理を行う

        // 装着部位が変わったらすべて切り替える
        if(dataCnt > 1 && (preMeasurement.wearingPositionId != curMeasurement.wearingPositionId)){
            // A wearing-position change forces quarter and year resets and a page break, so each
            // position starts its own page with fresh totals.
            quarterChenge = true;
            fiscalYearChenge = true;
            pageChenge = true;
        }

        // 四半期切り替え契機
        curQuarterId = BcTimeUtil.toQuarterId(3, BcTimeUtil.toCalendar(curMeasurement.startDate));
        // A quarter change is raised for the first row (no previous quarter), a different quarter
        // id or fiscal year, or the end call.
        if(preQuarterId < 0 || (preQuarterId != curQuarterId)|| (preFiscalYear != BcTimeUtil.toFiscalYear(curMeasurement.startDate, 3))|| eod){
            quarterChenge = true;
        }

        // 年度切り替え契機
        curFiscalYear = BcTimeUtil.toFiscalYear(curMeasurement.startDate, 3);
        // Same rule as for quarters: first row, a different fiscal year, or the end call.
        if(preFiscalYear < 0 || (preFiscalYear != curFiscalYear)|| eod){
            fiscalYearChenge = true;	// 年度切り替え
        }

        // Nothing is printed for the first row because preMeasurement is still null; from the
        // second row on, and on the end call, the previous row is printed.
        if(dataCnt > 1 || eod){
            // 直前データの行を出力する（改ページが必要なら新しいページを生成）
            if(dcfPage == null
                    || (curY.value + 28 + rowHeight > basePage.getPageFormat().getImageableHeight()))
            {
                // A page is started when none is open or when the row plus the 28-unit footer band
                // would pass the imageable height; for example, at curY 102, just after a header,
                // the check uses 102 + 28 + 27 = 157.
                dcfPage = newPage();	// 新しいページ生成
                book.addPage(dcfPage);
            }

            // Rows after the first on a page get a dotted line: a 7-unit gap, the line, then 1
            // more unit, so each such row uses 35 units; these 8 units are not part of the fit
            // check above.
            if(rowCntInPage > 0){	// 切替線
                curY.value += 7.0;

                DcfLineShape lineShape = new DcfLineShape();
                lineShape.getLine().x1 = 0.0;
                lineShape.getLine().y1 = curY.value;
                lineShape.getLine().x2 = basePage.getPageFormat().getImageableWidth();
                lineShape.getLine().y2 = curY.value;
                lineShape.lineType = DcfConstants.LineType.dotted01.code;
                dcfPage.getGroup("rh").addShape(lineShape);
                curY.value +=1;
            }

            // detail書き出し
            createDetail(dcfPage.getGroup("rh"), preMeasurement, quarterChenge, fiscalYearChenge);
            rowCntInPage++;
        }

        // 四半期切り替え時
        if(quarterChenge){
            // Clearing happens before the current row is added below, so the new quarter's total
            // starts with this row.
            quarterChenge = false;
            externalCountInQuarter = 0;
            for(int i=0;i < 3;i++){
                externalDoseQuarter[i].clear();
            }
        }

        // 年度切り替え時
        if(fiscalYearChenge){
            fiscalYearChenge=false;
            // A new fiscal year always forces a page break.
            pageChenge = true;
            externalCountInYear = 0;
            for(int i=0;i < 3;i++){
                externalDoseYear[i].clear();
            }
        }

        // 帳票OrdinanceIdに変換
        curOrdinanceId = RdexOrdinanceUtil.getOrdinanceIdByFiscalYear(curFiscalYear);

        // ページ切り替え契機で見て、切替処理を実行
        if(eod){
            // On the end call only the last page's footer is placed, and the method returns before
            // the totals are updated, since no further row follows.
            dcfPage.getGroup("pf").setY(dcfPage.getPageFormat().getImageableHeight() - 28.0);
            DcmnDocumentUtil.createPageFooterElement(dcfPage, dcfPage.getGroup("pf"));
            return;
        }
        if(pageChenge){
            // フッターページ
            if(dcfPage!=null){
                // The footer is written here and dcfPage is cleared, so the next printed row goes
                // through newPage; because dcfPage is then null, newPage does not add the footer a
                // second time.
                dcfPage.getGroup("pf").setY(dcfPage.getPageFormat().getImageableHeight() - 28.0);
                DcmnDocumentUtil.createPageFooterElement(dcfPage, dcfPage.getGroup("pf"));
            }

            pageChenge = false;

            dcfPage=null;
        }

        // 四半期、年度の合算
        for(int i=0;i < 3;i++){
            // Every dose of the current row, depths 0–2 across the four dose types (entry 4 is the
            // row's own total), is added to both the quarter and the year totals after any reset above.
            for(int j=0; j < 4; j++){	// 線量種別
                externalDoseQuarter[i].add(curMeasurement.doses[i][j]);
                externalDoseYear[i].add(curMeasurement.doses[i][j]);
            }
            externalCountInQuarter++;
            externalCountInYear++;
        }

        // 比較する値。印字に使用する引数を保持
        preQuarterId = curQuarterId;
        preFiscalYear = curFiscalYear;
        preOrdinanceId = curOrdinanceId;
        preMeasurement = curMeasurement;
        preEnterpriseName = curEnterpriseName;
        preDosimeterTypeName = curDosimeterTypeName;
        preWearingPositionName = curWearingPositionName;
    }


    /**Page新規作成     */
    protected DcfPage newPage() throws Exception
    {
        dtsSession.getSqlContext();

        // 直前ページのフッター配置
        if(dcfPage != null){
            // When a page overflows, the outgoing page gets its footer here before the new one is
            // built.
            dcfPage.getGroup("pf").setY(dcfPage.getPageFormat().getImageableHeight() - 28.0);
            DcmnDocumentUtil.createPageFooterElement(dcfPage, dcfPage.getGroup("pf"));
        }

        // ページヘッダー作成
        // グローバルデータ項目作成
        ArrayList conditionList = new ArrayList();
        // Header conditions hold the person details from the person DAO, the signature name from
        // condition_replace, and the wearing position of the row about to be printed.
        PsniPersonBasicDAO.getInstance().setCondition(dtsSession,personWrapper, conditionList);

        conditionList.add(new BcConditionElement(RdexWords.getInstance().集計者, condition_replace.getProperty(DcfConstants.DEGN_signaturePersonName)));
        conditionList.add(new BcConditionElement(RdexWords.getInstance().線量計装着部位, preWearingPositionName));
        conditionList.add(new BcConditionElement(RdexWords.getInstance().測定方法, "放射線測定器使用"));

        // 新しいページ生成
        DcfPage newPage = (DcfPage)basePage.clone();

        // 法令ごとのヘッダー作成
        switch (preOrdinanceId){
            // preOrdinanceId belongs to the row about to be printed. Ids 2 and 3 differ only in
            // the header title; both set curY to 84 and draw the column headers. Any other id adds
            // no header and leaves curY where it was.
            case 2:{
                DcfDocumentUtil.setStandardHeader(newPage.getGroup("ph"), 0, RdexWords.getInstance().外部被ばく線量当量測定記録, null, conditionList);
                curY.value = 84;
                createPageHeader(newPage);
                break;
            }
            case 3:{
                DcfDocumentUtil.setStandardHeader(newPage.getGroup("ph"), 0, RdexWords.getInstance().外部被ばく線量測定記録, null, conditionList);
                curY.value = 84;
                createPageHeader(newPage);
                break;
            }
            default:
                break;
        }

        rowCntInPage = 0;	// ページ内の行数リセット
        return newPage;
    }

    /**PageHeader作成*/
    protected void createPageHeader(DcfPage page) throws Exception
    {
        // Column header texts are placed at x positions shared with createDetail: period 0, note
        // 80, category 110, dose types at 140 + 50·i, quarter total 390, year total 430,
        // instrument 470, date/measurer 570, enterprise 670.
        DcfShapeGroup shapeGroup = page.getGroup("ph");
        DcfTextShape baseTextShape = new DcfTextShape();
        baseTextShape.font = new Font("\uff2d\uff33 \uff30\u660e\u671d",Font.ITALIC,8);	//"ＭＳ Ｐ明朝"の意味
        baseTextShape.verticalAlign = 0;
        baseTextShape.horizontalAlign = 0;
        baseTextShape.doClip = true;

        DcfTextShape textShape = null;

        // 測定期間
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(0, curY.value, 80, 16);
        textShape.value = RdexWords.getInstance().測定期間;
        shapeGroup.addShape(textShape);

        // ノート（欄）
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(80, curY.value, 30, 16);
        textShape.value = "ノート";
        shapeGroup.addShape(textShape);

        // 区分
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(110, curY.value, 30, 16);
        textShape.value = "区分";
        shapeGroup.addShape(textShape);

        // 被ばく線量
        for(int i=0;i < 5;i++){
            textShape = (DcfTextShape)baseTextShape.clone();
            // For example, i = 4 gives x 340 with width 50, so the dose columns end at 390, where
            // the quarter total starts.
            textShape.getRectangle().setRect(140 + i * 50, curY.value, 50, 16);
            textShape.horizontalAlign = 4;
            textShape.value = RdexWords2.getInstance().rayTypeNames[i];
            shapeGroup.addShape(textShape);
        }

        // 四半期計
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(390, curY.value, 40, 16);
        textShape.value = "四半期計";
        shapeGroup.addShape(textShape);

        // 年度計
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(430, curY.value, 40, 16);
        textShape.value = "年度計";
        shapeGroup.addShape(textShape);

        // 測定器の種類及び形式
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(470, curY.value, 100, 16);
        textShape.value = "測定器の種類及び形式";
        shapeGroup.addShape(textShape);

        // 測定日／測定者
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(570, curY.value, 100, 16);
        textShape.value = "測定日/測定者";
        shapeGroup.addShape(textShape);

        // 事業所
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(670, curY.value, 110, 16);
        textShape.value = ApcmCommonWords.getInstance().事業所;
        shapeGroup.addShape(textShape);

        // 線を引く
        DcfLineShape lineShape = new DcfLineShape();
        // Two full-width rules bracket the 16-high header row at curY and curY + 16; curY then
        // moves down 18, for example from 84 to 102, for the first detail row.
        lineShape.getLine().x1 = 0.0;
        lineShape.getLine().y1 = curY.value;
        lineShape.getLine().x2 = page.getPageFormat().getImageableWidth();
        lineShape.getLine().y2 = curY.value;
        lineShape.lineWidth =  1;
        shapeGroup.addShape(lineShape);

        lineShape = (DcfLineShape)lineShape.clone();
        lineShape.getLine().y1 += 16;
        lineShape.getLine().y2 += 16;
        shapeGroup.addShape(lineShape);
        curY.value += 18;
    }


    /**Detail作成
     * @throws Exception */
    protected void createDetail(DcfShapeGroup shapeGroup, RdexMeasurement measurement, boolean quarterFlag, boolean yearFlag) throws Exception{
        // Each detail row is 27 high and laid out as three sub-rows 10 apart and 9 high, one per
        // depth index.
        DcfTextShape baseTextShape = new DcfTextShape();
        baseTextShape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, 8);
        baseTextShape.verticalAlign = 1;
        baseTextShape.horizontalAlign = 2;
        baseTextShape.doClip = true;
        DcfTextShape textShape = null;

        int subRowHeight = 9;
        // 測定期間
        textShape = (DcfTextShape)baseTextShape.clone();
        // The period spans two sub-rows: the start date with a trailing range mark at curY, and
        // the end date one sub-row lower, shifted 20 to the right.
        textShape.getRectangle().setRect(0, curY.value, 80, subRowHeight);
        textShape.value = BcTimeUtil.toString(measurement.startDate, "yyyy/MM/dd") + " ～ ";
        shapeGroup.addShape(textShape);

        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(20, curY.value + subRowHeight, 80, subRowHeight);
        textShape.value = BcTimeUtil.toString(measurement.endDate, "yyyy/MM/dd");
        shapeGroup.addShape(textShape);

        // ノート（欄）
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(80, curY.value, 30, rowHeight);
        textShape.value = measurement.noteCode;
        shapeGroup.addShape(textShape);

        int i=0;
        // 線量ループ
        {
            // i runs over depth indexes 0–2, the first index of doses and of the total arrays.
            for(i=0; i < 3; i++){
                // 区分
                textShape = (DcfTextShape)baseTextShape.clone();
                textShape.getRectangle().setRect(110, curY.value + i * 10, 30, subRowHeight);
                textShape.value = RdexWords2.getInstance().depthNames[i];
                shapeGroup.addShape(textShape);

                // 被ばく線量
                for(int j=0;j < 5;j++){
                    textShape = (DcfTextShape)baseTextShape.clone();
                    textShape.getRectangle().setRect(140 + 50 * j, curY.value + i * 10, 50, subRowHeight);
                    textShape.horizontalAlign = 4;
                    textShape.value = measurement.doses[i][j].get_mSv_text();
                    shapeGroup.addShape(textShape);
                }

                // Totals come from the fields and are drawn only when the matching flag is true;
                // at this point they include the row being printed but not yet the newly read one.
                if(quarterFlag){	// 四半期
                    textShape = (DcfTextShape)baseTextShape.clone();
                    textShape.getRectangle().setRect(390, curY.value + i * 10, 40, subRowHeight);
                    textShape.horizontalAlign = 4;
                    textShape.value = externalDoseQuarter[i].getText(41);
                    shapeGroup.addShape(textShape);
                }
                if(yearFlag){	// 年度
                    textShape = (DcfTextShape)baseTextShape.clone();
                    textShape.getRectangle().setRect(430, curY.value + i * 10, 40, subRowHeight);
                    textShape.horizontalAlign = 4;
                    textShape.value = externalDoseYear[i].getText(41);
                    shapeGroup.addShape(textShape);
                }
            }
        }

        // ↑3行を引受

        // 測定器の種類他
        textShape = (DcfTextShape)baseTextShape.clone();
        // After the loop i is 3, so this cell spans 9 × 3 = 27, the full row height. Names come
        // from the pre* fields because transL3 always passes preMeasurement as measurement.
        textShape.getRectangle().setRect(470, curY.value, 100, subRowHeight*i);
        textShape.value = preDosimeterTypeName;
        shapeGroup.addShape(textShape);

        // 測定日/測定者
        textShape = (DcfTextShape)baseTextShape.clone();
        // The measurement date and the measurer are stacked in two sub-rows of the same column.
        textShape.getRectangle().setRect(570, curY.value, 100, subRowHeight);
        textShape.value = BcTimeUtil.toString(measurement.measurementDate, "yyyy/MM/dd");
        shapeGroup.addShape(textShape);

        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(570, curY.value + subRowHeight, 100, subRowHeight);
        textShape.value = measurement.measurementBy;
        shapeGroup.addShape(textShape);

        // 事業所
        textShape = (DcfTextShape)baseTextShape.clone();
        textShape.getRectangle().setRect(670, curY.value, 110, subRowHeight);
        textShape.value = preEnterpriseName;
        shapeGroup.addShape(textShape);

        // Advances by the full row height; the separator spacing between rows is added separately
        // by transL3.
        curY.value += rowHeight ;
    }
}
