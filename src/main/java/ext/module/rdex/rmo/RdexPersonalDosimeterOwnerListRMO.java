/*
 * Lists persons registered to personal dosimeters. The request data is read three times and cast
 * to a person condition, a worker condition and a dosimeter-owner condition. PsniPersonListFactory
 * builds a base select query keyed on rdex_personal_dosimeter.person_id. The public helpers then
 * change that query object in place: they put the dosimeter code first, add WHERE elements with
 * human-readable condition entries, append the sort key, and wrap the factory's FROM clause with
 * the dosimeter and worker joins. The rendered query's result goes back through
 * ScfSqlUtil.setRespons together with the collected condition list.
 */
package ext.module.rdex.rmo;

import ext.base.core.BcStringUtil;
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
import ext.module.easy.common.EasySqlUtil;
import ext.module.entp.common.EntpWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexPersonalDosimeterOwnerCondition;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.List;

/**
 * 線量計登録者リストのRMO。
 */
public class RdexPersonalDosimeterOwnerListRMO extends RmiAbstractRMO {
	
	/**
	 * 線量計登録者リストを作成する。
	 */
	public void personalDosimeterOwnerList(RmiRmoArgument rmoArg) throws Exception {
		// Three successive getData calls; each result is cast to the type the later steps expect,
		// so the caller must supply the data in this order.
		PsniPersonCondition personCondition = (PsniPersonCondition)rmoArg.getRequest().getData();
		RdwkWorkerCondition workerCondition = (RdwkWorkerCondition)rmoArg.getRequest().getData();
		RdexPersonalDosimeterOwnerCondition personalDosimeterOwnerCondition = (RdexPersonalDosimeterOwnerCondition)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();
		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition, "rdex_personal_dosimeter.person_id");
		setColumnNameList(dtsSession, selectQuery, personalDosimeterOwnerCondition);
		parseCondition(dtsSession, selectQuery, workerCondition, personalDosimeterOwnerCondition);
		setOrderByPhrase(dtsSession, selectQuery, personalDosimeterOwnerCondition);
		// setFromClause rewraps the FROM clause the factory produced, so it must run once, after
		// createSelectQuery; a second call would wrap the joins again.
		setFromClause(dtsSession, selectQuery, personalDosimeterOwnerCondition);
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// The select column list here already holds the dosimeter code inserted at index 0, so
			// the metadata mapping includes it.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectQuery.getSelectColumnList());
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = RdexWords.getInstance().線量計+"登録者リスト";
			// Attaches the readable conditions collected in parseCondition, such as enterprise,
			// supplier, code range and items, to the table context.
			tableContext.setConditionList(selectQuery.getConditionList());
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			stmt.close();
			throw ex;
		}
	}
	
	public void setColumnNameList(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexPersonalDosimeterOwnerCondition personalDosimeterOwnerCondition)
		throws Exception
	{
		// Inserting at index 0 rather than appending makes the dosimeter code the first column,
		// ahead of the factory's person columns.
		selectQuery.getSelectColumnList().add(0, "rdex_personal_dosimeter.code");
	}
	
	public void setFromClause(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexPersonalDosimeterOwnerCondition personalDosimeterOwnerCondition)
		throws Exception
	{
		StringBuilder prefix = new StringBuilder();
		StringBuilder body = new StringBuilder();
		// EasySqlUtil.temp fills prefix and body from the factory's FROM clause; the two parts are
		// reassembled around the dosimeter join below.
		EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);
		StringBuilder sb = new StringBuilder(512);
		sb.append(prefix);
		// The dosimeter table is the driving table; the left join keeps dosimeters whose person
		// has no rdwk_worker__v1 row, and the factory's body is left-joined after it.
		sb.append("  " +
		  "(rdex_personal_dosimeter" +
		  " LEFT JOIN rdwk_worker__v1"+" AS rdwk_worker ON rdex_personal_dosimeter.person_id = rdwk_worker.person_id)");
		sb.append(" LEFT JOIN "+body);
		selectQuery.setFromClause(sb);
	}

	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, RdwkWorkerCondition workerCondition, RdexPersonalDosimeterOwnerCondition personalDosimeterOwnerCondition)
		throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		// 事業所
		if (workerCondition.enterpriseId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdex_personal_dosimeter.enterprise_id="+workerCondition.enterpriseId);
			selectQuery.addWhereElement(whereElement);
			String tmpStr = sqlContext.getString(dtsSession.getConnection(), "entp_enterprise", "NAME", "ID="+workerCondition.enterpriseId, "");
			selectQuery.addCondition(new BcConditionElement(RdexWords.getInstance().線量計+"登録先"+EntpWords.getInstance().enterprise, tmpStr)); 
		}
		// 線量計供給元
		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// The supplier class filter is always added, whatever the class id is.
		whereElement.setFormula("rdex_personal_dosimeter.class_id="+personalDosimeterOwnerCondition.personalDosimeterClassId);
		selectQuery.addWhereElement(whereElement);
		String venderName = null;
		// Only class ids 11 and 21 get a display name; any other id leaves venderName null in the
		// displayed condition, while the SQL filter still uses the raw id.
		switch (personalDosimeterOwnerCondition.personalDosimeterClassId) {
		case 11: venderName = RdexWords.getInstance().長瀬ランダウア; break;
		case 21: venderName = RdexWords.getInstance().千代田テクノル; break;
		}
		selectQuery.addCondition(new BcConditionElement(RdexWords.getInstance().線量計+"供給元", venderName));
		// 線量計コード
		if ((!BcStringUtil.isEmpty(personalDosimeterOwnerCondition.code1)) || (!BcStringUtil.isEmpty(personalDosimeterOwnerCondition.code2))) {
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_between_string("rdex_personal_dosimeter.code", personalDosimeterOwnerCondition.code1, personalDosimeterOwnerCondition.code2));
			selectQuery.addWhereElement(whereElement);
			selectQuery.addCondition(new BcConditionElement(RdexWords.getInstance().線量計コード, personalDosimeterOwnerCondition.code1+" ～ "+personalDosimeterOwnerCondition.code2));
		}
		// アイテム
		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// The item filter is always added, with its formula built by RdwkWorkerDAO from the worker
		// condition's item ids; the displayed value joins those ids with ";".
		whereElement.setFormula(RdwkWorkerDAO.getInstance().toItemIdsCondition(sqlContext, workerCondition.itemIds));
		selectQuery.addWhereElement(whereElement);
		selectQuery.addCondition(new BcConditionElement("アイテム", BcStringUtil.margeArray(";", workerCondition.itemIds).toString()));
	}
	
	public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexPersonalDosimeterOwnerCondition personalDosimeterOwnerCondition) {
		// The code is appended after any sort keys the factory already put in the list.
		selectQuery.getOrderByList().add("rdex_personal_dosimeter.code");
	}
}
