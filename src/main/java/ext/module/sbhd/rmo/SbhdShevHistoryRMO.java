/*
 * Lists the handling history of vouchers for one header and returns it as a titled table.
 * shevHistoryList builds a single SELECT from the static helpers in a fixed order: WHERE text and
 * condition list from setCondition, columns from setColumnNameList, joins from getFromClause, and
 * ordering from getOrderByPhrase. It then executes the query, derives table column definitions
 * from the result metadata, adjusts them in setColumnAttribute, and passes rows, columns and
 * header context to ScfSqlUtil.setRespons. The column list is reused for GROUP BY, so the helpers
 * must keep producing plain column expressions without aggregates.
 */
package ext.module.sbhd.rmo;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.common.SbhdWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 取扱履歴RMO
 * 証憑履歴からSQL文を生成しデータを取得する
 */
public class SbhdShevHistoryRMO extends RmiAbstractRMO {

	/**
	 * 証憑履歴リスト取得
	 *
	 * 指定したヘッダIDに紐付く証憑履歴データを取得する
	 *
	 * @param rmoArg RMO引数
	 */
	public void shevHistoryList(RmiRmoArgument rmoArg) throws Exception {

		// リクエストパラメータを取得
		SbhdShevCondition handlingCondition = (SbhdShevCondition) rmoArg.getRequest().getData();

		// セッションを作成
		DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();

		StringBuilder queryBuf = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		List conditionList = new ArrayList();

		// SQLの条件句を編集する。
		setCondition(dtsSession, whereBuf, conditionList, handlingCondition);

		// 出力カラムの設定
		List selectColumnList = new ArrayList();
		setColumnNameList(rmoArg.getDtsSession(this), selectColumnList);

		// SELECT句の設定
		queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));

		// FROM句の設定
		queryBuf.append(" FROM " + getFromClause(dtsSession, handlingCondition));

		// WHERE句の設定
		if (!BcStringUtil.isEmpty(whereBuf)) {
			// No WHERE clause is added when setCondition produced no condition, so the query then
			// covers every voucher.
			queryBuf.append(" WHERE " + whereBuf);
		}

		// GROUP BY句の設定
		StringBuilder groupByBuf = SqlUtil.enumerateByCommma(selectColumnList);
		// Every selected column is also grouped on, so the query returns each distinct combination
		// of these columns once and removes duplicate rows.
		if (!BcStringUtil.isEmpty(groupByBuf)) {
			queryBuf.append(" GROUP BY " + groupByBuf);
		}

		// ORDER BY句の設定
		StringBuilder orderByBuf = getOrderByPhrase(handlingCondition);
		if (!BcStringUtil.isEmpty(orderByBuf)) {
			queryBuf.append(" ORDER BY " + orderByBuf);
		}

		// SQL実行
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			// The same selectColumnList is passed when building table columns, so result columns
			// and column definitions line up by position.
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());

			// 表カラム定義リストの作成
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);

			// 表カラムの設定
			setColumnAttribute(tableColumnList);

			// ヘッダ部情報の設定
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = SbhdWords.getInstance().取扱履歴;
			tableContext.setConditionList(conditionList);

			// 表の作成
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			// The statement is closed here only when building the response throws; the exception
			// is then rethrown to the caller.
			stmt.close();
			throw ex;
		}
	}

	/**
	 * 証憑履歴の出力カラムを設定する
	 *
	 * @param dtsSession 接続情報
	 * @param selectColumnList 出力カラムリスト
	 * @throws Exception 例外
	 */
	public static void setColumnNameList(DtsSession dtsSession, List selectColumnList) throws Exception {

		// 証憑ID
		selectColumnList.add("sbhdshev_xx00.id");
		// 取扱日
		selectColumnList.add("sbhdshev_xx00.handling_date_time");
		// 取扱区分ID
		selectColumnList.add("sbhdshev_xx00.handling_class_id");
		// 取扱区分
		selectColumnList.add("sbhdhandling_class.name");
		// 数量（処理前）
		selectColumnList.add("sbhdshev_xx00.quantity_uo");
		// 数量（処理後）
		selectColumnList.add("sbhdshev_xx00.quantity_ug");
		// 処理区域名称
		selectColumnList.add("entp_area.name_short");
		// 処理名（処理法）
		selectColumnList.add("sbhdprocess.name");
		// テキスト01
		selectColumnList.add("sbhdshev_xx00.text_01");
		// 備考
		selectColumnList.add("sbhdshev_xx00.note_");
	}

	/**
	 * 証憑履歴のFROM句を設定する
	 *
	 * @param dtsSession 接続情報
	 * @param handlingCondition 証憑条件Bean
	 * @return StringBuilder FROM句
	 * @throws Exception 例外
	 */
	public static StringBuilder getFromClause(DtsSession dtsSession, SbhdShevCondition handlingCondition) throws Exception {

		// レコード条件Bean
		new PsniPersonCondition();

		// The four opening parentheses pair with the four closing ones before each LEFT JOIN and
		// at the end, one per join.
		StringBuilder sb = new StringBuilder(256);

		// 証憑を基準に取扱区分,処理マスター,区域マスターと左外部結合
		sb.append(" (((( ");
		// Alias xx00 is the voucher row being listed; all select, where and order columns refer to
		// it, while xx01 is the voucher named by its from_shev_id.
		sb.append("sbhdshev AS sbhdshev_xx00 ");							// 証憑（主 ）
		sb.append("LEFT JOIN sbhdshev AS sbhdshev_xx01 ");					// 証憑（子）
		sb.append("ON sbhdshev_xx00.from_shev_id = sbhdshev_xx01.id");
		sb.append(") LEFT JOIN sbhdhandling_class ");						// 取扱区分マスター
		sb.append("ON sbhdshev_xx00.handling_class_id = sbhdhandling_class.id");
		sb.append(") LEFT JOIN sbhdprocess ");								// 処理マスター
		sb.append("ON sbhdshev_xx00.process_id = sbhdprocess.id");
		// Areas are read through the entp_area__vv view under the alias entp_area, which is the
		// name setColumnNameList uses for name_short.
		sb.append(") LEFT JOIN entp_area__vv AS entp_area ");				// 区域マスター
		sb.append("ON sbhdshev_xx00.area_id = entp_area.id");
		sb.append(")");

		return sb;
	}

	/**
	 * 証憑履歴に対してORDER BY句を設定する
	 *
	 * @param handlingCondition 証憑条件Bean
	 * @return StringBuilder ORDER BY句
	 */
	public static StringBuilder getOrderByPhrase(SbhdShevCondition handlingCondition) {

		// The condition argument is not read; ordering is always by handling date and time of the
		// main voucher.
		StringBuilder sb = new StringBuilder(128);

		// 取扱日
		sb.append("sbhdshev_xx00.handling_date_time");

		return sb;
	}

	/**
	 * 証憑履歴のWHERE句を設定する
	 *
	 * @param dtsSession 接続情報
	 * @param whereBuf WHERE句のSQL文
	 * @param conditionList 条件のリスト
	 * @param handlingCondition 取扱条件Bean
	 * @throws Exception 例外
	 */
	public static void setCondition(DtsSession dtsSession, StringBuilder whereBuf, List conditionList, SbhdShevCondition handlingCondition) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		// ヘッダID
		if (handlingCondition.headerId > 0) {
			// A header ID of zero or below adds no filter. With headerId 42 the condition becomes
			// sbhdshev_xx00.shhd_id=42, merged into whereBuf with AND.
			sqlContext.margeCondition(whereBuf, "AND", "sbhdshev_xx00.shhd_id=" + handlingCondition.headerId);
		}
	}

	/**
	 * 証憑履歴の表カラム属性を設定する
	 *
	 * @param tableColumnList 表カラムリスト
	 * @throws Exception 例外
	 */
	public static void setColumnAttribute(List tableColumnList) throws Exception {

		// Each column definition is checked by its table column name, ignoring case. A
		// psni_person_basic.id column is hidden, a psni_person_basic.name column gets the header
		// 取扱者, and all other columns keep their defaults.
		for (int i = 0; i < tableColumnList.size(); i++) {
			// 表カラムを取得
			BcTableColumn tableColumn = (BcTableColumn) tableColumnList.get(i);
			// mmdフィールドを取得
			MmdField mmdField = tableColumn.getMmdField();

			if (BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "psni_person_basic.id")) {
				tableColumn.setVisible(false);
			} else if (BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "psni_person_basic.name")) {
				// 取扱者名
				tableColumn.setHeaderValue("取扱者");
			}
		}
	}
}
