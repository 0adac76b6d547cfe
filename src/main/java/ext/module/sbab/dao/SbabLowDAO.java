/*
 * Stores and reads regulation records in sbab_low and the CAS number index in sbab_cas_low_index,
 * building each SQL statement as a string. Every method takes a DtsSession, opens a statement on
 * its connection, closes it in finally and rethrows any exception unchanged. Writes follow an
 * insert-then-update pattern: a record with no id first gets a sequence number and a bare row, and
 * one UPDATE then fills every data column for new and existing records alike. Index rows link a
 * CAS number to a regulation id and are replaced by deleting the pair before inserting it. Lookups
 * by id, code or CAS number return false, -1, an empty string or an empty list when nothing
 * matches.
 */
package ext.module.sbab.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.model.SbabLow;

import java.util.ArrayList;

/** 
 * 法規制データ関連のＤＢアクセス
 * 
 */
public class SbabLowDAO extends OrmAbstractDAO<SbabLow> {

    /**
     * Holder idiom: the nested class, and with it the single instance, is initialised only on the
     * first getInstance call, and JVM class initialisation runs that once even with concurrent
     * callers.
     */
    private static final class SingletonHolder {
        private static final SbabLowDAO instance = new SbabLowDAO();
    }
    /** コンストラクタ */
    private SbabLowDAO() {
        super(new SbabLow[0]);
    }
    /**
     * Every caller gets this same instance; the methods below keep their working data in locals
     * and arguments.
     */
    public static SbabLowDAO getInstance() {
        return SingletonHolder.instance;
    }




//=============================================================================
//  基本データの登録
//=============================================================================
    /** 制度登録
     */
    public int putLow(DtsSession dtsSession, SbabLow low) throws Exception {
        //----------------------------------------------------------------------
        // データ接続
        //----------------------------------------------------------------------
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //--------------------------------------------------------------------
            // データ登録
            //--------------------------------------------------------------------
            StringBuilder queryBuf = new StringBuilder();

            // 制度情報の登録
            String tableName = "sbab_low";
            // An id of zero or below marks a new record: it gets the next number from the sbab_low
            // sequence, written back into low.id so the caller's object carries it, and a row
            // holding only that id is inserted. An id above zero skips this step, so if no row has
            // that id the UPDATE below changes nothing.
            if (low.id <= 0) {
                // 初期登録
                low.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);
                queryBuf.append(new StringBuilder()
                    .append(" INSERT INTO ").append(tableName)
                    .append(" (id)")
                    .append(" VALUES")
                    .append(" (").append(low.id).append(")")
                    .toString());
                stmt.executeUpdate(queryBuf.toString());
            }

            // 制度の情報を登録/更新
            queryBuf.delete(0, queryBuf.length());
            // The buffer was cleared first because it may still hold the INSERT text. The same
            // UPDATE serves new and existing records and overwrites all eight data columns; for
            // example a new record gets id N from the sequence, an INSERT of (N), then this UPDATE
            // with WHERE id=N. Text fields pass through sqlContext.toSet, while lowClassId and id
            // are appended as plain numbers.
            queryBuf.append(new StringBuilder()
                .append(" UPDATE ").append(tableName)
                .append(" SET ")
                .append(" low_class_id=").append(low.lowClassId)
                .append(",name=").append(sqlContext.toSet(low.name))
                .append(",code=").append(sqlContext.toSet(low.code))
                .append(",government_no=").append(sqlContext.toSet(low.governmentNo))
                .append(",note_01=").append(sqlContext.toSet(low.note01))
                .append(",date_str=").append(sqlContext.toSet(low.dateStr))
                .append(",note_02=").append(sqlContext.toSet(low.note02))
                .append(",text_=").append(sqlContext.toSet(low.text))
                .append(" WHERE")
                .append(" id=").append(low.id)
                .toString());
            stmt.executeUpdate(queryBuf.toString());
        }
        //--------------------------------------------------------------------
        // データ接続解放
        //--------------------------------------------------------------------
        catch (Exception ex) {
            // The same exception is rethrown unchanged; the finally block closes the statement on
            // both the normal and the failing path.
            throw ex;
        }
        finally {
            stmt.close();
        }
        //--------------------------------------------------------------------
        // 処理終了
        //--------------------------------------------------------------------
        return low.id;
    }


    /** 制度登録
     */
    public void putLow(RmiRmoArgument rmoArg) throws Exception {
        // The request payload must be an SbabLow, or the cast throws ClassCastException. The id
        // returned by the other overload is dropped here, but it is still written into the payload
        // object's id field.
        SbabLow low = (SbabLow)rmoArg.getRequest().getData();
        putLow(rmoArg.getDtsSession(this), low);
    }


    /** CAS番号索引の登録
     */
    public void putCasLowIndex(DtsSession dtsSession, String casNo, int lowId) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        // Deleting any existing rows for the same pair first means calling this twice with the
        // same arguments leaves one index row rather than two.
        try {
            //--------------------------------------------------------------------
            // 既存データ削除
            //--------------------------------------------------------------------
            deleteCasLowIndex(dtsSession, casNo, lowId);

            //--------------------------------------------------------------------
            // データ登録
            //--------------------------------------------------------------------
            StringBuilder queryBuf = new StringBuilder();
            // The delete above ran on its own statement inside deleteCasLowIndex, so it has
            // completed before this insert runs.
            String tableName = "sbab_cas_low_index";

            // CAS番号索引を登録
            queryBuf.append(new StringBuilder()
                .append(" INSERT INTO ").append(tableName)
                .append(" (cas_no, low_id)")
                .append(" VALUES")
                .append(" (").append(sqlContext.toSet(casNo)).append(",").append(lowId).append(")")
                .toString());
            // casNo is passed through toSet as text, while lowId is appended as a number.
            stmt.executeUpdate(queryBuf.toString());

        }
        //--------------------------------------------------------------------
        // データ接続解放
        //--------------------------------------------------------------------
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
    }







    /** CAS番号索引の削除
     */
    public int deleteCasLowIndex(DtsSession dtsSession, String casNo, int lowId) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        int deletedCountt = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            //--------------------------------------------------------------------
            // データ削除
            //--------------------------------------------------------------------
            String query = new StringBuilder()
                .append(" DELETE FROM sbab_cas_low_index")
                .append(" WHERE")
                .append(" cas_no=").append(sqlContext.toSet(casNo))
                .append(" AND")
                .append(" low_id=").append(lowId)
                .toString();
            // Only rows matching both the CAS number and the regulation id are removed, so other
            // regulations indexed under the same CAS number stay; the result is the executeUpdate
            // row count, 0 when the pair was not indexed.
            deletedCountt = stmt.executeUpdate(query);

        }
        //--------------------------------------------------------------------
        // データ接続解放
        //--------------------------------------------------------------------
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
        //--------------------------------------------------------------------
        // 処理終了
        //--------------------------------------------------------------------
        return deletedCountt;
    }

