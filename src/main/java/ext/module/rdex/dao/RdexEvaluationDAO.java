/*
 * Maps rows of the rdex_evaluation table and its __vv view to RdexEvaluation objects and back, and
 * adds up their dose columns into totals per period and per five-year block. Writes go through a
 * fixed list of 41 columns. Its order must match both toValueList and the field-by-field reader
 * getEvaluation(session, rs, columnIndex, object). Every full SELECT built here starts with
 * getSelectColumns01, so the reader always sees columns in that same order. Query methods build
 * SQL text, run it on a statement from the session's connection and close that statement in
 * finally, while summary methods read dose pairs by position and combine them with
 * RdexDoseUtil.add.
 */
package ext.module.rdex.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.model.RdexBlock5YearsDose;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * There is one shared instance, so the cached column list and doseColumns held on it are the same
 * for every caller.
 */
public class RdexEvaluationDAO extends OrmAbstractDAO<RdexEvaluation> {
	private static final class SingletonHolder {
		/**
		 * The JVM initialises this holder class on the first getInstance call, which creates the
		 * single instance lazily without explicit locking.
		 */
		private static final RdexEvaluationDAO instance = new RdexEvaluationDAO();
	}
	public static RdexEvaluationDAO getInstance() {
		return SingletonHolder.instance;
	}
	private RdexEvaluationDAO() {
		super(new RdexEvaluation[0]);
		setTableName("rdex_evaluation");
		// The view name is derived from the table name, giving rdex_evaluation__vv, which most
		// read and summary queries select from.
		setViewName(getTableName() + "__vv");
		// doseColumns is already allocated by its field initializer, which runs before this
		// constructor body. Each row gets a base, minute-count and mSv column name; for example,
		// i=0 gives d1, d1_min and d1_msv.
		for (int i=0; i<5; ++i) {
			String prefix = "d"+(i+1);
			doseColumns[i][0] = prefix;
			doseColumns[i][1] = prefix+"_min";
			doseColumns[i][2] = prefix+"_msv";
		}
		
	}
	
	// カラム名の一覧を取得
	protected synchronized List<String> getUpdateColumnList() throws Exception {
		// The list is built once and cached in updateColumnList, and later calls return that same
		// list, so callers must not modify it. Its order is the contract shared with toValueList
		// and the reader: 7 header columns, then 15 dose columns (dN, dN_min, dN_msv for N=1..5),
		// then 19 detail columns, 41 in all.
		if (updateColumnList != null) {
			return updateColumnList;
		}
		updateColumnList = new ArrayList<String>();
		updateColumnList.add("person_id");
		updateColumnList.add("enterprise_id");
		updateColumnList.add("start_date");
		updateColumnList.add("start_time");
		updateColumnList.add("end_date");
		updateColumnList.add("end_time");
		updateColumnList.add("exposure_class_id");
		for (int i=0; i<5; ++i) {
			for (int j=0; j<3; ++j) {
				updateColumnList.add(doseColumns[i][j]);
			}
		}
		updateColumnList.add("cell_organization");
		updateColumnList.add("tool");
		updateColumnList.add("method");
		updateColumnList.add("nuclear");
		updateColumnList.add("inhalation_class");
		updateColumnList.add("chemical_type");
		updateColumnList.add("intake_quantity");
		updateColumnList.add("intake_course");
		updateColumnList.add("pollution");
		updateColumnList.add("note_code");
		updateColumnList.add("evaluation_date");
		updateColumnList.add("evaluation_by");
		updateColumnList.add("measurement_date");
		updateColumnList.add("measurement_by");
		updateColumnList.add("group_id");
		updateColumnList.add("import_id");
		updateColumnList.add("import_data_no");
		updateColumnList.add("note_");
		updateColumnList.add("fiscal_year");
		return updateColumnList;
	}
	
	// 値リスト
	public List<Object> toValueList(RdexEvaluation object) throws Exception {
		// Values are added in exactly the column order of getUpdateColumnList. Inserting or moving
		// an entry in one list but not the other shifts every later value into the wrong column.
		List<Object> valueList = new ArrayList<Object>();
		valueList.add(object.personId);
		valueList.add(object.enterpriseId);
		valueList.add(object.startDate);
		valueList.add(object.startTime);
		valueList.add(object.endDate);
		valueList.add(object.endTime);
		valueList.add(Integer.valueOf(object.exposureClassId));
		for (int i=0; i<5; ++i) {
			// Each dose contributes three values matching dN, dN_min and dN_msv: the uSv value,
			// the minute count boxed as Integer, and the text from get_mSv_text.
			valueList.add(object.doses[i].uSv);
			valueList.add(Integer.valueOf(object.doses[i].minCnt));
			valueList.add(object.doses[i].get_mSv_text());
		}
		valueList.add(object.cellOrganization);
		valueList.add(object.tool);
		valueList.add(object.method);
		valueList.add(object.nuclear);
		valueList.add(object.inhalationClass);
		valueList.add(object.chemicalType);
		valueList.add(object.intakeQuantity);
		valueList.add(object.intakeCourse);
		valueList.add(object.pollution);
		valueList.add(object.noteCode);
		valueList.add(object.evaluationDate);
		valueList.add(object.evaluationBy);
		valueList.add(object.measurementDate);
		valueList.add(object.measurementBy);
		valueList.add(object.groupId);
		valueList.add(object.importId);
		valueList.add(object.importDataNo);
		valueList.add(object.note);
		valueList.add(Integer.valueOf(object.fiscalYear));
		return valueList;
	}
	
