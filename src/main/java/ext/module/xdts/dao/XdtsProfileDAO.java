/*
 * Reads profiles from the xdts_profile__v1 view as XdtsProfile entities through a lazily created
 * shared instance. getProfileList builds one SELECT of all mapped columns with an optional id
 * filter and an optional exact-name filter, orders the rows by group_ and then name, and loads
 * them with the inherited getEntityList. getById and getByName call it with a single criterion and
 * pass the resulting list to BcCollectionUtil.getTop.
 */
package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xdts.model.XdtsProfile;

import java.util.List;

public class XdtsProfileDAO extends OrmAbstractDAO<XdtsProfile>
{
	private static final class SingletonHolder
	{
		private static final XdtsProfileDAO instance = new XdtsProfileDAO();
	}

	private XdtsProfileDAO()
	{
		super(new XdtsProfile[] { });

		setTableName("xdts_profile");
		setViewName(tableName+"__v1");
	}

	public static XdtsProfileDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	public List<XdtsProfile> getProfileList(DtsSession dtsSession, Integer profileId, String profileName) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();


		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));

		selectQuery.setFromClause(viewName+" AS "+tableName);


		// Unlike the custom query DAO, only null skips the id filter, so an id of 0 or -1 still
		// filters, giving for example "id = 0".
		if (profileId != null)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id = "+profileId);

			selectQuery.addWhereElement(whereElement);
		}

		if (!BcStringUtil.isEmpty(profileName))
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// The name goes to the SQL context's toCondition_string with the operator "=", an
			// equality test rather than a condition built through SqlConditionParser.
			whereElement.setFormula("name "+sqlContext.toCondition_string("=", profileName));

			selectQuery.addWhereElement(whereElement);
		}


		selectQuery.getOrderByList().add("group_");
		selectQuery.getOrderByList().add("name");


		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		List<XdtsProfile> entityList = getEntityList(dtsSession, query);

		return entityList;
	}

	/**
	 * The int id is boxed when passed on, so the id filter is always applied here.
	 */
	public XdtsProfile getById(DtsSession dtsSession, int profileId) throws Exception
	{
		List<XdtsProfile> entityList = getProfileList(dtsSession, profileId, null);

		return BcCollectionUtil.getTop(entityList);
	}

	public XdtsProfile getByName(DtsSession dtsSession, String profileName) throws Exception
	{
		List<XdtsProfile> entityList = getProfileList(dtsSession, null, profileName);

		return BcCollectionUtil.getTop(entityList);
	}
}
