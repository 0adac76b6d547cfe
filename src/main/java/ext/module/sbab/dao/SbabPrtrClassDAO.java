/*
 * Looks up the PRTR class id of a substance by its CAS number, through one query that joins the
 * spec substance index to the spec substance table by spec_id.
 */
package ext.module.sbab.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;

/**
 * ＰＲＴＲデータ関連のＤＢアクセス
 * 
 */
public class SbabPrtrClassDAO extends OrmAbstractDAO {

    private static final class SingletonHolder {
        private static final SbabPrtrClassDAO instance = new SbabPrtrClassDAO();
    }
    /** コンストラクタ */
    private SbabPrtrClassDAO() {
        super();
    }
    public static SbabPrtrClassDAO getInstance() {
        return SingletonHolder.instance;
    }
    
//=============================================================================
// PRTR区分取得
//=============================================================================

    /**
     * 物質のPRTR区分IDを取得する
     */
    public short getPrtrClassId(DtsSession dtsSession, String casNo) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        // -1 is the result when the CAS number has no row in simt_spec_substance_index.
        short resValue = -1;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //------------------------------------------------------------------
            // PRTR区分IDを取得する
            //------------------------------------------------------------------
            String query = new StringBuilder()
                .append(" SELECT")
                .append(" simt_spec_substance.class_id")
                .append(" FROM simt_spec_substance_index")
                .append(" LEFT JOIN simt_spec_substance ON simt_spec_substance_index.spec_id=simt_spec_substance.id")
                .append(" WHERE")
                .append(" simt_spec_substance_index.cas_no=").append(sqlContext.toSet(casNo))
                .toString();
            SqlResultSet rs = stmt.executeQuery(query);
            // Only the first row is read; the query has no ORDER BY, so when a CAS number is
            // indexed under several spec substances which class id comes back is not fixed. The
            // LEFT JOIN keeps index rows with no matching simt_spec_substance row, and their
            // class_id is SQL NULL.
            if (rs.next()) {
                resValue = rs.getShort(1);
            }
            rs.close();
        }
        //------------------------------------------------------------------
        // データ接続解放
        //------------------------------------------------------------------
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
        //--------------------------------------------------------------------
        // 処理終了
        //--------------------------------------------------------------------
        return resValue;
    }
}