//=============================================================================
// 制度取得
//=============================================================================
    /**
     * 制度を取得する
     */
    public boolean getLow(DtsSession dtsSession, int lowId, SbabLow low) throws Exception {
        // Fills the caller-supplied SbabLow instead of creating one; true is returned only when a
        // row with lowId exists, and on false the object is left as it was.
        dtsSession.getSqlContext();
        boolean resValue = false;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //------------------------------------------------------------------
            // 制度を取得する
            //------------------------------------------------------------------
            String query = new StringBuilder()
                    .append(" SELECT")
                    .append(" low_class_id,name,code,government_no,note_01,date_str,note_02,text_")
                    .append(" FROM sbab_low")
                    .append(" WHERE")
                    .append(" id=").append(lowId)
                    .toString();
            SqlResultSet rs = stmt.executeQuery(query);
            // Only the first row of the result is read.
            if (rs.next()) {
                // The getters share one BcInteger index and follow the SELECT column order, so
                // adding, removing or reordering a column means changing the query and these reads
                // together.
                BcInteger columnIndex = new BcInteger();
                // id is not in the SELECT list, so it is copied from the argument.
                low.id = lowId;
                low.lowClassId = rs.getInt(columnIndex);
                low.name = rs.getString(columnIndex);
                low.code = rs.getString(columnIndex);
                low.governmentNo = rs.getString(columnIndex);
                low.note01 = rs.getString(columnIndex);
                low.dateStr = rs.getString(columnIndex);
                low.note02 = rs.getString(columnIndex);
                low.text = rs.getString(columnIndex);
                resValue = true;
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


    /**
     * 制度区分名を取得する
     */
    public String getLowClassName(DtsSession dtsSession, int lawClassId) throws Exception {
        dtsSession.getSqlContext();
        String resValue = null;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //------------------------------------------------------------------
            // 制度区分名を取得する
            //------------------------------------------------------------------
            String query = new StringBuilder()
                .append(" SELECT")
                .append(" name")
                .append(" FROM lawm_law_class")
                .append(" WHERE")
                .append(" id=").append(lawClassId)
                .toString();
            // The name comes from lawm_law_class looked up by the given id.
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                resValue = rs.getString(1);
            }
            else {
                // A missing class gives an empty string rather than null.
                resValue = "";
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

    /**
     * 制度IDを取得する
     */
    public int getLowIdByCode(DtsSession dtsSession, String lowCode) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        // -1 is returned when no sbab_low row has this code.
        int resValue = -1;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //------------------------------------------------------------------
            // 制度IDを取得する
            //------------------------------------------------------------------
            String query = new StringBuilder()
                .append(" SELECT")
                .append(" id")
                .append(" FROM sbab_low")
                .append(" WHERE")
                .append(" code=").append(sqlContext.toSet(lowCode))
                .toString();
            SqlResultSet rs = stmt.executeQuery(query);
            // If several rows share the code only the first is used; the query has no ORDER BY, so
            // which one is not fixed.
            if (rs.next()) {
                resValue = rs.getInt(1);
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


    /**
     * CAS番号に対応する制度IDのリストを取得する
     */
    public ArrayList getLowIdListByCasNo(DtsSession dtsSession, String casNo) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        ArrayList dataIdList = new ArrayList();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //------------------------------------------------------------------
            // 制度IDを取得する
            //------------------------------------------------------------------
            String query = new StringBuilder()
                .append(" SELECT")
                .append(" low_id")
                .append(" FROM sbab_cas_low_index")
                .append(" WHERE")
                .append(" cas_no=").append(sqlContext.toSet(casNo))
                .toString();
            SqlResultSet rs = stmt.executeQuery(query);
            while (rs.next()) {
                // Ids are stored as decimal strings, not Integers, so callers of this raw
                // ArrayList must parse them; with no matching CAS number the list is empty rather
                // than null.
                dataIdList.add(Integer.toString(rs.getInt(1)));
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
        return dataIdList;
    }
}
