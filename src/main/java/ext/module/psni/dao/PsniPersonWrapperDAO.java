/*
 * Loads, saves and removes a person's full record set: the basic record, the summary row, one
 * group relation per group class, alternate names and attributes. putPersonWrapper copies identity
 * fields from the basic record into the summary and syncs each group relation table. It mirrors
 * each group target into the summary's integer slots, rebuilds the search keywords, then saves the
 * summary and the attributes. getPersonWrapper reads the basic record first and stops if it is
 * absent; the summary and the relations are optional. deletePerson and margePerson are generic
 * per-table helpers keyed on a person_id column.
 */
package ext.module.psni.dao;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlStatement;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmRelationDAO;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.scf8.util.KscfKeywordUtil;

/**
 * 被爆者ラッパーデータオブジェクト.
 * <p/>
 *
 */
public class PsniPersonWrapperDAO extends OrmAbstractDAO<PsniPersonWrapper> {

    private static final class SingletonHolder {
        private static final PsniPersonWrapperDAO instance = new PsniPersonWrapperDAO();
    }

    /**
     * プライベートコンストラクタ
     */
    private PsniPersonWrapperDAO() {

        // Unlike the summary DAO, this constructor sets no table name. The methods below name
        // their tables explicitly.
        super(new PsniPersonWrapper[0]);
    }


    /**
     * インスタンスを取得します
     *
     * @return
     */
    public static PsniPersonWrapperDAO getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 被曝者情報セットを登録する.
     *
     * @param personWrapper
     * @throws Exception
     */
    public void putPersonWrapper(DtsSession dtsSession, PsniPersonWrapper personWrapper) throws Exception {
        // The summary and all relations are keyed by the basic record's data id, so personBasic
        // must already carry its id when this is called.
        personWrapper.personSummary.personId = personWrapper.personBasic.getDataId();
        personWrapper.personSummary.name = personWrapper.personBasic.name;
        personWrapper.personSummary.nameKana = personWrapper.personBasic.nameKana;
        personWrapper.personSummary.birthday = personWrapper.personBasic.birthday;
        personWrapper.personSummary.sex = personWrapper.personBasic.sexCode;

        // グループ関係
        for (int iGroup = 0; iGroup < GrpmConstants.groupClassIdArray.length; iGroup = iGroup + 1) {
            int groupClassId = GrpmConstants.groupClassIdArray[iGroup];

            String tableName = PsniConstants.getGroupRelationTableName(groupClassId);
            // toDataId stays -1 when the wrapper has no relation for this class, which sends the
            // class down the delete branch.
            int toDataId = -1;
            GrpmRelation groupRelation = personWrapper.getGroupRelation(groupClassId);
            if (groupRelation != null) {
                toDataId = groupRelation.toDataId;
            }

            if (toDataId > 0) {
                // An existing row is updated in place, and only toDataId is replaced. When no row
                // exists, the wrapper's own relation object is reused and given the person's id.
                GrpmRelation groupRelation_db = GrpmRelationDAO.getInstance().getRelation(dtsSession, tableName, personWrapper.personBasic.getDataId());
                if (groupRelation_db == null) {
                    groupRelation_db = groupRelation;
                    groupRelation_db.setDataId(personWrapper.personBasic.getDataId());
                } else {
                    groupRelation_db.toDataId = groupRelation.toDataId;
                }

                GrpmRelationDAO.getInstance().putRelation(dtsSession, tableName, groupRelation_db);
                // The summary's integer slot for this group class mirrors the stored target id.
                // For example, toDataId 7 puts 7 in that slot. Without a group, the slot gets -1,
                // the same value clear() uses.
                personWrapper.personSummary.integers[PsniConstants.toIntegerValueIndex(groupClassId)] = groupRelation_db.toDataId;
            } else {
                GrpmRelationDAO.getInstance().deleteRelation(dtsSession, tableName, personWrapper.personBasic.getDataId());
                personWrapper.personSummary.integers[PsniConstants.toIntegerValueIndex(groupClassId)] = -1;
            }
        }

        // 検索キーワードの更新
        StringBuilder keywords = new StringBuilder();
        // The keyword text is rebuilt from scratch on every save. It draws on the three name forms
        // and the summary texts at indexes 4, 12 and 13, and is stored in notes[1].
        KscfKeywordUtil.appenKeyword(keywords, personWrapper.personBasic.name);
        KscfKeywordUtil.appenKeyword(keywords, personWrapper.personBasic.nameKana);
        KscfKeywordUtil.appenKeyword(keywords, personWrapper.personBasic.nameRoman);
        KscfKeywordUtil.appenKeyword(keywords, personWrapper.personSummary.texts[4]);
        KscfKeywordUtil.appenKeyword(keywords, personWrapper.personSummary.texts[12]);
        KscfKeywordUtil.appenKeyword(keywords, personWrapper.personSummary.texts[13]);
        personWrapper.personSummary.notes[1] = keywords.toString();
        // The summary is saved after the loop so that the integer slots written above are
        // included. Saving also triggers the dosimeter step in PsniPersonSummaryDAO.putEntity.
        PsniPersonSummaryDAO.getInstance().putEntity(dtsSession, personWrapper.personSummary);

        // 属性
        PsniPersonAttributeDAO.getInstance().putAttributeElement(dtsSession, personWrapper.personBasic.getDataId(), personWrapper.getProperties());
    }

