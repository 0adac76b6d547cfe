/*
 * Builds and runs one list query over handling-event records and sends the result back as a table
 * response. shevList drives the flow: conditionParse fills the WHERE text and a parallel list of
 * display conditions, setColumnNameList picks the SELECT columns, getFromClause supplies a fixed
 * chain of left joins and getOrderByPhrase the sort key. After the query runs, setColumnAttribute
 * hides columns, renames headers and sets the table title on the column list made from the result
 * metadata. Every helper branches on the same listClassId, so the handled values 11, 31, 41, 42,
 * 51 and 61 must be kept in step across them; setColumnAttribute also knows 32.
 */
package ext.module.sbhd.rmo;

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
import ext.module.entp.common.EntpWords;
import ext.module.entp.dao.EntpAreaDAO;
import ext.module.ncim.common.NcimWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.rmo.SbabSubsAttrListRMO;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.common.SbhdWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The static helpers hold no instance state; they communicate only through their arguments and the
 * table aliases fixed in getFromClause.
 */
public class SbhdShevListRMO extends RmiAbstractRMO
{

	public SbhdShevListRMO() {
	}

	/**
	 * Request entry point; nothing is returned, because the result is written into rmoArg through
	 * ScfSqlUtil.setRespons.
	 */
	public void shevList(RmiRmoArgument rmoArg)
			throws Exception {
		// The same request payload is cast to both condition types, so it must be an instance of
		// both, or a ClassCastException ends the call before any SQL is built.
		SbabiSubsAttrCondition subsAttrCondition = (SbabiSubsAttrCondition)rmoArg.getRequest().getData();
		SbhdShevCondition handlingCondition = (SbhdShevCondition)rmoArg.getRequest().getData();
		// The session supplies both the SqlContext used to build conditions and the statement that
		// runs the query below.
		DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();
		StringBuilder queryBuf = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		List conditionList = new ArrayList();
		// For each filter the user set, conditionParse appends an AND-joined predicate to whereBuf
		// and a display element to conditionList; if whereBuf stays empty, no WHERE clause is
		// emitted.
		conditionParse(dtsSession, whereBuf, conditionList, subsAttrCondition, handlingCondition);
		List selectColumnList = new ArrayList();
		setColumnNameList(dtsSession, selectColumnList, subsAttrCondition, handlingCondition);
		queryBuf.append((new StringBuilder("SELECT ")).append(SqlUtil.enumerateByCommma(selectColumnList)).toString());
		queryBuf.append((new StringBuilder(" FROM ")).append(getFromClause(dtsSession, subsAttrCondition, handlingCondition)).toString());
		if(!BcStringUtil.isEmpty(whereBuf))
			queryBuf.append((new StringBuilder(" WHERE ")).append(whereBuf).toString());
		// Grouping by every selected column collapses duplicates from one-to-many joins, notably
		// sbhdshev_nuclide: an event with three nuclide rows yields three joined rows but one
		// grouped row. When the select list is empty, no GROUP BY is appended.
		StringBuilder groupByBuf = SqlUtil.enumerateByCommma(selectColumnList);
		if(!BcStringUtil.isEmpty(groupByBuf))
			queryBuf.append((new StringBuilder(" GROUP BY ")).append(groupByBuf).toString());
		// For a listClassId without an ORDER BY case the phrase is empty, so no ORDER BY is added.
		StringBuilder orderByBuf = getOrderByPhrase(subsAttrCondition, handlingCondition);
		if(!BcStringUtil.isEmpty(orderByBuf))
			queryBuf.append((new StringBuilder(" ORDER BY ")).append(orderByBuf).toString());
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try
		{
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			// Column metadata comes from the live result set, so setColumnAttribute can only run
			// after executeQuery; it later matches each column through its MmdField
			// tableColumnName.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);
			BcTableContext tableContext = new BcTableContext();
			// The display conditions gathered by conditionParse are attached to the table context
			// that setRespons receives.
			tableContext.setConditionList(conditionList);
			setColumnAttribute(tableColumnList, tableContext, handlingCondition);
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		}
		catch(Exception ex)
		{
			// The statement is closed here only when a step inside the try fails; the original
			// exception is then rethrown unchanged.
			stmt.close();
			throw ex;
		}
	}

