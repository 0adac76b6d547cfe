/*
 * Detaches every person from group class 2 and then empties the group02 tables. doUpdate stores
 * the given session, runs updatePersonSummary over every row of psni_person_basic, and only
 * afterwards deletes all rows of grpm_group02, grpm_group02_path and psni_group02_relation. Right
 * after each delete it calls conpareNumber with true on that same table. The caller owns the
 * session, and nothing here commits or closes it.
 */
package ext.module.zctm.z002.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;

/**
 * グループ再構成用
 */
class Z002Temp20151026 {
    /**
     * DTSセッション
     */
    DtsSession dtsSession;
    
    /**
     * DBコンテキスト
     */
    SqlContext sqlContext;
    
    /**
     * コンストラクタ
     */
    public Z002Temp20151026() {}
    
    /**
     * 更新
     */
    public void doUpdate(DtsSession dtsSession) throws Exception {
        // The field must be set before updatePersonSummary runs, because that method reads
        // dtsSession from it.
        this.dtsSession = dtsSession;
        
        // DTSセッション
        dtsSession.getConnection().lendinglTimeoutDisabled();
        sqlContext = dtsSession.getSqlContext();

        // Person relations are cleared first; the group tables are emptied only after every person
        // has been written back.
        updatePersonSummary();
        
        String query = "DELETE FROM grpm_group02";
        SqlUtil.executeUpdate(dtsSession.getConnection(), query);
        // Each delete is followed by conpareNumber on the same table name, so the three tables are
        // handled in turn.
        OrmSequenceDAO.getInstance().conpareNumber(dtsSession, "grpm_group02", true);
        
        query = "DELETE FROM grpm_group02_path";
        SqlUtil.executeUpdate(dtsSession.getConnection(), query);
        OrmSequenceDAO.getInstance().conpareNumber(dtsSession, "grpm_group02_path", true);
        
        query = "DELETE FROM psni_group02_relation";
        SqlUtil.executeUpdate(dtsSession.getConnection(), query);
        OrmSequenceDAO.getInstance().conpareNumber(dtsSession, "psni_group02_relation", true);
    }

    /**
     * 個人サマリー更新
     */
    protected void updatePersonSummary() throws Exception {
        dtsSession.getSqlContext();
        
        String query = "SELECT a.id"
                + " FROM psni_person_basic AS a"
                ;
        BcLogUtil.debug("query=" + query);
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        int cnt1 = 0;
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            while (rs.next()) {
                cnt1++;
                // Progress is logged every 100 persons, for example at 100 and again at 200.
                if (cnt1 % 100 == 0) BcLogUtil.debug("cnt1=" + cnt1);
                
                int personId = rs.getInt(1);
                BcLogUtil.debug("personId=" + personId);
                
                // Each person is loaded, has the class 2 relation set to null and is written back
                // while the result set is still open.
                PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
                
                int groupClassId = 2;
                personWrapper.setGroupRelation(groupClassId, null);
                
                PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, personWrapper);
            }
            rs.close();
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
    }
}
