/*
 * Stores MSDS phrase records (value, reason, note) in sbab_msds_phrase and keeps a search index in
 * sbab_msds_phrase_index whose rows pair a phrase id with a key number and a string. Saving uses
 * an insert-then-update pattern and then rebuilds the index from scratch: all index rows of the
 * phrase are deleted and up to three are written, key 201 for the item id and 101 and 102 for the
 * two codes. Reading does the reverse, taking value, reason and note from the phrase row and the
 * item id and codes back out of the index. Index reads and writes each open their own statement on
 * the session connection.
 */
package ext.module.sbab.dao;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.model.SbabMsdsPhrase;

/** 
 * MSDSで使用する特記事項等のデータ関連のＤＢアクセス
 * 
 */
public class SbabMsdsPhraseDAO extends OrmAbstractDAO<SbabMsdsPhrase> {

    /**
     * Lazily created single shared instance, built on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final SbabMsdsPhraseDAO instance = new SbabMsdsPhraseDAO();
    }
    /** コンストラクタ */
    private SbabMsdsPhraseDAO() {
        super(new SbabMsdsPhrase[0]);
    }
    public static SbabMsdsPhraseDAO getInstance() {
        return SingletonHolder.instance;
    }



//=============================================================================
// MSDS特記データ登録
//=============================================================================

    /** MSDS特記の登録
     */
    public int putMsdsPhrase(DtsSession dtsSession, SbabMsdsPhrase msdsPhrase) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            //----------------------------------------------------------------------
            // データ登録
            //----------------------------------------------------------------------
            StringBuilder queryBuf = new StringBuilder();

