/*
 * Builds a paginated A4 handling-history report. For each id in shhdIdList, createReport loads the
 * parent SbhdShhd and passes it to transLevel1. transLevel1 queries the child sbhdshev ids, sorted
 * by handling date and time, and lays out one row per record. The fields defPage, page and yOffset
 * carry layout state across calls: newPage closes the current page and starts a new one with
 * headers, and createRow adds rows and moves yOffset down. createDocument and createAsBcBook fill
 * shhdIdList and replaceProps before the base-class processing runs.
 */
package ext.module.sbhd.rmo;

import ext.base.core.BcDouble;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.entp.dao.EntpAreaDAO;
import ext.module.entp.model.EntpArea;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.dao.SbabSubsAttrDAO;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.dao.SbhdShevDAO;
import ext.module.sbhd.dao.SbhdShhdDAO;
import ext.module.sbhd.dao.ZFwDocumentDAO;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

import java.awt.Font;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 *
 * 物質取扱履歴
 *
 */
public class SbhdShevHistoryReportRMO extends DcmnAbstractReportRMO {

    // 基準となるページ情報
    DcfPage defPage;
    // 現在のページ情報
    DcfPage page;

    // 行高さ
    double rowHeight = 14;
    // 印字先頭Y座標位置(ページ合算)
    BcDouble yOffset = new BcDouble();
    // 置換文字列プロパティ
    Properties replaceProps;
    // 取扱情報IDリスト
    List shhdIdList;

    /**
     * コンストラクタ
     */
    public SbhdShevHistoryReportRMO() throws Exception {
    }

    /**
     * 帳票イメージ作成
     * @param rmoArg       rmoArgument
     */
    public void createDocument(RmiRmoArgument rmoArg) throws Exception {
        // パラメータ
        replaceProps = (Properties)rmoArg.getRequest().getData();
        shhdIdList = (AbstractList)rmoArg.getRequest().getData();

        // Both fields are assigned before delegating to the base class, so report methods reached
        // through it see them already in place.
        super.createDocument(rmoArg);
    }

    /**
     * defPage must be built here before any transLevel1 call, because transLevel1 measures it and
     * newPage clones it for every page.
     */
    public void createReport() throws Exception {

        // 用紙サイズの設定
        defPage = DcfDocumentUtil.createReportPage();
        // A4 paper with orientation argument 0; every page is a clone of this template, so the
        // paper setting applies report-wide.
        defPage.setPaperSize(MediaSize.ISO.A4, 0);

        // One SbhdShhd instance is reused for all ids and cleared each pass so that no field from
        // the previous record leaks into the next.
        SbhdShhd shhd = new SbhdShhd();
        for (int i = 0; i < shhdIdList.size(); i++) {
            shhd.clear();
            // List entries are cast to String and parsed, so the list must hold numeric strings.
            shhd.id = BcNumberUtil.parseInteger((String)shhdIdList.get(i));
            // Ids with no matching record are skipped silently: they produce no pages and no
            // progress log.
            if (SbhdShhdDAO.getInstance().getShhd(dtsSession, shhd.id, shhd)) {
                transLevel1(shhd);
                logger.info((i + 1) + "/" + shhdIdList.size() + "件完了");
                // Logs the running page count of bookFile1, which grows as transLevel1 and newPage
                // add pages.
                logger.info("page数:" + bookFile1.getPageCount());
            }
        }
    }