	// レポート用カラムセレクト句を取得
	public String getSelectColumns01(String asTable) throws Exception {
		// With a null or empty alias each column is written as ",name"; with alias e it becomes
		// ",e.name". The leading comma joins each name onto the common phrase produced by the
		// persistence proxy.
		String asTable2 = null;
		if (BcStringUtil.isEmpty(asTable)) {
			asTable2 = ",";
		} else {
			asTable2 = "," + asTable + ".";
		}
		StringBuilder sb = new StringBuilder();
		// The common columns come first, so getEvaluation must call transResultset before it reads
		// the 41 update columns.
		sb.append(getPersistenceProxy().createCommonSelectPhrase(RdexEvaluation.class, asTable)); // カラム名リスト
		for (int i=0; i<getUpdateColumnList().size(); ++i) {
			if (getUpdateColumnList().get(i).equals("exposure_class_name")) {
				continue;
			}
			sb.append(asTable2+getUpdateColumnList().get(i)); // カラム名リスト
		}
		return sb.toString();
	}
	
	// 評価データの登録
	public void putEvaluation(DtsSession session,
			RdexEvaluation object) throws Exception {
		// fiscal_year is always recomputed from startDate (BcTimeUtil.toFiscalYear with argument
		// 3) before saving, overwriting any value the caller set.
		object.fiscalYear = BcTimeUtil.toFiscalYear(object.startDate, 3);
		List<String> updateColumnList = getUpdateColumnList();
		List<Object> valueList = toValueList(object);
		getPersistenceProxy().putEntity(session, tableName, updateColumnList, valueList, object);
	}
	
	// 評価データの削除
	public int deleteEvaluation(DtsSession session, int evaluationId) throws Exception {
		session.getSqlContext();
		int deletedCount=0;
		SqlStatement stmt = session.getConnection().createStatement();
		try {
			StringBuilder queryBuf = new StringBuilder(256);
			
			// 評価データを削除
			queryBuf.append("DELETE FROM rdex_evaluation WHERE ID=" + evaluationId);
			deletedCount = stmt.executeUpdate(queryBuf.toString());
			
			// 測定データの評価IDを無効化
			queryBuf.delete(0, queryBuf.length());
			// Measurement rows that pointed at the removed evaluation are kept but detached by
			// setting evaluation_id to -1; their count is not reported.
			queryBuf.append("UPDATE rdex_measurement"
					+ " SET evaluation_id=-1 WHERE evaluation_id="
					+ evaluationId);
			stmt.executeUpdate(queryBuf.toString());
		} catch (Exception ex){
			throw ex;
		} finally {
			stmt.close();
		}
		return deletedCount;
	}
	
	// 評価データの取得
	public void getEvaluation(DtsSession session, SqlResultSet rs, BcInteger columnIndex, RdexEvaluation object) throws Exception {
		session.getSqlContext();
		// Reading starts wherever columnIndex points, and each rs call below consumes the next
		// column through that shared counter. The call order must therefore mirror
		// getSelectColumns01: the common columns via transResultset first, then the 41 columns of
		// getUpdateColumnList.
		getPersistenceProxy().transResultset(session, rs, columnIndex, object);
		object.personId = rs.getInt(columnIndex);
		object.enterpriseId = rs.getInt(columnIndex);
		object.startDate = rs.getInt(columnIndex);
		object.startTime = rs.getShortObject(columnIndex);
		object.endDate = rs.getInt(columnIndex);
		object.endTime = rs.getShortObject(columnIndex);
		object.exposureClassId = rs.getShort(columnIndex);
		for (int i=0; i<object.doses.length; ++i) {
			object.doses[i].uSv = rs.getInteger(columnIndex);
			object.doses[i].minCnt = rs.getShort(columnIndex);
			// The dN_msv text is read and discarded only to move columnIndex past it; the value is
			// not kept on the dose.
			rs.getString(columnIndex);
		}
		object.cellOrganization = rs.getString(columnIndex);
		object.tool = rs.getString(columnIndex);
		object.method = rs.getString(columnIndex);
		object.nuclear = rs.getString(columnIndex);
		object.inhalationClass = rs.getString(columnIndex);
		object.chemicalType = rs.getString(columnIndex);
		object.intakeQuantity = rs.getString(columnIndex);
		object.intakeCourse = rs.getString(columnIndex);
		object.pollution = rs.getString(columnIndex);
		object.noteCode = rs.getString(columnIndex);
		object.evaluationDate = rs.getInt(columnIndex);
		object.evaluationBy = rs.getString(columnIndex);
		object.measurementDate = rs.getInt(columnIndex);
		object.measurementBy = rs.getString(columnIndex);
		object.groupId = rs.getInt(columnIndex);
		object.importId = rs.getInt(columnIndex);
		object.importDataNo = rs.getInt(columnIndex);
		object.note = rs.getString(columnIndex);
		object.fiscalYear = rs.getShort(columnIndex);
	}
	
