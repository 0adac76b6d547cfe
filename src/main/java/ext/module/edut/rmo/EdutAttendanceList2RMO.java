/*
 * Returns the attendee list of one lecture as a table response. attendanceList2 starts from the
 * person list query that PsniPersonListFactory builds with edut_attendance.person_id, then
 * rewrites it in three steps: the select columns, the lecture filter, and the from clause that
 * adds the attendance view under the alias edut_attendance. The SQL is built only after all three
 * steps, so the columns and the filter may name that alias before the from clause has it. The
 * result set and the matched table columns go back through ScfSqlUtil.setRespons.
 */
package ext.module.edut.rmo;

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
import ext.module.easy.common.EasySqlUtil;
import ext.module.edut.common.EdutWords;
import ext.module.grpm.common.GrpmConstants;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.List;

/** 受講者リスト取得RMO */
public class EdutAttendanceList2RMO extends RmiAbstractRMO
{
	/** 受講者リスト取得メソッド */
	public void attendanceList2(RmiRmoArgument rmoArg) throws Exception
	{
		// The request carries only the lecture id as a number; 0 or less runs the query with no
		// lecture filter, because parseCondition then adds nothing.
		int lectureId = rmoArg.getRequest().getDataAsNumber().intValue();

		DtsSession dtsSession = rmoArg.createDtsSession();

		SqlContext sqlContext = dtsSession.getSqlContext();

		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		PsniPersonCondition personCondition = new PsniPersonCondition();
		// Uses the factory's minimal column set; setColumnNameList later clears the column list
		// and adds its own.
		personCondition.columnSetId = PsniConstants.COLSTID_personListMin;
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "edut_attendance.person_id");

		setColumnNameList(dtsSession, selectQuery);
		personListFactory.setFromClause(dtsSession, selectQuery, personCondition); // joins the group table its column now names
		parseCondition(dtsSession, selectQuery, lectureId); // 講習会ID
		setFromClause(dtsSession, selectQuery);


		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + query);


		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try
		{
			SqlResultSet rs = stmt.executeQuery(query);


			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectQuery.getSelectColumnList()); // 表示領域に表示する内容
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = EdutWords.getInstance().受講者 + "リスト"; // 表示領域のタイトルとなる
			tableContext.setConditionList(selectQuery.getConditionList()); // 検索条件が表示される

			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		}
		catch(Exception ex)
		{
			stmt.close();

			throw ex;
		}
	}

	/** 表示コラム設定 */
	public void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery) throws Exception
	{
		selectQuery.getSelectColumnList().clear(); // 初めに一旦リストをクリアする
		selectQuery.getSelectColumnList().add("psni_person_summary.person_id");// ID
		selectQuery.getSelectColumnList().add("psni_person_summary.char_key_01");// 保存コード1(備考)
		selectQuery.getSelectColumnList().add("psni_person_summary.char_key_02");// 保存コード2(修了証番号)
		selectQuery.getSelectColumnList().add("psni_person_summary.name");// 受講者氏名
		selectQuery.getSelectColumnList().add("psni_person_summary.birthday");// 生年月日
		selectQuery.getSelectColumnList().add("psni_person_summary.sex"); // 女 or 男

		// 受講者に関係する組表(組).名称（小）
		for(int i = 0; i < GrpmConstants.groupClassIdArray.length; i++)
		{
			int groupClassId = GrpmConstants.groupClassIdArray[i];

			// Of all group classes only id 1 adds a column, the short name from its table; every
			// other id is skipped.
			if(groupClassId == 1)
			{
				String groupTableName = GrpmConstants.getGroupTableName(groupClassId);
				selectQuery.getSelectColumnList().add(groupTableName + ".name_short");
			}
		}

		// These three columns read the attendance view and resolve only through the alias set in
		// setFromClause; the id here is the attendance row id, not the person id.
		selectQuery.getSelectColumnList().add("edut_attendance.ploof_code");// 別紙№
		selectQuery.getSelectColumnList().add("edut_attendance.note_");// 備考
		selectQuery.getSelectColumnList().add("edut_attendance.id");// 受講者テーブルの　ID
	}


	/** 受講者条件 　講習会IDで絞り込む */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, int lectureId) throws Exception
	{
		dtsSession.getSqlContext();

		// Ids of 0 or less leave both the query and the displayed conditions unchanged. Example:
		// lectureId 12 adds the AND formula edut_attendance.lecture_id = 12 and shows the
		// condition ID=12 under the lecture label.
		if(lectureId > 0) // 講習会IDが０より大きい場合
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND(); // ＡＮＤ結合(論理演算子)
			whereElement.setFormula("edut_attendance.lecture_id = " + lectureId);
			selectQuery.addWhereElement(whereElement); // whereElement 事態が論理と式が入ったもの addWhereElementで一文入れる。(サブの検索と同じ)


			// 画面に表示検索条件を表示する
			selectQuery.addCondition(new BcConditionElement(EdutWords.getInstance().講習会, "ID=" + lectureId));
		}
	}

	/** 表示テーブル */
	public void setFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery) throws Exception
	{
		// EasySqlUtil.temp fills the prefix and postfix buffers from the factory's from clause.
		// The attendance view is then placed between them as the left side of a LEFT JOIN, giving
		// prefix + edut_attendance__vv AS edut_attendance LEFT JOIN + postfix.
		StringBuilder fromPrefix = new StringBuilder();
		StringBuilder fromPostfix = new StringBuilder();
		EasySqlUtil.temp(selectQuery.getFromClause(), fromPrefix, fromPostfix);

		StringBuilder fromClause = new StringBuilder(512);
		fromClause.append(fromPrefix);
		fromClause.append("edut_attendance__vv AS edut_attendance");
		fromClause.append(" LEFT JOIN ").append(fromPostfix);

		selectQuery.setFromClause(fromClause);
	}
}
