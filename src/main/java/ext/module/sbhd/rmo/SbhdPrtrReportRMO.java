/*
 * Builds a printed PRTR report: one detail page per fiscal-year and ordinance-number group of
 * transfer summaries, plus a cover page filled from domain properties. createReport first loads
 * the detail template into defPage, then transL1 runs one aggregate query and walks the rows in
 * ordinance order. It collects a quantity per printed transfer class into a list indexed like
 * transferClassIdArray, and hands that list to transL2 to clone and fill a detail page. Only after
 * every detail page is in bookFile1 is the cover built and put at page 0, so the cover can quote
 * the final page count.
 */
package ext.module.sbhd.rmo;

import ext.base.core.BcDouble;
import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.sbhd.common.SbhdConstants;
import ext.module.sbhd.dao.ZFwDocumentDAO;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

public class SbhdPrtrReportRMO extends DcmnAbstractReportRMO {
    /**
     * Template for every detail page; transL2 clones it, so it must be loaded before transL1 runs
     * and is never filled in directly.
     */
    private DcfPage defPage; // 明細表ページで使う
    /**
     * Text replacement properties; set from the request in createDocument, or from ZFwDocumentDAO
     * in createAsBcBook.
     */
    private Properties replaceProps;

    public SbhdPrtrReportRMO() throws Exception {
        super();
    }

    public void createDocument(RmiRmoArgument rmoArg) throws Exception {
        // 要求パラメータを取得
        Object reqParam = rmoArg.getRequest().getData();
        // The request payload must be a Properties instance or this cast throws
        // ClassCastException; it is stored before delegating so the field is already set when the
        // base class runs.
        replaceProps  = (Properties)reqParam;

        super.createDocument(rmoArg);
    }

    // レポートを作成
    public void createReport() throws Exception {
        // Loaded once per report here, before transL1, because transL2 clones this page for each
        // group instead of reloading the form.
        this.defPage = DcfDocumentUtil.loadPage(this, "docform/prtr_report_body.dfm");

        transL1();
        // Runs after transL1 so getPageCount includes every detail page added there; the cover
        // receives that count for its attached-sheet range.
        this.bookFile1.setPage(0, createCover(this.bookFile1.getPageCount()));
    }

