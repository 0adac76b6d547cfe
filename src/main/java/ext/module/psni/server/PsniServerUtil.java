/*
 * Holds the person-level operations that span many modules: building name/birthday match lists,
 * deleting a person, and merging two people. Delete and merge call the address, attendance,
 * gateway, medical, radiation-exposure and radiation-worker DAOs in a fixed order, all on the
 * session the caller passes in. Each finishes with the person wrapper DAO, because the person
 * record itself is removed or rewritten last. The class opens no session of its own, so how the
 * DAO calls are grouped into transactions is decided by the caller.
 */
package ext.module.psni.server;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.libx.person.nameIidentification.PsnNameBirthday;
import ext.libx.person.nameIidentification.PsnNameBirthdayImpl;
import ext.libx.person.nameIidentification.PsnNameIdentification;
import ext.module.adcn.dao.AdcnAddressDAO;
import ext.module.adcn.dao.AdcnEMailAddressDAO;
import ext.module.adcn.dao.AdcnPhoneDAO;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.gwio.dao.GwioEntryDAO;
import ext.module.gwio.dao.GwioGatewayEventDAO;
import ext.module.mdcu.dao.MdcuAnswerDAO;
import ext.module.mdcu.dao.MdcuBloodTestDAO;
import ext.module.mdcu.dao.MdcuEyeTestDAO;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.dao.MdcuSkinTestDAO;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdwk.dao.RdwkWorkerApplicationDAO;
import ext.module.rdwk.dao.RdwkWorkerDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 個人プロパティサーバーユーティリティー
 */
public final class PsniServerUtil {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static PsniServerUtil instance = new PsniServerUtil();

    public static PsniServerUtil getInstance() {

        return PsniServerUtil.instance;
    }

    PsnNameIdentification personIdentification = new PsnNameIdentification();

    /**
     * Wraps one spelling of a person for name identification; the person id goes into userObject
     * so that a match can be traced back to its person. The birthday is passed as an int exactly
     * as the caller holds it.
     */
    public PsnNameBirthdayImpl createNameBirthday(int personId, String name, int birthday) throws Exception {

        PsnNameBirthdayImpl nb = new PsnNameBirthdayImpl();
        nb.name = name;
        nb.birthday = birthday;
        nb.userObject = personId;
        return nb;
    }

    /**
     * Adds two entries per person, one for name and one for nameKana, both with the same id and
     * birthday, so 500 people give 1000 entries and an empty input gives an empty list. A debug
     * line is logged after every 1000th person: i = 999 logs cnt=1000.
     */
    public List<PsnNameBirthday> createNameBirthdayList(List<PsniPersonBasic> personBasicList) throws Exception {

        List<PsnNameBirthday> nbList = new ArrayList<>();
        BcLogUtil.debug("氏名、生年月日リストを作成中... 対象件数=" + personBasicList.size());

        for (int i = 0; i < personBasicList.size(); i++) {

            if (((i + 1) % 1000) == 0) {

                BcLogUtil.debug("cnt=" + (i + 1));
            }

            PsniPersonBasic personBasic = personBasicList.get(i);
            nbList.add(this.createNameBirthday(personBasic.getDataId(), personBasic.name, personBasic.birthday));
            nbList.add(this.createNameBirthday(personBasic.getDataId(), personBasic.nameKana, personBasic.birthday));
        }

        return nbList;
    }

    /**
     * Removes the person's rows from every dependent module before the physical delete of the
     * person wrapper. The returned count is only what physicalDeletePerson reports; the results of
     * the dependent deletes are not returned.
     */
    public int deletePerson(DtsSession dtsSession, int personId) throws Exception {

        AdcnAddressDAO.getInstance().deletePerson(dtsSession, personId);
        AdcnEMailAddressDAO.getInstance().deletePerson(dtsSession, personId);
        AdcnPhoneDAO.getInstance().deletePerson(dtsSession, personId);

        EdutAttendanceDAO.getInstance().deletePerson(dtsSession, personId);

        GwioGatewayEventDAO.getInstance().deletePerson(dtsSession, personId);
        GwioEntryDAO.getInstance().deletePerson(dtsSession, personId);

        MdcuAnswerDAO.getInstance().deletePerson(dtsSession, personId);
        MdcuBloodTestDAO.getInstance().deletePerson(dtsSession, personId);
        MdcuEyeTestDAO.getInstance().deletePerson(dtsSession, personId);
        MdcuSkinTestDAO.getInstance().deletePerson(dtsSession, personId);
        MdcuOverallJudgementDAO.getInstance().deletePerson(dtsSession, personId);

        RdexMeasurementDAO.getInstance().deletePerson(dtsSession, personId);
        RdexEvaluationDAO.getInstance().deletePerson(dtsSession, personId);
        RdexPersonalDosimeterDAO.getInstance().deletePerson(dtsSession, personId);

        RdwkWorkerApplicationDAO.getInstance().deletePerson(dtsSession, personId);
        RdwkWorkerDAO.getInstance().deletePerson(dtsSession, personId);

        int cnt = PsniPersonWrapperDAO.getInstance().physicalDeletePerson(dtsSession, personId);
        return cnt;
    }

    /**
     * Moves everything owned by fromPersonId onto toPersonId. Both wrappers are loaded before any
     * DAO change, and PsniPersonUtil merges the from wrapper into the in-memory to wrapper. The
     * per-module DAOs then reassign their rows on the same session. The from person is physically
     * deleted before the merged to wrapper is written back. If putPersonWrapper were left out, the
     * property merge would exist only in memory and be lost.
     */
    public void margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception {

        //------------
        // 個人プロパティのマージ
        //------------
        PsniPersonWrapper toName = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, toPersonId);
        // Loaded before any rows are moved or deleted, so the from person's properties can still
        // be read for the merge.
        PsniPersonWrapper fromName = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, fromPersonId);
        PsniPersonUtil.margePersonWrapper(toName, fromName);


        //------------
        // 住所・メールアドレス・電話番号のマージ
        //------------
        AdcnAddressDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        AdcnEMailAddressDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        AdcnPhoneDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);

        //------------
        // 出席のマージ
        //------------
        EdutAttendanceDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);

        //------------
        // ゲートウェイのマージ
        //------------
        GwioGatewayEventDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        // Every module merge takes toPersonId before fromPersonId, matching this method's own
        // parameter order; swapping them would merge in the opposite direction.
        GwioEntryDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);

        //------------
        // メディカルのマージ
        //------------
        MdcuAnswerDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        MdcuBloodTestDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        MdcuEyeTestDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        MdcuSkinTestDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        MdcuOverallJudgementDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);

        //------------
        // 放射線業務歴のマージ
        //------------

        RdexMeasurementDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        RdexEvaluationDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        RdexPersonalDosimeterDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        RdwkWorkerApplicationDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
        RdwkWorkerDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);

        //------------
        // fromの消去
        //------------
        PsniPersonWrapperDAO.getInstance().physicalDeletePerson(dtsSession, fromPersonId);

        //------------
        // toの更新
        //------------
        PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, toName);
    }
}