	// 評価データの取得(1件)
	public RdexEvaluation getEvaluation(DtsSession session, CharSequence query)
			throws Exception {
		// Only the first row of the result is returned, or null when there is none. The ORDER BY
		// in the caller's query therefore decides which evaluation is picked.
		RdexEvaluation instance = null;
		SqlStatement stmt = session.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				instance = new RdexEvaluation();
				getEvaluation(session, rs, columnIndex, instance);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return instance;
	}
	
	// 評価データの取得(n件)
	public List<RdexEvaluation> getEvaluationList(DtsSession session, CharSequence query)
			throws Exception {
		List<RdexEvaluation> evaluationList = new ArrayList<RdexEvaluation>();
		SqlStatement stmt = session.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			BcInteger columnIndex = new BcInteger();
			while (rs.next()) {
				// columnIndex is shared across rows and must be rewound to 0 for each row;
				// otherwise the second row would start reading after the first row's last column.
				columnIndex.value = 0;
				RdexEvaluation instance = new RdexEvaluation();
				getEvaluation(session, rs, columnIndex, instance);
				evaluationList.add(instance);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return evaluationList;
	}
	
	public RdexEvaluation getEvaluation(DtsSession session, final int evaluationId)
			throws Exception {
		// Looks up one evaluation by primary key in the view named by
		// ScfConstants.toValidViewName_OLD, returning null when the id does not exist.
		String query = "SELECT " + getSelectColumns01(null)
				+ " FROM " + ScfConstants.toValidViewName_OLD(tableName)
				+" WHERE " + "id="
				+ evaluationId;
		return getEvaluation(session, query);
	}
	
	/**
	 * Requires exact matches on both start and end date and always restricts to exposure_class_id
	 * 1. The first matching row is returned.
	 */
	public RdexEvaluation getEvaluation(DtsSession session, final int personId, 
			final int enterpriseId, final int startDate, final int endDate)
			throws Exception {
		session.getSqlContext();
		String query = "SELECT " + getSelectColumns01(null)
				+ " FROM " + ScfConstants.toValidViewName_OLD(tableName)
				+" WHERE " + "person_id=" + personId
				+ " AND " + "enterprise_id=" + enterpriseId
				+ " AND " + "exposure_class_id=" + 1
				+ " AND " + "start_date="+ startDate
				+ " AND " + "end_date=" + endDate
				;
		return getEvaluation(session, query);
	}

	
	// 所定の従業員の初回評価
	public RdexEvaluation getFirstEvaluation(DtsSession session, final int personId)
			throws Exception {
		session.getSqlContext();
		StringBuilder query = new StringBuilder();
		// Sorting by ascending start_date and then id makes the earliest class-1 evaluation the
		// first row, which is the one returned. id breaks ties between evaluations that start on
		// the same day.
		query.append("SELECT " + getSelectColumns01(null)) // レポート用カラムセレクト句を取得
				.append(" FROM " + getViewName())
				.append(" WHERE " + "person_id=" + personId)
				.append(" AND " + "exposure_class_id=" + 1)
				.append(" ORDER BY " + "start_date, id")
				;
		
		return getEvaluation(session, query);
	}
	
	
	// 所定の従業員の最終評価
	public RdexEvaluation getLastEvaluation(DtsSession session, final int personId)
			throws Exception {
		session.getSqlContext();
		StringBuilder query = new StringBuilder();
		// Uses the same filter as getFirstEvaluation but sorts fully descending, so the row with
		// the latest start_date and, among those, the highest id wins.
		query.append("SELECT " + getSelectColumns01(null))
				.append(" FROM " + getViewName())
				.append(" WHERE " + "person_id=" + personId)
				.append(" AND " + "exposure_class_id=" + 1)
				.append(" ORDER BY " + "start_date DESC, id DESC")
				;
		
		return getEvaluation(session, query);
	}
	
	// 所定の従業員の評価リスト
	public List<RdexEvaluation> getEvaluationList(DtsSession session, final int personId, 
			final int enterpriseId, final int startDate, final int endDate, final int exposureClassId)
			throws Exception {
		// All five filters are always applied, so zero or negative ids match only rows that hold
		// those values. The start_date range includes both ends; for example, 20240401..20240430
		// includes both days.
		List<RdexEvaluation> retList = new ArrayList<RdexEvaluation>();
		
		String query = "SELECT " + getSelectColumns01(null)
				+ " FROM " + ScfConstants.toValidViewName_OLD(tableName)
				+" WHERE " + "person_id=" + personId
				+ " AND " + "enterprise_id=" + enterpriseId
				+ " AND " + "exposure_class_id=" + exposureClassId
				+ " AND " + "start_date>=" + startDate
				+ " AND " + "start_date<=" + endDate
				+" ORDER BY " + "start_date, end_date";

		RdexEvaluation instance = null;
		SqlStatement stmt = session.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			BcInteger columnIndex = new BcInteger();
			while (rs.next()) {
				columnIndex.value = 0;
				instance = new RdexEvaluation();
				getEvaluation(session, rs, columnIndex, instance);
				retList.add(instance);
			}
			rs.close();
		} catch (Exception ex) {
			// Unlike the other readers, this method logs a failure instead of rethrowing it, so
			// the caller receives whatever rows were read before the failure.
			BcLogUtil.error(ex);
		} finally {
			stmt.close();
		}
		
		return retList;
	}
	
