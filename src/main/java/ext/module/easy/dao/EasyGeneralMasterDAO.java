/*
 * Reads, updates and deletes rows of a general master table whose name is passed to each call,
 * mapping each row to EasyGeneralMaster through the columns code, name, name_short and note_.
 * Writes go through the persistence proxy using the column list from getUpdateColumnList and the
 * values from toValueList, which must list the same fields in the same order. Reads build a SELECT
 * from getSelectColumns01, and getGeneralMaster(dtsSession, query) runs it and fills one entity
 * from the first row; the lookups by id and by code are thin wrappers around it. The instance is a
 * lazily created singleton.
 */
package ext.module.easy.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.easy.model.EasyGeneralMaster;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 汎用マスタテーブル用DAO.
 *
 * <p>
 * 汎用マスタテーブルのレコード取得、及び更新を行う
 *
 */
public class EasyGeneralMasterDAO extends OrmAbstractDAO<EasyGeneralMaster>
{
    /**
     *  シングルトン
     */
    private static final class SingletonHolder
    {
        /**
         * The holder class is initialized by the JVM only on the first getInstance call, so the
         * single instance is created once and safely across threads.
         */
        private static final EasyGeneralMasterDAO instance = new EasyGeneralMasterDAO();
    }

    /**
     * コンストラクタ.
     */
    private EasyGeneralMasterDAO()
    {
        super(new EasyGeneralMaster[0]);
    }
    /**
     *  DAOインスタンスを取得します
     *  @return DAOインスタンス
     */
    public static EasyGeneralMasterDAO getInstance()
    {
        return SingletonHolder.instance;
    }
    /**
     *  データ更新用カラム名リスト取得
     *  @return データ更新用カラム名リスト
     */
    @Override
    protected synchronized List<String> getUpdateColumnList() throws Exception
    {
        // The list is built once and cached in the inherited field, and later calls return that
        // same list, so callers must not modify it.
        if(updateColumnList != null)
        {
            return updateColumnList;
        }
        updateColumnList = new ArrayList<String>();
        // These columns are kept in the same order as the values in toValueList, because the two
        // lists are handed to putEntity side by side.
        updateColumnList.add("code");
        updateColumnList.add("name");
        updateColumnList.add("name_short");
        updateColumnList.add("note_");
        return updateColumnList;
    }
    /**
     * <span class="ja">
     *
     * 項目値をListとして取得する。<br>
     * このメソッドは、コンポーネントにとって扱いやすい型となる<br>
     * ようエンティティの項目値を加工して取得することができる。<br>
     *
     * </span><span class="en">
     *
     * This method gets property values of an entity as one <code>List</code> instance.<br>
     * This method returns the instance which may have been converted from
     * original property values to be more appropriately used by this framework.<br>
     *
     * </span>
     *
     *  @param  dataObject  EntityObject/エンティティインスタンス
     *  @return 項目値リスト
     *
     */
    @Override
    protected List<Object> toValueList(Object dataObject) throws Exception
    {
        ArrayList<Object> valueList = new ArrayList<Object>();

        // Any object that is not an EasyGeneralMaster fails here with ClassCastException.
        EasyGeneralMaster generalMaster = (EasyGeneralMaster)dataObject;
        valueList.add(generalMaster.code);
        valueList.add(generalMaster.name);
        valueList.add(generalMaster.nameShort);
        valueList.add(generalMaster.note);

        return valueList;
    }

