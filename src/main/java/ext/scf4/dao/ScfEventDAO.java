/*
 * Reads rows of the fwk1_event table as ScfEvent entities. createSelectQuery builds a structured
 * SqlSelectQuery with an optional id filter, plus a FROM clause and ORDER BY that depend on the
 * mode. getList adds the aliased column list and lets the SQL context render the final SQL.
 * getById runs getList in the default mode and keeps the top entry.
 */
package ext.scf4.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.scf4.model.ScfEvent;

import java.util.List;

public class ScfEventDAO extends OrmAbstractDAO<ScfEvent> {
    // MODE
    public static final int MODE_default = 1;

    private static final class SingletonHolder {
        private final static ScfEventDAO instance = new ScfEventDAO();
    }

    private ScfEventDAO() {
        super(new ScfEvent[0]);
        setTableName("fwk1_event");
    }

    public static ScfEventDAO getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * SQL問い合わせオブジェクトを作成する。
     * 
     * @param sqlContext SQLのコンテキスト
     * @param mode モード
     * @param alias テーブルエイリアス
     * @param eventId イベントID
     * @return SqlSelectQueryオブジェクト
     * @throws Exception 例外
     */
    public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, long eventId) throws Exception {
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);
        SqlSelectQuery selectQuery = new SqlSelectQuery();

        // An eventId of 0 or less adds no WHERE condition, so the query covers every event. A
        // positive id adds an alias-prefixed "id = n" condition joined with AND.
        if (eventId > 0) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula( //
                    new StringBuilder() //
                            .append(aliasWk) //
                            .append("id = ") //
                            .append(eventId) //
                            .toString());
            selectQuery.addWhereElement(whereElement);
        }

        // モード別の処理
        if (mode == MODE_default) {
            // Only MODE_default sets the FROM clause and the ordering by id; any other mode value
            // leaves both unset on the returned query.
            selectQuery.setFromClause(SqlUtil.createTableName(getTableName(), alias));
            selectQuery.getOrderByList().add( //
                    new StringBuilder() //
                            .append(aliasWk) //
                            .append("id") //
                            .toString());
        }

        return selectQuery;
    }

    /**
     * SqlSelectQueryオブジェクトから取得したレコードをイベントエンティティのリストに編集する。
     * 
     * @param dtsSession SQLセッション
     * @param mode モード
     * @param eventId イベントID
     * @return イベントエンティティのリスト
     * @throws Exception 例外
     */
    public List<ScfEvent> getList(DtsSession dtsSession, int mode, long eventId) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        // The same alias qualifies both the FROM clause built in createSelectQuery and the column
        // list, so the two must stay equal.
        String alias = "ev";

        // SqlSelectQueryオブジェクトを作成する。
        SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, eventId);

        // SELECT句にカラムリストを定義する。
        selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

        // SQL文を作成する。
        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

        // SqlSelectQueryオブジェクトから取得したレコードをイベントエンティティのリストに編集する。
        return getEntityList(dtsSession, query);
    }

    public ScfEvent getById(DtsSession dtsSession, long eventId) throws Exception {
        List<ScfEvent> entityList = getList(dtsSession, MODE_default, eventId);

        // BcCollectionUtil.getTop picks from the list ordered by id. When eventId is 0 or less,
        // that list holds all events rather than one.
        return BcCollectionUtil.getTop(entityList);
    }
}
