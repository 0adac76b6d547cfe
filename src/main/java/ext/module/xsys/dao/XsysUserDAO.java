/*
 * Provides one shared data-access object for the xsys_user table. Its query methods select every
 * mapped column, filter on user_name or on id and return the mapped XsysUser.
 */
package ext.module.xsys.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xsys.model.XsysUser;

public class XsysUserDAO extends OrmAbstractDAO<XsysUser> {

	/**
	 * The holder class delays creating the single instance until getInstance first touches it, and
	 * class initialization makes that creation happen only once.
	 */
	private static final class SingletonHolder {
		private static final XsysUserDAO instance = new XsysUserDAO();
	}

	private XsysUserDAO() {
		super(new XsysUser[0]);
		setTableName("xsys_user");
		setViewName(tableName + "__v1");
	}

	public static XsysUserDAO getInstance() {
		return SingletonHolder.instance;
	}

	public XsysUser getUserByUserName(DtsSession dtsSession, String userName)
			throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(this.getColumnNameList(null));
		// The FROM clause reads from the inherited viewName aliased as tableName, so the selected
		// columns are qualified by the table name.
		selectQuery.setFromClause(viewName + " AS " + this.tableName);
		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// The session's SqlContext renders the comparison and the value, so userName is not pasted
		// into the SQL text here.
		whereElement.setFormula("user_name"
				+ sqlContext.toCondition_string("=", userName));
		selectQuery.addWhereElement(whereElement);

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		XsysUser user;
		user = this.getEntity(dtsSession, query);
		return user;
	}

	public XsysUser getUser(DtsSession dtsSession, int userId)
			throws Exception {
		XsysUser user = new XsysUser();
		user.setDataId(userId);
		// The persistence proxy reads the row of the view by the entity's primary key (id).
		return getPersistenceProxy().getEntity(dtsSession, viewName, user) ? user : null;
	}

}