	/**
	 * Each filter is added only when its argument is positive, or, for the period, when either
	 * date is positive, so passing 0 or -1 widens the search. The period condition text comes from
	 * SqlContext.toCondition_period_yyyyMMdd.
	 */
	public List<RdexEvaluation> getEvaluationList2(DtsSession session, final int personId, 
			final int enterpriseId, final int startDate, final int endDate, final int exposureClassId)
			throws Exception {
		SqlContext con = session.getSqlContext();
		
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// カラム名の一覧を取得
		String tmStr = getSelectColumns01(null);
		// The select columns are split back out of the comma-joined phrase so that SqlSelectQuery
		// can assemble them. Their order is kept, which the reader depends on.
		List<String> columnNameList = BcStringUtil.stringTokenize(tmStr, ",", false, true);
		selectQuery.getSelectColumnList().addAll(columnNameList); // SELECT句
		
		selectQuery.setFromClause(getViewName()); // FROM句
		
		// WHERE句
		// 従業員IDの条件
		if (personId > 0) {
			SqlWhereElement whereElement= new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("person_id = " + personId);
			selectQuery.addWhereElement(whereElement);
		}
		
		// 事業所IDの条件
		if (enterpriseId > 0) {
			SqlWhereElement whereElement= new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("enterprise_id = " + enterpriseId);
			selectQuery.addWhereElement(whereElement);
		}
				
		// 対象期間の条件
		if (startDate > 0 || endDate > 0) {
			SqlWhereElement whereElement= new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(con.toCondition_period_yyyyMMdd("start_date", startDate, endDate));
			selectQuery.addWhereElement(whereElement);
		}
				
		// 被ばく区分条件
		if (exposureClassId > 0) {
			SqlWhereElement whereElement= new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("exposure_class_id = " + exposureClassId);
			selectQuery.addWhereElement(whereElement);
		}

		// ORDER BY句
		selectQuery.getOrderByList().add("person_id");
		selectQuery.getOrderByList().add("enterprise_id");
		selectQuery.getOrderByList().add("start_date");
		selectQuery.getOrderByList().add("end_date");
		selectQuery.getOrderByList().add("exposure_class_id");
		
		StringBuilder query = con.buildSelectQuery(selectQuery);

		
		// Delegates to the query-string overload, which rethrows failures.
		return getEvaluationList(session, query);
	}
	
