/*
 * Z002 jobs through the real easy server (its boot file, on port 17242) and a socket agent, with the
 * requests the Z002 menu entries, person-list buttons and panels send.
 */
package ext.module.zctm.z002.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutLecture;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.rmo.PsniPersonRMO;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.zctm.z002.model.Z002Condition;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;
import ext.scf6.client.RmiTableLoader;
import ext.lib.sql.SqlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Z002JobsTest {

	static final int PORT = 17242;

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

	static int person(DtsSession dtsSession, String name) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
		PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, new PsniPersonWrapper(personBasic, new PsniPersonSummary()));
		return personBasic.getDataId();
	}

	static int lecture(DtsSession dtsSession, String code, int personId) throws Exception {
		EdutLecture lecture = new EdutLecture();
		lecture.code = code;
		lecture.name = code;
		lecture.startDate = 20250701;
		EdutLectureDAO.getInstance().putEntity(dtsSession, lecture);
		EdutAttendance attendance = new EdutAttendance();
		attendance.lectureId = lecture.getDataId();
		attendance.personId = personId;
		EdutAttendanceDAO.getInstance().putEntity(dtsSession, attendance);
		return lecture.getDataId();
	}

	static Object invoke(String className, String methodName, Object... data) throws Exception {
		return EasyTestServer.invoke(className, methodName, data).getData();
	}

	/** the first sheet of the one file a report request gives, as DcmnDocumentClientHelper receives it */
	static Sheet report(String className, Object... data) throws Exception {
		List<?> files = (List<?>) invoke(className, "createReport", data);
		assertEquals(1, files.size());
		try (Workbook workbook = WorkbookFactory.create(new FileInputStream((File) files.get(0)))) {
			return workbook.getSheetAt(0);
		}
	}

	static String text(Sheet sheet, int row, int column) {
		return sheet.getRow(row).getCell(column).getStringCellValue();
	}

	/**
	 * 講習会の集約: two lectures of one day whose codes are written "2025/07/01" and
	 * "20250701" get the code 2025-07-01 and are merged into one holding both attendances; a lecture
	 * whose code is no date is left as it is.
	 */
	@Test
	void lecturesAreMerged() throws Exception {
		int first;
		int second;
		int other;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			int personA = person(dtsSession, "講習 一");
			int personB = person(dtsSession, "講習 二");
			first = lecture(dtsSession, "2025/07/01", personA);
			second = lecture(dtsSession, "20250701", personB);
			other = lecture(dtsSession, "放射線教育", personB);
			dtsSession.commit();
		}
		invoke(Z002EducationRMO.class.getName(), "educationMaintenance");
		try (DtsSession dtsSession = EasyTestServer.session()) {
			EdutLecture kept = EdutLectureDAO.getInstance().getLecture(dtsSession, first);
			assertEquals("2025-07-01", kept.code);
			assertNull(EdutLectureDAO.getInstance().getLecture(dtsSession, second));
			assertEquals(2, EdutAttendanceDAO.getInstance().getAttendanceList(dtsSession, first).size());
			assertEquals("放射線教育", EdutLectureDAO.getInstance().getLecture(dtsSession, other).code);
		}
	}

	/**
	 * 削除対象個人リスト: a person with a dosimeter at enterprise 00523 (class 11) is not listed,
	 * one without is; the ticked one is then deleted with the request the list's delete button sends.
	 */
	@Test
	void personsWithoutDosimeterAreListed() throws Exception {
		int holder;
		int other;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			EntpEnterprise enterprise = new EntpEnterprise();
			enterprise.code = "00523";
			enterprise.nlCode = "00523";
			enterprise.name = "KEK";
			EntpEnterpriseDAO.getInstance().putEnterprise(dtsSession, enterprise);
			holder = person(dtsSession, "保持 一");
			other = person(dtsSession, "未保持 二");
			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO rdex_personal_dosimeter (person_id, enterprise_id, class_id, code)"
					+ " VALUES (" + holder + ", " + enterprise.getDataId() + ", 11, '00523-001')");
			dtsSession.commit();
		}
		// the menu's screen: 検索, then 全選択 ticks the 選択 column (shown first) of every row
		ext.module.zctm.z002.swg.Z002DeletePersonList panel = new ext.module.zctm.z002.swg.Z002DeletePersonList();
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			try {
				panel.doSearch();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		javax.swing.JTable table = null;
		for (int i = 0; i < 100 && (table == null || table.getRowCount() == 0); i++) {
			Thread.sleep(100);
			table = EasyTestServer.find(panel, javax.swing.JTable.class);
		}
		javax.swing.JTable tableView = table;
		Object tablePanel = EasyTestServer.find(panel, ext.module.psni.swg.PsniAbstractPersonListPanel.class);
		javax.swing.AbstractButton selectAll = (javax.swing.AbstractButton) EasyTestServer.field(tablePanel, "selectAllButton");
		javax.swing.SwingUtilities.invokeAndWait(() -> selectAll.doClick());
		for (int i = 0; i < tableView.getRowCount(); i++) {
			assertEquals(Boolean.TRUE, tableView.getValueAt(i, 0));
		}
		// the ids saveAction hands to PsniGeneralSutb.deletePerson
		List<Object> ticked = new java.util.ArrayList<Object>();
		ext.libx.swg.SwgxTableUtil.getSelectedValueList(tableView, 0, (Integer) EasyTestServer.field(tablePanel, "columnId_personId"), ticked);
		assertTrue(ticked.contains(other), ticked.toString());
		assertTrue(!ticked.contains(holder), ticked.toString());
		// the request PsniGeneralSutb.deletePerson hands to its processing pane
		assertEquals(1, invoke(PsniPersonRMO.class.getName(), "deletePerson", List.of(other)));
	}

	/** 被ばく情報サマリリスト: the list loads, its 抽出対象 column (text_04 "1") read as true. */
	@Test
	void workerSummaryList() throws Exception {
		int personId = evaluatedPerson("抽出 一");
		try (DtsSession dtsSession = EasyTestServer.session()) {
			SqlUtil.executeUpdate(dtsSession.getConnection(), "UPDATE psni_person_summary SET text_04 = '1' WHERE person_id = " + personId);
			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO rdex_measurement (sy_oid, sy_noid, id, person_id, start_date) VALUES (9101, -1, 9101, " + personId + ", 20250601)");
			dtsSession.commit();
		}
		BcTableModel tableModel = EasyTestServer.load(EasyTestServer.request(Z002WorkerListRMO.class.getName(), "workerList", new PsniPersonCondition(), new ext.module.rdex.model.RdexDoseCondition()));
		int row = 0;
		while (!Integer.valueOf(personId).equals(EasyTestServer.value(tableModel, row, "psni_person_summary.person_id"))) {
			row++;
		}
		assertEquals(Boolean.TRUE, EasyTestServer.value(tableModel, row, "psni_person_summary.text_04"));
	}

	/** a person with an external evaluation of 1.2 mSv in June 2025 */
	static int evaluatedPerson(String name) throws Exception {
		try (DtsSession dtsSession = EasyTestServer.session()) {
			int personId = person(dtsSession, name);
			RdexEvaluation evaluation = new RdexEvaluation();
			evaluation.personId = personId;
			evaluation.enterpriseId = 0;
			evaluation.exposureClassId = 1;
			evaluation.startDate = 20250601;
			evaluation.endDate = 20250630;
			evaluation.evaluationDate = 20250710;
			evaluation.doses[0].setValue(1200, 0);
			RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
			dtsSession.commit();
			return personId;
		}
	}

	/** 被ばく線量の記録 (person-list button 1, fiscal year 2025): one .xlsx sheet per person from the classpath template. */
	@Test
	void doseRecord() throws Exception {
		Z002Condition z002Condition = new Z002Condition();
		z002Condition.year = 2025;
		z002Condition.personIdList.add(evaluatedPerson("記録 一"));
		Sheet sheet = report(Z002Report01RMO.class.getName(), z002Condition);
		assertEquals("記録 一", text(sheet, 2, 1));
		assertEquals("2025.04.01", text(sheet, 3, 1));
		assertEquals("2025.07.10", text(sheet, 4, 1));
	}

	/** 放射線作業従事者個人ノート (person-list button 2): the evaluation in quarter 1 of 2025 and the year total. */
	@Test
	void personalNotebook() throws Exception {
		Z002Condition z002Condition = new Z002Condition();
		z002Condition.year = 2025;
		z002Condition.personIdList.add(evaluatedPerson("ノート 一"));
		Sheet sheet = report(Z002Report02RMO.class.getName(), z002Condition);
		assertEquals("ノート 一", text(sheet, 2, 1));
		assertTrue(text(sheet, 6, 1).startsWith("1.2"), text(sheet, 6, 1));
		assertTrue(text(sheet, 22, 1).startsWith("1.2"), text(sheet, 22, 1));
	}

	/** 被ばく積算線量証明書 (the rdex person-list button, with the Z002 panel swapped in): written from the KEK template. */
	@Test
	void integratedDoseCertificate() throws Exception {
		Files.createDirectories(root.resolve("template"));
		Files.copy(Path.of("runtime/template/KEK_被ばく積算線量証明書.xls"), root.resolve("template/KEK_被ばく積算線量証明書.xls"));
		int personId = evaluatedPerson("証明 一");
		List<?> files = (List<?>) invoke(Z002IntegratedDoseCertificateRMO.class.getName(), "createDocument", -1, new Properties(), List.of(personId));
		try (Workbook workbook = WorkbookFactory.create(new FileInputStream((File) files.get(0)))) {
			assertEquals(personId + "_証明 一", workbook.getSheetName(0));
		}
	}

	/**
	 * 名寄せ (dev-only menu, the request it sends): two persons with the same name and
	 * birthday become one; a person of another birthday stays.
	 */
	@Test
	void personsAreMergedByNameAndBirthday() throws Exception {
		int first;
		int second;
		int other;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			first = person(dtsSession, "名寄 花子", 19800101);
			second = person(dtsSession, "名寄　花子", 19800101);
			other = person(dtsSession, "名寄 花子", 19900101);
			dtsSession.commit();
		}
		invoke(Z002GeneralRMO.class.getName(), "personNameIdentification");
		try (DtsSession dtsSession = EasyTestServer.session()) {
			int left = 0;
			for (int personId : new int[] { first, second }) {
				if (PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, personId) != null) {
					left++;
				}
			}
			assertEquals(1, left);
			assertEquals("名寄 花子", PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, other).name);
		}
	}

	static int person(DtsSession dtsSession, String name, int birthday) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		personBasic.birthday = birthday;
		PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
		PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, new PsniPersonWrapper(personBasic, new PsniPersonSummary()));
		return personBasic.getDataId();
	}
}
