package ext.module.rdex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.easy.EasyTestServer;
import ext.module.easy.model.EasyGeneralMaster;
import ext.module.easy.stub.EasyGeneralMasterStub;
import ext.module.easy.swg.EasyGeneralMaterListPanel;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.stub.ImptGeneralStub;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdex.rmo.RdexMeasurementRMO;
import ext.module.rdex.server.RdexEvaluationD5Updator;
import ext.module.rdex.swg.RdexImportPropertyPanel;
import ext.module.rdex.swg.RdexSystemPropertyPanel;
import ext.module.rdex.swg.RdexPersonalExposurePanel;
import ext.module.rdex.swg.RdexMeasurementPanel;
import ext.module.rdex.swg.RdexWearingPositionControl;
import ext.module.rdex.swg.RdexPurposeControl;
import ext.scf8.swg.KswgAbstractMasterControl;
import ext.base.util.BcResult;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import ext.lib.swg.SwgUtil;
import ext.base.util.BcExceptionHandler;
import ext.module.psni.swg.PsniPersonAbstractTablePane;
import java.util.concurrent.CopyOnWriteArrayList;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import java.nio.charset.Charset;
import ext.lib.datasource.DtsSession;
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
import ext.module.rdex.rmo.RdexPersonalDosimeterRMO;
import ext.lib.rmi.model.RmiRequest;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.nio.charset.StandardCharsets;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.rmo.GrpmGroupRMO;
import ext.module.rdex.model.RdexStatisticsCondition;
import ext.module.rdex.rmo.RdexStatisticsReportRMO;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import java.util.ArrayList;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import ext.module.psni.model.PsniAuthority;
import ext.module.psni.rmo.PsniAuthorityRMO;
import ext.module.psni.stub.PsniAuthorityStub;
import ext.module.rdex.swg.RdexAuthorityPanel;
import ext.module.rdex.swg.RdexDosimeterTypeListPanel;
import ext.module.rdmd.common.RdmdConstants;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * RDEX jobs through the real easy server (its boot file, on port 17232) and a socket agent, as the
 * rdex client panels call them through RdexGeneralStub.
 */
class RdexJobsTest {

	static final int PORT = 17232;

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		EasyTestServer.start(root, PORT);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	/** A measurement entered for a person is read back by its id and then deleted. */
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
		try (DtsSession dtsSession = EasyTestServer.session()) {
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

	/**
	 * On a new database the measurement dialog's wearing-position list holds the positions
	 * of RdexConstants.wearingPositions, and the dialog names an unset position in words.
	 */
	@Test
	void wearingPositionsAreSeededAndNamed() throws Exception {
		assertEquals(RdexConstants.wearingPositions.length, EasyTestServer.load(new RdexWearingPositionControl().getRequest()).getRowCount());
		assertEquals("胸部", RdexGeneralStub.getInstance().getWearingPosition(RdexConstants.wearingPosition_default).name);
		java.lang.reflect.Method validate = RdexMeasurementPanel.class.getDeclaredMethod("validateInputValue");
		validate.setAccessible(true);
		assertTrue(((BcResult) validate.invoke(new RdexMeasurementPanel())).getErrorList().contains("装着部位を設定して下さい。"));
	}

	/**
	 * A purpose chosen on the measurement dialog's purpose control by its code shows the code and
	 * name of that purpose (row 1 of rdst_work), not of the wearing position with the same id.
	 */
	@Test
	void purposeIsChosenByCode() throws Exception {
		try (DtsSession dtsSession = EasyTestServer.session()) {
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			stmt.executeUpdate("INSERT INTO rdst_work (id, code, name) VALUES (1, 'P1', '定期点検')");
			stmt.close();
			dtsSession.commit();
		}
		RdexPurposeControl purposeControl = new RdexPurposeControl();
		java.lang.reflect.Method codeEntered = KswgAbstractMasterControl.class.getDeclaredMethod("codeEntered", String.class);
		codeEntered.setAccessible(true);
		codeEntered.invoke(purposeControl, "P1");
		assertEquals(1, purposeControl.getPurposeId());
		assertEquals("定期点検", purposeControl.getDataName());
	}

	/** An external evaluation copied to a person is read back by its id and then deleted. */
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
		try (DtsSession dtsSession = EasyTestServer.session()) {
			stored = RdexEvaluationDAO.getInstance().getEvaluation(dtsSession, 8, 0, 20260501, 20260531);
		}
		assertNotNull(stored);
		RdexEvaluation read = RdexGeneralStub.getInstance().getEvaluation(stored.getDataId());
		assertEquals(Integer.valueOf(250), read.doses[0].uSv);
		List<?> deleted = RdexGeneralStub.getInstance().deleteEvaluation(Arrays.asList(stored.getDataId()), 0);
		assertEquals(Arrays.asList(stored.getDataId()), deleted);
	}

