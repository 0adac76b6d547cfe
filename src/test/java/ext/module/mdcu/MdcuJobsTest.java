package ext.module.mdcu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.grpm.common.GrpmWords;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.mdcu.rmo.MdcuOverallJudgementListRMO;
import ext.module.mdcu.rmo.MdcuBloodTestListRMO;
import ext.module.mdcu.rmo.MdcuMargeCandidacyListRMO;
import ext.module.mdcu.rmo.MdcuMedicalCertificateRMO;
import nlc.lib.doc.DcfBook;
import nlc.lib.doc.shape.DcfTextShape;
import java.util.Properties;
import ext.module.mdcu.rmo.MdcuPersonOverallJudgementListRMO;
import ext.module.psni.model.PsniPersonCondition;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.scf6.client.RmiTableLoader;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.model.MdcuSupplement;
import ext.module.mdcu.rmo.MdcuOverallJudgementRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.module.mdcu.swg.MdcuOmissionReasonControl;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MDCU jobs through the real easy server (its boot file, on port 17118) and a socket agent, with the
 * requests the mdcu panels send.
 */
class MdcuJobsTest {

	static final int PORT = 17118;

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

	static int newPerson(String name) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personBasic);
		return PsniGeneralSutb.getInstance().putPersonWrapper(new PsniPersonWrapper(personBasic, new PsniPersonSummary())).personBasic.getDataId();
	}

	/**
	 * MDCU-1: a judgement stored with a blood test (as MdcuMedicalCheckupPanel sends it) is read back
	 * with the blood test linked; deleting the judgement removes it.
	 */
	@Test
	void checkupWithBloodTestIsStoredAndReadBack() throws Exception {
		int personId = newPerson("mdcu1");
		MdcuOverallJudgement judgement = new MdcuOverallJudgement();
		judgement.personId = personId;
		judgement.judgementDate = 20260801;
		judgement.judgement = "異常なし";
		MdcuBloodTest bloodTest = new MdcuBloodTest();
		bloodTest.testDate = 20260801;
		bloodTest.leucosyte = "5600";
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("putOverallJudgement");
		rmiReq.addData(judgement);
		rmiReq.addData(null);
		rmiReq.addData(bloodTest);
		rmiReq.addData(null);
		rmiReq.addData(null);
		rmiReq.addData(null);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		MdcuOverallJudgement stored;
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(MdcuJobsTest.class)) {
			stored = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(dtsSession, personId, -1, 0, 0);
		}
		assertNotNull(stored);
		rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("getOverallJudgement");
		rmiReq.addData(stored.getDataId());
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		assertEquals("異常なし", ((MdcuOverallJudgement) rmiRes.getData()).judgement);
		assertNull(rmiRes.getData());
		assertEquals("5600", ((MdcuBloodTest) rmiRes.getData()).leucosyte);
		assertEquals("5600", MdcuGeneralStub.getInstance().getBloodTest(stored.bloodTestId).leucosyte);

		assertEquals(Arrays.asList(stored.getDataId()), MdcuGeneralStub.getInstance().deleteOverallJudgement(Arrays.asList(stored.getDataId())));
	}

	/** MDCU-5: a person's checkup supplement is stored and read back (MdcuSupplementPanel). */
	@Test
	void supplementIsStoredAndReadBack() throws Exception {
		int personId = newPerson("mdcu5");
		MdcuSupplement supplement = new MdcuSupplement();
		supplement.doseExists = "有";
		supplement.judgement = "可";
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("putMedicalSupplement");
		rmiReq.addData(personId);
		rmiReq.addData(supplement);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("getMedicalSupplement");
		rmiReq.addData(personId);
		MdcuSupplement read = (MdcuSupplement) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertEquals("有", read.doseExists);
		assertEquals("可", read.judgement);
	}

	/** MDCU-1, MDCU-10: the omission-reason pick list of the checkup panel loads from the server. */
	@Test
	void omissionReasonListLoads() throws Exception {
		assertNotNull(ScfClientContainer.getInstance().getAgent().invoke(new MdcuOmissionReasonControl().getRequest()));
	}

	static BcTableModel load(RmiRequest rmiReq) throws Exception {
		BcTableModel tableModel = new BcTableModel();
		BcMonitor mon = new BcMonitor();
		new RmiTableLoader(ScfClientContainer.getInstance().getAgent()).loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		return tableModel;
	}

	static void putJudgement(int personId, int judgementDate) throws Exception {
		MdcuOverallJudgement judgement = new MdcuOverallJudgement();
		judgement.personId = personId;
		judgement.judgementDate = judgementDate;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("putOverallJudgement");
		rmiReq.addData(judgement);
		for (int i = 0; i < 5; i++) {
			rmiReq.addData(null);
		}
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * MDCU-4, MDCU-2: a person's two judgements show on the person's tab, and the judgement list
	 * (mdcu1050), with the period the condition panel sends, shows only the one in the period.
	 */
	@Test
	void judgementsShowOnPersonTabAndInPeriodList() throws Exception {
		int personId = newPerson("mdcu4");
		putJudgement(personId, 20270110);
		putJudgement(personId, 20270610);

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuPersonOverallJudgementListRMO.class.getName());
		rmiReq.setMethodName("personMedicalCheckupOverallJudgementList");
		rmiReq.addData(personId);
		rmiReq.addData(-1);
		rmiReq.addData(-1);
		assertEquals(2, load(rmiReq).getRowCount());

		rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementListRMO.class.getName());
		rmiReq.setMethodName("overallJudgementList");
		rmiReq.addData(new PsniPersonCondition());
		MdcuMedicalCheckupCondition condition = new MdcuMedicalCheckupCondition();
		condition.summaryLinkeStatusId = -1;
		condition.date1 = 20270101;
		condition.date2 = 20270131;
		rmiReq.addData(condition);
		assertEquals(1, load(rmiReq).getRowCount());
	}

	/** MDCU-1, MDCU-2: a blood test entered alone shows in the blood-test list (mdcu1020) for its date. */
	@Test
	void bloodTestShowsInList() throws Exception {
		MdcuBloodTest bloodTest = new MdcuBloodTest();
		bloodTest.testDate = 20280105;
		bloodTest.leucosyte = "4800";
		MdcuGeneralStub.getInstance().putBloodTest(bloodTest, Arrays.asList(newPerson("mdcu2")));
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuBloodTestListRMO.class.getName());
		rmiReq.setMethodName("bloodTestList");
		rmiReq.addData(new PsniPersonCondition());
		MdcuMedicalCheckupCondition condition = new MdcuMedicalCheckupCondition();
		condition.summaryLinkeStatusId = -1;
		condition.date1 = 20280101;
		condition.date2 = 20280131;
		rmiReq.addData(condition);
		assertEquals(1, load(rmiReq).getRowCount());
	}

	/** MDCU-3: a person with a blood test in the period is a candidate for merging (mdcu0040). */
	@Test
	void personWithBloodTestIsMergeCandidate() throws Exception {
		MdcuBloodTest bloodTest = new MdcuBloodTest();
		bloodTest.testDate = 20290105;
		MdcuGeneralStub.getInstance().putBloodTest(bloodTest, Arrays.asList(newPerson("mdcu3")));
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuMargeCandidacyListRMO.class.getName());
		rmiReq.setMethodName("margeCandidacyList");
		rmiReq.addData(new PsniPersonCondition());
		MdcuMedicalCheckupCondition condition = new MdcuMedicalCheckupCondition();
		condition.date1 = 20290101;
		condition.date2 = 20290131;
		rmiReq.addData(condition);
		assertEquals(1, load(rmiReq).getRowCount());
	}

	/** MDCU-7: the checkup certificate of a judgement (mdcu1050 print) is a page with the judgement filled in. */
	@Test
	void checkupCertificateIsPrinted() throws Exception {
		int personId = newPerson("mdcu7");
		putJudgement(personId, 20300115);
		int judgementId;
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(MdcuJobsTest.class)) {
			judgementId = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(dtsSession, personId, -1, 0, 0).getDataId();
		}
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuMedicalCertificateRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(new Properties());
		rmiReq.addData(Arrays.asList(judgementId));
		DcfBook book = (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertEquals(1, book.getPageCount());
		assertEquals("受診日 2030/01/15", ((DcfTextShape) book.getPage(0).getShape("judgementDate")).value);
		assertEquals("氏名 mdcu7", ((DcfTextShape) book.getPage(0).getShape("personName")).value);
	}
}
