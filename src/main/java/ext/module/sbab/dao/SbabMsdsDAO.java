/*
 * Writes and reads the per-item detail rows of an MSDS, held in sbab_msds_detail and keyed by
 * substance attribute id and edition number, and also looks up MSDS ids and reassigns people on
 * MSDS editions. putMsds replaces a whole edition: it deletes every detail row for the pair, then
 * walks the SbabMsds node table and inserts one row per entry whose title or value is non-empty.
 * getMsds goes the other way, reading rows in item and seq order into the nodes already present in
 * the SbabMsds and then calling packData. Each method opens its own statement on the session
 * connection, closes it in finally and rethrows failures unchanged.
 */
package ext.module.sbab.dao;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;

import java.util.Enumeration;

/** 
 * MSDSデータ関連のＤＢアクセス
 * 
 */
public class SbabMsdsDAO extends OrmAbstractDAO<SbabMsds> {

    /**
     * Same lazy holder idiom: the shared instance is built on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final SbabMsdsDAO instance = new SbabMsdsDAO();
    }
    /** コンストラクタ */
    private SbabMsdsDAO() {
        super(new SbabMsds[0]);
    }
    public static SbabMsdsDAO getInstance() {
        return SingletonHolder.instance;
    }

//=============================================================================
// MSDSデータ登録
//=============================================================================
    /** MSDSデータの登録
     */
    public void putMsds(DtsSession dtsSession, int subsAttrId, int editionNo, SbabMsds msds, String tableNameSuffix) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //----------------------------------------------------------------------
            // 既存データを削除
            //----------------------------------------------------------------------
            StringBuilder queryBuf = new StringBuilder();
            // Deleting first makes putMsds a full replacement: entries removed from the SbabMsds
            // since the last save disappear, and saving the same data twice does not duplicate
            // rows. tableNameSuffix is appended to the table name both here and in the inserts, so
            // both target the same table.
            deletetMsds(dtsSession, subsAttrId, editionNo, tableNameSuffix);

            //----------------------------------------------------------------------
            // MSDS項目を取得
            //----------------------------------------------------------------------
            Enumeration keyEnum = msds.treeNodeHashtable.keys();
            // The node table is keyed by item ids held as strings, parsed to int here; Hashtable
            // enumeration has no fixed order, which does not affect reading because getMsds sorts
            // by item id and seq.
            while (keyEnum.hasMoreElements()) {
                int miItemId = BcNumberUtil.parseInteger((String)keyEnum.nextElement());

                // 以下の項目は登録しない
                switch (miItemId) {
                // Item 202050 is never stored; continue inside a switch moves on to the next key
                // of the while loop, whereas break only leaves the switch.
                case 202050:
                    continue;
                default:
                    break;
                }
                SbabMsdsNode maNode = msds.getMsdsNode(miItemId);

                //------------------------------------------------------------------
                // 各項目データを登録
                //------------------------------------------------------------------
                for (int i = 0; i < maNode.getDataCount(); i++) {
                    String title = maNode.getTitle(i);
                    String value = maNode.getValue(i);

                    // タイトルと値双方共が空の場合は処理しない
                    if (BcStringUtil.isEmpty(title) && BcStringUtil.isEmpty(value)) {
                        continue;
                    }

                    // 各項目を登録
                    queryBuf.delete(0, queryBuf.length());
                    // Title and value pass through toSet as text; the ids, seq and the node's
                    // confidenceClassId, which every entry of the node shares, are appended as
                    // numbers.
                    queryBuf.append(new StringBuilder()
                        .append(" INSERT INTO sbab_msds_detail").append(tableNameSuffix)
                        .append(" (")
                        .append(" subs_attr_id").append(",edition_no").append(",msds_item_id").append(",seq").append(",TITLE").append(",VALUE_").append(",CONFIDENCE_ID")
                        .append(")")
                        .append(" VALUES")
                        .append(" (")
                        .append(subsAttrId)
                        .append(",").append(editionNo)
                        .append(",").append(miItemId)
                        .append(",").append(i)
                        .append(",").append(sqlContext.toSet(title))
                        .append(",").append(sqlContext.toSet(value))
                        .append(",").append(maNode.confidenceClassId)
                        .append(")")
                        .toString());
                    stmt.executeUpdate(queryBuf.toString());

                }
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
    }


