/*
 * Registers this module's column metadata and labels for the person basic and person summary
 * tables. init sets fixed column widths and header texts through ScfMmdServerUtil. start then
 * opens a main-factory session and hands it to start_L2, which reads one display name per person
 * code class from the domain properties. start_L2 passes each name to PsniWords and to the session
 * factory's word manager, along with fixed Japanese words for several summary text columns. The
 * session is destroyed when start_L2 returns or throws.
 */
package ext.module.psni.server;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.util.BcISO;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManager;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.person.common.PsnPersonWords;
import ext.module.easy.common.EasyBooleanRenderingConverter;
import ext.module.easy.common.EasyWords;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;
import ext.scf5.dao.ZScfDomainPropertyDAO;

public class PsniServerModule extends ScfAbstractServerModule {

    public PsniServerModule() {

    }

    /**
     * Each call binds a qualified column name to a width and a header; the forms with a Date class
     * also give a date pattern. Both tables register their own copy of the name, kana, birthday
     * and sex columns, so changing one table's header does not change the other's.
     */
    @Override
    public void init() throws Exception {

        ScfMmdServerUtil.addColumnNameAndModel("psni_person_basic.id", 6, PsniWords.getInstance().個人ID);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_basic.name", 12, PsnPersonWords.getInstance().fullName.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_basic.name_roman", 16, PsnPersonWords.getInstance().fullNameRoman.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_basic.name_kana", 16, PsnPersonWords.getInstance().fullNameKana.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_basic.birthday", java.sql.Date.class, "yyyy/MM/dd", 8, PsnPersonWords.getInstance().birthday.toHtml(), 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_basic.sex_code", 2, "<html><center>性<br>別</html>", 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_basic.note_", 20, "備考");

        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.person_id", 6, PsniWords.getInstance().個人ID);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.name", 12, PsnPersonWords.getInstance().fullName.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.name_kana", 16, PsnPersonWords.getInstance().fullNameKana.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.birthday", java.sql.Date.class, "yyyy/MM/dd", 8, PsnPersonWords.getInstance().birthday.toHtml(), 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.sex", 2, "<html><center>性<br>別</html>", 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_01", 18, "<html><center>" + EasyWords.getInstance().NL線量計番号 + "</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_02", 16, "<html><center>" + EasyWords.getInstance().CT線線量計番号 + "</center></html>");

        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_03", 20, PsniWords.getInstance().PT3_name.toHtml());
        // The MmdField returned for text_04 is kept so that a datasource converter can be attached
        // to it after registration; the other columns keep whatever defaults the utility gives
        // them.
        MmdField mf4 = ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_04", 6, PsniWords.getInstance().PT4_name.toHtml(), 0);
        // Stores the converter as a canonical class-name string rather than an instance, so the
        // class is found by name wherever the field is used.
        mf4.datasourceConverterClassName = EasyBooleanRenderingConverter.class.getCanonicalName();
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_08", 14, "<html><center>" + BsnGeneralWords.getInstance().occupation + "</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_11", 8, PsniWords.getInstance().PT11_name.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_12", 12, PsniWords.getInstance().PT12_name.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_13", 14, PsniWords.getInstance().PT13_name.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_14", 14, PsniWords.getInstance().PT14_name.toHtml(), 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_15", 10, PsniWords.getInstance().PT15_name.toHtml(), 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_16", 8, PsniWords.getInstance().PT16_name.toHtml(), 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_17", 8, PsniWords.getInstance().PT17_name.toHtml(), 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_18", 8, PsniWords.getInstance().PT18_name.toHtml(), 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.text_19", 8, PsniWords.getInstance().PT19_name.toHtml(), 0);
        ScfMmdServerUtil.addColumnNameAndModel("psni_person_summary.note_01", 20, "備考２");
    }

    /**
     * The session comes from the main session factory and is created with this module as its
     * owner. The connection's lending timeout is turned off before start_L2 runs, so the work that
     * follows is not cut short by that timeout.
     */
    @Override
    public void start() throws Exception {

        DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();

        DtsSession dtsSession = sessionFactory.createSession(this);
        dtsSession.getConnection().lendinglTimeoutDisabled();
        try {
            this.start_L2(dtsSession);
        } catch (Exception err) {
            throw err;
        } finally {
            if (dtsSession != null) {
                dtsSession.desturuct();
            }
        }
    }

    /**
     * Needs an open session, because the code-class names are read from the database. For each
     * class the property key is SPK_personCodeGivenName plus the class number, so class 3 reads
     * key SPK_personCodeGivenName + 3 under domain 201. The names read here replace what PsniWords
     * and the word manager held for those keys; the fixed words written after the loop are
     * Japanese only.
     */
    public void start_L2(DtsSession dtsSession) throws Exception {

        DtsWordManager wordManager = dtsSession.getSessionFactory().wordManager;

        int domainId = 201;
        PsniWords psniWords = PsniWords.getInstance();
        for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
            int codeClass = PsniConstants.personCodeClasses[i];
            int propertyKeyId = PsniConstants.SPK_personCodeGivenName + codeClass;
            String codeName = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, domainId, propertyKeyId);
            // PsniWords receives the stored name as read, so later lookups by code class in this
            // process see the domain-configured label.
            psniWords.setPersonCodeName(codeClass, codeName);

            // The key is the per-class code table's code column, built from the class number
            // padded by fillPrefix to width 2 with '0', and registered under the ISO 639-1
            // Japanese code.
            wordManager.putWord("psni_person_code" + BcStringUtil.fillPrefix(codeClass, 2, '0') + ".code", BcISO.ISO_639_1.Japanese.code,codeName);

            // The same name also labels the summary table's character key column for this class,
            // which PsniConstants maps from the class number.
            String charKeyColumnName = PsniConstants.toCharKeyColumnNameByCodeClasse(codeClass);
            wordManager.putWord("psni_person_summary." + charKeyColumnName, BcISO.ISO_639_1.Japanese.code,  codeName);
        }

        // These words are registered in the word manager, which is separate from the MMD headers
        // set in init, so the two can hold different texts for the same column, as text_03 does.
        wordManager.putWord("psni_person_summary.text_01", BcISO.ISO_639_1.Japanese.code, EasyWords.getInstance().NL線量計番号);
        wordManager.putWord("psni_person_summary.text_02", BcISO.ISO_639_1.Japanese.code, EasyWords.getInstance().CT線線量計番号);

        wordManager.putWord("psni_person_summary.text_03", BcISO.ISO_639_1.Japanese.code, BcWords.getInstance().note);
        wordManager.putWord("psni_person_summary.text_05", BcISO.ISO_639_1.Japanese.code, PsniWords.getInstance().ニックネーム);
        wordManager.putWord("psni_person_summary.text_06", BcISO.ISO_639_1.Japanese.code, PsniWords.getInstance().身分);
        wordManager.putWord("psni_person_summary.text_07", BcISO.ISO_639_1.Japanese.code, PsniWords.getInstance().役職);
        wordManager.putWord("psni_person_summary.text_08", BcISO.ISO_639_1.Japanese.code, BsnGeneralWords.getInstance().occupation);
    }
}
