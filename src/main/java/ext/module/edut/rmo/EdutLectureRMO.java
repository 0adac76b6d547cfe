/*
 * Handles single-lecture operations: the lecture class list, saving a lecture with its curricula,
 * deleting lectures under an enterprise authority check, and fetching a lecture with its
 * curricula. Every method except the class list works through the DtsSession that rmoArg gives for
 * this RMO. Request data is read in the order the client added it.
 */
package ext.module.edut.rmo;

import ext.base.util.BcPermissionException;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.edut.dao.EdutCurriculumDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.model.EdutLecture;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.psni.common.PsniWords;
import ext.scf3.rmo.ScfSqlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 講習会のRMOです。
 */
public class EdutLectureRMO extends RmiAbstractRMO {

    /**
     * 講習会区分リストを返します。
     */
    public void lectureClassList(RmiRmoArgument rmoArg) throws Exception {
        SqlSelectQuery selectQuery = new SqlSelectQuery();
        selectQuery.addSelectColumn("edut_lecture_class.id");
        selectQuery.addSelectColumn("edut_lecture_class.name");
        selectQuery.setFromClause("edut_lecture_class");

        ScfSqlUtil.generalList(rmoArg, selectQuery);
    }

    /**
     * 講習会登録画面で、講習会を登録します。
     */
    public void putLecture(RmiRmoArgument rmoArg) throws Exception {
        EdutLecture lecture = (EdutLecture) rmoArg.getRequest().getData();
        // A second getData read supplies the curriculum list that follows the lecture in the
        // request.
        List<EdutCurriculum> curriculumList = (List<EdutCurriculum>) rmoArg.getRequest().getData();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        // ついでに、企業ID群を企業名群に変換しておきます。逆は無視。
        lecture.enterpriseNames = EntpEnterpriseDAO.getInstance().getItemNames(dtsSession, lecture.enterpriseIds);

        // 講習会の登録
        EasyExclusiveDAO.getInstance().checkTimestamp(dtsSession, EdutLectureDAO.getInstance().getTableName(), lecture);
        EdutLectureDAO.getInstance().putEntity(dtsSession, lecture);

        // カリキュラム群の登録
        for (int i = 0; i < curriculumList.size(); i++) {
            EdutCurriculum curriculum = curriculumList.get(i);
            // The lecture id is read after putEntity, so each curriculum is linked to the id the
            // saved lecture holds.
            curriculum.lectureId = lecture.getDataId();
            EdutCurriculumDAO.getInstance().putEntity(dtsSession, curriculum);
        }

    }

    /**
     * 講習会登録画面で、講習会を削除します。
     */
    public void deleteLecture(RmiRmoArgument rmoArg) throws Exception {
        List<Integer> dataIdList = (List<Integer>) rmoArg.getRequest().getData();
        int authorityEnterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        // The authority check runs only for a single id with an authority enterprise above zero.
        // The first enterprise id stored on the lecture must equal the authority. For example, ids
        // 5 then 8 with authority 8 throw BcPermissionException.
        if (dataIdList.size() == 1 && authorityEnterpriseId > 0) {
            int lectureId = dataIdList.get(0);
            EdutLecture lecture = EdutLectureDAO.getInstance().getLecture(dtsSession, lectureId);
            List<Integer> dataIdList2 = EtcEnumStrUtil.toIdList(lecture.enterpriseIds);
            if (dataIdList2.get(0) != authorityEnterpriseId) {
                throw new BcPermissionException(PsniWords.getInstance().hasNotAuthority);
            }
        }

        List<Integer> deletedIdList = new ArrayList<Integer>();
        for (int i = 0; i < dataIdList.size(); i++) {
            Integer dataId = dataIdList.get(i);
            // The DAO also receives the authority enterprise id. Only ids whose delete count is
            // above zero are reported back, so the client learns which lectures were actually
            // removed.
            if (EdutLectureDAO.getInstance().deleteLecture(dtsSession, dataId, authorityEnterpriseId) > 0) {
                deletedIdList.add(dataId);
            }
        }

        rmoArg.getRespons().addData(deletedIdList);
    }

    /**
     * 講習会を取得します。
     * 講習会IDを引数に、講習会、カリキュラムを返します。
     */
    public void getLecture(RmiRmoArgument rmoArg) throws Exception {
        int lectureId = rmoArg.getRequest().getDataAsInteger();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        EdutLecture lecture = EdutLectureDAO.getInstance().getLecture(dtsSession, lectureId);
        // The lecture is added even when it is null. The curriculum list is added only when a
        // lecture was found, so the response holds one or two items.
        rmoArg.getRespons().addData(lecture);
        if (lecture != null) {
            List<EdutCurriculum> curriculumList = EdutCurriculumDAO.getInstance().getCurriculumList2(dtsSession, lectureId);
            rmoArg.getRespons().addData(curriculumList);
        }
    }

}
