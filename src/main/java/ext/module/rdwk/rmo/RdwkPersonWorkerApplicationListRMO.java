/*
 * Lists one person's work applications for a client table view. The request gives a person id,
 * then an enterprise id; both become AND conditions, the enterprise one only when above zero. The
 * SQL is assembled by hand from the columns in setSelectColumnList. It reads the application view
 * left joined to the enterprise and worker views, ordered by application date and time. The result
 * set, its column metadata and a table context titled rdwk_worker_application go to
 * ScfSqlUtil.setRespons to build the response.
 */
package ext.module.rdwk.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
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

public class RdwkPersonWorkerApplicationListRMO extends RmiAbstractRMO
{
    public void personWorkerApplicationList(RmiRmoArgument rmoArg)throws Exception
    {
        DtsSession dtsSession = rmoArg.createDtsSession();
        SqlContext sqlContext = dtsSession.getSqlContext();

        StringBuilder queryBuf = new StringBuilder(512);
        StringBuilder whereBuf = new StringBuilder(256);

        // Stays empty; it is only handed to the table context.
        List conditionList = new ArrayList();
    	sqlContext.margeCondition(whereBuf, "AND", "rdwk_worker_application.person_id = "+rmoArg.getRequest().getDataAsNumber().intValue());

        // Read after the person id, so the caller must send the two numbers in that order.
        int enterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();
        if(enterpriseId > 0){
        	// 事業所は指定なら、その企業だけ
        	sqlContext.margeCondition(whereBuf, "AND", "rdwk_worker_application.enterprise_id = "+enterpriseId);
        }
        
        List selectColumnList = new ArrayList();
        setSelectColumnList(selectColumnList);

        queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));
        // FROM句 左Join
        queryBuf.append(" FROM (( rdwk_worker_application__v1 AS rdwk_worker_application LEFT JOIN entp_enterprise__vv AS entp_enterprise ON rdwk_worker_application.enterprise_id = entp_enterprise.id)");
        // Left joins keep applications with no matching enterprise or worker; for those rows
        // name_short or the start and end dates come back null.
        queryBuf.append(" LEFT JOIN rdwk_worker__v1 AS rdwk_worker ON rdwk_worker_application.worker_id = rdwk_worker.id)");

        if (!BcStringUtil.isEmpty(whereBuf)){
            queryBuf.append(" WHERE "+whereBuf);
        }
        queryBuf.append(" ORDER BY rdwk_worker_application.application_date, rdwk_worker_application.application_time");

        BcLogUtil.debug("queryBuf="+queryBuf);

        SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
        try{

            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            // Column metadata is matched against the same list that produced the SELECT clause, so
            // the two stay in step.
            List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(),selectColumnList);


            // ヘッダ
            BcTableContext tableContext = new BcTableContext();

            tableContext.title = "rdwk_worker_application";
            tableContext.setConditionList(conditionList);

            ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
        }catch (Exception ex) {
            // On failure the statement is closed before the exception is rethrown unchanged.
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
        selectColumnList.add("rdwk_worker_application.id");
        selectColumnList.add("rdwk_worker_application.application_date");
        selectColumnList.add("entp_enterprise.name_short");

        // Adds the five item name columns for indexes 0 to 4, named by
        // RdwkConstants.toItemNameColumnName, matching the five-slot item arrays.
        for (int i =0; i < 5; i++){
            selectColumnList.add("rdwk_worker_application." + RdwkConstants.toItemNameColumnName(i));
        }
        selectColumnList.add("rdwk_worker_application.status_name");
        selectColumnList.add("rdwk_worker_application.judgement_date");

        selectColumnList.add("rdwk_worker.start_date");
        selectColumnList.add("rdwk_worker.end_date");
        
        selectColumnList.add("rdwk_worker_application.note_");
    }

}
