/*
 * Serves a remote request that returns every processing step as table data. processList asks
 * conditionParse for WHERE text, which it leaves empty. It takes the columns from
 * setColumnNameList, the table from getFromClause and the sort key from getOrderByPhrase. It then
 * runs the query on the request's session and passes the result set, column descriptions and a
 * titled table context to ScfSqlUtil.setRespons. The helpers are static and only fill or return
 * fixed text.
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
 * 機能: 検索条件に一致する処理工程の一覧を返す。
 * <br>処理工程の一覧表を作成するコードはこのオブジェクトに配置する。
 */
public class SbhdProcessListRMO extends RmiAbstractRMO {

	/**
	 * 機能：　処理工程一覧のクエリを行い、表データを結果に設定する。<br>
	 * 説明：　各引数で与えられる情報から処理工程の一覧を行うクエリ文を作成する。<br>
	 *
	 * @param rmoArg
	 *            RmoArgument オブジェクト。
	 *
	 */
	public void processList(RmiRmoArgument rmoArg) throws Exception {
		// SQL 文の各句を設定するためのバッファの用意。
		DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();
		StringBuilder queryBuf = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		// conditionList stays empty because conditionParse adds nothing, so the table context
		// receives an empty condition list.
		ArrayList conditionList = new ArrayList();

		// 条件句の設定
		conditionParse(rmoArg, whereBuf, conditionList);

		// 取得項目カラムの設定。
		ArrayList columnNameList = new ArrayList();
		setColumnNameList(columnNameList);

		// SELECT 句の設定。
		queryBuf.append("SELECT "
				+ SqlUtil.enumerateByCommma(columnNameList));

		// テーブル句の設定。
		queryBuf.append(" FROM " + getFromClause());

		// 条件句の設定
		if (!BcStringUtil.isEmpty(whereBuf)) {
			// Because conditionParse is empty, whereBuf stays empty and this branch is skipped.
			// The query therefore selects the four columns FROM sbhdprocess ORDER BY
			// sbhdprocess.code with no filter.
			queryBuf.append(" WHERE " + whereBuf);
		}

		// ソート句の設定。
		queryBuf.append(" ORDER BY " + getOrderByPhrase());

		// ステートメントの作成
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);

		// 検索条件にマッチする処理工程の一覧を結果に設定する。
		try {
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			// Column descriptions come from the result metadata and columnNameList, so they follow
			// the order set in setColumnNameList.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession,
					rs.getMetaData(), columnNameList);

			BcTableContext tableContext = new BcTableContext();
			// The title joins the process-step word from SbhdWords with a fixed suffix string.
			tableContext.title = SbhdWords.getInstance().処理工程 + "\u30ea\u30b9\u30c8";

			// 反映条件情報設定
			tableContext.setConditionList(conditionList);

			// 共通処理
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception e) {
			// On failure, the statement is closed and the same exception is rethrown to the
			// caller.
			stmt.close();
			throw e;
		}
	}

	/**
	 * 機能：取得するカラムの設定を行う。<br>
	 * 説明：取得するカラムをまとめるリストにカラムの情報を入れる<br>
	 *
	 * @param columnNameList
	 *            カラムNameをまとめたものを入れるList
	 */
	public static void setColumnNameList(List columnNameList) {
		// テーブルカラムの設定
		columnNameList.add("sbhdprocess.id");
		// Four columns are listed, and their order becomes the column order of the returned table.
		columnNameList.add("sbhdprocess.code");
		columnNameList.add("sbhdprocess.name");
		columnNameList.add("sbhdprocess.note_");
	}

	/**
	 * 機能：　使用するテーブルを設定する。<br>
	 * 説明：　SQL文のFROM句を設定する。<br>
	 *
	 * @return 設定したFROM句をまとめたStringBuilderのオブジェクト
	 */
	public static StringBuilder getFromClause() throws Exception {
		// The builder is appended after FROM through its toString, so text added here extends the
		// FROM clause directly.
		StringBuilder sb = new StringBuilder(256);
		sb.append("sbhdprocess");
		return sb;
	}

	/**
	 * 機能：表示順を設定する。
	 * 説明：表示するデータ列の順番を指定する。
	 * @return ORDERBY句の設定をまとめたStringBuilderのオブジェクト
	 */
	public static StringBuilder getOrderByPhrase() throws Exception {
		StringBuilder sb = new StringBuilder(128);
		// Rows come back sorted by code, ascending because no direction is given.
		sb.append("sbhdprocess.code");
		return sb;
	}

	/**
	 * 機能：抽出条件を設定する。現在は条件を設定しない。
	 */
	public static void conditionParse(RmiRmoArgument rmoArg, StringBuilder whereBuf, AbstractList conditionList) throws Exception {
	}
}
