/*
 * Lists interview answers as a table for a remote caller, filtered by the person and answer ids in
 * the request. The query joins answers to their interview rows, adds the filters built by
 * parseCondition and orders by answer date. The same column list builds the SELECT and the column
 * metadata, so the two stay in step. ScfSqlUtil.setRespons then writes the rows and the table
 * context into the response.
 */
package ext.module.mdcu.rmo;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

public class MdcuPersonAnswerListRMO extends RmiAbstractRMO {

    public void personInterviewAnswerList(RmiRmoArgument rmoArg) throws Exception {
        DtsSession   dtsSession  = rmoArg.createDtsSession();
        dtsSession.getSqlContext();

        StringBuilder queryBuf  = new StringBuilder(512);
        StringBuilder whereBuf  = new StringBuilder(256);
        ArrayList     conditionList   = new ArrayList ();
        parseCondition(rmoArg, whereBuf, conditionList);
        ArrayList selectColumnList = new ArrayList();
        setColumnNameList(selectColumnList);
        queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));
        // LEFT JOIN keeps answers whose interview id matches no interview; for those rows the
        // interview columns come back null.
        queryBuf.append(" FROM ( mdcu_answer__v1 AS mdcu_answer LEFT JOIN mdcu_interview__v1 AS mdcu_interview ON mdcu_answer.interview_id = mdcu_interview.id)");
        // With no filter the WHERE clause is left out and every answer is listed.
        if(BcStringUtil.isEmpty(whereBuf) == false){
            queryBuf.append(" WHERE " + whereBuf);
        }
        queryBuf.append(" ORDER BY mdcu_answer.answer_date");

        //SQL文を実行
        SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
        try{
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            //列要素情報を作成
            List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);
            BcTableContext tableContext = new BcTableContext();
            tableContext.title = "mdcu_answer";
            tableContext.setConditionList(conditionList);
            //結果セット
            ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
        } catch(Exception ex){
            // On failure the statement is closed before the exception is passed on.
            stmt.close();
            throw ex;
        }
    }

    /**
     * Reads the person id and then an answer id (a number, or an id list text such as "7,8" from
     * the merge screen), and adds each filter only when it is above 0. E.g. 42 and 0 give just
     * mdcu_answer.person_id=42, while 42 and 7 also add the answer-id condition, joined with AND.
     */
    public void parseCondition(RmiRmoArgument rmoArg, StringBuilder whereBuf, List conditionList) throws Exception {
        SqlContext sqlContext = rmoArg.getDtsSession(this).getSqlContext();
        int personId           = rmoArg.getRequest().getDataAsNumber().intValue();
        if(personId > 0){
            sqlContext.margeCondition(whereBuf, "AND", "mdcu_answer.person_id=" + personId);
        }
        StringBuilder tmpStrBuf = MdcuPersonOverallJudgementListRMO.orListByInteger("mdcu_answer.id", rmoArg.getRequest().getDataAsString());
        if(BcStringUtil.isEmpty(tmpStrBuf) == false){
            sqlContext.margeCondition(whereBuf, "AND", tmpStrBuf);
        }
    }

    /**
     * The order of this list is the column order of the result table, for the SELECT and for the
     * column metadata alike.
     */
    public void setColumnNameList(List selectColumnList){
        selectColumnList.add("mdcu_answer.id");
        selectColumnList.add("mdcu_interview.id");
        selectColumnList.add("mdcu_interview.code");
        selectColumnList.add("mdcu_interview.name");
        selectColumnList.add("mdcu_answer.answer_date");
        selectColumnList.add("mdcu_answer.judgement");
        selectColumnList.add("mdcu_answer.note_");
    }
}
