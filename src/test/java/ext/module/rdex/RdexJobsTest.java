package ext.module.rdex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.module.grpm.common.GrpmWords;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.rdex.rmo.RdexMeasurementListRMO;
import ext.module.rdex.rmo.RdexEvaluationListRMO;
import ext.module.rdex.rmo.RdexSummaryDoseRMO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.rmo.RdexMeasurementReportRMO;
import ext.module.rdex.rmo.RdexIntegratedDoseCertificateRMO;
import java.io.File;
import java.io.FileInputStream;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import ext.module.rdex.rmo.RdexEvaluationReportRMO;
import ext.module.rdex.rmo.RdexInternalExposureReportRMO;
import nlc.lib.doc.DcfBook;
import java.util.Properties;
import ext.module.rdex.model.RdexPersonalDosimeterOwnerCondition;
import ext.module.rdex.rmo.RdexPersonalDosimeterOwnerListRMO;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdex.model.RdexDosimeterType;
import ext.module.rdex.model.RdexSummaryDose;
import ext.module.rdex.stub.RdexSummaryDoseStub;
import ext.module.rdex.rmo.RdexPersonExposureHistoryRMO;
import ext.module.psni.model.PsniPersonCondition;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.scf6.client.RmiTableLoader;
import ext.module.rdex.rmo.RdexPersonalDosimeterRMO;
import ext.lib.rmi.model.RmiRequest;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * RDEX jobs through the real easy server (its boot file, on port 17116) and a socket agent, as the
 * rdex client panels call them through RdexGeneralStub.
 */
class RdexJobsTest {

	static final int PORT = 17116;

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		GrpmWords.getInstance().localeChanged(Locale.JAPAN);
		Path bootFile = Files.createDirectories(root.resolve("config")).resolve("easy_server.xml");
		Files.writeString(bootFile, Files.readString(Path.of("runtime/config/easy_server.xml")).replace("17014", String.valueOf(PORT)));
		AfbApplication.launch(new String[] { bootFile.toString() });
		RmiNetConfig netConfig = new RmiNetConfig();
		netConfig.currentRemoteHostAddressPort = new BcAddressPort();
		netConfig.currentRemoteHostAddressPort.address = "127.0.0.1";
		netConfig.currentRemoteHostAddressPort.port = PORT;
		ScfClientContainer.getInstance().setAgent(new RmiSocketAgent(netConfig));
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	static DtsSession session() throws Exception {
		return DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(RdexJobsTest.class);
	}

