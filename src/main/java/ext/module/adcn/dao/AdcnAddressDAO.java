/*
 * Maps AdcnAddress objects to rows of the adcn_address table and back, through one lazily created
 * shared instance. Writes pair getUpdateColumnList with toValueList position by position and hand
 * both lists to the persistence proxy's putEntity. Reads build a SELECT from getSelectColumns01
 * and copy each row into an AdcnAddress with the protected getAddress mapper, which walks the row
 * through a shared BcInteger position. Lookups go by id or by person_id plus seq, and the
 * per-person list returns ints in seq order. Person-wide delete and merge are passed to
 * PsniPersonWrapperDAO with this table's name.
 */
package ext.module.adcn.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.adcn.common.AdcnConstants;
import ext.module.adcn.model.AdcnAddress;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

public class AdcnAddressDAO extends OrmAbstractDAO
{

    /*
     * Inner class(Singleton holder with lazy initialization)
     */
    private static final class SingletonHolder
    {
        /**
         * Built when SingletonHolder is first initialised, which happens only on the first
         * getInstance call, so the JVM's class initialisation makes creation lazy and one-time
         * without locking.
         */
        private static final AdcnAddressDAO instance = new AdcnAddressDAO();

    }


    /**
     * 隠蔽コンストラクタ.
     *
     */
    private AdcnAddressDAO()
    {
        super();
        // The table name is set here, before getInstance can hand the object out, because every
        // write, delete and query below reads tableName.
        setTableName(AdcnConstants.TBNM_ADDRESS);
    }


    /**
     * Returns the same instance on every call; the first call triggers its construction through
     * SingletonHolder.
     */
    public static AdcnAddressDAO getInstance()
    {
        return SingletonHolder.instance;
    }


    /**
     * レコードの挿入/更新に使う SQL 文のカラムリストを作成して返す.
     *
     * @return カラムリスト.
     * @throws Exception
     */
    @Override
    protected synchronized List<String> getUpdateColumnList() throws Exception
    {
        // The list is built once and kept in the inherited updateColumnList field, so later calls
        // return that same list object; anything a caller adds to it would go into every later
        // insert or update.
        if (updateColumnList != null) {
            return updateColumnList;
        }

        // Order matters: position n here must name the column whose value toValueList puts at
        // position n, e.g. index 0 person_id pairs with address.personId and index 8 note_ with
        // address.note.
        updateColumnList = new ArrayList();
        // SQLEXPECTED「adcn_address」用カラム
        updateColumnList.add("person_id");
        updateColumnList.add("seq");
        updateColumnList.add("class_name");
        updateColumnList.add("country");
        updateColumnList.add("postal_code");
        updateColumnList.add("city1");
        updateColumnList.add("city2");
        updateColumnList.add("place_number");
        updateColumnList.add("note_");

        return updateColumnList;
    }


    /**
     * レコードの挿入/更新に使う SQL 文のカラムリストに対応する値リストを作成して返す.
     *
     * @param dataObject データオブジェクト.
     * @return 値リスト.
     * @throws Exception
     */
    protected List<Object> toValueList(Object dataObject) throws Exception
    {
        // A new list on every call, nine values long, in exactly the order of getUpdateColumnList.
        List<Object> valueList = new ArrayList<Object>();

        // Throws ClassCastException when dataObject is not an AdcnAddress; a null dataObject gets
        // through the cast and fails at the first field read.
        AdcnAddress address = (AdcnAddress) dataObject;

        // SQLEXPECTED「adcn_address」用有効値
        valueList.add(address.personId);
        valueList.add(address.seq);
        valueList.add(address.className);
        valueList.add(address.country);
        valueList.add(address.postalCode);
        valueList.add(address.city1);
        valueList.add(address.city2);
        valueList.add(address.placeNumber);
        valueList.add(address.note);

        return valueList;
    }


    /**
     * SELECT対象カラムリストを生成して返す.
     *
     * @return SELECT対象カラムリスト.
     * @throws Exception
     */
    public String getSelectColumns01(String asTable) throws Exception
    {
        // The prefix puts a comma and, when an alias is given, the alias before each column; e.g.
        // asTable "a" gives " ,a.person_id ,a.seq ..." and null or "" gives " ,person_id ,seq
        // ...", all appended after the proxy's common phrase.
        String prefix = null;
        if (BcStringUtil.isEmpty(asTable))
            prefix = " ,";
        else
            prefix = " ," + asTable + ".";
        // The common phrase for AdcnAddress comes first and the nine address columns follow it, so
        // the row mapper must read in that same order.
        String retVal = getPersistenceProxy().createCommonSelectPhrase(AdcnAddress.class, asTable);
        // SQLEXPECTED「adcn_address」用カラム
        retVal += prefix + "person_id";
        retVal += prefix + "seq";
        retVal += prefix + "class_name";
        retVal += prefix + "country";
        retVal += prefix + "postal_code";
        retVal += prefix + "city1";
        retVal += prefix + "city2";
        retVal += prefix + "place_number";
        retVal += prefix + "note_";

        return retVal;
    }

