/*
 * Maps AdcnPhone objects to rows of the adcn_phone table and back, through one lazily created
 * shared instance of a DAO typed on AdcnPhone. Writes pair getUpdateColumnList with toValueList
 * position by position and give both to the persistence proxy's putEntity. Reads build a SELECT
 * from getSelectColumns01 and fill AdcnPhone objects with the protected getPhone mapper, which
 * walks the row through a shared BcInteger position. Lookups by id or by person_id plus seq each
 * come as an object-or-null form and as a fill-and-return-boolean form, and person-wide delete and
 * merge go to PsniPersonWrapperDAO with this table's name.
 */
package ext.module.adcn.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.adcn.common.AdcnConstants;
import ext.module.adcn.model.AdcnPhone;
import ext.module.psni.dao.PsniPersonWrapperDAO;

import java.util.ArrayList;
import java.util.List;

public class AdcnPhoneDAO extends OrmAbstractDAO<AdcnPhone>
{

    /*
     * Inner class(Singleton holder with lazy initialization)
     */
    private static final class SingletonHolder
    {
        /**
         * Created on the first getInstance call, when SingletonHolder is first initialised; every
         * call returns this one object.
         */
        private static final AdcnPhoneDAO instance = new AdcnPhoneDAO();

    }


    /**
     * 隠蔽コンストラクタ.
     *
     */
    private AdcnPhoneDAO()
    {
        // The typed base constructor receives an empty AdcnPhone array, and the table name is set
        // right after, before the instance can be handed out.
        super(new AdcnPhone[0]);
        setTableName(AdcnConstants.TBNM_PHONE);
    }


    public static AdcnPhoneDAO getInstance()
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
    	// @formatter:off
        if (updateColumnList != null) {
            // Later calls return the list cached in the inherited updateColumnList field, so the
            // five names are built only once.
            return updateColumnList;
        }

        // Order must match toValueList: index 0 person_id with personId, 1 seq with seq, 2
        // class_name with className, 3 phone_number with phoneNumber, 4 note_ with note.
        updateColumnList = new ArrayList();
        // SQLEXPECTED「adcn_phone」用カラム
        updateColumnList.add("person_id");
        updateColumnList.add("seq");
        updateColumnList.add("class_name");
        updateColumnList.add("phone_number");
        updateColumnList.add("note_");

