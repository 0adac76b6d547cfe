/*
 * Lists one person's skin test results. personSkinTestList gathers WHERE conditions from the
 * request through conditionParse and builds a SELECT over the skin test view with the columns from
 * setSelectColumnList, ordered by test date. It then runs the query and passes the result set,
 * column information and condition list to ScfSqlUtil.setRespons.
 */
package ext.module.mdcu.rmo;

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

public class MdcuPersonSkinTestListRMO extends RmiAbstractRMO {
	//	------------------------------------------------------------------------------------------------
	//	 健診時の皮膚検査結果 検索結果リストを取得します
	//	------------------------------------------------------------------------------------------------
	public void personSkinTestList(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();
		//	クエリ
		StringBuilder query = new StringBuilder(512);
		//	WHERE句
		StringBuilder whereBuf = new StringBuilder(256);
		// 	WHERE句解析
		List<BcConditionElement> conditionList= new ArrayList<BcConditionElement>();
		// Here conditionParse only writes WHERE text and never touches the select list, so it can
		// run before the columns are set.
		conditionParse(rmoArg, whereBuf, conditionList);
		//	SELECT & FROM
		List<String> selectColumnList = new ArrayList<String>();
		//	検索項目セット
		setSelectColumnList(selectColumnList);
		query.append(new StringBuilder("SELECT ").append(SqlUtil.enumerateByCommma(selectColumnList)).toString());
		// One view with no joins, so every column comes from the skin test row itself.
		query.append(" FROM mdcu_skin_test__v1 AS mdcu_skin_test");
		//	WHERE句
		if (!BcStringUtil.isEmpty(whereBuf)) {
			// When neither filter applied, no WHERE is written and all skin test rows are
			// returned.
			query.append(new StringBuilder(" WHERE ").append(whereBuf).toString());
		}
		query.append(" ORDER BY mdcu_skin_test.test_date");
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			// クエリー実行
			SqlResultSet rs = stmt.executeQuery(query.toString());			
			// カラム情報作成
			List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);
			// テーブル文脈
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = "mdcu_skin_test";
			// 条件を設定
			tableContext.setConditionList(conditionList);
			// 応答
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		}catch (Exception e) {
			stmt.close();
			throw e;
		}
	}

	//	--------------------------------------------------------------------------------------------------------
	//				SQL文作成
	//	--------------------------------------------------------------------------------------------------------
	//	WHERE句解析
	public void conditionParse(RmiRmoArgument rmoArg, StringBuilder whereBuf, List<BcConditionElement> conditionList) throws Exception {
		SqlContext sqlContext = rmoArg.getDtsSession(this).getSqlContext();
		// 個人ID
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		if (personId > 0) {
			sqlContext.margeCondition(whereBuf, "AND", new StringBuilder("mdcu_skin_test.person_id=").append(personId).toString());
		}
		//	皮膚検査結果ID
		// A number (-1 from the person tab) or an ID list text such as "3,7" (merge screen); an ID
		// of 0 or below adds no condition.
		StringBuilder tmpStrBuf = MdcuPersonOverallJudgementListRMO.orListByInteger("mdcu_skin_test.id", rmoArg.getRequest().getDataAsString());
		if (!BcStringUtil.isEmpty(tmpStrBuf)) {
			sqlContext.margeCondition(whereBuf, "AND", tmpStrBuf);
		}
	}

	//	-------------------------------------------------------------------------------------------------------
	//			各種パラメータ
	//	-------------------------------------------------------------------------------------------------------
	// この画面で表示する項目を設定(カラム名)
	public void setSelectColumnList(List selectColumnList) {
		// The order of this list becomes the column order of the response.
		selectColumnList.add("mdcu_skin_test.id");
		selectColumnList.add("mdcu_skin_test.code_01");
		selectColumnList.add("mdcu_skin_test.test_date");		//皮膚検査日		
		selectColumnList.add("mdcu_skin_test.execution_class_name");
		selectColumnList.add("mdcu_skin_test.result_01");		//皮膚検査結果	
		selectColumnList.add("mdcu_skin_test.result_02");
		selectColumnList.add("mdcu_skin_test.result_03");
		selectColumnList.add("mdcu_skin_test.result_04");
		selectColumnList.add("mdcu_skin_test.judgement");			//判定
		selectColumnList.add("mdcu_skin_test.organ");			//機関	
		selectColumnList.add("mdcu_skin_test.doctor");			//医師	
		selectColumnList.add("mdcu_skin_test.note_");
	}
}
