/*
 * Builds a paged document of handling records, with one or more pages for each header ID in a
 * list. The header IDs and replacement properties come either from the request in createDocument
 * or from createAsBcBook, which then calls process. createReport loads the template page and calls
 * transLevel1 for each header that loads. transLevel1 reads that header's handling record IDs in
 * time order and writes one row per record, 20 rows to a page. newPage adds the finished page to
 * bookFile1 and starts a fresh clone of the template with its header fields filled. The page field
 * is shared by transLevel1, newPage and createRow. defPage must be loaded before newPage runs.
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
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

public class SbhdUseAndInspectionJaeriReportRMO extends DcmnAbstractReportRMO {
    /**
     * Loaded once in createReport and only ever cloned, so the template itself is never filled.
     */
    private DcfPage defPage;
    /**
     * The page being filled. transLevel1 resets it to null for each header, and newPage replaces
     * it.
     */
    private DcfPage page;
    private Properties replaceProps;
    /**
     * Header IDs held as strings and parsed to integers in createReport.
     */
    private AbstractList shhdIdList;

    /**
     * コンストラクタ.
     */
    public SbhdUseAndInspectionJaeriReportRMO() throws Exception {
        super();
    }

    /**
     * 帳票作成.
     * 
     * @param rmoArg RMO引数.
     */
    @Override
    public void createDocument(RmiRmoArgument rmoArg) throws Exception {
        replaceProps = (Properties) rmoArg.getRequest().getData();
        shhdIdList = (AbstractList) rmoArg.getRequest().getData();

        // Both fields are set before delegating, because createReport reads shhdIdList.
        super.createDocument(rmoArg);
    }

    @Override
    public void createReport() throws Exception {
        // ドキュメント読み込み
        this.defPage = DcfDocumentUtil.loadPage(this, "docform/use_and_inspention_jaeri.dfm");

        SbhdShhd shhd = new SbhdShhd();
        // One SbhdShhd is reused and cleared on each pass so that no values carry over from the
        // previous header. An ID whose header is not found produces no pages.
        for (int i = 0; i < shhdIdList.size(); i++) {
            shhd.clear();
            shhd.id = BcNumberUtil.parseInteger((String) shhdIdList.get(i));
            if (SbhdShhdDAO.getInstance().getShhd(dtsSession, shhd.id, shhd)) {
                this.transLevel1(shhd);
                // Progress uses a 1-based count; for example, the third of ten IDs logs "3/10件完了".
                logger.info((i+1)+"/"+shhdIdList.size()+"件完了");
                logger.info("page数:"+bookFile1.getPageCount());
            }
        }
    }

    /**
     * データ抽出処理.
     * 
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

        // This limits the rows to the handling records of this header. The condition always goes
        // into the empty whereBuf, so a WHERE clause is always added.
        sqlContext.margeCondition(whereBuf, "AND", "sbhdshev.shhd_id=" + shhd.id);

        // 条件がある場合
        if (!BcStringUtil.isEmpty(whereBuf)) {
            queryBuf.append(" WHERE " + whereBuf);
        }

        // Time order makes the rows and page breaks follow the handling history in sequence.
        queryBuf.append(" ORDER BY sbhdshev.handling_date_time");

        SqlStatement stmt = this.dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());

            // 取扱履歴ごとに1行ずつ出力し、20行ごとに改ページする
            this.page = null;
            SbhdShev shHandling = new SbhdShev();
            // rowSeq starts at 20, so the first record increments it to 21, opens a page and
            // resets it to 0. Records 1 to 20 take rows 0 to 19. Record 21 increments it to 20,
            // which opens the next page.
            int rowSeq = 20;
            while (rs.next()) {
                if (++rowSeq >= 20) {
                    this.newPage(shhd);
                    rowSeq = 0;
                }
                shHandling.clear();
                shHandling.id = rs.getInt(1);

                // Every record is loaded in full, and a record that cannot be found aborts the
                // whole report.
                if (!SbhdShevDAO.getInstance().getShev(dtsSession, shHandling.id, shHandling)) {
                    throw new Exception("not found : shHandling.id=" + shHandling.id);
                }

                this.createRow(this.page.getGroup("ph"), shHandling, rowSeq);
            }
            rs.close();

        } catch (Exception ex) {
            throw ex;

        } finally {
            // The statement is closed whether the loop ends normally or throws.
            stmt.close();
        }
        // newPage only adds the previous page, so the last page is added here. A header with no
        // handling records leaves page null and adds nothing.
        if(this.page!=null){
            bookFile1.addPage(this.page);
        }
    }

    /**
     * ヘッダー部をセット
     */
    protected void newPage(SbhdShhd shhd) throws Exception {
        // Before the template is cloned again, the page just filled goes into the book.
        if(this.page!=null){
            bookFile1.addPage(this.page);
        }
        // Cloning gives each output page its own shapes, so filling one page leaves the template
        // and the other pages unchanged.
        page = (DcfPage) this.defPage.clone();

        PsniPersonBasic person = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, shhd.personId);

        int groupClassId = 1;
        // 取扱責任者の課（無い場合は空の課）
        GrpmGroup section = SbhdShhdDAO.getInstance().getPersonSection(dtsSession, shhd.personId);

        DcfTextShape shape = null;

        shape = (DcfTextShape) page.getShape("sectName");
        shape.value = section.name;
        shape = (DcfTextShape) page.getShape("storageAreaName");
        // The storage area, stored quantity and purchase date all come from the header's first
        // handling record. The quantity is shown as quantityUg and quantityUo joined by "/".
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
        // Shape names are built as "tc_<row>_<column>" with row 0 to 19; for example, rowSeq 3
        // fills "tc_3_0" through "tc_3_4". The template needs these names for all 20 rows.
        shape = (DcfTextShape) page.getShape("tc_"+rowSeq+"_0");
        shape.value = BcTimeUtil.toString(shHandling.handlingTime);
        shape = (DcfTextShape) page.getShape("tc_"+rowSeq+"_1");
        shape.value = shHandling.quantityUg + "/" + shHandling.quantityUo;
        shape = (DcfTextShape) page.getShape("tc_"+rowSeq+"_2");
        // Columns 2 and 4 are always written as empty strings.
        shape.value = "";
        PsniPersonBasic person = new PsniPersonBasic();
        GrpmGroup section = new GrpmGroup();

        // The call fills person and section for this handling record, and column 3 shows the
        // section short name and person name joined by "/".
        SbhdShhdDAO.getInstance().getHandlingPersonInformation(dtsSession, shHandling, person, section);

        shape = (DcfTextShape) page.getShape("tc_"+rowSeq+"_3");
        shape.value = section.nameShort + "/" + person.name;

        shape = (DcfTextShape) page.getShape("tc_"+rowSeq+"_4");
        shape.value = "";
    }

    /**
     * 資料ファイルを生成する.
     * 
     * @param shhdIdList 処理対象のID一覧.
     * @return 常にnull.
     * @exception Exception
     */
    public DcfBook createAsBcBook(AbstractList shhdIdList) throws Exception {
        // This path sets the fields without a request, loads the replacement properties from
        // ZFwDocumentDAO, and then starts processing through process().
        this.shhdIdList = shhdIdList;
        this.replaceProps = ZFwDocumentDAO.getInstance().getDocumentReplaceTextProperties(dtsSession);
        process();
        return null;
    }

}