            // MSDS特記情報の登録
            String tableName = "sbab_msds_phrase";
            // An id of zero or below gets a new number from the sbab_msds_phrase sequence, stored
            // back into msdsPhrase.id, and a row holding only that id is inserted so the UPDATE
            // below has a row to fill.
            if (msdsPhrase.id <= 0) {
                // 初期登録
                msdsPhrase.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);
                queryBuf.append(new StringBuilder()
                    .append(" INSERT INTO ").append(tableName)
                    .append(" (id)")
                    .append(" VALUES")
                    .append(" (").append(msdsPhrase.id).append(")")
                    .toString());
                stmt.executeUpdate(queryBuf.toString());
            }

            // MSDS特記の情報を更新
            queryBuf.delete(0, queryBuf.length());
            // The buffer was cleared so the INSERT text is not sent again. value_, reason and
            // note_ are overwritten for new and existing phrases alike; msdsItemId and the codes
            // are not columns of this table and live only in the index.
            queryBuf.append(new StringBuilder()
                .append(" UPDATE ").append(tableName)
                .append(" SET")
                .append(" value_=").append(sqlContext.toSet(msdsPhrase.value))
                .append(",reason=").append(sqlContext.toSet(msdsPhrase.reason))
                .append(",note_=").append(sqlContext.toSet(msdsPhrase.note))
                .append(" WHERE")
                .append(" id=").append(msdsPhrase.id)
                .toString());
            // After this update the index is rebuilt: deleting every index row of the phrase first
            // means a code cleared since the last save leaves no old row behind. The item id is
            // always written, since Integer.toString never yields an empty string, while an empty
            // code01 or code02 writes no row.
            stmt.executeUpdate(queryBuf.toString());


            //----------------------------------------------------------------------
            // インデックス登録
            //----------------------------------------------------------------------
            deleteMsdsPhraseIndex(dtsSession, msdsPhrase.id);
            // 項目ID
            putMsdsPhraseIndex(dtsSession, msdsPhrase.id, 201, Integer.toString(msdsPhrase.msdsItemId));
            // コード１
            putMsdsPhraseIndex(dtsSession, msdsPhrase.id, 101, msdsPhrase.code01);
            // コード２
            putMsdsPhraseIndex(dtsSession, msdsPhrase.id, 102, msdsPhrase.code02);




        }

        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
        //----------------------------------------------------------------------
        // 処理終了
        //----------------------------------------------------------------------
        return msdsPhrase.id;
    }

    /** MSDS特記の検索インデックス登録
     */
    public void putMsdsPhraseIndex(DtsSession dtsSession, int msdsPhraseId, int msdsItemId, String indexValue) throws Exception {
        // Empty values are not indexed; because getMsdsPhraseIndex returns an empty string for a
        // missing row, an empty code still reads back as empty.
        if (BcStringUtil.isEmpty(indexValue)) {
            // 値が格納されていない場合は処理を行わない
            return;
        }
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            //--------------------------------------------------------------------
            // データ登録
            //--------------------------------------------------------------------
            StringBuilder queryBuf = new StringBuilder();
            String tableName = "sbab_msds_phrase_index";
            // An exception from this insert is passed on to the caller, so the save does not
            // report success without that index row.
            try {
                queryBuf.append(new StringBuilder()
                    .append(" INSERT INTO ").append(tableName)
                    .append(" (msds_phrase_id, msds_item_id, value_)")
                    .append(" VALUES")
                    .append(" (")
                    .append(msdsPhraseId).append(",").append(msdsItemId)
                    .append(",").append(sqlContext.toSet(indexValue))
                    .append(")")
                    .toString());
                stmt.executeUpdate(queryBuf.toString());
            }
            catch(Exception ex) {
                throw ex;
            }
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

    /** MSDS特記の検索インデックス削除
     */
    public int deleteMsdsPhraseIndex(DtsSession dtsSession, int msdsPhraseId) throws Exception {
        dtsSession.getSqlContext();
        int rowCnt = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            //--------------------------------------------------------------------
            // データ削除
            //--------------------------------------------------------------------
            String query = new StringBuilder()
                .append(" DELETE FROM sbab_msds_phrase_index")
                .append(" WHERE msds_phrase_id=").append(msdsPhraseId)
                .toString();
            // Returns how many index rows were removed, 0 when the phrase had none.
            rowCnt = stmt.executeUpdate(query);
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
        return rowCnt;
    }


    /** MSDS特記の削除
     */
    public int deleteMsdsPhrase(DtsSession dtsSession, int msdsPhraseId) throws Exception {
        dtsSession.getSqlContext();
        // 検索インデックスの削除
        deleteMsdsPhraseIndex(dtsSession, msdsPhraseId);
        int deletedCountt = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            //--------------------------------------------------------------------
            // データ削除
            //--------------------------------------------------------------------
            String query = new StringBuilder()
                .append(" DELETE FROM sbab_msds_phrase")
                .append(" WHERE id=").append(msdsPhraseId)
                .toString();
            // Index rows were removed before this, on a separate statement, so if that delete
            // throws the phrase row is untouched; the count returned covers only phrase rows, 0
            // for an unknown id.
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
// MSDS特記データ表示用取得
//=============================================================================
    /** MSDS特記の抽出
     */
    public boolean getMsdsPhrase(DtsSession dtsSession, int msdsPhraseId, SbabMsdsPhrase msdsPhrase) throws Exception {
        dtsSession.getSqlContext();
        boolean exist = false;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            StringBuilder queryBuf = new StringBuilder();
            //--------------------------------------------------------------------
            // データ取得
            //--------------------------------------------------------------------
            queryBuf.append(new StringBuilder()
                .append(" SELECT")
                .append(" value_,reason,note_")
                .append(" FROM sbab_msds_phrase")
                .append(" WHERE")
                .append(" id=").append(msdsPhraseId)
                .toString());
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            // Only the first matching row is used; when none matches, msdsPhrase is left unchanged
            // and false is returned.
            if (rs.next()) {
                msdsPhrase.id = msdsPhraseId;
                msdsPhrase.value = rs.getString(1);
                msdsPhrase.reason = rs.getString(2);
                msdsPhrase.note = rs.getString(3);
                // 項目は索引より取得
                msdsPhrase.msdsItemId = -1;
                // The item id is preset to -1 and stays -1 if the index lookup or the number parse
                // throws, since that exception is caught here. The code lookups below are not
                // guarded this way, so a failure there propagates.
                try {
                    msdsPhrase.msdsItemId = BcNumberUtil.parseInteger(getMsdsPhraseIndex(dtsSession, msdsPhraseId, 201));
                }
                catch(Exception ex) {
                }
                // コード
                msdsPhrase.code01 = getMsdsPhraseIndex(dtsSession, msdsPhraseId, 101);
                msdsPhrase.code02 = getMsdsPhraseIndex(dtsSession, msdsPhraseId, 102);
                exist = true;
            }
            rs.close();
        }
        //----------------------------------------------------------------------
        // データ接続解放
        //----------------------------------------------------------------------
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
        //----------------------------------------------------------------------
        // 処理終了
        //----------------------------------------------------------------------
        return exist;
    }

    /** MSDS特記のインデックスから文字列を取得する
     */
    public String getMsdsPhraseIndex(DtsSession dtsSession, int msdsPhraseId, int msdsItemId) throws Exception {
        dtsSession.getSqlContext();
        String resValue = null;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            StringBuilder queryBuf = new StringBuilder();
            //--------------------------------------------------------------------
            // データ取得
            //--------------------------------------------------------------------
            queryBuf.append(new StringBuilder()
                .append(" SELECT")
                .append(" value_")
                .append(" FROM sbab_msds_phrase_index")
                .append(" WHERE")
                .append(" msds_phrase_id=").append(msdsPhraseId)
                .append(" AND")
                .append(" msds_item_id=").append(msdsItemId)
                .toString());
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            // A missing key gives an empty string rather than null; if several rows match, only
            // the first is used.
            if (rs.next()) {
                resValue = rs.getString(1);
            }
            else {
                resValue = "";
            }
            rs.close();
        }
        //----------------------------------------------------------------------
        // データ接続解放
        //----------------------------------------------------------------------
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
        //----------------------------------------------------------------------
        // 処理終了
        //----------------------------------------------------------------------
        return resValue;
    }

}
