/*
 * Maps AdcnEMailAddress objects to rows of the adcn_email table and back, through one lazily
 * created shared instance. Writes pair getUpdateColumnList with toValueList position by position
 * and hand both to the persistence proxy's putEntity. Reads build a SELECT from getSelectColumns01
 * and fill objects with the protected getEMailAddress mapper, which walks the row through a shared
 * BcInteger position. Lookups by id or by person_id plus seq come in two forms, one returning a
 * new object or null and one filling a caller's object and returning a boolean. The class also
 * lists a person's addresses, finds person ids by address text, and passes person-wide delete and
 * merge to PsniPersonWrapperDAO.
 */
package ext.module.adcn.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.adcn.common.AdcnConstants;
import ext.module.adcn.model.AdcnEMailAddress;
import ext.module.psni.dao.PsniPersonWrapperDAO;

import java.util.ArrayList;
import java.util.List;

public class AdcnEMailAddressDAO extends OrmAbstractDAO
{

    /*
     * Inner class(Singleton holder with lazy initialization)
     */
    private static final class SingletonHolder
    {
        /**
         * Created on the first getInstance call, when SingletonHolder is first initialised, and
         * the same object is returned on every later call.
         */
        private static final AdcnEMailAddressDAO instance = new AdcnEMailAddressDAO();

    }


    /**
     * 隠蔽コンストラクタ.
     *
     */
    private AdcnEMailAddressDAO()
    {
        super();
        // tableName is fixed here before the instance can be handed out, because every write,
        // delete and query reads it.
        setTableName(AdcnConstants.TBNM_EMAIL);
    }


    public static AdcnEMailAddressDAO getInstance()
    {
        return SingletonHolder.instance;
    }


    /**
     * レコードの挿入/更新に使う SQL 文のカラムリストを作成して返す.
     *
     * @return カラムリスト.
     * @throws Exception 例外
     */
    @Override
    protected synchronized List<String> getUpdateColumnList() throws Exception
    {
        // Built on the first call and cached in the inherited updateColumnList field, so every
        // later call returns the same list object.
        if (updateColumnList != null)
        {
            return updateColumnList;
        }

        // Five columns whose order must match toValueList position by position: index 0 person_id
        // takes personId, index 3 address takes address, index 4 note_ takes note.
        updateColumnList = new ArrayList();
        // SQLEXPECTED「adcn_email」用カラム
        updateColumnList.add("person_id");
        updateColumnList.add("seq");
        updateColumnList.add("class_name");
        updateColumnList.add("address");
        updateColumnList.add("note_");

        return updateColumnList;
    }


    /**
     * レコードの挿入/更新に使う SQL 文のカラムリストに対応する値リストを作成して返す.
     *
     * @param dataObject データオブジェクト.
     * @return 値リスト.
     * @throws Exception 例外
     */
    protected List<Object> toValueList(Object dataObject) throws Exception
    {
        // A new five-element list per call, ordered like getUpdateColumnList; the Integer casts
        // make person_id and seq go in as Integer values.
        List<Object> valueList = new ArrayList<Object>();

        // Throws ClassCastException for any other type; a null dataObject passes the cast and
        // fails on the first field access.
        AdcnEMailAddress emailAddress = (AdcnEMailAddress) dataObject;

        // SQLEXPECTED「adcn_email」用有効値
        valueList.add((Integer) (emailAddress.personId));
        valueList.add((Integer) (emailAddress.seq));
        valueList.add(emailAddress.className);
        valueList.add(emailAddress.address);
        valueList.add(emailAddress.note);

        return valueList;
    }


    /**
     * SELECT対象カラムリストを生成して返す.
     *
     * @param asTable 表別名
     * @return SELECT対象カラムリスト.
     * @throws Exception 例外
     */
    public String getSelectColumns01(String asTable) throws Exception
    {
        // The prefix makes each column " ,name" or " ,alias.name"; e.g. asTable "e" gives "
        // ,e.person_id ,e.seq ,e.class_name ,e.address ,e.note_" after the proxy's common phrase,
        // and null or "" gives the bare names.
        String prefix = null;
        if (BcStringUtil.isEmpty(asTable))
            prefix = " ,";
        else
            prefix = " ," + asTable + ".";
        // The common phrase for AdcnEMailAddress comes before the five columns, and the mapper
        // reads the row in this same order.
        String retVal = getPersistenceProxy().createCommonSelectPhrase(AdcnEMailAddress.class, asTable);
        // SQLEXPECTED「adcn_email」用カラム
        retVal += prefix + "person_id";
        retVal += prefix + "seq";
        retVal += prefix + "class_name";
        retVal += prefix + "address";
        retVal += prefix + "note_";

        return retVal;
    }

