/*
 * Reads wbs1_contact rows as Wbs1Contact entities, filtered by an optional person id and sorted by
 * person_id. getByPersonId guards the id. getList always uses MODE_default and writes the rendered
 * SQL to the debug log before fetching, while createSelectQuery assembles the query parts.
 */
package ext.module.wbs1.dao;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Contact;

import java.util.List;

public class Wbs1ContactDAO extends OrmAbstractDAO<Wbs1Contact> {

	/** 検索モード */
	public static final int MODE_default = 1;

	/** インスタンス */
	private final static class SingletonHolder {
		private final static Wbs1ContactDAO instance = new Wbs1ContactDAO();
	}
	/** プライベートコンストラクタ
	 */
	private Wbs1ContactDAO() {
		super(new Wbs1Contact[0]);
		this.setTableName("wbs1_contact");
	}

	/** インスタンスの作成
	 */
	public static Wbs1ContactDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * A personId of zero or less adds no WHERE element, so the query covers every contact; the
	 * sort applies only for MODE_default.
	 */
	public SqlSelectQuery createSelectQuery(final SqlContext sqlContext, final int mode, final String alias, final int personId) throws Exception {
		final String tableAlias = SqlUtil.tableAliasToNotNull(alias);

		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// WHEREを追加します
		if (personId > 0) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "person_id =" + personId);
			selectQuery.addWhereElement(whereElement);
		}

		// FROM句を作成
		selectQuery.setFromClause(this.getTableName() + " AS " + alias);

		// ソートを設定します
		if (mode == MODE_default) {
			selectQuery.getOrderByList().add(tableAlias + "person_id");
		}

		// SELECT句の項目を追加します
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(alias) );

		return selectQuery;
	}

	public List<Wbs1Contact> getList(DtsSession dtsSession, final int personId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		final String tableAlias = "a";
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, tableAlias, personId);
		final StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		// The full rendered SQL is logged at debug level, including the personId value embedded in
		// it.
		BcLogUtil.debug("query="+query);
		return getEntityList(dtsSession, query);
	}

	/**
	 * A personId of zero or less returns null instead of querying the whole table. Otherwise it
	 * returns the top entry of the matching list from BcCollectionUtil.getTop.
	 */
	public Wbs1Contact getByPersonId(DtsSession dtsSession, final int personId) throws Exception {
		if (personId <= 0) {
			return null;
		}
		final List<Wbs1Contact> entityList = getList(dtsSession, personId);
		return BcCollectionUtil.getTop(entityList);
	}

}