    /** MSDSデータの削除
     */
    public int deletetMsds(DtsSession dtsSession, int subsAttrId, int editionNo, String tableNameSuffix) throws Exception {
        dtsSession.getSqlContext();
        int deletedCountt = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //--------------------------------------------------------------------
            // データ削除
            //--------------------------------------------------------------------
            String query = new StringBuilder()
                .append(" DELETE FROM sbab_msds_detail").append(tableNameSuffix)
                .append(" WHERE")
                .append(" subs_attr_id=").append(subsAttrId)
                .append(" AND")
                .append(" edition_no=").append(editionNo)
                .toString();
            // Every detail row of the given attribute and edition is removed from the suffixed
            // table, whatever its item id.
            deletedCountt = stmt.executeUpdate(query);
        }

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
// MSDSデータ表示用取得
//=============================================================================

    /** MSDSデータの取得
     */
    public boolean getMsds(DtsSession dtsSession, int subsAttrId, int editionNo, SbabMsds msds) throws Exception {
        dtsSession.getSqlContext();
        boolean resValue = false;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //------------------------------------------------------------------
            // 既存データ-リスト取得
            //------------------------------------------------------------------
            String tableName = "sbab_msds_detail";
            // This query reads sbab_msds_detail with no suffix appended, so it sees only rows
            // stored in that table.
            String query = new StringBuilder()
                    .append(" SELECT")
                    .append(" msds_item_id,seq,TITLE,VALUE_,CONFIDENCE_ID")
                    .append(" FROM ").append(tableName)
                    .append(" WHERE")
                    .append(" subs_attr_id=").append(subsAttrId)
                    .append(" AND")
                    .append(" edition_no=").append(editionNo)
                    .append(" ORDER BY")
                    .append(" msds_item_id, seq")
                    .toString();
            SqlResultSet rs = stmt.executeQuery(query);
            // Rows arrive sorted by item id then seq, so addData receives each node's entries in
            // seq order. Nodes are looked up, not created: a row whose item id has no node in the
            // SbabMsds is skipped. confidenceClassId is overwritten by every row, so a node keeps
            // the value from its last row; packData below runs after the statement is closed, even
            // when no row matched.
            while (rs.next()) {
                // データから1項目の値を構築
                SbabMsdsNode maNode = msds.getMsdsNode(rs.getInt(1));
                if (maNode != null) {
                    maNode.addData(rs.getInt(2), rs.getString(3), rs.getString(4));
                    maNode.confidenceClassId = rs.getInt(5);
                }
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
        //------------------------------------------------------------------
        // MSDSデータをパッケージ用のデータに変換
        //------------------------------------------------------------------
        msds.packData();
        //--------------------------------------------------------------------
        // 処理終了
        //--------------------------------------------------------------------
        return resValue;
    }




    /**
     * MSDS識別IDを取得する
     */
    public int getMsdsIdBySubsAttrId(DtsSession dtsSession, int subsAttrId) throws Exception {
        dtsSession.getSqlContext();
        int resValue = -1;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            //------------------------------------------------------------------
            // MSDS識別IDを取得する
            //------------------------------------------------------------------
            String query = new StringBuilder()
                .append(" SELECT")
                .append(" id")
                .append(" FROM sbab_msds")
                .append(" WHERE")
                .append(" subs_attr_id=").append(subsAttrId)
                .toString();
            SqlResultSet rs = stmt.executeQuery(query);
            // -1 is returned when no sbab_msds row has this attribute id; with several, only the
            // first row returned is used.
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





//=============================================================================
// ユーザ整合性取得、保持用メソッド群
//=============================================================================
    /** ユーザ情報のマージ
     */
    public void margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception  {
        dtsSession.getSqlContext();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        String query;
        try {
            //----------------------------------------------------------------------
            // 編集者のマージ
            //----------------------------------------------------------------------
            query = new StringBuilder()
                .append(" UPDATE sbab_msds_edition")
                .append(" SET edit_person_id=").append(toPersonId)
                .append(" WHERE")
                .append(" edit_person_id=").append(fromPersonId)
                .toString();
            // Editor and regular-person columns are updated separately because a row may hold
            // fromPersonId in either or both; once both run, no sbab_msds_edition row keeps
            // fromPersonId in those columns.
            stmt.executeUpdate(query);
            //----------------------------------------------------------------------
            // 正規担当者のマージ
            //----------------------------------------------------------------------
            query = new StringBuilder()
                .append(" UPDATE sbab_msds_edition")
                .append(" SET regular_person_id=").append(toPersonId)
                .append(" WHERE")
                .append(" regular_person_id=").append(fromPersonId)
                .toString();
            // The two updates run one after another with no rollback here, so if this one throws,
            // the editor reassignment above has already been executed.
            stmt.executeUpdate(query);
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
    }


}