        return updateColumnList;
        // @formatter:on
    }


    /**
     * レコードの挿入/更新に使う SQL 文のカラムリストに対応する値リストを作成して返す.
     *
     * @param dataObject データオブジェクト.
     * @return 値リスト.
     * @throws Exception 例外
     */
    @Override
    protected List<Object> toValueList(Object dataObject) throws Exception
    {
    	// @formatter:off
        List<Object> valueList = new ArrayList<Object>();

        // ClassCastException for anything but an AdcnPhone; a null dataObject passes the cast and
        // fails at the first field read.
        AdcnPhone phone = (AdcnPhone) dataObject;

        // SQLEXPECTED「adcn_phone」用有効値
        valueList.add((Integer) (phone.personId));
        valueList.add((Integer) (phone.seq));
        valueList.add(phone.className);
        valueList.add(phone.phoneNumber);
        valueList.add(phone.note);

        // The list holds five values in the same order as the column names, with person_id and seq
        // boxed as Integer.
        return valueList;
        // @formatter:on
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
    	// @formatter:off
        String prefix = null;
        // e.g. asTable "p" makes " ,p.person_id ,p.seq ,p.class_name ,p.phone_number ,p.note_"
        // follow the common phrase, while null or "" gives the names without an alias.
        if (BcStringUtil.isEmpty(asTable))
            prefix = " ,";
        else
            prefix = " ," + asTable + ".";
        // The common phrase for AdcnPhone comes first, so getPhone's mapper must read it before
        // the five phone columns.
        String retVal = getPersistenceProxy().createCommonSelectPhrase(AdcnPhone.class, asTable);
        // SQLEXPECTED「adcn_phone」用カラム
        retVal += prefix + "person_id";
        retVal += prefix + "seq";
        retVal += prefix + "class_name";
        retVal += prefix + "phone_number";
        retVal += prefix + "note_";

        return retVal;
        // @formatter:on
    }

    /**
     * 電話番号を記録する。
     *
     * @param dtsSession
     *            データソース
     * @param phone
     *            電話
     * @return 記録結果
     * @throws Exception 例外
     */
    public int putPhone(DtsSession dtsSession, AdcnPhone phone) throws Exception
    {
        // --------------------------------------------
        // 挿入するカラムを決める
        List<String> columnList = getUpdateColumnList();

        // --------------------------------------------
        // カラムに対応する値のリスト
        List<Object> valueList = toValueList(phone);

        // --------------------------------------------

        return getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, phone);
    }

    /**
     * 電話情報を削除する。
     *
     * @param dtsSession
     *            データソース
     * @param id
     *            対象ID
     * @return 影響を受けたレコード数
     * @throws Exception 例外
     */
    public int deletePhone(DtsSession dtsSession, int id) throws Exception
    {
        // Deletes only by row id; deletePerson is the way to remove every row of one person.
        return getPersistenceProxy().physicalDeleteByDataId(dtsSession, tableName, id);
    }

    /**
     * 電話情報を取得する。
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
     * @return phone 取得データ
     * @throws Exception 例外
     */
    public AdcnPhone getPhone(DtsSession dts, int id) throws Exception
    {
        dts.getSqlContext();

        // --------------------------------------------
        // IDを条件としてクエリ
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM" + " " + tableName
                + " WHERE"
                + " id=" + id;

        // Stays null unless a row has this id, so callers must test for null.
        AdcnPhone phone = null;
        // Closed in finally whether the query or mapping succeeds or throws; exceptions are
        // rethrown unchanged, and only the first matching row is mapped.
        SqlStatement stmt = dts.getConnection().createStatement();
        try
        {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // カラムの参照位置を準備
                BcInteger columnIndex = new BcInteger();
                phone = new AdcnPhone();
                // データ抽出
                getPhone(dts, rs, columnIndex, phone);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return phone;
    }

    /**
     * 電話情報を取得する。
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
     * @param phone
     *            取得データ
     * @throws Exception 例外
     */
    protected void getPhone(DtsSession dts, SqlResultSet rs, BcInteger columnIndex,
            AdcnPhone phone) throws Exception
    {
        dts.getSqlContext();

        // transResultset reads first with the same columnIndex, and the five reads below continue
        // from there in getSelectColumns01's order; adding a column means adding a read at the
        // matching position.
        this.getPersistenceProxy().transResultset(dts, rs, columnIndex, phone);

        // All five fields are overwritten from the row, so a caller-supplied object keeps none of
        // its earlier values for them.
        phone.personId = rs.getInt(columnIndex);
        phone.seq = rs.getInt(columnIndex);
        phone.className = rs.getString(columnIndex);
        phone.phoneNumber = rs.getString(columnIndex);
        phone.note = rs.getString(columnIndex);

        return;
    }

    /**
     * 電話情報を取得する。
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
     * @param phone 取得データ
     * @return 電話存在判定
     * @throws Exception 例外
     */
    public boolean getPhone(DtsSession dts, int id,
            AdcnPhone phone) throws Exception
    {
        // Fills the caller's phone instead of creating one; phone must be non-null when a row
        // exists, and with no row it is left untouched and false comes back.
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
            if (rs.next()) {
                // カラムの参照位置を準備
                BcInteger columnIndex = new BcInteger();
                // データ抽出
                getPhone(dts, rs, columnIndex, phone);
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
     * 電話情報を取得する。（外部キー：ADCN USER）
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
     * @return phone 取得データ
     * @throws Exception 例外
     */
    public AdcnPhone getPhone(DtsSession dts, int personId, int seqNo) throws Exception
    {
        // Matches person_id and seq together, e.g. personId 3 and seqNo 2 give WHERE person_id=3
        // AND seq=2; without ORDER BY, which row is taken when several match depends on the
        // database.
        dts.getSqlContext();

        // --------------------------------------------
        // 関連カラムから合致するものを検索
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM" + " " + tableName
                + " WHERE"
                + " person_id=" + personId
                + " AND"
                + " seq=" + seqNo;

        // null when the pair has no row.
        AdcnPhone phone = null;
        SqlStatement stmt = dts.getConnection().createStatement();
        try
        {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // カラムの参照位置を準備
                BcInteger columnIndex = new BcInteger();
                phone = new AdcnPhone();
                // データ抽出
                getPhone(dts, rs, columnIndex, phone);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return phone;
    }

    /**
     * 電話情報を取得する。（外部キー：ADCN USER）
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
     * @param phone 取得データ
     * @return 電話存在判定
     * @throws Exception 例外
     */
    public boolean getPhone(DtsSession dts, int personId, int seqNo, AdcnPhone phone) throws Exception
    {
        // Same query as the object-returning overload; the found row goes into the caller's phone
        // and the boolean only reports whether one was found.
        dts.getSqlContext();

        // --------------------------------------------
        // 関連カラムから合致するものを検索
        String query = " SELECT " + getSelectColumns01(null)
                + " FROM" + " " + tableName
                + " WHERE"
                + " person_id=" + personId
                + " AND"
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
                getPhone(dts, rs, columnIndex, phone);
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
     * ユーザーに関する電話情報を削除する.
     *
     * @param dtsSession データソース
     * @param personId ユーザーID
     * @return 影響を受けたレコード数.
     * @throws Exception 例外
     */
    public int deletePerson(DtsSession dtsSession, int personId) throws Exception
    {
    	// All rows of this person in adcn_phone are handled by PsniPersonWrapperDAO.deletePerson
    	// with this table's name; its count is returned unchanged.
    	int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, tableName);

    	return dataCount;
    }

    /**
     * ユーザーに関する電話情報を統合する.
     *
     * @param hostPersonId ユーザーID
     * @param clonePersonId クローンユーザーID
     * @return 更新されたレコードの数.
     * @throws Exception 例外
     */
    public int margePerson(DtsSession dtsSession, int hostPersonId, int clonePersonId) throws Exception
    {
    	// The merge of the two persons' rows in this table is left to
    	// PsniPersonWrapperDAO.margePerson; its count comes back unchanged.
    	int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, hostPersonId, clonePersonId, tableName);

        return dataCount;
    }

}
