/*
 * Builds and runs the measurement list query for one request. measurementList takes a person
 * condition and a dose condition from the request and starts from the select query that
 * PsniPersonListFactory builds for persons. By listMode it then adds columns, WHERE or HAVING
 * conditions, a FROM clause that puts the rdex_measurement view first, and an ordering. Modes 1
 * and 2 list rows in detail, mode 5 groups and sums them, and any other mode leaves the factory's
 * query unchanged. The built SQL, the title and the collected condition descriptions go into an
 * InnerQueryTask that ScfSqlUtil.generalListNew runs.
 */
package ext.module.rdex.rmo;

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
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.common.EasySqlUtil;
import ext.module.entp.common.EntpWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexDoseCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexWords2;

public class RdexMeasurementListRMO extends RmiAbstractRMO {
	
	/**
	 * Query task that keeps the dose condition so that, after the result set completes, it can set
	 * the alignment value 4 on every column whose name ends in _msv. This happens only in listMode
	 * 1 or 2; mode 5 columns keep their default.
	 */
	class InnerQueryTask extends ScfQueryTask{
		RdexDoseCondition doseCondition;
		public InnerQueryTask(RdexDoseCondition doseCondition_) throws Exception {
			this.doseCondition = doseCondition_;
		}
		@Override
		public void resultSetComplete(SqlResultSet rs_) throws Exception {
			super.resultSetComplete(rs_);
			switch(this.doseCondition.listMode){
			case 1:
			case 2:
				for(int i = 0; i < tableColumnList.size(); i++){
					BcTableColumn tableColumn = tableColumnList.get(i);
					MmdField mmdField = tableColumn.getMmdField();
					// Case-insensitive suffix test, so both x_msv and X_MSV match.
					if(mmdField.columnName.toLowerCase().endsWith("_msv")){
						mmdField.horizonalAlignment = 4;
					}
				}
				break;
			}			
		}		
		
	}
	
	/**
	 * <PRE>
	 * 測定実績リストを出力する
	 * </PRE>
	 * @param rmoArg_ 
	 * @throws Exception 
	 */
	public void measurementList(RmiRmoArgument rmoArg_) throws Exception {
		PsniPersonCondition personCondition = (PsniPersonCondition)rmoArg_.getRequest().getData();
		RdexDoseCondition doseCondition  = (RdexDoseCondition)rmoArg_.getRequest().getData();
		// The task carries doseCondition so resultSetComplete can read listMode later.
		ScfQueryTask queryTask = new InnerQueryTask(doseCondition);
		// Fills the task from rmoArg_; the next line reads the session this sets, so this call
		// must come first.
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg_);
		DtsSession dtsSession = queryTask.dtsSession;
		SqlContext sqlContext = dtsSession.getSqlContext();
		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// The factory's query is built with rdex_measurement.person_id; getFromClause_D1 or
		// getFromClause_S1 later rewrites its FROM clause to bring in the measurement view under
		// that alias.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "rdex_measurement.person_id");
		String title = null;
		if(doseCondition.isDoseTermEvent){
			title = RdexWords.getInstance().線量計 + "使用実績リスト";
		}else{
			title = RadWords.getInstance().外部被ばく測定データ + "リスト";
		}
		// A listMode other than 1, 2 or 5 adds no measurement columns, conditions or joins, so the
		// query stays as the factory built it.
		switch(doseCondition.listMode){
		case 1: // 明細モード簡易
		 	setColumn_detail1(dtsSession, selectQuery, doseCondition);
		 	parseCondition(dtsSession, selectQuery, doseCondition);
		 	getFromClause_D1(dtsSession, selectQuery, doseCondition);
		 	setOrderByPhrase(dtsSession, selectQuery, doseCondition);
		 	break;
		case 2: // 明細モード詳細
		 	setColumn_detail2(dtsSession, selectQuery, doseCondition);
		 	parseCondition(dtsSession, selectQuery, doseCondition);
		 	getFromClause_D1(dtsSession, selectQuery, doseCondition);
		 	setOrderByPhrase(dtsSession, selectQuery, doseCondition);
		 	break;
		case 5:
		 	setColumn_summary(dtsSession, selectQuery, doseCondition);
		 	parseCondition(dtsSession, selectQuery, doseCondition);
		 	getFromClause_S1(dtsSession, selectQuery, doseCondition);
		 	setOrderByPhrase(dtsSession, selectQuery, doseCondition);
		 	break;
		}
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		BcTableContext tableContext = new BcTableContext();
		tableContext.title = title;
		// Carries the labelled conditions that parseCondition added, each paired with the chosen
		// value, such as the enterprise name or the measurement period.
		tableContext.setConditionList(selectQuery.getConditionList());
		
