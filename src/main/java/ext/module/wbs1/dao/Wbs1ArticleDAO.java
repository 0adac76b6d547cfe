/*
 * Article access for several tables that share the Wbs1Article mapping: getInstance keeps one DAO
 * per table name, and each instance queries and deletes against its own tableName. Lookups cover
 * one article by id and the list of articles with positive sint_1, optionally narrowed by sint_3.
 */
package ext.module.wbs1.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Article;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wbs1ArticleDAO extends OrmAbstractDAO<Wbs1Article>
{
	/**
	 * Keyed by table name; an instance is created and stored on the first request for a name and
	 * reused afterwards.
	 */
	static Map<String, Wbs1ArticleDAO> instanceMap = new HashMap<>();

	public Wbs1ArticleDAO()
	{
		super(new Wbs1Article[0]);
	}

	public static synchronized Wbs1ArticleDAO getInstance(String tableName)
	{
		Wbs1ArticleDAO instance = instanceMap.get(tableName);
		if (instance == null)
		{
			instance = new Wbs1ArticleDAO();
			instance.setTableName(tableName);
			instanceMap.put(tableName, instance);
		}
		return instance;
	}

	@Override
	public int deleteEntity(DtsSession dtsSession, Wbs1Article article) throws Exception
	{
		// Passes this instance's tableName so the delete goes to the table the instance was
		// created for.
		int cnt = getPersistenceProxy().deleteEntity(dtsSession, tableName, article);
		return cnt;
	}

	public Wbs1Article getById(DtsSession dtsSession, long articleId) throws Exception
	{
		dtsSession.getSqlContext();

		// The column list comes from the entity class; articleId is numeric and appended directly.
		String query = new StringBuilder("SELECT ")
		.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
		.append(" FROM ").append(tableName)
		.append(" WHERE id = ").append(articleId).toString();

		return getEntity(dtsSession, query);
	}

	public List<Wbs1Article> getEntityListBySint3(DtsSession dtsSession, int sint3) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// No alias is passed because the FROM clause is the bare table name.
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));

		selectQuery.setFromClause(tableName);

		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula(new StringBuilder("sint_1 > 0").toString());
		selectQuery.addWhereElement(whereElement);

		// -1 means no sint_3 filter; e.g. sint3 = 2 adds sint_3 = 2 alongside sint_1 > 0, the two
		// joined with AND.
		if (sint3 != -1)
		{
			SqlWhereElement whereElement1 = new SqlWhereElement();
			whereElement1.setLogical_AND();
			whereElement1.setFormula(new StringBuilder("sint_3 = ").append(sint3).toString());
			selectQuery.addWhereElement(whereElement1);
		}

		// Results are ordered by sint_1, with id breaking ties.
		selectQuery.getOrderByList().add(new StringBuilder("sint_1, id").toString());

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		return getEntityList(dtsSession, query);
	}
}
