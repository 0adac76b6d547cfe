/*
 * Imports lecture rows into the edut tables. setImportDefine looks up every column mapper by its
 * map name once, and then parsedRowL2 runs for each parsed row: it first builds and stores one
 * EdutLecture, then stores five EdutCurriculum subject rows linked to that lecture. The lecture
 * and curriculum objects are shared across rows and cleared each time they are used.
 * transCurriculum therefore depends on transLecture having just run for the same row, and it reads
 * the lecture's data ID to link the subjects. Every cell value is read through
 * ImptServerUtil.reformString with the shared dtsSession.
 */
package ext.module.edut.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.edut.common.EdutWords;
import ext.module.edut.dao.EdutCurriculumDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.model.EdutLecture;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;

import java.util.ArrayList;
import java.util.List;

public class EdutNL00043_LectureImpot extends ImptAbstractImportModule {
    /**
     * Reused for every row: transLecture clears and fills it, and transCurriculum then reads its
     * data ID, so rows must go through one at a time in that order.
     */
    protected EdutLecture lecture = new EdutLecture();
    protected EdutCurriculum curriculum = new EdutCurriculum();

    //################################################
    // Constructor and method
    //################################################
    public EdutNL00043_LectureImpot() throws Exception {
    }

    int y2Base = 30;

    //################################################
    // 設置情報に基づくデータの属性情報の取得
    //################################################

    ImptMapper mapper_LectureCode;
    ImptMapper mapper_LectureName;
    ImptMapper mapper_Kind;
    ImptMapper mapper_LectureDate;
    ImptMapper mapper_DateTerm;
    ImptMapper mapper_TimeTerm;
    ImptMapper mapper_Organ;
    ImptMapper mapper_Place;
    ImptMapper mapper_ObjectPerson;
    ImptMapper mapper_license;
    ImptMapper mapper_Remark;
    ImptMapper mapper_enterpriseCode;
    ImptMapper mapper_Detail01Name;
    ImptMapper mapper_Detail01Minute;
    ImptMapper mapper_Detail01Lecturer;
    ImptMapper mapper_Detail02Name;
    ImptMapper mapper_Detail02Minute;
    ImptMapper mapper_Detail02Lecturer;
    ImptMapper mapper_Detail03Name;
    ImptMapper mapper_Detail03Minute;
    ImptMapper mapper_Detail03Lecturer;
    ImptMapper mapper_Detail04Name;
    ImptMapper mapper_Detail04Minute;
    ImptMapper mapper_Detail04Lecturer;
    ImptMapper mapper_Detail05Name;
    ImptMapper mapper_Detail05Minute;
    ImptMapper mapper_Detail05Lecturer;
    
    @Override
    //##############################################################################
    // 一括登録情報の設定
    //##############################################################################
    public void setImportDefine(ImptImportDefine importDefine) throws Exception {
        // Runs first so the base class receives the definition before this class reads mappers
        // from it.
        super.setImportDefine(importDefine);

        // Map名称からMapperを取得
        mapper_LectureCode= importDefine.getMapperByMapName("講習会_コード");
        // Three of these mappers may be left unmapped, because later code checks them for null.
        // Without mapper_enterpriseCode no lecture is written. Without mapper_Remark the remark is
        // skipped. Without mapper_Detail01Name no subjects are written.
        mapper_enterpriseCode= importDefine.getMapperByMapName("講習会_事業所コード");
        mapper_LectureName= importDefine.getMapperByMapName("講習会_名称");
        mapper_Kind= importDefine.getMapperByMapName("講習会_区分");
        mapper_LectureDate= importDefine.getMapperByMapName("講習会_実施日");
        mapper_DateTerm= importDefine.getMapperByMapName("講習会_開催期間");
        mapper_TimeTerm= importDefine.getMapperByMapName("講習会_開始終了時刻");
        mapper_Organ= importDefine.getMapperByMapName("講習会_実施機関");
        mapper_Place= importDefine.getMapperByMapName("講習会_実施場所");
        mapper_ObjectPerson= importDefine.getMapperByMapName("講習会_対象者");
        mapper_Remark= importDefine.getMapperByMapName("講習会_備考");
        mapper_Detail01Lecturer= importDefine.getMapperByMapName("講習会_科目１_講師名");
        mapper_Detail01Name= importDefine.getMapperByMapName("講習会_科目１_内容");
        mapper_Detail01Minute= importDefine.getMapperByMapName("講習会_科目１_時間");
        mapper_Detail02Lecturer= importDefine.getMapperByMapName("講習会_科目２_講師名");
        mapper_Detail02Name= importDefine.getMapperByMapName("講習会_科目２_内容");
        mapper_Detail02Minute= importDefine.getMapperByMapName("講習会_科目２_時間");
        mapper_Detail03Lecturer= importDefine.getMapperByMapName("講習会_科目３_講師名");
        mapper_Detail03Name= importDefine.getMapperByMapName("講習会_科目３_内容");
        mapper_Detail03Minute= importDefine.getMapperByMapName("講習会_科目３_時間");
        mapper_Detail04Lecturer= importDefine.getMapperByMapName("講習会_科目４_講師名");
        mapper_Detail04Name= importDefine.getMapperByMapName("講習会_科目４_内容");
        mapper_Detail04Minute= importDefine.getMapperByMapName("講習会_科目４_時間");
        mapper_Detail05Lecturer= importDefine.getMapperByMapName("講習会_科目５_講師名");
        mapper_Detail05Name= importDefine.getMapperByMapName("講習会_科目５_内容");
        mapper_Detail05Minute= importDefine.getMapperByMapName("講習会_科目５_時間");
    }

