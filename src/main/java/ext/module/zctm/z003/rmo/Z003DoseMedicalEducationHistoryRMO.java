/*
 * Builds one spreadsheet holding a sheet for each requested person, recording exposure, medical
 * checkups and education and training for one enterprise. The entry method stores the conditions,
 * logger and session in fields shared by the later steps. L1 loads template "B01" and calls L2 for
 * each id in z003Condition.personIdList. Each L2 call clones sheet 0 and fills it with person,
 * group and enterprise data, up to five work-place history rows and notes, and quarterly dose,
 * checkup and lecture records over a fifteen-year window. L1 then removes the template and writes
 * a single .xls into tempDir.
 */
package ext.module.zctm.z003.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.module.dcmn.server.DcmnServerUtil;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.server.EntpEnterpriseWorkbookUtil;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.server.GrpmGroupWorkbookUtil;
import ext.module.mdcu.server.MdcuMedicalCheckupWorkbookUtil;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdwk.server.RdwkWorkerWorkbookUtil;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.model.Z003Condition;
import ext.module.zctm.z003.util.Z003EvaluationWorkbookUtil;
import ext.module.zctm.z003.util.Z003LectureWorkbookUtil;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

@SuppressWarnings({ "nls", "static-access" })
public class Z003DoseMedicalEducationHistoryRMO extends Z003AbstractRMO {

	/** サーバログ */
	ScfServerLogger serverLogger;
	/** セッション */
	DtsSession dtsSession;
	/** ワークブック */
	Workbook ssWorkbook;
	/** 作業者検索条件 */
	RdwkWorkerCondition workerCondition;
	/** 条件 */
	Z003Condition z003Condition;
	/** 個人ワークブックUtil */
	PsniPersonWorkbookUtil personWorkbookUtil = new PsniPersonWorkbookUtil();
	/** グループワークブックUtil */
	GrpmGroupWorkbookUtil groupWorkbookUtil = new GrpmGroupWorkbookUtil();
	/** 作業者ワークブックUtil */
	RdwkWorkerWorkbookUtil workerWorkbookUtil = new RdwkWorkerWorkbookUtil();
	/** 事業所ワークブックUtil */
	EntpEnterpriseWorkbookUtil enterpriseWorkbookUtil = new EntpEnterpriseWorkbookUtil();
	/** 放射線評価ワークブックUtil */
	Z003EvaluationWorkbookUtil evaluationWorkbookUtil = new Z003EvaluationWorkbookUtil();
	/** 健康診断ワークブックUtil */
	MdcuMedicalCheckupWorkbookUtil medicalCheckupWorkbookUtil = new MdcuMedicalCheckupWorkbookUtil();
	/** 教育訓練ワークブックUtil */
	Z003LectureWorkbookUtil lectureWorkbookUtil = new Z003LectureWorkbookUtil();

	/** 放射線作業場所履歴件数 */
	static final int RADIATION_WORKER_COUNT = 5;
	/** 前記録の件数（1ブロック5年が何件あるか） */
	static final int BLOCK5YEAR_COUNT = 3;

	/**
	 * コンストラクタ
	 */
	public Z003DoseMedicalEducationHistoryRMO()
			throws Exception {
		super();
	}

	/**
	 * 個人被ばく健康診断、教育訓練記録を作成する
	 * 
	 * @param rmoArg 引数
	 * @throws Exception
	 */
	public void createDoseMedicalEducationHistory(RmiRmoArgument rmoArg)
			throws Exception {
		setupDirs();

		// 引数
		RmiRequest rmiReq = rmoArg.getRequest();
		// The request data must be an instance of both condition types, because it is cast to
		// each.
		workerCondition = (RdwkWorkerCondition)rmiReq.getData();
		z003Condition = (Z003Condition)rmiReq.getData();

		// ログハンドルID設定
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		serverLogger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

		dtsSession = rmoArg.getDtsSession(this);
		// The many per-person queries of every L2 call run on this one connection.
		dtsSession.getConnection().lendinglTimeoutDisabled();

		List<File> fileList = createDoseMedicalEducationHistory_L1();
		rmoArg.getRespons().addData(fileList);
	}

	/**
	 * 個人被ばく健康診断、教育訓練記録を作成する L1
	 * 
	 * @throws Exception
	 */
	public List<File> createDoseMedicalEducationHistory_L1()
			throws Exception {
		ssWorkbook = getWorkbook();

		EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterprise(dtsSession, workerCondition.enterpriseId);

		// Each person gets a clone appended after the earlier ones, so sheet order follows
		// personIdList.
		for (int i = 0; i < z003Condition.personIdList.size(); i++) {
			int personId = z003Condition.personIdList.get(i);
			serverLogger.debug("personId=" + personId);
			
			createDoseMedicalEducationHistory_L2(personId, enterprise);
		}
		// The template is removed only after the loop, because every L2 call clones sheet 0.
		ssWorkbook.removeSheetAt(0);

		// ファイル作成
		String fileName = new StringBuilder(String.valueOf(Z003Words.getInstance().個人被ばく_健康診断_教育訓練記録)).append("(").append(BcFileUtil.createYyyyMMddHHmmss()).append(")").append(".xls").toString();
		File destFile = new File(tempDir, fileName);
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);

