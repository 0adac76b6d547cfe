/*
 * Builds and runs the phrase list query for one request and sends the result back as a table.
 * msdsPhraseList has parseCondition fill a WHERE buffer and display conditions. It then combines
 * the three columns from setColumnNameList, the joined FROM clause, a GROUP BY over all selected
 * columns and an ORDER BY on the phrase value. It then hands the result set to
 * ScfSqlUtil.setRespons titled as a phrase list.
 */
package ext.module.sbab.rmo;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabMsdsPhraseCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

public class SbabMsdsPhraseListRMO extends RmiAbstractRMO {

	/**
	 * フレーズリストを返す。
	 */
	public void msdsPhraseList(RmiRmoArgument rmoArg) throws Exception {
		SbabMsdsPhraseCondition msdsPhraseCondition = (SbabMsdsPhraseCondition)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		List conditionList = new ArrayList();

		parseCondition(dtsSession, whereBuf, conditionList, msdsPhraseCondition);
		List selectColumnList = new ArrayList();
		setColumnNameList(selectColumnList);
		query.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList)); // SELECT

		query.append(" FROM " + getFromClause(msdsPhraseCondition)); // FROM
		// WHERE
		if (whereBuf.length() > 0) {
			// whereBuf stays empty when no condition applies, and in that case every phrase is
			// listed.
			query.append(" WHERE " + whereBuf);
		}    
		// GROUP BY
		query.append(" GROUP BY " + SqlUtil.enumerateByCommma(selectColumnList));
		// ORDER BY
		query.append(" ORDER BY " + getOrderByPhrase(msdsPhraseCondition));
		// The full SQL text is logged at debug level, including escaped keyword values.
		BcLogUtil.debug("query=" + query);
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {			
			// GROUP BY uses every selected column, so a phrase that joins to several index rows
			// comes back as one row, not once per index row.
			SqlResultSet rs = stmt.executeQuery(query);
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = "フレーズリスト";
			tableContext.setConditionList(conditionList);
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		}
		catch (Exception ex) {
			// 失敗時のみ閉じる
			stmt.close();
			throw ex;
		}
	}

	/**
	 * 検索結果カラムを設定する。
	 */
	public void setColumnNameList(List<String> selectColumnList) {
		// These names make up the SELECT, the GROUP BY and the table column mapping, so a column
		// added here is grouped on too.
		selectColumnList.add("sbab_msds_phrase.id");
		selectColumnList.add("sbab_msds_phrase.reason");
		selectColumnList.add("sbab_msds_phrase.value_");
	}
	/**
	 * from phrase を返す。
	 */
	static public StringBuilder getFromClause(SbabMsdsPhraseCondition msdsPhraseCondition) {
		StringBuilder sb = new StringBuilder(256);
		// The LEFT JOIN keeps phrases that have no index rows, until parseCondition adds a filter
		// on index columns. That filter drops them.
		sb.append(" ( sbab_msds_phrase LEFT JOIN sbab_msds_phrase_index ON sbab_msds_phrase.id=sbab_msds_phrase_index.msds_phrase_id)");
		return sb;
	}
	/**
	 * order by phraseを返す。
	 */
	static public StringBuilder getOrderByPhrase(SbabMsdsPhraseCondition msdsPhraseCondition) {
		StringBuilder sb = new StringBuilder(128);
				// Results are always sorted by phrase value. The condition argument does not
				// affect the order.
				sb.append("sbab_msds_phrase.value_");
		return sb;
	}

	/**
	 * 条件を解析する。
	 */
	static public void parseCondition(DtsSession dtsSession, StringBuilder whereBuf, List conditionList, SbabMsdsPhraseCondition msdsPhraseCondition) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// Both index conditions apply to the same joined index row, so a phrase matches only if
		// one of its index rows has both the item ID and the value. The display label is looked up
		// from indexValue parsed as an integer.
		if(msdsPhraseCondition.indexClassId > 0){
			sqlContext.margeCondition(whereBuf, "AND", "sbab_msds_phrase_index.msds_item_id=" + msdsPhraseCondition.indexClassId);
			sqlContext.margeCondition(whereBuf, "AND", "sbab_msds_phrase_index.value_" + sqlContext.toCondition_string("=", msdsPhraseCondition.indexValue));
			conditionList.add(new BcConditionElement("物質情報項目", SbabConstants.getMsdsItemName(BcNumberUtil.parseInteger(msdsPhraseCondition.indexValue), true)));
		}
		if(!BcStringUtil.isEmpty(msdsPhraseCondition.keyword)){
			// The escaped keyword is matched as a substring of value_, reason or remark, joined
			// with OR. remark is searched even though it is not a selected column. An empty
			// keyword adds no filter.
			String tmpStr = "( sbab_msds_phrase.value_ LIKE '%" + sqlContext.escapEncode(msdsPhraseCondition.keyword) + "%'" +
				" OR sbab_msds_phrase.reason LIKE '%" + sqlContext.escapEncode(msdsPhraseCondition.keyword) + "%'" +
				" OR sbab_msds_phrase.note_ LIKE '%" + sqlContext.escapEncode(msdsPhraseCondition.keyword) + "%'" +			
				")";
			sqlContext.margeCondition(whereBuf, "AND", tmpStr);
			conditionList.add(new BcConditionElement("キーワード", msdsPhraseCondition.keyword));
		}
		
		return;
	}

}
