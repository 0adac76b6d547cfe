/*
 * Answers a remote list request for readings. Four helpers each add to the same SqlSelectQuery:
 * its columns, WHERE elements with matching display conditions, ORDER BY, and FROM clause. Only
 * after all of them does the session's SqlContext build the SQL text. The query is executed,
 * column models are derived from the result metadata and the selected columns, and rows plus
 * columns are written into the response. Helpers may be overridden in subclasses, but they must
 * keep adding to the shared query before it is built.
 */
package ext.module.rdmd.zp144.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.zp144.common.Zp144Words;
import ext.module.rdmd.zp144.model.Zp144Condition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.List;

/**
 * ZP144データリストのクエリーを実行します。
 * 
 */
public class Zp144ReadingDataListRMO extends RmiAbstractRMO {
	
	/**
	 * ZP144データリストを取得します。
	 * 
	 * @param rmoArg RMO引数。
	 *  
	 */
	public void zp144ReadingDataList(RmiRmoArgument rmoArg)  throws Exception {
		
		// 抽出条件。
		Zp144Condition rdmdGeneralCondition = (Zp144Condition) rmoArg.getRequest().getData();
				
		// This uses createDtsSession, whereas the single-reading calls use getDtsSession.
		DtsSession dtsSession = rmoArg.createDtsSession();
		
		SqlContext sqlContext = dtsSession.getSqlContext();

		// SQLクエリー
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// SQLクエリーの列名リストを設定します。
		setColumnNameList(dtsSession, selectQuery, rdmdGeneralCondition);

		// 抽出条件を解析します。
		parseCondition(dtsSession, selectQuery, rdmdGeneralCondition);

		// ORDER BYの内容を設定します。
		setOrderByPhrase(dtsSession, selectQuery, rdmdGeneralCondition);
		
		// FROM句を設定します。
		getFromClause(dtsSession, selectQuery, rdmdGeneralCondition);

		// SELECTのクエリーSQLを構築します。
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		// The complete SQL, including any embedded filter values, is written to the debug log.
		BcLogUtil.debug("query=" + query);

		// SQL文。
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);

		SqlResultSet rs;

		try {
			rs = stmt.executeQuery(query);
		
			// データテーブル列リスト（データテーブル用）を作成します。
			List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(
					dtsSession, rs.getMetaData(), selectQuery.getSelectColumnList());
			
			BcTableContext tableContext = new BcTableContext();
			
			tableContext.setConditionList(selectQuery.getConditionList());

			// The result rows and the column list are written into the RMO response.
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, rmoArg);
		}
		catch (Exception ex) {
			// On failure the statement is closed before rethrowing, so a failed query leaves
			// nothing open.
			stmt.close();

			throw ex;
		}
	}

	/**
	 * SQLクエリーの抽出条件を設定します。
	 * 
	 * @param dtsSession セッション。
	 * @param selectQuery SQLクエリー。
	 * @param rdmdGeneralCondition 抽出条件。
	 */
	protected void parseCondition(
		DtsSession dtsSession,
		SqlSelectQuery selectQuery,
		Zp144Condition rdmdGeneralCondition) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// The date filter applies when either bound is positive. Both bounds are passed on, and
		// how a bound of 0 is rendered is left to toCondition_period_yyyyMMdd.
		if ((rdmdGeneralCondition.readDate1 > 0) || (rdmdGeneralCondition.readDate2 > 0)) {
			SqlWhereElement whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();

			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd(
					"rdmd_zp144_reading_data.read_date", rdmdGeneralCondition.readDate1,
					rdmdGeneralCondition.readDate2));
	
			selectQuery.addWhereElement(whereElement);
			
			// A readable condition is recorded alongside the SQL formula; it shows the same range
			// in yyyy/MM/dd form.
			BcConditionElement condition = new BcConditionElement(Zp144Words.getInstance().読込日);
			
			condition.value = BcTimeUtil.toPeriodString(rdmdGeneralCondition.readDate1,
				rdmdGeneralCondition.readDate2,	"yyyy/MM/dd");
			
			selectQuery.addCondition(condition);
		}

		// 線量計番号
		if (!BcStringUtil.isEmpty(rdmdGeneralCondition.dosimeterNumber)) {
			SqlWhereElement whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();

			// 数値以外はSQLに埋め込まず、一致しない条件にします。
			String dosimeterNumber = rdmdGeneralCondition.dosimeterNumber.trim();

			// Only trimmed text of the form -?\d+ reaches the SQL. For example, " 12 " gives
			// dosimeter_number=12, while "12a" gives dosimeter_number=NULL, which no row satisfies
			// because SQL comparisons with NULL are never true.
			whereElement.setFormula("rdmd_zp144_reading_data.dosimeter_number=" +
				(dosimeterNumber.matches("-?\\d+") ? dosimeterNumber : "NULL"));
	
			selectQuery.addWhereElement(whereElement);
			
			// The displayed condition uses the caller's original, untrimmed text.
			BcConditionElement condition = new BcConditionElement(BcStringUtil.marge2(
				RdmdWords.getInstance().線量計番号), rdmdGeneralCondition.dosimeterNumber);
			
			selectQuery.addCondition(condition);
		}
	}

	/**
	 * SQLクエリーの列名リストを設定します。
	 * 
	 * @param dtsSession セッション。
	 * @param selectQuery SQLクエリー。
	 * @param rdmdGeneralCondition 抽出条件。
	 */
	protected void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery,
			Zp144Condition rdmdGeneralCondition) throws Exception {

		// The order here sets the result column order. These qualified names must match the keys
		// registered in the server module so each column finds its model.
		selectQuery.addSelectColumn("rdmd_zp144_reading_data.id"); 
		selectQuery.addSelectColumn("rdmd_zp144_reading_data.read_date");
		selectQuery.addSelectColumn("rdmd_zp144_reading_data.read_time");
		selectQuery.addSelectColumn("rdmd_zp144_reading_data.dosimeter_number");
		selectQuery.addSelectColumn("rdmd_zp144_reading_data.usv");
		selectQuery.addSelectColumn("rdmd_zp144_reading_data.trened_interval");
		selectQuery.addSelectColumn("rdmd_zp144_reading_data.trened_values");
		selectQuery.addSelectColumn("rdmd_zp144_reading_data.note_");
	}
	
	/**
	 * 表示順序フレーズを設定します。
	 * 
	 * @param dtsSession セッション。
	 * @param selectQuery SQLクエリー。
	 * @param rdmdGeneralCondition 抽出条件。
	 */
	protected void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery,
			Zp144Condition rdmdGeneralCondition) {

		// Rows sort by read date, then by read time within a date, with no direction given, so
		// both are ascending.
		selectQuery.getOrderByList().add("rdmd_zp144_reading_data.read_date");
		selectQuery.getOrderByList().add("rdmd_zp144_reading_data.read_time");
	}
	
	/**
	 * FROM句を設定します。
	 * 
	 * @param dtsSession セッション。
	 * @param selectQuery SQLクエリー。
	 * @param rdmdGeneralCondition 抽出条件。
	 */
	public void getFromClause(DtsSession dtsSession,
			SqlSelectQuery selectQuery, Zp144Condition rdmdGeneralCondition) {

		StringBuilder sb = new StringBuilder(512);

		sb.append(" rdmd_zp144_reading_data");
		
		// The FROM clause is the single table with no joins, so the table-qualified names used
		// elsewhere resolve unambiguously.
		selectQuery.setFromClause(sb);
	}
}
