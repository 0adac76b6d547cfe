/*
 * Builds a spreadsheet of worker certificates, one sheet per requested person. Each sheet is a
 * clone of template sheet 0, with its placeholders filled from person, group, enterprise, worker
 * registration, lecture, dose evaluation and medical checkup data. createWorkerCertification loads
 * the conditions, session, logger and template into fields, then calls
 * createWorkerCertification_L2 for each person id. The per-person method reads those shared
 * fields, so it works only after they are set. At the end the template sheet is removed, the
 * workbook is written to a timestamped file in tempDir, and that file is returned in the response.
 * main and test run the same flow against a locally set up connection and write to the working
 * directory.
 */
package ext.module.zctm.z003.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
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
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutLecture;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.server.EntpEnterpriseWorkbookUtil;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.server.GrpmGroupWorkbookUtil;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.server.MdcuMedicalCheckupWorkbookUtil;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdwk.server.RdwkWorkerWorkbookUtil;
import ext.module.zctm.z003.common.Z003Util;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.model.Z003Condition;
import ext.module.zctm.z003.util.Z003LectureWorkbookUtil;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf5.dao.ZScfPropertyDAOManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class Z003WorkerCertificationRMO extends Z003AbstractRMO {
    ScfServerLogger serverLogger;
    DtsSession dtsSession;
    Workbook ssWorkbook;
    RdwkWorkerCondition workerCondition;
    Z003Condition z003Condition;

    PsniPersonWorkbookUtil personWorkbookUtil = new PsniPersonWorkbookUtil();
    GrpmGroupWorkbookUtil groupWorkbookUtil = new GrpmGroupWorkbookUtil();
    EntpEnterpriseWorkbookUtil enterpriseWorkbookUtil = new EntpEnterpriseWorkbookUtil();
    RdwkWorkerWorkbookUtil workerWorkbookUtil = new RdwkWorkerWorkbookUtil();
    MdcuMedicalCheckupWorkbookUtil medicalCheckupWorkbookUtil = new MdcuMedicalCheckupWorkbookUtil();
    Z003LectureWorkbookUtil lectureWorkbookUtil = new Z003LectureWorkbookUtil();

    /**
     * Number of worker registration slots on the template. replaceWorker fetches at most this many
     * and passes null to the slots left unused.
     */
    int workerCountMax = 3;

    public Z003WorkerCertificationRMO() throws Exception {
    }

    /**
     * The request data must be both an RdwkWorkerCondition and a Z003Condition, because the same
     * object is cast to each.
     */
    public void createWorkerCertification(RmiRmoArgument rmoArg) throws Exception {
        setupDirs();
        RmiRequest rmiReq = rmoArg.getRequest();
        workerCondition = (RdwkWorkerCondition) rmoArg.getRequest().getData();
        z003Condition = (Z003Condition) rmiReq.getData();
        String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
        serverLogger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
        dtsSession = rmoArg.getDtsSession(this);
        dtsSession.getConnection().lendinglTimeoutDisabled();
        ZScfPropertyDAOManager.getInstance().getDao("z003_property");
        ssWorkbook = getWorkbook();
        EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterprise(dtsSession, workerCondition.enterpriseId);
        List<Integer> personIdList = z003Condition.personIdList;
        // Each person appends one cloned sheet, so the sheet order follows personIdList.
        for (int i = 0; i < personIdList.size(); i++) {
            int personId = personIdList.get(i).intValue();
            serverLogger.debug("personId=" + personId);
            createWorkerCertification_L2(personId, enterprise);
        }
        // Sheet 0 is the blank template, and it is removed only after every clone has been made
        // from it. An empty personIdList therefore leaves a workbook with no sheets.
        ssWorkbook.removeSheetAt(0);
        // The file name joins a certificate word constant with the stamp from
        // BcFileUtil.createYyyyMMddHHmmss in parentheses.
        String fileName = Z003Words.getInstance().放射線業務従事者証明書 + "(" + BcFileUtil.createYyyyMMddHHmmss() +")" + ".xls";
        File destFile = new File(tempDir, fileName);
        PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
        List<File> fileList = new ArrayList<File>();
        fileList.add(destFile);
        // The response carries a list holding the single written file.
        rmoArg.getRespons().addData(fileList);
    }

    public void createWorkerCertification_L2(int personId, EntpEnterprise enterprise) throws Exception {
        PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
        int groupId = -1;
        int groupClassId = -1;
        // Takes the first group relation with a positive toDataId, and its index selects the class
        // from GrpmConstants.groupClassIdArray, so the relation order must line up with that
        // array. If none is positive, groupId keeps the last value read (or -1 for an empty list)
        // and group stays null.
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
        // cloneSheet appends a copy at the end of the workbook and leaves sheet 0 unchanged for
        // the next person.
        Sheet ssSheet = ssWorkbook.cloneSheet(0);
        personWorkbookUtil.replaceText(dtsSession, ssSheet, personWrapper, "yyyy/MM/dd");
        groupWorkbookUtil.replaceText(dtsSession, ssSheet, group);
        enterpriseWorkbookUtil.replaceText(dtsSession, ssSheet, enterprise);
        replaceWorker(dtsSession, ssSheet, personId, enterprise.getDataId());
        Calendar todayCal = BcTimeUtil.createCalendar();
        int today = BcTimeUtil.toYyyyMMdd(todayCal);
        // today is the current date as a yyyyMMdd integer, and it bounds both this lecture lookup
        // and the overall judgement lookup below.
        EdutLecture lecture = EdutLectureDAO.getInstance().getLecture(dtsSession, personId, enterprise.getDataId(), -1,
                today, 1, null);
        lectureWorkbookUtil.replaceText(dtsSession, ssSheet, lecture, "yyyy/MM/dd");
        // The value comes from getLastEvaluationEndDate. A positive result means an evaluation
        // exists and drives the five-year dose fields.
        int lastStartDate = RdexEvaluationDAO.getInstance().getLastEvaluationEndDate(dtsSession, personId, 0, 0, false);
        if (lastStartDate > 0) {
            Calendar lastStartDateCal = BcTimeUtil.toCalendar(lastStartDate);
            // The fiscal year of that date, from BcTimeUtil.toFiscalYear with argument 3, selects
            // the summary that Z003Util.getEvaluation5yearSummary returns.
            int targetFiscalYear = BcTimeUtil.toFiscalYear(lastStartDate, 3);
            RdexEvaluationSummary evaluationSummary =
                Z003Util.getEvaluation5yearSummary(dtsSession, personId, enterprise.getDataId(), targetFiscalYear);
            // Both dose placeholders format doses[0], and only the second argument to doseToString
            // differs.
            PoiWorkbookUtil.replaceText(ssSheet, "${5YEAR_TOTAL_DOSE}",
                Z003Util.doseToString(evaluationSummary.doses[0], 32, null));
            PoiWorkbookUtil.replaceText(ssSheet, "${5YEAR_TOTAL_MIN}",
                Z003Util.doseToString(evaluationSummary.doses[0], 33, null));
            // ${YEAR} and ${MONTH} take the year and month of the last evaluation date.
            PoiWorkbookUtil.replaceText(ssSheet, "${YEAR}", BcTimeUtil.toString(lastStartDateCal, "yyyy"));
            PoiWorkbookUtil.replaceText(ssSheet, "${MONTH}", BcTimeUtil.toString(lastStartDateCal, "MM"));
        } else {
            // With no evaluation, the dose fields get null and the year and month become four and
            // two spaces, the same widths as yyyy and MM.
            PoiWorkbookUtil.replaceText(ssSheet, "${5YEAR_TOTAL_DOSE}", null);
            PoiWorkbookUtil.replaceText(ssSheet, "${5YEAR_TOTAL_MIN}", null);
            PoiWorkbookUtil.replaceText(ssSheet, "${YEAR}", BcStringUtil.fill(' ', 4));
            PoiWorkbookUtil.replaceText(ssSheet, "${MONTH}", BcStringUtil.fill(' ', 2));
        }
        MdcuOverallJudgement overallJudgement = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(dtsSession,
                personId, -1, -1, today);
        medicalCheckupWorkbookUtil.replaceText(dtsSession, ssSheet, overallJudgement, "yyyy/MM/dd");

        // The creation date is read from a fresh calendar rather than from todayCal.
        PoiWorkbookUtil.replaceText(ssSheet, "${CREATE_DATE}",
                BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd"));
    }

    /**
     * getWorkerList returns at most workerCountMax registrations, and reversing them into
     * sortWorkerList sets the slot order, with slots numbered from 1. For example, with two
     * registrations and workerCountMax 3, slots 1 and 2 are filled from the reversed list and slot
     * 3 is passed null.
     */
    private void replaceWorker(DtsSession dtsSession, Sheet ssSheet, int personId, int enterpriseId) throws Exception {
        List<RdwkWorker> workerList =
            RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, enterpriseId, workerCountMax, -1, -1, null);
        List<RdwkWorker> sortWorkerList = new ArrayList<RdwkWorker>();
        BcCollectionUtil.reverse(workerList, sortWorkerList);
        for (int i = 0; i < sortWorkerList.size(); i++) {
            RdwkWorker worker = sortWorkerList.get(i);
            workerWorkbookUtil.replaceText(dtsSession, ssSheet, worker, i + 1, "yyyy/MM/dd");
        }
        // Starts at size + 1 so only the leftover slots get null. When no registration is found,
        // all three do.
        for (int i = sortWorkerList.size() + 1; i <= workerCountMax; i++) {
            workerWorkbookUtil.replaceText(dtsSession, ssSheet, null, i, "yyyy/MM/dd");
        }
        // The work-name list placeholder is built from the same reversed list.
        workerWorkbookUtil.replaceWorkNameListText(dtsSession, ssSheet, sortWorkerList);
    }

    /**
     * The template is fetched by code C01 through the shared session, so dtsSession must be set
     * before this call.
     */
    protected Workbook getWorkbook() throws Exception {
        Workbook ssWorkbook = null;
        ssWorkbook = DcmnServerUtil.getWorkbookByCode(dtsSession, "C01");
        return ssWorkbook;
    }

    /**
     * Runs test() outside the server. Any failure is logged and not rethrown.
     */
    static public void main(String[] args) {
        try {
            Z003WorkerCertificationRMO workerCertification = new Z003WorkerCertificationRMO();
            workerCertification.test();
        } catch (Exception ex) {
            BcLogUtil.error(ex);
        }
    }

    /**
     * Opens its own ODBC connection and session factory and sets the same fields
     * createWorkerCertification sets, with enterprise 1 and person 2. It writes the workbook to a
     * bracket-stamped file in the working directory, and the finally block closes all connections.
     */
    private void test() throws Exception {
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
            DtsSession session = dtsSessionFactory.createSession(this);
            SqlConnection dbConnection = session.getConnection();
            dbConnection.setAutoCommit(false);
            // The factory is registered with the global manager before any DAO lookup runs.
            DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);
            dtsSession = session;
            serverLogger = ScfServerLoggerManager.getInstance().getLogger(null);
            workerCondition = new RdwkWorkerCondition();
            workerCondition.enterpriseId = 1;
            z003Condition = new Z003Condition();
            z003Condition.personIdList = new ArrayList<Integer>();
            for (int i = 2; i <= 2; i++) {
                z003Condition.personIdList.add(i);
            }
            setupDirs();
            ssWorkbook = getWorkbook();
            EntpEnterprise enterprise =
                EntpEnterpriseDAO.getInstance().getEnterprise(session, workerCondition.enterpriseId);
            List<Integer> personIdList = z003Condition.personIdList;
            for (int i = 0; i < personIdList.size(); i++) {
                int personId = personIdList.get(i).intValue();
                createWorkerCertification_L2(personId, enterprise);
            }
            ssWorkbook.removeSheetAt(0);
            String fileName = Z003Words.getInstance().放射線業務従事者証明書 + "[" + BcFileUtil.createYyyyMMddHHmmss() + "]_" + ".xls";
            File destFile = new File(fileName);
            PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
        } catch (Exception ex) {
            throw ex;
        } finally {
            connectionManager.closeAllConnection();
        }
    }
}
