/*
 * Provides one shared accessor for the xsod_calling table. getList builds a select with the alias
 * "call" and orders it by id. It adds every mapped column, renders the SQL through the session's
 * SqlContext and maps the rows to XsodCalling entities.
 */
package ext.module.xsod.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.xsod.model.XsodCalling;

import java.util.List;

/**
 * DAO クラス
 */
public class XsodCallingDAO extends OrmAbstractDAO<XsodCalling> {
	///////////////////////////////////////////////////////////////////////////////////////////////////

	// setting MODE
	public static final int MODE_default = 1;

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// 生成

	private static final class SingletonHolder {
		/**
		 * The holder class creates the single instance when getInstance first touches it, and
		 * class initialization ensures there is only one.
		 */
		private static final XsodCallingDAO instance = new XsodCallingDAO();
	}

	private XsodCallingDAO() {
		super(new XsodCalling[] {});

		setTableName("xsod_calling");
	}

	public static XsodCallingDAO getInstance() {
		return SingletonHolder.instance;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * SELECT クエリからのクエリの生成
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias) throws Exception {
		// The prefix form of the alias goes before column names, while the raw alias is used in
		// the FROM clause.
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// Any mode other than MODE_default leaves the query without an ORDER BY.
		if (mode == MODE_default) {
			// 既定の設定

			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("id").toString());
		}

		// With getList's alias this reads "xsod_calling AS call".
		selectQuery.setFromClause(new StringBuilder().append(getTableName()).append(" AS ").append(alias).toString());

		return selectQuery;
	}

	/**
	 * リスト取得
	 */
	public List<XsodCalling> getList(DtsSession dtsSession) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		String alias = "call";

		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias);

		// The select columns are added here rather than in createSelectQuery, so any other caller
		// of createSelectQuery must add its own columns.
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		return getEntityList(dtsSession, query);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
}