	/** A dosimeter is registered once for a person (a second time is refused) and removed. */
	@Test
	void personalDosimeterIsRegisteredOnceAndRemoved() throws Exception {
		RdexPersonalDosimeter dosimeter = new RdexPersonalDosimeter();
		dosimeter.personId = EasyTestServer.newPerson("rdex5");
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
		assertEquals(1, EasyTestServer.load(listReq).getRowCount());
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonalDosimeterRMO.class.getName());
		rmiReq.setMethodName("deletePersonalDosimeter");
		rmiReq.addData(Arrays.asList(dosimeter));
		List<?> deleted = (List<?>) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertEquals(1, deleted.size());
	}

	/** A new code put for a person's registered dosimeter shows in the person's summary text. */
	@Test
	void changedDosimeterCodeShowsInPersonSummary() throws Exception {
		RdexPersonalDosimeter dosimeter = new RdexPersonalDosimeter();
		dosimeter.personId = EasyTestServer.newPerson("rdex5c");
		dosimeter.enterpriseId = 0;
		dosimeter.classId = 11;
		dosimeter.code = "NL-0510";
		RdexGeneralStub.getInstance().putPersonalDosimeter(dosimeter);
		dosimeter.code = "NL-0511";
		RdexGeneralStub.getInstance().putPersonalDosimeter(dosimeter);
		assertTrue(PsniGeneralSutb.getInstance().getPersonWrapper(dosimeter.personId).personSummary.texts[0].endsWith("NL-0511"));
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
	 * Two measurements of a person show in the person's exposure history (fiscal
	 * year 2025) and in the measurement list (rdex2020, detail mode) for their period.
	 */
	@Test
	void measurementsShowInHistoryAndList() throws Exception {
		int personId = EasyTestServer.newPerson("rdex3");
		RdexGeneralStub.getInstance().putMeasurement(measurement(20250901, 20250930), Arrays.asList(personId));
		RdexGeneralStub.getInstance().putMeasurement(measurement(20251001, 20251031), Arrays.asList(personId));

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonExposureHistoryRMO.class.getName());
		rmiReq.setMethodName("measurementList");
		rmiReq.addData(personId);
		rmiReq.addData(-1);
		rmiReq.addData(2025);
		assertEquals(2, EasyTestServer.load(rmiReq).getRowCount());

		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexMeasurementListRMO.class.getName());
		rmiReq.setMethodName("measurementList");
		rmiReq.addData(new PsniPersonCondition());
		RdexDoseCondition doseCondition = new RdexDoseCondition();
		doseCondition.startDate = 20250901;
		doseCondition.endDate = 20251031;
		doseCondition.listMode = RdexDoseCondition.LIST_MODE_detail_1;
		rmiReq.addData(doseCondition);
		assertEquals(2, EasyTestServer.load(rmiReq).getRowCount());
	}

	/** A summary dose put for a person is listed on the person's tab, read back and deleted. */
	@Test
	void summaryDoseIsPutListedAndDeleted() throws Exception {
		int personId = EasyTestServer.newPerson("rdex4");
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
		assertEquals(1, EasyTestServer.load(rmiReq).getRowCount());
		assertEquals(Integer.valueOf(3400), RdexSummaryDoseStub.getInstance().getSummaryDose(stored.getDataId()).dose.uSv);
		RdexSummaryDoseStub.getInstance().deleteSummaryDose(stored.getDataId());
		assertNull(RdexSummaryDoseStub.getInstance().getSummaryDose(stored.getDataId()));
	}

	/** An evaluation shows in the evaluation list (rdex2030) for its period. */
	@Test
	void evaluationShowsInList() throws Exception {
		int personId = EasyTestServer.newPerson("rdex8");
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
		assertEquals(1, EasyTestServer.load(rmiReq).getRowCount());
	}

	/**
	 * The dosimeter type SG that the server start seeds (id 41) is read, renamed and stored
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

	/** A person holding a Nagase-Landauer dosimeter shows in the dosimeter-holder list. */
	@Test
	void dosimeterHolderIsListed() throws Exception {
		RdexPersonalDosimeter dosimeter = new RdexPersonalDosimeter();
		dosimeter.personId = EasyTestServer.newPerson("rdex6");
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
		assertEquals(1, EasyTestServer.load(rmiReq).getRowCount());
	}

	/** The external-measurement record (rdex3010) of a person with a measurement is a book of pages. */
	@Test
	void measurementRecordIsPrinted() throws Exception {
		int personId = EasyTestServer.newPerson("rdex9");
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
		// its rows (to 780 points) lie on the landscape A4 page
		assertTrue(EasyTestServer.fitsItsPages(book));
	}

	/**
	 * In the external-measurement record the last row of a quarter prints the quarter's
	 * total (四半期計) and the last row of the fiscal year the year's (年度計), each inside its 40 wide
	 * column.
	 */
	@Test
	void measurementRecordPrintsQuarterAndYearTotals() throws Exception {
		int personId = EasyTestServer.newPerson("rdex9t");
		for (int[] period : new int[][] {{20250501, 20250531}, {20250601, 20250630}, {20250801, 20250831}}) {
			RdexMeasurement measurement = measurement(period[0], period[1]);
			measurement.doses[0][4].setValue(100, 0);	// the row's own total (合計), as the dose panel and the import store it
			RdexGeneralStub.getInstance().putMeasurement(measurement, Arrays.asList(personId));
		}
		DcfBook book = (DcfBook) EasyTestServer.invoke(RdexMeasurementReportRMO.class.getName(), "createDocument", -1, 2025, 2025, -1, new Properties(), Arrays.asList(personId)).getData();
		// the totals of the 1cm dose (the first of a row's three depths; the others are empty) and their widths
		List<String> quarterTotals = new ArrayList<>();
		List<String> yearTotals = new ArrayList<>();
		DcfShapeGroup group = book.getPage(0).getGroup("rh");
		for (int i = 0; i < group.getShapeCount(); i++) {
			if (group.getShape(i) instanceof DcfTextShape shape && shape.value != null && shape.getRectangle().x == 390) quarterTotals.add(shape.value + " " + shape.getRectangle().width);
			if (group.getShape(i) instanceof DcfTextShape shape && shape.value != null && shape.getRectangle().x == 430) yearTotals.add(shape.value + " " + shape.getRectangle().width);
		}
		assertEquals(List.of("0.20 40.0", "0.10 40.0"), quarterTotals);
		assertEquals(List.of("0.30 40.0"), yearTotals);
	}

	/**
	 * The evaluation record (rdex3020) and the internal-exposure record (rdex3030) of a
	 * person with an external and an internal evaluation are books of pages.
	 */
	@Test
	void evaluationRecordsArePrinted() throws Exception {
		int personId = EasyTestServer.newPerson("rdex9e");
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
		DcfBook book = (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertTrue(book.getPageCount() > 0 && EasyTestServer.fitsItsPages(book));

		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexInternalExposureReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(-1);
		rmiReq.addData(2025);
		rmiReq.addData(2025);
		rmiReq.addData(new Properties());
		rmiReq.addData(Arrays.asList(personId));
		book = (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertTrue(book.getPageCount() > 0 && EasyTestServer.fitsItsPages(book));
	}

	/** The texts of a book's "rh" shapes at x, page by page, in drawing order. */
	static List<String> columnTexts(DcfBook book, double x) {
		List<String> texts = new ArrayList<>();
		for (int p = 0; p < book.getPageCount(); p++) {
			DcfShapeGroup group = book.getPage(p).getGroup("rh");
			for (int i = 0; i < group.getShapeCount(); i++) {
				if (group.getShape(i) instanceof DcfTextShape shape && shape.value != null && shape.getRectangle().x == x) texts.add(shape.value);
			}
		}
		return texts;
	}

	/**
	 * In the evaluation record (rdex3020) two evaluations in the first quarters of two
	 * fiscal years, with none between, each get their own quarter total (第１四半期) before the
	 * year total, and the first year's dose is not carried into the second year's quarter total
	 * (column of the effective dose: row, quarter total, year total per year).
	 */
	@Test
	void evaluationRecordClosesQuarterAtYearChange() throws Exception {
		int personId = EasyTestServer.newPerson("rdex9q");
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20230601, 20230630, 30), Arrays.asList(personId));
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20240601, 20240630, 50), Arrays.asList(personId));
		DcfBook book = (DcfBook) EasyTestServer.invoke(RdexEvaluationReportRMO.class.getName(), "createDocument", -1, 2023, 2024, -1, new Properties(), Arrays.asList(personId)).getData();
		assertEquals(List.of("第１四半期", "第１四半期"), columnTexts(book, 0.0).stream().filter(t -> t.endsWith("四半期")).toList());
		assertEquals(List.of("0.03", "0.03", "0.03", "0.05", "0.05", "0.05"), columnTexts(book, 140.0));
	}

	/**
	 * In the internal-exposure record (rdex3030) the "other" column (その他) shows the
	 * other-tissue dose of the row, and its quarter and year totals sum that same dose.
	 */
	@Test
	void internalExposureRecordTotalsOtherTissueDose() throws Exception {
		int personId = EasyTestServer.newPerson("rdex9i");
		RdexEvaluation evaluation = evaluation(2, 20250601, 20250630, 30);
		evaluation.doses[3].setValue(40, 0);
		RdexGeneralStub.getInstance().putEvaluation(evaluation, Arrays.asList(personId));
		DcfBook book = (DcfBook) EasyTestServer.invoke(RdexInternalExposureReportRMO.class.getName(), "createDocument", -1, 2025, 2025, new Properties(), Arrays.asList(personId)).getData();
		assertEquals(List.of("0.04", "0.04", "0.04"), columnTexts(book, 150.0));
	}

	/**
	 * The integrated dose certificate of a person with a dose in fiscal year 2025 is written
	 * from the template as one Excel sheet named after the person, with the person's name filled in
	 * and the five fiscal years of the block 2021–2025 followed by their total row (計).
	 */
	@Test
	void integratedDoseCertificateIsWritten() throws Exception {
		Files.createDirectories(root.resolve("template"));
		Files.copy(Path.of("runtime/template/被ばく積算線量証明書.xls"), root.resolve("template/被ばく積算線量証明書.xls"));
		int personId = EasyTestServer.newPerson("rdex10");
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20250401, 20250430, 100), Arrays.asList(personId));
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
			assertEquals("2021 年度", workbook.getSheetAt(0).getRow(17).getCell(0).getStringCellValue());
			assertEquals("計", workbook.getSheetAt(0).getRow(22).getCell(0).getStringCellValue());
		}
	}

	static int count(String query) throws Exception {
		try (DtsSession dtsSession = EasyTestServer.session()) {
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			SqlResultSet rs = stmt.executeQuery(query);
			rs.next();
			int n = rs.getInt(1);
			stmt.close();
			return n;
		}
	}

	static RdexEvaluation evaluation(int exposureClassId, int startDate, int endDate, int uSv) {
		RdexEvaluation evaluation = new RdexEvaluation();
		evaluation.enterpriseId = 0;
		evaluation.exposureClassId = exposureClassId;
		evaluation.startDate = startDate;
		evaluation.endDate = endDate;
		evaluation.doses[0].setValue(uSv, 0);
		return evaluation;
	}

	/**
	 * The summing rule: a person's effective dose is summed over the evaluations that start
	 * in the period, per exposure class; those outside the period or of the other class are left
	 * out.
	 */
	@Test
	void doseIsSummedByPeriod() throws Exception {
		int personId = EasyTestServer.newPerson("sum");
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20230401, 20230430, 100), Arrays.asList(personId));
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20230501, 20230531, 200), Arrays.asList(personId));
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20230601, 20230630, 400), Arrays.asList(personId));
		RdexGeneralStub.getInstance().putEvaluation(evaluation(2, 20230501, 20230531, 800), Arrays.asList(personId));
		RdexEvaluationSummary summary = new RdexEvaluationSummary();
		try (DtsSession dtsSession = EasyTestServer.session()) {
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personId, 20230401, 20230531, 1, summary);
			assertEquals(Integer.valueOf(300), summary.doses[0].uSv);
			assertEquals(2, summary.dataCount);
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personId, 20230401, 20230630, 2, summary);
			assertEquals(Integer.valueOf(800), summary.doses[0].uSv);
		}
	}

	/** Generating the person-confirmation data makes one row per person and month measured. */
	@Test
	void confirmationDataIsGenerated() throws Exception {
		int personId = EasyTestServer.newPerson("rdex12");
		RdexGeneralStub.getInstance().putMeasurement(measurement(20210501, 20210515), Arrays.asList(personId));
		RdexGeneralStub.getInstance().putMeasurement(measurement(20210516, 20210531), Arrays.asList(personId));
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexMeasurementRMO.class.getName());
		rmiReq.setMethodName("createConfirmData");
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		assertEquals(1, count("SELECT COUNT(*) FROM w1_confirm WHERE person_id=" + personId + " AND year_=2021 AND month_=5"));
	}

	/**
	 * An entry of each small rdex master (cell/intake/method/tool), stored as the master
	 * dialog stores it, is listed by the master list panel the menu opens for that table.
	 */
	@Test
	void smallMastersAreStoredAndListed() throws Exception {
		for (String tableName : new String[] { "rdex_cell_organization", "rdex_intake_course", "rdex_method", "rdex_tool" }) {
			EasyGeneralMaster generalMaster = new EasyGeneralMaster();
			generalMaster.code = "01";
			generalMaster.name = tableName + "-1";
			EasyGeneralMasterStub.getInstance().putGeneralMaster(tableName, generalMaster);
			EasyGeneralMaterListPanel listPanel = new EasyGeneralMaterListPanel();
			listPanel.setTableName(tableName);
			assertEquals(1, EasyTestServer.load(listPanel.getLoadRequest()).getRowCount(), tableName);
		}
	}

	/**
	 * The abdomen dose import (no caller: through its public entry): the abdomen (D5) dose of a Landauer file row
	 * replaces that of the evaluation of the person holding the row's dosimeter at the row's
	 * enterprise, for the row's period and evaluation date.
	 */
	@Test
	void abdomenDoseIsUpdatedFromLandauerFile() throws Exception {
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "E16";
		enterprise.name = "rdex16";
		enterprise.nlCode = "01616";
		enterprise = EntpEnterpriseStub.getInstance().putEnterprise(enterprise);
		RdexPersonalDosimeter dosimeter = new RdexPersonalDosimeter();
		dosimeter.personId = EasyTestServer.newPerson("rdex16");
		dosimeter.enterpriseId = enterprise.getDataId();
		dosimeter.classId = 11;
		dosimeter.code = "1616";
		RdexGeneralStub.getInstance().putPersonalDosimeter(dosimeter);
		RdexEvaluation evaluation = evaluation(1, 20200401, 20200430, 50);
		evaluation.enterpriseId = enterprise.getDataId();
		evaluation.evaluationDate = 20200520;
		RdexGeneralStub.getInstance().putEvaluation(evaluation, Arrays.asList(dosimeter.personId));

		Path file = root.resolve("d5.csv");
		Files.write(file, "01616,1616,2020/04/01,2020/04/30,2020/05/20,0000150\r\n".getBytes(Charset.forName("Windows-31J")));
		try (DtsSession dtsSession = EasyTestServer.session()) {
			new RdexEvaluationD5Updator().execute(dtsSession, file.toString());
			dtsSession.commit();
		}
		try (DtsSession dtsSession = EasyTestServer.session()) {
			assertEquals(Integer.valueOf(1500), RdexEvaluationDAO.getInstance().getEvaluation(dtsSession, dosimeter.personId, enterprise.getDataId(), 20200401, 20200430).doses[4].uSv);
		}
	}

	/**
	 * The rdex settings pages (system: confirmation data on import; import: the
	 * two-digit-year base) are stored in the domain properties as the share-property panel stores
	 * them; a Nagase-Landauer dose file is then imported through the import request the import
	 * wizard sends: the person of the row is registered and gets the row's measurement (SG,
	 * chest) and evaluation.
	 */
	@Test
	void settingsAreStoredAndVendorFileIsImported() throws Exception {
		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		intProps.put(RdexConstants.SPK_rc_y2BaseWhenImport, "30");
		intProps.put(RdexConstants.SPK_rc_createConfirmWhenImport, "true");
		intProps.put(ext.module.psni.common.PsniConstants.SPK_personCodeNoHitMode, "1");
		RdexSystemPropertyPanel systemPanel = new RdexSystemPropertyPanel();
		RdexImportPropertyPanel importPanel = new RdexImportPropertyPanel();
		systemPanel.setProperty(intProps);
		importPanel.setProperty(intProps);
		ZScfIntProperties stored = new ZScfIntProperties();
		stored.put(ext.module.psni.common.PsniConstants.SPK_personCodeNoHitMode, "1");
		systemPanel.storeProperty(stored);
		importPanel.storeProperty(stored);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(stored);
		assertEquals("30", ZScfDomainPropertyStub.getInstance().getDomainProperty(RdexConstants.SPK_rc_y2BaseWhenImport, true));
		assertEquals("true", ZScfDomainPropertyStub.getInstance().getDomainProperty(RdexConstants.SPK_rc_createConfirmWhenImport, true));

		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "E15";
		enterprise.name = "rdex15";
		enterprise.nlCode = "01515";
		EntpEnterpriseStub.getInstance().putEnterprise(enterprise);
		Path file = root.resolve("nl.csv");
		Files.write(file, ("氏名,group03Code,group03Name,NL事業所コード,NL線量計コード,外部被ばく測定開始日,外部被ばく測定終了日,線量計種別コード,線量計着用部位コード,EX_DOSE_H1_X,被ばく算定_実効線量\r\n"
				+ "長瀬 一郎,S1,第1課,1515,1501,2019/04/01,2019/04/30,SG,1,1.50,1.50\r\n").getBytes(StandardCharsets.UTF_8));
		ImptImportContext context = importNlFile(file);
		int personId = count("SELECT MAX(id) FROM psni_person_basic WHERE name='長瀬 一郎'");
		assertTrue(personId > 0);
		try (DtsSession dtsSession = EasyTestServer.session()) {
			RdexMeasurement measurement = RdexMeasurementDAO.getInstance().getMeasurement(dtsSession, personId, context.getDataId() > 0 ? enterpriseId("01515") : 0, 20190401, 20190430, 41, 2);
			assertNotNull(measurement);
			assertEquals(Integer.valueOf(1500), measurement.doses[0][0].uSv);
		}
	}

	/** the vendor's CSV through the 「NL外部被ばく」 import definition, as the import screen sends it; no row may fail */
	static ImptImportContext importNlFile(Path file) throws Exception {
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.name = "NL外部被ばく";
		importDefine.datasourceType = 11;
		importDefine.charsetName = "UTF-8";
		RmiRequest rmiReq = ImptGeneralStub.getInstance().createImportRequest(file.toString(), importDefine, new ImptImportCondition(), null);
		ImptImportContext context = (ImptImportContext) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertEquals(0, context.errorRowCount);
		return context;
	}

	static int enterpriseId(String nlCode) throws Exception {
		return count("SELECT MAX(id) FROM entp_enterprise WHERE nl_code='" + nlCode + "'");
	}

	/** the values of one statistic line of a row of the statistics report, month by month and then the total */
	static List<String> statisticsLine(DcfBook book, String rowName, int line) {
		DcfShapeGroup group = book.getPage(0).getGroup("rh");
		double y = -1;
		List<String> values = new ArrayList<>();
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < group.getShapeCount(); i++) {
				if (!(group.getShape(i) instanceof DcfTextShape shape)) continue;
				if (pass == 0 && shape.getRectangle().x == 0 && rowName.equals(shape.value)) y = shape.getRectangle().y;
				if (pass == 1 && shape.getRectangle().x >= 220 && shape.getRectangle().y == y + 12 * line) values.add(shape.value);
			}
		}
		return values;
	}

	/** a group of a class stored as the group panel stores it */
	static int putGroup(int groupClassId, int parentId, String code, String name) throws Exception {
		GrpmGroup group = new GrpmGroup();
		group.setParentId(parentId);
		group.code = code;
		group.name = name;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(GrpmGroupRMO.class.getName());
		rmiReq.setMethodName("putGroup");
		rmiReq.addData(groupClassId);
		rmiReq.addData(group);
		return ((Number) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData()).intValue();
	}

	/**
	 * The statistics by group (rdex3050, fiscal year) count, average, take the largest
	 * and smallest of each group's effective doses and count its persons per month of the year and
	 * in the 計 column, a child group's also in its parent, the rest in その他, everything once in 計.
	 */
	@Test
	void statisticsAreSummedByGroupAndMonth() throws Exception {
		int parentId = putGroup(1, 0, "R11A", "統計部");
		int[] groupIds = { parentId, putGroup(1, parentId, "R11B", "統計課") };
		// a person of each group, and one of none
		int[] personIds = { 0, 0, EasyTestServer.newPerson("rdex11") };
		for (int i = 0; i < 2; i++) {
			PsniPersonBasic personBasic = new PsniPersonBasic();
			personBasic.name = "rdex11-" + i;
			PsniPersonWrapper personWrapper = new PsniPersonWrapper(PsniGeneralSutb.getInstance().putPersonBasic(personBasic), new PsniPersonSummary());
			GrpmRelation groupRelation = new GrpmRelation();
			groupRelation.toDataId = groupIds[i];
			personWrapper.setGroupRelation(1, groupRelation);
			personIds[i] = PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper).personBasic.getDataId();
		}
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20180401, 20180430, 1000), Arrays.asList(personIds[0]));
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20180501, 20180531, 1500), Arrays.asList(personIds[1]));
		RdexGeneralStub.getInstance().putEvaluation(evaluation(2, 20180515, 20180515, 500), Arrays.asList(personIds[1]));
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20190301, 20190331, 300), Arrays.asList(personIds[2]));
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20190401, 20190430, 9000), Arrays.asList(personIds[1]));

		RdexStatisticsCondition condition = new RdexStatisticsCondition();
		condition.termMode = RdexStatisticsCondition.FISCAL_YEAR;
		condition.fiscalYear = 2018;
		condition.unitMode = RdexStatisticsCondition.SECTION;
		condition.isComputedDoseCount = true;
		condition.isPracticalEffectAverage = true;
		condition.isPracticalEffectMax = true;
		condition.isPracticalEffectMin = true;
		condition.isPersonCount = true;
		DcfBook book = statistics(condition);
		// months 4 … 3, then the year; lines: count, average, max, min, persons
		assertEquals(Arrays.asList("1", "2", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "3"), statisticsLine(book, "統計部", 0));
		assertEquals(Arrays.asList("1.00", "1.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "1.00"), statisticsLine(book, "統計部", 1));
		assertEquals(Arrays.asList("0", "2", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "2"), statisticsLine(book, "統計課", 0));
		assertEquals("0.50", statisticsLine(book, "統計課", 3).get(1));
		assertEquals("2", statisticsLine(book, "統計部", 4).get(12));
		assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "1", "1"), statisticsLine(book, "その他", 0));
		assertEquals(Arrays.asList("1", "2", "0", "0", "0", "0", "0", "0", "0", "0", "0", "1", "4"), statisticsLine(book, "計", 0));
		assertEquals("0.83", statisticsLine(book, "計", 1).get(12));
		assertEquals(Arrays.asList("1.50", "0.30", "3"), Arrays.asList(statisticsLine(book, "計", 2).get(12), statisticsLine(book, "計", 3).get(12), statisticsLine(book, "計", 4).get(12)));
		assertEquals("1", statisticsLine(book, "計", 4).get(1));
		// the header and footer tags (${pageNo}, ${signatureSectionName} …) are all replaced
		for (String groupName : new String[] { "rh", "pf" }) {
			DcfShapeGroup group = book.getPage(0).getGroup(groupName);
			for (int i = 0; i < group.getShapeCount(); i++) {
				if (group.getShape(i) instanceof DcfTextShape shape) assertTrue(shape.value == null || !shape.value.contains("${"), shape.value);
			}
		}
		assertTrue(book.getPage(0).getGroup("pf").getShapeCount() > 0, "the footer is in the page's foot group");
		// the months 1–3 and 計 columns lie on the page
		assertTrue(EasyTestServer.fitsItsPages(book));
	}

	/**
	 * The person screen's 被ばく tab, first shown for a person with a measurement,
	 * lists it in 外部測定歴 at once and again for all years (the year list's empty entry);
	 * その他の被ばく then opens on the person.
	 */
	@Test
	void personExposureTabsShowThePerson() throws Exception {
		int personId = EasyTestServer.newPerson("rdex3t");
		RdexGeneralStub.getInstance().putMeasurement(measurement(20250901, 20250930), Arrays.asList(personId));
		List<Throwable> errors = new CopyOnWriteArrayList<>();
		BcExceptionHandler exceptionHandler = SwgUtil.getExceptionHandler();
		SwgUtil.setExceptionHandler((cause, src) -> errors.add(cause));
		RdexPersonalExposurePanel exposurePanel = new RdexPersonalExposurePanel();
		exposurePanel.setPerson(PsniGeneralSutb.getInstance().getPersonWrapper(personId));
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(exposurePanel);
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		try {
			JTabbedPane tabbedPane = (JTabbedPane) EasyTestServer.field(exposurePanel, "tabbedPane");
			PsniPersonAbstractTablePane measurementPane = (PsniPersonAbstractTablePane) tabbedPane.getComponentAt(0);
			assertEquals(1, EasyTestServer.loadedRows(measurementPane));
			java.lang.reflect.Field yearField = PsniPersonAbstractTablePane.class.getDeclaredField("fiscalYearComboBox");
			yearField.setAccessible(true);
			SwingUtilities.invokeLater(() -> {
				try {
					((JComboBox<?>) yearField.get(measurementPane)).setSelectedItem("");
				} catch (Exception ex) {
					errors.add(ex);
				}
			});
			Thread.sleep(500);
			assertEquals(1, EasyTestServer.loadedRows(measurementPane));
			SwingUtilities.invokeAndWait(() -> tabbedPane.setSelectedIndex(4));
			assertNotNull(EasyTestServer.field(tabbedPane.getComponentAt(4), "tablePanel"));
			assertEquals(List.of(), errors);
		} finally {
			SwgUtil.setExceptionHandler(exceptionHandler);
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		}
	}

	static DcfBook statistics(RdexStatisticsCondition condition) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexStatisticsReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(condition);
		rmiReq.addData(new Properties());
		return (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
	}

	/** The statistics by the second group class (unit グループ02別) have its title and its groups' rows. */
	@Test
	void statisticsAreSummedByGroupClass2() throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = "rdex11-g2";
		PsniPersonWrapper personWrapper = new PsniPersonWrapper(PsniGeneralSutb.getInstance().putPersonBasic(personBasic), new PsniPersonSummary());
		GrpmRelation groupRelation = new GrpmRelation();
		groupRelation.toDataId = putGroup(2, 0, "R11C", "統計班");
		personWrapper.setGroupRelation(2, groupRelation);
		int personId = PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper).personBasic.getDataId();
		RdexGeneralStub.getInstance().putEvaluation(evaluation(1, 20160601, 20160630, 700), Arrays.asList(personId));

		RdexStatisticsCondition condition = new RdexStatisticsCondition();
		condition.termMode = RdexStatisticsCondition.FISCAL_YEAR;
		condition.fiscalYear = 2016;
		condition.unitMode = RdexStatisticsCondition.NL_SECTION;
		condition.isComputedDoseCount = true;
		DcfBook book = statistics(condition);
		assertTrue(EasyTestServer.bookText(book).contains(GrpmWords.getInstance().getGroupClassName(2) + "別被ばく線量統計"));
		assertEquals("1", statisticsLine(book, "統計班", 0).get(2));
		assertEquals("0", statisticsLine(book, "その他", 0).get(12));
	}

	/**
	 * The dosimeter-type list lists the user types 9001–9004 that a new database holds,
	 * and a selected one can be opened.
	 */
	@Test
	void userDosimeterTypesAreListedAndOpened() throws Exception {
		RdexDosimeterTypeListPanel listPanel = new RdexDosimeterTypeListPanel();
		for (int i = 0; i < 100 && !(listPanel.getTableModel() != null && listPanel.tableControlPanel.refreshButton.isEnabled()); i++) {
			Thread.sleep(100);
		}
		List<Object> ids = new ArrayList<>();
		for (int row = 0; row < listPanel.getTableModel().getRowCount(); row++) {
			ids.add(EasyTestServer.value(listPanel.getTableModel(), row, "rdex_dosimeter_type.id"));
		}
		assertEquals(Arrays.asList(9001, 9002, 9003, 9004), ids);
		SwingUtilities.invokeAndWait(() -> listPanel.getTableView().setRowSelectionInterval(0, 0));
		assertTrue(((JButton) EasyTestServer.field(listPanel, "openButton")).isEnabled());
		assertEquals("ユーザー定義1", RdexGeneralStub.getInstance().getDosimeterType(9001).name);
	}

	/**
	 * A dose file without group columns is imported for a person matched by name who holds
	 * a dosimeter elsewhere; the customer person filter is left out where its module (Z002) is off,
	 * and the person's kana, which the file doesn't carry, stays.
	 */
	@Test
	void doseFileWithoutGroupsIsImportedForMatchedPerson() throws Exception {
		ZScfIntProperties props = new ZScfIntProperties();
		props.put(RdexConstants.SPK_rc_y2BaseWhenImport, "30");
		props.put(ext.module.psni.common.PsniConstants.SPK_personCodeNoHitMode, "1");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "E15B";
		enterprise.name = "rdex15b";
		enterprise.nlCode = "01518";
		EntpEnterpriseStub.getInstance().putEnterprise(enterprise);
		RdexPersonalDosimeter dosimeter = new RdexPersonalDosimeter();
		PsniPersonBasic person = new PsniPersonBasic();
		person.name = "長瀬 二郎";
		person.nameKana = "ナガセ　ジロウ";
		dosimeter.personId = PsniGeneralSutb.getInstance().putPersonWrapper(new PsniPersonWrapper(PsniGeneralSutb.getInstance().putPersonBasic(person), new PsniPersonSummary())).personBasic.getDataId();
		dosimeter.enterpriseId = 0;
		dosimeter.classId = 11;
		dosimeter.code = "NL-1599";
		RdexGeneralStub.getInstance().putPersonalDosimeter(dosimeter);
		Path file = root.resolve("nl2.csv");
		Files.write(file, ("氏名,NL事業所コード,NL線量計コード,外部被ばく測定開始日,外部被ばく測定終了日,線量計種別コード,線量計着用部位コード,EX_DOSE_H1_X,被ばく算定_実効線量\r\n"
				+ "長瀬 二郎,1518,1502,2019/05/01,2019/05/31,SG,1,2.50,2.50\r\n").getBytes(StandardCharsets.UTF_8));
		ImptImportContext context = importNlFile(file);
		try (DtsSession dtsSession = EasyTestServer.session()) {
			RdexMeasurement measurement = RdexMeasurementDAO.getInstance().getMeasurement(dtsSession, dosimeter.personId, enterpriseId("01518"), 20190501, 20190531, 41, 2);
			assertEquals(Integer.valueOf(2500), measurement.doses[0][0].uSv);
		}
		// the file carries the (same) name but no kana column: the stored kana stays
		PsniPersonBasic stored = PsniGeneralSutb.getInstance().getPersonWrapper(dosimeter.personId).personBasic;
		assertEquals("長瀬 二郎 ナガセ　ジロウ", stored.name + " " + stored.nameKana);
	}

	/**
	 * A dose file's integrated dose given without its count column is stored as the
	 * person's summary dose for the given period.
	 */
	@Test
	void summaryDoseWithoutCountIsImported() throws Exception {
		ZScfIntProperties props = new ZScfIntProperties();
		props.put(RdexConstants.SPK_rc_y2BaseWhenImport, "30");
		props.put(ext.module.psni.common.PsniConstants.SPK_personCodeNoHitMode, "1");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(props);
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "E15C";
		enterprise.name = "rdex15c";
		enterprise.nlCode = "01519";
		EntpEnterpriseStub.getInstance().putEnterprise(enterprise);
		Path file = root.resolve("nl3.csv");
		Files.write(file, ("氏名,NL事業所コード,NL線量計コード,外部被ばく測定開始日,外部被ばく測定終了日,線量計種別コード,線量計着用部位コード,EX_DOSE_H1_X,被ばく算定_実効線量,積算1_開始日,積算1_終了日,積算1_線量\r\n"
				+ "長瀬 三郎,1519,1503,2019/06/01,2019/06/30,SG,1,1.00,1.00,2014/04/01,2019/03/31,12.30\r\n").getBytes(StandardCharsets.UTF_8));
		importNlFile(file);
		int personId = count("SELECT MAX(id) FROM psni_person_basic WHERE name='長瀬 三郎'");
		assertEquals(12300, count("SELECT MAX(dose_usv) FROM rdex_summary_dose WHERE person_id=" + personId + " AND start_date=20140401 AND end_date=20190331"));
	}

	/** The three DOSE Term boxes of the authority's dose tab are stored with the authority and shown again. */
	@Test
	void doseTermAuthorityIsStored() throws Exception {
		RdexAuthorityPanel panel = new RdexAuthorityPanel();
		((JCheckBox) EasyTestServer.field(panel, "measurDeviceMenuCheckBox")).setSelected(true);
		((JCheckBox) EasyTestServer.field(panel, "dt_uiModeChengeCheckBox")).setSelected(true);
		PsniAuthority authority = new PsniAuthority();
		authority.code = "R17";
		authority.name = "DOSE Term";
		panel.storeProperty(authority.intProps);
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(PsniAuthorityRMO.class.getName());
		rmiReq.setMethodName("putAuthority");
		rmiReq.addData(authority);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		PsniAuthority stored = PsniAuthorityStub.getInstance().getAuthority(count("SELECT MAX(id) FROM psni_authority WHERE code='R17'"), false);
		assertEquals("true", stored.intProps.get(RdmdConstants.PMK_dt_uiModeChenge));
		RdexAuthorityPanel readBack = new RdexAuthorityPanel();
		readBack.setProperty(stored.intProps);
		assertTrue(((JCheckBox) EasyTestServer.field(readBack, "measurDeviceMenuCheckBox")).isSelected());
		assertTrue(!((JCheckBox) EasyTestServer.field(readBack, "dt_localPropertyCheckBox")).isSelected());
	}
}