	/**
	 * Appends fully qualified column names in display order. The list doubles as the GROUP BY list
	 * and feeds createTableColumnList, so every name must resolve against the aliases in
	 * getFromClause. For a listClassId not handled here, nothing is added.
	 */
	public static void setColumnNameList(DtsSession dtsSession, List selectColumnList, SbabiSubsAttrCondition subsAttrCondition, SbhdShevCondition handlingCondition)
			throws Exception {
		switch(handlingCondition.listClassId)
		{
		case 11:
			selectColumnList.add("sbhdshev_xx00.id");
			selectColumnList.add("sbhdshhd.id");
			selectColumnList.add("sbhdshhd.code_01");
			// SbabSubsAttrListRMO inserts its own sbab attribute columns at this point, between
			// code_01 and the name; cases 51 and 61 add only sbab_subs_attr.cas_no instead.
			SbabSubsAttrListRMO.setColumnNameList(selectColumnList);
			selectColumnList.add("sbhdshhd.name");
			selectColumnList.add("sbhdhandling_class.name");
			selectColumnList.add("sbhdshev_xx00.handling_date_time");
			selectColumnList.add("sbhdshev_xx00.residual_uo");
			selectColumnList.add("sbhdshhd.quantity_uo_unit");
			selectColumnList.add("sbhdshev_xx00.residual_ug");
			selectColumnList.add("sbhdshhd.quantity_ug_unit");
			selectColumnList.add("entp_area.name_short");
			selectColumnList.add("sbhdshhd.use_valid_term");
			selectColumnList.add("sbhdshev_xx02.handling_date_time");
			break;

		// Same columns and same filter as case 11; only the headers and title set in
		// setColumnAttribute differ.
		case 31:
			selectColumnList.add("sbhdshev_xx00.id");
			selectColumnList.add("sbhdshhd.id");
			selectColumnList.add("sbhdshhd.code_01");
			SbabSubsAttrListRMO.setColumnNameList(selectColumnList);
			selectColumnList.add("sbhdshhd.name");
			selectColumnList.add("sbhdhandling_class.name");
			selectColumnList.add("sbhdshev_xx00.handling_date_time");
			selectColumnList.add("sbhdshev_xx00.residual_uo");
			selectColumnList.add("sbhdshhd.quantity_uo_unit");
			selectColumnList.add("sbhdshev_xx00.residual_ug");
			selectColumnList.add("sbhdshhd.quantity_ug_unit");
			selectColumnList.add("entp_area.name_short");
			selectColumnList.add("sbhdshhd.use_valid_term");
			selectColumnList.add("sbhdshev_xx02.handling_date_time");
			break;

		// Unlike 41, this list omits return_date_time and the residual columns and selects
		// weight_out with the ug unit; conditionParse keeps only class 21 events whose
		// return_date_time is null.
		case 42:
			selectColumnList.add("sbhdshev_xx00.id");
			selectColumnList.add("sbhdshev_xx00.handling_date_time");
			selectColumnList.add("sbhdshhd.id");
			selectColumnList.add("sbhdshhd.code_01");
			SbabSubsAttrListRMO.setColumnNameList(selectColumnList);
			selectColumnList.add("sbhdshhd.name");
			selectColumnList.add("sbhdshev_xx00.weight_out");
			selectColumnList.add("sbhdshhd.quantity_ug_unit");
			selectColumnList.add("entp_area.name_short");
			selectColumnList.add("sbhdprocess.name");
			break;

		// Class 21 events that have a return_date_time; in setColumnAttribute the residual columns
		// get the 使用量 header.
		case 41:
			selectColumnList.add("sbhdshev_xx00.id");
			selectColumnList.add("sbhdshev_xx00.handling_date_time");
			selectColumnList.add("sbhdshev_xx00.return_date_time");
			selectColumnList.add("sbhdshhd.id");
			selectColumnList.add("sbhdshhd.code_01");
			SbabSubsAttrListRMO.setColumnNameList(selectColumnList);
			selectColumnList.add("sbhdshhd.name");
			selectColumnList.add("sbhdhandling_class.name");
			selectColumnList.add("sbhdshev_xx00.residual_uo");
			selectColumnList.add("sbhdshhd.quantity_uo_unit");
			selectColumnList.add("sbhdshev_xx00.residual_ug");
			selectColumnList.add("sbhdshhd.quantity_ug_unit");
			selectColumnList.add("entp_area.name_short");
			selectColumnList.add("sbhdprocess.name");
			break;

		// Same columns as case 51 minus use_valid_term and the xx02 date. conditionParse limits it
		// to class 11 or 12 events whose residual_uo is exactly 0, and it is the only list sorted
		// by code_01.
		case 61:
			selectColumnList.add("sbhdshev_xx00.id");
			selectColumnList.add("sbhdshev_xx00.handling_date_time");
			selectColumnList.add("sbhdshhd.id");
			selectColumnList.add("sbhdshhd.code_01");
			selectColumnList.add("sbab_subs_attr.cas_no");
			selectColumnList.add("sbhdshhd.name");
			selectColumnList.add("sbhdhandling_class.name");
			selectColumnList.add("sbhdshev_xx00.residual_uo");
			selectColumnList.add("sbhdshhd.quantity_uo_unit");
			selectColumnList.add("sbhdshev_xx00.residual_ug");
			selectColumnList.add("sbhdshhd.quantity_ug_unit");
			selectColumnList.add("entp_area.name_short");
			break;

		// sbhdshev_xx02.handling_date_time is the date of the event that sbhdshhd.last_shev_id
		// points at.
		case 51:
			selectColumnList.add("sbhdshev_xx00.id");
			selectColumnList.add("sbhdshev_xx00.handling_date_time");
			selectColumnList.add("sbhdshhd.id");
			selectColumnList.add("sbhdshhd.code_01");
			selectColumnList.add("sbab_subs_attr.cas_no");
			selectColumnList.add("sbhdshhd.name");
			selectColumnList.add("sbhdhandling_class.name");
			selectColumnList.add("sbhdshev_xx00.residual_uo");
			selectColumnList.add("sbhdshhd.quantity_uo_unit");
			selectColumnList.add("sbhdshev_xx00.residual_ug");
			selectColumnList.add("sbhdshhd.quantity_ug_unit");
			selectColumnList.add("entp_area.name_short");
			selectColumnList.add("sbhdshhd.use_valid_term");
			selectColumnList.add("sbhdshev_xx02.handling_date_time");
			break;
		}
	}

