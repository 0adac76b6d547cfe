/*
 * Serves remote requests for overall judgements, each of which links by id to an interview answer,
 * a blood test, an eye test and a skin test. Saving writes each linked record through its DAO
 * first, copies the data id it gets back into the judgement, then writes the judgement, so the
 * link ids point at rows written in the same call. Reading returns the judgement and then its four
 * linked records in a fixed order, and a link id of -1 marks a missing record. Other methods
 * detach the links, delete judgements in bulk, and read or write a per-person supplement.
 */
package ext.module.mdcu.rmo;

import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.mdcu.dao.MdcuAnswerDAO;
import ext.module.mdcu.dao.MdcuBloodTestDAO;
import ext.module.mdcu.dao.MdcuEyeTestDAO;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.dao.MdcuSkinTestDAO;
import ext.module.mdcu.dao.MdcuSupplementDAO;
import ext.module.mdcu.model.MdcuAnswer;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.mdcu.model.MdcuEyeTest;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.model.MdcuSkinTest;
import ext.module.mdcu.model.MdcuSupplement;

import java.util.ArrayList;
import java.util.List;

public class MdcuOverallJudgementRMO extends RmiAbstractRMO {

    /**
     * Handles both a single judgement and a batch copied to many persons, and the person id list
     * decides which: null or one entry takes the single path, and any other size takes the batch
     * path.
     */
    public void putOverallJudgement(RmiRmoArgument rmoArg) throws Exception {
        // Request data is read six times, and each result is cast in turn to the judgement, the
        // interview answer, the blood, eye and skin tests and the person id list, so the caller
        // must add them in this order; a null test record is simply not written.
        MdcuOverallJudgement overallJudgement  = (MdcuOverallJudgement)rmoArg.getRequest().getData();
        MdcuAnswer interviewAnswer             = (MdcuAnswer)rmoArg.getRequest().getData();
        MdcuBloodTest bloodTest                = (MdcuBloodTest)rmoArg.getRequest().getData();
        MdcuEyeTest eyeTest                    = (MdcuEyeTest)rmoArg.getRequest().getData();
        MdcuSkinTest skinTest                  = (MdcuSkinTest)rmoArg.getRequest().getData();
        List<Integer> personIdList             = (List)rmoArg.getRequest().getData();


        //データーベース接続を取得
        DtsSession dtsSession = rmoArg.getDtsSession(this);

        // Defaults to 1, so a missing list falls into the single-record branch, which uses the
        // judgement's own person id. A list with exactly one id also takes that branch and its id
        // is not used, while an empty list gives 0 and the loop below saves nothing.
        int personIdCount = 1;
        if(personIdList != null){
            personIdCount = personIdList.size();
        }
        if(personIdCount != 1){
            // Batch: the same objects are reused for every person, e.g. ids [10, 11, 12] give
            // three judgements, each with its own copies of whichever test records were sent.
            for(int i = 0; i < personIdList.size(); ++i){
                // Object id, noid and data id are reset to -1 on every pass, so the id written
                // back by the previous person's put does not carry over to the next person.
                overallJudgement.setObjectId(-1L);
                overallJudgement.setNoid(-1L);
                overallJudgement.setDataId(-1);
                overallJudgement.personId = personIdList.get(i).intValue();
                overallJudgement.interviewAnswerId = -1;
                overallJudgement.bloodTestId = -1;
                overallJudgement.eyeTestId = -1;
                overallJudgement.skinTestId = -1;
                if (interviewAnswer != null){
                    interviewAnswer.setObjectId(-1L);
                    interviewAnswer.setNoid(-1L);
                    interviewAnswer.setDataId(-1);
                    interviewAnswer.personId = overallJudgement.personId;
                    MdcuAnswerDAO.getInstance().putAnswer(dtsSession, interviewAnswer);
                    // The data id is read back from the answer after the put and stored as the
                    // judgement's link, which is why every sub-record must be written before the
                    // judgement itself.
                    overallJudgement.interviewAnswerId = interviewAnswer.getDataId();
                }
                if (bloodTest != null){
                    bloodTest.setObjectId(-1L);
                    bloodTest.setNoid(-1L);
                    bloodTest.setDataId(-1);
                    bloodTest.personId = overallJudgement.personId;
                    MdcuBloodTestDAO.getInstance().putBloodTest(dtsSession, bloodTest);
                    overallJudgement.bloodTestId = bloodTest.getDataId();
                }
                if (eyeTest != null){
                    eyeTest.setObjectId(-1L);
                    eyeTest.setNoid(-1L);
                    eyeTest.setDataId(-1);
                    eyeTest.personId = overallJudgement.personId;
                    MdcuEyeTestDAO.getInstance().putEyeTest(dtsSession, eyeTest);
                    overallJudgement.eyeTestId = eyeTest.getDataId();
                }
                if (skinTest != null){
                    skinTest.setObjectId(-1L);
                    skinTest.setNoid(-1L);
                    skinTest.setDataId(-1);
                    skinTest.personId = overallJudgement.personId;
                    MdcuSkinTestDAO.getInstance().putSkinTest(dtsSession, skinTest);
                    overallJudgement.skinTestId = skinTest.getDataId();
                }
                MdcuOverallJudgementDAO.getInstance().putOverallJudgement(dtsSession, overallJudgement);
            }
        } else{
            // Single record: the timestamp check against the judgement table runs before any
            // sub-record is written, so if it fails by exception nothing in this call has been
            // stored.
            EasyExclusiveDAO.getInstance().checkTimestamp(
                dtsSession, MdcuOverallJudgementDAO.getInstance().getTableName(), overallJudgement);
            if (interviewAnswer != null){
                interviewAnswer.personId = overallJudgement.personId;
                MdcuAnswerDAO.getInstance().putAnswer(dtsSession, interviewAnswer);
                overallJudgement.interviewAnswerId = interviewAnswer.getDataId();
            } else{
                // A record that was not sent is marked -1, which getOverallJudgement treats as no
                // link because it loads only ids above 0.
                overallJudgement.interviewAnswerId = -1;
            }
            if (bloodTest != null){
                bloodTest.personId = overallJudgement.personId;
                MdcuBloodTestDAO.getInstance().putBloodTest(dtsSession, bloodTest);
                overallJudgement.bloodTestId = bloodTest.getDataId();
            } else{
                overallJudgement.bloodTestId = -1;
            }
            if (eyeTest != null){
                eyeTest.personId = overallJudgement.personId;
                MdcuEyeTestDAO.getInstance().putEyeTest(dtsSession, eyeTest);
                overallJudgement.eyeTestId = eyeTest.getDataId();
            } else{
                overallJudgement.eyeTestId = -1;
            }
            if (skinTest != null){
                skinTest.personId = overallJudgement.personId;
                MdcuSkinTestDAO.getInstance().putSkinTest(dtsSession, skinTest);
                overallJudgement.skinTestId = skinTest.getDataId();
            } else{
                overallJudgement.skinTestId = -1;
            }
            // Written last so that it carries the four link ids set above.
            MdcuOverallJudgementDAO.getInstance().putOverallJudgement(dtsSession, overallJudgement);
        }
    }

