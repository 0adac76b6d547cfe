/*
 * Stores, deletes and reads interview records for remote requests. Each method takes its input
 * from the request data, works through the shared MdcuInterviewDAO instance on the argument's
 * session, and places any result in the response.
 */
package ext.module.mdcu.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.mdcu.dao.MdcuInterviewDAO;
import ext.module.mdcu.model.MdcuInterview;

import java.util.ArrayList;
import java.util.List;

/**
 * MdcuInterviewRMO
 */
public class MdcuInterviewRMO extends RmiAbstractRMO {

    /** 医療面接専門インターフェイス追加／更新する(単一) */
    public void putMedicalExaminationInterview(RmiRmoArgument rmoArg) throws Exception {
        /** 主要処理 */
        MdcuInterview medicalExaminationInterview = (MdcuInterview) rmoArg.getRequest().getData();

        // The request data must be a MdcuInterview, or the cast above throws; the DAO decides
        // whether this inserts or updates.
        MdcuInterviewDAO dao = MdcuInterviewDAO.getInstance();
        dao.putInterview(rmoArg.getDtsSession(this), medicalExaminationInterview);
    }

    /** 医療面接専門インターフェイス削除する(複数) */
    public void deleteMedicalExaminationInterview(RmiRmoArgument rmoArg) throws Exception {
        /** 主要処理 */
        List<Integer> dataIdList = (List<Integer>) rmoArg.getRequest().getData();

        // Collects only the ids whose delete affected at least one row, so ids that matched
        // nothing are left out. An empty input list returns an empty list.
        List<Integer> deletedDataIdList = new ArrayList<Integer>();
        for (int i = 0; i < dataIdList.size(); i++) {
            Integer dataId = dataIdList.get(i);

            MdcuInterviewDAO dao = MdcuInterviewDAO.getInstance();
            if (dao.deleteInterview(rmoArg.getDtsSession(this), dataId) > 0) {
                // 削除した場合
                deletedDataIdList.add(dataId);
            }
        }

        rmoArg.getRespons().addData(deletedDataIdList);
    }

    /** 医療面接専門インターフェイスを取得する(単一) */
    public void getMedicalExaminationInterview(RmiRmoArgument rmoArg) throws Exception {
        /** 主要処理 */
        int medicalExaminationInterviewId = rmoArg.getRequest().getDataAsNumber().intValue();

        MdcuInterview medicalExaminationInterview = new MdcuInterview();

        MdcuInterviewDAO dao = MdcuInterviewDAO.getInstance();
        // The DAO fills the new object and reports whether a record was found; when none is found
        // the response still gets an entry, set to null.
        if (dao.getInterview(rmoArg.getDtsSession(this), medicalExaminationInterviewId, medicalExaminationInterview)) {
            rmoArg.getRespons().addData(medicalExaminationInterview);
        } else {
            rmoArg.getRespons().addData(null);
        }
    }

}
