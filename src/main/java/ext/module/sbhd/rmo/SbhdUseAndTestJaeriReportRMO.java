/*
 * Produces a paged document of handling records for a list of header IDs, from the same template
 * as the inspection report. The IDs and replacement properties are taken from the request in
 * createDocument or set in createAsBcBook, which calls process. For each header that loads,
 * createReport calls transLevel1. transLevel1 reads the header's handling record IDs oldest first
 * and writes 20 rows to a page. newPage adds the filled page to bookFile1 and clones the template
 * for the next one, filling the header fields from the header's first handling record. createRow
 * writes one record's cells into the current page, so the page field is shared across all three
 * methods.
 */
package ext.module.sbhd.rmo;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.entp.dao.EntpAreaDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.sbhd.dao.SbhdShevDAO;
import ext.module.sbhd.dao.SbhdShhdDAO;
import ext.module.sbhd.dao.ZFwDocumentDAO;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

public class SbhdUseAndTestJaeriReportRMO extends DcmnAbstractReportRMO {
    /**
     * The template page loaded in createReport. Output pages are clones of it, so it stays
     * unfilled.
     */
    DcfPage defPage;
    /**
     * The page being filled. It is null until the first record of a header opens one.
     */
    DcfPage page;
    Properties replaceProps;
    /**
     * Header IDs as strings, parsed to integers in createReport.
     */
    List shhdIdList;

    /**
     * コンストラクタ.
     */
    public SbhdUseAndTestJaeriReportRMO() throws Exception {
        super();
    }

    /**
     * 帳票作成.
     * 
     * @param rmoArg RMO引数.
     */
    @Override
    public void createDocument(RmiRmoArgument rmoArg) throws Exception {
        this.replaceProps = (Properties) rmoArg.getRequest().getData();
        this.shhdIdList = (AbstractList) rmoArg.getRequest().getData();

        // The fields are assigned first because createReport reads shhdIdList.
        super.createDocument(rmoArg);
    }

    @Override
    public void createReport() throws Exception {
        // ドキュメント読み込み
        this.defPage = DcfDocumentUtil.loadPage(this, "docform/use_and_inspention_jaeri.dfm");

        SbhdShhd shhd = new SbhdShhd();
        // The SbhdShhd instance is cleared and reused for each ID. An ID with no header is skipped
        // and yields no pages.
        for (int i = 0; i < this.shhdIdList.size(); i++) {
            shhd.clear();
            shhd.id = BcNumberUtil.parseInteger((String) this.shhdIdList.get(i));
            if (SbhdShhdDAO.getInstance().getShhd(dtsSession, shhd.id, shhd)) {
                this.transLevel1(shhd);
                logger.info((i+1)+"/"+this.shhdIdList.size()+"件完了");
            }
        }
    }

