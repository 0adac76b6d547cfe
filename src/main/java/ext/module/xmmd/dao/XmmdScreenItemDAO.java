/*
 * Loads XmmdScreenItem entries from xmmd_screen_item, filtered by schema and model name, through a
 * single shared DAO. getEntityList assembles columns, FROM clause, conditions and ordering with
 * SqlSelectQuery, renders the SQL through the session's SqlContext and runs it via the inherited
 * getEntityList. getByName returns the first entry of that list or null.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xmmd.model.XmmdScreenItem;

import java.util.List;

// 筛选画面项目定义.
public class XmmdScreenItemDAO extends OrmAbstractDAO<XmmdScreenItem> {

    /**
     * Built on the first getInstance call by class initialization, once for the whole JVM.
     */
    private static final class SingletonHolder {

        private final static XmmdScreenItemDAO instance = new XmmdScreenItemDAO();
    }

    public static XmmdScreenItemDAO getInstance() {

        return SingletonHolder.instance;
    }

    private XmmdScreenItemDAO() {
        super(new XmmdScreenItem[0]);
        // Read back through the inherited tableName field when the FROM clause is set.
        setTableName("xmmd_screen_item");
    }

    public List<XmmdScreenItem> getEntityList(DtsSession dtsSession, Integer schemaId, String modelName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        SqlSelectQuery selectQuery = new SqlSelectQuery();
        // A null alias gives the plain column names of the mapped entity.
        selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
        selectQuery.setFromClause(tableName);

        // No schema condition when schemaId is null. With 4 the formula is schema_id = 4.
        if (schemaId != null) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("schema_id = " + schemaId);
            selectQuery.addWhereElement(whereElement);
        }
        // model_name is compared through the SqlContext only for a non-empty name. Otherwise the
        // items of all models in the schema are returned.
        if (!BcStringUtil.isEmpty(modelName)) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("model_name " + sqlContext.toCondition_string("=", modelName));
            selectQuery.addWhereElement(whereElement);
        }
        // Sorting by schema and model groups each model's items together. Order within a model is
        // not set here.
        selectQuery.getOrderByList().add("schema_id");
        selectQuery.getOrderByList().add("model_name");

        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
        return getEntityList(dtsSession, query);
    }

    public XmmdScreenItem getByName(DtsSession dtsSession, Integer schemaId, String modelName) throws Exception {

        List<XmmdScreenItem> profileList = getEntityList(dtsSession, schemaId, modelName);

        XmmdScreenItem profile = null;
        // Returns null on no match. Otherwise it takes the first item of the sorted list, not
        // every item of the model.
        if (profileList.size() > 0)
            profile = profileList.get(0);

        return profile;
    }
}
