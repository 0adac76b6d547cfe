/*
 * Looks up wbs1_coupon_detail rows either by the code_1/code_2 pair or by person.
 * createSelectQuery adds an AND condition for each non-empty code and for a positive personId. The
 * mode only chooses between sorting by code_1 then code_2, or by person_id. getList renders the
 * query through the session's SqlContext and casts the fetched entities to the caller's element
 * type.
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
import ext.module.wbs1.model.Wbs1CouponDetail;

import java.util.List;

public class Wbs1CouponDetailDAO extends OrmAbstractDAO<Wbs1CouponDetail> {

	/** 検索モード */
	public static final int MODE_code = 1;
	public static final int MODE_personId = 2;

	/** インスタンス */
	private final static class SingletonHolder {
		private final static Wbs1CouponDetailDAO instance = new Wbs1CouponDetailDAO();
	}
	/** プライベートコンストラクタ
	 */
	private Wbs1CouponDetailDAO() {
		super(new Wbs1CouponDetail[0]);
		this.setTableName("wbs1_coupon_detail");
	}

	/** インスタンスの作成
	 */
	public static Wbs1CouponDetailDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectQuery createSelectQuery(final SqlContext sqlContext, final int mode, final String alias, final String code1, final String code2, final long personId) throws Exception {
		final String tableAlias = SqlUtil.tableAliasToNotNull(alias);

		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// WHEREを追加します
		if (!BcStringUtil.isEmpty(code1)) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "code_1" + sqlContext.toCondition_string("=", code1));
			selectQuery.addWhereElement(whereElement);
		}

		if (!BcStringUtil.isEmpty(code2)) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "code_2" + sqlContext.toCondition_string("=", code2));
			selectQuery.addWhereElement(whereElement);
		}

		if (personId > 0) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "person_id = " + personId);
			selectQuery.addWhereElement(whereElement);
		}

		// FROM句を作成
		selectQuery.setFromClause(this.getTableName() + " AS " + alias);

		// ソートを設定します
		if (mode == MODE_code) {
			selectQuery.getOrderByList().add(tableAlias + "code_1");
			selectQuery.getOrderByList().add(tableAlias + "code_2");
		} else if (mode == MODE_personId) {
			selectQuery.getOrderByList().add(tableAlias + "person_id");
		}

		// SELECT句の項目を追加します
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(alias) );

		return selectQuery;
	}

	/**
	 * The cast is unchecked: T is inferred from the caller's assignment target, and the list holds
	 * whatever getEntityList returns.
	 */
	public <T> List<T> getList(DtsSession dtsSession, final int mode, final String code1, final String code2, final long personId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		final String tableAlias = "a";
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, tableAlias, code1, code2, personId);
		final StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>)getEntityList(dtsSession, query);
	}

	/**
	 * Only code1 is required. When code2 is empty no code_2 condition is added, so every detail
	 * under code1 matches, and getTop picks from a list sorted by code_1 then code_2.
	 */
	public <T> T getByCode(DtsSession dtsSession, final String code1, final String code2) throws Exception {
		if (BcStringUtil.isEmpty(code1)) {
			return null;
		}
		final long personId = -1;
		final List<T> entityList = getList(dtsSession, MODE_code, code1, code2, personId);
		return BcCollectionUtil.getTop(entityList);
	}

	/**
	 * There is no guard on personId. A value of zero or less leaves only the person_id sort, so
	 * all detail rows are returned.
	 */
	public <T> List<T> getListByPersonId(DtsSession dtsSession, final long personId) throws Exception {
		final String code1 = null;
		final String code2 = null;
		return getList(dtsSession, MODE_personId, code1, code2, personId);
	}

}
