/*
 * Serves the fileList remote call by building a SELECT over the XfilUriEntityDAO table and handing
 * it to the shared list query helper. fileList reads the request's Wbs1ArticleCondition, takes the
 * session and SQL context from the query task, then fills selectQuery step by step. The helper
 * methods work on those shared fields, so they only work after fileList has set them. The finished
 * SQL, its column list and its conditions are put on the query task before
 * ScfSqlUtil.generalListNew runs it.
 */
package ext.module.xfil.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

public class XfilFileListRMO extends RmiAbstractRMO {
	/**
	 * Clients use this as the request method name; it equals the name of fileList.
	 */
	public static final String METHOD_fileList = "fileList";
	
	DtsSession dtsSession;
	SqlContext sqlContext;
	SqlSelectQuery selectQuery;
	Wbs1ArticleCondition eventCondition;
	/**
	 * @return the eventCondition
	 */
	public Wbs1ArticleCondition getEventCondition() {
		return eventCondition;
	}
	/**
	 * @param eventCondition the eventCondition to set
	 */
	public void setEventCondition(Wbs1ArticleCondition eventCondition) {
		this.eventCondition = eventCondition;
	}
	/**
	 * @param rmoArg
	 * @throws Exception
	 */
	public void fileList(RmiRmoArgument rmoArg) throws Exception {
		// The request data is cast directly, so a request carrying any other type fails here with
		// a ClassCastException.
		eventCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();
		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg);
		dtsSession = queryTask.dtsSession;
		sqlContext = dtsSession.getSqlContext();

		selectQuery = new SqlSelectQuery();
		// parseCondition reads dtsSession, eventCondition and selectQuery, so all three must be
		// set before this call.
		parseCondition();
		getFromClause();
		setColumnNameList();

		setOrderByPhrase();

		queryTask.query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query="+queryTask.query);
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());
		
		ScfSqlUtil.generalListNew(queryTask, this);
	}
	/**
	 * Adds a keyword search on subject or body when a keyword is given.
	 * @throws Exception
	 */
	public void parseCondition() throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// With a keyword, one AND element (table.subject <kw> OR table.body <kw>) is added, where
		// the text is converted by KscfKeywordUtil.conv and rendered by sqlContext.toKeyword.
		if (!BcStringUtil.isEmpty(eventCondition.keyword)) {
			StringBuilder keywords = KscfKeywordUtil.conv(eventCondition.keyword);
			StringBuilder formula = new StringBuilder();
			formula.append("(");
			formula.append(XfilUriEntityDAO.getInstance().getTableName() + ".subject" + sqlContext.toKeyword(keywords));
			formula.append(" OR ");
			formula.append(XfilUriEntityDAO.getInstance().getTableName() + ".body" + sqlContext.toKeyword(keywords));
			formula.append(")");
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(formula);
			selectQuery.addWhereElement(whereElement);
		}
	}
	/**
	 * @throws Exception
	 */
	public void setColumnNameList() throws Exception {
		List<String> selectColumnNameList = new ArrayList<String>();
		// Only "*" is added, so the column list handed to the query task holds that single entry.
		selectColumnNameList.add("*");
		selectQuery.getSelectColumnList().addAll(selectColumnNameList);
	}
	/**
	 * @throws Exception
	 */
	public void getFromClause() throws Exception {
		selectQuery.getFromClause();
		StringBuilder fromClause = new StringBuilder();
		fromClause.append(XfilUriEntityDAO.getInstance().getTableName());
		selectQuery.setFromClause(fromClause);
	}
	public void setOrderByPhrase() {
	}
}
