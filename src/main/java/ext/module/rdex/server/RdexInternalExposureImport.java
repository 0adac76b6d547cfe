/*
 * Turns each second-level import row into one internal-exposure evaluation for the person the
 * level-1 PsniPersonImport is currently on, and saves it. setImportDefine binds the column mappers
 * by map name; parsedRowL2 then reads every row through them. A row is dropped when there is no
 * current person, when either period-date mapper is missing, when the enterprise code matches
 * nothing, or when a period date does not parse. The evaluation, enterprise and dose objects are
 * shared by all rows and refilled for each one.
 */
package ext.module.rdex.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.module.easy.server.PsniPersonImport;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptServerUtil;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.common.RdexImportConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluation;

import java.util.Calendar;
import java.util.List;

/**
 * 内部被ばくの取り込み
 */

public class RdexInternalExposureImport extends ImptAbstractImportModule {

    /**
     * The level-1 import that supplies the current person for each row and whose log records each
     * added evaluation.
     */
    PsniPersonImport personImport;
    /**
     * Scratch objects reused for every row: enterprise only carries the padded code for the
     * lookup, and dose receives each parsed value before it is set into evaluation.
     */
    EntpEnterprise enterprise = new EntpEnterprise();
    RdexDose dose = new RdexDose();

    /** 入力用 */
    RdexEvaluation evaluation = new RdexEvaluation();

    /** マップ */
    ImptMapper mapper_内部被ばく_期間開始日;
    ImptMapper mapper_内部被ばく_期間終了日;
    ImptMapper mapper_内部被ばく_NL事業所コード;
    /**
     * Indexed like evaluation.doses. Only slots 0 to 2 are bound from
     * RdexImportConstants.IMN_internalDoses; slots 3 and 4 stay null and are skipped when rows are
     * read.
     */
    ImptMapper[] mapper_doses;
    ImptMapper mapper_内部被ばく_測定機器;
    ImptMapper mapper_内部被ばく_測定方法;
    ImptMapper mapper_内部被ばく_核種;
    ImptMapper mapper_内部被ばく_吸入区分;
    ImptMapper mapper_内部被ばく_摂取量;
    ImptMapper mapper_内部被ばく_摂取経路;
    ImptMapper mapper_内部被ばく_細胞組織;
    ImptMapper mapper_内部被ばく_算定日;
    ImptMapper mapper_内部被ばく_算定者氏名;
    ImptMapper mapper_内部被ばく_備考;

    /**
     * Only stores the person import. The mappers are bound later, in setImportDefine.
     */
    public RdexInternalExposureImport(PsniPersonImport personImport) throws Exception {
        this.personImport = personImport;
    }

    @Override()
    public void setDtsSession(DtsSession dtsSession) throws Exception {
        super.setDtsSession(dtsSession);
    }

    @Override()
    public void setImportDefine(ImptImportDefine importDefine) throws Exception {
        // A mapper left null is treated as an absent column. That check is made for the period
        // dates and the dose slots.
        super.setImportDefine(importDefine);

        /** マップ */
        mapper_内部被ばく_期間開始日 = importDefine.getMapperByMapName("内部被ばく_期間開始日");
        mapper_内部被ばく_期間終了日 = importDefine.getMapperByMapName("内部被ばく_期間終了日");
        mapper_内部被ばく_NL事業所コード = importDefine.getMapperByMapName("内部被ばく_NL事業所コード");
        mapper_doses = new ImptMapper[5];
        for (int i = 0; i < 3; ++i) {
            mapper_doses[i] = importDefine.getMapperByMapName(RdexImportConstants.IMN_internalDoses[i]);
        }
        mapper_内部被ばく_測定機器 = importDefine.getMapperByMapName("内部被ばく_測定機器");
        mapper_内部被ばく_測定方法 = importDefine.getMapperByMapName("内部被ばく_測定方法");
        mapper_内部被ばく_核種 = importDefine.getMapperByMapName("内部被ばく_核種");
        mapper_内部被ばく_吸入区分 = importDefine.getMapperByMapName("内部被ばく_吸入区分");
        mapper_内部被ばく_摂取量 = importDefine.getMapperByMapName("内部被ばく_摂取量");
        mapper_内部被ばく_摂取経路 = importDefine.getMapperByMapName("内部被ばく_摂取経路");
        mapper_内部被ばく_細胞組織 = importDefine.getMapperByMapName("内部被ばく_細胞組織");
        mapper_内部被ばく_算定日 = importDefine.getMapperByMapName("内部被ばく_算定日");
        mapper_内部被ばく_算定者氏名 = importDefine.getMapperByMapName("内部被ばく_算定者氏名");
        mapper_内部被ばく_備考 = importDefine.getMapperByMapName("内部被ばく_備考");
    }

