/*
 * Builds and runs the MSDS list query and sends the result back as a table. msdsList is the entry
 * point. It first has conditionParse fill a shared WHERE buffer and a list of display conditions.
 * It then joins the select columns from setColumnNameList, the FROM clause from getFromClause and
 * a GROUP BY into one SQL string. After the query runs, setHeaderValue relabels two columns of the
 * table model before ScfSqlUtil.setRespons writes the response. Substance-attribute filtering and
 * joins are delegated to SbabSubsAttrListRMO, so this query always nests that class's FROM clause
 * and WHERE conditions.
 */
package ext.module.sbab.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.mmd.MmdField;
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
import ext.libx.person.common.PsnPersonWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.sbab.common.SbabMsdsCondition;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

public class SbabMsdsListRMO extends RmiAbstractRMO {

	/**
	 * MSDSリストを返す。
	 */
	public void msdsList(RmiRmoArgument rmoArg) throws Exception {
		// The same request object is cast to both condition types below, so it must be an instance
		// of both, or the second cast throws ClassCastException.
		SbabiSubsAttrCondition subsAttrCondition = (SbabiSubsAttrCondition)rmoArg.getRequest().getData();
		SbabMsdsCondition msdsCondition = (SbabMsdsCondition)rmoArg.getRequest().getData();
		// Passed to getFromClause, which does not read it, so it stays empty.
		PsniPersonCondition personCondition = new PsniPersonCondition();
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		StringBuilder groupByBuf = new StringBuilder(256);
		List conditionList = new ArrayList();

		// Must run before the query is assembled, because it fills both whereBuf and
		// conditionList, and the title context later shows conditionList.
		conditionParse(dtsSession, whereBuf, conditionList, subsAttrCondition, msdsCondition);
		List selectColumnList = new ArrayList();
		List nonGroupByColumnList = new ArrayList();
		setColumnNameList(dtsSession, selectColumnList);
		query.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList)); // SELECT

		query.append(" FROM " + getFromClause(dtsSession, subsAttrCondition, msdsCondition, personCondition)); // FROM
		// WHERE
		if (!BcStringUtil.isEmpty(whereBuf)) {
			query.append(" WHERE " + whereBuf);
		}
		
		// GROUP BY
		groupByBuf.append(SqlUtil.enumerateByCommma(SqlUtil.createGroupByColumnList(selectColumnList, nonGroupByColumnList)));
		// nonGroupByColumnList is never filled, so no select column is passed to
		// createGroupByColumnList as excluded.
		if (!BcStringUtil.isEmpty(groupByBuf)) {
			query.append(" GROUP BY " + groupByBuf);
		}

		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {			
			SqlResultSet rs = stmt.executeQuery(query.toString());
			// The column names are matched to the result metadata in the order setColumnNameList
			// added them, so that list and the SELECT must stay in step.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);
			// Runs before setRespons so that the replaced header labels are in the table columns
			// it sends.
			setHeaderValue(tableColumnList);
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = SbabWords.getInstance().MSDS + "リスト";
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
	static public void setColumnNameList(DtsSession dtsSession, List selectColumnList) {
		// The order here is the column order of both the SELECT and the table. Adding a column
		// also adds it to the GROUP BY built from this list.
		selectColumnList.add("sbab_msds.id");
		selectColumnList.add("sbab_msds_edition.edition_no_str");
		selectColumnList.add("cm_existence.name");

		selectColumnList.add("sbab_msds_edition.edit_date_time");
		// psni_person_basic and psni_section are not joined in getFromClause itself, so they can
		// only come from the FROM clause nested from SbabSubsAttrListRMO.
		selectColumnList.add("psni_person_basic.name");
		selectColumnList.add("psni_section.name_short");
	}

	/**
	 * FROM句を返す。
	 */
	static public StringBuilder getFromClause(DtsSession dtsSession, SbabiSubsAttrCondition subsAttrCondition, SbabMsdsCondition msdsCondition, PsniPersonCondition personCondition) throws Exception {
		StringBuilder sb = new StringBuilder(256);
			// sbab_msds_edition drives the query, and every join is a LEFT JOIN, so each edition
			// row is kept even when the MSDS, existence, detail or attribute row is missing. The
			// nested clause must expose sbab_substance_attribute, because the final ON refers to
			// it.
			sb.append(new StringBuilder(" ((( sbab_msds_edition LEFT JOIN sbab_msds ON sbab_msds_edition.msds_id = sbab_msds.id) LEFT JOIN cm_existence ON sbab_msds.EDIT_EXISTENCE_ID = cm_existence.id) ").append("LEFT JOIN sbab_msds_detail ON sbab_msds_edition.msds_id = sbab_msds_detail.msds_id) LEFT JOIN ").append("(").append(SbabSubsAttrListRMO.getFromClause(subsAttrCondition)).append(") ").append("ON sbab_msds.subs_attr_id = sbab_substance_attribute.id").toString());
		 return sb;
	}

	/**
	 * 条件を解析する。
	 */
	static public void conditionParse(DtsSession dtsSession, StringBuilder whereBuf, List conditionList, SbabiSubsAttrCondition subsAttrCondition, SbabMsdsCondition msdsCondition) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// Substance-attribute conditions go in first. Every later condition is ANDed onto the same
		// buffer, including the unconditional match of edition_no to latest_edition_no, which
		// limits each MSDS to its latest edition.
		SbabSubsAttrListRMO.conditionParse(dtsSession, whereBuf, conditionList, subsAttrCondition);
		if(msdsCondition.msdsId >0){
			// msdsId is concatenated as a number, and 0 or a negative value means no ID filter.
			sqlContext.margeCondition(whereBuf, "AND", "sbab_msds.id=" + msdsCondition.msdsId);
		}
		// 最新版を検索する。
		sqlContext.margeCondition(whereBuf, "AND", "sbab_msds_edition.edition_no=sbab_msds.latest_edition_no");
		// 編集中
		if(msdsCondition.hasEdittingMode == 1){
			// Three-way mode: 1 keeps rows with EDIT_EXISTENCE_ID=1, 0 keeps rows with 0, and any
			// other value adds neither a filter nor a display condition.
			sqlContext.margeCondition(whereBuf, "AND", "sbab_msds.EDIT_EXISTENCE_ID=1");
			conditionList.add(new BcConditionElement("編集中","有り"));
			
		}else if(msdsCondition.hasEdittingMode == 0){
			sqlContext.margeCondition(whereBuf, "AND", "sbab_msds.EDIT_EXISTENCE_ID=0");
			conditionList.add(new BcConditionElement("編集中","無し"));
		}
		// 最終編集日
		if(msdsCondition.editTime1 != null || msdsCondition.editTime2 != null){
			// A range is added when either end is set, so a search can give only a start date or
			// only an end date.
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_date("sbab_msds_edition.edit_date_time", msdsCondition.editTime1, msdsCondition.editTime2).toString());
			BcConditionElement condition = new BcConditionElement("最終編集日");
			condition.value = BcTimeUtil.toPeriodString(msdsCondition.editTime1, msdsCondition.editTime2, "yyyy/MM/dd"); 
			conditionList.add(condition);
		}
		// 最終編集者ID
		if(msdsCondition.editPersonId>0){
			sqlContext.margeCondition(whereBuf, "AND", "sbab_msds_edition.edit_person_id=" + msdsCondition.editPersonId);
			conditionList.add(new BcConditionElement("最終編集者ID", msdsCondition.editPersonId+""));
		}
		// 正規版
		if(msdsCondition.hasRegularedMode == 1){
			// Same three-way mode as the editing filter. 1 means edition_no above 0 and 0 means
			// edition_no of 0 or less.
			sqlContext.margeCondition(whereBuf, "AND", "sbab_msds.edition_no > 0");
			conditionList.add(new BcConditionElement("正規版","有り"));
		}else if(msdsCondition.hasRegularedMode == 0){
			sqlContext.margeCondition(whereBuf, "AND", "sbab_msds.edition_no <= 0");
			conditionList.add(new BcConditionElement("正規版","無し"));
		}
		// 正規化時間
		if(!BcStringUtil.isEmpty(msdsCondition.regularTime1) || !BcStringUtil.isEmpty(msdsCondition.regularTime2)){
			// Unlike the edit-time bounds, which are tested for null, these bounds are tested with
			// BcStringUtil.isEmpty, so an empty value counts as not set.
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_date("sbab_msds_edition.REGULAR_TS", msdsCondition.regularTime1, msdsCondition.regularTime2).toString());
			BcConditionElement condition = new BcConditionElement("正規化日");
			condition.value = BcTimeUtil.toPeriodString(msdsCondition.regularTime1, msdsCondition.regularTime2, "yyyy/MM/dd"); 
			conditionList.add(condition);
		}
		// 正規化実施者ID
		if(msdsCondition.regularPersonId>0){
			sqlContext.margeCondition(whereBuf, "AND", "sbab_msds_edition.REGULAR_person_id=" + msdsCondition.regularPersonId);
			conditionList.add(new BcConditionElement("正規化実施者ID", msdsCondition.regularPersonId +""));
		}
	}

	/**
	 * ヘッダーラベルを設定する。
	 */
	static public void setHeaderValue(List tableColumnList) throws Exception {
		for (int i=0; i<tableColumnList.size(); i++){
			BcTableColumn tableColumn = ((BcTableColumn)tableColumnList.get(i));
			MmdField mmdField = tableColumn.getMmdField();
			// The match ignores case on the MmdField column name, so it works however
			// createTableColumnList cased the name. Columns not matched keep the header they were
			// given.
			if (BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "cm_existence.name")){
				tableColumn.setHeaderValue("編集中");
			}
			if (BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "psni_person_basic.name")){
				tableColumn.setHeaderValue("編集者" + PsnPersonWords.getInstance().fullName);
			}
		}
	}


}