    //##############################################################################
    // 解析レコードのオーバーキー処理
    //##############################################################################
    @Override
    public void parsedRowL2(int recCount, List valueList) throws Exception {

        // Order matters: transCurriculum links subjects through the ID that transLecture left on
        // lecture.
        transLecture(recCount, valueList);

        transCurriculum(valueList);
    }

    protected void transLecture(int recCount, List valueList) throws Exception {

        // Clears every value from the previous row, so any field not set below keeps whatever
        // clear() gives it.
        lecture.clear();
        lecture.importId = importContext.getDataId();
        lecture.importDataNo = recCount;

        // The code is the row's key. A row with an empty code stops here, before any lecture is
        // stored.
        lecture.code = ImptServerUtil.getInstance().reformString(dtsSession, mapper_LectureCode, valueList);

        if (BcStringUtil.isEmpty(lecture.code)) {
            return;
        }

        // Without an enterprise-code mapping, the row is dropped before the lecture is stored.
        if (mapper_enterpriseCode == null) {
            return;
        }

        //----------------------------------------------
        // 事業所データの登録
        //----------------------------------------------
        if ( mapper_enterpriseCode != null) {
            String enterpriseCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_enterpriseCode, valueList);
            if (BcStringUtil.isEmpty(enterpriseCode)) {
                // A blank cell falls back to the mapper's configured default code for the lookup.
                enterpriseCode = mapper_enterpriseCode.defaultValue;
            }
            // If no enterprise matches, enterpriseIds keeps its cleared value and the lecture is
            // still stored without an enterprise link.
            EntpEnterprise  enterprise = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(dtsSession, 11, enterpriseCode);
            if (enterprise != null) {
                // Stores the enterprise's data ID in the element form that
                // EtcEnumStrUtil.toElement builds.
                lecture.enterpriseIds = EtcEnumStrUtil.toElement(enterprise.getDataId());
            }
        }else{
            logger.info("'講習会_事業所コード' がマッピングされていないため処理されませんでした。");
            return;
        }

        lecture.name = ImptServerUtil.getInstance().reformString(dtsSession, mapper_LectureName, valueList);
        // A blank name falls back to the code. For example, code 'L01' with an empty name cell is
        // stored with name 'L01'.
        if (BcStringUtil.isEmpty(lecture.name)) {
            lecture.name = lecture.code;
        }

