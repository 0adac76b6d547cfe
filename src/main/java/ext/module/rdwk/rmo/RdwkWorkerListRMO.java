/*
 * Lists worker registrations by building one SQL select on top of the person-list query and
 * handing it to the shared list generator. workerList first gets a select query from
 * PsniPersonListFactory and then refines it in four steps. parseCondition adds WHERE filters and
 * display labels, setColumnNameList appends worker columns, and setOrderByPhrase replaces the
 * sort. setFromClause runs last because it rewrites the FROM clause the factory produced, wrapping
 * the worker and enterprise views in front of it.
 */
package ext.module.rdwk.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.common.EasySqlUtil;
import ext.module.entp.common.EntpWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

public class RdwkWorkerListRMO extends RmiAbstractRMO
/**
 * 従事者登録＞リスト　RMO
**/
{
	/**
	 * Remote method name, spelled the same as the workerList method it identifies.
	 */
	static public final String METHOD_workerList = "workerList";

	/**
	 * 従事者登録＞リスト
	**/
	public void workerList(RmiRmoArgument rmoArg) throws Exception {
		PsniPersonCondition personCondition = (PsniPersonCondition)rmoArg.getRequest().getData();
		RdwkWorkerCondition workerCondition = (RdwkWorkerCondition)rmoArg.getRequest().getData();
		
		ScfQueryTask queryTask = new ScfQueryTask();
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);
		DtsSession dtsSession = queryTask.dtsSession;
		SqlContext sqlContext = dtsSession.getSqlContext();

		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// The base query already holds the person filters from personCondition;
		// rdwk_worker.person_id names the alias that setFromClause later introduces, so the FROM
		// rewrite must follow this call.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "rdwk_worker.person_id");
		
		// Filters go first; the column, ordering and FROM steps only add to or replace other parts
		// of the same query object.
		parseCondition(dtsSession, selectQuery, workerCondition);

		setColumnNameList(dtsSession, selectQuery, workerCondition);
		setOrderByPhrase(dtsSession, selectQuery, workerCondition);
		setFromClause(dtsSession, selectQuery, workerCondition);
				
		// The SQL text is rendered only here, after every step has changed selectQuery, so no
		// later change to selectQuery reaches the query.
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query="+query);
		
		BcTableContext tableContext = new BcTableContext();
		tableContext.title = RdwkWords.getInstance().従事者登録 + "リスト";
		// The condition list holds the human-readable labels that parseCondition and the factory
		// added, so the generated table shows which filters were applied.
		tableContext.setConditionList(selectQuery.getConditionList());

		queryTask.query = query;
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext = tableContext;
		// queryTask now carries the session, SQL text, column list and table context that
		// generalListNew consumes.
		ScfSqlUtil.generalListNew(queryTask, this);
	}
	
	/**
	 * Each filter is applied only when its value is above 0, so 0 or a negative value means "no
	 * filter"; every filter is joined with AND.
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, RdwkWorkerCondition workerCondition) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		if (workerCondition.enterpriseId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdwk_worker.enterprise_id = " + workerCondition.enterpriseId);
			selectQuery.addWhereElement(whereElement);
			
			// The label's value is the enterprise NAME read from entp_enterprise for that ID, with
			// "" passed as the last argument.
			selectQuery.addCondition(new BcConditionElement("従事者登録先" + EntpWords.getInstance().enterprise, 
					sqlContext.getString(dtsSession.getConnection(), "entp_enterprise", "NAME", "ID="+workerCondition.enterpriseId,"")));
		}
		BcLogUtil.debug("workerCondition.registDate1="+workerCondition.registDate1+" workerCondition.registDate2="+workerCondition.registDate2);
		// One bound alone is enough to add the filter; the other may be 0, and both values are
		// passed unchanged to toCondition_period_yyyyMMdd and toPeriodString, e.g. registDate1 set
		// and registDate2 0.
		if (workerCondition.registDate1 > 0 || workerCondition.registDate2 > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("rdwk_worker.start_date", workerCondition.registDate1, workerCondition.registDate2));
			selectQuery.addWhereElement(whereElement);
			
			BcConditionElement condition = new BcConditionElement(RdwkWords.getInstance().従事者登録日);
			condition.value = BcTimeUtil.toPeriodString(workerCondition.registDate1, workerCondition.registDate2, "yyyy/MM/dd");
			selectQuery.addCondition(condition);
		}
		// Same pattern as the registration date filter, but it tests end_date, the cancellation
		// date.
		if (workerCondition.cancelDate1 > 0 || workerCondition.cancelDate2 > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("rdwk_worker.end_date", workerCondition.cancelDate1, workerCondition.cancelDate2));
			selectQuery.addWhereElement(whereElement);
			
			BcConditionElement condition = new BcConditionElement(RdwkWords.getInstance().従事者登録取消日);
			condition.value = BcTimeUtil.toPeriodString(workerCondition.cancelDate1, workerCondition.cancelDate2, "yyyy/MM/dd");
			selectQuery.addCondition(condition);
		}
		if (workerCondition.a1Date1 > 0 || workerCondition.a1Date2 > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// Unlike the two filters above, this one passes both start_date and end_date, so the
			// given period is tested against each worker's registration span; the trailing 1 is
			// passed through as is.
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("rdwk_worker.start_date", "rdwk_worker.end_date", workerCondition.a1Date1, workerCondition.a1Date2, 1));
			selectQuery.addWhereElement(whereElement);
			
			BcConditionElement condition = new BcConditionElement(RdwkWords.getInstance().従事者登録期間);
			condition.value = BcTimeUtil.toPeriodString(workerCondition.a1Date1, workerCondition.a1Date2, "yyyy/MM/dd");
			selectQuery.addCondition(condition);
		}
		
		if (workerCondition.registrationClassId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdwk_worker.registration_class_id=" + workerCondition.registrationClassId);
			selectQuery.addWhereElement(whereElement);
			
			// The label shows the class name from RdwkWords rather than the numeric id.
			selectQuery.addCondition(new BcConditionElement(RdwkWords.getInstance().登録区分, RdwkWords.getInstance().getWorkerRegistrationClassName(workerCondition.registrationClassId)));
		}
		
		// The DAO builds the item filter; a null result means no filter is added. This filter adds
		// no display label.
		StringBuilder itemIdsCondition = RdwkWorkerDAO.getInstance().toItemIdsCondition(sqlContext, workerCondition.itemIds);
		BcLogUtil.debug("itemIdsCondition=" + itemIdsCondition);
		
		if (itemIdsCondition != null) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(itemIdsCondition);
			selectQuery.addWhereElement(whereElement);
		}
		
	}

	/**
	 * Appends to the columns the factory already selected, so the list order here is also the
	 * table's column order.
	 */
	public void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery, RdwkWorkerCondition workerCondition) throws Exception {
		selectQuery.getSelectColumnList().add("rdwk_worker.id");
		selectQuery.getSelectColumnList().add("rdwk_worker.start_date");
		selectQuery.getSelectColumnList().add("rdwk_worker.end_date");
		selectQuery.getSelectColumnList().add("rdwk_worker.registration_class_name");
		selectQuery.getSelectColumnList().add("entp_enterprise.name_short");
		// Indexes 0 to 4 each map through RdwkConstants.toItemNameColumnName to one item name
		// column.
		for (int i = 0; i < 5; i++) {
			selectQuery.getSelectColumnList().add("rdwk_worker."+RdwkConstants.toItemNameColumnName(i));
		}
	}
	
	
	public void setFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery, RdwkWorkerCondition workerCondition) throws Exception {
		StringBuilder prefix = new StringBuilder();
		StringBuilder body = new StringBuilder();
		// EasySqlUtil.temp splits the factory's FROM clause into prefix and body, which are then
		// reassembled around the worker join.
		EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);
		
        StringBuilder sb = new StringBuilder(512);
        sb.append(prefix);
        // A LEFT JOIN keeps workers that have no matching enterprise row; the join is needed
        // because entp_enterprise.name_short is selected.
        sb.append(" ( rdwk_worker__v1 AS rdwk_worker LEFT JOIN entp_enterprise__vv AS entp_enterprise ON rdwk_worker.enterprise_id = entp_enterprise.id)");
        sb.append(" LEFT JOIN " + body);
        selectQuery.setFromClause(sb);
	}

	public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery, RdwkWorkerCondition workerCondition) {		
		// Clears any ordering the factory set, then sorts by start date, with the id as a
		// tie-breaker so rows with equal dates have a fixed order.
		selectQuery.getOrderByList().clear();
		selectQuery.getOrderByList().add("rdwk_worker.start_date");
		selectQuery.getOrderByList().add("rdwk_worker.id");
	}
}