    /**
     * Deletes each judgement in the request's id list and answers with only the ids whose delete
     * reported at least one row, e.g. [5, 7], where 7 no longer exists, gives [5].
     */
    public void deleteOverallJudgement(RmiRmoArgument rmoArg) throws Exception {
        List<Integer> dataIdList = (List) rmoArg.getRequest().getData();

        //実際に削除できたdataIDを記録するリスト
        ArrayList<Integer> deletedDataIdList = new ArrayList<Integer>();

        for(int i = 0; i < dataIdList.size(); ++i){
            Integer dataId = dataIdList.get(i);
            if(MdcuOverallJudgementDAO.getInstance().deleteOverallJudgement(rmoArg.getDtsSession(this), dataId) > 0){
                deletedDataIdList.add(dataId);
            }
        }
        rmoArg.getRespons().addData(deletedDataIdList);
    }

    /**
     * The response always starts with the judgement, or with a single null when it is not found.
     * When it is found, four more entries follow in the order answer, blood test, eye test, skin
     * test, each null when its link id is 0 or below, so callers must read by position.
     */
    public void getOverallJudgement(RmiRmoArgument rmoArg) throws Exception {
        int overallJudgementId       = rmoArg.getRequest().getDataAsNumber().intValue();
        MdcuOverallJudgement overallJudgement = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(rmoArg.getDtsSession(this), overallJudgementId);
        if(overallJudgement == null){
            rmoArg.getRespons().addData(null);
        } else{
            rmoArg.getRespons().addData(overallJudgement);
            if (overallJudgement.interviewAnswerId > 0){
                // Each linked record is loaded into a fresh object that the DAO fills by id.
                MdcuAnswer interviewAnswer = new MdcuAnswer();
                MdcuAnswerDAO.getInstance().getAnswer(rmoArg.getDtsSession(this), overallJudgement.interviewAnswerId, interviewAnswer);
                rmoArg.getRespons().addData(interviewAnswer);
            } else{
                rmoArg.getRespons().addData(null);
            }
            if (overallJudgement.bloodTestId > 0){
                MdcuBloodTest bloodTest = new MdcuBloodTest();
                MdcuBloodTestDAO.getInstance().getBloodTest(rmoArg.getDtsSession(this), overallJudgement.bloodTestId, bloodTest);
                rmoArg.getRespons().addData(bloodTest);
            } else{
                rmoArg.getRespons().addData(null);
            }
            if (overallJudgement.eyeTestId > 0){
                MdcuEyeTest eyeTest = new MdcuEyeTest();
                MdcuEyeTestDAO.getInstance().getEyeTest(rmoArg.getDtsSession(this), overallJudgement.eyeTestId, eyeTest);
                rmoArg.getRespons().addData(eyeTest);
            } else{
                rmoArg.getRespons().addData(null);
            }
            if (overallJudgement.skinTestId > 0){
                MdcuSkinTest skinTest = new MdcuSkinTest();
                MdcuSkinTestDAO.getInstance().getSkinTest(rmoArg.getDtsSession(this), overallJudgement.skinTestId, skinTest);
                rmoArg.getRespons().addData(skinTest);
            } else{
                rmoArg.getRespons().addData(null);
            }
        }
    }

