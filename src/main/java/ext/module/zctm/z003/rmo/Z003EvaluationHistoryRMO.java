/*
 * Builds one .xls workbook of evaluation work records from a template workbook. Each person in the
 * request gets a clone of template sheet 0, and its placeholders are replaced with person, group,
 * enterprise, worker, monthly and five-year evaluation data. The template sheet is then removed
 * and the workbook is written to tempDir under a timestamped name. dtsSession, ssWorkbook, both
 * condition fields and serverLogger are shared fields, so they must be set, by
 * createEvaluationHistory or by test, before createEvaluationHistory_L1 runs.
 */
package ext.module.zctm.z003.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlConnection;
import ext.module.dcmn.server.DcmnServerUtil;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.server.EntpEnterpriseWorkbookUtil;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.server.GrpmGroupWorkbookUtil;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdwk.server.RdwkWorkerWorkbookUtil;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.model.Z003Condition;
import ext.module.zctm.z003.util.Z003EvaluationWorkbookUtil;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 算定作業記録を作成します。
 */
public class Z003EvaluationHistoryRMO extends Z003AbstractRMO {
	ScfServerLogger serverLogger;
	DtsSession dtsSession;
	Workbook ssWorkbook;
	RdwkWorkerCondition workerCondition;
	Z003Condition z003Condition;
	
	/**
	 * These helper instances are reused for every person's sheet.
	 */
	PsniPersonWorkbookUtil personWorkbookUtil = new PsniPersonWorkbookUtil();
	GrpmGroupWorkbookUtil groupWorkbookUtil = new GrpmGroupWorkbookUtil();
	EntpEnterpriseWorkbookUtil enterpriseWorkbookUtil = new EntpEnterpriseWorkbookUtil();
	RdwkWorkerWorkbookUtil workerWorkbookUtil = new RdwkWorkerWorkbookUtil();
	Z003EvaluationWorkbookUtil evaluationWorkbookUtil = new Z003EvaluationWorkbookUtil();

	static final int FISCAL_YEAR_COUNT = 5;

	public Z003EvaluationHistoryRMO() throws Exception {
	}
	


	/**
	 * 「算定作業記録」を作成します。
	 * 
	 * @param rmoArg
	 */
	public void createEvaluationHistory(RmiRmoArgument rmoArg) throws Exception {
		// setupDirs runs before the work starts; createEvaluationHistory_L1 later writes its
		// output to tempDir.
		this.setupDirs();

		RmiRequest rmiReq = rmoArg.getRequest();

		this.workerCondition = (RdwkWorkerCondition) rmoArg.getRequest().getData();
		// The request data object is cast a second time, to Z003Condition, so it must be an
		// instance of both types or one of the casts throws ClassCastException.
		this.z003Condition = (Z003Condition) rmiReq.getData();

		String lhId = (String) rmoArg.getRequest().getObject("lhId");
		this.serverLogger = ScfServerLoggerManager.getInstance().getLogger(lhId);

		this.dtsSession = rmoArg.getDtsSession(this);
		dtsSession.getConnection().lendinglTimeoutDisabled();

		List<File> fileList = createEvaluationHistory_L1();

		rmoArg.getRespons().addData(fileList);
	}

	public List<File> createEvaluationHistory_L1() throws Exception {

		// The template lookup uses dtsSession, so the session must already be set.
		this.ssWorkbook = getWorkbook();

		// 個人ごとにテンプレートシートを複製して埋める
		List<Integer> personIdList = this.z003Condition.personIdList;
		// Each iteration clones sheet 0, so the template must stay at index 0 until the loop ends.
		for (int i = 0; i < personIdList.size(); i++) {
			int personId = personIdList.get(i);
			serverLogger.debug("personId=" + personId);
			createEvaluationHistory_L2(personId, this.workerCondition.fiscalYear, this.workerCondition.enterpriseId);
		}

		// テンプレートシートを削除
		ssWorkbook.removeSheetAt(0);

		String fileName = Z003Words.getInstance().実効線量及び等価線量算定記録 + "(" + BcFileUtil.createYyyyMMddHHmmss() + ")" + ".xls";
		File destFile = new File(this.tempDir, fileName);
		PoiWorkbookUtil.writeWorkbook(this.ssWorkbook, destFile);

		List<File> fileList = new ArrayList<File>();
		fileList.add(destFile);

		return fileList;
	}