    /**
     * Reads one row in valList. recCount is stored as the record number of the saved evaluation.
     */
    @Override()
    public void parsedRowL2(int recCount, List valList) throws Exception {
        // 被ばく取り込みは(L1)PSNIに紐づく
        if (null == personImport.getCurrentPerson()) return;
        // 期間日付必須
        if (null == mapper_内部被ばく_期間開始日
                || null == mapper_内部被ばく_期間終了日) return;

        // 事業所
        enterprise.nlCode = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_NL事業所コード, valList);
        // Pads the code to five characters with leading '0' before the lookup.
        enterprise.nlCode = BcStringUtil.fillPrefix(enterprise.nlCode, 5, '0');

        EntpEnterprise enterprise2
                = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(dtsSession, 21, enterprise.nlCode);
        // An unknown enterprise code drops the row without any log entry.
        if (null == enterprise2) return;

        // Needed because the same evaluation object serves every row. Otherwise optional fields,
        // such as the evaluation date, would keep the previous row's values.
        evaluation.clear();
        evaluation.personId = personImport.getCurrentPerson().personBasic.getDataId();
        evaluation.enterpriseId = enterprise2.getDataId();

        Calendar tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, mapper_内部被ばく_期間開始日, valList, importDefine);
        // Both period dates are required. A date that does not parse is logged and the row is
        // skipped.
        if (null == tmpCalendar) { logger.info("'内部被ばく_期間開始日' が null のため処理されませんでした。"); return; }
        evaluation.startDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);

        tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, mapper_内部被ばく_期間終了日, valList, importDefine);
        if (null == tmpCalendar) { logger.info("'内部被ばく_期間終了日' が null のため処理されませんでした。"); return; }
        evaluation.endDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);

        // 値
        for (int i = 0; i < 5; ++i) {
            ImptMapper mapper_dose = mapper_doses[i];
            if (null == mapper_dose) continue;
            // Each dose is parsed into the shared dose object, then set into the evaluation slot
            // with the same index.
            RdexDoseUtil.parseDose(dose, ImptServerUtil.getInstance().reformString(dtsSession, mapper_dose, valList));
            evaluation.doses[i].setValue(dose);
        }

        // These text fields are taken as reformed strings, with no further checks.
        evaluation.tool = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_測定機器, valList);
        evaluation.method = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_測定方法, valList);
        evaluation.nuclear = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_核種, valList);
        evaluation.inhalationClass = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_吸入区分, valList);
        evaluation.intakeQuantity = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_摂取量, valList);
        evaluation.intakeCourse = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_摂取経路, valList);
        evaluation.cellOrganization = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_細胞組織, valList);

        tmpCalendar = ImptServerUtil.getInstance().perseTime(dtsSession, mapper_内部被ばく_算定日, valList, importDefine);
        // The evaluation date is optional. When it does not parse, the value cleared above is
        // kept.
        if (null != tmpCalendar) evaluation.evaluationDate = BcTimeUtil.toYyyyMMdd(tmpCalendar);

        evaluation.evaluationBy = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_算定者氏名, valList);

        // Ties the record to this import run and its source record number.
        evaluation.importId = importContext.getDataId();
        evaluation.importDataNo = recCount;
        evaluation.note = ImptServerUtil.getInstance().reformString(dtsSession, mapper_内部被ばく_備考, valList);
        evaluation.exposureClassId = 2;

        // The saved evaluation's data id is then written into the person log.
        RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);

        personImport.log(null, personImport.getCurrentPerson(), "<" + RdexWords.getInstance().内部被ばく算定データ + ":追加>ID=" + evaluation.getDataId());
    }

}
