/*
 * Loads and deletes rows of rdmd_ud5120_reading by id. Deleting a reading also removes all of its
 * grow rows through Ud5120GrowDAO on the same session, so a measurement and its per-element data
 * are cleared in one call. Loading maps the single matching row through the inherited getEntity.
 */
package ext.module.rdmd.ud5120.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlStatement;
import ext.module.rdmd.ud5120.model.Ud5120Reading;

public class Ud5120ReadingDAO extends OrmAbstractDAO<Ud5120Reading> {

    private static final class SingletonHolder {
        private static final Ud5120ReadingDAO instance = new Ud5120ReadingDAO();
    }

    /**
     * コンストラクタ生成
     */
    public Ud5120ReadingDAO() {
        super(new Ud5120Reading[0]);
        setTableName("rdmd_ud5120_reading");
    }

    /**
     * インスタンス取得
     * @return インスタンス
     */
    public static Ud5120ReadingDAO getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * UD-5120計測データ削除
     * @param dtsSession データセッション
     * @param readingId 測定結果ID
     * @return 削除件数
     * @throws Exception
     */
    public int deleteMeasurement(DtsSession dtsSession, int readingId) throws Exception {
        dtsSession.getSqlContext();

        int deletedCount = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {

            String query = new StringBuilder("DELETE FROM ")
                    .append(getTableName())
                    .append(" WHERE ")
                    .append("id = ")
                    .append(readingId)
                    .toString();

            // The returned count covers only the reading table, and the grow rows deleted next are
            // not added to it.
            deletedCount = stmt.executeUpdate(query);

            // Passing -1 as elementNo drops the element filter in deleteGrow, so every grow row of
            // this reading is removed. If this call throws, the exception reaches the caller after
            // the reading delete has already been sent on this connection.
            Ud5120GrowDAO.getInstance().deleteGrow(dtsSession, readingId, -1);

        } catch (Exception ex) {
            throw ex;

        } finally {
            stmt.close();
        }

        return deletedCount;
    }

    /**
     * 測定情報取得
     * @param dtsSession データセッション
     * @param readingId 測定情報ID
     * @return Ud5120Reading
     */
    public Ud5120Reading getReading(DtsSession dtsSession, int readingId) throws Exception {
        dtsSession.getSqlContext();

        String query = new StringBuilder("SELECT ")
                .append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
                .append(" FROM ")
                .append(tableName)
                .append(" WHERE ")
                .append("id = ")
                .append(readingId)
                .toString();

        // Returns the entity that getEntity maps from the row with this id.
        return getEntity(dtsSession, query);
    }
}
