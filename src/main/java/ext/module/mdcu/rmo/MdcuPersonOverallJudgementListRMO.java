/*
 * Builds and runs a SQL query that lists a person's overall medical-checkup judgements, each
 * joined with its interview answer and its blood, eye and skin test rows, and sends the rows back
 * as a table response. personMedicalCheckupOverallJudgementList first fills the select list. It
 * then lets conditionParse add WHERE conditions and possibly one more column, assembles FROM,
 * WHERE and ORDER BY, runs the statement and renames three column headers before handing the
 * result set to ScfSqlUtil.setRespons. orListByInteger and isIntegerList turn the request's ID
 * text into either a single equality or a parenthesised OR list. The select list is shared by
 * query building and column creation, so its order decides which header each column gets.
 */
package ext.module.mdcu.rmo;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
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

public class MdcuPersonOverallJudgementListRMO extends RmiAbstractRMO {
	//	----------------------------------------------------------------------------------------------------
	//	 個人の総合判定結果リストを取得します
	//	----------------------------------------------------------------------------------------------------
	public void personMedicalCheckupOverallJudgementList(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();
		//	クエリ
		StringBuilder queryBuf = new StringBuilder(512);
		//	WHERE句
		StringBuilder whereBuf = new StringBuilder(256);
		List<String> selectColumnList = new ArrayList<String>();
		List<BcConditionElement> conditionList= new ArrayList<BcConditionElement>();
		//	検索項目セット
		setSelectColumnList(selectColumnList);
		//	WHERE句解析
		conditionParse(rmoArg, whereBuf, selectColumnList, conditionList);
		queryBuf.append(new StringBuilder("SELECT ").append(SqlUtil.enumerateByCommma(selectColumnList)).toString());
		// Six opening parentheses match the six LEFT JOINs, and each join closes one of them, so
		// adding a join needs one more parenthesis here. LEFT JOIN keeps judgements that lack a
		// linked answer or test, and those columns come back null.
		queryBuf.append(" FROM (((((( mdcu_overall_judgement__v1 AS mdcu_overall_judgement ");
		queryBuf.append("LEFT JOIN entp_enterprise__vv AS entp_enterprise ON entp_enterprise.id = mdcu_overall_judgement.enterprise_id) ");
		queryBuf.append("LEFT JOIN mdcu_answer__v1 AS mdcu_answer ON mdcu_overall_judgement.interview_answer_id = mdcu_answer.id) ");
		// The interview is reached only through the answer row, so its columns are null whenever
		// the answer join finds nothing.
		queryBuf.append("LEFT JOIN mdcu_interview__v1 AS mdcu_interview ON mdcu_answer.interview_id = mdcu_interview.id) ");
		queryBuf.append("LEFT JOIN mdcu_blood_test__v1 AS mdcu_blood_test ON mdcu_overall_judgement.blood_test_id = mdcu_blood_test.id) ");
		queryBuf.append("LEFT JOIN mdcu_eye_test__v1 AS mdcu_eye_test ON mdcu_overall_judgement.eye_test_id = mdcu_eye_test.id) ");
		queryBuf.append("LEFT JOIN mdcu_skin_test__v1 AS mdcu_skin_test ON mdcu_overall_judgement.skin_test_id = mdcu_skin_test.id)");
		// With no condition added, no WHERE is written and every judgement row is listed.
		if (!BcStringUtil.isEmpty(whereBuf)) {
			queryBuf.append(new StringBuilder(" WHERE ").append(whereBuf).toString());
		}
		queryBuf.append(" ORDER BY mdcu_overall_judgement.judgement_date");
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			// クエリー実行
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());			
			// カラム情報作成
			List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);
			// カラム名を変更
			BcTableColumn tableColumn = null;
			// These indices count positions in the list built by setSelectColumnList, assuming
			// tableColumnList keeps that order. name_short from conditionParse is appended after
			// the fixed columns, so it does not shift these three, but inserting a column early in
			// setSelectColumnList would move these headers onto other columns.
			tableColumn = tableColumnList.get(3);
			tableColumn.setHeaderValue("血液検査");
			tableColumn = tableColumnList.get(5);
			tableColumn.setHeaderValue("皮膚検査");
			tableColumn = tableColumnList.get(7);
			tableColumn.setHeaderValue("眼検査");
			// テーブル文脈
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = "mdcu_overall_judgement";
			// 条件を設定
			tableContext.setConditionList(conditionList);
			// 応答
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		}catch (Exception e) {
			stmt.close();
			throw e;
		}
	}
	
	//	-------------------------------------------------------------------------------------------------------
	//				SQL文作成
	//	-------------------------------------------------------------------------------------------------------
	public void conditionParse(RmiRmoArgument rmoArg, StringBuilder whereBuf, List selectColumnList,
			List<BcConditionElement> conditionList) throws Exception {
		SqlContext sqlContext = rmoArg.getDtsSession(this).getSqlContext();
		// 個人ID
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		if (personId > 0) {
			sqlContext.margeCondition(whereBuf, "AND", new StringBuilder("mdcu_overall_judgement.person_id=").append(personId).toString());
		}
		// 事業所ID
		int domainId = rmoArg.getRequest().getDataAsNumber().intValue();
		if (domainId > 0) {
			sqlContext.margeCondition(whereBuf, "AND", new StringBuilder("mdcu_overall_judgement.enterprise_id=").append(domainId).toString());
		} else {
			// Without an enterprise filter the rows can span several enterprises, so the
			// enterprise short name is appended as the last selected column.
			selectColumnList.add("entp_enterprise.name_short");
		}
		// 	メディカルサマリ
		int mediSumId = rmoArg.getRequest().getDataAsNumber().intValue();
		if (mediSumId > 0) {
			sqlContext.margeCondition(whereBuf, "AND", new StringBuilder("mdcu_overall_judgement.id=").append(mediSumId).toString());
		}
		// 総合判定IDのリスト
		String tmpStr = rmoArg.getRequest().getDataAsString();
		// For example "12" gives mdcu_overall_judgement.id=12, "3,7" gives a parenthesised OR
		// list, and "0" gives null, which adds no condition.
		StringBuilder tmpStrBuf = orListByInteger("mdcu_overall_judgement.id", tmpStr);
		if (!BcStringUtil.isEmpty(tmpStrBuf)) {
			sqlContext.margeCondition(whereBuf, "AND", tmpStrBuf);
		}
	}
	// OR文字列作成(Integer)
	public static StringBuilder orListByInteger(String columnName, String str) throws Exception {
		StringBuilder sb = null;
		// A string that parses as one integer becomes a single equality. When parseInteger throws,
		// the text is handled as a comma-separated list in the catch.
		try {
			int intVal = BcNumberUtil.parseInteger(str);
			// A single ID of zero or below means no filter, so null is returned instead of a
			// condition.
			if (intVal <= 0) {
				return null;
			}
			sb = new StringBuilder();
			sb.append(new StringBuilder(String.valueOf(columnName)).append("=").append(intVal).toString());
		} catch (Exception e) {
			// The character check runs before SqlUtil.orList, so only digits, commas and
			// whitespace reach the SQL text. Input such as "1;2" or "a" ends in
			// IllegalArgumentException.
			if (!isIntegerList(str)) {
				throw new IllegalArgumentException("invalid id list");
			}
			sb = SqlUtil.orList(columnName, str);
			if (!BcStringUtil.isEmpty(sb)) {
				// The parentheses keep the OR list as one term when it is merged into the WHERE
				// clause with AND.
				sb.insert(0, "(");
				sb.append(")");
			}
		}
		return sb;
	}

	// 数字・カンマ・空白のみで構成されているか
	private static boolean isIntegerList(String str) {
		// A null string counts as a valid list. An empty string also passes, because the loop
		// never runs.
		if (str == null) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!(c >= '0' && c <= '9') && c != ',' && !Character.isWhitespace(c)) {
				return false;
			}
		}
		return true;
	}

	//	-------------------------------------------------------------------------------------------------------
	//				各種設定
	//	-------------------------------------------------------------------------------------------------------
	// この画面で表示する項目を設定(カラム名)
	public void setSelectColumnList(List selectColumnList) {
		// The order here fixes column positions, and the header renaming at indices 3, 5 and 7 in
		// the list method depends on it.
		selectColumnList.add("mdcu_overall_judgement.id");
		selectColumnList.add("mdcu_answer.answer_date");			//問診	
		selectColumnList.add("mdcu_blood_test.test_date");			//血液検査		
		selectColumnList.add("mdcu_blood_test.execution_class_name");
		selectColumnList.add("mdcu_skin_test.test_date");		//皮膚検査
		selectColumnList.add("mdcu_skin_test.execution_class_name");
		selectColumnList.add("mdcu_eye_test.test_date");				//眼検査	
		selectColumnList.add("mdcu_eye_test.execution_class_name");
		selectColumnList.add("mdcu_overall_judgement.another_test");			//その他
		selectColumnList.add("mdcu_overall_judgement.judgement_date");			//判定日	
		selectColumnList.add("mdcu_overall_judgement.judgement");			//判定
		selectColumnList.add("mdcu_overall_judgement.note_");
	}
}