	/**
	 * The join chain is fixed; only the SbabSubsAttrListRMO sub-clause can vary, through
	 * subsAttrCondition.
	 */
	public static StringBuilder getFromClause(DtsSession dtsSession, SbabiSubsAttrCondition subsAttrCondition, SbhdShevCondition handlingCondition)
			throws Exception {
		new PsniPersonCondition();
		StringBuilder sb = new StringBuilder(256);
		// Eight opening parentheses match the eight closing ones appended after each join, nesting
		// every LEFT JOIN around the previous result. sbhdshev appears three times: xx00 is the
		// listed event, xx01 the event named by its from_shev_id (used by the receipt-date
		// filter), and xx02 the event named by sbhdshhd.last_shev_id. entp_area__vv is aliased to
		// entp_area so other code can use entp_area.name_short. Left joins keep an event even when
		// a joined row is missing.
		sb.append((new StringBuilder(" ((((((((")).append(" sbhdshev AS sbhdshev_xx00 LEFT JOIN sbhdshhd ON sbhdshev_xx00.shhd_id = sbhdshhd.id)").append(" LEFT JOIN sbhdshev AS sbhdshev_xx01 ON sbhdshev_xx00.from_shev_id = sbhdshev_xx01.id)").append(" LEFT JOIN sbhdshev AS sbhdshev_xx02 ON sbhdshhd.last_shev_id = sbhdshev_xx02.id)").append(" LEFT JOIN (").append(SbabSubsAttrListRMO.getFromClause(subsAttrCondition)).append(") ON sbhdshhd.subs_attr_id = sbab_subs_attr.id").append(")").append(" LEFT JOIN sbhdhandling_class ON sbhdshev_xx00.handling_class_id = sbhdhandling_class.id").append(")").append(" LEFT JOIN sbhdshev_nuclide ON sbhdshev_xx00.id = sbhdshev_nuclide.shev_id").append(")").append(" LEFT JOIN entp_area__vv AS entp_area ON sbhdshev_xx00.area_id = entp_area.id").append(")").append(" LEFT JOIN sbhdprocess ON sbhdshev_xx00.process_id = sbhdprocess.id").append(")").toString());
		return sb;
	}