    /**
     * personWrapper に被曝者情報セットを取得する.
     *
     * @param personId
     * @return
     * @throws Exception
     */
    public boolean getPersonWrapper(DtsSession dtsSession, int personId, PsniPersonWrapper personWrapper) throws Exception {
        // 被曝者基本情報
        personWrapper.personBasic = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, personId);
        // When there is no basic record, nothing else is read.
        if (personWrapper.personBasic == null) {
            return false;
        }

        personWrapper.personSummary = PsniPersonSummaryDAO.getInstance().getPersonSummary(dtsSession, personId);
        if (personWrapper.personSummary == null) {
            // A person with no summary row still gets an empty, cleared summary, so callers never
            // see null here.
            personWrapper.personSummary = new PsniPersonSummary();
        }

        // グループ関係
        for (int iGroup = 0; iGroup < GrpmConstants.groupClassIdArray.length; iGroup = iGroup + 1) {
            int groupClassId = GrpmConstants.groupClassIdArray[iGroup];

            String tableName = PsniConstants.getGroupRelationTableName(groupClassId);
            GrpmRelation groupRelation = GrpmRelationDAO.getInstance().getRelation(dtsSession, tableName, personId);
            // Relations that are missing in the database are not set, so the wrapper keeps
            // whatever it already held for those classes.
            if (groupRelation != null) {
                personWrapper.setGroupRelation(groupClassId, groupRelation);
            }
        }
        PsniPersonAttributeDAO.getInstance().getAttributeElement(dtsSession, personId, personWrapper.getProperties());

        return true;
    }


    /**
     * 被曝者情報セットを取得する.
     *
     * @param personId
     * @return
     * @throws Exception
     */
    public PsniPersonWrapper getPersonWrapper(DtsSession dtsSession, int personId) throws Exception {
        PsniPersonWrapper personWrapper = new PsniPersonWrapper();
        // Returns null rather than a half-filled wrapper when the basic record is missing.
        if (this.getPersonWrapper(dtsSession, personId, personWrapper)) {
            return personWrapper;
        } else {
            return null;
        }
    }

    /**
     * 被曝者情報セットを削除する.
     *
     * @param personId
     * @return
     * @throws Exception
     */
    public int physicalDeletePerson(DtsSession dtsSession, int personId) throws Exception {
        // Loading first means an unknown id returns 0 without touching any table.
        PsniPersonWrapper personWrapper = this.getPersonWrapper(dtsSession, personId);
        if (personWrapper == null) {
            return 0;
        }

        // The returned count covers only the rows removed from psni_person_basic. The summary,
        // attribute, name and relation deletions do not add to it.
        int cnt = this.getPersistenceProxy().physicalDeleteByDataId(dtsSession, "psni_person_basic", personId);
        this.deletePerson(dtsSession, personId, "psni_person_summary");
        this.deletePerson(dtsSession, personId, "psni_person_attribute");

        PsniNameDAO.getInstance().deleteByPersonId(dtsSession, personId);

        // グループ関係
        for (int iGroup = 0; iGroup < GrpmConstants.groupClassIdArray.length; iGroup = iGroup + 1) {
            int groupClassId = GrpmConstants.groupClassIdArray[iGroup];
            personWrapper.getGroupRelation(groupClassId);

            // Relation rows are deleted for every group class, whatever the loaded wrapper held.
            String tableName = PsniConstants.getGroupRelationTableName(groupClassId);
            GrpmRelationDAO.getInstance().deleteRelation(dtsSession, tableName, personId);
        }

        return cnt;
    }

    public int deletePerson(DtsSession dtsSession, int personId, String tableName) throws Exception {
        dtsSession.getSqlContext();
        StringBuilder query = new StringBuilder();
        // personId is appended as a bare number, so 5 gives "DELETE FROM t WHERE person_id=5".
        // tableName is inserted as given and must name a table with a person_id column.
        query.append("DELETE FROM ").append(tableName)
                .append(" WHERE ")
                .append("person_id").append("=").append(personId);

        BcLogUtil.debug("query=" + query);
        int dataCount = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            dataCount = stmt.executeUpdate(query);
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return dataCount;
    }


    public int margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId, String tableName) throws Exception {
        dtsSession.getSqlContext();
        int dataCount = 0;
        StringBuilder query = new StringBuilder();
        // Moves every row of the table from fromPersonId to toPersonId and keeps the old id in
        // person_id_bak, so the table needs both columns. For example, to 3 from 9 gives "SET
        // person_id=3,person_id_bak=9 WHERE person_id=9".
        query.append("UPDATE ").append(tableName)
                .append(" SET ")
                .append("person_id").append("=").append(toPersonId)
                .append(",")
                .append("person_id_bak").append("=").append(fromPersonId)
                .append(" WHERE ")
                .append("person_id").append("=").append(fromPersonId);

        BcLogUtil.debug("query=" + query);

        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            dataCount = stmt.executeUpdate(query);
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return dataCount;
    }

}
