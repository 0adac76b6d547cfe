/*
 * Provides one shared accessor for xsod_merchandise, looked up by product code. createSelectQuery
 * adds a code filter only when a code is given and orders by code. getList adds the columns, logs
 * the rendered SQL and maps the rows. getByCode and deleteByCode refuse an empty code before
 * touching the database.
 */
package ext.module.xsod.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xsod.model.XsodMerchandise;

import java.util.List;

/**
 * DAO クラス。商品情報
 */
public class XsodMerchandiseDAO extends OrmAbstractDAO<XsodMerchandise> {
	///////////////////////////////////////////////////////////////////////////////////////////////////

	// setting MODE
	public static final int MODE_default = 1;

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// 生成

	private static final class SingletonHolder {
		private static final XsodMerchandiseDAO instance = new XsodMerchandiseDAO();
	}

	private XsodMerchandiseDAO() {
		super(new XsodMerchandise[] {});

		setTableName("xsod_merchandise");
	}

	public static XsodMerchandiseDAO getInstance() {
		return SingletonHolder.instance;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * SELECT クエリからのクエリの生成
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, String merchandiseCode)
			throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// An empty or null code adds no filter, so getList with no code returns every product.
		if (!BcStringUtil.isEmpty(merchandiseCode)) {
			// コード指定がある場合

			SqlWhereElement whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(aliasWk).append("code")
					.append(sqlContext.toCondition_string("=", merchandiseCode)).toString());

			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(new StringBuilder().append(getTableName()).append(" AS ").append(alias).toString());

		// Rows are ordered by code, so when codes repeat, getByCode returns the first of them in
		// that order.
		if (mode == MODE_default) {
			// 既定の設定

			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("code").toString());
		}

		return selectQuery;
	}

	/**
	 * リスト取得
	 */
	public List<XsodMerchandise> getList(DtsSession dtsSession, String merchandiseCode) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		String alias = "mchd";

		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias, merchandiseCode);

		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		// The full SQL text is logged at debug level on every list call.
		BcLogUtil.debug(new StringBuilder().append("query=").append(query).toString());

		return getEntityList(dtsSession, query);
	}

	/**
	 * コードを指定して取得
	 */
	public XsodMerchandise getByCode(DtsSession dtsSession, String merchandiseCode) throws Exception {

		// This guard stops an empty code from turning into an unfiltered query whose first row
		// would be returned.
		if (BcStringUtil.isEmpty(merchandiseCode)) {

			return null;
		}

		List<XsodMerchandise> entityList = getList(dtsSession, merchandiseCode);

		return BcCollectionUtil.getTop(entityList);
	}

	/**
	 * コードを指定して削除
	 */
	public int deleteByCode(DtsSession dtsSession, String merchandiseCode) throws Exception {

		// An empty code returns a count of 0 without issuing any delete.
		if (BcStringUtil.isEmpty(merchandiseCode)) {

			return 0;
		}

		// A fresh entity carrying only the code is handed to the persistence proxy, and the count
		// it returns is passed straight back.
		XsodMerchandise merchandise = new XsodMerchandise();
		merchandise.code = merchandiseCode;

		int deleteCount = getPersistenceProxy().deleteEntity(dtsSession, getTableName(), merchandise);

		return deleteCount;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
}
