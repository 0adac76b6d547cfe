/*
 * Builds and runs one SQL listing of registered workers and returns it to the response as a titled
 * table. For each worker it also selects the two newest overall judgement dates and the two newest
 * lecture start dates, each as a correlated subquery. qualifiedWorkerList drives the work. The
 * person-list factory makes the base query. setColumnNameList then adds columns, the worker list
 * RMO and this class's parseCondition add WHERE elements, setFromClause puts rdwk_worker and
 * entp_enterprise at the front of the FROM clause, and setOrderByPhrase fixes the sort. The
 * subqueries refer to rdwk_worker.person_id, so the outer query needs the FROM clause that
 * setFromClause builds.
 */
package ext.module.zctm.z003.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.common.EasySqlUtil;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdwk.rmo.RdwkWorkerListRMO;
import ext.module.zctm.z003.model.Z003Condition;
import ext.scf.server.ScfServerLogger;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.List;

public class Z003QualifiedWorkerRMO extends Z003AbstractRMO {

    ScfServerLogger serverLogger;
    DtsSession dtsSession;
    RdwkWorkerCondition workerCondition;
    Z003Condition z003Condition;

    public Z003QualifiedWorkerRMO() throws Exception {
    }

    /**
     * The same request data object is cast to three condition types, so it must be an instance of
     * all of them, or the cast throws ClassCastException.
     */
    public void qualifiedWorkerList(RmiRmoArgument rmoArg) throws Exception {
        PsniPersonCondition personCondition = (PsniPersonCondition) rmoArg.getRequest().getData();
        RdwkWorkerCondition workerCondition = (RdwkWorkerCondition) rmoArg.getRequest().getData();
        MdcuMedicalCheckupCondition medicalCheckupCondition =
                (MdcuMedicalCheckupCondition) rmoArg.getRequest().getData();
        DtsSession dtsSession = rmoArg.createDtsSession();

        SqlContext sqlContext = dtsSession.getSqlContext();
        PsniPersonListFactory personListFactory = new PsniPersonListFactory();
        // Passes rdwk_worker.person_id to the factory, a column that the outer query can resolve
        // only after setFromClause has rewritten the FROM clause.
        SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition,
                "rdwk_worker.person_id");
        setColumnNameList(dtsSession, selectQuery, workerCondition, medicalCheckupCondition);
        RdwkWorkerListRMO workerListRMO = new RdwkWorkerListRMO();
        // The shared worker-list filters are applied first, then the qualification filter from
        // parseCondition below.
        workerListRMO.parseCondition(dtsSession, selectQuery, workerCondition);
        parseCondition(dtsSession, selectQuery, workerCondition, medicalCheckupCondition);
        // Rewrites whatever FROM clause the factory produced, so that the worker and enterprise
        // join comes first.
        setFromClause(dtsSession, selectQuery, workerCondition);

        setOrderByPhrase(dtsSession, selectQuery, workerCondition);

