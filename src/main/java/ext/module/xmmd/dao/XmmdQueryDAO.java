/*
 * Stores and loads XmmdQuery definitions in the z901_qurey table through one shared DAO. Writing
 * goes through the inherited persistence proxy. Reading runs caller-supplied SQL on a fresh
 * statement and maps rows into new XmmdQuery objects, either only the first row or all rows.
 * getQueryModel by id builds its own SELECT and reuses the single-row reader.
 */
package ext.module.xmmd.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.xmmd.model.XmmdQuery;

import java.util.ArrayList;
import java.util.List;

// 查询定义信息.
public class XmmdQueryDAO extends OrmAbstractDAO<XmmdQuery> {

    /**
     * Initialized by the JVM on first access from getInstance, so exactly one instance exists.
     */
    private static final class SingletonHolder {

        private final static XmmdQueryDAO instance = new XmmdQueryDAO();
    }

    public static XmmdQueryDAO getInstance() {

        return SingletonHolder.instance;
    }

    private XmmdQueryDAO() {
        super(new XmmdQuery[0]);
        // This name is the value behind both the tableName field used by putQueryModel and
        // getTableName used in the id lookup.
        setTableName("z901_qurey");
    }

    public void putQueryModel(DtsSession dtsSession, XmmdQuery queryModel) throws Exception {

        // Delegates the write of queryModel into the inherited tableName to the persistence proxy.
        getPersistenceProxy().putEntitys_3(dtsSession, tableName, queryModel);
    }

    public XmmdQuery getQueryModel(DtsSession dtsSession, CharSequence query) throws Exception {

        XmmdQuery queryModel = null;
        {
            SqlStatement stmt = dtsSession.getConnection().createStatement();
            try {
                {
                    SqlResultSet rs = stmt.executeQuery(query);
                    // Only the first row is mapped. Any further rows are ignored, and with no rows
                    // the method returns null.
                    if (rs.next()) {

                        queryModel = new XmmdQuery();
                        getPersistenceProxy().getEntity(dtsSession, rs, queryModel);
                    }
                    rs.close();
                }
            } catch (Exception ex) {
                throw ex;
            } finally {
                // The statement is closed in finally whether the query succeeds or throws, and the
                // exception is passed on unchanged.
                stmt.close();
            }
        }
        return queryModel;
    }

    public List<XmmdQuery> getQueryModelList(DtsSession dtsSession, CharSequence query) throws Exception {

        List<XmmdQuery> queryModelList = new ArrayList<XmmdQuery>();
        {
            SqlStatement stmt = dtsSession.getConnection().createStatement();
            try {
                {
                    SqlResultSet rs = stmt.executeQuery(query);
                    // Every row becomes a separate new XmmdQuery in result-set order. An empty
                    // result gives an empty list, never null.
                    while (rs.next()) {

                        XmmdQuery queryModel = new XmmdQuery();
                        getPersistenceProxy().getEntity(dtsSession, rs, queryModel);

                        queryModelList.add(queryModel);
                    }
                    rs.close();
                }
            } catch (Exception ex) {
                throw ex;
            } finally {
                stmt.close();
            }
        }
        return queryModelList;
    }

    public XmmdQuery getQueryModel(DtsSession dtsSession, int cutOffId) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        StringBuilder query = new StringBuilder();
        // Selects the entity's mapped columns for one id. The SqlContext renders the int
        // comparison, for example id compared with 7.
        query.append("SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) + " FROM " + getTableName() + " WHERE " + "id" + sqlContext.toCondition("=", cutOffId));

        // The StringBuilder is a CharSequence, so this resolves to the single-row overload and
        // returns null when no row has that id.
        return getQueryModel(dtsSession, query);
    }

}
