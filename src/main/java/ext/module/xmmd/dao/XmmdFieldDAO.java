/*
 * Reads and deletes rows of the xmmd_field table as XmmdField entities through one shared DAO
 * instance. createSelectQuery builds the optional filters, the FROM clause and the ordering.
 * getList adds every mapped column, renders the SQL through the session's SqlContext and passes it
 * to the inherited getEntityList. Both filters are optional when selecting, but deleteByModelName
 * always writes schema_id and table_name into its WHERE clause.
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
import ext.module.xmmd.model.XmmdField;

import java.util.List;

// 字段信息.
public class XmmdFieldDAO extends OrmAbstractDAO<XmmdField> {

    /**
     * The JVM initializes the holder on the first getInstance call, so the instance is built
     * lazily and only once without explicit locking.
     */
    private static final class SingletonHolder {
        private final static XmmdFieldDAO instance = new XmmdFieldDAO();
    }

    public static XmmdFieldDAO getInstance() {
        return SingletonHolder.instance;
    }

    private XmmdFieldDAO() {
        super(new XmmdField[0]);
        // The table name must be set here because every query below reads it back through
        // getTableName.
        setTableName("xmmd_field");
    }

    /**
     * Only this mode adds ORDER BY columns; any other value leaves the query unordered.
     */
    public static final int MODE_default = 1;

    public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, Integer schemaId, String tableName) throws Exception {

        String aliasWk = SqlUtil.tableAliasToNotNull(alias);

        SqlSelectQuery selectQuery = new SqlSelectQuery();
        {
            // A null schemaId adds no condition, so rows of all schemas match. The Integer is
            // concatenated directly, for example schema_id = 3.
            if (schemaId != null) {
                SqlWhereElement whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                whereElement.setFormula("schema_id = " + schemaId);
                selectQuery.addWhereElement(whereElement);
            }
        }
        {
            // A null or empty tableName skips this filter. If schemaId is also null, every field
            // row is returned.
            if (!BcStringUtil.isEmpty(tableName)) {
                SqlWhereElement whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                whereElement.setFormula("table_name " + sqlContext.toCondition_string("=", tableName));
                selectQuery.addWhereElement(whereElement);
            }
        }
        selectQuery.setFromClause(getTableName() + BcStringUtil.appendCaseOfTestDataNotEmpty(alias, " AS " + alias));

        // Sorting by schema, then table, then ordinal_position keeps each table's fields together
        // in column order. For schemaId 3 and one table, rows come back with ordinal_position 1,
        // 2, 3 and so on.
        if (mode == MODE_default) {
            selectQuery.getOrderByList().add(aliasWk + "schema_id");
            selectQuery.getOrderByList().add(aliasWk + "table_name");
            selectQuery.getOrderByList().add(aliasWk + "ordinal_position");
        }
        return selectQuery;
    }

    public List<XmmdField> getList(DtsSession dtsSession, Integer schemaId, String tableName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        // The same null alias goes to createSelectQuery and getColumnNameList, so the FROM clause
        // and the column list agree.
        String alias = null;
        SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias, schemaId, tableName);
        selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
        return getEntityList(dtsSession, query);
    }

    public long deleteByModelName(DtsSession dtsSession, Integer schemaId, String tableName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        // Unlike the select, both conditions are always written. schemaId is concatenated as
        // given, and only the name goes through toCondition_string.
        String query = "DELETE FROM " + getTableName() + " WHERE schema_id = " + schemaId + " AND table_name" + sqlContext.toCondition_string("=", tableName);
        BcLogUtil.debug("query=" + query);

        return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
    }
}