    /**
     *  個別バッファからSQL用のフィールドリストを作成
     *  固有フィールドにして良いものの場合オーバーライド
     *  @param  asTable         String/テーブルにつけるエイリアス（省略可）
     *  @return  クエリ用フィールドリスト
     */
    protected String getSelectColumns01(String asTable) throws Exception
    {
        String columnPrefix = null;
        // Without an alias each column is prefixed by " ," only; with alias m the columns become "
        // ,m.code", " ,m.name" and so on. The common columns from createCommonSelectPhrase come
        // first, and the four fields follow them in the row.
        if(BcStringUtil.isEmpty(asTable))
        {
            columnPrefix = " ,";
        } else {
            columnPrefix = " ," + asTable + ".";
        }
        String selectColumns =
        getPersistenceProxy().createCommonSelectPhrase(EasyGeneralMaster.class, asTable) +
        columnPrefix + "code" +
        columnPrefix + "name" +
        columnPrefix + "name_short" +
        columnPrefix + "note_"
        ;
        return selectColumns;

    }
    /**
     * データ更新.
     *
     * <p>
     * このメソッドは、指定された生データに基づいて汎用マスタテーブル・レコードを更新します。<br>
     * </p>
     *
     * @param dtsSession  DB接続セッション
     * @param tableName  汎用マスタテーブル・物理名.
     * @param generalMaster  汎用マスタテーブル・レコード生データ.
     */
    public void putGeneralMaster(DtsSession dtsSession, String tableName, EasyGeneralMaster generalMaster) throws Exception
    {
        // 更新カラム名リストを取得
        List<String>    columnList = getUpdateColumnList();
        // 項目値リストを取得
        List<Object>    valueList  = toValueList(generalMaster);
        // データベース書き込み
        getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, generalMaster);
    }
    /**
     * 汎用マスタテーブル・レコード取得.
     *
     * <p>
     * SQLクエリを解析したResult-Setを閉じずにレコードを１件取得します。 <br>
     * </p>
     *
     * @param dtsSession  DB接続セッション
     *               -
     * @param resultSet  SQLクエリ結果オブジェクト.
     */
    protected void getGeneralMaster(DtsSession dtsSession, SqlResultSet resultSet, BcInteger offset, EasyGeneralMaster entity) throws Exception
    {
        dtsSession.getSqlContext();
        // The common columns are read first through transResultset with the same offset object.
        // The four reads below follow the order that getSelectColumns01 lists them in, so changing
        // one order requires changing the other.
        getPersistenceProxy().transResultset(dtsSession, resultSet, offset, entity);

        entity.code = resultSet.getString(offset);
        entity.name = resultSet.getString(offset);
        entity.nameShort = resultSet.getString(offset);
        entity.note = resultSet.getString(offset);
    }
    /**
     * 汎用マスタテーブル・レコード削除.
     *
     * <p>
     * このメソッドは、汎用マスタテーブル・レコードを、
     * IDを条件としてデータベースから削除します。<br>
     * </p>
     *
     * @param dtsSession  DB接続セッション
     *          -
     * @param dataId  汎用マスタテーブル・ID.
     * @return int  削除件数.
     * @exception  Exception  例外を通知する.
     * $NO-UML-SECTION0001$
     */
    public int deleteGeneralMaster(DtsSession dtsSession, String tableName, int dataId) throws Exception
    {
        dtsSession.getSqlContext();
        final int QUERY_BUF_SIZE = 256;
        StringBuilder queryBuf = new StringBuilder(QUERY_BUF_SIZE);
        // The row is deleted by id alone. A dataId with no matching row returns 0, and the
        // returned count is whatever executeUpdate reports.
        queryBuf.append(
                "DELETE FROM " + tableName +
                " WHERE " + "id=" + dataId
                );

        // 結果格納用
        int di = 0;
        SqlStatement    stmt;
        stmt = dtsSession.getConnection().createStatement();
        try {
            di = stmt.executeUpdate(queryBuf.toString());
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return di;

    }
    /**
     * 汎用マスタテーブル・レコード取得.
     *
     * <p>
     * このメソッドは、入力として受け取ったクエリを実行し、<br>
     * レコードをメモリ上へダウンロードします。<br>
     * </p>
     *
     * @param dtsSession  DB接続セッション
     *          -
     * @param query  SQLクエリ.
     * @return EasyGeneralMaster  汎用マスタテーブル・レコード生データ.
     * @exception  Exception  例外を通知する.
     * $NO-UML-SECTION0001$
     */
    public EasyGeneralMaster getGeneralMaster(DtsSession dtsSession, CharSequence query) throws Exception
    {
        SqlStatement    stmt;
        SqlResultSet    resultSet;
        EasyGeneralMaster        entity = null;

        // Only the first row is used; if the query returns no rows, null is returned.
        stmt = dtsSession.getConnection().createStatement();
        try {
            resultSet = stmt.executeQuery(query);
            if(resultSet.next())
            {
                BcInteger offset = new BcInteger();

                entity = new EasyGeneralMaster();
                getGeneralMaster(dtsSession, resultSet, offset, entity);
            }
            resultSet.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed in finally, so it is released even when the query or the
            // mapping throws.
            stmt.close();
        }
        return entity;

    }
    /**
     * 汎用マスタテーブル・レコード取得.
     *
     * <p>
     * このメソッドは、入力として受け取ったIDを条件とした単一レコードSQLクエリを実行し、<br>
     * レコードをメモリ上へダウンロードします。<br>
     * </p>
     *
     * @param dtsSession  DB接続セッション
     *          -
     * @param dataId  汎用マスタテーブル・ID.
     * @return EasyGeneralMaster  汎用マスタテーブル・レコード生データ.
     * @exception  Exception  例外を通知する.
     * $NO-UML-SECTION0001$
     */
    public EasyGeneralMaster getGeneralMaster(DtsSession dtsSession, String tableName, int dataId) throws Exception
    {
        dtsSession.getSqlContext();
        // query構築
        String query =
            "SELECT " + getSelectColumns01(null) +
            " FROM " + ScfConstants.toValidViewName_OLD(tableName) +
            " WHERE " +
            "id" + "=" + dataId;

        // The table name goes through ScfConstants.toValidViewName_OLD before use. With dataId 42,
        // the query ends in "WHERE id=42".
        return getGeneralMaster(dtsSession, query);
    }
    /**
     * 汎用マスタテーブル・レコード取得.
     *
     * <p>
     * このメソッドは、入力として受け取ったコードを条件とした単一レコードSQLクエリを実行し、<br>
     * レコードをメモリ上へダウンロードします。<br>
     * </p>
     *
     * @param dtsSession  DB接続セッション
     *          -
     * @param masterCode  汎用マスタテーブル・コード.
     * @return EasyGeneralMaster  汎用マスタテーブル・レコード生データ.
     * @exception  Exception  例外を通知する.
     * $NO-UML-SECTION0001$
     */
    public EasyGeneralMaster getGeneralMasterByCode(DtsSession dtsSession, String tableName, String masterCode) throws Exception
    {
        SqlContext      sqlContext = dtsSession.getSqlContext();

        // query構築
        String query =
            "SELECT " + getSelectColumns01(null) +
            " FROM " + ScfConstants.toValidViewName_OLD(tableName) +
            " WHERE " +
            "code" + "=" + sqlContext.toSet(masterCode);

        // Unlike the id lookup, the code is passed through sqlContext.toSet rather than
        // concatenated directly. If codes repeat, the first row returned wins.
        return getGeneralMaster(dtsSession, query);
    }
}