	/**
	 * Returns an empty builder for a listClassId not handled here, which makes shevList omit ORDER
	 * BY.
	 */
	public static StringBuilder getOrderByPhrase(SbabiSubsAttrCondition subsAttrCondition, SbhdShevCondition handlingCondition) {
		StringBuilder sb = new StringBuilder(128);
		switch(handlingCondition.listClassId)
		{
		case 11:
			sb.append("sbhdshev_xx00.handling_date_time");
			break;

		case 31:
			sb.append("sbhdshev_xx00.handling_date_time");
			break;

		case 42:
			sb.append("sbhdshev_xx00.handling_date_time");
			break;

		case 41:
			sb.append("sbhdshev_xx00.handling_date_time");
			break;

		case 61:
			sb.append("sbhdshhd.code_01");
			break;

		case 51:
			sb.append("sbhdshev_xx00.handling_date_time");
			break;
		}
		return sb;
	}

	/**
	 * Every predicate is merged into whereBuf with "AND" through SqlContext.margeCondition.
	 * Filters that are empty, null or not positive add nothing. The listClassId restrictions go
	 * into the SQL only and never into conditionList.
	 */
	public static void conditionParse(DtsSession dtsSession, StringBuilder whereBuf, List conditionList, SbabiSubsAttrCondition subsAttrCondition, SbhdShevCondition handlingCondition)
			throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The sbab attribute conditions are parsed first, so they come first in both whereBuf and
		// conditionList.
		SbabSubsAttrListRMO.conditionParse(dtsSession, whereBuf, conditionList, subsAttrCondition);
		// code_01 and code_02 use the context's pattern match; the displayed value is the raw
		// input in single quotes followed by a fixed suffix.
		if(!BcStringUtil.isEmpty(handlingCondition.userCode01))
		{
			sqlContext.margeCondition(whereBuf, "AND", (new StringBuilder("(sbhdshhd.code_01 ")).append(sqlContext.toPatternMatch(handlingCondition.userCode01)).append(")").toString());
			conditionList.add(new BcConditionElement(SbhdWords.getInstance().物質コード１, (new StringBuilder("'")).append(handlingCondition.userCode01).append("' を含む").toString()));
		}
		if(!BcStringUtil.isEmpty(handlingCondition.userCode02))
		{
			sqlContext.margeCondition(whereBuf, "AND", (new StringBuilder("(sbhdshhd.code_02 ")).append(sqlContext.toPatternMatch(handlingCondition.userCode02)).append(")").toString());
			conditionList.add(new BcConditionElement(SbhdWords.getInstance().物質コード２, (new StringBuilder("'")).append(handlingCondition.userCode02).append("' を含む").toString()));
		}
		// Either bound may be null and is passed through as is, so a single date gives a one-sided
		// range. This filter tests xx01, the event reached through from_shev_id, not the listed
		// event itself.
		if(handlingCondition.receiptTime1 != null || handlingCondition.receiptTime2 != null)
		{
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_date("sbhdshev_xx01.handling_date_time", handlingCondition.receiptTime1, handlingCondition.receiptTime2));
			BcConditionElement condition = new BcConditionElement(SbhdWords.getInstance().入荷日);
			condition.value = BcTimeUtil.toPeriodString(handlingCondition.receiptTime1, handlingCondition.receiptTime2, "yyyy/MM/dd");
			conditionList.add(condition);
		}
		if(handlingCondition.useValidTime1 != null || handlingCondition.useValidTime2 != null)
		{
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_date("sbhdshhd.use_valid_term", handlingCondition.useValidTime1, handlingCondition.useValidTime2));
			BcConditionElement condition = new BcConditionElement(SbhdWords.getInstance().使用期限);
			condition.value = BcTimeUtil.toPeriodString(handlingCondition.useValidTime1, handlingCondition.useValidTime2, "yyyy/MM/dd");
			conditionList.add(condition);
		}
		// Handling time is displayed down to seconds, while the two date filters above show dates
		// only.
		if(handlingCondition.handlingTime1 != null || handlingCondition.handlingTime2 != null)
		{
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_date("sbhdshev_xx00.handling_date_time", handlingCondition.handlingTime1, handlingCondition.handlingTime2));
			BcConditionElement condition = new BcConditionElement(SbhdWords.getInstance().取扱日時);
			condition.value = BcTimeUtil.toPeriodString(handlingCondition.handlingTime1, handlingCondition.handlingTime2, "yyyy/MM/dd HH:mm:ss");
			conditionList.add(condition);
		}
		// An areaId of zero or less means no area filter. The value is a long, so it is appended
		// unquoted, and the displayed text is the area name looked up through EntpAreaDAO.
		if(handlingCondition.areaId > 0L)
		{
			sqlContext.margeCondition(whereBuf, "AND", (new StringBuilder("sbhdshev_xx00.area_id=")).append(handlingCondition.areaId).toString());
			conditionList.add(new BcConditionElement(EntpWords.getInstance().区域, EntpAreaDAO.getInstance().getAreaName(dtsSession, handlingCondition.areaId)));
		}
		// Each list type fixes its own handling classes. For example, listClassId 42 adds
		// handling_class_id=21 and return_date_time Is Null, so only class 21 events with no
		// return time remain. The user-chosen handlingClassId is applied only in the default
		// branch.
		switch(handlingCondition.listClassId)
		{
		case 11:
			sqlContext.margeCondition(whereBuf, "AND", "(sbhdshev_xx00.handling_class_id=11 OR sbhdshev_xx00.handling_class_id=12)");
			break;

		case 31:
			sqlContext.margeCondition(whereBuf, "AND", "(sbhdshev_xx00.handling_class_id=11 OR sbhdshev_xx00.handling_class_id=12)");
			break;

		case 41:
			sqlContext.margeCondition(whereBuf, "AND", "(sbhdshev_xx00.handling_class_id=21)");
			sqlContext.margeCondition(whereBuf, "AND", "sbhdshev_xx00.return_date_time Is Not Null");
			break;

		case 42:
			sqlContext.margeCondition(whereBuf, "AND", "(sbhdshev_xx00.handling_class_id=21)");
			sqlContext.margeCondition(whereBuf, "AND", "sbhdshev_xx00.return_date_time Is Null");
			break;

		// Keeps class 11 or 12 events whose residual_uo is exactly zero.
		case 61:
			sqlContext.margeCondition(whereBuf, "AND", "(sbhdshev_xx00.handling_class_id=11 OR sbhdshev_xx00.handling_class_id=12)");
			sqlContext.margeCondition(whereBuf, "AND", "sbhdshev_xx00.residual_uo = 0");
			break;

		case 51:
			sqlContext.margeCondition(whereBuf, "AND", "(sbhdshev_xx00.handling_class_id=41)");
			break;

		// Reached by any listClassId without its own case, 32 included; a handlingClassId of 0 or
		// less adds no filter.
		default:
			if(handlingCondition.handlingClassId > 0L)
			{
				sqlContext.margeCondition(whereBuf, "AND", (new StringBuilder("sbhdshev_xx00.handling_class_id=")).append(handlingCondition.handlingClassId).toString());
				conditionList.add(new BcConditionElement(SbhdWords.getInstance().取扱区分, SbhdWords.getInstance().getHandlingClassName(handlingCondition.handlingClassId)));
			}
			break;
		}
		// The filter tests the joined sbhdshev_nuclide rows, so only events with a matching
		// nuclide row pass. The code is compared with "=" through toCondition_string and displayed
		// in quotes.
		if(!BcStringUtil.isEmpty(subsAttrCondition.nuclideCode))
		{
			sqlContext.margeCondition(whereBuf, "AND", (new StringBuilder("sbhdshev_nuclide.nuclide_code")).append(sqlContext.toCondition_string("=", subsAttrCondition.nuclideCode)).toString());
			conditionList.add(new BcConditionElement(NcimWords.getInstance().核種, (new StringBuilder("'")).append(subsAttrCondition.nuclideCode).append("'").toString()));
		}
	}

	/**
	 * Matches columns on MmdField.tableColumnName case-insensitively, in two passes; within each
	 * pass a column takes at most the first matching branch of the else-if chain.
	 */
	public static void setColumnAttribute(List tableColumnList, BcTableContext tableContext, SbhdShevCondition handlingCondition)
			throws Exception {
		// This first pass applies to every list type: it hides id columns and names the xx01, xx02
		// and psni_person_basic columns. Names absent from the select list never match, so their
		// branches do nothing.
		for(int i = 0; i < tableColumnList.size(); i++)
		{
			BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
			MmdField mmdField = tableColumn.getMmdField();
			if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshhd.id"))
				tableColumn.setVisible(false);
			else
			if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbab_subs_attr.id"))
				tableColumn.setVisible(false);
			else
			if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx01.handling_date_time"))
				tableColumn.setHeaderValue(SbhdWords.getInstance().入荷日時);
			else
			if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx01.residual_ug"))
				tableColumn.setHeaderValue(SbhdWords.getInstance().入荷量);
			else
			if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx01.residual_uo"))
				tableColumn.setHeaderValue(SbhdWords.getInstance().入荷量);
			else
			if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx02.handling_date_time"))
				tableColumn.setHeaderValue("最終取扱日時");
			else
			if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "psni_person_basic.id"))
				tableColumn.setVisible(false);
			else
			if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "psni_person_basic.name"))
				tableColumn.setHeaderValue("取扱者");
		}

		// The second pass adds list-specific headers and, only when tableContext is not null, a
		// title. For listClassId 61 or any value not handled here, nothing happens and no title is
		// set.
		switch(handlingCondition.listClassId)
		{
		// 11, 31 and 32 hide the event id here, while 41, 42 and 51 leave sbhdshev_xx00.id
		// visible.
		case 11:
			if(tableContext != null)
				tableContext.title = "\u5165\u8377\u30EA\u30B9\u30C8";
			for(int i = 0; i < tableColumnList.size(); i++)
			{
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.id"))
					tableColumn.setVisible(false);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.handling_date_time"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().入荷日時);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdhandling_class.name"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().入荷区分);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "entp_area.name_short"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().保管場所);
			}

			break;

		case 31:
			if(tableContext != null)
				tableContext.title = "\u5728\u5EAB\u30EA\u30B9\u30C8";
			for(int i = 0; i < tableColumnList.size(); i++)
			{
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.id"))
					tableColumn.setVisible(false);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.handling_date_time"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().入荷日時);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdhandling_class.name"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().入荷区分);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_ug"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().在庫量);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_uo"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().在庫量);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "entp_area.name_short"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().保管場所);
			}

			break;

		// 32 gets headers and a title here, but setColumnNameList and getOrderByPhrase have no
		// case for it, and conditionParse sends it to the default branch.
		case 32:
			if(tableContext != null)
				tableContext.title = "\u4FDD\u6709\u30EA\u30B9\u30C8";
			for(int i = 0; i < tableColumnList.size(); i++)
			{
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.id"))
					tableColumn.setVisible(false);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdhandling_class.name"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().入荷区分);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_ug"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().保有量);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_uo"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().保有量);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "entp_area.name_short"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().保管場所);
			}

			break;

		case 41:
			if(tableContext != null)
				tableContext.title = "\u4F7F\u7528\u30EA\u30B9\u30C8";
			for(int i = 0; i < tableColumnList.size(); i++)
			{
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.handling_date_time"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().取出日時);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.return_date_time"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().返却日時);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_ug"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().使用量);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_uo"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().使用量);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "entp_area.name_short"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().使用場所);
			}

			break;

		case 42:
			if(tableContext != null)
				tableContext.title = "\u4F7F\u7528\u4E2D\u30EA\u30B9\u30C8";
			for(int i = 0; i < tableColumnList.size(); i++)
			{
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.handling_date_time"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().取出日時);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_ug"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().使用量);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_uo"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().使用量);
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "entp_area.name_short"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().使用場所);
			}

			break;

		// For 51 the date and quantity headers are literal strings, while the storage-place header
		// comes from SbhdWords.
		case 51:
			if(tableContext != null)
				tableContext.title = "\u51FA\u8377\u30EA\u30B9\u30C8";
			for(int i = 0; i < tableColumnList.size(); i++)
			{
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.handling_date_time"))
					tableColumn.setHeaderValue("出荷日時");
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_ug"))
					tableColumn.setHeaderValue("出荷量");
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "sbhdshev_xx00.residual_uo"))
					tableColumn.setHeaderValue("出荷量");
				else
				if(BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, "entp_area.name_short"))
					tableColumn.setHeaderValue(SbhdWords.getInstance().保管場所);
			}

			break;
		}
	}
}
