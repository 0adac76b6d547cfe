/*
 * Serves a remote request that lists, for one process and material, the coefficient for each
 * transfer class. generateList gets the WHERE text from setCondition and the columns from
 * setColumnNameList. It then builds a SELECT over the coefficient table left-joined to the
 * transfer-class table, ordered by class ID, and runs it on the request's session. The result set,
 * the column descriptions and a table context carrying the condition list go to
 * ScfSqlUtil.setRespons. The column list feeds both the SELECT text and the column descriptions,
 * so the two stay in the same order.
 */
package ext.module.sbhd.rmo;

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

public class SbhdProcessCoefficientListRMO extends RmiAbstractRMO {
	/**
	 * 処理工程における原材料の係数の一覧を検索し、表データを結果に設定する。
	 *
	 * @param rmoArg
	 *            RmoArgument インスタンス。
	 */
	public void generateList(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();

		StringBuilder queryBuf = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		ArrayList conditionList = new ArrayList();
		try {
			setCondition(rmoArg, whereBuf, conditionList);
		} catch (Exception e) {
			// Any failure while reading the request or building conditions is replaced by a new
			// Exception with a fixed message.
			throw new Exception("\u62bd\u51fa\u6761\u4ef6\u306e\u89e3\u6790\u306b\u304a\u3044\u3066\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002");
		}

		//表示カラム
		ArrayList selectColumnList = new ArrayList();
		setColumnNameList(selectColumnList);

		queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));

		// The LEFT JOIN keeps coefficient rows that have no matching transfer class. For those
		// rows, the class id and name columns come back null.
		queryBuf.append(" FROM M2_PROCESS_COEFFICIENT LEFT JOIN M2_TRANSFER_CLASS ON M2_PROCESS_COEFFICIENT.TRANSFER_class_id = M2_TRANSFER_CLASS.id");

		// The WHERE clause is appended only when setCondition left text in the buffer.
		if (whereBuf.length() > 0) {
			queryBuf.append(" WHERE " + whereBuf.toString());
		}
		queryBuf.append(" ORDER BY M2_TRANSFER_CLASS.id");

		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			// Column descriptions are built from the result metadata together with
			// selectColumnList, so they line up with the SELECT order.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession,
					rs.getMetaData(), selectColumnList);

			BcTableContext tableContext = new BcTableContext();
			tableContext.title = "\u51e6\u7406\u5de5\u7a0b\u306b\u304a\u3051\u308b\u539f\u6750\u6599\u30ea\u30b9\u30c8";

			//反映条件情報設定
			tableContext.setConditionList(conditionList);

			//共通処理
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);

		} catch (Exception e) {
			// On any failure, the statement is closed and the same exception is rethrown
			// unchanged.
			stmt.close();
			throw e;
		}
	}

	/**
	 *         SQL文の WHERE 句の条件を設定する。<br>
	 * @param rmoArg
	 *            RmoArgument インスタンス。
	 * @param whereBuf
	 *            WHERE 句の生成用バッファ。
	 * @param conditionList
	 *            ResultSet に渡す条件。
	 * @throws Exception イクセプション。
	 */
	protected void setCondition(RmiRmoArgument rmoArg, StringBuilder whereBuf,
			List conditionList) throws Exception {

		SqlContext sqlContext = rmoArg.getDtsSession(this).getSqlContext();

		// The request number is narrowed with intValue(), so a fractional value is truncated
		// toward zero (3.9 becomes 3). The int is then concatenated into the condition as
		// M2_PROCESS_COEFFICIENT.PROCESS_ID =3.
		int processId = rmoArg.getRequest().getDataAsNumber().intValue();
		sqlContext.margeCondition(whereBuf, "AND",
				"M2_PROCESS_COEFFICIENT.PROCESS_ID =" + processId);

		// The material ID is read through the same getDataAsNumber call. It is added as a second
		// condition, combined with AND through margeCondition.
		int materialId = rmoArg.getRequest().getDataAsNumber().intValue();
		sqlContext.margeCondition(whereBuf, "AND",
				"M2_PROCESS_COEFFICIENT.MATERIAL_ID =" + materialId);
	}


	/**
	 * 取得するカラムを設定する。
	 *
	 * @param selectColumnList
	 *            カラム名を入れるリスト
	 */
	public void setColumnNameList(List selectColumnList) {
		// The order here fixes the column order of the result: class id, class name, then
		// coefficient.
		selectColumnList.add( "M2_TRANSFER_CLASS.id" );
		selectColumnList.add( "M2_TRANSFER_CLASS.name" );
		selectColumnList.add( "M2_PROCESS_COEFFICIENT.COEFFICIENT" );
	}

}
