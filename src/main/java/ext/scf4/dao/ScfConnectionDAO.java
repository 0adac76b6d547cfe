/*
 * Manages rows of the rmix_connection table as ScfConnection entities through one shared instance.
 * A row can be deleted by data id through the persistence proxy or looked up by agent hash code.
 * Rows can also be deleted in bulk by local host address and port with a direct SQL update.
 */
package ext.scf4.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.scf4.model.ScfConnection;

public class ScfConnectionDAO extends OrmAbstractDAO<ScfConnection> {
    private static final class SingletonHolder {
        private final static ScfConnectionDAO instance = new ScfConnectionDAO();
    }

    private ScfConnectionDAO() {
        super(new ScfConnection[0]);
        // The table name is assigned to the inherited field in the constructor, so it is set
        // before any method runs; all three methods read tableName.
        tableName = "rmix_connection";
    }

    public static ScfConnectionDAO getInstance() {
        return SingletonHolder.instance;
    }

    public int deleteRmiConnection(DtsSession dtsSession, int rmixConnectionId) throws Exception {
        // Only the data id is set on an otherwise empty entity, and deleteEntity uses that id to
        // target the row. The method returns the deleted count.
        ScfConnection rmixConnection = new ScfConnection();
        {
            rmixConnection.setDataId(rmixConnectionId);
        }

        int deleteCount = getPersistenceProxy().deleteEntity(dtsSession, tableName, rmixConnection);

        return deleteCount;
    }

    public ScfConnection getRmiConnectionByAgentHashCode(DtsSession dtsSession, int agentHashCode) throws Exception {
        StringBuilder query = new StringBuilder();
        {
            // The hash code is appended as a numeric literal, and getEntity builds a single entity
            // from the matching row.
            query.append( //
                    new StringBuilder() //
                            .append("SELECT ") //
                            .append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass())) //
                            .append(" FROM ") //
                            .append(tableName) //
                            .append(" WHERE agent_hash_code = ") //
                            .append(agentHashCode) //
                            .toString());
        }

        return getEntity(dtsSession, query);
    }

    public int deleteByLocalAddressPort(DtsSession dtsSession, String localHostAddress, int localPort) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        StringBuilder query = new StringBuilder();
        {
            // The address passes through the SQL context's condition builder, while the port is
            // appended as a number; both must match for a row to be removed. The return value is
            // the count of removed rows, which is 0 when none match.
            query.append( //
                    new StringBuilder() //
                            .append("DELETE FROM ") //
                            .append(tableName) //
                            .append(" WHERE local_host_address") //
                            .append(sqlContext.toCondition_string("=", localHostAddress)) //
                            .append(" AND local_port = ") //
                            .append(localPort) //
                            .toString());
        }

        int deletedRecordCount = SqlUtil.executeUpdate(dtsSession.getConnection(), query);

        return deletedRecordCount;
    }
}
