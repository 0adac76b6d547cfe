/*
 * Accesses the xmmd_model table, one row per table per schema, as XmmdModel entities through a
 * shared singleton. createSelectQuery assembles optional schema and name filters and default
 * ordering. getList executes that query, and getByName builds on getList to pick one entity.
 * deleteByModelName removes model rows by table_name alone, without a schema condition, unlike the
 * delete methods of the field and index DAOs.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xmmd.model.XmmdModel;

import java.util.List;

// 表.
public class XmmdModelDAO extends OrmAbstractDAO<XmmdModel> {

    /**
     * The nested holder class delays construction until getInstance is first called and guarantees
     * a single instance.
     */
    private static final class SingletonHolder {

        private final static XmmdModelDAO instance = new XmmdModelDAO();
    }

    public static XmmdModelDAO getInstance() {

        return SingletonHolder.instance;
    }

    private XmmdModelDAO() {
        super(new XmmdModel[0]);
        // The table name stored here is what getTableName returns to every query in this class.
        setTableName("xmmd_model");
    }

    public static final int MODE_default = 1;

    public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, Integer schemaId, String modelName) throws Exception {

        String aliasWk = SqlUtil.tableAliasToNotNull(alias);

        SqlSelectQuery selectQuery = new SqlSelectQuery();
        {
            // Omitted when schemaId is null, so the query then spans all schemas.
            if (schemaId != null) {
                SqlWhereElement whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                whereElement.setFormula("schema_id = " + schemaId);
                selectQuery.addWhereElement(whereElement);
            }
        }
        {
            // The modelName parameter is matched against the table_name column. A null or empty
            // value drops this condition.
            if (!BcStringUtil.isEmpty(modelName)) {
                SqlWhereElement whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                whereElement.setFormula("table_name " + sqlContext.toCondition_string("=", modelName));
                selectQuery.addWhereElement(whereElement);
            }
        }
        selectQuery.setFromClause(getTableName() + BcStringUtil.appendCaseOfTestDataNotEmpty(alias, " AS " + alias));

        // The default mode sorts by schema then table name. Other modes leave ordering to the
        // caller.
        if (mode == MODE_default) {
            selectQuery.getOrderByList().add(aliasWk + "schema_id");
            selectQuery.getOrderByList().add(aliasWk + "table_name");
        }
        return selectQuery;
    }

    public List<XmmdModel> getList(DtsSession dtsSession, Integer schemaId, String modelName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        // One null alias is used for both the query skeleton and the column list so they line up.
        String alias = null;
        SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias, schemaId, modelName);
        selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
        return getEntityList(dtsSession, query);
    }

    /**
     * The result is whatever BcCollectionUtil.getTop picks from the sorted list. Because an empty
     * modelName drops the name filter, the list can then hold every model in the schema.
     */
    public XmmdModel getByName(DtsSession dtsSession, Integer schemaId, String modelName) throws Exception {

        List<XmmdModel> entityList = getList(dtsSession, schemaId, modelName);
        return BcCollectionUtil.getTop(entityList);
    }

    public long deleteByModelName(DtsSession dtsSession, String tableName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        // Only table_name is tested, so a table of that name is removed from every schema at once.
        String query = "DELETE FROM " + getTableName() + " WHERE table_name" + sqlContext.toCondition_string("=", tableName);
        BcLogUtil.debug("query=" + query);

        return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
    }
}