    /**
     * E-Mail アドレスを記録する。
     *
     * @param dtsSession データソース
     * @param emailAddress E-Mailアドレス
     * @throws Exception 例外
     */
    public int putEMailAddress(DtsSession dtsSession, AdcnEMailAddress emailAddress) throws Exception
    {
        // --------------------------------------------
        // 挿入するカラムを決める
        List<String> columnList = getUpdateColumnList();

        // --------------------------------------------
        // カラムに対応する値のリスト
        List<Object> valueList = toValueList(emailAddress);

        // --------------------------------------------

        return getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, emailAddress);
    }

    /**
     * 指定IDに対応するEMAIL アドレス情報を削除する。
     *
     * @param dtsSession
     *            データソース
     * @param id
     *            対象ID
     * @throws Exception
     */
    public int deleteEMailAddress(DtsSession dtsSession, int id) throws Exception
    {
        // Deletes by row id through the proxy and returns its result; the row's person_id and seq
        // play no part in choosing it.
        return getPersistenceProxy().physicalDeleteByDataId(dtsSession, tableName, id);
    }

    /**
     * 指定IDに対応するEMAIL アドレス情報を取得する。
     * <pre>
     *
     * [変数説明]
     *  query       : クエリ文字列
     *  stmt        : SQLステートメント
     *  rs          : 検索結果
     *  columnIndex : カラム位置取得
     * </pre>
     *
     * @param dts
     *            データソース
     * @param id
     *            対象ID
     * @return emailAddress 取得データ
     * @throws Exception
     */
    public AdcnEMailAddress getEMailAddress(DtsSession dts, int id) throws Exception
    {
        // The query below reads tableName directly and embeds id as an int, e.g. id 42 gives WHERE
        // id=42.
        dts.getSqlContext();

        // --------------------------------------------
        // IDを条件としてクエリ
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM" + " " + tableName
                + " WHERE" + " id=" + id;

        // Stays null unless a row matches, so callers must check for null; a new object is created
        // only for the first matching row.
        AdcnEMailAddress emailAddress = null;
        // stmt is closed in finally on every path, including when the query or the mapping throws,
        // and the exception is rethrown as it is.
        SqlStatement stmt = dts.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            // Only the first row is mapped; rows after it are ignored.
            if (rs.next()) {
                // カラムの参照位置を準備
                BcInteger columnIndex = new BcInteger();
                emailAddress = new AdcnEMailAddress();
                // データ抽出
                getEMailAddress(dts, rs, columnIndex, emailAddress);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return emailAddress;
    }

    /**
     * 指定IDに対応するEMAIL アドレス情報を取得する。
     *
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
     * @param emailAddress
     *            取得データ
     * @throws Exception
     */
    protected void getEMailAddress(DtsSession dts, SqlResultSet rs, BcInteger columnIndex,
            AdcnEMailAddress emailAddress) throws Exception
    {
        dts.getSqlContext();
        // transResultset reads first with the same columnIndex, then the five reads below continue
        // from where it stopped, following getSelectColumns01's order; a column added to the
        // SELECT must be read here at the same position.
        this.getPersistenceProxy().transResultset(dts, rs, columnIndex, emailAddress);

        // Every one of the five fields is overwritten, so an object passed in from an earlier use
        // keeps nothing stale in them.
        emailAddress.personId = rs.getInt(columnIndex);
        emailAddress.seq = rs.getInt(columnIndex);
        emailAddress.className = rs.getString(columnIndex);
        emailAddress.address = rs.getString(columnIndex);
        emailAddress.note = rs.getString(columnIndex);
    }
    /**
     * 指定IDに対応するEMAIL アドレス情報を取得する。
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
     * @param emailAddress 取得データ
     * @return リソース取得成功したか否か。
     * @throws Exception
     */
    public boolean getEMailAddress(DtsSession dts, int id,
            AdcnEMailAddress emailAddress) throws Exception
    {
        // Unlike the overload returning an object, this one fills the caller's emailAddress, which
        // must be non-null when a row exists; with no matching row the object is left as it was
        // and false is returned.
        dts.getSqlContext();

        // --------------------------------------------
        // IDを条件としてクエリ
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM" + " " + tableName
                + " WHERE"
                + " id=" + id;

        boolean resValue = false;
        SqlStatement stmt = dts.getConnection().createStatement();
        try
        {
            SqlResultSet rs = stmt.executeQuery(query);
            // Only the first matching row is copied into emailAddress.
            if (rs.next()) {
                // カラムの参照位置を準備
                BcInteger columnIndex = new BcInteger();
                // データ抽出
                getEMailAddress(dts, rs, columnIndex, emailAddress);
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
     * 指定IDに対応するEMAIL アドレス情報を取得する。（外部キー：ADCN USER）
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
     * @return emailAddress 取得データ
     * @throws Exception
     */
    public AdcnEMailAddress getEMailAddress(DtsSession dts, int personId, int seqNo) throws Exception
    {
        // Matches on person_id and seq together, e.g. personId 5 and seqNo 1 give WHERE
        // person_id=5 AND seq=1, with no ORDER BY, so if several rows match which one is mapped
        // depends on the database.
        dts.getSqlContext();

        // --------------------------------------------
        // 関連カラムから合致するものを検索
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM" + " " + tableName
                + " WHERE "
                + " person_id=" + personId
                + " AND "
                + " seq=" + seqNo;

        // null is returned when the pair has no row.
        AdcnEMailAddress emailAddress = null;
        SqlStatement stmt = dts.getConnection().createStatement();
        try
        {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // カラムの参照位置を準備
                BcInteger columnIndex = new BcInteger();
                emailAddress = new AdcnEMailAddress();
                // データ抽出
                getEMailAddress(dts, rs, columnIndex, emailAddress);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return emailAddress;
    }
    /**
     * 指定IDに対応するEMAIL アドレス情報を取得する。（外部キー：ADCN USER）
     *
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
     * @param emailAddress 取得データ
     * @return リソース取得成功したか否か。
     * @throws Exception
     */
    public boolean getEMailAddress(DtsSession dts, int personId, int seqNo,
            AdcnEMailAddress emailAddress) throws Exception
    {
        // Same query as the object-returning overload, but the row goes into the caller's
        // emailAddress and the result only says whether a row was found.
        dts.getSqlContext();

        // --------------------------------------------
        // 関連カラムから合致するものを検索
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM" + " " + tableName
                + " WHERE "
                + " person_id=" + personId
                + " AND "
                + " seq=" + seqNo;

        boolean resValue = false;
        SqlStatement stmt = dts.getConnection().createStatement();
        try
        {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // カラムの参照位置を準備
                BcInteger columnIndex = new BcInteger();
                // データ抽出
                getEMailAddress(dts, rs, columnIndex, emailAddress);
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
     * 担当者に紐づくEMAIL アドレスリストを取得する。
     *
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
     * @param eMailList Email情報
     *
     * @throws Exception
     */
    public void getEMailAddressListAtPerson(DtsSession dtsSession, int personId, List eMailList) throws Exception
    {
        dtsSession.getSqlContext();

        // --------------------------------------------
        // 関連カラムから合致するものを検索
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM" + " " + tableName
                + " WHERE"
                + " person_id=" + personId
                + " ORDER BY"
                + " seq";

        // Rows come back in ascending seq and each is appended to eMailList, which must be
        // non-null and is not cleared, so entries already in it stay ahead of the new ones.
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try
        {
            SqlResultSet rs = stmt.executeQuery(query);
            // カラムの参照位置を準備
            BcInteger columnIndex = new BcInteger();
            while (rs.next()) {
                // columnIndex is shared across rows and reset to 0 here so each row is read from
                // its start; without the reset the second row would begin past the first row's
                // columns.
                columnIndex.value = 0;

                // A fresh object per row, since the list keeps a reference to each one it
                // receives.
                AdcnEMailAddress emailAddress = new AdcnEMailAddress();
                // データ抽出
                getEMailAddress(dtsSession, rs, columnIndex, emailAddress);
                eMailList.add(emailAddress);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
    }

    /**
     * EMAIL アドレスに対応する担当者一覧を取得する。
     *
     * @param dtsSession
     *            データソース
     * @param address
     *            EMAIL アドレス
     * @return 担当者一覧
     *
     * @throws Exception
     */
    public List<Integer> getPersonIdListByAddress(DtsSession dtsSession, String address, int seq) throws Exception
    {
        // The SQL context is kept here, unlike in the other lookups, because its
        // toCondition_string builds the "=" condition for the address text that is appended after
        // the column name.
        SqlContext ctx = dtsSession.getSqlContext();

        // --------------------------------------------
        // 関連カラムから合致するものを検索
        String query = " SELECT person_id FROM " + tableName
                + " WHERE"
                + " address" + ctx.toCondition_string("=", address);

        // One person_id per matching row, duplicates kept, in the order the database returns them;
        // empty when no row has this address.
        List<Integer> personIdList = new ArrayList<Integer>();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try
        {
            SqlResultSet rs = stmt.executeQuery(query);
            while (rs.next()) {
                personIdList.add(rs.getInt(1));
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return personIdList;
    }

    /**
     * ユーザーに関するE-Mailアドレス情報を削除する.
     *
     * @param dtsSession データソース
     * @param personId ユーザーID
     * @return 影響を受けたレコード数.
     * @throws Exception 例外
     */
    public int deletePerson(DtsSession dtsSession, int personId) throws Exception
    {
    	// Removal of all this person's rows in adcn_email is left to PsniPersonWrapperDAO with
    	// this table's name; its count is returned unchanged.
    	int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, tableName);

        return dataCount;
    }

    /**
     * ユーザーに関するE-Mailアドレス情報を統合する.
     *
     * @param hostPersonId ユーザーID
     * @param clonePersonId クローンユーザーID
     * @return 更新されたレコードの数.
     * @throws Exception 例外
     */
    public int margePerson(DtsSession dtsSession, int hostPersonId, int clonePersonId) throws Exception
    {
    	// The merge of the two persons' rows in this table is left to
    	// PsniPersonWrapperDAO.margePerson, and its count is returned unchanged.
    	int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, hostPersonId, clonePersonId, tableName);

        return dataCount;
    }

}
