/*
 * Builds the lecture list screen's result. The request's EdutLectureCondition is read, and a query
 * task is bound to the request. A select query is then filled with fixed columns, WHERE elements
 * from the condition, a start-date sort and a lecture-to-license join. The SQL text, column list
 * and a table context titled from EdutWords are placed on the task, which goes with this RMO to
 * ScfSqlUtil.generalListNew. parseCondition is static and records two things for each filter: the
 * WHERE element, and for some filters a readable condition entry that the table context shows as
 * the applied filters.
 */
package ext.module.edut.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.edut.common.EdutWords;
import ext.module.edut.model.EdutLectureCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

/**
 * 講習会リスト（講習会一覧画面）のRMOです。
 */
public class EdutLectureListRMO extends RmiAbstractRMO {

    /**
     * 講習会リストを返します。
     */
    public void lectureList(RmiRmoArgument rmoArg) throws Exception {
        // The request payload must be an EdutLectureCondition; any other type fails here with a
        // ClassCastException.
        EdutLectureCondition lectureCondition = (EdutLectureCondition) rmoArg.getRequest().getData();

        //クエリータスクを作成
        ScfQueryTask queryTask = new ScfQueryTask();
        // Fills the task from the request argument. The task's dtsSession is read only after this
        // call.
        ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);
        DtsSession dtsSession = queryTask.dtsSession;
        SqlContext sqlContext = dtsSession.getSqlContext();

        SqlSelectQuery selectQuery = new SqlSelectQuery();
        this.setColumnNameList(selectQuery);

        // 条件
        parseCondition(dtsSession, selectQuery, lectureCondition);

        // ソート順
        selectQuery.getOrderByList().add("edut_lecture.start_date");

        // FROM句
        this.setFromClause(selectQuery);

        // The SQL text is built only after columns, conditions, sort and FROM are all set. Changes
        // made to selectQuery after this line do not reach the query.
        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

        // 表
        BcTableContext tableContext = new BcTableContext();
        tableContext.title = EdutWords.getInstance().講習会 + "リスト";
        // Shares the display conditions that parseCondition collected, so the table shows which
        // filters produced it.
        tableContext.setConditionList(selectQuery.getConditionList());

        queryTask.query = query;
        queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
        queryTask.tableContext = tableContext;

        //RMOクラスを引き渡し
        ScfSqlUtil.generalListNew(queryTask, this);
    }

    /**
     * SELECT句のカラム名を詰めていきます。
     */
    public void setColumnNameList(SqlSelectQuery selectQuery) {
        // These twelve columns fix the result's column order. edut_license.code comes from the
        // joined license view, not from the lecture.
        selectQuery.getSelectColumnList().add("edut_lecture.id");
        selectQuery.getSelectColumnList().add("edut_lecture.code");
        selectQuery.getSelectColumnList().add("edut_lecture.name");
        selectQuery.getSelectColumnList().add("edut_lecture.class_name");
        selectQuery.getSelectColumnList().add("edut_lecture.start_date");
        selectQuery.getSelectColumnList().add("edut_lecture.date_term");
        selectQuery.getSelectColumnList().add("edut_lecture.time_term");
        selectQuery.getSelectColumnList().add("edut_lecture.place");
        selectQuery.getSelectColumnList().add("edut_lecture.candidate");
        selectQuery.getSelectColumnList().add("edut_lecture.enterprise_names");
        selectQuery.getSelectColumnList().add("edut_license.code");
        selectQuery.getSelectColumnList().add("edut_lecture.note_");
    }

    //FROM句を設定します。
    public void setFromClause(SqlSelectQuery selectQuery) {
        StringBuilder sb = new StringBuilder(256);
        // A LEFT JOIN keeps lectures whose license_id matches no license. For those rows
        // edut_license.code is null.
        sb.append(" ( edut_lecture__vv AS edut_lecture LEFT JOIN edut_license__vv AS edut_license ON edut_lecture.license_id = edut_license.id)");
        selectQuery.setFromClause(sb);
    }

    /**
     * Returns a fresh builder holding the same sort column that lectureList adds, with a leading
     * space for appending after ORDER BY.
     */
    public static StringBuilder getOrderByPhrase() {
        StringBuilder sb = new StringBuilder();
        sb.append(" edut_lecture.start_date");
        return sb;
    }

    /**
     * SQLのWhere句を解析します。
     */
    public static void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, EdutLectureCondition lectureCondition) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        // A lecture id of zero or less means no id filter. The id is an int, so the concatenated
        // formula is always numeric.
        if (lectureCondition.lectureId > 0) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("edut_lecture.id = " + lectureCondition.lectureId);
            selectQuery.addWhereElement(whereElement);

            selectQuery.addCondition(new BcConditionElement("講習会ID", Integer.toString(lectureCondition.lectureId)));
        }
        // The enterprise id filter is built by EtcEnumStrUtil from the condition's enterpriseIds.
        // An empty result means no enterprise filter is added.
        String itemIdsCondition = EtcEnumStrUtil.createWhereCondition(sqlContext, "edut_lecture", "enterprise_ids", lectureCondition.enterpriseIds);
        BcLogUtil.debug("itemIdsCondition=" + itemIdsCondition);
        if (!BcStringUtil.isEmpty(itemIdsCondition)) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(itemIdsCondition);
            selectQuery.addWhereElement(whereElement);
        }

        // Either bound alone switches on the code range, and both are handed to
        // toCondition_between_string as given. For example, codes A001 and A100 display as "A001 ～
        // A100".
        if (!BcStringUtil.isEmpty(lectureCondition.lectureCode1) || !BcStringUtil.isEmpty(lectureCondition.lectureCode2)) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(sqlContext.toCondition_between_string("edut_lecture.code", lectureCondition.lectureCode1, lectureCondition.lectureCode2));
            selectQuery.addWhereElement(whereElement);

            selectQuery.addCondition(new BcConditionElement(EdutWords.getInstance().講習会コード, lectureCondition.lectureCode1 + " ～ " + lectureCondition.lectureCode2));
        }

        // Dates are ints in yyyyMMdd form, where zero means that bound is unset. Either bound
        // above zero enables the filter on start_date.
        if (lectureCondition.lectureDate1 > 0 || lectureCondition.lectureDate2 > 0) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("edut_lecture.start_date", lectureCondition.lectureDate1, lectureCondition.lectureDate2));
            selectQuery.addWhereElement(whereElement);

            BcConditionElement condition = new BcConditionElement(EdutWords.getInstance().講習会実施日);
            // The same bounds are shown to the user reformatted as yyyy/MM/dd.
            condition.value = BcTimeUtil.toPeriodString(lectureCondition.lectureDate1, lectureCondition.lectureDate2, "yyyy/MM/dd");
            selectQuery.addCondition(condition);
        }
    }

}