        // The whole statement is assembled once here, and the debug line logs the final SQL,
        // including the correlated subqueries.
        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
        BcLogUtil.debug("query=" + query);
        SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            // Column metadata is matched against the select column list, so the order set up in
            // setColumnNameList must match the columns the query actually returns.
            List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(),
                    selectQuery.getSelectColumnList());
            BcTableContext tableContext = new BcTableContext();
            // The title joins a worker-registration word constant with a fixed list suffix.
            tableContext.title = RdwkWords.getInstance().従事者登録 + "リスト";
            // The query's condition list is passed along with the result so it travels with the
            // table.
            tableContext.setConditionList(selectQuery.getConditionList());

            ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
        } catch (Exception ex) {
            stmt.close();
            throw ex;
        }
    }

    /**
     * Columns are appended in a fixed order: worker id, start and end dates, class name,
     * enterprise short name, four subquery columns, then five item-name columns. Offset 0 gives
     * the newest date and offset 1 the one before it. For example, a person with judgement rows on
     * three days gets the latest in judgement_date_1 and the second latest in judgement_date_2,
     * and the third is not shown.
     */
    public void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery,
            RdwkWorkerCondition workerCondition, MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        selectQuery.getSelectColumnList().add("rdwk_worker.id");
        selectQuery.getSelectColumnList().add("rdwk_worker.start_date");
        selectQuery.getSelectColumnList().add("rdwk_worker.end_date");
        selectQuery.getSelectColumnList().add("rdwk_worker.registration_class_name");
        selectQuery.getSelectColumnList().add("entp_enterprise.name_short");
        selectQuery.getSelectColumnList()
                .add(tmp1(dtsSession, workerCondition, medicalCheckupCondition, 0)
                        + " AS judgement_date_1");
        selectQuery.getSelectColumnList()
                .add(tmp1(dtsSession, workerCondition, medicalCheckupCondition, 1)
                        + " AS judgement_date_2");
        selectQuery.getSelectColumnList()
                .add(tmp2(dtsSession, workerCondition, medicalCheckupCondition, 0)
                        + " AS attendance_date_1");
        selectQuery.getSelectColumnList()
                .add(tmp2(dtsSession, workerCondition, medicalCheckupCondition, 1)
                        + " AS attendance_date_2");
        // Adds five item-name columns for indexes 0 to 4, with names produced by
        // RdwkConstants.toItemNameColumnName.
        for (int i = 0; i < 5; i++) {
            selectQuery.getSelectColumnList().add("rdwk_worker." + RdwkConstants.toItemNameColumnName(i));
        }
    }

    // Subquery for the worker's overall judgement date, newest first, skipping "offset" rows
    public StringBuilder tmp1(DtsSession dtsSession, RdwkWorkerCondition workerCondition,
            MdcuMedicalCheckupCondition medicalCheckupCondition, int offset) throws Exception {
        // The subquery is tied to the outer row by person_id and limited to the period from
        // judgementDate1 to judgementDate2 through toCondition_period_yyyyMMdd.
        SqlContext sqlContext = dtsSession.getSqlContext();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT mdcu_overall_judgement.judgement_date" + " FROM mdcu_overall_judgement__v1 AS"
                + " mdcu_overall_judgement" + " WHERE mdcu_overall_judgement.person_id = rdwk_worker.person_id AND "
                + sqlContext.toCondition_period_yyyyMMdd("mdcu_overall_judgement.judgement_date",
                        medicalCheckupCondition.judgementDate1, medicalCheckupCondition.judgementDate2));
        // The judgement filter is added only when a judgement value was given. An empty value
        // accepts any judgement.
        if (!BcStringUtil.isEmpty(medicalCheckupCondition.judgement)) {
            sb.append(" AND judgement " + sqlContext.toCondition_string("=", medicalCheckupCondition.judgement));
        }
        sb.append(" ORDER BY mdcu_overall_judgement.judgement_date DESC");
        // LIMIT 1 OFFSET n yields at most one value, or NULL when fewer than n+1 rows match. The
        // Is Null and Is Not Null tests in parseCondition rely on this.
        sb.append(" LIMIT 1 OFFSET " + offset);
        // The parentheses go on last so the result can be used directly as a scalar expression in
        // the select list or in a WHERE formula.
        sb.insert(0, "(");
        sb.append(")");
        return sb;
    }

    // Subquery for the start date of a lecture the worker attended, newest first, skipping "offset" rows
    public StringBuilder tmp2(DtsSession dtsSession, RdwkWorkerCondition workerCondition,
            MdcuMedicalCheckupCondition medicalCheckupCondition, int offset) throws Exception {
        // Same shape as tmp1, but it takes the newest lecture start date among the person's
        // attendance rows within the same judgementDate1 to judgementDate2 period, and no
        // judgement filter applies.
        SqlContext sqlContext = dtsSession.getSqlContext();
        StringBuilder sb = new StringBuilder();
        sb.append("(SELECT edut_lecture.start_date" + " FROM edut_attendance__vv AS edut_attendance"
                + " LEFT JOIN edut_lecture__vv AS edut_lecture ON edut_lecture.id = edut_attendance.lecture_id"
                + " WHERE edut_attendance.person_id = rdwk_worker.person_id AND "
                + sqlContext.toCondition_period_yyyyMMdd("edut_lecture.start_date",
                        medicalCheckupCondition.judgementDate1, medicalCheckupCondition.judgementDate2)
                + " ORDER BY edut_lecture.start_date DESC" + " LIMIT 1 OFFSET " + offset + ")");
        return sb;
    }

    public void setFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery, RdwkWorkerCondition workerCondition)
            throws Exception {
        StringBuilder prefix = new StringBuilder();
        StringBuilder body = new StringBuilder();
        // EasySqlUtil.temp fills prefix and body from the existing FROM clause. The rebuilt clause
        // is prefix, then the worker and enterprise join in parentheses, then LEFT JOIN and body.
        EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        // The LEFT JOIN keeps every worker row even when no enterprise matches, leaving name_short
        // null.
        sb.append(" ( rdwk_worker__v1 AS rdwk_worker"
                + " LEFT JOIN entp_enterprise__vv AS entp_enterprise ON rdwk_worker.enterprise_id = entp_enterprise.id)");
        sb.append(" LEFT JOIN " + body);
        selectQuery.setFromClause(sb);
    }

    /**
     * Sorts by start date and uses id as a tie-breaker, so workers who start on the same day keep
     * a stable order.
     */
    public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery, RdwkWorkerCondition workerCondition) {
        selectQuery.getOrderByList().add("rdwk_worker.start_date");
        selectQuery.getOrderByList().add("rdwk_worker.id");
    }

    /**
     * qualificationId 1 keeps workers who have both a judgement date and a lecture start date in
     * the period, and 2 keeps workers missing either one. Any other value adds no filter. For
     * example, a worker with a judgement but no lecture fails 1 and passes 2.
     */
    public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, RdwkWorkerCondition workerCondition,
            MdcuMedicalCheckupCondition medicalCheckupCondition) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        if (workerCondition.qualificationId == 1) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            // The offset 0 subqueries return null only when no row matches at all, so they test
            // whether any row exists.
            whereElement.setFormula("("
                    + tmp1(dtsSession, workerCondition, medicalCheckupCondition, 0) + " Is Not Null"
                    + " AND "
                    + tmp2(dtsSession, workerCondition, medicalCheckupCondition, 0)
                    + " Is Not Null" + ")");
            selectQuery.addWhereElement(whereElement);
        } else if (workerCondition.qualificationId == 2) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("("
                    + tmp1(dtsSession, workerCondition, medicalCheckupCondition, 0) + " Is Null"
                    + " OR "
                    + tmp2(dtsSession, workerCondition, medicalCheckupCondition, 0)
                    + " Is Null" + ")");
            selectQuery.addWhereElement(whereElement);
        }
    }
}
