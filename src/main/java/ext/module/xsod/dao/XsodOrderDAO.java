/*
 * Provides one shared accessor for xsod_order, filtered by session and status. createSelectQuery
 * adds a session_id filter for a positive id and a status IN filter for a non-empty status list,
 * and orders rows by order_date_time. getList takes statuses as varargs, adds all mapped columns
 * and maps the rendered query's rows.
 */
package ext.module.xsod.dao;

import ext.base.core.BcNumberUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xsod.model.XsodOrder;

import java.util.List;

/**
 * DAO クラス
 */
public class XsodOrderDAO extends OrmAbstractDAO<XsodOrder> {
	///////////////////////////////////////////////////////////////////////////////////////////////////

	// setting MODE
	public static final int MODE_default = 1;

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// 生成

	private static final class SingletonHolder {
		private static final XsodOrderDAO instance = new XsodOrderDAO();
	}

	private XsodOrderDAO() {
		super(new XsodOrder[] {});

		setTableName("xsod_order");
	}

	public static XsodOrderDAO getInstance() {
		return SingletonHolder.instance;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * SELECT クエリからのクエリの生成
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, int sessionId,
			short[] statuses) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// A sessionId of 0 or less adds no session filter, so orders from all sessions are
		// returned.
		if (sessionId > 0) {
			// セッションIDが正の値の場合

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement
					.setFormula(new StringBuilder().append(aliasWk).append("session_id = ").append(sessionId).toString());

			selectQuery.addWhereElement(whereElement);
		}

		// An empty or null status list adds no status filter. For example, getList(s, 12) returns
		// every order of session 12.
		if (!BcNumberUtil.isEmpty(statuses)) {
			// ステータスが指定される場合

			String condition = sqlContext.numberToCommaEnumeration(statuses).toString();

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(aliasWk).append("status IN (").append(condition).append(")").toString());

			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(new StringBuilder().append(getTableName()).append(" AS ").append(alias).toString());

		// Orders come back oldest first by order_date_time in the default mode, and unordered in
		// any other mode.
		if (mode == MODE_default) {
			// 既定の設定

			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("order_date_time").toString());
		}

		return selectQuery;
	}

	/**
	 * リスト取得
	 */
	public List<XsodOrder> getList(DtsSession dtsSession, int sessionId, short... statuses) throws Exception {
		// For example, getList(s, 0, (short) 1) returns orders with status 1 from every session.
		SqlContext sqlContext = dtsSession.getSqlContext();

		String alias = "od";

		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias, sessionId, statuses);

		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		return getEntityList(dtsSession, query);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
}
