/*
 * Reads wbs1_coupon_header rows as Wbs1CouponHeader entities, optionally filtered by code_1 and by
 * whether stock remains. createSelectQuery builds the AND conditions and the code_1 sort. getList
 * renders and fetches them with an unchecked cast to the caller's type, and getByCode1 returns the
 * top match for a code.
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
import ext.module.wbs1.model.Wbs1CouponHeader;

import java.util.List;

public class Wbs1CouponHeaderDAO extends OrmAbstractDAO<Wbs1CouponHeader> {

	/** 検索モード */
	public static final int MODE_code1 = 1;

	/** インスタンス */
	private final static class SingletonHolder {
		private final static Wbs1CouponHeaderDAO instance = new Wbs1CouponHeaderDAO();
	}
	/** プライベートコンストラクタ
	 */
	private Wbs1CouponHeaderDAO() {
		super(new Wbs1CouponHeader[0]);
		this.setTableName("wbs1_coupon_header");
	}

	/** インスタンスの作成
	 */
	public static Wbs1CouponHeaderDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * An empty code1 adds no code condition, and exists set to false adds no stock condition.
	 */
	public SqlSelectQuery createSelectQuery(final SqlContext sqlContext, final int mode, final String alias, final String code1, final boolean exists) throws Exception {
		final String tableAlias = SqlUtil.tableAliasToNotNull(alias);

		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// WHEREを追加します
		if (!BcStringUtil.isEmpty(code1)) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "code_1" + sqlContext.toCondition_string("=", code1));
			selectQuery.addWhereElement(whereElement);
		}

		// WHEREを追加します：数量無制限（-1）または在庫あり
		if (exists) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// A quantity of -1 counts as unlimited, so with exists set a header passes at quantity
			// -1 or 3 but not at 0 or -2. The parentheses keep the OR from mixing with the other
			// AND conditions.
			whereElement.setFormula("(" + tableAlias + "quantity = -1 OR " + tableAlias + "quantity > 0)");
			selectQuery.addWhereElement(whereElement);
		}

		// FROM句を作成
		selectQuery.setFromClause(this.getTableName() + " AS " + alias);

		// ソートを設定します
		if (mode == MODE_code1) {
			selectQuery.getOrderByList().add(tableAlias + "code_1");
		}

		// SELECT句の項目を追加します
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(alias) );

		return selectQuery;
	}

	public <T> List<T> getList(DtsSession dtsSession, final int mode, final String code1, final boolean exists) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		final String tableAlias = "a";
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, tableAlias, code1, exists);
		final StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>)getEntityList(dtsSession, query);
	}

	/**
	 * Passes exists as false, so a header is found by its code even when its quantity is 0. An
	 * empty code1 returns null before any query runs.
	 */
	public <T> T getByCode1(DtsSession dtsSession, final String code1) throws Exception {
		if (BcStringUtil.isEmpty(code1)) {
			return null;
		}
		final boolean exists = false;
		final List<T> entityList = getList(dtsSession, MODE_code1, code1, exists);
		return BcCollectionUtil.getTop(entityList);
	}

}