    // フォーム定義を変更可能なように DcfPage を利用する
    protected void transL1() throws Exception {
        // (1)SELECT 句を作成
        ArrayList selectColumnList = new ArrayList();
        StringBuilder queryBuf = new StringBuilder(512);
        StringBuilder whereBuf = new StringBuilder(256);
        StringBuilder groupByBuf = new StringBuilder(256);

        selectColumnList.add("sbhdtransfer_summary.fiscal_year");
        selectColumnList.add("simt_spec_substance.name_jp");
        selectColumnList.add("simt_spec_substance.ordinance_no");
        selectColumnList.add("sbhdtransfer_summary.transfer_class_id");
        // Quantities are summed per group, so multiple summary rows for the same year, substance
        // and transfer class collapse into one total.
        selectColumnList.add("SUM(sbhdtransfer_summary.kilo_gram)");
        selectColumnList.add("SUM(sbhdtransfer_summary.milli_gram_teq)");
        queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));

        // (2)FROM 句を作成
        queryBuf.append(" FROM" +
                "((((" +
                " sbhdtransfer_summary" +
                " LEFT JOIN sbab_subs_attr ON sbhdtransfer_summary.subs_attr_id = sbab_subs_attr.id" +
                ") LEFT JOIN simt_spec_substance_index ON sbab_subs_attr.cas_no = simt_spec_substance_index.cas_no" +
                ") LEFT JOIN simt_spec_substance ON simt_spec_substance_index.spec_id = simt_spec_substance.id" +
                ") LEFT JOIN entp_area__vv AS entp_area ON sbhdtransfer_summary.area_id = entp_area.id" +
                ")");

        // (3)WHERE 句を作成
        // 第1種、第2種も印刷対象とする
        sqlContext.margeCondition(whereBuf, "AND", "(" +
                "simt_spec_substance.spec_class_id=11 OR simt_spec_substance.spec_class_id=12" +
                ")");
        // The WHERE keyword is appended only when the condition buffer ended up with text.
        if (!BcStringUtil.isEmpty(whereBuf)) {
            queryBuf.append(" WHERE " + whereBuf);
        }

        // (4)GROUP BY 句を作成
        // SELECT句からmgTEQ,kgを除外する
        ArrayList nonGroupByColumnList = new ArrayList();
        // The SUM columns are excluded so GROUP BY covers fiscal year, name, ordinance number and
        // transfer class, giving one row per transfer class within each substance and year.
        nonGroupByColumnList.add("SUM(sbhdtransfer_summary.kilo_gram)");
        nonGroupByColumnList.add("SUM(sbhdtransfer_summary.milli_gram_teq)");
        groupByBuf.append(SqlUtil.enumerateByCommma(SqlUtil.createGroupByColumnList(selectColumnList, nonGroupByColumnList)));
        if (!BcStringUtil.isEmpty(groupByBuf)) {
            queryBuf.append(" GROUP BY " + groupByBuf);
        }

        // (5)ORDER BY 句を作成
        queryBuf.append(" ORDER BY simt_spec_substance.ordinance_no, sbhdtransfer_summary.fiscal_year");

        // 初期化
        ArrayList quantityList = new ArrayList();
        // One BcDouble per entry of transferClassIdArray; slot i always holds the quantity for
        // transferClassIdArray[i], and transL2 prints slot i into the shapes named tc_i_*.
        for (int i=0; i < this.transferClassIdArray.length; i++) {
            quantityList.add(new BcDouble());
        }
        // (6)実行
        SqlStatement stmt = this.dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            // (7)SQL実行結果を取得
            BcInteger columnIndex = new BcInteger();
            // hasGroup marks that a group is open; the stored fiscal_year may itself be -1.
            boolean hasGroup = false;
            int fiscalYear = -1;
            int prevFiscalYear = -1;
            String prevSubsName = null;
            int ordinanceNo = -1;
            int prevOrdinanceNo = -1;
            while (rs.next()) {
                // The getters take the shared BcInteger and read consecutive SELECT columns.
                // Resetting it to 0 restarts each row at fiscal_year, and the fixed call order
                // must match the column order in selectColumnList.
                columnIndex.value = 0;
                // 会計年度
                fiscalYear = rs.getInt(columnIndex);
                // 物質名
                String subsName = rs.getString(columnIndex);
                // 政令番号
                ordinanceNo = rs.getInt(columnIndex);

                // 明細を作成
                if (hasGroup && ((fiscalYear != prevFiscalYear) || (ordinanceNo != prevOrdinanceNo))) {
                    // The previous group's page is built on the first row whose year or ordinance
                    // number differs from the previous row, and the last group's page after the
                    // loop. Rows of one key must therefore arrive together, which the ORDER BY on
                    // ordinance_no and fiscal_year provides. The page number passed is one more
                    // than the book's current page count.
                    DcfPage page = transL2(this.bookFile1.getPageCount()+1, prevSubsName, prevOrdinanceNo, quantityList);
                    this.bookFile1.addPage(page);
                    for (int i=0; i < quantityList.size(); i++) {
                        ((BcDouble)quantityList.get(i)).value = 0.0;
                    }
                }

                // 移動区分
                int transferClassId = rs.getInt(columnIndex);
                // 必要な移動区分を格納
                for (int i=0; i < this.transferClassIdArray.length; i++) {
                    // Both quantity columns are read only when the transfer class is one of the
                    // printed ones; rows with other classes leave every slot unchanged.
                    if (transferClassId == this.transferClassIdArray[i]) {
                        BcDouble exDouble = (BcDouble)quantityList.get(i);
                        double kiloGram = rs.getDouble(columnIndex);
                        double milliGramTeq = rs.getDouble(columnIndex);
                        // For ordinance number 179 the milligram TEQ sum is stored, matching the
                        // mg-TEQ unit label transL2 circles; every other substance stores the
                        // kilogram sum.
                        if (ordinanceNo == 179) {
                            exDouble.value = milliGramTeq;
                        } else {
                            exDouble.value = kiloGram;
                        }
                    }
                }
                // 前回値を更新
                prevFiscalYear = fiscalYear;
                prevOrdinanceNo = ordinanceNo;
                prevSubsName = subsName;
                hasGroup = true;
            }
            // 最後の明細を作成
            if (hasGroup) {
                DcfPage page = transL2(this.bookFile1.getPageCount()+1, prevSubsName, prevOrdinanceNo, quantityList);
                this.bookFile1.addPage(page);
            }
            // The result set is closed only on normal completion; the finally block below still
            // closes the statement if the query or page building throws.
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
    }
    // 印刷対象の移動区分
    //class_id=11,21,31,41,81,91
    int[] transferClassIdArray = {
            11, 21, 31, 41, 81, 91
    };

    /**
     * Fills a copy of the detail template: header texts, a circle on the applicable unit label,
     * the river name, a circle on the configured disposal type, and the quantity digits for each
     * slot of quantityList.
     */
    private DcfPage transL2(int pageNo, String subsName, int ordinanceNo, List quantityList) throws Exception {
        // Cloned so the template in defPage stays blank for the next group.
        DcfPage page = (DcfPage)this.defPage.clone();
        DcfTextShape shape = null;

        shape = (DcfTextShape)page.getShape("paperNo"); // ページ番号
        shape.value = Integer.toString(pageNo);
        shape = (DcfTextShape)page.getShape("subsAttrName"); // 物質名称
        shape.value = subsName;
        shape = (DcfTextShape)page.getShape("ordinanceNo"); // 政令番号
        shape.value = Integer.toString(ordinanceNo);
        // 政令番号179の場合は「単位：ｍｇ－ＴＥｑ」それ以外は「単位：ｋｇ」と印刷する
        if (ordinanceNo == 179) {
            // 単位：ｍｇ－ＴＥｑ
            shape = (DcfTextShape)page.getShape("unit_mgTEQ");
        } else {
            // 単位：ｋｇ
            shape = (DcfTextShape)page.getShape("unit_kg");
        }
        // The unit is marked by drawing a circle over the chosen label. It is offset 2.0 from the
        // label's x and y with radius 10.0, the same geometry used for every mark here and on the
        // cover.
        DcfEllipseShape ellipseShape = new DcfEllipseShape();
        ellipseShape.setX(shape.getX() + 2.0);
        ellipseShape.setY(shape.getY() + 2.0);
        ellipseShape.setRadius(10.0);
        // Marks are added to shape group 1 of the cloned page.
        page.getGroup(1).addShape(ellipseShape);

        shape = (DcfTextShape)page.getShape("riverName"); // 水域名
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportBody_riverName);

        // The configured property value is appended to the shape name to pick which label gets
        // circled; a value of "2" would select the shape reclamationDisposalType2. A value with no
        // matching shape leaves shape null and the next call fails.
        String tmpStr = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportBody_reclamationDisposalType);
        shape = (DcfTextShape)page.getShape("reclamationDisposalType" + tmpStr);  // 埋立
        ellipseShape = new DcfEllipseShape();
        ellipseShape.setX(shape.getX() + 2.0);
        ellipseShape.setY(shape.getY() + 2.0);
        ellipseShape.setRadius(10.0);
        page.getGroup(1).addShape(ellipseShape);

        // quantityList holds one entry per printed transfer class, so i runs 0 to 5 and addresses
        // the shape rows tc_0_* to tc_5_*.
        for (int i=0; i < quantityList.size(); i++) {
            BcDouble exDouble = (BcDouble)quantityList.get(i);
            // Formatted with two decimals, then left-padded with spaces to 11 characters, giving 8
            // integer positions, the point and 2 decimals. For example 1234.5 becomes "1234.50",
            // then "    1234.50".
            tmpStr = BcNumberUtil.toString(exDouble.value, 2);
            // 右詰、空白詰の最大桁数を11桁とする
            tmpStr = BcStringUtil.fillPrefix(tmpStr, 11, ' ');
            // 整数部 8桁
            for (int j=0; j < 8; j++) {
                // 1桁づつ取り出して移動区分の数値を出力
                shape = (DcfTextShape)page.getShape("tc_" + i + "_" + j);
                // Positions 0 to 7 each go into their own box; in the example above, boxes 0 to 3
                // get spaces and boxes 4 to 7 get 1, 2, 3 and 4.
                shape.value = tmpStr.substring(j, j+1);
            }
            // 小数点以下2桁
            shape = (DcfTextShape)page.getShape("tc_" + i +  "_" + 8);
            // The last three characters, the point and two decimals (".50" in the example), go
            // into the single box tc_i_8.
            shape.value = tmpStr.substring(8, 11);
        }
        for (int i=0; i < page.getGroupCount(); i++) {
            DcfShapeGroup shapeGroup = page.getGroup(i);
            for (int j=0; j < shapeGroup.getShapeCount(); j++) {
                if (!(shapeGroup.getShape(j) instanceof DcfTextShape)) continue; // the circles added above
                shape = (DcfTextShape)shapeGroup.getShape(j);
                if (shape.value.indexOf("%") < 0) {
                }
            }
        }
        return page;
    }

    // 都道府県を特定する名称
    String[] todo = {"都", "道", "府", "県"};
    // 市区町村を特定する名称
    String[] shiku = {"市", "区", "町", "村"};

    /**
     * Builds the cover from a separate form. Every field comes from ZScfDomainPropertyDAO except
     * the attached-sheet line, which uses attachedSheetCount; the prefecture and municipality
     * suffixes are turned into circles on printed labels.
     */
    private DcfPage createCover(int attachedSheetCount) throws Exception {
        DcfPage coverPage = DcfDocumentUtil.loadPage(this, "docform/prtr_reprot_cover.dfm");
        DcfTextShape shape = null;

        // 事業者住所(フリガナ)
        shape = (DcfTextShape) coverPage.getShape("senderAddressFurigana");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_senderAddressFurigana);
        // 事業者住所：郵便番号
        shape = (DcfTextShape) coverPage.getShape("senderAddressPostalCode");
        // The postal mark and a space are prefixed to the stored postal code, and the same is done
        // for the site postal code below.
        shape.value = "〒 " + ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_senderAddressPostalCode);
        // 事業者住所
        shape = (DcfTextShape) coverPage.getShape("senderAddress");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_senderAddress);
        // 事業者名(フリガナ)
        shape = (DcfTextShape) coverPage.getShape("senderNameFurigana");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_senderNameFurigana);
        // 事業者名
        shape = (DcfTextShape) coverPage.getShape("senderName");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_senderName);
        // (実施者)事業者名(フリガナ)
        shape = (DcfTextShape) coverPage.getShape("entrepreneurNameFurigana");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_entrepreneurNameFurigana);
        // (実施者)事業者名
        shape = (DcfTextShape) coverPage.getShape("entrepreneurName");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_entrepreneurName);
        // (実施者)事業者名(前回の時からの変更点)
        shape = (DcfTextShape) coverPage.getShape("entrepreneurNameLastTime");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_entrepreneurNameLastTime);
        // 事業所名(フリガナ)
        shape = (DcfTextShape) coverPage.getShape("domainNameFurigana");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_domainNameFurigana);
        // 事業所名
        shape = (DcfTextShape) coverPage.getShape("domainName");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_domainName);
        // 事業所名(前回の時からの変更点)
        shape = (DcfTextShape) coverPage.getShape("domainNameLastTime");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_domainNameLastTime);
        // 事業所住所:郵便番号
        shape = (DcfTextShape) coverPage.getShape("domainAddresPostalCode");
        shape.value = "〒 " + ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_domainAddressPostalCode);

        // 事業所住所(L1:都道府県名)
        shape = (DcfTextShape) coverPage.getShape("domainAddresL1");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_domainAddressL1);
        // If the prefecture text ends in one of 都, 道, 府 or 県, that character is removed and the
        // printed label with the same name is circled instead. A value ending in 県 is shortened by
        // one character and the shape named 県 gets an ellipse. The break stops after the first
        // match, and a value with none of these endings is printed unchanged.
        for (int i=0; i < todo.length; i++) {
            String tmpStr = BcStringUtil.getLastText(shape.value);
            if (BcStringUtil.equals(tmpStr, todo[i])) {
                // 最後の文字を削除
                shape.value = shape.value.substring(0, shape.value.length()-1);
                // 最後の文字を○で囲む
                shape = (DcfTextShape)coverPage.getShape(todo[i]);
                DcfEllipseShape ellipseShape = new DcfEllipseShape();
                ellipseShape.setX(shape.getX() + 2.0);
                ellipseShape.setY(shape.getY() + 2.0);
                ellipseShape.setRadius(10.0);
                // Cover marks go into the shape group named "ph", not an index as on detail pages.
                coverPage.getGroup("ph").addShape(ellipseShape);
                break;
            }
        }
        // 事業所住所(L2:郡名,市区町村名)
        shape = (DcfTextShape) coverPage.getShape("domainAddresL2");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_domainAddressL2);
        // Same suffix handling for the municipality line using 市, 区, 町 and 村, so a value ending in
        // 市 loses that character and the shape named 市 is circled.
        for (int i=0; i < shiku.length; i++) {
            String tmpStr = BcStringUtil.getLastText(shape.value);
            if (BcStringUtil.equals(tmpStr, shiku[i])) {
                shape.value = shape.value.substring(0, shape.value.length()-1);
                // 最後の文字を○で囲む
                shape = (DcfTextShape)coverPage.getShape(shiku[i]);
                DcfEllipseShape ellipseShape = new DcfEllipseShape();
                ellipseShape.setX(shape.getX() + 2.0);
                ellipseShape.setY(shape.getY() + 2.0);
                ellipseShape.setRadius(10.0);
                coverPage.getGroup("ph").addShape(ellipseShape);
                break;
            }
        }
        // 事業所住所(フリガナ)
        shape = (DcfTextShape) coverPage.getShape("domainAddresFurigana");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_domainAddressFurigana);
        // 事業所住所(L3等)
        shape = (DcfTextShape) coverPage.getShape("domainAddresL3");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_domainAddressL3);
        // 従業員数
        shape = (DcfTextShape) coverPage.getShape("employeeCount");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_employeeCount);
        // 業種１～６  業種名、業種コード
        for (int i=0; i < 6; i++) {
            BcLogUtil.debug("i=" + i);
            // Both the shape names and the property keys get the suffix 1 to 6, so slot i+1 on the
            // form reads the property key with the same number.
            shape = (DcfTextShape) coverPage.getShape("industryTypeName" + (i+1));
            shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_industryTypeName + (i+1));

            shape = (DcfTextShape) coverPage.getShape("industryTypeCode" + (i+1));
            shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_industryTypeCode + (i+1));
        }

        // 別紙番号
        shape = (DcfTextShape) coverPage.getShape("attachedSheetNo");
        // With an attachedSheetCount of 12 this prints "別紙番号 1 ～ 12 のとおり".
        shape.value = "別紙番号 1 ～ " + Integer.toString(attachedSheetCount) + " のとおり";

        // 所属部課等
        shape = (DcfTextShape) coverPage.getShape("chargeSection");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_chargeSection);
        // 担当者氏名(フリガナ)
        shape = (DcfTextShape) coverPage.getShape("chargePersonNameFurigana");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_chargePersonNameFurigana);
        // 担当者氏名
        shape = (DcfTextShape) coverPage.getShape("chargePersonName");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_chargePersonName);
        // 電話番号
        shape = (DcfTextShape) coverPage.getShape("chargePhoneNo");
        shape.value = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, SbhdConstants.SPK_prtrReportCover_chargePhoneNo);

        return coverPage;
    }

    /**
     * Replaces replaceProps with the replacement texts stored for this session and runs process;
     * the built book is not returned through this method.
     */
    public DcfBook createAsBcBook() throws Exception {
        // フォームファイル内のプロパティ型置換え文字の読み込み
        this.replaceProps = ZFwDocumentDAO.getInstance().getDocumentReplaceTextProperties(dtsSession);
        this.process();
        return null;
    }
}
