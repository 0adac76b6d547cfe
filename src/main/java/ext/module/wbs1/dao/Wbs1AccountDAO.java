/*
 * Reads wbs1_account rows by login id, person id or temporary id. createSelectQuery turns
 * whichever filters are set into AND conditions plus an ordering chosen by mode, getList runs that
 * query under alias "a", and each getBy method passes one key with the others unset and keeps the
 * top entry. A single instance is created lazily through the holder class.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Account;

import java.util.List;

public class Wbs1AccountDAO extends OrmAbstractDAO<Wbs1Account>
{
	/**
	 * Mode values choose the ORDER BY column in createSelectQuery; MODE_temporaryId adds no
	 * ordering.
	 */
	public static final int MODE_loginId = 1;

	public static final int MODE_personId = 2;

	public static final int MODE_temporaryId = 3;

	/**
	 * The JVM initializes the holder only on the first getInstance call and only once, which gives
	 * lazy, single creation without locking.
	 */
	private static final class SingletonHolder
	{
		private static final Wbs1AccountDAO instance = new Wbs1AccountDAO();
	}

	private Wbs1AccountDAO()
	{
		super(new Wbs1Account[0]);

		setTableName("wbs1_account");
	}

	public static Wbs1AccountDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * Each filter is added only when set: loginId non-empty, personId above zero, temporaryId
	 * non-empty. With all three unset the query has no WHERE condition and returns every row.
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, String loginId, long personId, String temporaryId) throws Exception
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();


		if (!BcStringUtil.isEmpty(loginId))
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// String values go through sqlContext.toCondition_string, which supplies the operator
			// and value text; the numeric personId below is appended directly.
			whereElement.setFormula(new StringBuilder(aliasWk).append("login_id").append(sqlContext.toCondition_string("=", loginId)).toString());
			selectQuery.addWhereElement(whereElement);
		}

		if (personId > 0L)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder(aliasWk).append("person_id =").append(personId).toString());
			selectQuery.addWhereElement(whereElement);
		}

		if (!BcStringUtil.isEmpty(temporaryId))
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder(aliasWk).append("temporary_id").append(sqlContext.toCondition_string("=", temporaryId)).toString());
			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(new StringBuilder(getTableName()).append(" AS ").append(alias).toString());

		if (mode == MODE_loginId)
		{
			selectQuery.getOrderByList().add(new StringBuilder(aliasWk).append("login_id").toString());
		}
		else if (mode == MODE_personId)
		{
			selectQuery.getOrderByList().add(new StringBuilder(aliasWk).append("person_id").toString());
		}

		// Selected columns come from the entity mapping, qualified by the same alias.
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectQuery;
	}

	public List<Wbs1Account> getList(DtsSession dtsSession, int mode, String loginId, long personId, String temporaryId) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();

		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, loginId, personId, temporaryId);
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}

	public Wbs1Account getByLoginId(DtsSession dtsSession, String loginId) throws Exception
	{
		// Returning early matters: an empty key would drop every condition and the query would
		// match the whole table.
		if (BcStringUtil.isEmpty(loginId))
		{
			return null;
		}
		// -1 disables the person filter, leaving login_id as the only condition; e.g. loginId
		// "abc" yields one login_id condition ordered by login_id.
		int personId = -1;
		String temporaryId = null;
		List<Wbs1Account> entityList = getList(dtsSession, MODE_loginId, loginId, personId, temporaryId);
		return BcCollectionUtil.getTop(entityList);
	}

	public Wbs1Account getByPersonId(DtsSession dtsSession, long personId) throws Exception
	{
		if (personId <= 0L)
		{
			return null;
		}
		String loginId = null;
		String temporaryId = null;
		List<Wbs1Account> entityList = getList(dtsSession, MODE_personId, loginId, personId, temporaryId);
		return BcCollectionUtil.getTop(entityList);
	}

	public Wbs1Account getByTemporaryId(DtsSession dtsSession, String temporaryId) throws Exception
	{
		if (BcStringUtil.isEmpty(temporaryId))
		{
			return null;
		}
		String loginId = null;
		// With only temporary_id set and MODE_temporaryId, no ordering is applied before the top
		// entry is taken.
		long personId = -1L;
		List<Wbs1Account> entityList = getList(dtsSession, MODE_temporaryId, loginId, personId, temporaryId);
		return BcCollectionUtil.getTop(entityList);
	}
}