	/**
	 * Counts matching evaluations into dataCount and sums the five dN / dN_min pairs into
	 * evaluationSummary.doses. Only rows with end_date > 0 and start_date within date1..date2,
	 * both ends included, are counted; the class and enterprise filters apply only when positive.
	 * dataCount is reset on entry and every doses[i] is overwritten, so one summary object can be
	 * reused across calls.
	 */
	public void getEvaluationSummary(DtsSession session,
			final int personId,
			final int date1, final int date2,
			final int exposureClassId, final int enterpriseId,
			RdexEvaluationSummary evaluationSummary
			) throws Exception {

		SqlContext con = session.getSqlContext();

		StringBuilder query = new StringBuilder(256);
		StringBuilder where = new StringBuilder(128);
		
		// Column positions are fixed by this text: 1 is start_date, 2 is end_date, then dN sits at
		// position 1+2N and dN_min at 2+2N.
		query.append("SELECT start_date,end_date"
				+ ",d1, d1_min"
				+ ",d2, d2_min"
				+ ",d3, d3_min"
				+ ",d4, d4_min"
				+ ",d5, d5_min"
				+ " FROM rdex_evaluation__vv");
		where.append("person_id=" + personId);
		con.margeCondition(where, "AND", "start_date >= " + date1);
		con.margeCondition(where, "AND", "start_date <= " + date2);
		con.margeCondition(where, "AND", "end_date > 0");
		if (exposureClassId > 0) {
			con.margeCondition(where, "AND", "exposure_class_id=" + exposureClassId);
		}
		if (enterpriseId > 0) {
			con.margeCondition(where, "AND", "enterprise_id = " + enterpriseId);
		}
		// where always starts with the person condition, so the WHERE clause is always present.
		if (BcStringUtil.isEmpty(where) == false) {
			query.append(" WHERE " + where);
		}
		
		evaluationSummary.dataCount = 0;
		RdexDose[] doses = new RdexDose[5];
		for (int i = 0; i < doses.length; i++) {
			doses[i] = new RdexDose();
		}
		int usv = 0;
		int minCnt = 0;
		SqlStatement stmt = session.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				evaluationSummary.dataCount++;
				
				rs.getInt(1);
				rs.getInt(2);
				
				for (int i=0; i<doses.length; ++i) {
					// Dose i reads its pair from positions 3+2i and 4+2i; for example, i=2 reads
					// columns 7 and 8 (d3 and d3_min).
					usv = rs.getInt(3 + i*2);
					minCnt = rs.getInt((3 + i*2) + 1);
					RdexDoseUtil.add(doses[i], usv, minCnt);
				}
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		
		// Totals are built up in local RdexDose objects and copied into the summary with setValue
		// only after all rows have been read.
		for (int i = 0; i < doses.length; i++) {
			evaluationSummary.doses[i].setValue(doses[i]);
		}
	}
	
	/**
	 * Passing -1 for enterpriseId turns off the enterprise filter, because that filter is added
	 * only for positive ids.
	 */
	public void getEvaluationSummary(DtsSession session,
			final int personId,
			final int date1, final int date2,
			final int exposureClassId,
			RdexEvaluationSummary evaluationSummary
			) throws Exception {
		
		final int enterpriseI = -1;
		
		getEvaluationSummary(session,
				personId,
				date1, date2,
				exposureClassId, enterpriseI,
				evaluationSummary);
	}
	
	/**
	 * Convenience form that creates a fresh summary, fills it and returns it.
	 */
	public RdexEvaluationSummary getEvaluationSummary(DtsSession session,
			final int personId,
			final int date1, final int date2,
			final int exposureClassId,
			final int enterpriseId)
			throws Exception {
		RdexEvaluationSummary evaluationSummary = new RdexEvaluationSummary();
		getEvaluationSummary(session,
				personId,
				date1, date2,
				exposureClassId, enterpriseId,
				evaluationSummary);
		return evaluationSummary;
	}
	
