/*
 * Reads wbs1_address rows by person id through a lazily created single instance. createSelectQuery
 * builds an optional person_id condition and a person_id ordering, getList runs it under alias
 * "a", and getByPersonId returns the top entry of that list.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Address;

import java.util.List;

public class Wbs1AddressDAO extends OrmAbstractDAO<Wbs1Address>
{
	/**
	 * The only mode; any other value leaves the query without an ORDER BY.
	 */
	public static final int MODE_default = 1;

	private static final class SingletonHolder
	{
		private static final Wbs1AddressDAO instance = new Wbs1AddressDAO();
	}

	private Wbs1AddressDAO()
	{
		super(new Wbs1Address[0]);

		setTableName("wbs1_address");
	}

	public static Wbs1AddressDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, long personId) throws Exception
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();


		// A personId of zero or less adds no condition, so the query would return every row;
		// getByPersonId blocks that case before calling.
		if (personId > 0L)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder(aliasWk).append("person_id =").append(personId).toString());
			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(new StringBuilder(getTableName()).append(" AS ").append(alias).toString());

		if (mode == MODE_default)
		{
			selectQuery.getOrderByList().add(new StringBuilder(aliasWk).append("person_id").toString());
		}

		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectQuery;
	}

	public List<Wbs1Address> getList(DtsSession dtsSession, int mode, long personId) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();

		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, personId);
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}

	public Wbs1Address getByPersonId(DtsSession dtsSession, long personId) throws Exception
	{
		// Non-positive ids return null without querying the database.
		if (personId <= 0L)
		{
			return null;
		}
		List<Wbs1Address> entityList = getList(dtsSession, MODE_default, personId);
		return BcCollectionUtil.getTop(entityList);
	}
}
