/*
 * Reads and writes rows of the psni_person_summary table through a single lazily created DAO built
 * on the ORM base class. Every save goes through putEntity, which first lets the personal
 * dosimeter DAO fill dosimeter numbers into the entity and only then stores it. Each lookup builds
 * SQL text and runs it on a statement taken from the session's connection, and the statement is
 * closed in finally. The by-id lookup passes its query to a shared helper that maps the first
 * result row. The by-code lookup and the bulk update run their own statements.
 */
package ext.module.psni.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;

/**
 * 被曝者統計要約マスタデータオブジェクト.
 * <p/>
 *
 */
public class PsniPersonSummaryDAO extends OrmAbstractDAO<PsniPersonSummary> {

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialisation guarantees this happens only once.
     */
    private static final class SingletonHolder {
        private static final PsniPersonSummaryDAO instance = new PsniPersonSummaryDAO();
    }

    /**
     * プライベートコンストラクタ
     */
    private PsniPersonSummaryDAO() {
        // The empty array tells the base class the entity type. The table name must be set here
        // because every method below reads it back through getTableName.
        super(new PsniPersonSummary[0]);
        this.setTableName("psni_person_summary");
    }

    /**
     * インスタンスを取得します
     *
     * @return
     */
    public static PsniPersonSummaryDAO getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void putEntity(DtsSession dtsSession, PsniPersonSummary entity) throws Exception {
        // Runs before the base save, so the stored row already carries whatever
        // setDosimeterNumberList put into the entity. That lookup uses the entity's personId.
        RdexPersonalDosimeterDAO.getInstance().setDosimeterNumberList(dtsSession, entity.personId, entity);
        super.putEntity(dtsSession, entity);
    }

    /**
     * PersonSummeary を問い合わせて取得する.
     *
     * @param query
     * @return
     * @throws Exception
     */
    protected PsniPersonSummary getPersonSummary(DtsSession dtsSession, CharSequence query) throws Exception {
        PsniPersonSummary personSummary = null;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            // Only the first row is mapped and any further rows are ignored. When there is no row,
            // the method returns null.
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                personSummary = new PsniPersonSummary();
                this.getPersistenceProxy().getEntity(dtsSession, rs, personSummary);
            }
            // The result set is closed only on the normal path. The statement is closed in every
            // case by the finally block.
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return personSummary;
    }

    /**
     * PersonSummeary を取得する.
     *
     * @param person_id
     * @return
     * @throws Exception
     */
    public PsniPersonSummary getPersonSummary(DtsSession dtsSession, int person_id) throws Exception {
        StringBuilder query = new StringBuilder(100);
        // The person id is an int and is appended as a bare number. For example, person_id 42
        // gives "... WHERE person_id=42". Returns null when no row matches.
        query.append("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(this.getEntityClass()))
                .append(" FROM ").append(this.getTableName())
                .append(" WHERE person_id=").append(person_id);

        return this.getPersonSummary(dtsSession, query);
    }

    /**
     * 被曝者番号区分から被曝者番号で被曝者IDを取得する.
     *
     * @param person_code_classe 被曝者番号区分
     * @param personCode         被曝者番号
     * @return
     * @throws Exception
     */
    public int getPersonIdByCode(DtsSession dtsSession, int person_code_classe, String personCode) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        // -1 is the not-found result. It is returned both for an empty code and when no row
        // matches.
        int personId = -1;
        if (BcStringUtil.isEmpty(personCode)) {
            return personId;
        }
        // The column to search depends on the code class, so one method serves every kind of
        // person code.
        String columnName = PsniConstants.toCharKeyColumnNameByCodeClasse(person_code_classe);
        StringBuilder query = new StringBuilder();
        query.append("SELECT person_id FROM ").append(this.getTableName())
                .append(" WHERE ").append(columnName)
                .append(sqlContext.toCondition_string("=", personCode));
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            // If several rows share the code, the first row returned wins.
            if (rs.next()) {
                personId = rs.getInt(1);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return personId;
    }

    /**
     * 統計要約の該当項目を全件-1に設定する.
     *
     * @return
     * @throws Exception
     */
    public int updateSummaryText(DtsSession dtsSession) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        // There is no WHERE clause, so every row is updated. The value written is -1, formatted by
        // the session's SQL context, and the method returns the count the driver reports.
        String columnName = PsniConstants.toTextColumnName(3);
        StringBuilder query = null;

        int count = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            query = new StringBuilder();
            query.append("UPDATE ").append(this.getTableName())
                    .append(" SET ").append(columnName).append("=").append(sqlContext.toSet(Integer.toString(-1)));

            count = stmt.executeUpdate(query);

        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return count;
    }
}
