/*
 * Answers a list request for waste containers. It builds a SELECT of id, code and name from
 * sbhdwaste_container, ordered by code, and runs it on a statement from the request's session. It
 * then passes the result set, the column descriptions and a titled table context to
 * ScfSqlUtil.setRespons. Static helpers supply the column list, FROM clause and ORDER BY phrase.
 * conditionParse fills whereBuf and conditionList, and a WHERE clause is added only when whereBuf
 * ends up non-empty.
 */
package ext.module.sbhd.rmo;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.sbhd.common.SbhdWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * 廃棄容器リストＲＭＯ
 */
public class SbhdWasteContainerListRMO extends RmiAbstractRMO
{
	/**
	 * ＲＭＯ引数　：　GENERATE_LIST
	 * @param rmoArg ＲＭＯ引数
	 */
	public void generateList(RmiRmoArgument rmoArg) throws Exception
	{
		DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();

		StringBuilder queryBuf = new StringBuilder(512);		// 照会バッファ
		StringBuilder whereBuf = new StringBuilder(256);		// Ｗｈｅｒ句バッファ
		ArrayList conditionList = new ArrayList();				// 条件要素リスト

		// 条件パース
		conditionParse(rmoArg, whereBuf, conditionList);

		// 選択列リスト生成
		ArrayList columnNameList = new ArrayList();				// 選択列名称リスト
		// The order of this list sets both the select order and the column descriptions built
		// later from the result metadata.
		setColumnNameList(columnNameList);

		// 照会バッファを生成
		queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(columnNameList));
		queryBuf.append(" FROM " + getFromClause());

		// 条件を照会バッファに追加
		if (!BcStringUtil.isEmpty(whereBuf))
		{
			queryBuf.append(" WHERE " + whereBuf);
		}
		// 並び順を照会バッファに追加
		queryBuf.append(" ORDER BY " + getOrderByPhrase());

		// ステートメント取得
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try
		{
			// ＳＱＬを呼び出し、レスポンスを返す
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			// テーブルカラムリスト生成
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			// テーブルコンテキスト生成
			BcTableContext tableContext = new BcTableContext();
			// タイトル設定
			tableContext.title = SbhdWords.getInstance().廃棄容器 + "リスト";
			// 条件リスト設定
			tableContext.setConditionList(conditionList);
			// レスポンスに設定
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		}
		catch (Exception ex)
		{
			// ステートメントをクローズ
			stmt.close();
			// On failure the statement is closed before the exception propagates.
			throw ex;
		}
	}

	/**
	 * 選択列名称リストを設定
	 * @param columnNameList 選択列名称リスト
	 */
	public static void setColumnNameList(List columnNameList)
	{
		// Adding to the caller's list lets generateList reuse the same list for the query and for
		// the column descriptions.
		columnNameList.add("sbhdwaste_container.id");
		columnNameList.add("sbhdwaste_container.code");
		columnNameList.add("sbhdwaste_container.name");
	}

	/**
	 * FROM句を戻す
	 * @return FROM句
	 */
	public static StringBuilder getFromClause() throws Exception
	{
		StringBuilder sb = new StringBuilder(256);
		sb.append("sbhdwaste_container");
		return sb;
	}

	/**
	 * ORDER BY句を戻す
	 * @return ORDER BY句
	 */
	public static StringBuilder getOrderByPhrase() throws Exception
	{
		StringBuilder sb = new StringBuilder(128);
		// Rows are ordered by container code only.
		sb.append("sbhdwaste_container.code");
		return sb;
	}

	/**
	 * 条件パースする
	 * @param rmoArg ＲＭＯ引数
	 * @param conditionList 条件要素リスト
	 * @param whereBuf Ｗｈｅｒｅ句バッファ
	 */
	public static void conditionParse(RmiRmoArgument rmoArg, StringBuilder whereBuf, AbstractList conditionList) throws Exception
	{
	}

}
