/*
 * Gives singleton access to the xmmd_index table as XmmdIndex entities. createSelectQuery adds
 * schema and table filters only when their values are present, and sorts by schema, table and
 * index name in the default mode. getList turns that query into SQL with the session's SqlContext
 * and maps the rows through the inherited getEntityList. deleteByModelName removes every index row
 * of one table in one schema with a single update.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xmmd.model.XmmdIndex;

import java.util.List;

// 索引化的表.
public class XmmdIndexDAO extends OrmAbstractDAO<XmmdIndex> {

    /**
     * Holder-class idiom: the instance is created when getInstance first touches this class.
     */
    private static final class SingletonHolder {

        private final static XmmdIndexDAO instance = new XmmdIndexDAO();
    }

    public static XmmdIndexDAO getInstance() {

        return SingletonHolder.instance;
    }

    private XmmdIndexDAO() {
        super(new XmmdIndex[0]);
        // Set once at construction; getTableName feeds both the FROM clause and the DELETE
        // statement.
        setTableName("xmmd_index");
    }

    public static final int MODE_default = 1;

    public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, Integer schemaId, String tableName) throws Exception {

        String aliasWk = SqlUtil.tableAliasToNotNull(alias);

        SqlSelectQuery selectQuery = new SqlSelectQuery();
        {
            // With schemaId 5 the formula becomes schema_id = 5. With null, no schema condition is
            // added.
            if (schemaId != null) {
                SqlWhereElement whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                whereElement.setFormula("schema_id = " + schemaId);
                selectQuery.addWhereElement(whereElement);
            }
        }
        {
            // The table name is rendered by SqlContext.toCondition_string, not concatenated. A
            // null or empty name means no table condition.
            if (!BcStringUtil.isEmpty(tableName)) {
                SqlWhereElement whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                whereElement.setFormula("table_name " + sqlContext.toCondition_string("=", tableName));
                selectQuery.addWhereElement(whereElement);
            }
        }
        selectQuery.setFromClause(getTableName() + BcStringUtil.appendCaseOfTestDataNotEmpty(alias, " AS " + alias));

        // Ordering by index_name last groups each table's indexes alphabetically within schema and
        // table.
        if (mode == MODE_default) {
            selectQuery.getOrderByList().add(aliasWk + "schema_id");
            selectQuery.getOrderByList().add(aliasWk + "table_name");
            selectQuery.getOrderByList().add(aliasWk + "index_name");
        }
        return selectQuery;
    }

    public List<XmmdIndex> getList(DtsSession dtsSession, Integer schemaId, String tableName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        // The null alias is shared by createSelectQuery and getColumnNameList so the select list
        // matches the FROM clause.
        String alias = null;
        SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias, schemaId, tableName);
        selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
        return getEntityList(dtsSession, query);
    }

    public long deleteByModelName(DtsSession dtsSession, Integer schemaId, String tableName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        // Both schema_id and table_name are always part of this WHERE clause, even when the select
        // would have skipped them. The return value is the count reported by
        // SqlUtil.executeUpdate.
        String query = "DELETE FROM " + getTableName() + " WHERE schema_id = " + schemaId + " AND table_name" + sqlContext.toCondition_string("=", tableName);
        BcLogUtil.debug("query=" + query);

        return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
    }

}