    /**
     * 住所情報を記録する。
     *
     * @param dtsSession
     *            データソース
     * @param address
     *            住所
     * @throws Exception
     */
    public void putAddress(DtsSession dtsSession, AdcnAddress address) throws Exception
    {
        // --------------------------------------------
        // 挿入するカラムを決める
        List<String> columnList = getUpdateColumnList();

        // --------------------------------------------
        // カラムに対応する値のリスト
        List<Object> valueList = toValueList(address);

        // --------------------------------------------

        getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, address);

        // The column and value lists reach putEntity together with the address object, so the two
        // must stay aligned; the result of putEntity is not passed on to the caller.
        return;
    }

    /**
     * 住所情報を削除する。
     *
     * @param dtsSession
     *            データソース
     * @param id
     *            対象ID
     * @throws Exception
     */
    public int deleteAddress(DtsSession dtsSession, int id) throws Exception
    {
        // Deletes by row id only, not by person_id and seq, and returns the proxy's result
        // unchanged; deletePerson removes every row of one person.
        return getPersistenceProxy().physicalDeleteByDataId(dtsSession, tableName, id);
    }

    /**
     * 住所情報を取得する。
     * <pre>
     *
     * [変数説明]
     *  query       : クエリ文字列
     *  stmt        : SQLステートメント
     *  rs          : 検索結果
     *  columnIndex : カラム位置取得
     * </pre>
     *
     * @param id
     *            対象ID
     * @param dts
     *            データソース
     * @param address 取得データ
     * @return 取得できたか否か
     * @throws Exception
     */
    public boolean getAddress(DtsSession dts, int id,
            AdcnAddress address) throws Exception
    {
        // The query that follows reads from the name ScfConstants.toValidViewName_OLD derives from
        // tableName, not tableName itself as putAddress and deleteAddress use, and embeds id as an
        // int, e.g. id 42 gives WHERE id=42.
        dts.getSqlContext();

        // --------------------------------------------
        // IDを条件としてクエリ
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM " + ScfConstants.toValidViewName_OLD(tableName)
                + " WHERE"
                + " id=" + id;

        // Stays false when no row has this id, in which case the caller's address is left
        // untouched.
        boolean resValue = false;
        // The statement is closed in the finally block whether the query or the row mapping
        // succeeds or throws, and any exception is rethrown unchanged.
        SqlStatement stmt = dts.getConnection().createStatement();
        try
        {
            SqlResultSet rs = stmt.executeQuery(query);
            // Only the first row is copied into address; any further rows are ignored.
            if (rs.next()) {
                // カラムの参照位置を準備
                BcInteger columnIndex = new BcInteger();
                // データ抽出
                getAddress(dts, rs, columnIndex, address);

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

    /**
     * 住所情報を取得する。（外部キー：ADCN USER）
     * <pre>
     *
     * [変数説明]
     *  query       : クエリ文字列
     *  stmt        : SQLステートメント
     *  rs          : 検索結果
     *  columnIndex : カラム位置取得
     * </pre>
     *
     * @param personId
     *            ユーザID
     * @param seqNo
     *            シーケンス番号
     * @param dts
     *            データソース
     * @param address 取得データ
     * @return 取得できたか否か
     * @throws Exception
     */
    public boolean getAddress(DtsSession dts, int personId, int seqNo,
            AdcnAddress address) throws Exception
    {
        // Looks up by the person_id and seq pair instead of id; e.g. personId 7 and seqNo 2 give
        // WHERE person_id=7 AND seq=2 against the same derived name.
        dts.getSqlContext();

        // --------------------------------------------
        // 関連カラムから合致するものを検索
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM " + ScfConstants.toValidViewName_OLD(tableName)
                + " WHERE "
                + " person_id=" + personId
                + " AND "
                + " seq=" + seqNo;

        boolean resValue = false;
        SqlStatement stmt = dts.getConnection().createStatement();
        try
        {
            SqlResultSet rs = stmt.executeQuery(query);
            // If several rows share the pair, only the first one returned is copied, and since the
            // query has no ORDER BY which row that is depends on the database.
            if (rs.next()) {
                // カラムの参照位置を準備
                BcInteger columnIndex = new BcInteger();
                // データ抽出
                getAddress(dts, rs, columnIndex, address);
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

    /**
     * 住所情報を取得する。
     * <pre>
     *
     * [変数説明]
     *  columnIndex : カラム位置取得
     * </pre>
     *
     * @param dts
     *            データソース
     * @param rs
     *            検索結果
     * @param columnIndex
     *            カラム位置
     * @param address
     *            取得データ
     * @throws Exception
     */
    protected void getAddress(DtsSession dts, SqlResultSet rs, BcInteger columnIndex,
            AdcnAddress address) throws Exception
    {
        dts.getSqlContext();
        // transResultset reads first with the same columnIndex, and the nine reads below continue
        // from there in the order getSelectColumns01 lists the columns, so a column added to the
        // SELECT must be read here at the same position.
        getPersistenceProxy().transResultset(dts, rs, columnIndex, address);

        // All nine fields are overwritten from the row, so a reused object keeps none of its
        // earlier values for them; seq is read with getShort while personId uses getInt.
        address.personId = rs.getInt(columnIndex);
        address.seq = rs.getShort(columnIndex);
        address.className = rs.getString(columnIndex);
        address.country = rs.getString(columnIndex);
        address.postalCode = rs.getString(columnIndex);
        address.city1 = rs.getString(columnIndex);
        address.city2 = rs.getString(columnIndex);
        address.placeNumber = rs.getString(columnIndex);
        address.note = rs.getString(columnIndex);
        return;
    }

    /**
     * 担当者における住所情報一覧を取得する。
     * <pre>
     *
     * [変数説明]
     *  columnIndex : カラム位置取得
     * </pre>
     *
     * @param dtsSession
     *            データソース
     * @param personId
     *            担当者
     * @return 取得データIDリスト
     * @throws Exception
     */
    public List getAddressListAtPerson(DtsSession dtsSession, int personId)
            throws Exception
    {
        dtsSession.getSqlContext();

        // Holds, for each matching row in ascending seq order, the int that rs.getInt(1) reads
        // from that row; empty when the person has no addresses.
        List<Integer> dataIdList = new ArrayList();

        SqlStatement stmt = dtsSession.getConnection().createStatement();
        // --------------------------------------------
        // 関連カラムから合致するものを検索
        String query = " SELECT " + this.getSelectColumns01(null)
                + " FROM " + ScfConstants.toValidViewName_OLD(tableName)
                + " WHERE"
                + " person_id=" + personId
                + " ORDER BY"
                + " seq";

        // The statement is closed in finally on every path and exceptions are rethrown as they
        // are.
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            // カラムの参照位置を準備
            BcInteger columnIndex = new BcInteger();
            while (rs.next()) {
                // columnIndex is shared across rows, so it is reset to 0 before each one; without
                // the reset the second row's reads would start where the first row's ended.
                columnIndex.value = 0;

                AdcnAddress address = null;
                address = new AdcnAddress();
                // データ抽出
                getAddress(dtsSession, rs, columnIndex, address);
                // データID記憶
                dataIdList.add(rs.getInt(1));
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return dataIdList;
    }

    /**
     * ユーザーに関する住所テーブルの対象レコードを削除する.
     *
     * @param dtsSession データソース
     * @param personId ユーザーID
     * @return 影響を受けたレコード数.
     * @throws Exception
     */
    public int deletePerson(DtsSession dtsSession, int personId) throws Exception
    {
        // Removal of all of this person's rows is left to PsniPersonWrapperDAO with this DAO's
        // tableName, and the count it reports is returned as is.
        int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, tableName);

        return dataCount;
    }

    /**
     * ユーザーに関する住所情報を統合する.
     *
     * @param hostPersonId ユーザーID
     * @param clonePersonId クローンユーザーID
     * @return 更新されたレコードの数.
     * @throws Exception
     */
    public int margePerson(DtsSession dtsSession, int hostPersonId, int clonePersonId) throws Exception
    {
        // Merging of the two persons' rows in this table is left to
        // PsniPersonWrapperDAO.margePerson; its updated-row count is returned unchanged.
        int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, hostPersonId, clonePersonId, tableName);

        return dataCount;

    }


}
