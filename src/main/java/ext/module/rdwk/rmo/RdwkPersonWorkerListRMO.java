/*
 * Lists one person's worker records for a client table view. It reads a person id, then an
 * enterprise id, from the request and adds them as AND conditions, the enterprise only when above
 * zero. It selects the columns from setSelectColumnList out of the worker view left joined to the
 * enterprise view, sorted by start date. The rows, their column metadata and a table context
 * titled rdwk_worker go to ScfSqlUtil.setRespons.
 */
package ext.module.rdwk.rmo;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.rdwk.common.RdwkConstants;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

public class RdwkPersonWorkerListRMO extends RmiAbstractRMO
{
    public void personWorkerList(RmiRmoArgument rmoArg)throws Exception
    {
        DtsSession dtsSession = rmoArg.createDtsSession();
        SqlContext sqlContext = dtsSession.getSqlContext();

        StringBuilder queryBuf = new StringBuilder(512);
        StringBuilder whereBuf = new StringBuilder(256);

        List conditionList = new ArrayList();
    	sqlContext.margeCondition(whereBuf, "AND", "rdwk_worker.person_id = "+rmoArg.getRequest().getDataAsNumber().intValue());
        // Read after the person id; an id of zero or less leaves out the enterprise condition, so
        // records at every enterprise are listed.
        int enterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();
        if(enterpriseId > 0){
        	// 事業所は指定なら、その企業だけ
        	sqlContext.margeCondition(whereBuf, "AND", "rdwk_worker.enterprise_id = "+enterpriseId);
        }
        
        List selectColumnList = new ArrayList();
        setSelectColumnList(selectColumnList);

        queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));
        // FROM句 左Join
        queryBuf.append(" FROM ( rdwk_worker__v1 AS rdwk_worker LEFT JOIN entp_enterprise__vv AS entp_enterprise ON rdwk_worker.enterprise_id = entp_enterprise.id)");

        if (!BcStringUtil.isEmpty(whereBuf)){
            queryBuf.append(" WHERE "+whereBuf);
        }
        queryBuf.append(" ORDER BY rdwk_worker.start_date");

        SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
        try{

            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            // The metadata is built from the same list used for the SELECT clause, keeping columns
            // aligned.
            List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(),selectColumnList);


            // ヘッダ
            BcTableContext tableContext = new BcTableContext();

            tableContext.title = "rdwk_worker";
            tableContext.setConditionList(conditionList);

            ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
        }catch (Exception ex) {
            // On failure the statement is closed, then the original exception is rethrown.
            stmt.close();
            throw ex;
        }
    }

    /**
     * SELECT句
     */
    public void setSelectColumnList(List selectColumnList)throws Exception
    {
        // The order here fixes the column order of both the query and the returned table.
        selectColumnList.add("rdwk_worker.id");
        selectColumnList.add("rdwk_worker.start_date");
        selectColumnList.add("rdwk_worker.end_date");
        selectColumnList.add("rdwk_worker.registration_class_name");
        selectColumnList.add("entp_enterprise.name_short");


        // Adds the five item name columns for indexes 0 to 4, as named by
        // RdwkConstants.toItemNameColumnName.
        for (int i =0; i < 5; i++){
            selectColumnList.add("rdwk_worker." + RdwkConstants.toItemNameColumnName(i));
        }
        
        selectColumnList.add("rdwk_worker.note_");
    }

}
