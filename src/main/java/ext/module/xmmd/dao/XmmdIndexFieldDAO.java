/*
 * Reads and deletes rows of xmmd_index_field, the per-index column entries, as XmmdIndexField
 * entities through one shared instance. The key here is schema plus index_name rather than
 * table_name. createSelectQuery adds each filter only when its value is present and orders by
 * schema, index and order_number. getList renders the query through the session's SqlContext and
 * maps the rows with the inherited getEntityList. deleteByIndexName clears all entries of one
 * index in one schema.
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
import ext.module.xmmd.model.XmmdIndexField;

import java.util.List;

// 索引化的表的字段信息.
public class XmmdIndexFieldDAO extends OrmAbstractDAO<XmmdIndexField> {

    /**
     * The holder is loaded lazily on the first getInstance call, giving one instance without
     * synchronization.
     */
    private static final class SingletonHolder {

        private final static XmmdIndexFieldDAO instance = new XmmdIndexFieldDAO();
    }

    public static XmmdIndexFieldDAO getInstance() {

        return SingletonHolder.instance;
    }

    private XmmdIndexFieldDAO() {
        super(new XmmdIndexField[0]);
        // Every statement built below takes its table from this setting via getTableName.
        setTableName("xmmd_index_field");
    }

    public static final int MODE_default = 1;

    public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, Integer schemaId, String indexName) throws Exception {

        String aliasWk = SqlUtil.tableAliasToNotNull(alias);

        SqlSelectQuery selectQuery = new SqlSelectQuery();
        {
            // A null schemaId adds no condition. A value such as 2 adds schema_id = 2 joined by
            // AND.
            if (schemaId != null) {
                SqlWhereElement whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                whereElement.setFormula("schema_id = " + schemaId);
                selectQuery.addWhereElement(whereElement);
            }
        }
        {
            // indexName filters the index_name column through toCondition_string. A null or empty
            // value leaves it out, so all indexes match.
            if (!BcStringUtil.isEmpty(indexName)) {
                SqlWhereElement whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                whereElement.setFormula("index_name " + sqlContext.toCondition_string("=", indexName));
                selectQuery.addWhereElement(whereElement);
            }
        }
        selectQuery.setFromClause(getTableName() + BcStringUtil.appendCaseOfTestDataNotEmpty(alias, " AS " + alias));

        // order_number as the last key returns an index's columns in their stored sequence, for
        // example 1 then 2 for a two-column index.
        if (mode == MODE_default) {
            selectQuery.getOrderByList().add(aliasWk + "schema_id");
            selectQuery.getOrderByList().add(aliasWk + "index_name");
            selectQuery.getOrderByList().add(aliasWk + "order_number");
        }
        return selectQuery;
    }

    public List<XmmdIndexField> getList(DtsSession dtsSession, Integer schemaId, String indexName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        // Passing the same null alias to both builders keeps column names and the FROM clause
        // consistent.
        String alias = null;
        SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias, schemaId, indexName);
        selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
        return getEntityList(dtsSession, query);
    }

    public long deleteByIndexName(DtsSession dtsSession, Integer schemaId, String indexName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        // Both conditions are always included here. schemaId is concatenated directly, and the
        // index name is rendered by the SqlContext.
        String query = "DELETE FROM " + getTableName() + " WHERE schema_id = " + schemaId + " AND index_name" + sqlContext.toCondition_string("=", indexName);
        BcLogUtil.debug("query=" + query);

        return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
    }
}
