/*
 * Lists eye test results as a table for a remote caller, filtered by the person and test ids in
 * the request. The flow matches the other list handlers: conditionParse builds the WHERE clause,
 * setSelectColumnList fixes the columns used in the SELECT and in the column metadata, the rows
 * are ordered by test date, and ScfSqlUtil.setRespons writes them to the response.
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

public class MdcuPersonEyeTestListRMO extends RmiAbstractRMO {

    public void personEyeTestList(RmiRmoArgument rmoArg) throws Exception {
        DtsSession   dtsSession  = rmoArg.createDtsSession();
        dtsSession.getSqlContext();

        StringBuilder queryBuf  = new StringBuilder(512);
        StringBuilder whereBuf  = new StringBuilder(256);
        ArrayList     conditionList   = new ArrayList ();
        conditionParse(rmoArg, whereBuf, conditionList);
        ArrayList selectColumnList = new ArrayList();
        setSelectColumnList(selectColumnList);
        queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));
        // Reads the single eye-test view with no join.
        queryBuf.append(" FROM mdcu_eye_test__v1 AS mdcu_eye_test");
        // With neither filter set every eye test is listed.
        if(BcStringUtil.isEmpty(whereBuf) == false){
            queryBuf.append(" WHERE " + whereBuf);
        }
        queryBuf.append(" ORDER BY mdcu_eye_test.test_date");

        //SQL文を実行
        SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
        try{
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            //列要素情報を作成
            List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);
            BcTableContext tableContext = new BcTableContext();
            tableContext.title = "mdcu_eye_test";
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
     * Reads the person id and then an eye test id (a number, or an id list text such as "9,12"
     * from the merge screen); a value of 0 or below adds no condition, so 0 and 0 list everything.
     */
    public void conditionParse(RmiRmoArgument rmoArg, StringBuilder whereBuf, List conditionList) throws Exception {
        SqlContext sqlContext = rmoArg.getDtsSession(this).getSqlContext();
        int personId           = rmoArg.getRequest().getDataAsNumber().intValue();
        if(personId > 0){
            sqlContext.margeCondition(whereBuf, "AND", "mdcu_eye_test.person_id=" + personId);
        }
        StringBuilder tmpStrBuf = MdcuPersonOverallJudgementListRMO.orListByInteger("mdcu_eye_test.id", rmoArg.getRequest().getDataAsString());
        if(BcStringUtil.isEmpty(tmpStrBuf) == false){
            sqlContext.margeCondition(whereBuf, "AND", tmpStrBuf);
        }
    }

    //クエリを実行するさきに列要素を定義
    public void setSelectColumnList(List selectColumnList){
        // Column order here sets both the SELECT list and the columns of the result table.
        selectColumnList.add("mdcu_eye_test.id");
        selectColumnList.add("mdcu_eye_test.code_01");
        selectColumnList.add("mdcu_eye_test.test_date");
        selectColumnList.add("mdcu_eye_test.execution_class_name");
        selectColumnList.add("mdcu_eye_test.item_01");
        selectColumnList.add("mdcu_eye_test.item_01_detail");
        selectColumnList.add("mdcu_eye_test.organ");
        selectColumnList.add("mdcu_eye_test.doctor");
        selectColumnList.add("mdcu_eye_test.note_");
    }
}
