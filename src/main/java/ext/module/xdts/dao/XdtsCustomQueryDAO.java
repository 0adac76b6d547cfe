/*
 * Reads stored custom queries as XdtsCustomQuery entities through one lazily created shared
 * instance. getCustomQueryList is the single query builder: it selects every mapped column from
 * the view, adds an AND filter for each criterion that is set, and orders the rows by profile_id
 * and then name. The inherited getEntityList then runs the generated SQL. The other methods pass
 * -1 or null for the criteria they do not use, and where one entity is wanted they take the first
 * row of that ordered list.
 */
package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xdts.model.XdtsCustomQuery;

import java.util.List;

public class XdtsCustomQueryDAO extends OrmAbstractDAO<XdtsCustomQuery>
{
	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class
	 * initialization guarantees it is created once, even across threads.
	 */
	private static final class SingletonHolder
	{
		private static final XdtsCustomQueryDAO instance = new XdtsCustomQueryDAO();
	}
	private XdtsCustomQueryDAO()
	{
		super(new XdtsCustomQuery[] { });

		setTableName("xdts_custom_query");
		// Reads go through the view named after the table with "__v1" appended, giving
		// xdts_custom_query__v1.
		setViewName(tableName+"__v1");
	}

	public static XdtsCustomQueryDAO getInstance()
	{
		return SingletonHolder.instance;
	}


	public List<XdtsCustomQuery> getCustomQueryList(DtsSession dtsSession
			, int customQueryId, int profileId, String customQueryName) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();


		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));

		// Gives "xdts_custom_query__v1 AS xdts_custom_query" as the FROM clause.
		selectQuery.setFromClause(viewName+" AS "+tableName);


		// Only positive ids filter; -1 and 0 both mean no restriction, so arguments of -1, -1 and
		// null return every row.
		if (customQueryId > 0)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id = "+customQueryId);

			selectQuery.addWhereElement(whereElement);
		}

		if (profileId > 0)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("profile_id = "+profileId);

			selectQuery.addWhereElement(whereElement);
		}


		if (!BcStringUtil.isEmpty(customQueryName))
		{
			// The name criterion is converted into a condition by SqlConditionParser rather than
			// by a plain equality formula like the id filters.
			SqlWhereElement whereElement = SqlConditionParser.getInstance()
				.parseCondition1(sqlContext, "name", customQueryName, null, false);

			selectQuery.addWhereElement(whereElement);
		}


		selectQuery.getOrderByList().add("profile_id");
		selectQuery.getOrderByList().add("name");


		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		List<XdtsCustomQuery> customQueryList = getEntityList(dtsSession, query);

		return customQueryList;
	}


	public List<XdtsCustomQuery> getCustomQueryListByProfileId(DtsSession dtsSession, int profileId) throws Exception
	{
		return getCustomQueryList(dtsSession, -1, profileId, null);
	}


	/**
	 * customQueryId is unboxed when passed on, so it must not be null. The list is sorted by
	 * profile_id and then name, so the first match is the one under the lowest profile_id; null is
	 * returned when nothing matches.
	 */
	public XdtsCustomQuery getCustomQueryFirst(DtsSession dtsSession
			, Integer customQueryId, int profileId, String customQueryName) throws Exception
	{
		XdtsCustomQuery customQuery = null;

		List<XdtsCustomQuery> customQueryList = getCustomQueryList(dtsSession
				, customQueryId, profileId, customQueryName);

		if (customQueryList.size() > 0)
		{
			customQuery = customQueryList.get(0);
		}

		return customQuery;
	}

	public XdtsCustomQuery getCustomQuery(DtsSession dtsSession, int customQueryId) throws Exception
	{
		return getCustomQueryFirst(dtsSession, customQueryId, -1, null);
	}

	public XdtsCustomQuery getCustomQueryByName(DtsSession dtsSession, String customQueryName) throws Exception
	{
		// With only the name criterion, several profiles can match, and the match under the lowest
		// profile_id is returned.
		return getCustomQueryFirst(dtsSession, -1, -1, customQueryName);
	}
}