	/** a person registered as the person panels do */
	static int newPerson(String name) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personBasic);
		return PsniGeneralSutb.getInstance().putPersonWrapper(new PsniPersonWrapper(personBasic, new PsniPersonSummary())).personBasic.getDataId();
	}

	/** RDEX-1: a measurement entered for a person is read back by its id and then deleted. */
	@Test
	void measurementIsPutReadAndDeleted() throws Exception {
		RdexMeasurement measurement = new RdexMeasurement();
		measurement.enterpriseId = 0;
		measurement.startDate = 20260401;
		measurement.endDate = 20260430;
		measurement.dosimeterTypeId = 41;
		measurement.wearingPositionId = 1;
		measurement.doses[0][0].setValue(120, 0);
		RdexGeneralStub.getInstance().putMeasurement(measurement, Arrays.asList(7));
		RdexMeasurement stored;
		try (DtsSession dtsSession = session()) {
			stored = RdexMeasurementDAO.getInstance().getMeasurement(dtsSession, 7, 0, 20260401, 20260430, 41, 1);
		}
		assertNotNull(stored);
		RdexMeasurement read = RdexGeneralStub.getInstance().getMeasurement(stored.getDataId());
		assertEquals(7, read.personId);
		assertEquals(2026, read.fiscalYear);
		List<?> deleted = RdexGeneralStub.getInstance().deleteMeasurement(Arrays.asList(stored.getDataId()), 0);
		assertEquals(Arrays.asList(stored.getDataId()), deleted);
		assertNull(RdexGeneralStub.getInstance().getMeasurement(stored.getDataId()));
	}

	/** RDEX-2: an external evaluation copied to a person is read back by its id and then deleted. */
	@Test
	void evaluationIsPutReadAndDeleted() throws Exception {
		RdexEvaluation evaluation = new RdexEvaluation();
		evaluation.enterpriseId = 0;
		evaluation.exposureClassId = 1;
		evaluation.startDate = 20260501;
		evaluation.endDate = 20260531;
		evaluation.doses[0].setValue(250, 0);
		RdexGeneralStub.getInstance().putEvaluation(evaluation, Arrays.asList(8));
		RdexEvaluation stored;
		try (DtsSession dtsSession = session()) {
			stored = RdexEvaluationDAO.getInstance().getEvaluation(dtsSession, 8, 0, 20260501, 20260531);
		}
		assertNotNull(stored);
		RdexEvaluation read = RdexGeneralStub.getInstance().getEvaluation(stored.getDataId());
		assertEquals(Integer.valueOf(250), read.doses[0].uSv);
		List<?> deleted = RdexGeneralStub.getInstance().deleteEvaluation(Arrays.asList(stored.getDataId()), 0);
		assertEquals(Arrays.asList(stored.getDataId()), deleted);
	}

	/** RDEX-5: a dosimeter is registered once for a person (a second time is refused) and removed. */
	@Test
	void personalDosimeterIsRegisteredOnceAndRemoved() throws Exception {
		RdexPersonalDosimeter dosimeter = new RdexPersonalDosimeter();
		dosimeter.personId = newPerson("rdex5");
		dosimeter.enterpriseId = 0;
		dosimeter.classId = 11;
		dosimeter.code = "NL-0001";
		RdexGeneralStub.getInstance().putPersonalDosimeter(dosimeter);
		assertTrue(PsniGeneralSutb.getInstance().getPersonWrapper(dosimeter.personId).personSummary.texts[0].endsWith("NL-0001"));
		assertThrows(Exception.class, () -> RdexGeneralStub.getInstance().putPersonalDosimeter(dosimeter));
		RmiRequest listReq = new RmiRequest();
		listReq.setClassName(RdexPersonalDosimeterRMO.class.getName());
		listReq.setMethodName("dosimeterListPersonal");
		listReq.addData(dosimeter.personId);
		assertEquals(1, load(listReq).getRowCount());
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonalDosimeterRMO.class.getName());
		rmiReq.setMethodName("deletePersonalDosimeter");
		rmiReq.addData(Arrays.asList(dosimeter));
		List<?> deleted = (List<?>) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertEquals(1, deleted.size());
	}

	/** A list request loaded the way the list panels load it. */
	static BcTableModel load(RmiRequest rmiReq) throws Exception {
		BcTableModel tableModel = new BcTableModel();
		BcMonitor mon = new BcMonitor();
		new RmiTableLoader(ScfClientContainer.getInstance().getAgent()).loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		return tableModel;
	}

	static RdexMeasurement measurement(int startDate, int endDate) {
		RdexMeasurement measurement = new RdexMeasurement();
		measurement.enterpriseId = 0;
		measurement.startDate = startDate;
		measurement.endDate = endDate;
		measurement.dosimeterTypeId = 41;
		measurement.wearingPositionId = 1;
		measurement.doses[0][0].setValue(100, 0);
		return measurement;
	}

	/**
	 * RDEX-3, RDEX-7: two measurements of a person show in the person's exposure history (fiscal
	 * year 2025) and in the measurement list (rdex2020, detail mode) for their period.
	 */
	@Test
	void measurementsShowInHistoryAndList() throws Exception {
		int personId = newPerson("rdex3");
		RdexGeneralStub.getInstance().putMeasurement(measurement(20250901, 20250930), Arrays.asList(personId));
		RdexGeneralStub.getInstance().putMeasurement(measurement(20251001, 20251031), Arrays.asList(personId));

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonExposureHistoryRMO.class.getName());
		rmiReq.setMethodName("measurementList");
		rmiReq.addData(personId);
		rmiReq.addData(-1);
		rmiReq.addData(2025);
		assertEquals(2, load(rmiReq).getRowCount());

		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexMeasurementListRMO.class.getName());
		rmiReq.setMethodName("measurementList");
		rmiReq.addData(new PsniPersonCondition());
		RdexDoseCondition doseCondition = new RdexDoseCondition();
		doseCondition.startDate = 20250901;
		doseCondition.endDate = 20251031;
		doseCondition.listMode = RdexDoseCondition.LIST_MODE_detail_1;
		rmiReq.addData(doseCondition);
		assertEquals(2, load(rmiReq).getRowCount());
	}

	/** RDEX-4: a summary dose put for a person is listed on the person's tab, read back and deleted. */
	@Test
	void summaryDoseIsPutListedAndDeleted() throws Exception {
		int personId = newPerson("rdex4");
		RdexSummaryDose summaryDose = new RdexSummaryDose();
		summaryDose.personId = personId;
		summaryDose.startDate = 20200401;
		summaryDose.endDate = 20250331;
		summaryDose.dose = new RdexDose(3400, 0);
		RdexSummaryDose stored = RdexSummaryDoseStub.getInstance().putSummaryDose(summaryDose);
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexSummaryDoseRMO.class.getName());
		rmiReq.setMethodName("summaryDoseList");
		rmiReq.addData(personId);
		assertEquals(1, load(rmiReq).getRowCount());
		assertEquals(Integer.valueOf(3400), RdexSummaryDoseStub.getInstance().getSummaryDose(stored.getDataId()).dose.uSv);
		RdexSummaryDoseStub.getInstance().deleteSummaryDose(stored.getDataId());
		assertNull(RdexSummaryDoseStub.getInstance().getSummaryDose(stored.getDataId()));
	}

	/** RDEX-8: an evaluation shows in the evaluation list (rdex2030) for its period. */
	@Test
	void evaluationShowsInList() throws Exception {
		int personId = newPerson("rdex8");
		RdexEvaluation evaluation = new RdexEvaluation();
		evaluation.enterpriseId = 0;
		evaluation.exposureClassId = 1;
		evaluation.startDate = 20240101;
		evaluation.endDate = 20240131;
		evaluation.doses[0].setValue(10, 0);
		RdexGeneralStub.getInstance().putEvaluation(evaluation, Arrays.asList(personId));
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexEvaluationListRMO.class.getName());
		rmiReq.setMethodName("evaluationList");
		rmiReq.addData(new PsniPersonCondition());
		RdexDoseCondition doseCondition = new RdexDoseCondition();
		doseCondition.startDate = 20240101;
		doseCondition.endDate = 20240131;
		doseCondition.listMode = RdexDoseCondition.LIST_MODE_detail_1;
		rmiReq.addData(doseCondition);
		assertEquals(1, load(rmiReq).getRowCount());
	}

	/**
	 * RDEX-13: the dosimeter type SG that the server start seeds (id 41) is read, renamed and stored
	 * as the dosimeter-type panel does.
	 */
	@Test
	void seededDosimeterTypeIsEdited() throws Exception {
		RdexDosimeterType dosimeterType = RdexGeneralStub.getInstance().getDosimeterType(41);
		assertEquals("SG", dosimeterType.vendorCode);
		dosimeterType.name = "SG:改";
		RdexGeneralStub.getInstance().putDosimeterType(dosimeterType);
		assertEquals("SG:改", RdexGeneralStub.getInstance().getDosimeterType(41).name);
	}

	/** RDEX-6: a person holding a Nagase-Landauer dosimeter shows in the dosimeter-holder list. */
	@Test
	void dosimeterHolderIsListed() throws Exception {
		RdexPersonalDosimeter dosimeter = new RdexPersonalDosimeter();
		dosimeter.personId = newPerson("rdex6");
		dosimeter.enterpriseId = 0;
		dosimeter.classId = 11;
		dosimeter.code = "NL-0600";
		RdexGeneralStub.getInstance().putPersonalDosimeter(dosimeter);
		RdexPersonalDosimeterOwnerCondition ownerCondition = new RdexPersonalDosimeterOwnerCondition();
		ownerCondition.personalDosimeterClassId = 11;
		ownerCondition.code1 = "NL-0600";
		ownerCondition.code2 = "NL-0600";
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonalDosimeterOwnerListRMO.class.getName());
		rmiReq.setMethodName("personalDosimeterOwnerList");
		rmiReq.addData(new PsniPersonCondition());
		rmiReq.addData(new RdwkWorkerCondition());
		rmiReq.addData(ownerCondition);
		assertEquals(1, load(rmiReq).getRowCount());
	}

	/** RDEX-9: the external-measurement record (rdex3010) of a person with a measurement is a book of pages. */
	@Test
	void measurementRecordIsPrinted() throws Exception {
		int personId = newPerson("rdex9");
		RdexGeneralStub.getInstance().putMeasurement(measurement(20250501, 20250531), Arrays.asList(personId));
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexMeasurementReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(-1);
		rmiReq.addData(2025);
		rmiReq.addData(2025);
		rmiReq.addData(-1);
		rmiReq.addData(new Properties());
		rmiReq.addData(Arrays.asList(personId));
		DcfBook book = (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertTrue(book.getPageCount() > 0);
	}

	/**
	 * RDEX-9: the evaluation record (rdex3020) and the internal-exposure record (rdex3030) of a
	 * person with an external and an internal evaluation are books of pages.
	 */
	@Test
	void evaluationRecordsArePrinted() throws Exception {
		int personId = newPerson("rdex9e");
		for (int exposureClassId = 1; exposureClassId <= 2; exposureClassId++) {
			RdexEvaluation evaluation = new RdexEvaluation();
			evaluation.enterpriseId = 0;
			evaluation.exposureClassId = exposureClassId;
			evaluation.startDate = 20250601;
			evaluation.endDate = 20250630;
			evaluation.doses[0].setValue(30, 0);
			RdexGeneralStub.getInstance().putEvaluation(evaluation, Arrays.asList(personId));
		}
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexEvaluationReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(-1);
		rmiReq.addData(2025);
		rmiReq.addData(2025);
		rmiReq.addData(-1);
		rmiReq.addData(new Properties());
		rmiReq.addData(Arrays.asList(personId));
		assertTrue(((DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData()).getPageCount() > 0);

		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexInternalExposureReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(-1);
		rmiReq.addData(2025);
		rmiReq.addData(2025);
		rmiReq.addData(new Properties());
		rmiReq.addData(Arrays.asList(personId));
		assertTrue(((DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData()).getPageCount() > 0);
	}

	/**
	 * RDEX-10: the integrated dose certificate of a person is written from the template as one
	 * Excel sheet named after the person, with the person's name filled in.
	 */
	@Test
	void integratedDoseCertificateIsWritten() throws Exception {
		Files.createDirectories(root.resolve("template"));
		Files.copy(Path.of("runtime/template/被ばく積算線量証明書.xls"), root.resolve("template/被ばく積算線量証明書.xls"));
		int personId = newPerson("rdex10");
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexIntegratedDoseCertificateRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(20260401);
		rmiReq.addData(new Properties());
		rmiReq.addData(Arrays.asList(personId));
		List<?> files = (List<?>) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		try (Workbook workbook = new HSSFWorkbook(new FileInputStream((File) files.get(0)))) {
			assertEquals(1, workbook.getNumberOfSheets());
			assertEquals(personId + "_rdex10", workbook.getSheetName(0));
			assertEquals("rdex10", workbook.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
		}
	}
}
