/*
 * Lists attendance records with their lecture's start date, code and enterprise names, on top of
 * the person list query from PsniPersonListFactory. attendanceList builds the query from the
 * person condition in the request, then appends columns, adds enterprise and date filters from the
 * lecture condition, orders by lecture start date and rewrites the from clause. The finished SQL,
 * the columns and the table context are handed to ScfSqlUtil.generalListNew inside an ScfQueryTask
 * rather than run here.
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
import ext.module.easy.common.EasySqlUtil;
import ext.module.edut.common.EdutWords;
import ext.module.edut.model.EdutLectureCondition;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

/** 講習会の受講者リスト取得RMO */
public class EdutAttendanceListRMO extends RmiAbstractRMO
{
	public static final String METHOD_attendanceList = "attendanceList";

	public void attendanceList(RmiRmoArgument rmoArg) throws Exception
	{
		PsniPersonCondition personCondition = (PsniPersonCondition)rmoArg.getRequest().getData();
		EdutLectureCondition lectureCondition = (EdutLectureCondition)rmoArg.getRequest().getData();

		ScfQueryTask queryTask = new ScfQueryTask();
		// Fills the task from the request, including the session that the next line reads back
		// from queryTask.dtsSession.
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);
		DtsSession dtsSession = queryTask.dtsSession;
		SqlContext sqlContext = dtsSession.getSqlContext();

		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// Passes edut_attendance.person_id to the factory, a column that exists only through the
		// alias that setFromClause adds.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "edut_attendance.person_id");

		setColumnNameList(selectQuery);
		parseCondition(dtsSession, selectQuery, lectureCondition);
		setOrderByPhrase(selectQuery);
		setFromClause(selectQuery);

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		BcTableContext tableContext = new BcTableContext();
		tableContext.title = "講習会受講者リスト";
		tableContext.setConditionList(selectQuery.getConditionList());

		// The task carries the finished SQL, the select column names and the table context into
		// generalListNew.
		queryTask.query = query;
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext = tableContext;

		ScfSqlUtil.generalListNew(queryTask, this);
	}

	public static void setColumnNameList(SqlSelectQuery selectQuery) throws Exception
	{
		// Appends without clearing, so the factory's own columns stay in front of these six.
		selectQuery.getSelectColumnList().add("edut_attendance.id"); // 受講者ID
		selectQuery.getSelectColumnList().add("edut_lecture.start_date");// 受講日
		selectQuery.getSelectColumnList().add("edut_lecture.code"); // 講習会コード
		selectQuery.getSelectColumnList().add("edut_attendance.ploof_code"); // 別紙No
		selectQuery.getSelectColumnList().add("edut_attendance.note_");// 備考
		selectQuery.getSelectColumnList().add("edut_lecture.enterprise_names"); // 講習会の企業名
	}

	/** 検索条件 */
	public static void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, EdutLectureCondition lectureCondition)throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();


		// 企業ＩＤ
		String itemIdsCondition = EtcEnumStrUtil.createWhereCondition(sqlContext, "edut_lecture", "enterprise_ids", lectureCondition.enterpriseIds);
		BcLogUtil.debug("itemIdsCondition=" + itemIdsCondition);
		if(!BcStringUtil.isEmpty(itemIdsCondition))
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(itemIdsCondition);
			selectQuery.addWhereElement(whereElement);
		}


		// 受講日条件を作成
		if(lectureCondition.lectureDate1 > 0 || lectureCondition.lectureDate2 > 0)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("edut_lecture.start_date", lectureCondition.lectureDate1, lectureCondition.lectureDate2));
			selectQuery.addWhereElement(whereElement);
			BcConditionElement condition = new BcConditionElement(EdutWords.getInstance().受講日);
			condition.value = BcTimeUtil.toPeriodString(lectureCondition.lectureDate1, lectureCondition.lectureDate2, "yyyy/MM/dd");
			selectQuery.addCondition(condition);
		}
	}

	public void setOrderByPhrase(SqlSelectQuery selectQuery)
	{
		// Rows are ordered only by lecture start date, so rows with the same date come in whatever
		// order the database returns.
		selectQuery.getOrderByList().add("edut_lecture.start_date");
	}

	/** 表示テーブル */
	public void setFromClause(SqlSelectQuery selectQuery)
	{
		// The attendance view and its LEFT JOIN to the lecture view on lecture_id are wrapped in
		// parentheses, so the factory's postfix joins against that pair as a whole. Attendance
		// rows with no matching lecture keep null lecture columns, unless an enterprise or date
		// filter on edut_lecture removes them.
		StringBuilder fromPrefix = new StringBuilder();
		StringBuilder fromPostfix = new StringBuilder();
		EasySqlUtil.temp(selectQuery.getFromClause(), fromPrefix, fromPostfix);

		StringBuilder fromClause = new StringBuilder();
		fromClause.append(fromPrefix);
		fromClause.append(" ( " );
		fromClause.append("edut_attendance__vv AS edut_attendance");
		fromClause.append(" LEFT JOIN edut_lecture__vv AS edut_lecture ON edut_attendance.lecture_id = edut_lecture.id");
		fromClause.append(" )");
		fromClause.append(" LEFT JOIN ").append(fromPostfix);

		selectQuery.setFromClause(fromClause);
	}
}
