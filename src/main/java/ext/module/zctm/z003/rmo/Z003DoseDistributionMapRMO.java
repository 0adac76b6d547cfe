/*
 * Builds a one-sheet spreadsheet report that counts one enterprise's workers by effective dose for
 * a fiscal year. The entry method stores the request's conditions, a logger and the database
 * session in fields, and every later step reads them, so it must run first. The L1 step loads the
 * template and fills a clone of its first sheet. L2 fills it with annual dose counts for all
 * workers in six bands, and L3 with quarterly counts for female workers in four bands. L1 then
 * replaces the enterprise, date and year placeholders, drops the template sheet and writes the
 * file into tempDir. The main and test path sets the same fields by hand from a local connection
 * and calls L1 directly.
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
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.libx.person.common.PsnPersonConstants;
import ext.module.dcmn.server.DcmnServerUtil;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.server.EntpEnterpriseWorkbookUtil;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.zctm.z003.common.Z003Util;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.model.Z003Condition;
import ext.scf.common.ScfConstants;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

@SuppressWarnings({ "nls", "static-access" })
public class Z003DoseDistributionMapRMO extends Z003AbstractRMO {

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
	/** 事業所ワークブックUtil */
	EntpEnterpriseWorkbookUtil enterpriseWorkbookUtil = new EntpEnterpriseWorkbookUtil();

	/**
	 * コンストラクタ
	 */
	public Z003DoseDistributionMapRMO()
			throws Exception {
		super();
	}

	/**
	 * 個人実効線量分布リストを作成する
	 * 
	 * @param rmoArg 引数
	 * @throws Exception
	 */
	public void createDoseDistributionMap(RmiRmoArgument rmoArg)
			throws Exception {
		setupDirs();

		// 引数
		RmiRequest rmiReq = rmoArg.getRequest();
		// The same request data object is cast to both condition types, so it must be an instance
		// of both. Enterprise id, fiscal year and item ids are read from workerCondition, and the
		// no-worker flag from z003Condition.
		workerCondition = (RdwkWorkerCondition)rmiReq.getData();
		z003Condition = (Z003Condition)rmiReq.getData();

		// ログハンドルID設定
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		// The logger is found by the "lhId" handle sent with the request; L2 and L3 log each
		// person id through it.
		serverLogger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

		dtsSession = rmoArg.getDtsSession(this);
		// All per-person queries of L2 and L3 run on this one connection, so this is set before
		// they start.
		dtsSession.getConnection().lendinglTimeoutDisabled();

		List<File> fileList = createDoseDistributionMap_L1();
		// The single-file list returned by L1 becomes the response data.
		rmoArg.getRespons().addData(fileList);
	}

	/**
	 * 個人実効線量分布リストを作成する L1
	 * 
	 * @throws Exception
	 */
	public List<File> createDoseDistributionMap_L1()
			throws Exception {
		// Sheet 0 is the template, and the clone receives every replacement, so the template text
		// stays intact until it is removed below.
		ssWorkbook = getWorkbook();
		Sheet ssSheet = ssWorkbook.cloneSheet(0);

		// The enterprise's data id, not the request's enterpriseId, is the key for every query in
		// L2 and L3.
		EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterprise(dtsSession, workerCondition.enterpriseId);
		createDoseDistributionMap_L2(enterprise, workerCondition.fiscalYear, ssSheet, z003Condition.noWorkerErrorFlag, workerCondition.itemIds);
		createDoseDistributionMap_L3(enterprise, workerCondition.fiscalYear, ssSheet, workerCondition.itemIds);

		enterpriseWorkbookUtil.replaceText(dtsSession, ssSheet, enterprise);
		PoiWorkbookUtil.replaceText(ssSheet, "${CREATE_DATE}", BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd"));
		PoiWorkbookUtil.replaceText(ssSheet, "${FISCAL_YEAR}", String.valueOf(workerCondition.fiscalYear));

		// Removing sheet 0 after filling leaves only the filled clone, so the written file has
		// exactly one sheet.
		ssWorkbook.removeSheetAt(0);

		// ファイル作成
		String fileName = new StringBuilder(String.valueOf(Z003Words.getInstance().個人実効線量分布リスト)).append("(").append(BcFileUtil.createYyyyMMddHHmmss()).append(")").append(".xls").toString();
		File destFile = new File(tempDir, fileName);
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);

		List<File> fileList = new ArrayList<File>();
		fileList.add(destFile);
		return fileList;
	}

	/**
	 * 個人実効線量分布リストを作成する L2
	 * 
	 * @param enterprise 事業所
	 * @param fiscalYear 年度（例：2010）
	 * @param ssSheet シート
	 * @param noWorkerErrorFlag 作業者のいないエラーフラグ
	 * @param itemIds 項目ID配列
	 * @throws Exception
	 */
	public void createDoseDistributionMap_L2(EntpEnterprise enterprise, int fiscalYear, Sheet ssSheet, boolean noWorkerErrorFlag, String[] itemIds)
			throws Exception {
		// Both bounds are int yyyyMMdd values so they can go straight into the numeric BETWEEN
		// condition on start_date.
		int startDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(fiscalYear, 3));
		int endDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(fiscalYear, 3));

		// 1 ：5mSv以下
		// 2 ：5mSv超 15mSv以下
		// 3 ：15mSv超 20mSv以下
		// 4 ：20mSv超 25mSv以下
		// 5 ：25mSv超 50mSv以下
		// 6 ：50mSv超
		int[] doseRangeArray = {5000, 15000, 20000, 25000, 50000};
		int[] countArray = new int[doseRangeArray.length + 1];
		// Only persons who pass both skips below are counted, so this always equals the sum of
		// countArray.
		int personCount = 0;			// 作業者数

		SqlContext sqlContext = dtsSession.getSqlContext();
		// Lists each person who has at least one evaluation starting inside the fiscal year at
		// this enterprise; the enterprise id is appended as a bare number.
		String query = new StringBuilder()
				.append("SELECT DISTINCT person_id FROM ")
				.append(ScfConstants.toValidViewName_OLD(RdexEvaluationDAO.getInstance().getTableName()))
				.append(" WHERE enterprise_id = ")
				.append(enterprise.getDataId())
				.append(" AND ")
				.append(sqlContext.toCondition_between_number("start_date", startDate, endDate))
				.append(" ORDER BY person_id")
				.toString();

		// 個人リスト
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		// The finally block closes the statement even when a DAO call inside the loop throws.
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				int personId = rs.getInt("person_id");

				serverLogger.debug("personId=" + personId);

				// Only worker periods inside the fiscal year that match itemIds are returned. A
				// person who has an evaluation but no such period is skipped and not counted.
				List<RdwkWorker> workerList = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, enterprise.getDataId(), -1, startDate, endDate, itemIds);

				// 作業者だった期間が無い場合は次へ
				if (workerList.size() == 0) {
					continue;
				}

				// A summary with dataCount 0 means there is no evaluation for the year, and it is
				// skipped before personCount is increased.
				RdexEvaluationSummary evaluationSummary = Z003Util.getEvaluationYearSummary(dtsSession, personId, enterprise.getDataId(), fiscalYear);

				// 評価が無い場合はカウントしない
				if (evaluationSummary.dataCount == 0) {
					continue;
				}

				personCount++;

				// A missing dose counts as 0 and so lands in band 1. Without this, unboxing the
				// null in the comparison below would throw.
				if (evaluationSummary.doses[0].uSv == null) {
					evaluationSummary.doses[0].uSv = 0;
				}

				// Trace: 5000 stops at i=0 because the bound is inclusive; 5001 gives index 1;
				// 18000 gives 2; 60000 matches nothing, so index stays -1 and becomes 5.
				int index = -1;
				for (int i = 0; i < doseRangeArray.length; i++) {
					if (evaluationSummary.doses[0].uSv <= doseRangeArray[i]) {
						index = i;
						break;
					}
				}

				if (index < 0) {
					index = doseRangeArray.length;
				}

				countArray[index]++;
			}

			rs.close();
		} catch ( Exception ex ) {
			throw ex;
		} finally {
			stmt.close();
		}

		if (noWorkerErrorFlag && personCount == 0) {
			throw new Exception("No worker in fiscal year " + fiscalYear);
		}

		for (int i = 0; i < countArray.length; i++) {
			// ${RADIATION_STAFF_COUNT_1} to _6 receive the band counts in order, and
			// ${RADIATION_STAFF_COUNT} receives the total.
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${RADIATION_STAFF_COUNT_").append(i+1).append("}").toString(), String.valueOf(countArray[i]));
			PoiWorkbookUtil.replaceText(ssSheet, "${RADIATION_STAFF_COUNT}", String.valueOf(personCount));
		}
	}

	/**
	 * 個人実効線量分布リストを作成する L3
	 * 
	 * @param fiscalYear 年度（例：2010）
	 * @param ssSheet シート
	 * @param itemIds 項目ID配列
	 * @throws Exception
	 */
	public void createDoseDistributionMap_L3(EntpEnterprise enterprise, int fiscalYear, Sheet ssSheet, String[] itemIds) throws Exception {
		int fiscalStartDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(fiscalYear, 3));
		int fiscalEndDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(fiscalYear, 3));
		SqlContext sqlContext = dtsSession.getSqlContext();

		// 1 ：1mSv以下
		// 2 ：1mSv超 2mSv以下
		// 3 ：2mSv超 5mSv以下
		// 4 ：5mSv超
		int[] doseRangeArray = {1000, 2000, 5000};
		// Rows are quarters j = 0..3, the index passed to getEvaluationQuarterSummary; columns are
		// dose bands.
		int[][] countArray = new int[4][doseRangeArray.length+1];
		int personCount = 0;			// 作業者数

		String query = new StringBuilder()
				.append("SELECT DISTINCT person_id FROM ")
				.append(ScfConstants.toValidViewName_OLD(RdexEvaluationDAO.getInstance().getTableName()))
				.append(" WHERE enterprise_id = ")
				.append(enterprise.getDataId())
				.append(" AND ")
				.append(sqlContext.toCondition_between_number("start_date", fiscalStartDate, fiscalEndDate))
				.append(" ORDER BY person_id")
				.toString();

		// 個人リスト
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				int personId = rs.getInt("person_id");

				// 性別（女性のみカウント）
				PsniPersonBasic person = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, personId);
				// The basic record is read for every listed person, and anyone whose sex code is
				// not the female code is skipped before the worker lookup.
				if (!BcStringUtil.equals(person.sexCode, PsnPersonConstants.Sex.female.code)) {
					continue;
				}

				serverLogger.debug("personId=" + personId);

				// 年度内の中の作業者だった期間を取得
				List<RdwkWorker> workerList = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, enterprise.getDataId(), -1, fiscalStartDate, fiscalEndDate, itemIds);
				serverLogger.debug("workerList.size()=" + workerList.size());
				if (workerList.size() == 0) {
					continue;
				}
				
				// A worker is counted here even if no quarter has an evaluation, so this total can
				// exceed the sum of any one quarter's row.
				personCount++;

				// 四半期毎
				for (int j = 0; j < countArray.length; j++) {
					RdexEvaluationSummary evaluationSummary = Z003Util.getEvaluationQuarterSummary(dtsSession, personId, enterprise.getDataId(), fiscalYear, j);

					// 評価が無い場合はカウントしない
					if (evaluationSummary.dataCount == 0) {
						continue;
					}

					if (evaluationSummary.doses[0].uSv == null) {
						evaluationSummary.doses[0].uSv = 0;
					}

					// Trace: 1500 gives index 1; 5000 gives 2 because the bound is inclusive; 7000
					// matches nothing and becomes 3.
					int index = -1;
					for (int i = 0; i < doseRangeArray.length; i++) {
						if (evaluationSummary.doses[0].uSv <= doseRangeArray[i]) {
							index = i;
							break;
						}
					}

					if (index < 0) {
						index = doseRangeArray.length;
					}

					countArray[j][index]++;
				}
			}

			rs.close();
		} catch ( Exception ex ) {
			throw ex;
		} finally {
			stmt.close();
		}

		for (int i = 0; i < countArray.length; i++) {
			for (int j = 0; j < countArray[i].length; j++) {
				// The placeholders run ${radiationWorkerFemaleCount[q1-r1]} to [q4-r4], with the
				// quarter and band numbered from 1.
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder("${radiationWorkerFemaleCount[q").append(i+1).append("-r").append(j+1).append("]}").toString(), String.valueOf(countArray[i][j]));
			}
		}
		PoiWorkbookUtil.replaceText(ssSheet, "${radiationWorkerFemaleCount}", String.valueOf(personCount));
	}

	/**
	 * ワークブックを取得する
	 * 
	 * @return ワークブック
	 * @throws Exception
	 */
	protected Workbook getWorkbook()
			throws Exception {
		Workbook ssWorkbook = null;
		// The template workbook is looked up by code "D01".
		ssWorkbook = DcmnServerUtil.getWorkbookByCode(dtsSession, "D01");
		return ssWorkbook;
	}

	// Any failure is only logged through BcLogUtil, not rethrown.
	public static void main(String[] args) {
		try {
			Z003DoseDistributionMapRMO doseDistributionMap = new Z003DoseDistributionMapRMO();
			doseDistributionMap.test();
		} catch ( Exception ex ) {
			BcLogUtil.error(ex);
		}
	}

	// Fills the fields by hand in place of the entry method, runs L1, and closes every connection
	// in the finally block.
	private void test()
			throws Exception {
		String DRIVER_WRITE = "sun.jdbc.odbc.JdbcOdbcDriver";
		String URL_WRITE = "jdbc:odbc:easy_g03";
		String DB_USER_WRITE = "sa";
		String DB_PASS_WRITE = "<DB_PASSWORD>";

		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		try {
			String driver = DRIVER_WRITE;
			String dbUrl = URL_WRITE;
			Properties dbConProps = new Properties();
			dbConProps.setProperty("user", DB_USER_WRITE);
			dbConProps.setProperty("password", DB_PASS_WRITE);
			dbConProps.put("charSet", "SJIS");

			connectionManager.setup(driver, dbUrl, dbConProps);

			DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", connectionManager);
			DtsSession dtsSessionG3 = dtsSessionFactory.createSession(this);
			SqlConnection dbCon = dtsSessionG3.getConnection();
			dbCon.setAutoCommit(false);
			DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);

			this.dtsSession = dtsSessionG3;
			this.serverLogger = ScfServerLoggerManager.getInstance().getLogger(null);
			this.workerCondition = new RdwkWorkerCondition();
			this.workerCondition.enterpriseId = 1;
			this.workerCondition.fiscalYear = 2010;
			this.workerCondition.itemIds = new String[5];
			this.z003Condition = new Z003Condition();

			createDoseDistributionMap_L1();
		} catch ( Exception ex ) {
			throw ex;
		} finally {
			connectionManager.closeAllConnection();
		}
	}

}
