/*
 * Looks up the WHO-TEF value stored for a CAS number in the simt_dioxin table. Only the
 * who_tef_hito column of the first matching row is read. When nothing matches, -1 is returned, so
 * callers can tell that no value was found.
 */
package ext.module.sbab.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;

public class SbabDioxinDAO extends OrmAbstractDAO
{
    private static final class SingletonHolder
    {
         private static final SbabDioxinDAO instance = new SbabDioxinDAO();
    }

    /**
     * Constructor
     */
    private SbabDioxinDAO()
    {
    }

    /**
     * Single
     * @return SbabDioxinDAO
     */
    public static SbabDioxinDAO getInstance()
    {
        return SingletonHolder.instance;
    }

    /**
     * CASＮｏ値を元にWHO-TEFを取得します
     * @param dtsSession
     * @param casNo
     * @return TEF（該当なしの場合は-1）
     * @throws Exception
     */
    @SuppressWarnings("resource")
    public double getDioxinTef(DtsSession dtsSession, String casNo) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        // Stays -1 when no row matches; a stored value is never replaced by this default.
        double resValue = -1;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            // The CAS number goes through sqlContext.toSet before it is placed in the query text.
            String query = " SELECT simt_dioxin.who_tef_hito FROM simt_dioxin WHERE simt_dioxin.cas_no=" + sqlContext.toSet(casNo);
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // Only the first row is read, so duplicate CAS numbers in the table yield
                // whichever row comes first.
                resValue = rs.getDouble(1);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed in finally, on both the normal and the exception path.
            stmt.close();
        }
        return resValue;
    }
}