        lecture.className = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Kind, valueList);

        //------------------------------------------------
        // ウォーニング判定とデータの登録
        //------------------------------------------------
        lecture.setDataId(EdutLectureDAO.getInstance().getLectureIdByCode(dtsSession, lecture.code, null));
        if (lecture.getDataId() > 0) {
            // Only logs here; nothing is written for the lecture. Its ID stays positive, however,
            // so transCurriculum still writes subjects under it.
            logger.info("<" + EdutWords.getInstance().講習会 + ":警告>コード='" + lecture.code + "' は既に ID=" + lecture.getDataId() + " として存在します。");
        } else {

            lecture.timeTerm = ImptServerUtil.getInstance().reformString(dtsSession, mapper_TimeTerm, valueList);

            lecture.place = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Place, valueList);

            lecture.candidate = ImptServerUtil.getInstance().reformString(dtsSession, mapper_ObjectPerson, valueList);

            // 備考
            if (mapper_Remark != null) {
                // The remark is read only when its column is mapped; otherwise note keeps its
                // cleared value.
                lecture.note = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Remark, valueList);
            }

            // The organisation has no field of its own and is appended to note after a space and
            // label. Note 'A' with organ 'X' gives 'A 実施機関:X'. An empty note gives ' 実施機関:X'.
            String organName = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Organ, valueList);
            if (!BcStringUtil.isEmpty(organName)) {
                if (BcStringUtil.isEmpty(lecture.note)) {
                    lecture.note = "";
                }
                lecture.note += " 実施機関:" + organName;
            }

            // After this store, lecture.getDataId() returns the ID that the log line prints and
            // that transCurriculum uses.
            EdutLectureDAO.getInstance().putEntity(dtsSession, lecture);
            logger.info("<" + EdutWords.getInstance().講習会 + ":追加>ID=" + lecture.getDataId() + " " + EdutWords.getInstance().講習会コード + "='" + lecture.code + "'");
        }
    }

    protected void transCurriculum(List valueList) throws Exception {

        // Subjects are written only under a lecture whose data ID is positive.
        if( lecture.getDataId() <=0 ) return;
        // Only subject 1's name mapper is checked. Once it is mapped, all five subjects are
        // stored, even when their cells are empty.
        if (mapper_Detail01Name == null) {
            return;
        }
        
        // ① 科目１
        curriculum.clear();
        // The single curriculum object is cleared before each subject, so no value carries over
        // from the previous one. seq records the subject's position, 1 to 5.
        curriculum.lectureId = lecture.getDataId();
        curriculum.seq = 1;

        curriculum.name = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail01Name, valueList);
        curriculum.time_ = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail01Minute, valueList);
        curriculum.lecturerName = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail01Lecturer, valueList);

        EdutCurriculumDAO.getInstance().putEntity(dtsSession, curriculum);
        
        // ② 科目２
        curriculum.clear();
        // Same steps as subject 1, with seq 2 and subject 2's mappers.
        curriculum.lectureId = lecture.getDataId();
        curriculum.seq = 2;

        curriculum.name = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail02Name, valueList);
        curriculum.time_ = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail02Minute, valueList);
        curriculum.lecturerName = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail02Lecturer, valueList);

        EdutCurriculumDAO.getInstance().putEntity(dtsSession, curriculum);
        
        // ③ 科目３
        curriculum.clear();
        // Same steps, with seq 3 and subject 3's mappers.
        curriculum.lectureId = lecture.getDataId();
        curriculum.seq = 3;

        curriculum.name = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail03Name, valueList);
        curriculum.time_ = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail03Minute, valueList);
        curriculum.lecturerName = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail03Lecturer, valueList);

        EdutCurriculumDAO.getInstance().putEntity(dtsSession, curriculum);

        // ④ 科目４
        curriculum.clear();
        // Same steps, with seq 4 and subject 4's mappers.
        curriculum.lectureId = lecture.getDataId();
        curriculum.seq = 4;

        curriculum.name = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail04Name, valueList);
        curriculum.time_ = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail04Minute, valueList);
        curriculum.lecturerName = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail04Lecturer, valueList);

        EdutCurriculumDAO.getInstance().putEntity(dtsSession, curriculum);

        // ⑤ 科目５
        curriculum.clear();
        // Same steps, with seq 5 and subject 5's mappers.
        curriculum.lectureId = lecture.getDataId();
        curriculum.seq = 5;

        curriculum.name = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail05Name, valueList);
        curriculum.time_ = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail05Minute, valueList);
        curriculum.lecturerName = ImptServerUtil.getInstance().reformString(dtsSession, mapper_Detail05Lecturer, valueList);

        EdutCurriculumDAO.getInstance().putEntity(dtsSession, curriculum);
        
    }
    
    //##############################################################################
    // カスタム
    //##############################################################################
    protected static String textReplase(String sourceText) throws Exception {
        // Normalises text in steps. It first applies BcStringUtil.toLatinBasic with argument 2,
        // then turns full-width spaces into ASCII spaces. It then splits the text on spaces and
        // joins the tokens with nothing between them, so no space survives.
        String tmpText = sourceText;

        tmpText = BcStringUtil.toLatinBasic(tmpText, 2).toString();

        // 全角スペースを半角スペースに
        tmpText = BcStringUtil.replace(tmpText, BcUnicode.FULLWIDTH_SPACE_STR, " ").toString();

        // スペースでトークンを作成する
        ArrayList elemList = new ArrayList();
        // The full-width spaces were replaced in the step above, so splitting on ' ' alone also
        // catches spaces that were originally full-width.
        BcStringUtil.stringTokenize(tmpText, " ", false, true, elemList);

        // スペースを無視したString型に結合させる
        StringBuffer sb = new StringBuffer();
        // Concatenates the tokens directly. For example, 'a b c' splits into a, b, c and returns
        // 'abc'.
        for (int i = 0; i < elemList.size(); i++) {
            sb.append((String) elemList.get(i));
        }

        return sb.toString();
    }
    
}
