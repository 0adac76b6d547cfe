/*
 * Serves four per-person tables to a remote caller: dosimeter measurement rows, and evaluation
 * rows filtered to exposure class 1, to class 2, or left unfiltered. Every handler builds its SQL
 * in the same order. It makes a WHERE clause from the person, optional enterprise and optional
 * fiscal year, then adds SELECT from its paired column-list method, a FROM clause borrowed from
 * another list RMO, and a fixed ORDER BY. It then runs the query and hands the result set, the
 * column metadata and a table title to ScfSqlUtil.setRespons. The column-list methods are the
 * single source for both the SELECT text and the column mapping of the result.
 */
package ext.module.rdex.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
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
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.model.RdexDoseCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * 被ばく統合情報のRMO。
 */
public class RdexPersonExposureHistoryRMO extends RmiAbstractRMO {
	
	// 測定データ(個人)
	public void measurementList(RmiRmoArgument rmoArg) throws Exception {
		// The three numbers come from three successive getDataAsNumber calls, so the caller must
		// send them in this order: person id, enterprise id, fiscal year.
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		int enterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();
		int fiscalYear = rmoArg.getRequest().getDataAsNumber().intValue();
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		// The person filter is always applied; the id is an int, so only digits are spliced into
		// the SQL text.
		sqlContext.margeCondition(whereBuf, "AND", "rdex_measurement.person_id="+personId);
		// An enterprise id of 0 or less means all enterprises, so no enterprise filter is added.
		if (enterpriseId > 0) {
			sqlContext.margeCondition(whereBuf, "AND", "rdex_measurement.enterprise_id="+enterpriseId);
		}
		// A fiscal year of 0 or less skips the period filter; otherwise start_date must fall
		// between the fiscal start and end dates computed by RdexConstants.
		if (fiscalYear > 0) {
			int date1 = RdexConstants.toFiscalStartDate(fiscalYear);
			int date2 = RdexConstants.toFiscalEndDate(fiscalYear);
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("rdex_measurement.start_date", date1, date2));
		}
		// column
		ArrayList columnNameList = new ArrayList();
		// The same list object feeds the SELECT text and, after execution, createTableColumnList,
		// so the result columns line up with these names by position.
		setMeasurementColumnNameList(columnNameList);
		query.append("SELECT "+SqlUtil.enumerateByCommma(columnNameList));
		// from
		query.append(" FROM "+RdexMeasurementListRMO.getFromClause_D1_L2(new RdexDoseCondition()));
		// where
		if (!BcStringUtil.isEmpty(whereBuf)) {
			query.append(" WHERE "+whereBuf);
		}
		// order
		query.append(" ORDER BY rdex_measurement.start_date, rdex_measurement.end_date, rdex_measurement.id");
		BcLogUtil.debug("query="+query);
		// The statement is closed here only on the exception path; the success path does not close
		// it in this method.
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			for (int i = 0; i < tableColumnList.size(); i++) {
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				// Dose columns are found by the "_msv" suffix, matched case-insensitively, so for
				// example h1_sum_msv and d3_msv are right-aligned while note_code keeps its
				// default alignment.
				if (mmdField.columnName.toLowerCase().endsWith("_msv")) {
					mmdField.horizonalAlignment = SwingConstants.RIGHT;
				}
			}
			BcTableContext tableContext = new BcTableContext();
			// The table title is the base table name rather than a localized label.
			tableContext.title = "rdex_measurement";
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			stmt.close();
			throw ex;
		}
	}

	/**
	 * Static, so other classes can reuse the measurement column set; the order of these adds is
	 * the order of the SELECT columns and of the displayed table.
	 */
	public static void setMeasurementColumnNameList(List columnNameList) {
		columnNameList.add("rdex_measurement.id");
		columnNameList.add("rdex_measurement.start_date");
		columnNameList.add("rdex_measurement.end_date");
		columnNameList.add("rdex_measurement.dosimeter_type_id");
		columnNameList.add("rdex_measurement.wearing_position_id");
		columnNameList.add("rdex_measurement.h1_sum_msv");
		columnNameList.add("rdex_measurement.h3_sum_msv");
		columnNameList.add("rdex_measurement.h7_sum_msv");
		columnNameList.add("rdex_measurement.note_code");
		columnNameList.add("rdex_measurement.measurement_date");
		columnNameList.add("rdex_measurement.measurement_by");
		columnNameList.add("rdex_measurement.evaluation_id");
		columnNameList.add("entp_enterprise.name_short");
	}
	
	// 外部被ばく評価データ(個人)
	public void externalEvaluationList(RmiRmoArgument rmoArg) throws Exception {
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		int enterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();
		int fiscalYear = rmoArg.getRequest().getDataAsNumber().intValue();
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		sqlContext.margeCondition(whereBuf, "AND", "rdex_evaluation.person_id="+personId);
		if (enterpriseId > 0) {
			sqlContext.margeCondition(whereBuf, "AND", "rdex_evaluation.enterprise_id="+enterpriseId);
		}
		if (fiscalYear > 0) {
			int date1 = RdexConstants.toFiscalStartDate(fiscalYear);
			int date2 = RdexConstants.toFiscalEndDate(fiscalYear);
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("rdex_evaluation.start_date", date1, date2));
		}
		// 1: 外部被ばく
		sqlContext.margeCondition(whereBuf, "AND", "rdex_evaluation.exposure_class_id=1");
		// column
		ArrayList columnNameList = new ArrayList();
		// Unlike the static measurement list, this column-list method is an instance method.
		setColumnNameList2(columnNameList);
		query.append("SELECT "+SqlUtil.enumerateByCommma(columnNameList));
		// from
		query.append(" FROM "+RdexEvaluationListRMO.getFromClause_D1_L2(null));
		// where
		if (!BcStringUtil.isEmpty(whereBuf)) {
			query.append(" WHERE "+whereBuf);
		}
		// order
		query.append(" ORDER BY rdex_evaluation.start_date, rdex_evaluation.end_date, rdex_evaluation.id");
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			for (int i = 0; i < tableColumnList.size(); i++) {
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				if (mmdField.columnName.toLowerCase().endsWith("_msv")) {
					mmdField.horizonalAlignment = SwingConstants.RIGHT;
				}
			}
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = "rdex_evaluation";
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			stmt.close();
			throw ex;
		}
	}

	/**
	 * Selects all five dose columns d1_msv to d5_msv, which the loop in the handler right-aligns.
	 */
	public void setColumnNameList2(List columnNameList) {
		columnNameList.add("rdex_evaluation.id");
		columnNameList.add("rdex_evaluation.start_date");
		columnNameList.add("rdex_evaluation.end_date");
		columnNameList.add("rdex_evaluation.d1_msv");
		columnNameList.add("rdex_evaluation.d2_msv");
		columnNameList.add("rdex_evaluation.d3_msv");
		columnNameList.add("rdex_evaluation.d4_msv");
		columnNameList.add("rdex_evaluation.d5_msv");
		columnNameList.add("rdex_evaluation.note_code");
		columnNameList.add("rdex_evaluation.evaluation_date");
		columnNameList.add("rdex_evaluation.evaluation_by");
		columnNameList.add("entp_enterprise.name_short");
	}
	
	// 内部被ばく評価データ(個人)
	public void internalEvaluationList(RmiRmoArgument rmoArg) throws Exception {
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		int enterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();
		int fiscalYear = rmoArg.getRequest().getDataAsNumber().intValue();
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder(512);
		StringBuilder whereBuf = new StringBuilder(256);
		sqlContext.margeCondition(whereBuf, "AND", "rdex_evaluation.person_id="+personId);
		if (enterpriseId > 0) {
			sqlContext.margeCondition(whereBuf, "AND", "rdex_evaluation.enterprise_id="+enterpriseId);
		}
		if (fiscalYear > 0) {
			int date1 = RdexConstants.toFiscalStartDate(fiscalYear);
			int date2 = RdexConstants.toFiscalEndDate(fiscalYear);
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("rdex_evaluation.start_date", date1, date2));
		}
		// 2: 内部被ばく(吸入摂取)
		sqlContext.margeCondition(whereBuf, "AND", "rdex_evaluation.exposure_class_id=2");
		// column
		ArrayList columnNameList = new ArrayList();
		setColumnNameList3(columnNameList);
		query.append("SELECT "+SqlUtil.enumerateByCommma(columnNameList));
		// from
		query.append(" FROM "+RdexEvaluationListRMO.getFromClause_D1_L2(null));
		// where
		if (!BcStringUtil.isEmpty(whereBuf)) {
			query.append(" WHERE "+whereBuf);
		}
		// order
		query.append(" ORDER BY rdex_evaluation.start_date, rdex_evaluation.end_date, rdex_evaluation.id");
		BcLogUtil.debug("query="+query);
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			for (int i = 0; i < tableColumnList.size(); i++) {
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				if (mmdField.columnName.toLowerCase().endsWith("_msv")) {
					mmdField.horizonalAlignment = SwingConstants.RIGHT;
				}
			}
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = "rdex_evaluation";
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			stmt.close();
			throw ex;
		}
	}

	/**
	 * Of the dose columns, only d1_msv, d4_msv and d5_msv appear. The list adds intake, nuclide,
	 * tool and method details, and a second measurement date/by pair beside the evaluation pair.
	 */
	public void setColumnNameList3(List columnNameList) {
		columnNameList.add("rdex_evaluation.id");
		columnNameList.add("rdex_evaluation.start_date");
		columnNameList.add("rdex_evaluation.end_date");
		columnNameList.add("rdex_evaluation.tool");
		columnNameList.add("rdex_evaluation.method");
		columnNameList.add("rdex_evaluation.nuclear");
		columnNameList.add("rdex_evaluation.intake_quantity");
		columnNameList.add("rdex_evaluation.d1_msv");
		columnNameList.add("rdex_evaluation.d4_msv");
		columnNameList.add("rdex_evaluation.d5_msv");
		columnNameList.add("rdex_evaluation.intake_course");
		columnNameList.add("rdex_evaluation.cell_organization");
		columnNameList.add("rdex_evaluation.note_code");
		columnNameList.add("rdex_evaluation.evaluation_date");
		columnNameList.add("rdex_evaluation.evaluation_by");
		columnNameList.add("rdex_evaluation.measurement_date");
		columnNameList.add("rdex_evaluation.measurement_by");
		columnNameList.add("rdex_evaluation.note_");
		columnNameList.add("entp_enterprise.name_short");
	}
	
	// 評価月報データ(個人)
	public void evaluationList(RmiRmoArgument rmoArg) throws Exception {
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		int enterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();
		int fiscalYear = rmoArg.getRequest().getDataAsNumber().intValue();
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		// Uses default-capacity builders, unlike the sized ones in the other handlers; only the
		// initial allocation differs.
		StringBuilder query = new StringBuilder();
		StringBuilder whereBuf = new StringBuilder();
		sqlContext.margeCondition(whereBuf, "AND", "rdex_evaluation.person_id="+personId);
		if (enterpriseId > 0) {
			sqlContext.margeCondition(whereBuf, "AND", "rdex_evaluation.enterprise_id="+enterpriseId);
		}
		if (fiscalYear > 0) {
			int date1 = RdexConstants.toFiscalStartDate(fiscalYear);
			int date2 = RdexConstants.toFiscalEndDate(fiscalYear);
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("rdex_evaluation.start_date", date1, date2));
		}
		// column
		ArrayList columnNameList = new ArrayList();
		setColumnNameList4(columnNameList);
		query.append("SELECT "+SqlUtil.enumerateByCommma(columnNameList));
		// from
		query.append(" FROM "+RdexEvaluationListRMO.getFromClause_D1_L2(null));
		// where
		if (!BcStringUtil.isEmpty(whereBuf)) {
			query.append(" WHERE "+whereBuf);
		}
		// order
		query.append(" ORDER BY rdex_evaluation.start_date, rdex_evaluation.end_date, rdex_evaluation.id");
		BcLogUtil.debug("query="+query);
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			for (int i = 0; i < tableColumnList.size(); i++) {
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get(i);
				MmdField mmdField = tableColumn.getMmdField();
				if (mmdField.columnName.toLowerCase().endsWith("_msv")) {
					mmdField.horizonalAlignment = SwingConstants.RIGHT;
				}
			}
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = "rdex_evaluation";
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			stmt.close();
			throw ex;
		}
	}

	/**
	 * exposure_class_id is selected here because evaluationList does not filter on it; this column
	 * is what tells the mixed rows apart.
	 */
	public void setColumnNameList4(List columnNameList) {
		columnNameList.add("rdex_evaluation.id");
		columnNameList.add("rdex_evaluation.start_date");
		columnNameList.add("rdex_evaluation.end_date");
		columnNameList.add("rdex_evaluation.exposure_class_id");
		columnNameList.add("rdex_evaluation.d1_msv");
		columnNameList.add("rdex_evaluation.d2_msv");
		columnNameList.add("rdex_evaluation.d3_msv");
		columnNameList.add("rdex_evaluation.d4_msv");
		columnNameList.add("rdex_evaluation.d5_msv");
		columnNameList.add("rdex_evaluation.note_code");
		columnNameList.add("rdex_evaluation.evaluation_date");
		columnNameList.add("rdex_evaluation.evaluation_by");
		columnNameList.add("entp_enterprise.name_short");
	}
}