    /**
     * Detaches all four linked records by setting their ids to -1 and saving the judgement; the
     * linked rows themselves are not deleted here. An unknown id raises BcWarningException
     * carrying that id.
     */
    public void separateOverallJudgement(RmiRmoArgument rmoArg) throws Exception {
        int overallJudgementId       = rmoArg.getRequest().getDataAsNumber().intValue();
        MdcuOverallJudgement overallJudgement = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(rmoArg.getDtsSession(this), overallJudgementId);
        if(overallJudgement != null){
            overallJudgement.interviewAnswerId = -1;
            overallJudgement.bloodTestId = -1;
            overallJudgement.eyeTestId = -1;
            overallJudgement.skinTestId = -1;
            MdcuOverallJudgementDAO.getInstance().putOverallJudgement(rmoArg.getDtsSession(this), overallJudgement);
        } else{
            throw new BcWarningException("overallJudgementId=" + overallJudgementId);
        }
    }

    /**
     * Reads the person id as a number and then the supplement object from the request, in that
     * order, and stores the supplement under that person.
     */
    public void putMedicalSupplement(RmiRmoArgument rmoArg) throws Exception {
        int personId = rmoArg.getRequest().getDataAsNumber().intValue();
        MdcuSupplement medicalSupplement = (MdcuSupplement)rmoArg.getRequest().getData();
        MdcuSupplementDAO.getInstance().putMedicalSupplement(rmoArg.getDtsSession(this), personId, medicalSupplement);
    }

    /**
     * Answers with a new supplement that the DAO fills for the given person id.
     */
    public void getMedicalSupplement(RmiRmoArgument rmoArg) throws Exception {
        int personId = rmoArg.getRequest().getDataAsNumber().intValue();
        MdcuSupplement medicalSupplement = new MdcuSupplement();
        MdcuSupplementDAO.getInstance().getMedicalSupplement(rmoArg.getDtsSession(this), personId, medicalSupplement);
        rmoArg.getRespons().addData(medicalSupplement);
    }
}