    /**
     * 処理実行
     * @param shhd 物質取扱履歴情報
     * @throws Exception
     */
    protected void transLevel1(SbhdShhd shhd) throws Exception {
        //******************************************************
        // 取扱情報の取得
        //******************************************************
        StringBuilder queryBuf = new StringBuilder(512);
        // whereBuf collects conditions through sqlContext.margeCondition, which joins them with
        // AND.
        StringBuilder whereBuf = new StringBuilder(256);


        // 選択項目
        ArrayList selectColumnList = new ArrayList();
        // Only the id is selected; each full record is then loaded separately through SbhdShevDAO
        // in the loop.
        selectColumnList.add("sbhdshev.id");

        // The resulting query has the form SELECT sbhdshev.id FROM sbhdshev WHERE
        // sbhdshev.shhd_id=<id> ORDER BY sbhdshev.handling_date_time.
        queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));

        // SQL文組み立て FROM句
        queryBuf.append(" FROM sbhdshev");

        // 条件句
        sqlContext.margeCondition(whereBuf, "AND", "sbhdshev.shhd_id=" + shhd.id);

        // The WHERE keyword is added only when at least one condition was merged.
        if (!BcStringUtil.isEmpty(whereBuf)) {
            queryBuf.append(" WHERE " + whereBuf);
        }

        // ソート
        queryBuf.append(" ORDER BY sbhdshev.handling_date_time");

        // SQL発行
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        // The statement is closed in the finally block whether the loop ends normally or throws.
        try {
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            // page is reset for each parent record so that the previous record's last page,
            // already added to the book at the end of the last call, is not added again.
            page = null;
            // Starting one point past the imageable height forces a page break before the first
            // row. For example, with height H the test H+1+28+14 > H is always true, so newPage
            // runs first.
            yOffset.value = defPage.getPageFormat().getImageableHeight() + 1;
            // 明細
            SbhdShev shHandling = new SbhdShev();
            // Before each row, the page-break test reserves 28 for a header plus one 14-high row.
            // After newPage, yOffset is 84, and the header raises it to 112. Rows are then added
            // while yOffset+42 stays within the imageable height.
            while (rs.next()) {
                // 取扱情報の取得
                shHandling.clear();
                shHandling.id = rs.getInt(1);
                // A child id that the query returned but the DAO cannot load aborts the whole
                // report with an exception.
                if (!SbhdShevDAO.getInstance().getShev(dtsSession, shHandling.id, shHandling)) {
                    throw new Exception("not found : shHandling.id=" + shHandling.id);
                }
                //-- 頁終了判定
                if (yOffset.value + 28 + rowHeight > defPage.getPageFormat().getImageableHeight()) {
                    // 改ページ
                    newPage(shhd);
                }

                // 行の作成
                createRow(page.getGroup("rh"), shHandling);
            }

            rs.close();
        } catch (Exception ex) {
            // Exceptions are rethrown unchanged; the catch exists only so that finally closes the
            // statement.
            throw ex;
        } finally {
            stmt.close();
        }

        // page stays null when the parent has no child rows, so no empty page is emitted.
        // Otherwise the last open page gets its footer and is added here, because newPage adds a
        // page only when the next one starts.
        if (page != null) {
            // フッター
            double offsetY = page.getPageFormat().getImageableHeight() - 28 - 40;
            // The footer goes into the same "rh" shape group as the header and rows.
            DcmnDocumentUtil.createPageFooterElement(page, page.getGroup("rh"));
            bookFile1.addPage(page);
        }
    }

    /***
     * 頁改廃時の処理
     */
    protected void newPage(SbhdShhd shhd) throws Exception {
        // 既存ページの存在チェック
        if (page != null) {
            // 既存ページのフッター出力
            double offsetY = page.getPageFormat().getImageableHeight() - 28 - 40;
            // The finished page is given its footer before it is added, which matches the final
            // page handled at the end of transLevel1.
            DcmnDocumentUtil.createPageFooterElement(page, page.getGroup("rh"));

            // 既存ページの追加
            bookFile1.addPage(page);
        }

        // ページの作成
        page = (DcfPage)defPage.clone();

        // ヘッダ
        ArrayList conditionList = new ArrayList();
        dtsSession.getConnection();
        // 1.物質コード１
        conditionList.add(new BcConditionElement(SbhdWords.getInstance().物質コード１, shhd.code01));

        SbabSubsAttr subsAttr = new SbabSubsAttr();
        // Loads the substance attributes of shhd.subsAttrId into subsAttr, which supplies the CAS
        // number and the Japanese and English chemical names for the header conditions.
        SbabSubsAttrDAO.getInstance().getSubsAttr(dtsSession, shhd.subsAttrId, 0, "", subsAttr);

        // 2.CASNo
        conditionList.add(new BcConditionElement(SbabWords.getInstance().casNo, subsAttr.getCode(1030)));
        // 3.化学名（和名）
        conditionList.add(new BcConditionElement(SbabWords.getInstance().化学名, subsAttr.chemiNameJp));
        // 4.化学名（英名）
        conditionList.add(new BcConditionElement(SbabWords.getInstance().化学名英, subsAttr.chemiNameEn));
        // 5.取扱責任者
        PsniPersonBasic person = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, shhd.personId);
        // 取扱責任者の課（無い場合は空の課）
        GrpmGroup section = SbhdShhdDAO.getInstance().getPersonSection(dtsSession, shhd.personId);
        // The responsible-person condition joins the section short name and the person name with a
        // single space.
        conditionList.add(new BcConditionElement(SbhdWords.getInstance().取扱責任者, section.nameShort + " " + person.name));
        // ヘッダの出力
        DcfDocumentUtil.setStandardHeader(page.getGroup("rh"), 0, SbhdWords.getInstance().物質取扱履歴, null, conditionList);

        // 初期Y座標位置の設定
        yOffset.value = 12 * 7;
        // The column header starts at y=84, below the standard header. createPageHeader then adds
        // 28, so the first detail row starts at y=112.
        createPageHeader(page.getGroup("rh"), shhd);
    }

    /**
     * ページの帳票幅（A4相当）
     *      210 / 25.4 * 72 ≒ 596
     * ページの帳票高さ（A4相当）
     *      297 / 25.4 * 72 ≒ 842
     */

    /**
     * 印字ヘッダの作成
     * @param shapeGroup ページヘッダ
     */
    protected void createPageHeader(DcfShapeGroup shapeGroup, SbhdShhd shhd) throws Exception {
        // エレメント位置
        BcDouble yPos = new BcDouble();
        // Local positions start at the current yOffset and at x=0. xPos moves right by each
        // column's width, and yOffset is changed only at the end.
        yPos.value = yOffset.value;
        BcDouble xPos = new BcDouble();
        xPos.value = 0.0;

        DcfTextShape shape = null;

        // データ出力
        double headerHeight = 28;

        // 基本文章項目
        DcfTextShape baseDocElem = new DcfTextShape();
        // The template cell is bordered, 8-point italic and aligned 0 on both axes; every header
        // cell is cloned from it and given its own rectangle.
        baseDocElem.getRectangle().setRect(xPos.value, yPos.value + 0, 160, headerHeight);
        baseDocElem.setLine(true);
        baseDocElem.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, 8);
        baseDocElem.verticalAlign = 0;
        baseDocElem.horizontalAlign = 0;

        //取扱日時
        shape = (DcfTextShape)baseDocElem.clone();
        // Header column widths must match createRow: 76, 50, 100 (split 50/50), 80, 80, 80, 100
        // (split 40/60) and 100, for a total width of 666.
        shape.getRectangle().setRect(xPos.value, yPos.value + 0, 76, headerHeight);
        shape.value = SbhdWords.getInstance().取扱日時;
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //取扱区分
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value + 0, 50, headerHeight);
        shape.value = SbhdWords.getInstance().取扱区分;
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //取扱数量
        shape = (DcfTextShape)baseDocElem.clone();
        // Quantity uses a two-tier cell: a 100-wide, 14-high title on top, with two 50-wide unit
        // cells below at y+14, matching the two 50-wide quantity columns in each row.
        shape.getRectangle().setRect(xPos.value, yPos.value + 0, 100, 14);
        shape.value = SbhdWords.getInstance().取扱数量;
        shapeGroup.addShape(shape);

        //取扱数量単位（Ug）
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value + 14, 50, 14);
        shape.value = shhd.quantityUgUnit;
        shapeGroup.addShape(shape);

        //取扱数量単位（Uo）
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value + 50, yPos.value + 14, 50, 14);
        shape.value = shhd.quantityUoUnit;
        shapeGroup.addShape(shape);

        // xPos is moved by hand by 100, because the last shape added is a 50-wide unit cell and
        // its width would misplace the next column.
        xPos.value += 100;

        //取扱場所
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value + 0, 80, headerHeight);
        shape.value = "取扱場所";
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //使用方法
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value + 0, 80, headerHeight);
        shape.value = SbhdWords.getInstance().使用方法;
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //使用目的
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value + 0, 80, headerHeight);
        shape.value = SbhdWords.getInstance().使用目的;
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //取扱者
        shape = (DcfTextShape)baseDocElem.clone();
        // The handler cell uses the same two-tier layout: a 100-wide title over a 40-wide section
        // cell and a 60-wide name cell, which match the row's 40 and 60 columns.
        shape.getRectangle().setRect(xPos.value, yPos.value + 0, 100, 14);
        shape.value = "取扱者";
        shapeGroup.addShape(shape);

        //取扱者（部所名）
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value + 14, 40, 14);
        shape.value = GrpmWords.getInstance().getGroupClassName(1);
        shapeGroup.addShape(shape);

        //取扱者（名前）
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value + 40, yPos.value + 14, 60, 14);
        shape.value = PsnPersonWords.getInstance().fullName.toString();
        shapeGroup.addShape(shape);

        // Moved by hand for the same reason as the quantity columns.
        xPos.value += 100;

        //備考
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value + 0, 100, headerHeight);
        shape.value = "備考";
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        // Adds the 28-point header height, the same 28 that transLevel1 reserves in its page-break
        // test.
        yOffset.value += headerHeight;
    }

    /**
     * 明細行の作成
     * @throws Exception
     */
    protected void createRow(DcfShapeGroup shapeGroup, SbhdShev shHandling) throws Exception {
        // エレメント位置
        BcDouble yPos = new BcDouble();
        yPos.value = yOffset.value;
        BcDouble xPos = new BcDouble();
        xPos.value = 0.0;

        DcfTextShape shape = null;

        // 基本文章項目
        DcfTextShape baseDocElem = new DcfTextShape();
        // Row cells have borders only; unlike the header template, no font or alignment is set
        // here.
        baseDocElem.setLine(true);

        //取扱日時
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 76, rowHeight);
        // Handling time is rendered by BcTimeUtil.toString.
        shape.value = BcTimeUtil.toString(shHandling.handlingTime);
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //取扱区分
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 50, rowHeight);
        shape.value = SbhdWords.getInstance().getHandlingClassName(shHandling.handlingClassId);
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //取扱数量（Ug）
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 50, rowHeight);
        // Quantity cells use horizontal alignment 4 and are formatted with 2 decimal places by
        // BcNumberUtil.toString.
        shape.horizontalAlign = 4;
        shape.value = BcNumberUtil.toString(shHandling.quantityUg, 2);
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //取扱数量（Uo）
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 50, rowHeight);
        shape.horizontalAlign = 4;
        shape.value = BcNumberUtil.toString(shHandling.quantityUo, 2);
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //取扱場所
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 80, rowHeight);
        // The place column is filled only for the handling class that getTrasferToName resolves;
        // for other classes it is empty.
        shape.value = getTrasferToName(shHandling.handlingClassId, shHandling.areaId);
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //使用方法
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 80, rowHeight);
        // The usage-method column is always written as an empty cell, so the grid stays aligned
        // with the header.
        shape.value = "";
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //使用目的
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 80, rowHeight);
        // The purpose column shows text01, with alignment 4 like the quantity columns.
        shape.horizontalAlign = 4;
        shape.value = shHandling.text01;
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //取扱者（部所名）
        PsniPersonBasic person = new PsniPersonBasic();
        GrpmGroup section = new GrpmGroup();
        // The DAO fills both person and section from the handling record; the next two columns
        // read section.nameShort and person.name.
        SbhdShhdDAO.getInstance().getHandlingPersonInformation(dtsSession, shHandling, person, section);
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 40, rowHeight);
        shape.value = section.nameShort;
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //取扱者（名前）
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 60, rowHeight);
        shape.value = person.name;
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        //備考
        shape = (DcfTextShape)baseDocElem.clone();
        shape.getRectangle().setRect(xPos.value, yPos.value, 100, rowHeight);
        shape.value = shHandling.note;
        shapeGroup.addShape(shape);
        xPos.value += shape.getRectangle().width;

        // Moves down one row height (14), which is what the page-break test in transLevel1
        // assumes.
        yOffset.value += rowHeight;

    }

    /**
     * 移動・譲渡先の取得
     *
     * @param handlingClassId
     * @param areaId
     * @return 取扱場所名（該当なしの場合は空文字）
     */
    protected String getTrasferToName (int handlingClassId, int areaId) throws Exception {
        // Stays empty unless a handling class below resolves a name.
        String resValue = "";
        switch (handlingClassId) {
        // Only class 21 looks up an area. Any other class, or an area id the DAO does not find,
        // returns the empty string.
        case 21:
            //移行先（取扱場所）
            EntpArea area = EntpAreaDAO.getInstance().getArea(dtsSession, areaId);
            if (area != null) {
                resValue = area.name;
            }
            break;
        }

        return resValue;
    }


    /**
     * 指定された物質取扱IDリストから帳票イメージを作成する
     * @param shhdIdList 物質取扱IDリスト
     * @throws Exception
     */
    public DcfBook createAsBcBook(List shhdIdList) throws Exception {
        // ヘッダ情報の取得
        this.shhdIdList = shhdIdList;
        // In this entry point the replacement properties come from ZFwDocumentDAO instead of from
        // a request argument.
        replaceProps = ZFwDocumentDAO.getInstance().getDocumentReplaceTextProperties(dtsSession);

        // 処理実行
        process();

        return null;
    }

}// << class >>
