/*
 * Provides one shared accessor for xsod_order_session, looked up by id or table number.
 * createSelectQuery adds optional id and table_number filters. MODE_ｗorking keeps only sessions
 * that have started but not ended, and the mode also picks the sort order. geById queries in
 * MODE_sessionId and getWorkingByTableNumber in MODE_ｗorking; both return the top entry, and the table
 * lookup rejects duplicate working rows.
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
import ext.module.xsod.model.XsodOrderSession;

import java.util.List;

/**
 * DAO クラス
 */
public class XsodOrderSessionDAO extends OrmAbstractDAO<XsodOrderSession> {
	///////////////////////////////////////////////////////////////////////////////////////////////////

	// setting MODE
	public static final int MODE_sessionId = 1;

	// setting MODE
	public static final int MODE_ｗorking = 2;

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// 生成

	private static final class SingletonHolder {
		private static final XsodOrderSessionDAO instance = new XsodOrderSessionDAO();
	}

	private XsodOrderSessionDAO() {
		super(new XsodOrderSession[] {});

		setTableName("xsod_order_session");
	}

	public static XsodOrderSessionDAO getInstance() {
		return SingletonHolder.instance;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * SELECT クエリからのクエリの生成
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, int sessionId, String tableNumber) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// The session id is matched against the id column, which is this table's key.
		if (sessionId > 0) {
			// セッションIDが正の値の場合

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(aliasWk).append("id = ").append(sessionId).toString());

			selectQuery.addWhereElement(whereElement);
		}

		if (!BcStringUtil.isEmpty(tableNumber)) {
			// テーブル番号が指定される場合

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(aliasWk).append("table_number ")
					.append(sqlContext.toCondition_string("=", tableNumber)).toString());

			selectQuery.addWhereElement(whereElement);
		}

		// A working session has start_date_time set and end_date_time null. The parentheses keep
		// both tests together under the AND join.
		if (mode == MODE_ｗorking) {
			// 稼働中モードの場合

			// 開始されて、終了されていないことを追加します。
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append("(").append(aliasWk)
					.append("start_date_time Is Not Null AND ").append(aliasWk).append("end_date_time Is Null)")
					.toString());

			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(new StringBuilder().append(getTableName()).append(" AS ").append(alias).toString());

		// MODE_sessionId sorts by id and MODE_ｗorking sorts by table_number. Any other mode adds
		// neither a working filter nor an order.
		if (mode == MODE_sessionId) {
			// セッションＩＤモードの場合

			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("id").toString());

		} else if (mode == MODE_ｗorking) {
			// 稼働中モードの場合

			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("table_number").toString());

		}

		return selectQuery;
	}

	/**
	 * リスト取得
	 */
	public List<XsodOrderSession> getList(DtsSession dtsSession, int mode, int sessionId, String tableNumber)
			throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		String alias = "ods";

		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, sessionId, tableNumber);

		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		return getEntityList(dtsSession, query);
	}

	/**
	 * 注文セッションのIDを指定して取得
	 */
	public XsodOrderSession geById(DtsSession dtsSession, int sessionId) throws Exception {

		// MODE_sessionId is used, so a session is found whatever its state. A sessionId of 0 or
		// less matches no session.
		if (sessionId <= 0) {
			return null;
		}
		List<XsodOrderSession> entityList = getList(dtsSession, MODE_sessionId, sessionId, null);

		return BcCollectionUtil.getTop(entityList);
	}

	/**
	 * 稼働中をテーブル番号を指定して取得
	 */
	public XsodOrderSession getWorkingByTableNumber(DtsSession dtsSession, String tableNumber) throws Exception {

		// Passing -1 turns off the id filter, so only the table number and the working state are
		// matched.
		List<XsodOrderSession> entityList = getList(dtsSession, MODE_ｗorking, -1, tableNumber);
		// Two working sessions on one table are treated as an error rather than picking one. With
		// no rows, the top of the empty list is returned.
		if (entityList.size() > 1) {
			// テーブル番号に対して複数存在する場合

			String msg = new StringBuilder().append("テーブル番号'").append(tableNumber).append("'の稼働中が2件以上存在！").toString();

			throw new Exception(msg);
		}

		return BcCollectionUtil.getTop(entityList);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
}