		queryTask.query = query;
		// Column names are the select list strings as written, including the SUM(...) AS alias and
		// COUNT(*) entries in mode 5.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext = tableContext;
	
		ScfSqlUtil.generalListNew(queryTask, this);
	}
	
	/**
	 * <PRE>
	 * カラムを追加する。
	 * </PRE>
	 * @param dtsSession_
	 * @param selectQuery_
	 * @param doseCondition_ 取得条件
	 * @throws Exception 
	 */
	public void setColumn_detail1(DtsSession dtsSession_, SqlSelectQuery selectQuery_, RdexDoseCondition doseCondition_) throws Exception {
		selectQuery_.getSelectColumnList().add("rdex_measurement.id");
		selectQuery_.getSelectColumnList().add("rdex_measurement.start_date");
		selectQuery_.getSelectColumnList().add("rdex_measurement.end_date");
		// Detail mode 1 takes only the fifth dose column of each of the three evaluation regions.
		// This is element 2 of doseColumns[i][4], the same name setColumn_summary gives its summed
		// column.
		for(int i = 0; i < 3;i++){ // evaluation regions
			selectQuery_.getSelectColumnList().add("rdex_measurement." + RdexMeasurementDAO.getInstance().doseColumns[i][4][2]);
		}
		selectQuery_.getSelectColumnList().add("rdex_measurement.measurement_date"); 
		selectQuery_.getSelectColumnList().add("rdex_measurement.wearing_position_id");
		selectQuery_.getSelectColumnList().add("rdex_measurement.note_code");
		selectQuery_.getSelectColumnList().add("rdex_measurement.evaluation_id"); // 未算定の場合は null
		int enterpriseId = doseCondition_.enterpriseId;
	}

	/**
	 * <PRE>
	 * カラムを追加する。
	 * </PRE>
	 * @param dtsSession_
	 * @param selectQuery_
	 * @param doseCondition_ 取得条件
	 * @throws Exception 
	 */
	public void setColumn_detail2(DtsSession dtsSession_, SqlSelectQuery selectQuery_, RdexDoseCondition doseCondition_) throws Exception {
		selectQuery_.getSelectColumnList().add("rdex_measurement.id");
		selectQuery_.getSelectColumnList().add("rdex_measurement.start_date");
		selectQuery_.getSelectColumnList().add("rdex_measurement.end_date");
		for(int i = 0; i < 3;i++){ // evaluation regions
			// Selects all five dose columns of each region, 3 × 5 = 15 columns, each named by
			// element 2 of its doseColumns entry.
			for(int j = 0; j < 5; j++){
				selectQuery_.getSelectColumnList().add("rdex_measurement." + RdexMeasurementDAO.getInstance().doseColumns[i][j][2]);
			}
		}
		selectQuery_.getSelectColumnList().add("rdex_measurement.dosimeter_type_id");
		selectQuery_.getSelectColumnList().add("rdex_measurement.wearing_position_id");
		selectQuery_.getSelectColumnList().add("rdex_measurement.note_code");
		selectQuery_.getSelectColumnList().add("rdex_measurement.energy_code");
		selectQuery_.getSelectColumnList().add("rdex_measurement.evaluation_id");
		selectQuery_.getSelectColumnList().add("rdex_measurement.measurement_date");
		selectQuery_.getSelectColumnList().add("rdex_measurement.measurement_by");
		selectQuery_.getSelectColumnList().add("rdex_measurement.report_date");


		int enterpriseId = doseCondition_.enterpriseId;

		// parseCondition filters on a positive enterpriseId, so the enterprise code and short name
		// are selected only when no enterprise is chosen. entp_enterprise is the alias joined in
		// getFromClause_D1_L2.
		if (enterpriseId <= 0) {
			selectQuery_.getSelectColumnList().add("entp_enterprise.code");
			selectQuery_.getSelectColumnList().add("entp_enterprise.name_short");
		}

	}

	/**
	 * <PRE>
	 * カラムを追加する。
	 * </PRE>
	 * @param dtsSession_
	 * @param selectQuery_
	 * @param doseCondition_ 取得条件
	 * @throws Exception 
	 */
	public void setColumn_summary(DtsSession dtsSession_, SqlSelectQuery selectQuery_, RdexDoseCondition doseCondition_) throws Exception {
		SqlContext sqlContext = dtsSession_.getSqlContext();
		// unit 2 groups by fiscal year and month, and unit 3 by fiscal year; any other unit adds
		// no grouping column of its own.
		if(doseCondition_.unit == 2){
			selectQuery_.getSelectColumnList().add("rdex_measurement.fiscal_year");
			// yyyyMMdd の MM部を取り出すクエリ
			String comumnName = sqlContext.func_substring(sqlContext.func_trim(sqlContext.func_toChar("rdex_measurement.start_date")), 5, 2) + " AS MM";
			selectQuery_.getSelectColumnList().add(comumnName);
		}else if(doseCondition_.unit == 3){
			selectQuery_.getSelectColumnList().add("rdex_measurement.fiscal_year");
		}
		// Runs before the SUM and COUNT columns are added, so only plain columns become GROUP BY
		// columns, including any the person query already selected.
		selectQuery_.getGroupByColumnList().addAll(selectQuery_.getSelectColumnList());
		for(int i = 0; i < selectQuery_.getGroupByColumnList().size(); i++){
			// The month column is grouped by its expression, without its AS alias.
			selectQuery_.getGroupByColumnList().set(i, selectQuery_.getGroupByColumnList().get(i).replaceFirst(" AS MM$", ""));
		}
		List evaluationIdList = new ArrayList();
		for(int i = 0; i < 3;i++){ // evaluation regions
			String columnName1 = RdexMeasurementDAO.getInstance().doseColumns[i][4][0];
			String columnName2 = RdexMeasurementDAO.getInstance().doseColumns[i][4][2]; // alias
			// Sums element 0 of doseColumns[i][4] and names the result with element 2, so the
			// summary column matches the name detail mode 1 selects.
			selectQuery_.getSelectColumnList().add(sqlContext.func_sum("rdex_measurement." + columnName1) + " AS " + columnName2);
		}
		// Counts the measurement rows in each group.
		selectQuery_.getSelectColumnList().add(
				"COUNT(*)"		           
					);
			
	}

	
	/**
	 * <PRE>
	 * 条件を解析する。
	 * </PRE>
	 * @param dtsSession_
	 * @param selectQuery_
	 * @param doseCondition_ 取得条件
	 * @throws Exception 
	 */
	public void parseCondition(DtsSession dtsSession_, SqlSelectQuery selectQuery_, RdexDoseCondition doseCondition_) throws Exception {
		SqlContext sqlContext = dtsSession_.getSqlContext();
		// A positive id adds an AND filter and a labelled condition carrying the enterprise NAME
		// read from entp_enterprise for that ID; zero or a negative id adds neither.
		if(doseCondition_.enterpriseId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdex_measurement.enterprise_id=" + doseCondition_.enterpriseId);
			selectQuery_.addWhereElement(whereElement);
			selectQuery_.addCondition(new BcConditionElement("線量の管轄" + EntpWords.getInstance().enterprise,
					sqlContext.getString(dtsSession_.getConnection(), "entp_enterprise", "NAME", "ID=" + doseCondition_.enterpriseId, "")));
		}
		// 完全データのみ
		if(!doseCondition_.isInperfect){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdex_measurement.start_date > 0");
			selectQuery_.addWhereElement(whereElement);
	        whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdex_measurement.end_date > 0");
			selectQuery_.addWhereElement(whereElement);
			// Either bound alone is enough. For example, startDate set with endDate 0 passes both
			// values to toCondition_period_yyyyMMdd, which builds the period test on start_date.
			if(doseCondition_.startDate > 0 || doseCondition_.endDate > 0){
				whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("rdex_measurement.start_date", doseCondition_.startDate, doseCondition_.endDate));
				selectQuery_.addWhereElement(whereElement);
				BcConditionElement condition = new BcConditionElement(RdexWords.getInstance().測定期間);
				condition.value = BcTimeUtil.toPeriodString(doseCondition_.startDate, doseCondition_.endDate, "yyyy/MM/dd");
				selectQuery_.addCondition(condition);
			}
		}else{ // 不完全データ
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_OR();
			whereElement.setFormula("rdex_measurement.start_date <= 0");
			selectQuery_.addWhereElement(whereElement);
	        whereElement = new SqlWhereElement();
			whereElement.setLogical_OR();
			whereElement.setFormula("rdex_measurement.end_date <= 0");
			selectQuery_.addWhereElement(whereElement);			
		}
		// Same pattern as the enterprise filter: a positive id filters the rows and shows the
		// dosimeter type NAME.
		if(doseCondition_.dosimeterTypeId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdex_measurement.dosimeter_type_id=" + doseCondition_.dosimeterTypeId);
			selectQuery_.addWhereElement(whereElement);
			selectQuery_.addCondition(new BcConditionElement(RdexWords.getInstance().線量計種別,
					sqlContext.getString(dtsSession_.getConnection(), "rdex_dosimeter_type", "NAME", "ID=" + doseCondition_.dosimeterTypeId, "")));
		}
		if(doseCondition_.wearingPositionId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdex_measurement.wearing_position_id=" + doseCondition_.wearingPositionId);
			selectQuery_.addWhereElement(whereElement);
			selectQuery_.addCondition(new BcConditionElement(RdexWords.getInstance().線量計装着部位,
					sqlContext.getString(dtsSession_.getConnection(), "rdex_wearing_position", "NAME", "ID=" + doseCondition_.wearingPositionId, "")));
		}
		// 1 keeps unevaluated rows (evaluation_id zero, negative or NULL), 2 keeps evaluated ones,
		// and any other value adds no filter. The whereElement declared in case 1 is in scope for
		// case 2, which only reassigns it; declaring it again there would not compile.
		switch(doseCondition_.evaluationStatusId){
		case 1:
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("(evaluation_id <= 0 OR evaluation_id Is Null)");
			selectQuery_.addWhereElement(whereElement);
			selectQuery_.addCondition(new BcConditionElement("算定状態","未算定"));
			break;
		case 2:
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("evaluation_id > 0");
			selectQuery_.addWhereElement(whereElement);
			selectQuery_.addCondition(new BcConditionElement("算定状態","算定済"));
			break;
		}		
		if(!BcStringUtil.isEmpty(doseCondition_.reportNoteCode)){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// note_code is matched against whatever sqlContext.toSet makes of the entered code
			// string.
			whereElement.setFormula("rdex_measurement.note_code=" + sqlContext.toSet(doseCondition_.reportNoteCode));
			selectQuery_.addWhereElement(whereElement);
			selectQuery_.addCondition(new BcConditionElement(RdexWords.getInstance().ノート１, doseCondition_.reportNoteCode));
		}
		// Lower dose bounds: each region with a non-empty measurement_uv entry gets a >= test on
		// element 0 of doseColumns[i][4]. The tests are joined with OR, so a row passes if any
		// filled region reaches its bound. Mode 1 tests each row in WHERE, while mode 5 tests the
		// per-group SUM in HAVING because aggregates cannot appear in WHERE. Mode 2 applies no
		// bound.
		switch(doseCondition_.listMode){ // 線量の下限条件
		case 1:
			List whereElementList = new ArrayList();			
			for(int i = 0;i < 3;i++){
				if (!BcStringUtil.isEmpty(doseCondition_.measurement_uv[i]) ){
					// Example: entries " 100 " for region 0 and "50" for region 2 give two tests,
					// "... >= 100" and "... >= 50", each shown with the unit uSv.
					whereElementList.add("rdex_measurement." + RdexMeasurementDAO.getInstance().doseColumns[i][4][0] + " >= " + toNumericLiteral(doseCondition_.measurement_uv[i]));
					selectQuery_.addCondition(new BcConditionElement(RdexWords2.getInstance().evaluationRegionNameByIndex(i), doseCondition_.measurement_uv[i] + " " + "uSv" + " 以上"));
				}
			}
			StringBuilder bufBuf = new StringBuilder();
			for(int i = 0; i < whereElementList.size(); i++){
				if(i > 0){
					bufBuf.append(" OR ");
				}
				bufBuf.append(whereElementList.get(i));
			}
	        SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(bufBuf);
			selectQuery_.addWhereElement(whereElement);
			break;
			
		case 5:
			whereElementList = new ArrayList();
			for(int i = 0;i < 3;i++){
				if (!BcStringUtil.isEmpty(doseCondition_.measurement_uv[i]) ){
					String columnName = sqlContext.func_sum("rdex_measurement." + RdexMeasurementDAO.getInstance().doseColumns[i][4][0]);
					whereElementList.add(columnName + " >= " + toNumericLiteral(doseCondition_.measurement_uv[i]));
					selectQuery_.addCondition(new BcConditionElement(RdexWords2.getInstance().evaluationRegionNameByIndex(i), doseCondition_.measurement_uv[i] +" " + "uSv" + " 以上"));
				}
			}
			bufBuf = new StringBuilder();
			for(int i = 0; i < whereElementList.size(); i++){
				if(i > 0){ // OR over columns
					bufBuf.append(" OR ");
				}
				bufBuf.append(whereElementList.get(i));
			}
			SqlWhereElement havingElement = new SqlWhereElement();
			havingElement.setLogical_AND();
			havingElement.setFormula(bufBuf);
			// Added to havingElementList rather than the WHERE list, to pair with the GROUP BY set
			// in setColumn_summary.
			selectQuery_.havingElementList.add(havingElement);
			
			break;
		}
		
		// 以下共通
		if(doseCondition_.isInperfect){ // 不完全データ
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_OR();
			whereElement.setFormula("psni_person_summary.person_id Is Null");
			selectQuery_.addWhereElement(whereElement);
			
			whereElement = new SqlWhereElement();
			whereElement.setLogical_OR();
			whereElement.setFormula("rdex_measurement.enterprise_id <= 0");
			selectQuery_.addWhereElement(whereElement);
			
			whereElement = new SqlWhereElement();
			whereElement.setLogical_OR();
			whereElement.setFormula("rdex_measurement.dosimeter_type_id <= 0");
			selectQuery_.addWhereElement(whereElement);
			
			whereElement = new SqlWhereElement();
			whereElement.setLogical_OR();
			whereElement.setFormula("rdex_measurement.wearing_position_id <= 0");
			selectQuery_.addWhereElement(whereElement);
			
		}
		// A positive fiscalYear restricts rows to that year in every mode; it adds no labelled
		// condition.
		if(doseCondition_.fiscalYear > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdex_measurement.fiscal_year=" + doseCondition_.fiscalYear);
			selectQuery_.addWhereElement(whereElement);
		}

	}

	/**
	 * <PRE>
	 * OrderByを設定する。
	 * </PRE>
	 * @param dtsSession_
	 * @param selectQuery_
	 * @param doseCondition_ 取得条件
	 */
	public void setOrderByPhrase(DtsSession dtsSession_, SqlSelectQuery selectQuery_, RdexDoseCondition doseCondition_){
		// Detail modes list rows in start_date order; mode 5 and any other mode get no ORDER BY.
		switch(doseCondition_.listMode){
			case 1: // 明細モード
			case 2: // 明細モード
				selectQuery_.getOrderByList().add("rdex_measurement.start_date");
				break;
			}
		}


	/**
	 * <PRE>
	 * FROM句の生成(明細)
	 * </PRE>
	 * @param dtsSession_
	 * @param selectQuery_
	 * @param doseCondition_
	 */
	protected void getFromClause_D1(DtsSession dtsSession_, SqlSelectQuery selectQuery_, RdexDoseCondition doseCondition_){
		StringBuilder prefix = new  StringBuilder();
		StringBuilder body = new  StringBuilder();
		// EasySqlUtil.temp splits the factory's FROM clause into prefix and body. The result is
		// the prefix, the measurement joins, then LEFT JOIN and the body, so every measurement row
		// is kept whether or not a person row matches.
		EasySqlUtil.temp(selectQuery_.getFromClause(), prefix, body);
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(prefix);
		sb.append(getFromClause_D1_L2(doseCondition_));
		sb.append(" LEFT JOIN " + body);
		
		selectQuery_.setFromClause(sb);
	}
	
	/**
	 * <PRE>
	 * FROM句の生成(明細以外、TEMP)
	 * </PRE>
	 * @param dtsSession_
	 * @param selectQuery_
	 * @param doseCondition_
	 */
	protected void getFromClause_S1(DtsSession dtsSession_, SqlSelectQuery selectQuery_, RdexDoseCondition doseCondition_){
		StringBuilder prefix = new  StringBuilder();
		StringBuilder body = new  StringBuilder();
		EasySqlUtil.temp(selectQuery_.getFromClause(), prefix, body);
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(prefix);
		// Summary mode joins only the bare measurement view, without dosimeter type or enterprise,
		// so its columns may refer to rdex_measurement alone.
		sb.append(getFromClause_TEMP(doseCondition_));
		sb.append(" LEFT JOIN " + body);
		
		selectQuery_.setFromClause(sb);
	}

	/**
	 * <PRE>
	 * FROM句の生成(明細、TEMP)
	 * </PRE>
	 * @param doseCondition_
	 * @return FROM句
	 */
	public static StringBuilder getFromClause_D1_L2(RdexDoseCondition doseCondition_){
		StringBuilder sb = new StringBuilder();
		
		// Result for any condition: ((rdex_measurement__vv AS rdex_measurement LEFT JOIN
		// rdex_dosimeter_type ON ...) LEFT JOIN entp_enterprise__vv AS entp_enterprise ON ...),
		// with each join wrapped in its own parentheses.
		sb.append(getFromClause_TEMP(doseCondition_));
		sb.insert(0,"(("); // 基準となるFrom句を囲む
		sb.append(" LEFT JOIN rdex_dosimeter_type ON rdex_dosimeter_type.id = rdex_measurement.dosimeter_type_id)");
		sb.append(" LEFT JOIN entp_enterprise__vv AS entp_enterprise ON entp_enterprise.id = rdex_measurement.enterprise_id)");
		return sb;
	}
	
	/**
	 * <PRE>
	 * FROM句の生成(TEMP)
	 * </PRE>
	 * @param doseCondition_
	 * @return FROM句
	 */
	public static StringBuilder getFromClause_TEMP(RdexDoseCondition doseCondition_){
		StringBuilder sb = new StringBuilder();
		
		// The AS alias lets every clause in this class refer to the view as rdex_measurement.
		sb.append("rdex_measurement__vv AS rdex_measurement");
		
		return sb;
	}

	/**
	 * <PRE>
	 * 数値文字列を SQL の数値リテラルに変換する
	 * </PRE>
	 * @param value_
	 * @return 数値リテラル
	 */
	private static String toNumericLiteral(Object value_){
		// Parses and re-renders the entered number so that only a plain decimal reaches the SQL
		// text; for example, " 1.50 " gives 1.50 and 1e2 gives 100. A non-numeric entry throws
		// NumberFormatException.
		return new BigDecimal(value_.toString().trim()).toPlainString();
	}

	
}
