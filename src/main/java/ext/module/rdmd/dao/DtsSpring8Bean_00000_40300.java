/*
 * Upgrades the database schema by creating the system version table, the per-table row lock table
 * and the measurement dose table, each with a unique index. All the work happens in the
 * constructor: it switches the DAO's connection to auto-commit, runs transaction, writes the version
 * row, switches auto-commit back off, and only then records the new version number on the DAO. Any failure in
 * those steps surfaces as one exception naming the target version.
 */
package ext.module.rdmd.dao;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.sql.SqlStatement;
import ext.scf5.model.ScfSchemaVersion;

class DtsSpring8Bean_00000_40300 {

    //データベースアクセス用DAO
    private RdmdSpring8DAO dao = null;
    
    //コンストラクタ
    public DtsSpring8Bean_00000_40300 (RdmdSpring8DAO ADAO) throws Exception
    {
        dao = ADAO;
        
        ScfSchemaVersion schemaVersion = new ScfSchemaVersion();
        // This value, 40400, is what gets logged and, on success, copied to dao.versionId.
        schemaVersion.versionId = 40400;
        BcLogUtil.info(new StringBuilder("データベースを更新中です...  Version=").append(schemaVersion.versionId).toString());

        try
        {
            //更新トランザクション完了まではAutoCommit=trueとしておく
            dao.exDbCon.setAutoCommit(true);

            schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();

            //トランザクション実行
            transaction();

            schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();

            dao.putVersionContext(schemaVersion);

            dao.exDbCon.setAutoCommit(false);

            // Reached only when transaction returned normally, so the DAO never reports this
            // version unless every CREATE statement ran.
            dao.versionId = schemaVersion.versionId;
        }catch(Exception ex){
            // Every exception from the steps above, including one from setAutoCommit, is replaced
            // by this message-only exception.
            throw (new Exception(new StringBuilder("Version ").append(schemaVersion.versionId).append("への更新において例外が発生").toString()));
        }
    }
    
    /**
     * Issues six DDL statements on one statement object, each unique index right after the table
     * it covers. A failing statement stops the sequence, and the tables created before it remain
     * because auto-commit is on.
     */
    protected void transaction() throws Exception
    {

        SqlStatement st = null;
        String query = null;

        //DB定義追加
        st = dao.exDbCon.createStatement();
        try {

        // s8_sys_schema_version: スキーマバージョン
        query = " CREATE TABLE s8_sys_schema_version ( "
              + "version_               INTEGER,"
              + "update_start_date_time DATE,"
              + "update_end_date_time   DATE "
              + ")";
st.executeUpdate(query);


        // Unique on version_, so each schema version can be recorded at most once.
        query = " CREATE UNIQUE INDEX s8_sys_schema_version__primary ON s8_sys_schema_version (version_)";
st.executeUpdate(query);

        // s8_sys_row: 排他制御
        // table_name                  VARCHAR(255) テーブル名
        // termination_id              INTEGER      端末番号
query = " CREATE TABLE s8_sys_row ( table_name      VARCHAR(255),"
      + "termination_id  INTEGER "
      + ")";
st.executeUpdate(query);

// Unique on table_name, so there is at most one row per table, pairing it with the terminal number
// in termination_id.
query = " CREATE UNIQUE INDEX s8_sys_row__primary ON s8_sys_row (table_name)";
st.executeUpdate(query);

        query = " CREATE TABLE s8_rc_measurement_dose ( "
        + "id                   INTEGER,"
        + "person_id            INTEGER,"
        + "person_name          VARCHAR(80),"
        + "person_name_kana     VARCHAR(80),"
        + "person_name_roman    VARCHAR(80),"
        + "person_code_01       VARCHAR(20),"
        + "person_code_02       VARCHAR(20),"
        + "section_id           INTEGER,"
        + "section_name         VARCHAR(80),"
        + "section2_id          INTEGER,"
        + "section2_name        VARCHAR(80),"
        + "enterprise_id        INTEGER,"
        + "start_date_time      DATE,"
        + "end_date_time        DATE,"
        + "wearing_position_id  INTEGER,"
        + "dosimeter_class_id   INTEGER,"
        + "dosimeter_id         INTEGER,"
        + "dosimeter_code       VARCHAR(20),"
        + "d1_sum_num           NUMBER(15,3),"
        + "d1_sum_min           INTEGER,"
        + "d7_sum_num           NUMBER(15,3),"
        + "d7_sum_min           INTEGER,"
        + "area_id              INTEGER,"
        + "area_name            VARCHAR(80),"
        + "purpose_id           INTEGER,"
        + "purpose_name         VARCHAR(80),"
        + "note_               LONG VARCHAR"
        + ")";

        st.executeUpdate(query);

        // The unique index on id makes id the row key of the dose records.
        query = " CREATE UNIQUE INDEX s8_rc_measurement_dose__id ON s8_rc_measurement_dose ( id)";

        st.executeUpdate(query);

        } finally {
    st.close();
        }

    }
}