		List<File> fileList = new ArrayList<File>();
		fileList.add(destFile);
		return fileList;
	}

	/**
	 * 個人被ばく健康診断、教育訓練記録を作成する L2
	 * 
	 * @param personId 個人ID
	 * @param enterprise 事業所
	 * @throws Exception
	 */
	public void createDoseMedicalEducationHistory_L2(int personId ,EntpEnterprise enterprise)
			throws Exception {
		PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);

		// The first group relation with a positive toDataId wins, and its position selects the
		// class id from GrpmConstants.groupClassIdArray, so both must share the same order. If no
		// relation qualifies, group stays null and is passed to the group replacement as null.
		int groupId = -1;
		int groupClassId = -1;
		for (int i = 0; i < personWrapper.groupRelationList.size(); i++) {
			groupId = personWrapper.groupRelationList.get(i).toDataId;
			if (groupId > 0) {
				groupClassId = GrpmConstants.groupClassIdArray[i];
				break;
			}
		}
		serverLogger.debug("groupId=" + groupId + " groupClassId=" + groupClassId);

		GrpmGroup group = null;
		if (groupId > 0) {
			group = GrpmGroupDAO.getInstance().getGroup(dtsSession, groupClassId, groupId);
		}
		
		Sheet ssSheet = ssWorkbook.cloneSheet(0);

		personWorkbookUtil.replaceText(dtsSession, ssSheet, personWrapper);
		groupWorkbookUtil.replaceText(dtsSession, ssSheet, group);
		enterpriseWorkbookUtil.replaceText(dtsSession, ssSheet, enterprise);

		// The window starts ten years before the five-year block start of the fiscal year and
		// spans 15 years; for block start B it covers B-10 to B+4. The date range ends with the
		// requested fiscal year.
		int targetStartYearOfBlock5 = RdexConstants.toBlock5YearStartYear(workerCondition.fiscalYear);
		int startFiscalYear = targetStartYearOfBlock5 - 10;
		int fiscalYearCount = 15;

		int targetStartDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(startFiscalYear, 3));
		int targetEndDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(workerCondition.fiscalYear, 3));

		// 前記録(RADIATION_WORKER_COUNT件を対象とする)
		List<RdwkWorker> reportWorkerTempList = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, enterprise.getDataId(), RADIATION_WORKER_COUNT, targetStartDate, targetEndDate, null);
		List<RdwkWorker> reportWorkerList = new ArrayList<RdwkWorker>();
		BcCollectionUtil.reverse(reportWorkerTempList, reportWorkerList);
		for (int i = 0; i < reportWorkerList.size(); i++) {
			RdwkWorker worker = reportWorkerList.get(i);
			workerWorkbookUtil.replaceText(dtsSession, ssSheet, worker, (i+1), "yyyy/MM/dd");
		}
		// Slots left over are filled with a null worker so their placeholders are cleared; for
		// example, two records leave slots 3 to 5 blank.
		int workCount = RADIATION_WORKER_COUNT - reportWorkerList.size();
		for (int i = 0; i < workCount; i++) {
			workerWorkbookUtil.replaceText(dtsSession, ssSheet, null, (reportWorkerList.size() + i + 1), "yyyy/MM/dd");
		}

		// 個別記録
		reportWorkerList = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, enterprise.getDataId(), -1, targetStartDate, targetEndDate, null);

		List<String> tempNoteList = new ArrayList<String>();
		// 個別記録の備考
		for (int i = 0; i < reportWorkerList.size(); i++) {
			RdwkWorker worker = reportWorkerList.get(i);
			// Keeps distinct, non-empty notes in DAO order; only the first five are kept and then
			// reversed. For notes A to G, A to E are kept and ${NOTE_1} gets E; for A, B, C,
			// NOTE_1 gets C and NOTE_4 and NOTE_5 are blanked.
			if (!BcStringUtil.isEmpty(worker.note) && !tempNoteList.contains(worker.note)) {
				tempNoteList.add(worker.note);
			}
		}

		List<String> tempNoteList2 = new ArrayList<String>();
		for (int i = 0; i < tempNoteList.size() && i < RADIATION_WORKER_COUNT; i++) {
			tempNoteList2.add(tempNoteList.get(i));
		}

		List<String> noteList = new ArrayList<String>();
		BcCollectionUtil.reverse(tempNoteList2, noteList);
		for (int i = 0; i < noteList.size(); i++) {
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${NOTE_").append(i+1).append("}").toString(), noteList.get(i));
		}
		workCount = RADIATION_WORKER_COUNT - noteList.size();
		for (int i = 0; i < workCount; i++) {
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${NOTE_").append(noteList.size() + i + 1).append("}").toString(), "");
		}

		// 個人被ばく記録
		String cellDefaultValue = "-";
		evaluationWorkbookUtil.replaceQuarterText(dtsSession, ssSheet, personId, enterprise.getDataId(), startFiscalYear, fiscalYearCount, workerCondition.fiscalYear, cellDefaultValue);
		// 健康診断記録
		medicalCheckupWorkbookUtil.replaceText(dtsSession, ssSheet, personId, enterprise.getDataId(), startFiscalYear, fiscalYearCount, 2, workerCondition.fiscalYear, cellDefaultValue, "yyyy/MM/dd");
		// 教育訓練記録
		Calendar createDate = BcTimeUtil.createCalendar();
		lectureWorkbookUtil.replaceText(dtsSession, ssSheet, personId, enterprise.getDataId(), startFiscalYear, fiscalYearCount, "01", "02", cellDefaultValue, workerCondition.fiscalYear, "yyyy/MM/dd");

		PoiWorkbookUtil.replaceText(ssSheet, "${CREATE_DATE}", BcTimeUtil.toString(createDate, "yyyy/MM/dd"));
	}

	/**
	 * テンプレートのワークブックを取得する
	 * 
	 * @return テンプレートのワークブック
	 * @throws Exception
	 */
	protected Workbook getWorkbook()
			throws Exception {
		Workbook ssWorkbook = null;
		// The template workbook is looked up by code "B01"; L1 relies on its first sheet being the
		// one each person's sheet is cloned from.
		ssWorkbook = DcmnServerUtil.getWorkbookByCode(dtsSession, "B01");
		return ssWorkbook;
	}

}
