/*
 * Returns one person's lecture attendance history. The person id is read from the request and a
 * second number is skipped. A query is built over attendance joined to lecture and license,
 * filtered by person and optionally by start-date range and sorted by start date. It runs on a
 * newly created session, its columns are mapped to display names, and the rows go back to the
 * client with a table context. setSelectColumnList and createSelectQuery2 give the same column set
 * and a three-column variant over the same joins.
 */
package ext.module.edut.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.edut.common.EdutWords;
import ext.module.edut.model.EdutLectureCondition;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.List;

/**
 * Holds no fields; each request builds its own session, query and statement.
 */
public class EdutPersonAttendanceListRMO extends RmiAbstractRMO {

    /**
     * 個人の受講履歴リストを返します。
     */
    public void personAttendanceList(RmiRmoArgument rmoArg) throws Exception {
        //個人IDの取得
        int personId = rmoArg.getRequest().getDataAsNumber().intValue();

        // 次のデータを読み進める（値は使わない）
        rmoArg.getRequest().getDataAsNumber().intValue();

        // Only the person id is set here. lectureCondition is left as constructed, so the date
        // filter in createSelectQuery depends only on that object's default values.
        PsniPersonCondition personCondition = new PsniPersonCondition();
        personCondition.personId = personId;

        EdutLectureCondition lectureCondition = new EdutLectureCondition();

        // Opens a session through createDtsSession, unlike the getDtsSession(this) calls used by
        // the lecture RMO.
        DtsSession dtsSession = rmoArg.createDtsSession();
        SqlContext sqlContext = dtsSession.getSqlContext();

        SqlSelectQuery selectQuery = createSelectQuery(dtsSession, personCondition, lectureCondition);

        // SQLを生成
        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

        // Logs the full SQL text at debug level.
        BcLogUtil.debug("query=" + query);

        //受講リストを取得
        SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
        // On any exception the statement is closed and the same exception is rethrown.
        try {
            SqlResultSet rs = stmt.executeQuery(query);

            // 列名の英→日
            List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectQuery.getSelectColumnList());
            // 表
            BcTableContext tableContext = new BcTableContext();
            // The title is the fixed table name, not a label from EdutWords as in the lecture
            // list.
            tableContext.title = "edut_attendance";
            tableContext.setConditionList(selectQuery.getConditionList());

            // クライアントに返す
            ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
        }catch(Exception ex){
            stmt.close();
            throw ex;
        }
    }

    /**
     * Appends the same eight columns, in the same order, that createSelectQuery puts in its SELECT
     * list.
     */
    public void setSelectColumnList(List selectColumnList) {
        // SELECT句
        selectColumnList.add("edut_attendance.id");
        selectColumnList.add("edut_lecture.start_date");  //講習会実施日
        selectColumnList.add("edut_lecture.code");        //講習会実施コード
        selectColumnList.add("edut_lecture.name");        //講習会名
        selectColumnList.add("edut_attendance.ploof_code");  //ploof発行記号
        selectColumnList.add("edut_lecture.class_name");  //区分
        selectColumnList.add("edut_license.name");        //対象免許
        selectColumnList.add("edut_lecture.enterprise_names");       //実施企業
    }

    /**
     * Builds the history query. The person and date filters are each added as an AND-joined WHERE
     * element plus a display condition, and rows are sorted by lecture start date.
     */
    public SqlSelectQuery createSelectQuery(DtsSession dtsSession, PsniPersonCondition personCondition, EdutLectureCondition lectureCondition) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlSelectQuery selectQuery = new SqlSelectQuery();

        // SELECT句
        selectQuery.getSelectColumnList().add("edut_attendance.id");
        selectQuery.getSelectColumnList().add("edut_lecture.start_date");  //講習会実施日
        selectQuery.getSelectColumnList().add("edut_lecture.code");        //講習会実施コード
        selectQuery.getSelectColumnList().add("edut_lecture.name");        //講習会名
        selectQuery.getSelectColumnList().add("edut_attendance.ploof_code");  //ploof発行記号
        selectQuery.getSelectColumnList().add("edut_lecture.class_name");  //区分
        selectQuery.getSelectColumnList().add("edut_license.name");        //対象免許
        selectQuery.getSelectColumnList().add("edut_lecture.enterprise_names");       //実施企業

        StringBuilder from = new StringBuilder();
        // Attendance is the left side of both joins, so every attendance row is kept. When its
        // lecture or license is missing, those columns are null.
        from.append("(edut_attendance__vv AS edut_attendance LEFT JOIN edut_lecture__vv AS edut_lecture ON edut_attendance.lecture_id = edut_lecture.id) LEFT JOIN edut_license__vv AS edut_license ON edut_lecture.license_id = edut_license.id");
        selectQuery.setFromClause(from);

        // A person id of zero or less adds no filter, so every attendance row would be returned.
        if (personCondition.personId > 0) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("edut_attendance.person_id=" + personCondition.personId);
            selectQuery.addWhereElement(whereElement);
            selectQuery.addCondition(new BcConditionElement(PsniWords.getInstance().個人ID, Integer.toString(personCondition.personId)));
        }

        // Bounds are yyyyMMdd ints, where zero leaves that end open. Either bound above zero
        // enables the filter.
        if (lectureCondition.lectureDate1 > 0 || lectureCondition.lectureDate2 > 0) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("edut_lecture.start_date", lectureCondition.lectureDate1, lectureCondition.lectureDate2));
            selectQuery.addWhereElement(whereElement);

            BcConditionElement condition = new BcConditionElement(EdutWords.getInstance().講習会実施日);
            condition.value = BcTimeUtil.toPeriodString(lectureCondition.lectureDate1, lectureCondition.lectureDate2, "yyyy/MM/dd");
            selectQuery.addCondition(condition);
        }

        // ORDER BY with no direction sorts ascending, so the earliest lecture comes first.
        selectQuery.getOrderByList().add("edut_lecture.start_date");

        return selectQuery;
    }
    /**
     * Uses the same FROM, filters and sort as createSelectQuery but selects only the lecture's
     * start date, code and name, without the attendance id.
     */
    public SqlSelectQuery createSelectQuery2(DtsSession dtsSession, PsniPersonCondition personCondition, EdutLectureCondition lectureCondition) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlSelectQuery selectQuery = new SqlSelectQuery();

        // SELECT句
        selectQuery.getSelectColumnList().add("edut_lecture.start_date");
        selectQuery.getSelectColumnList().add("edut_lecture.code");
        selectQuery.getSelectColumnList().add("edut_lecture.name");

        StringBuilder from = new StringBuilder();
        from.append("(edut_attendance__vv AS edut_attendance LEFT JOIN edut_lecture__vv AS edut_lecture ON edut_attendance.lecture_id = edut_lecture.id) LEFT JOIN edut_license__vv AS edut_license ON edut_lecture.license_id = edut_license.id");
        selectQuery.setFromClause(from);

        if (personCondition.personId > 0) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("edut_attendance.person_id=" + personCondition.personId);
            selectQuery.addWhereElement(whereElement);
            selectQuery.addCondition(new BcConditionElement(PsniWords.getInstance().個人ID, Integer.toString(personCondition.personId)));
        }

        if (lectureCondition.lectureDate1 > 0 || lectureCondition.lectureDate2 > 0) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("edut_lecture.start_date", lectureCondition.lectureDate1, lectureCondition.lectureDate2));
            selectQuery.addWhereElement(whereElement);

            BcConditionElement condition = new BcConditionElement(EdutWords.getInstance().講習会実施日);
            condition.value = BcTimeUtil.toPeriodString(lectureCondition.lectureDate1, lectureCondition.lectureDate2, "yyyy/MM/dd");
            selectQuery.addCondition(condition);
        }

        selectQuery.getOrderByList().add("edut_lecture.start_date");

        return selectQuery;
    }

}
