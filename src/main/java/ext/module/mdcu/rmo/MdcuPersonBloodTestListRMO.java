/*
 * Lists blood test results as a table for a remote caller, filtered by the person and test ids in
 * the request. conditionParse builds the WHERE clause, and setSelectColumnList fixes the columns,
 * which are used both in the SELECT and to build the column metadata from the result set. Rows
 * come back ordered by test date and are written to the response by ScfSqlUtil.setRespons together
 * with a table context titled after the table.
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

public class MdcuPersonBloodTestListRMO extends RmiAbstractRMO {

    public void personBloodTestList(RmiRmoArgument rmoArg) throws Exception {
        DtsSession   dtsSession  = rmoArg.createDtsSession();
        dtsSession.getSqlContext();

        StringBuilder queryBuf  = new StringBuilder(512);
        StringBuilder whereBuf  = new StringBuilder(256);
        ArrayList     conditionList   = new ArrayList ();
        conditionParse(rmoArg, whereBuf, conditionList);
        ArrayList selectColumnList = new ArrayList();
        setSelectColumnList(selectColumnList);
        queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));
        // Reads the single blood-test view with no join, so every selected column comes from the
        // same row.
        queryBuf.append(" FROM mdcu_blood_test__v1 AS mdcu_blood_test");
        // With neither filter set the WHERE clause is left out and every blood test is listed.
        if(BcStringUtil.isEmpty(whereBuf) == false){
            queryBuf.append(" WHERE " + whereBuf);
        }
        queryBuf.append(" ORDER BY mdcu_blood_test.test_date");

        //SQL文を実行
        SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
        try{
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            //列要素情報を作成
            List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);
            BcTableContext tableContext = new BcTableContext();
            tableContext.title = "mdcu_blood_test";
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
     * Reads the person id and then a blood test id (a number, or an id list text such as "9,12"
     * from the merge screen), and adds each filter only when it is above 0. E.g. 42 and 0 give
     * mdcu_blood_test.person_id=42 alone, while 42 and 9 also add the id condition, joined with AND.
     */
    public void conditionParse(RmiRmoArgument rmoArg, StringBuilder whereBuf, List conditionList) throws Exception {
        SqlContext sqlContext = rmoArg.getDtsSession(this).getSqlContext();
        int personId           = rmoArg.getRequest().getDataAsNumber().intValue();
        if(personId > 0){
            sqlContext.margeCondition(whereBuf, "AND", "mdcu_blood_test.person_id=" + personId);
        }
        StringBuilder tmpStrBuf = MdcuPersonOverallJudgementListRMO.orListByInteger("mdcu_blood_test.id", rmoArg.getRequest().getDataAsString());
        if(BcStringUtil.isEmpty(tmpStrBuf) == false){
            sqlContext.margeCondition(whereBuf, "AND", tmpStrBuf);
        }
    }

    //クエリを実行するさきに列要素を定義
    public void setSelectColumnList(List selectColumnList){
        // Column order here sets both the SELECT list and the columns of the result table, so
        // adding, removing or moving an entry changes the table's layout for every caller.
        selectColumnList.add("mdcu_blood_test.id");
        selectColumnList.add("mdcu_blood_test.code_01");
        selectColumnList.add("mdcu_blood_test.test_date");
        selectColumnList.add("mdcu_blood_test.execution_class_name");
        selectColumnList.add("mdcu_blood_test.leucocyte");
        selectColumnList.add("mdcu_blood_test.red_corpucle");
        selectColumnList.add("mdcu_blood_test.hemoglobin");
        selectColumnList.add("mdcu_blood_test.hemato");
        selectColumnList.add("mdcu_blood_test.platelet");
        selectColumnList.add("mdcu_blood_test.specific_gravity");
        selectColumnList.add("mdcu_blood_test.mcv");
        selectColumnList.add("mdcu_blood_test.mch");
        selectColumnList.add("mdcu_blood_test.mchc");
        selectColumnList.add("mdcu_blood_test.lp_01");
        selectColumnList.add("mdcu_blood_test.lp_02");
        selectColumnList.add("mdcu_blood_test.lp_03");
        selectColumnList.add("mdcu_blood_test.lp_04");
        selectColumnList.add("mdcu_blood_test.lp_05");
        selectColumnList.add("mdcu_blood_test.lp_06");
        selectColumnList.add("mdcu_blood_test.lp_07");
        selectColumnList.add("mdcu_blood_test.lp_08");
        selectColumnList.add("mdcu_blood_test.judgement");
        selectColumnList.add("mdcu_blood_test.organ");
        selectColumnList.add("mdcu_blood_test.doctor");
        selectColumnList.add("mdcu_blood_test.note_");
    }
}
