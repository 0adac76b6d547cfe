/*
 * Runs the mdcu jobs end to end: each test builds the RmiRequest a panel would send, or drives the
 * panel itself, sends it through the client container's agent to the one easy server started for
 * the whole class, and then checks the stored rows, the loaded list models or the printed DcfBook.
 * Private panel members are reached by reflection, either through EasyTestServer.field or
 * directly. Records tied to a person are stored against a person the test registers with
 * EasyTestServer.newPerson, or, in the import test, one that the import registers. The helpers
 * putJudgement and denrisokuReport send requests that several tests need, and text reads one named
 * shape of a printed page.
 */
package ext.module.mdcu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.base.core.BcTimeUtil;
import ext.module.easy.EasyTestServer;
import ext.module.mdcu.model.MdcuDenrisokuCondition;
import ext.module.mdcu.model.MdcuInterview;
import ext.module.mdcu.model.MdcuInterviewCondition;
import ext.module.mdcu.model.MdcuInterviewElement;
import ext.module.mdcu.model.MdcuInterviewTreeNode;
import ext.module.mdcu.rmo.MdcuAnswerReportRMO;
import ext.module.mdcu.rmo.MdcuDenrisokuReportRMO;
import ext.module.mdcu.rmo.MdcuInterviewRMO;
import ext.module.mdcu.swg.MdcuInterviewMasterPanel;
import ext.module.mdcu.swg.MdcuMedicalCheckupConditionPanel;
import ext.module.mdcu.swg.MdcuPropertyPanel;
import ext.module.mdcu.swg.MdcuPersonalMedicalCheckupPanel;
import ext.module.psni.model.PsniOccupationHistory;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import java.awt.event.ComponentEvent;
import static org.junit.jupiter.api.Assertions.assertTrue;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.stub.ImptGeneralStub;
import ext.module.psni.common.PsniConstants;
import ext.module.rdex.common.RdexConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import java.nio.charset.StandardCharsets;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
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
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.model.MdcuSupplement;
import ext.module.mdcu.rmo.MdcuOverallJudgementRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.module.mdcu.swg.MdcuOmissionReasonControl;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MDCU jobs through the real easy server (its boot file, on port 17234) and a socket agent, with the
 * requests the mdcu panels send.
 */
class MdcuJobsTest {

