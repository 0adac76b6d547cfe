/*
 * Deletes and loads grow rows that belong to a reading in rdmd_ud5120_grow. A delete removes
 * either every element of a reading or a single element. A load fetches the row for one reading
 * and element pair. Ud5120ReadingDAO.deleteMeasurement calls deleteGrow with -1 so that all of a
 * reading's grow rows go with it.
 */
package ext.module.rdmd.ud5120.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlStatement;
import ext.module.rdmd.ud5120.model.Ud5120Grow;

public class Ud5120GrowDAO extends OrmAbstractDAO<Ud5120Grow> {

    private static final class SingletonHolder {
        private static final Ud5120GrowDAO instance = new Ud5120GrowDAO();
    }

    /**
     * コンストラクタ生成
     */
    public Ud5120GrowDAO() {
        super(new Ud5120Grow[0]);
        setTableName("rdmd_ud5120_grow");
    }

    /**
     * インスタンス取得
     * @return インスタンス
     */
    public static Ud5120GrowDAO getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Grow情報データ削除
     * @param dtsSession データセッション
     * @param readingId 測定情報ID
     * @param elementNo 素子番号 0以下:指定なし
     * @return 削除件数
     * @throws Exception
     */
    public int deleteGrow(DtsSession dtsSession, int readingId, int elementNo) throws Exception {
        dtsSession.getSqlContext();

        int resValue = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            String query = new StringBuilder("DELETE FROM rdmd_ud5120_GROW WHERE reading_id=").append(readingId)
                    .toString();

            // An elementNo of 0 or below keeps the reading-only filter, so every element of the
            // reading is deleted. For example, readingId 7 with elementNo 3 gives "... WHERE
            // reading_id=7 AND ELEMENT_NO=3", while elementNo -1 gives "... WHERE reading_id=7".
            if (elementNo > 0) {
                query = new StringBuilder(query)
                        .append(" AND")
                        .append(" ELEMENT_NO=")
                        .append(elementNo)
                        .toString();
            }

            resValue = stmt.executeUpdate(query);

        } catch (Exception ex) {
            throw ex;

        } finally {
            // Closing in finally releases the statement even when executeUpdate throws.
            stmt.close();
        }

        return resValue;
    }

    /**
     * measurementId is matched against the reading_id column. Both conditions must hold, so the
     * query targets the one element of that reading.
     */
    public Ud5120Grow getGrow(DtsSession dtsSession, int measurementId, int elementNo) throws Exception {
        dtsSession.getSqlContext();

        String query = new StringBuilder("SELECT ")
                .append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
                .append(" FROM ")
                .append(tableName)
                .append(" WHERE")
                .append(" reading_id=")
                .append(measurementId)
                .append(" AND")
                .append(" element_no=")
                .append(elementNo)
                .toString();

        return getEntity(dtsSession, query);
    }
}
