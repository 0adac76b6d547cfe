/*
 * Reads queued messages from wbs1_email as Wbs1Email entities, filtered by id and by send state.
 * MailStatus selects the send-state condition in createSelectQuery, which tests whether start_time
 * is set. getList renders the query and fetches the entities, and getUnsentList asks for every
 * unsent message in id order.
 */
package ext.module.wbs1.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Email;

import java.util.List;

public class Wbs1EmailDAO extends OrmAbstractDAO<Wbs1Email> {

    /**
     * Only unsent and sented change the query. NULL, like a null argument, adds no condition, so
     * both sent and unsent rows are returned.
     */
    public static enum MailStatus {
    	NULL(-1),
        unsent ( 1 ),
        sented ( 2 ),
        ;
        public final int id;

        private MailStatus ( final int id   ) { this.id    = id  ; }
    }

	/** 検索モード */
	public static final int MODE_id = 1;

	/** インスタンス */
	private final static class SingletonHolder {
		private final static Wbs1EmailDAO instance = new Wbs1EmailDAO();
	}
	/** プライベートコンストラクタ
	 */
	private Wbs1EmailDAO() {
		super(new Wbs1Email[0]);
		this.setTableName("wbs1_email");
	}

	/** インスタンスの作成
	 */
	public static Wbs1EmailDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * An id of zero or less adds no id condition. The status condition is independent, so an id
	 * with unsent returns that message only while its start_time is still unset.
	 */
	public SqlSelectQuery createSelectQuery(final SqlContext sqlContext, final int mode, final String alias, final long id, final MailStatus mailStatus) throws Exception {
		final String tableAlias = SqlUtil.tableAliasToNotNull(alias);

		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// WHEREを追加します
		if (id > 0) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "id =" + id);
			selectQuery.addWhereElement(whereElement);
		}

		// WHEREを追加します：送信状態（start_timeの有無）
		if (MailStatus.unsent.equals(mailStatus)) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "start_time Is Null");
			selectQuery.addWhereElement(whereElement);
		} else if (MailStatus.sented.equals(mailStatus)) {
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableAlias + "start_time Is Not Null");
			selectQuery.addWhereElement(whereElement);
		}

		// FROM句を作成
		selectQuery.setFromClause(getTableName() + " AS " + alias);

		// ソートを設定します
		if (mode == MODE_id) {
			selectQuery.getOrderByList().add(tableAlias + "id");
		}

		// SELECT句の項目を追加します
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(alias) );

		return selectQuery;
	}

	public List<Wbs1Email> getList(DtsSession dtsSession, final int mode, final long id, final MailStatus mailStatus) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		final String tableAlias = "a";
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, tableAlias, id, mailStatus);
		final StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}

	/**
	 * Passes -1 so no id condition applies, giving all messages whose start_time is null, sorted
	 * by id.
	 */
	public List<Wbs1Email> getUnsentList(DtsSession dtsSession) throws Exception {
		final long id = -1;
		return getList(dtsSession, MODE_id, id, MailStatus.unsent);
	}

}
