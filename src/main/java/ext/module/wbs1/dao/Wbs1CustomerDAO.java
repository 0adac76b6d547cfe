/*
 * Reads wbs1_customer rows as Wbs1Customer entities, filtered by owner id and e-mail address.
 * createSelectQuery turns a positive ownerId and a non-empty address into AND conditions, and in
 * MODE_ownerId it sorts by owner_id then email_address. getList renders and fetches the rows with
 * an unchecked cast to the caller's type, and getByEmailAddress picks the top result.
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
import ext.module.wbs1.model.Wbs1Customer;

import java.util.List;

public class Wbs1CustomerDAO extends OrmAbstractDAO<Wbs1Customer> {

	/** 検索モード */
	public static final int MODE_ownerId = 1;

	/** インスタンス */
	private final static class SingletonHolder {
		private final static Wbs1CustomerDAO instance = new Wbs1CustomerDAO();
	}
	/** プライベートコンストラクタ
	 */
	private Wbs1CustomerDAO() {
		super(new Wbs1Customer[0]);
		this.setTableName("wbs1_customer");
	}

	/** インスタンスの作成
	 */
	public static Wbs1CustomerDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Either filter can be switched off: an ownerId of zero or less or an empty address adds no
	 * condition, and with both off every customer is selected.
	 */
	public SqlSelectQuery createSelectQuery(final SqlContext sqlContext, final int mode, final String alias, final long ownerId, final String emailAddress) throws Exception {
		final String tableAlias = SqlUtil.tableAliasToNotNull(alias);

		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// WHEREを追加します
		if (ownerId > 0) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "owner_id =" + ownerId);
			selectQuery.addWhereElement(whereElement);
		}

		// WHEREを追加します
		if (!BcStringUtil.isEmpty(emailAddress)) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// The address goes through sqlContext.toCondition_string, which supplies the
			// comparison appended after the column name, while ownerId is concatenated as a plain
			// number.
			whereElement.setFormula(tableAlias + "email_address" + sqlContext.toCondition_string("=", emailAddress));
			selectQuery.addWhereElement(whereElement);
		}

		// FROM句を作成
		selectQuery.setFromClause(this.getTableName() + " AS " + alias);

		// ソートを設定します
		if (mode == MODE_ownerId) {
			selectQuery.getOrderByList().add(tableAlias + "owner_id");
			selectQuery.getOrderByList().add(tableAlias + "email_address");
		}

		// SELECT句の項目を追加します
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(alias) );

		return selectQuery;
	}

	public <T> List<T> getList(DtsSession dtsSession, final int mode, final long ownerId, final String emailAddress) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		final String tableAlias = "a";
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, tableAlias, ownerId, emailAddress);
		final StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>)getEntityList(dtsSession, query);
	}

	/**
	 * Only the address is required. An ownerId of zero or less drops the owner condition, so the
	 * same address under several owners matches all of them, and getTop chooses from the list
	 * sorted by owner_id.
	 */
	public <T> T getByEmailAddress(DtsSession dtsSession, final long ownerId , final String emailAddress) throws Exception {
		if (BcStringUtil.isEmpty(emailAddress)) {
			return null;
		}

		final List<T> entityList = getList(dtsSession, MODE_ownerId, ownerId, emailAddress);
		return BcCollectionUtil.getTop(entityList);
	}

}
