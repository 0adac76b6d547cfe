/*
 * Saves and loads rows of the sbab_corporation table in the same way as the sibling DAO.
 * putCorporation inserts a row holding only an id when the record is new, taking the id from the
 * sequence keyed by the table name. It then always runs one UPDATE that writes every column, and
 * returns the id. getCorporation reads one row by id into the caller's object and reports whether
 * a row was found. The class is a holder-based singleton typed to SbabCorporation through its
 * generic base.
 */
package ext.module.sbab.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.model.SbabCorporation;

public class SbabCorporationDAO extends OrmAbstractDAO<SbabCorporation>
{
    private static final class SingletonHolder
    {
         /**
          * Built by class initialisation on the first getInstance call, so there is exactly one
          * instance.
          */
         private static final SbabCorporationDAO instance = new SbabCorporationDAO();
    }

    /**
     * Constructor
     */
    private SbabCorporationDAO()
    {
        super(new SbabCorporation[0]);
    }

    /**
     * Single
     * @return SbabCorporationDAO
     */
    public static SbabCorporationDAO getInstance()
    {
        return SingletonHolder.instance;
    }

    /**
     *
     * @param dtsSession dbコネクションを持つオブジェクト
     * @param corporation 
     * @return 企業ID
     * @throws Exception
     */
    public int putCorporation(DtsSession dtsSession, SbabCorporation corporation) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            StringBuilder queryBuf = new StringBuilder();
            String tableName = "sbab_corporation";
            // Any id of zero or less, such as a fresh object's 0, is replaced by a new sequence
            // number and stored in the caller's object.
            if (corporation.id <= 0) {
                corporation.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);
                // INSERT
                queryBuf.append(" INSERT INTO ").append(tableName)
                .append(" (id)")
                .append(" VALUES")
                .append(" (").append(corporation.id).append(")");
                stmt.executeUpdate(queryBuf.toString());
            }
            // Clearing the buffer lets one builder serve both statements, and the UPDATE then runs
            // for new and existing records alike.
            queryBuf.delete(0, queryBuf.length());
            // UPDATE
            queryBuf.append(" UPDATE ").append(tableName).append(" SET ")
            .append(" code=").append(sqlContext.toSet(corporation.code))
            .append(",name=").append(sqlContext.toSet(corporation.name))
            .append(",address=").append(sqlContext.toSet(corporation.address))
            .append(",section=").append(sqlContext.toSet(corporation.section))
            .append(",cherger=").append(sqlContext.toSet(corporation.charger))
            .append(",tel_no=").append(sqlContext.toSet(corporation.telNo))
            .append(",fax_no=").append(sqlContext.toSet(corporation.faxNo))
            .append(",emergency_tel_no=").append(sqlContext.toSet(corporation.emergencyTelNo))
            .append(",emergency_fax_no=").append(sqlContext.toSet(corporation.emergencyFaxNo))
            .append(" WHERE").append(" id=").append(corporation.id);
            
            // An UPDATE for an id with no row affects nothing, and no error is raised.
            stmt.executeUpdate(queryBuf.toString());

        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return corporation.id;
    }
    
    /**
     * 
     * @param dtsSession
     * @param corporationId
     * @param corporation
     * @return true, false
     * @throws Exception
     */
    public boolean getCorporation(DtsSession dtsSession, int corporationId, SbabCorporation corporation) throws Exception
    {
        dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        boolean resValue = false;
        String query = " SELECT code,name,address,section,cherger,tel_no,fax_no,emergency_tel_no,emergency_fax_no FROM sbab_corporation WHERE id = " 
        + corporationId;
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // One columnIndex is passed to each read in turn, matching the SELECT list from
                // code through emergency_fax_no. Keep both lists in the same order.
                BcInteger columnIndex = new BcInteger();
                // The id is copied only on a hit; when no row matches, the object stays untouched
                // and false is returned.
                corporation.id = corporationId;
                corporation.code = rs.getString(columnIndex);
                corporation.name = rs.getString(columnIndex);
                corporation.address = rs.getString(columnIndex);
                corporation.section = rs.getString(columnIndex);
                corporation.charger = rs.getString(columnIndex);
                corporation.telNo = rs.getString(columnIndex);
                corporation.faxNo = rs.getString(columnIndex);
                corporation.emergencyTelNo = rs.getString(columnIndex);
                corporation.emergencyFaxNo = rs.getString(columnIndex);
    
                resValue = true;
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return resValue;
    }
}