	public void createEvaluationHistory_L2(int personId, int fiscalYear, int enterpriseId) throws Exception {
		PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(this.dtsSession, personId);

		// 最初に所属が設定されているグループを使う
		int groupId = -1;
		int groupClassId = -1;
		// The index of the first relation with a positive toDataId also selects that group's class
		// from groupClassIdArray. If none is positive, groupId keeps a value of zero or below (or
		// -1 for an empty list), and group stays null.
		for (int i = 0; i < personWrapper.groupRelationList.size(); i++) {
			groupId = personWrapper.groupRelationList.get(i).toDataId;
			if (groupId > 0) {
				groupClassId = GrpmConstants.groupClassIdArray[i];
				break;
			}
		}
		BcLogUtil.debug("groupId=" + groupId + " groupClassId=" + groupClassId);
		GrpmGroup group = null;
		if (groupId > 0) {
			group = GrpmGroupDAO.getInstance().getGroup(this.dtsSession, groupClassId, groupId);
		}
		EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterprise(this.dtsSession, enterpriseId);
		Sheet ssSheet = ssWorkbook.cloneSheet(0);

		personWorkbookUtil.replaceText(this.dtsSession, ssSheet, personWrapper, "yyyy/MM/dd");
		groupWorkbookUtil.replaceText(this.dtsSession, ssSheet, group);
		enterpriseWorkbookUtil.replaceText(this.dtsSession, ssSheet, enterprise);
		// The fiscal-year bounds are converted to yyyyMMdd integers and used as the date range for
		// the worker lookup.
		int fiscalStartDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(fiscalYear, 3));
		int fiscalEndDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(fiscalYear, 3));
		RdwkWorker worker = RdwkWorkerDAO.getInstance().getWorker(this.dtsSession, personId, enterpriseId, fiscalStartDate, fiscalEndDate, null);
		workerWorkbookUtil.replaceText(this.dtsSession, ssSheet, worker);
		{
			// "-" fills cells that have no data.
			String cellDefaultValue = "-";
			evaluationWorkbookUtil.replaceMonthText(this.dtsSession, ssSheet, personId, fiscalYear, enterpriseId, cellDefaultValue, "yyyy/MM/dd");

		}
		{
			String cellDefaultValue = "-";
			// The start year of the five-year block, a length of 5 and the fiscal year itself are
			// passed to the year replacement.
			int startYearOfBlock5=RdexConstants.toBlock5YearStartYear(fiscalYear);
			evaluationWorkbookUtil.replaceYearText(this.dtsSession, ssSheet, personId,startYearOfBlock5 ,5,fiscalYear, enterpriseId, cellDefaultValue, "yyyy/MM/dd");

		}
		{
			String cellDefaultValue = "-";
			workerWorkbookUtil.replaceMonthWorkNameListText(this.dtsSession, ssSheet, personId, fiscalYear, enterpriseId, cellDefaultValue);
		}
		// The fiscal year and today's date, formatted as yyyy/MM/dd, are replaced last.
		PoiWorkbookUtil.replaceText(ssSheet, "${FISCAL_YEAR}", String.valueOf(fiscalYear));
		PoiWorkbookUtil.replaceText(ssSheet, "${CREATE_DATE}", BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd"));
	}

		
	// 年度内の算定方法・算定ツールを重複なしで列挙して置換する
	private void replaceMethod(DtsSession session, Sheet ssSheet, int enterpriseId, int personId, int fiscalYear, int exposureClassId, String cellDefaultValue) throws Exception {

		// The query range is the fiscal year as yyyyMMdd integers; the evaluations are read
		// through this.dtsSession.
		int fiscalYearStart = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(fiscalYear, 3));
		int fiscalYearEnd = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(fiscalYear, 3));

		// Both lists keep the values in first-seen order, without repeats or empty strings. For
		// example, methods A, B, A and an empty string give A,B.
		List<String> methodList = new ArrayList<String>();
		List<String> toolList = new ArrayList<String>();

		List<RdexEvaluation> evaluationList = RdexEvaluationDAO.getInstance().getEvaluationList(this.dtsSession, personId, enterpriseId, fiscalYearStart, fiscalYearEnd,
				exposureClassId);
		for (int i = 0; i < evaluationList.size(); i++) {
			RdexEvaluation evaluation = evaluationList.get(i);
			if (!BcStringUtil.isEmpty(evaluation.method)) {
				if (!methodList.contains(evaluation.method)) {
					methodList.add(evaluation.method);
				}
			}
			if (!BcStringUtil.isEmpty(evaluation.tool)) {
				if (!toolList.contains(evaluation.tool)) {
					toolList.add(evaluation.tool);
				}
			}
		}

		// The placeholder name includes the exposure class id, so each class fills its own
		// ${METHOD_n} and ${TOOL_n} cells.
		if (methodList.size() > 0) {
			PoiWorkbookUtil.replaceText(ssSheet, "${METHOD_" + exposureClassId + "}", BcStringUtil.marge(methodList, ",", false));
		} else {
			PoiWorkbookUtil.replaceText(ssSheet, "${METHOD_" + exposureClassId + "}", cellDefaultValue);
		}

		if (toolList.size() > 0) {
			PoiWorkbookUtil.replaceText(ssSheet, "${TOOL_" + exposureClassId + "}", BcStringUtil.marge(toolList, ",", false));
		} else {
			PoiWorkbookUtil.replaceText(ssSheet, "${TOOL_" + exposureClassId + "}", cellDefaultValue);
		}

	}

	protected Workbook getWorkbook() throws Exception {
		Workbook ssWorkbook = null;
		// The template is fetched by code A01 through the current session.
		ssWorkbook = DcmnServerUtil.getWorkbookByCode(this.dtsSession, "A01");
		return ssWorkbook;
	}

	public static void main(String[] args) {
		try {
			Z003EvaluationHistoryRMO evaluationHistory = new Z003EvaluationHistoryRMO();
			evaluationHistory.test();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * Runs createEvaluationHistory_L1 on its own connection, with fixed inputs: person 201, fiscal
	 * year 2010 and enterprise 1.
	 */
	private void test() throws Exception {

		final String DRIVER_WRITE = "sun.jdbc.odbc.JdbcOdbcDriver";
		final String URL_WRITE = "jdbc:odbc:easy_g3";
		final String DB_USER_WRITE = "sa";
		final String DB_PASS_WRITE = "<DB_PASSWORD>";

		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		try {
			String driver = DRIVER_WRITE;
			String dbUrl = URL_WRITE;
			Properties dbConProps = new Properties();
			dbConProps.setProperty("user", DB_USER_WRITE);
			dbConProps.setProperty("password", DB_PASS_WRITE);
			dbConProps.put("charSet", "SJIS");

			connectionManager.setup(driver, dbUrl, dbConProps);

			DtsSessionFactory sessionFactory = new DtsSessionFactory("main", connectionManager);
			DtsSession session = sessionFactory.createSession(this);
			SqlConnection connection = session.getConnection();
			connection.setAutoCommit(false);

			// The session factory is registered with the manager before the run.
			DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);

			dtsSession = session;

			serverLogger = ScfServerLoggerManager.getInstance().getLogger(null);

			workerCondition = new RdwkWorkerCondition();
			workerCondition.fiscalYear = 2010;
			workerCondition.enterpriseId = 1;
			z003Condition = new Z003Condition();
			z003Condition.personIdList = new ArrayList<Integer>();
			for (int i = 201; i <= 201; i++) {
				z003Condition.personIdList.add(i);
			}
			createEvaluationHistory_L1();

		} catch (Exception ex) {
			throw ex;
		} finally {
			// The connections are closed whether the run succeeds or fails.
			connectionManager.closeAllConnection();
		}

	}
		
}