	/**
	 * This is the socket port for the server. The whole class shares it, because one server serves
	 * every test.
	 */
	static final int PORT = 17234;

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		// The server is started once, before any test, and keeps its database under the temporary
		// directory, so rows stored by one test are still there for the tests that run after it.
		EasyTestServer.start(root, PORT);
	}

	@AfterAll
	static void stopServer() {
		// Ends the server container after the last test.
		ScfServerContainer.getInstance().end();
	}

	/**
	 * A judgement stored with a blood test (as MdcuMedicalCheckupPanel sends it) is read back
	 * with the blood test linked; deleting the judgement removes it.
	 */
	@Test
	void checkupWithBloodTestIsStoredAndReadBack() throws Exception {
		// The returned id is the person's new id. The argument is also the name that the printed
		// forms show later, as in the certificate and record tests.
		int personId = EasyTestServer.newPerson("mdcu1");
		MdcuOverallJudgement judgement = new MdcuOverallJudgement();
		judgement.personId = personId;
		// Dates are passed as yyyymmdd integers; here 20260801 stands for 2026/08/01.
		judgement.judgementDate = 20260801;
		judgement.judgement = "異常なし";
		MdcuBloodTest bloodTest = new MdcuBloodTest();
		bloodTest.testDate = 20260801;
		bloodTest.leucosyte = "5600";
		// putOverallJudgement takes six data items in a fixed order. The judgement goes first, the
		// blood test goes third, and the other slots are left null.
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
		try (DtsSession dtsSession = EasyTestServer.session()) {
			// The judgement is read straight from the database in a session of its own, to learn
			// the id that the server gave it. The agent is not used for this.
			stored = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(dtsSession, personId, -1, 0, 0);
		}
		assertNotNull(stored);
		rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("getOverallJudgement");
		rmiReq.addData(stored.getDataId());
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The response's data items are read one after another. The judgement comes first, then an
		// empty slot, then the linked blood test, so these three calls must stay in this order.
		assertEquals("異常なし", ((MdcuOverallJudgement) rmiRes.getData()).judgement);
		assertNull(rmiRes.getData());
		assertEquals("5600", ((MdcuBloodTest) rmiRes.getData()).leucosyte);
		// The stored judgement keeps the blood test's id. Reading that id through the stub gives
		// the same leucocyte value, which proves the link.
		assertEquals("5600", MdcuGeneralStub.getInstance().getBloodTest(stored.bloodTestId).leucosyte);

		// The delete call returns the ids it removed. Here that is exactly the one id passed in.
		assertEquals(Arrays.asList(stored.getDataId()), MdcuGeneralStub.getInstance().deleteOverallJudgement(Arrays.asList(stored.getDataId())));
	}

	/** A person's checkup supplement is stored and read back (MdcuSupplementPanel). */
	@Test
	void supplementIsStoredAndReadBack() throws Exception {
		int personId = EasyTestServer.newPerson("mdcu5");
		MdcuSupplement supplement = new MdcuSupplement();
		supplement.doseExists = "有";
		supplement.judgement = "可";
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("putMedicalSupplement");
		// The supplement is stored and fetched by the person's id alone. It has no id of its own
		// in these requests.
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

	/** The omission-reason pick list of the checkup panel loads from the server. */
	@Test
	void omissionReasonListLoads() throws Exception {
		// The pick list's own request is sent, so the test covers exactly what the control asks
		// for. Only a non-null response is checked.
		assertNotNull(ScfClientContainer.getInstance().getAgent().invoke(new MdcuOmissionReasonControl().getRequest()));
	}

	/**
	 * Stores a judgement that has only a person and a date. It sends the same six-slot request as
	 * a full checkup, with the five slots after the judgement left null.
	 */
	static void putJudgement(int personId, int judgementDate) throws Exception {
		MdcuOverallJudgement judgement = new MdcuOverallJudgement();
		judgement.personId = personId;
		judgement.judgementDate = judgementDate;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("putOverallJudgement");
		rmiReq.addData(judgement);
		// Five nulls fill the slots that follow the judgement.
		for (int i = 0; i < 5; i++) {
			rmiReq.addData(null);
		}
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/** The person screen's 健康診断 tab, first shown for a person with a judgement, lists it in 総合判定 without 更新. */
	@Test
	void personCheckupTabShowsThePerson() throws Exception {
		int personId = EasyTestServer.newPerson("mdcu4t");
		putJudgement(personId, 20270110);
		MdcuPersonalMedicalCheckupPanel checkupPanel = new MdcuPersonalMedicalCheckupPanel();
		// The person is set before the panel is shown, because the tab's list is expected to load
		// when the panel is first displayed.
		checkupPanel.setPerson(PsniGeneralSutb.getInstance().getPersonWrapper(personId));
		JFrame frame = new JFrame();
		// The frame is built and shown on the event thread. Showing it is what triggers the first
		// load.
		SwingUtilities.invokeAndWait(() -> {
			frame.add(checkupPanel);
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		try {
			JTabbedPane tabbedPane = (JTabbedPane) EasyTestServer.field(checkupPanel, "tabbedPane");
			// The first tab is expected to hold the single judgement stored above. No update
			// action is run on the panel.
			assertEquals(1, EasyTestServer.loadedRows((PsniPersonAbstractTablePane) tabbedPane.getComponentAt(0)));
		} finally {
			// The frame is disposed in finally, so a failed assertion does not leave a window open
			// for later tests.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/**
	 * A person's two judgements show on the person's tab, and the judgement list
	 * (mdcu1050), with the period the condition panel sends, shows only the one in the period.
	 */
	@Test
	void judgementsShowOnPersonTabAndInPeriodList() throws Exception {
		int personId = EasyTestServer.newPerson("mdcu4");
		putJudgement(personId, 20270110);
		putJudgement(personId, 20270610);

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuPersonOverallJudgementListRMO.class.getName());
		rmiReq.setMethodName("personMedicalCheckupOverallJudgementList");
		// The person's id comes first, followed by two -1 values, as this list request takes them.
		rmiReq.addData(personId);
		rmiReq.addData(-1);
		rmiReq.addData(-1);
		// Both judgements are listed, because no period is applied to the person's own list.
		assertEquals(2, EasyTestServer.load(rmiReq).getRowCount());

		rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementListRMO.class.getName());
		rmiReq.setMethodName("overallJudgementList");
		rmiReq.addData(new PsniPersonCondition());
		MdcuMedicalCheckupCondition condition = new MdcuMedicalCheckupCondition();
		condition.summaryLinkeStatusId = -1;
		// The period is 2027/01/01 to 2027/01/31. It contains 20270110, but not 20270610, so only
		// one of the person's two judgements is counted.
		condition.date1 = 20270101;
		condition.date2 = 20270131;
		rmiReq.addData(condition);
		assertEquals(1, EasyTestServer.load(rmiReq).getRowCount());
	}

	/** The person's judgement list heads the eye and skin test columns with their own test. */
	@Test
	void personJudgementListHeadsEyeAndSkinColumns() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuPersonOverallJudgementListRMO.class.getName());
		rmiReq.setMethodName("personMedicalCheckupOverallJudgementList");
		// The new person has no judgements. The request still returns the column model, and the
		// headers are read from that.
		rmiReq.addData(EasyTestServer.newPerson("mdcu4h"));
		rmiReq.addData(-1);
		rmiReq.addData(-1);
		ext.base.table.BcTableColumnModel columnModel = EasyTestServer.load(rmiReq).getTableColumnModel();
		// Columns are looked up by their table column name, so the check does not depend on their
		// order.
		assertEquals("眼検査", columnModel.getColumn(columnModel.getIndexByTableColumnName("mdcu_eye_test.execution_class_name")).getHeaderValue());
		assertEquals("皮膚検査", columnModel.getColumn(columnModel.getIndexByTableColumnName("mdcu_skin_test.execution_class_name")).getHeaderValue());
	}

	/** A blood test entered alone shows in the blood-test list (mdcu1020) for its date. */
	@Test
	void bloodTestShowsInList() throws Exception {
		MdcuBloodTest bloodTest = new MdcuBloodTest();
		bloodTest.testDate = 20280105;
		bloodTest.leucosyte = "4800";
		// putBloodTest takes the test together with a list of person ids. Here the list holds one
		// new person.
		MdcuGeneralStub.getInstance().putBloodTest(bloodTest, Arrays.asList(EasyTestServer.newPerson("mdcu2")));
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuBloodTestListRMO.class.getName());
		rmiReq.setMethodName("bloodTestList");
		rmiReq.addData(new PsniPersonCondition());
		MdcuMedicalCheckupCondition condition = new MdcuMedicalCheckupCondition();
		condition.summaryLinkeStatusId = -1;
		// The January 2028 period contains the test date 20280105.
		condition.date1 = 20280101;
		condition.date2 = 20280131;
		rmiReq.addData(condition);
		assertEquals(1, EasyTestServer.load(rmiReq).getRowCount());
	}

	/**
	 * With 総合判定結合状態 set to 未 on the conditions screen, the blood-test list (mdcu1020) shows
	 * the blood test that no judgement holds and leaves out the one a judgement holds.
	 */
	@Test
	void bloodTestListShowsUnlinkedOnly() throws Exception {
		int personId = EasyTestServer.newPerson("mdcu2u");
		MdcuBloodTest bloodTest = new MdcuBloodTest();
		bloodTest.testDate = 20330105;
		// The first blood test, dated 20330105, is stored on its own. The second, dated 20330110,
		// is stored with the judgement below. Both fall in the January 2033 period, so only the 未
		// status can leave the linked one out.
		MdcuGeneralStub.getInstance().putBloodTest(bloodTest, Arrays.asList(personId));
		MdcuOverallJudgement judgement = new MdcuOverallJudgement();
		judgement.personId = personId;
		judgement.judgementDate = 20330110;
		bloodTest = new MdcuBloodTest();
		bloodTest.testDate = 20330110;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("putOverallJudgement");
		for (Object data : new Object[] { judgement, null, bloodTest, null, null, null }) {
			rmiReq.addData(data);
		}
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		MdcuMedicalCheckupConditionPanel conditionPanel = new MdcuMedicalCheckupConditionPanel();
		// menuId and transName are private, so they are set by reflection. transName is also the
		// title used below to find the list that the panel opens on the desktop.
		for (String[] field : new String[][] { { "menuId", "mdcu1020" }, { "transName", "血液検査結果 未結合" } }) {
			java.lang.reflect.Field declared = MdcuMedicalCheckupConditionPanel.class.getDeclaredField(field[0]);
			declared.setAccessible(true);
			declared.set(conditionPanel, field[1]);
		}
		// The period and the status are set through the panel's own components, so executeRequest
		// builds the condition from them as a user's input would.
		ext.lib.swg.SwgPeriodPanel periodPanel = (ext.lib.swg.SwgPeriodPanel) EasyTestServer.field(conditionPanel, "periodPanel");
		periodPanel.dateTimeField1.setText("2033/01/01");
		periodPanel.dateTimeField2.setText("2033/01/31");
		((javax.swing.JComboBox<?>) EasyTestServer.field(conditionPanel, "summaryLinkStatusCombo")).setSelectedItem("未");
		// executeRequest is private and is called reflectively. It opens the list instead of
		// returning it.
		java.lang.reflect.Method executeRequest = MdcuMedicalCheckupConditionPanel.class.getDeclaredMethod("executeRequest");
		executeRequest.setAccessible(true);
		executeRequest.invoke(conditionPanel);

		// The opened list's request is kept in a private field declared on IswgLoadableTablePanel
		// itself. That is why the field is looked up on that class and not on the panel's class.
		java.lang.reflect.Field requestField = ext.scf5.swg.IswgLoadableTablePanel.class.getDeclaredField("rmiRequest");
		requestField.setAccessible(true);
		RmiRequest listRequest = (RmiRequest) requestField.get(ext.module.easy.swg.EasyDesktop.getInstance().exsist("血液検査結果 未結合"));
		// One row: the unlinked test dated 20330105.
		assertEquals(1, EasyTestServer.load(listRequest).getRowCount());
	}

	/** A person with a blood test in the period is a candidate for merging (mdcu0040). */
	@Test
	void personWithBloodTestIsMergeCandidate() throws Exception {
		MdcuBloodTest bloodTest = new MdcuBloodTest();
		bloodTest.testDate = 20290105;
		MdcuGeneralStub.getInstance().putBloodTest(bloodTest, Arrays.asList(EasyTestServer.newPerson("mdcu3")));
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuMargeCandidacyListRMO.class.getName());
		rmiReq.setMethodName("margeCandidacyList");
		rmiReq.addData(new PsniPersonCondition());
		MdcuMedicalCheckupCondition condition = new MdcuMedicalCheckupCondition();
		condition.date1 = 20290101;
		condition.date2 = 20290131;
		rmiReq.addData(condition);
		assertEquals(1, EasyTestServer.load(rmiReq).getRowCount());
	}

	/**
	 * The merge screen (mdcu0040), given a person and the id list of one of the person's two skin
	 * tests (as the candidate list hands it on), lists that skin test.
	 */
	@Test
	void mergeScreenListsSkinTestsOfIdList() throws Exception {
		int personId = EasyTestServer.newPerson("mdcu3s");
		// Two skin tests are stored for the same person, dated 20340105 and 20340110.
		for (int testDate : new int[] { 20340105, 20340110 }) {
			ext.module.mdcu.model.MdcuSkinTest skinTest = new ext.module.mdcu.model.MdcuSkinTest();
			skinTest.testDate = testDate;
			MdcuGeneralStub.getInstance().putSkinTest(skinTest, Arrays.asList(personId));
		}
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ext.module.mdcu.rmo.MdcuPersonSkinTestListRMO.class.getName());
		rmiReq.setMethodName("personSkinTestList");
		rmiReq.addData(personId);
		rmiReq.addData(-1);
		// Only the id in row 0 is taken, so the list handed to the merge panel names one of the
		// two tests.
		Object skinTestId = EasyTestServer.value(EasyTestServer.load(rmiReq), 0, "mdcu_skin_test.id");

		ext.module.mdcu.swg.MdcuMedicalCheckupMargePanel margePanel = new ext.module.mdcu.swg.MdcuMedicalCheckupMargePanel();
		margePanel.setPersonId(personId);
		// The id list is passed as text, here a single id written as a string.
		margePanel.setSkinTestIdList(String.valueOf(skinTestId));
		// The merge panel's skin-test table shows one row, even though the person has two skin
		// tests.
		assertEquals(1, EasyTestServer.find((java.awt.Component) EasyTestServer.field(margePanel, "skinTestBasePanel"), javax.swing.JTable.class).getRowCount());
	}

	/** The merge candidate list (mdcu0040) shows each of its columns once. */
	@Test
	void mergeCandidateListShowsEachColumnOnce() throws Exception {
		MdcuBloodTest bloodTest = new MdcuBloodTest();
		bloodTest.testDate = 20320105;
		MdcuGeneralStub.getInstance().putBloodTest(bloodTest, Arrays.asList(EasyTestServer.newPerson("mdcu3c")));
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuMargeCandidacyListRMO.class.getName());
		rmiReq.setMethodName("margeCandidacyList");
		rmiReq.addData(new PsniPersonCondition());
		MdcuMedicalCheckupCondition condition = new MdcuMedicalCheckupCondition();
		condition.date1 = 20320101;
		condition.date2 = 20320131;
		rmiReq.addData(condition);
		BcTableModel tableModel = EasyTestServer.load(rmiReq);
		assertEquals(1, tableModel.getRowCount());
		// Collects each column's table column name in order.
		java.util.List<String> columnNames = new java.util.ArrayList<>();
		for (int i = 0; i < tableModel.getTableColumnModel().getColumnCount(); i++) {
			columnNames.add(((ext.base.table.BcTableColumn) tableModel.getTableColumnModel().getColumn(i)).getMmdField().tableColumnName);
		}
		// A LinkedHashSet drops repeated names. Equal sizes therefore mean that no column appears
		// twice, and the failure message lists all the names.
		assertEquals(new java.util.LinkedHashSet<>(columnNames).size(), columnNames.size(), columnNames.toString());
	}

	/** The checkup certificate of a judgement (mdcu1050 print) is a page with the judgement filled in. */
	@Test
	void checkupCertificateIsPrinted() throws Exception {
		int personId = EasyTestServer.newPerson("mdcu7");
		putJudgement(personId, 20300115);
		int judgementId;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			// The new judgement's id is read from the database, because putJudgement returns
			// nothing.
			judgementId = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(dtsSession, personId, -1, 0, 0).getDataId();
		}
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuMedicalCertificateRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		// createDocument takes print properties first and the list of judgement ids second.
		rmiReq.addData(new Properties());
		rmiReq.addData(Arrays.asList(judgementId));
		DcfBook book = (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertEquals(1, book.getPageCount());
		// The stored date 20300115 is printed as 2030/01/15 after the 受診日 label.
		assertEquals("受診日 2030/01/15", ((DcfTextShape) book.getPage(0).getShape("judgementDate")).value);
		assertEquals("氏名 mdcu7", ((DcfTextShape) book.getPage(0).getShape("personName")).value);
	}

	/**
	 * Builds and sends the record print for one person over a range of fiscal years, with
	 * doseClacMode set to 11, then returns the printed book.
	 */
	static DcfBook denrisokuReport(int personId, int fiscalYear1, int fiscalYear2) throws Exception {
		MdcuDenrisokuCondition condition = new MdcuDenrisokuCondition();
		condition.fiscalYear1 = fiscalYear1;
		condition.fiscalYear2 = fiscalYear2;
		condition.doseClacMode = 11;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuDenrisokuReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(condition);
		rmiReq.addData(new Properties());
		rmiReq.addData(Arrays.asList(personId));
		return (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
	}

	/**
	 * Reads the text of one named shape on one page. It expects the shape to exist and to be a
	 * text shape.
	 */
	static String text(DcfBook book, int page, String shapeName) {
		return ((DcfTextShape) book.getPage(page).getShape(shapeName)).value;
	}

	/**
	 * The ionising-radiation checkup record of a person with checkups in fiscal
	 * years 2000 and 2025 is a 告示2号 page and a 告示3号 page from the shipped forms, filled with the
	 * person and the checkup, the external dose rows labelled as the record fills them (実効,
	 * 水晶体, 皮膚, その他, 腹部) and, by default, the two occupations before the current one and
	 * the current one; after the settings page (MdcuPropertyPanel) picks the form for seals, the
	 * 告示3号 page comes from that form.
	 */
	@Test
	void denrisokuRecordIsPrintedFromItsForms() throws Exception {
		int personId = EasyTestServer.newPerson("mdcu6");
		// The two judgements are dated 2000/07/10 and 2025/07/10, one in each fiscal year of the
		// range printed below.
		putJudgement(personId, 20000710);
		putJudgement(personId, 20250710);
		String[] occupations = { "設計", "製造", "検査", "保守", "放射線管理" };
		for (int i = 0; i < occupations.length; i++) {
			PsniOccupationHistory occupationHistory = new PsniOccupationHistory();
			occupationHistory.personId = personId;
			occupationHistory.occupationName = occupations[i];
			// Each occupation starts one year after the one before it. With i=2, 検査 starts on
			// 20230401, and its end, set below, is 20240331.
			occupationHistory.setApplyTermStart(BcTimeUtil.toCalendar(20210401 + i * 10000));
			// The last occupation, 放射線管理 starting on 2025/04/01, gets no end date. That makes it
			// the open, current one.
			if (i < occupations.length - 1) {
				occupationHistory.setApplyTermEnd(BcTimeUtil.toCalendar(20220331 + i * 10000));
			}
			PsniGeneralSutb.getInstance().putOccupationHistory(occupationHistory);
		}
		DcfBook book = denrisokuReport(personId, 2000, 2025);
		// One page for each of the two checkups: first the 告示2号 form, then the 告示3号 form.
		assertEquals(2, book.getPageCount());
		assertEquals(Arrays.asList("検査", "保守", "放射線管理"), Arrays.asList(text(book, 1, "pastOccupation1Name"), text(book, 1, "pastOccupation2Name"), text(book, 1, "pastOccupation3Name")));
		// The current occupation has no end date, so its term ends after the ～ with nothing
		// following it.
		assertEquals("2025/04/01 ～ ", text(book, 1, "pastOccupation3Term"));
		assertTrue(text(book, 0, "title").contains("告示2号"));
		assertTrue(text(book, 1, "title").contains("告示3号"));
		assertEquals("氏名 mdcu6", text(book, 1, "personName"));
		assertEquals("2025/07/10", text(book, 1, "V1_JUDGEMENT_DATE"));
		assertNull(book.getPage(1).getShape("doctorSeal"));
		// The external dose labels are checked on both pages.
		for (int page = 0; page < 2; page++) {
			assertEquals(Arrays.asList("外部 眼の水晶体", "外部 皮膚", "外部 組織その他"), Arrays.asList(text(book, page, "label_EXDV2"), text(book, page, "label_EXDV3"), text(book, page, "label_EXDV4")));
		}

		MdcuPropertyPanel propertyPanel = new MdcuPropertyPanel();
		// componentShownFirst is called with a synthetic shown event, so the page loads what it
		// would on its first display. No frame is needed.
		propertyPanel.componentShownFirst(new ComponentEvent(propertyPanel, ComponentEvent.COMPONENT_SHOWN));
		((javax.swing.JComboBox<?>) EasyTestServer.field(propertyPanel, "denrisokuReportTypeComboBox")).setSelectedIndex(1);
		// storeProperty takes no argument here. Its effect is seen in the next report, which
		// prints from the other form.
		propertyPanel.storeProperty();
		// Printing only fiscal year 2025 gives a single page, and that page now carries the
		// doctorSeal shape.
		book = denrisokuReport(personId, 2025, 2025);
		assertEquals(1, book.getPageCount());
		assertNotNull(book.getPage(0).getShape("doctorSeal"));
		assertEquals("外部 眼の水晶体", text(book, 0, "label_EXDV2"));
	}

	/**
	 * With a period offset of -1 month (the conditions panel's field), the second checkup of
	 * a year is reported for the period from the month before the first checkup's month to the end
	 * of the month two before its own.
	 */
	@Test
	void denrisokuPeriodOfSecondCheckupFollowsOffset() throws Exception {
		int personId = EasyTestServer.newPerson("mdcu6o");
		putJudgement(personId, 20260515);
		putJudgement(personId, 20261015);
		MdcuDenrisokuCondition condition = new MdcuDenrisokuCondition();
		condition.fiscalYear1 = 2026;
		condition.fiscalYear2 = 2026;
		condition.doseClacMode = 11;
		// With an offset of -1, the checkup of 2026/05/15 sets the start to 2026/04/01. The
		// checkup of 2026/10/15 sets the end to 2026/08/31, the last day of the month two before
		// October.
		condition.periodOffset = -1;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuDenrisokuReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(condition);
		rmiReq.addData(new Properties());
		rmiReq.addData(Arrays.asList(personId));
		DcfBook book = (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		// The whole book's text is collected, so the failure message shows what was actually
		// printed.
		String bookText = EasyTestServer.bookText(book);
		assertTrue(bookText.contains("2026/04/01 ～ 2026/08/31"), bookText);
	}

	/**
	 * An interview with one question, stored as the interview editor stores it, is
	 * listed by the interview master (mdcu0020) and printed as the interview form.
	 */
	@Test
	void interviewIsListedAndPrinted() throws Exception {
		MdcuInterview interview = new MdcuInterview();
		interview.code = "Q1";
		interview.name = "問診票1";
		MdcuInterviewElement element = new MdcuInterviewElement();
		element.question = "自覚症状はありますか";
		element.answerType = "1";
		MdcuInterviewTreeNode treeNode = new MdcuInterviewTreeNode();
		treeNode.setUserObject(element);
		((MdcuInterviewTreeNode) interview.treeModel.getRoot()).add(treeNode);
		interview.pack();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuInterviewRMO.class.getName());
		rmiReq.setMethodName("putMedicalExaminationInterview");
		rmiReq.addData(interview);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		// A fresh master panel's own load request is used. One row is expected, because this is
		// the only interview that the class stores.
		BcTableModel tableModel = EasyTestServer.load(new MdcuInterviewMasterPanel().getTableLoadRequest());
		assertEquals(1, tableModel.getRowCount());
		int idColumn = tableModel.getTableColumnModel().getIndexByTableColumnName("mdcu_interview__v1.id");
		MdcuInterviewCondition interviewCondition = new MdcuInterviewCondition();
		// The id cell is read through String.valueOf, so it parses whatever type the cell holds.
		interviewCondition.interviewId = Integer.parseInt(String.valueOf(tableModel.getValueAt(0, idColumn)));

		// the master grid saves an edited name (its close button's 保存 answer runs storeData)
		MdcuInterviewMasterPanel masterPanel = new MdcuInterviewMasterPanel();
		// tableModel is declared on EasyAbstractMasterPanel, so reflection has to use that class
		// rather than the subclass.
		java.lang.reflect.Field modelField = ext.module.easy.swg.EasyAbstractMasterPanel.class.getDeclaredField("tableModel");
		modelField.setAccessible(true);
		BcTableModel panelModel = (BcTableModel) modelField.get(masterPanel);
		// Changes the name in row 0 of the panel's own model, the row that storeData saves.
		panelModel.setValueAt("問診票1改", 0, panelModel.getTableColumnModel().getIndexByTableColumnName("mdcu_interview__v1.name"));
		java.lang.reflect.Method storeData = ext.module.easy.swg.EasyAbstractMasterPanel.class.getDeclaredMethod("storeData");
		storeData.setAccessible(true);
		// storeData is called directly. This skips the close button and its question dialog.
		storeData.invoke(masterPanel);
		// The list is reloaded through the same panel's request, so the renamed value comes from
		// the server.
		tableModel = EasyTestServer.load(masterPanel.getTableLoadRequest());
		assertEquals("問診票1改", tableModel.getValueAt(0, tableModel.getTableColumnModel().getIndexByTableColumnName("mdcu_interview__v1.name")));

		rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuAnswerReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(new Properties());
		// The print is keyed by the condition holding the interview id found in the list.
		rmiReq.addData(interviewCondition);
		DcfBook book = (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertTrue(book.getPageCount() > 0);
		assertTrue(EasyTestServer.bookText(book).contains("自覚症状はありますか"));
	}

	/**
	 * A checkup file (a person and a blood test) is imported through the import request
	 * the import wizard sends; the person is registered and the blood test shows in the blood-test
	 * list (mdcu1020) for its date.
	 */
	@Test
	void checkupFileIsImported() throws Exception {
		ZScfIntProperties intProps = new ZScfIntProperties();
		intProps.put(PsniConstants.SPK_personCodeNoHitMode, "1");
		intProps.put(RdexConstants.SPK_rc_y2BaseWhenImport, "30");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
		Path file = root.resolve("checkup.csv");
		// A header row and one data line, written as UTF-8 to match the definition's charsetName.
		Files.write(file, ("氏名,血液検査日,白血球数,赤血球数\r\n健診 花子,2031/02/03,5100,450\r\n").getBytes(StandardCharsets.UTF_8));
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.name = "健診結果";
		importDefine.datasourceType = 11;
		importDefine.charsetName = "UTF-8";
		// The stub builds the same request that the import wizard sends, from the file path, the
		// definition and an empty condition.
		RmiRequest rmiReq = ImptGeneralStub.getInstance().createImportRequest(file.toString(), importDefine, new ImptImportCondition(), null);
		// The response's data is the import context. No error rows and one completed row
		// correspond to the single data line under the header.
		ImptImportContext context = (ImptImportContext) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertEquals(0, context.errorRowCount);
		assertEquals(1, context.completeRow);

		rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuBloodTestListRMO.class.getName());
		rmiReq.setMethodName("bloodTestList");
		rmiReq.addData(new PsniPersonCondition());
		MdcuMedicalCheckupCondition condition = new MdcuMedicalCheckupCondition();
		condition.summaryLinkeStatusId = -1;
		// The February 2031 period contains the imported test date 2031/02/03.
		condition.date1 = 20310201;
		condition.date2 = 20310228;
		rmiReq.addData(condition);
		assertEquals(1, EasyTestServer.load(rmiReq).getRowCount());
	}

	/**
	 * 問診を追加 (mdcu0020) opens the interview editor on a new interview with its tree
	 * shown; a click on the tree's root enables adding a question to it.
	 */
	@Test
	void newInterviewEditorShowsItsTree() throws Exception {
		ext.module.mdcu.swg.MdcuInterviewPanel interviewPanel = new ext.module.mdcu.swg.MdcuInterviewPanel();
		// The dialog is opened with invokeLater, so the test thread is not held while it is open
		// and can look for its tree.
		SwingUtilities.invokeLater(() -> {
			try {
				interviewPanel.showAsDialog(-1, -1, null);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		try {
			javax.swing.JTree tree = null;
			// Polls up to 100 times, pausing 100 ms each time, until the tree exists and is on
			// screen.
			for (int i = 0; i < 100 && (tree == null || !tree.isShowing()); i++) {
				Thread.sleep(100);
				tree = EasyTestServer.find(interviewPanel, javax.swing.JTree.class);
			}
			assertNotNull(tree);
			javax.swing.JTree shownTree = tree;
			SwingUtilities.invokeAndWait(() -> {
				java.awt.Rectangle rootRow = shownTree.getRowBounds(0);
				// A mouse press two pixels inside the root row's bounds is sent on the event
				// thread, as a click on the root would be.
				shownTree.dispatchEvent(new java.awt.event.MouseEvent(shownTree, java.awt.event.MouseEvent.MOUSE_PRESSED,
						System.currentTimeMillis(), 0, rootRow.x + 2, rootRow.y + 2, 1, false));
			});
			// The add button is looked up by its label from BcWords.
			assertTrue(EasyTestServer.button(interviewPanel, ext.base.util.BcWords.getInstance().add).isEnabled());
		} finally {
			// Cancel is clicked in finally, so the dialog closes even when an assertion fails.
			SwingUtilities.invokeAndWait(() -> EasyTestServer.button(interviewPanel, ext.base.util.BcWords.getInstance().cancel).doClick());
		}
	}
}
