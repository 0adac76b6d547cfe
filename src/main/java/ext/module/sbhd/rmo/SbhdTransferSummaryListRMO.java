/*
 * Refreshes the transfer summary data, then builds and runs one SELECT over it and sends the rows
 * back to the client as a titled table. transferSummaryList first has SbhdTransferSummaryBean
 * recalculate the summary on the same session. It then assembles the SELECT, FROM, optional WHERE
 * and ORDER BY parts from the public helper methods below. The helpers fill the column list and
 * the WHERE buffer that the caller passes in. The same column list names the SELECT columns and is
 * later matched against the result metadata, so its order must stay in step with the query.
 */
package ext.module.sbhd.rmo;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.rmo.SbabSubsAttrListRMO;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.dao.SbhdTransferSummaryBean;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class SbhdTransferSummaryListRMO extends RmiAbstractRMO {
    public SbhdTransferSummaryListRMO() {
    }

    public void transferSummaryList(RmiRmoArgument rmoArg) throws Exception {
        DtsSession dtsSession = rmoArg.createDtsSession();
        dtsSession.getSqlContext();

        //廃棄物集計情報リスト（移動情報）
        new SbhdTransferSummaryBean().calculateSummary(dtsSession);
        // the rebuilt totals are kept for the PRTR report; the list session itself is only read and closed
        dtsSession.commit();

        // selectColumnList is filled by setColumnNameList and used twice: once to write the SELECT
        // list and once to build the table column definitions. conditionList is filled by
        // conditionParse and attached to the table context for the client.
        ArrayList selectColumnList = new ArrayList();
        ArrayList conditionList = new ArrayList();

        StringBuilder queryBuf = new StringBuilder(512);
        StringBuilder whereBuf = new StringBuilder(256);

        SbabiSubsAttrCondition subsAttrCondition = (SbabiSubsAttrCondition) rmoArg.getRequest().getData();
        SbhdShevCondition handlingCondition = (SbhdShevCondition) rmoArg.getRequest().getData();

        // conditionParse has an empty body, so whereBuf stays empty and the WHERE clause below is
        // never appended.
        this.conditionParse(whereBuf, conditionList, handlingCondition);

        this.setColumnNameList(selectColumnList);
        // The columns go into the SELECT list in the order setColumnNameList added them, so result
        // column positions follow that order.
        queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));
        queryBuf.append(" FROM " + this.getFromClause(subsAttrCondition, handlingCondition));
        if (!BcStringUtil.isEmpty(whereBuf)) {
            queryBuf.append(" WHERE " + whereBuf);
        }

        // getOrderByPhrase always returns a fixed, non-empty phrase, so an ORDER BY clause is
        // always appended.
        StringBuilder orderByBuf = this.getOrderByPhrase(handlingCondition);
        if (!BcStringUtil.isEmpty(orderByBuf)) {
            queryBuf.append(" ORDER BY " + orderByBuf);
        }

        SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
        SqlResultSet rs;
        try {
            rs = stmt.executeQuery(queryBuf.toString());
            // The result metadata is paired with selectColumnList to describe each output column,
            // which is why the list must match the SELECT exactly.
            List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);

            //検索条件をセット
            BcTableContext tableContext = new BcTableContext();
            // The table title is the SbhdWords entry with "リスト" appended.
            tableContext.title = SbhdWords.getInstance().排出量集計結果 + "リスト";
            tableContext.setConditionList(conditionList);
            //クライアントにResponse
            ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
        } catch (Exception ex) {
            // On failure the statement is closed before the exception is rethrown. On success the
            // result set goes to setRespons instead.
            stmt.close();
            throw ex;
        }
    }

    /**
     * 取得するカラムの一覧をセット
     */
    public void setColumnNameList(AbstractList selectColumnList) throws Exception {
        // The order of the adds fixes the result column order. The substance columns from
        // SbabSubsAttrListRMO sit between the storage area name and the transfer class name.
        selectColumnList.add("sbhdtransfer_summary.date_text"); //year
        selectColumnList.add("entp_area.name"); //保管場所
        SbabSubsAttrListRMO.setColumnNameList(selectColumnList); //物質情報のカラム

        selectColumnList.add("sbhdtransfer_class.name"); //廃棄物区分

        // Five quantity columns from the summary table, ending with the TEQ figure.
        selectColumnList.add("sbhdtransfer_summary.milli_gram");
        selectColumnList.add("sbhdtransfer_summary.gram");
        selectColumnList.add("sbhdtransfer_summary.kilo_gram");
        selectColumnList.add("sbhdtransfer_summary.mega_gram");
        selectColumnList.add("sbhdtransfer_summary.milli_gram_teq");
    }

    /**
     * The joins are nested so that the summary table is the left side of every join. Summary rows
     * with no matching area, transfer class or substance are kept, and those columns come back
     * null. The ON clause refers to sbab_subs_attr.id, so the FROM text from SbabSubsAttrListRMO
     * must expose that table. handlingCondition does not change the result.
     */
    public StringBuilder getFromClause(SbabiSubsAttrCondition subsAttrCondition,SbhdShevCondition handlingCondition) throws Exception {
        StringBuilder sb = new StringBuilder(256);

        sb.append(
                " (( sbhdtransfer_summary " +
                        "LEFT JOIN entp_area__vv AS entp_area ON sbhdtransfer_summary.area_id=entp_area.id) " +
                        "LEFT JOIN sbhdtransfer_class ON sbhdtransfer_summary.transfer_class_id=sbhdtransfer_class.id) " +
                        "LEFT JOIN (" + SbabSubsAttrListRMO.getFromClause(subsAttrCondition) +
                        ") ON sbhdtransfer_summary.subs_attr_id=sbab_subs_attr.id"

        );

        return sb;
    }

    /**
     * Conditionによる処理（検索条件なし）
     */
    public void conditionParse(StringBuilder whereBuf, AbstractList conditionList, SbhdShevCondition handlingCondition) throws Exception {
    }

    /**
     * Rows are sorted by year, month and day, then by CAS number, then by transfer class id,
     * whatever condition is passed.
     */
    public StringBuilder getOrderByPhrase(SbhdShevCondition handlingCondition) {
        StringBuilder sb = new StringBuilder(128);
        sb.append(" sbhdtransfer_summary.yyyy, sbhdtransfer_summary.mm, sbhdtransfer_summary.dd, sbab_subs_attr.cas_no, sbhdtransfer_class.id");
        return sb;
    }
}