	/**
	 * Returns one person's dose totals keyed by period: per start date, per toFfffMM, per toFfffQ
	 * and per fiscal year (each computed with argument 3), plus one overall entry under
	 * toKey_summary. It relies on rows arriving sorted by start_date, so that all rows of a period
	 * are consecutive and can be summed in a single pass.
	 */
	public Map<String, RdexEvaluation> getEvaluationSuammryList(DtsSession session,
			final int personId,
			final int startDate, final int endDate,
			final int exposureClassId) throws Exception {

		SqlContext con = session.getSqlContext();

		StringBuilder query = new StringBuilder();
		query.append(" SELECT  rdex_evaluation.start_date,rdex_evaluation.exposure_class_id");
		// After start_date and exposure_class_id, only the dN and dN_min columns are selected, so
		// each row has 12 columns that are read in this order.
		for (int i=0; i<5; ++i) {
			query.append(", " + doseColumns[i][0]);
			query.append(", " + doseColumns[i][1]);
		}
		query.append(" FROM rdex_evaluation__vv AS rdex_evaluation");
		
		
		StringBuilder whereBuf = new StringBuilder();
		// 条件追加
		// 従業員
		whereBuf.append("rdex_evaluation.person_id = " + personId);
		// 対象期間
		con.margeCondition(whereBuf, "AND", "rdex_evaluation.start_date >= " + startDate);
		con.margeCondition(whereBuf, "AND", "rdex_evaluation.start_date <= " + endDate);
		// 被ばく区分
		if (exposureClassId > 0) {
			con.margeCondition(whereBuf, "AND", "rdex_evaluation.exposure_class_id = " + exposureClassId);
		}
		
		// 条件句
		if (BcStringUtil.isEmpty(whereBuf) == false) {
			query.append(" WHERE " + whereBuf);
		}
		
		// ソート順
		query.append(" ORDER BY rdex_evaluation.person_id, rdex_evaluation.start_date");
		BcLogUtil.debug("query=" + query);
		
		// データ間隔に従って集計
		SqlStatement stmt = session.getConnection().createStatement();
		Map<String, RdexEvaluation> evaluationMap = new HashMap<String, RdexEvaluation>();
		try {
			// Variables ending in 1 hold the current row's period values and those ending in 2
			// hold the previous row's; -1 means no row has been seen yet.
			int yyyyMMdd1 = -1, yyyyMMdd2 = -1;
			int ffffMM1 = -1, ffffMM2 = -1;
			int ffffQ1 = -1, ffffQ2 = -1;
			int ffff1 = -1, ffff2 = -1;
			
			RdexEvaluation evaluationYyyyMMdd = null;
			RdexEvaluation evaluationFfffMM = null;
			RdexEvaluation evaluationFfffQ = null;
			RdexEvaluation evaluationFfff = null;
			RdexEvaluation evaluationSummary = new RdexEvaluation();
			
			int startDate2 = -1;
			Calendar startCal;
			int exposureClassId2;
			
			SqlResultSet rs = stmt.executeQuery(query);
			BcInteger columnIndex = new BcInteger();
			while (rs.next()) {
				columnIndex.value = 0;
				// 開始日と被ばく区分を取得
				startDate2 = rs.getInt(columnIndex);
								
				exposureClassId2 = rs.getInt(columnIndex);
				
				// 年月日を計算
				startCal = BcTimeUtil.toCalendar(startDate2);
				
				yyyyMMdd1 = BcTimeUtil.toYyyyMMdd(startCal);
				ffffMM1 = BcTimeUtil.toFfffMM(3, startDate2);
				ffffQ1 = BcTimeUtil.toFfffQ(3, startDate2);
				ffff1 = BcTimeUtil.toFiscalYear(startCal, 3);
				
				// 以前の年度、四半期、月と異なれば新しいオブジェクトを生成
				if (yyyyMMdd1 != yyyyMMdd2) {
					if (yyyyMMdd2 > 0) {
						evaluationMap.put(RdexConstants.toKey_yyyyMMdd(yyyyMMdd2, exposureClassId), evaluationYyyyMMdd);
					}
					evaluationYyyyMMdd = new RdexEvaluation();
				}
				
				if (ffffMM1 != ffffMM2) {
					if (ffffMM2 > 0) {
						evaluationMap.put(RdexConstants.toKey_ffffMM(ffffMM2, exposureClassId), evaluationFfffMM);
					}
					evaluationFfffMM = new RdexEvaluation();
				}
				
				if (ffffQ1 != ffffQ2) {
					if (ffffQ2 > 0) {
						evaluationMap.put(RdexConstants.toKey_ffffQ(ffffQ2, exposureClassId), evaluationFfffQ);
					}
					evaluationFfffQ = new RdexEvaluation();
				}

				if (ffff1 != ffff2) {
					if (ffff2 > 0) {
						evaluationMap.put(RdexConstants.toKey_ffff(ffff2, exposureClassId), evaluationFfff);
					}
					evaluationFfff = new RdexEvaluation();
				}
				
				// 各線量を取得
				int uSv, minCnt;
				for (int i=0; i<5; ++i) {
					uSv = rs.getInt(columnIndex);
					minCnt = rs.getInt(columnIndex);
					// Every row's doses are added to all four period buckets and to the overall
					// summary, so each level keeps its own running total.
					RdexDoseUtil.add(evaluationYyyyMMdd.doses[i], uSv, minCnt);
					RdexDoseUtil.add(evaluationFfffMM.doses[i], uSv, minCnt);
					RdexDoseUtil.add(evaluationFfffQ.doses[i], uSv, minCnt);
					RdexDoseUtil.add(evaluationFfff.doses[i], uSv, minCnt);
					RdexDoseUtil.add(evaluationSummary.doses[i], uSv, minCnt);
				}
				
				// 前データの期間を保持
				yyyyMMdd2 = yyyyMMdd1;
				ffffMM2 = ffffMM1;
				ffffQ2 = ffffQ1;
				ffff2 = ffff1;
			}
			rs.close();
			
			// 最終データも追加
			if (evaluationYyyyMMdd != null) {
				evaluationMap.put(RdexConstants.toKey_yyyyMMdd(yyyyMMdd2, exposureClassId), evaluationYyyyMMdd);
			}
			if (evaluationFfffMM != null) {
				evaluationMap.put(RdexConstants.toKey_ffffMM(ffffMM2, exposureClassId), evaluationFfffMM);
			}
			if (evaluationFfffQ != null) {
				evaluationMap.put(RdexConstants.toKey_ffffQ(ffffQ2, exposureClassId), evaluationFfffQ);
			}
			if (evaluationFfff != null) {
				evaluationMap.put(RdexConstants.toKey_ffff(ffff2, exposureClassId), evaluationFfff);
			}
			evaluationMap.put(RdexConstants.toKey_summary(exposureClassId), evaluationSummary);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return evaluationMap;
	}
	
	/**
	 * Returns the person's earliest start_date from the base table, optionally limited to
	 * date1..date2 with both ends included; each bound applies only when positive. Returns 0 when
	 * nothing matches.
	 */
	public int getFirstEvaluationStartDate(DtsSession session,
			final int personId, final int date1, final int date2) throws Exception {

		SqlContext con = session.getSqlContext();

		StringBuilder queryBuf = new StringBuilder(256);
		queryBuf.append("SELECT start_date" + " FROM rdex_evaluation");
		queryBuf.append(" WHERE person_id=" + personId);
		if (date1 > 0) {
			con.margeCondition(queryBuf, "AND", "start_date >=" + date1);
		}
		if (date2 > 0) {
			con.margeCondition(queryBuf, "AND", "start_date <=" + date2);
		}
		queryBuf.append(" ORDER BY start_date");

		int resValue = 0;

		SqlStatement stmt = session.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			if (rs.next()) {
				resValue = rs.getInt(1);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		
		return resValue;
	}
	
	// 最終評価終了年月の取得
	public int getLastEvaluationEndDate(DtsSession session,
			final int personId,
			final int date1, final int date2, final boolean isEndDate) throws Exception {

		// Returns -1 when no row matches. Otherwise it returns the top row after sorting in
		// descending order: by end_date when isEndDate is true, returning that end_date, or by
		// start_date when it is false, returning the start_date. The date bounds filter on
		// start_date in both cases.
		SqlContext con = session.getSqlContext();

		SqlStatement stmt = session.getConnection().createStatement();
		int resValue = -1;
		try {
			StringBuilder queryBuf = new StringBuilder(256);
			queryBuf.append("SELECT start_date,end_date"
					+ " FROM  rdex_evaluation");
			queryBuf.append(" WHERE  person_id=" + personId);
			if (date1 > 0) {
				con.margeCondition(queryBuf, "AND", "start_date >= " + date1);
			}
			if (date2 > 0) {
				con.margeCondition(queryBuf, "AND", "start_date <= " + date2);
			}
			if (isEndDate) {
				queryBuf.append(" ORDER BY end_date DESC");
			} else {
				queryBuf.append(" ORDER BY start_date DESC");
			}

			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			if (rs.next()) {
				if (isEndDate) {
					resValue = rs.getInt(2);
				} else {
					resValue = rs.getInt(1);
				}
			}
			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		
		return resValue;
	}
	
	/**
	 * Picks the first row from rdex_evaluation ordered by evaluation_date, start_date, end_date
	 * and id. The order is ascending when isFirst is true and fully descending otherwise, so true
	 * yields the earliest evaluation and false the latest. The enterprise, date and class filters
	 * apply only when positive, and the method returns null when nothing matches.
	 */
	public RdexEvaluation getEvaluation(DtsSession session, final int personId, final int date1, final int date2,
			final int enterpriseId, final int exposureClassId, boolean isFirst) throws Exception {

		SqlContext con = session.getSqlContext();
		
		StringBuilder query = new StringBuilder(256);
		query.append("SELECT " + getSelectColumns01(null));
		query.append(" FROM  rdex_evaluation");
		query.append(" WHERE  person_id=" + personId);
		if (enterpriseId > 0) {
			query.append(" AND enterprise_id=" + enterpriseId);
		}
		if (date1 > 0) {
			con.margeCondition(query, "AND", "start_date >= " + date1);
		}
		if (date2 > 0) {
			con.margeCondition(query, "AND", "start_date <= " + date2);
		}
		if (exposureClassId > 0) {
			query.append(" AND exposure_class_id=" + exposureClassId);
		}
		
		// order by
		query.append(" ORDER BY ");
		query.append("evaluation_date");
		if (!isFirst) {
			query.append(" DESC");
		}
		query.append(", start_date");
		if (!isFirst) {
			query.append(" DESC");
		}
		query.append(", end_date");
		if (!isFirst) {
			query.append(" DESC");
		}
		query.append(", id");
		if (!isFirst) {
			query.append(" DESC");
		}

		SqlStatement stmt = session.getConnection().createStatement();
		RdexEvaluation evaluation = null;
		try {
			SqlResultSet rs = stmt.executeQuery(query.toString());
			if (rs.next()) {
				evaluation = new RdexEvaluation();
				BcInteger columnIndex = new BcInteger();
				getEvaluation(session, rs, columnIndex, evaluation);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return evaluation;
	}

	// 5年間累積線量を取得
	public RdexBlock5YearsDose calcBlock5YearsEvaluation(DtsSession session, final int personId, final int fiscalYear) throws Exception {
		// -1 turns off the enterprise filter in getEvaluationSummary.
		final int enterpriseId = -1;
		RdexBlock5YearsDose object = calcBlock5YearsEvaluation(session, personId, fiscalYear,
				enterpriseId);
		return object;
	}
	
	// 5年間累積線量を取得
	public RdexBlock5YearsDose calcBlock5YearsEvaluation(DtsSession session, final int personId, final int fiscalYear,
			final int enterpriseId) throws Exception {
		// Fills slots 0..4 with per-fiscal-year doses of the five-year block that contains
		// fiscalYear, starting from toBlock5YearStartYear, and fills slot 5 with their totals.
		RdexBlock5YearsDose block5YearsDose = new RdexBlock5YearsDose();
		// 5年ブロックの開始年度
		int b5YStartFiscalYear = RdexConstants.toBlock5YearStartYear(fiscalYear);
		// 今年度が2001年度未満の場合はクリアして返す
		if (fiscalYear<2001) {
			// For years below 2001 the result is cleared and returned without running any query.
			block5YearsDose.clear();
			return block5YearsDose;
		}
		
		// 各年度について評価サマリーを取得
		int b5yDate1, b5yDate2;
		// Only years from the block start up to fiscalYear are queried. For example, with block
		// start S and fiscalYear S+2, slots 0..2 are filled and slots 3 and 4 keep their initial
		// values.
		for (int i=0; i<5 && b5YStartFiscalYear+i<=fiscalYear; ++i) {
			b5yDate1 = RdexConstants.toFiscalStartDate(b5YStartFiscalYear+i);
			b5yDate2 = RdexConstants.toFiscalEndDate(b5YStartFiscalYear+i);
			RdexEvaluationSummary evaluationSummary = new RdexEvaluationSummary();
			
			//-------------------------------------------------------------------------------
			// 外部線量を取得
			getEvaluationSummary(session, personId, b5yDate1, b5yDate2, 1, enterpriseId,
					evaluationSummary);
			// Only doses[0], the summed d1 column, is taken for each year.
			block5YearsDose.exDoses[i].setValue(evaluationSummary.doses[0]);
			
			//-------------------------------------------------------------------------------
			// 内部線量を取得
			getEvaluationSummary(session, personId, b5yDate1, b5yDate2, 2, enterpriseId,
					evaluationSummary);
			// The same summary object is reused, and the second getEvaluationSummary call resets
			// it. exDoses[i] must therefore be copied before that call, as is done above.
			block5YearsDose.inDoses[i].setValue(evaluationSummary.doses[0]);

			//-------------------------------------------------------------------------------
			// 合計
			block5YearsDose.sumDoses[i].setValue(block5YearsDose.exDoses[i]);
			block5YearsDose.sumDoses[i].add(block5YearsDose.inDoses[i]);
		}
		
		//-------------------------------------------------------------------------------
		// 5年間累積線量
		for (int i=0; i<5; ++i) {
			// Slot 5 accumulates all five yearly slots, including any that were not queried above.
			RdexDoseUtil.add(block5YearsDose.exDoses[5], block5YearsDose.exDoses[i]);
			RdexDoseUtil.add(block5YearsDose.inDoses[5], block5YearsDose.inDoses[i]);
			RdexDoseUtil.add(block5YearsDose.sumDoses[5], block5YearsDose.sumDoses[i]);
		}
		
		return block5YearsDose;
	}
	
	/**
	 * Passes the person id and this table's name to PsniPersonWrapperDAO.deletePerson and returns
	 * its count.
	 */
	public int deletePerson(DtsSession session, final int personId) throws Exception {
		int dataCount = 0;
		dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(session, personId, getTableName());
		return dataCount;
	}
	
	public int margePerson(DtsSession session, final int toPersonId, final int fromPersonId) throws Exception {
		int dataCount = 0;
		// Passes both person ids and this table's name to PsniPersonWrapperDAO.margePerson and
		// returns its count.
		dataCount = PsniPersonWrapperDAO.getInstance().margePerson(session, toPersonId, fromPersonId, getTableName());
		return dataCount;
	}
	
	
	// 線量カラム名 (d1～d5, _min, _msv)
	public String[][] doseColumns = new String[5][3];
	// public定数
	public static final int UNIT_day = 1;
	public static final int UNIT_month = 2;

}
