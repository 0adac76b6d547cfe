/*
 * Reads and deletes rows of the rdmd_ud5120_cal table by id through one shared instance, and reads
 * the latest id from the ORM sequence helper. Each query is a SQL string built from the int id.
 * Deletes run on a statement from the session's connection, and reads go through the inherited
 * getEntity.
 */
package ext.module.rdmd.ud5120.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlStatement;
import ext.module.rdmd.ud5120.model.Ud5120Cal;

public class Ud5120CalDAO extends OrmAbstractDAO<Ud5120Cal> {
    /**
     * Holding the instance in a nested class delays building it until getInstance first runs, and
     * the JVM's class initialization builds it exactly once.
     */
    private static final class SingletonHolder {
        private static final Ud5120CalDAO instance = new Ud5120CalDAO();
    }

    private Ud5120CalDAO() {
        super(new Ud5120Cal[0]);

        setTableName("rdmd_ud5120_cal");
    }

    public static Ud5120CalDAO getInstance() {
        return SingletonHolder.instance;
    }

    public int deleteCal(DtsSession dtsSession, int calId) throws Exception {
        dtsSession.getSqlContext();

        int resValue = 0;
        // The statement is closed in the finally block, so it is released whether the delete
        // succeeds or throws.
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            String query = new StringBuilder(" DELETE FROM ")
                    .append(getTableName())
                    .append(" WHERE")
                    .append(" ID=")
                    .append(calId)
                    .toString();

            // Returns the number of rows removed, which is 0 when no row has that id.
            resValue = stmt.executeUpdate(query);

        } catch (Exception ex) {
            throw ex;

        } finally {
            stmt.close();
        }

        return resValue;
    }

    public Ud5120Cal getCal(DtsSession dtsSession, int calId) throws Exception {
        dtsSession.getSqlContext();

        String query = new StringBuilder("SELECT ")
                .append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
                .append(" FROM ")
                .append(getTableName())
                .append(" WHERE ")
                .append("id = ")
                .append(calId)
                .toString();

        return getEntity(dtsSession, query);
    }

    public int getLatestCalId(DtsSession dtsSession) throws Exception {
        // The sequence value is narrowed to int by the cast, so a value above Integer.MAX_VALUE
        // would wrap to a negative id.
        return (int) OrmSequenceDAO.getInstance().getNumberFromSubstance(dtsSession, "rdmd_ud5120_CAL", "ID");
    }
}
