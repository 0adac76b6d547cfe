/*
 * Loads XmmdScreen definitions from xmmd_screen by schema and model name through one shared
 * instance. getEntityList overloads the inherited method: it builds the select list, optional
 * filters and fixed ordering itself, then delegates execution to the inherited query-based
 * getEntityList. getByName narrows that list to its first element.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xmmd.model.XmmdScreen;

import java.util.List;

// 筛选画面定义.
public class XmmdScreenDAO extends OrmAbstractDAO<XmmdScreen> {

    /**
     * The holder idiom makes the single instance lazily on the first getInstance call.
     */
    private static final class SingletonHolder {

        private final static XmmdScreenDAO instance = new XmmdScreenDAO();
    }

    public static XmmdScreenDAO getInstance() {

        return SingletonHolder.instance;
    }

    private XmmdScreenDAO() {
        super(new XmmdScreen[0]);
        // This table name is what the inherited tableName field holds when it is used as the FROM
        // clause below.
        setTableName("xmmd_screen");
    }

    public List<XmmdScreen> getEntityList(DtsSession dtsSession, Integer schemaId, String modelName) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        SqlSelectQuery selectQuery = new SqlSelectQuery();
        // No alias is used, so the column list and the ordering names are unqualified.
        selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
        selectQuery.setFromClause(tableName);

        // Null schemaId leaves the schema unrestricted. Otherwise the Integer is appended as
        // schema_id = n.
        if (schemaId != null) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("schema_id = " + schemaId);
            selectQuery.addWhereElement(whereElement);
        }
        // Filters model_name through toCondition_string only when a non-empty name is given.
        if (!BcStringUtil.isEmpty(modelName)) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("model_name " + sqlContext.toCondition_string("=", modelName));
            selectQuery.addWhereElement(whereElement);
        }
        // The ordering is fixed, so getByName sees a stable first row.
        selectQuery.getOrderByList().add("schema_id");
        selectQuery.getOrderByList().add("model_name");

        StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
        return getEntityList(dtsSession, query);
    }

    public XmmdScreen getByName(DtsSession dtsSession, Integer schemaId, String modelName) throws Exception {

        List<XmmdScreen> profileList = getEntityList(dtsSession, schemaId, modelName);

        XmmdScreen profile = null;
        // An empty list yields null. With several matches, the first in schema and model order
        // wins.
        if (profileList.size() > 0)
            profile = profileList.get(0);

        return profile;
    }
}
