/*
 * Saves and loads rows of the sbab_corpomagnificationn table using SQL text built from the
 * object's fields. When saving a record with no id yet, a sequence number is taken and a row
 * holding only that id is inserted. The same UPDATE then writes every column, for new and existing
 * records alike. Loading selects by id and copies the columns into the caller's object, returning
 * whether a row was found. One shared instance is served through a holder class.
 */
package ext.module.sbab.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.model.SbabCorpomagnificationn;

public class SbabCorpomagnificationnDAO extends OrmAbstractDAO
{
    /**
     * The holder class is initialised only on the first getInstance call, and the JVM runs that
     * initialisation once.
     */
    private static final class SingletonHolder
    {
         private static final SbabCorpomagnificationnDAO instance = new SbabCorpomagnificationnDAO();
    }

    /**
     * Constructor
     */
    private SbabCorpomagnificationnDAO()
    {
    }

    /**
     * Single
     * @return SbabCorpomagnificationnDAO
     */
    public static SbabCorpomagnificationnDAO getInstance()
    {
        return SingletonHolder.instance;
    }

    /**
     *
     * @param dtsSession dbコネクションを持つオブジェクト
     * @param corpomagnificationn 
     * @return ID
     * @throws Exception
     */
    public int putCorpomagnificationn(DtsSession dtsSession, SbabCorpomagnificationn corpomagnificationn) throws Exception
    {
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            StringBuilder queryBuf = new StringBuilder();
            String tableName = "sbab_corpomagnificationn";
            // An id of zero or less marks a new record. The generated id is written into the
            // caller's object before the INSERT, so the object keeps it even if a later statement
            // throws.
            if (corpomagnificationn.id <= 0) {
                corpomagnificationn.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);
                // INSERT
                queryBuf.append(" INSERT INTO ").append(tableName)
                .append(" (id)")
                .append(" VALUES")
                .append(" (").append(corpomagnificationn.id).append(")");
                stmt.executeUpdate(queryBuf.toString());
            }
            // The buffer is cleared so that the UPDATE text does not follow the INSERT text.
            queryBuf.delete(0, queryBuf.length());
            // UPDATE
            queryBuf.append(" UPDATE ").append(tableName).append(" SET ")
            .append(" code=").append(sqlContext.toSet(corpomagnificationn.code))
            .append(",name=").append(sqlContext.toSet(corpomagnificationn.name))
            .append(",address=").append(sqlContext.toSet(corpomagnificationn.address))
            .append(",section=").append(sqlContext.toSet(corpomagnificationn.section))
            .append(",cherger=").append(sqlContext.toSet(corpomagnificationn.charger))
            .append(",tel_no=").append(sqlContext.toSet(corpomagnificationn.telNo))
            .append(",fax_no=").append(sqlContext.toSet(corpomagnificationn.faxNo))
            .append(",emergency_tel_no=").append(sqlContext.toSet(corpomagnificationn.emergencyTelNo))
            .append(",emergency_fax_no=").append(sqlContext.toSet(corpomagnificationn.emergencyFaxNo))
            .append(" WHERE").append(" id=").append(corpomagnificationn.id);
            
            // When a positive id has no row, the UPDATE changes nothing, and the id is still
            // returned as if the save succeeded.
            stmt.executeUpdate(queryBuf.toString());

        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return corpomagnificationn.id;
    }
    
    /**
     * 
     * @param dtsSession
     * @param corpomagnificationnId
     * @param corpomagnificationn
     * @return true, false
     * @throws Exception
     */
    public boolean getCorpomagnificationn(DtsSession dtsSession, int corpomagnificationnId, SbabCorpomagnificationn corpomagnificationn) throws Exception
    {
        dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        boolean resValue = false;
        String query = " SELECT code,name,address,section,cherger,tel_no,fax_no,emergency_tel_no,emergency_fax_no FROM sbab_corpomagnificationn WHERE id = " 
        + corpomagnificationnId;
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // The same columnIndex object is passed to every read, and the assignments follow
                // the SELECT column order. Adding or reordering a column therefore means changing
                // both places together.
                BcInteger columnIndex = new BcInteger();
                // The object is filled only when a row exists; on false it is left as the caller
                // passed it.
                corpomagnificationn.id = corpomagnificationnId;
                corpomagnificationn.code = rs.getString(columnIndex);
                corpomagnificationn.name = rs.getString(columnIndex);
                corpomagnificationn.address = rs.getString(columnIndex);
                corpomagnificationn.section = rs.getString(columnIndex);
                corpomagnificationn.charger = rs.getString(columnIndex);
                corpomagnificationn.telNo = rs.getString(columnIndex);
                corpomagnificationn.faxNo = rs.getString(columnIndex);
                corpomagnificationn.emergencyTelNo = rs.getString(columnIndex);
                corpomagnificationn.emergencyFaxNo = rs.getString(columnIndex);
    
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
