/*
 * Provides one shared accessor for xsod_category, with optional filters on code and set_id.
 * createSelectQuery adds each filter only when its argument is present, orders by parent_code then
 * priority, and adds all mapped columns itself. getList renders the query and maps the rows.
 * getByCode narrows that list to its top entry.
 */
package ext.module.xsod.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xsod.model.XsodCategory;

import java.util.List;

/**
 * DAO クラス
 */
public class XsodCategoryDAO extends OrmAbstractDAO<XsodCategory> {
	///////////////////////////////////////////////////////////////////////////////////////////////////

	// setting MODE
	public static final int MODE_default = 1;

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// 生成

	private static final class SingletonHolder {
		private static final XsodCategoryDAO instance = new XsodCategoryDAO();
	}

	private XsodCategoryDAO() {
		super(new XsodCategory[] {});

		setTableName("xsod_category");
	}

	public static XsodCategoryDAO getInstance() {
		return SingletonHolder.instance;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * SELECT クエリからのクエリの生成
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, String code, int setId)
			throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// The code comparison is rendered by SqlContext.toCondition_string, not by joining the raw
		// value into the SQL here.
		if (!BcStringUtil.isEmpty(code)) {
			// コード指定がある場合

			SqlWhereElement whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();
			whereElement.setFormula(
					new StringBuilder().append(aliasWk).append("code").append(sqlContext.toCondition_string("=", code))
							.toString());

			selectQuery.addWhereElement(whereElement);
		}

		// A setId of 0 or less adds no set filter, which is how getByCode searches across all
		// sets.
		if (setId > 0) {
			// セットID指定がある場合

			SqlWhereElement whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();
			// The numeric setId is appended directly as a literal.
			whereElement.setFormula(new StringBuilder().append(aliasWk).append("set_id = ").append(setId).toString());

			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(new StringBuilder().append(getTableName()).append(" AS ").append(alias).toString());

		// Rows are ordered by parent_code first, then priority within each parent.
		if (mode == MODE_default) {
			// 既定の設定

			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("parent_code").toString());
			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("priority").toString());
		}

		// Unlike the other DAOs, the columns are added here, so getList must not add them a second
		// time.
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectQuery;
	}

	/**
	 * リスト取得
	 */
	public List<XsodCategory> getList(DtsSession dtsSession, int setId, String code) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		String alias = "mdctg";

		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias, code, setId);

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		return getEntityList(dtsSession, query);
	}

	/**
	 * コードを指定して取得
	 */
	public XsodCategory getByCode(DtsSession dtsSession, String code) throws Exception {

		// Without this guard, an empty code would drop the code filter and return the first
		// category of the whole table.
		if (BcStringUtil.isEmpty(code)) {

			return null;
		}

		// With -1 the set filter is off. A code found in several sets yields the row that sorts
		// first by parent_code, then priority.
		int setId = -1;

		List<XsodCategory> entityList = getList(dtsSession, setId, code);

		return BcCollectionUtil.getTop(entityList);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
}