    /**
     * データ抽出処理.
     */
    protected void transLevel1(SbhdShhd shhd) throws Exception {
        // データ取得用
        StringBuilder queryBuf = new StringBuilder(512);
        StringBuilder whereBuf = new StringBuilder(256);
        ArrayList selectColumnList = new ArrayList();

        /* (a)基本情報の抽出処理 */
        selectColumnList.add("sbhdshev.id");

        queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));
        queryBuf.append(" FROM sbhdshev");

        // This selects only this header's handling records. Because the condition is always added,
        // the WHERE clause is always present.
        sqlContext.margeCondition(whereBuf, "AND", "sbhdshev.shhd_id=" + shhd.id);

        // 条件がある場合
        if (!BcStringUtil.isEmpty(whereBuf)) {
            queryBuf.append(" WHERE " + whereBuf);
        }

        queryBuf.append(" ORDER BY sbhdshev.handling_date_time");

        SqlStatement stmt = this.dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());

            // 取扱履歴ごとに1行ずつ出力し、20行ごとに改ページする
            this.page = null;
            SbhdShev shHandling = new SbhdShev();
            // Starting at 20 makes the first increment reach 21, which opens the first page and
            // resets the counter to 0. After that, every 21st record (counter back at 20) starts a
            // new page, so each page holds rows 0 to 19.
            int rowSeq = 20;
            while (rs.next()) {
                if (++rowSeq >= 20) {
                    this.newPage(shhd);
                    rowSeq = 0;
                }
                shHandling.clear();
                shHandling.id = rs.getInt(1);

                // A handling ID that cannot be loaded stops the report with an exception.
                if (!SbhdShevDAO.getInstance().getShev(dtsSession, shHandling.id, shHandling)) {
                    throw new Exception("not found : shHandling.id=" + shHandling.id);
                }

                this.createRow(this.page.getGroup("ph"), shHandling, rowSeq);
            }
            rs.close();

        } catch (Exception ex) {
            throw ex;

        } finally {
            // The statement is closed on both success and failure.
            stmt.close();
        }

        // The final page is added here, because newPage only adds the page it is replacing. A
        // header with no records leaves page null.
        if(this.page!=null) {
            this.bookFile1.addPage(this.page);
        }
    }

    /**
     * ヘッダー部をセット
     */
    protected void newPage(SbhdShhd shhd) throws Exception {
        if (this.page != null) {
            this.bookFile1.addPage(this.page);
        }
        // Each page is a separate clone, so header and row values written to it do not reach the
        // template.
        this.page = (DcfPage) this.defPage.clone();

        PsniPersonBasic person = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, shhd.personId);
        // 取扱責任者の課（無い場合は空の課）
        GrpmGroup section = SbhdShhdDAO.getInstance().getPersonSection(dtsSession, shhd.personId);

        DcfTextShape shape = null;

        shape = (DcfTextShape) page.getShape("sectName");
        shape.value = section.name;
        shape = (DcfTextShape) page.getShape("storageAreaName");
        // The area path, stored quantity and purchase date shown on each page all come from the
        // header's first handling record.
        shape.value = EntpAreaDAO.getInstance().getAreaPathName(dtsSession, shhd.getFirstShev().areaId);
        shape = (DcfTextShape) page.getShape("personName");
        shape.value = person.name;
        shape = (DcfTextShape) page.getShape("shhName");
        shape.value = shhd.name;
        shape = (DcfTextShape) page.getShape("storageQuantity");
        shape.value = shhd.getFirstShev().quantityUg + "/" + shhd.getFirstShev().quantityUo;
        shape = (DcfTextShape) page.getShape("purchaseDate");
        shape.value = BcTimeUtil.toString(shhd.getFirstShev().handlingTime);

    }

    /**
     * 明細行をセット
     */
    protected void createRow(DcfShapeGroup shapeGroup, SbhdShev shHandling, int rowSeq) throws Exception {

        // 項目のセット
        DcfTextShape shape = null;
        // Cell shapes are looked up as "tc_<row>_<column>"; for example, rowSeq 19 uses "tc_19_0"
        // to "tc_19_4", the last row on a page.
        shape = (DcfTextShape) page.getShape("tc_" + rowSeq + "_0");
        shape.value = BcTimeUtil.toString(shHandling.handlingTime);
        shape = (DcfTextShape) page.getShape("tc_" + rowSeq + "_1");
        shape.value = shHandling.quantityUg + "/" + shHandling.quantityUo;
        shape = (DcfTextShape) page.getShape("tc_" + rowSeq + "_2");
        // Columns 2 and 4 are always left empty.
        shape.value = "";
        PsniPersonBasic person = new PsniPersonBasic();
        GrpmGroup section = new GrpmGroup();

        // Loads the handling person and section, which column 3 shows as the short section name
        // and person name joined by "/".
        SbhdShhdDAO.getInstance().getHandlingPersonInformation(dtsSession, shHandling, person, section);

        shape = (DcfTextShape) page.getShape("tc_" + rowSeq + "_3");
        shape.value = section.nameShort + "/" + person.name;

        shape = (DcfTextShape) page.getShape("tc_" + rowSeq + "_4");
        shape.value = "";
    }

    /**
     * 資料ファイルを生成する.
     * 
     * @param shhdIdList 処理対象のID一覧.
     * @return 常にnull.
     * @exception Exception
     */
    public DcfBook createAsBcBook(List shhdIdList) throws Exception {
        // Sets the ID list and replacement properties directly instead of reading them from a
        // request, then runs process().
        this.shhdIdList = shhdIdList;
        this.replaceProps = ZFwDocumentDAO.getInstance().getDocumentReplaceTextProperties(dtsSession);
        process();
        return null;
    }
}
