/*
 * Reads the Version value from the PT_DatabaseVersion table through a singleton DAO. The query is
 * logged at debug level, and only the first row's first column is used. It returns null when the
 * table has no rows.
 */
package ext.module.irsr.dao;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

public class IrsrVersionDAO extends OrmAbstractDAO {

    private static final class SingletonHolder {
        /**
         * The JVM creates the instance when this holder is first used, so it is lazy and created
         * once.
         */
        private static final IrsrVersionDAO instance = new IrsrVersionDAO();
    }

    private IrsrVersionDAO() {
        super();
        this.setTableName("PT_DatabaseVersion");
    }
    public static IrsrVersionDAO getInstance() {
        return IrsrVersionDAO.SingletonHolder.instance;
    }

    public String getVerion(DtsSession dtsSession)
            throws Exception {
        dtsSession.getSqlContext();
        String query = "";
        query = "SELECT ";
        query += "Version";
        query += " FROM " + this.tableName;
        // The full query text is logged at debug level before it runs.
        BcLogUtil.debug("query=" + query);
        String version = null;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // Reads column 1 of the first row only; any further rows are ignored.
                version = rs.getString(1);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return version;
    }
}
