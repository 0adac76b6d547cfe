/*
 * Z003 jobs through the real easy server (its boot file, on port 17241) and a socket agent, with the
 * requests the Z003 panels and Z003GeneralStub send. The dcmn templates D01, A01 and C01 are the
 * ones shipped under runtime/template/zctm/, registered under their codes as テンプレート管理 does.
 */
package ext.module.zctm.z003.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRequest;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.easy.EasyTestServer;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.zctm.z003.model.Z003Condition;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutLecture;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonCondition;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;
import java.nio.charset.Charset;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Z003JobsTest {

	static final int PORT = 17241;

	@TempDir
	static Path root;

	static int enterpriseId;
	static int personId;
	static int lectureId;

	@BeforeAll
	static void startServer() throws Exception {
		EasyTestServer.start(root, PORT);

		for (String name : new String[] { "D01_個人実効線量分布リスト", "A01_実効線量及び等価線量算定記録", "B01_個人被ばく・健康診断・教育訓練記録",
				"C01_放射線業務従事者証明書", "E01_教育訓練受講者名簿" }) {
			DcmnDocumentTemplate template = new DcmnDocumentTemplate();
			template.code = name.substring(0, 3);
			template.name = name.substring(4);
			DcmnDocumentTemplateStub.getInstance().putDocumentTemplate(template, Files.readAllBytes(Path.of("runtime/template/zctm/" + name + ".xls")));
		}

		// a female worker of 2025 at one enterprise with an evaluation of 6 mSv in May 2025
		try (DtsSession dtsSession = EasyTestServer.session()) {
			EntpEnterprise enterprise = new EntpEnterprise();
			enterprise.code = "13500";
			enterprise.name = "3号館";
			EntpEnterpriseDAO.getInstance().putEnterprise(dtsSession, enterprise);
			enterpriseId = enterprise.getDataId();
			PsniPersonBasic personBasic = new PsniPersonBasic();
			personBasic.name = "分布 花子";
			personBasic.sexCode = "F";
			personBasic.birthday = 19800101;
			PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
			PsniPersonSummary personSummary = new PsniPersonSummary();
			personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(22)] = "E0001";
			personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(21)] = "00012345";
			personSummary.texts[3] = "1"; // 健診要
			PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, new PsniPersonWrapper(personBasic, personSummary));
			personId = personBasic.getDataId();
			RdwkWorker worker = new RdwkWorker();
			worker.personId = personId;
			worker.enterpriseId = enterpriseId;
			worker.startDate = 20250401;
			worker.endDate = 99999999;
			RdwkWorkerDAO.getInstance().putWorker(dtsSession, worker);
			RdexEvaluation evaluation = new RdexEvaluation();
			evaluation.personId = personId;
			evaluation.enterpriseId = enterpriseId;
			evaluation.exposureClassId = 1;
			evaluation.startDate = 20250501;
			evaluation.endDate = 20250531;
			evaluation.evaluationDate = 20250610;
			evaluation.doses[0].setValue(6000, 0);
			RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
			EdutLecture lecture = new EdutLecture();
			lecture.code = "01";
			lecture.name = "新規教育";
			lecture.startDate = 20250701;
			EdutLectureDAO.getInstance().putEntity(dtsSession, lecture);
			lectureId = lecture.getDataId();
			dtsSession.commit();
		}
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	static RdwkWorkerCondition workerCondition() {
		RdwkWorkerCondition workerCondition = new RdwkWorkerCondition();
		workerCondition.enterpriseId = enterpriseId;
		workerCondition.fiscalYear = 2025;
		workerCondition.itemIds = new String[5];
		return workerCondition;
	}

	/** the first sheet of the one file a document request gives, as DcmnDocumentClientHelper receives it */
	static Sheet document(String rmoClass, String method, Object... data) throws Exception {
		List<?> files = (List<?>) EasyTestServer.invoke(rmoClass, method, data).getData();
		assertEquals(1, files.size());
		assertTrue(((File) files.get(0)).getPath().startsWith(root.resolve("temp").toString()));
		try (Workbook workbook = new HSSFWorkbook(new FileInputStream((File) files.get(0)))) {
			assertEquals(1, workbook.getNumberOfSheets());
			return workbook.getSheetAt(0);
		}
	}

	static String text(Sheet sheet, int row, int column) {
		return sheet.getRow(row).getCell(column).getStringCellValue();
	}

	/** 個人実効線量分布リスト (D01): the worker falls in band 2 (5-15 mSv) and, as a woman, in quarter 1 band 4. */
	@Test
	void doseDistributionMap() throws Exception {
		Sheet sheet = document(Z003DoseDistributionMapRMO.class.getName(), "createDoseDistributionMap", workerCondition(), new Z003Condition());
		assertEquals("3号館", text(sheet, 2, 1));
		assertEquals("2025", text(sheet, 3, 1));
		assertEquals("0", text(sheet, 5, 1));
		assertEquals("1", text(sheet, 6, 1));
		assertEquals("1", text(sheet, 11, 1));
		assertEquals("1", text(sheet, 13, 4));
		assertEquals("1", text(sheet, 17, 1));
	}

	/** 個人実効線量分布リスト from its menu: the client helper downloads the server's file into the client's export/, whole. */
	@Test
	void documentDownloadedByTheClientHelper() throws Exception {
		RmiRequest rmiReq = EasyTestServer.request(Z003DoseDistributionMapRMO.class.getName(), "createDoseDistributionMap", workerCondition(), new Z003Condition());
		try {
			new ext.module.dcmn.swg.DcmnDocumentClientHelper().sendRequestAndLunchExcel(rmiReq, "個人実効線量分布リスト", null);
		} catch (java.io.IOException ex) {
			// no desktop application here opens the downloaded file
		}
		File file;
		try (java.util.stream.Stream<Path> files = Files.list(root.resolve("export"))) {
			file = files.filter(f -> f.getFileName().toString().startsWith("個人実効線量分布リスト")).findFirst().get().toFile();
		}
		try (Workbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
			assertEquals("3号館", text(workbook.getSheetAt(0), 2, 1));
		}
	}

	/** 実効線量及び等価線量算定記録 (A01, person-list button 1): one sheet for the chosen person. */
	@Test
	void evaluationHistory() throws Exception {
		Z003Condition z003Condition = new Z003Condition();
		z003Condition.personIdList.add(personId);
		Sheet sheet = document(Z003EvaluationHistoryRMO.class.getName(), "createEvaluationHistory", workerCondition(), z003Condition);
		assertEquals("分布 花子", text(sheet, 2, 1));
		assertEquals("3号館", text(sheet, 4, 1));
		assertEquals("2025", text(sheet, 5, 1));
		assertTrue(text(sheet, 7, 1).startsWith("6"), text(sheet, 7, 1));
	}

	/** 放射線業務従事者証明書 (C01, person-list button 3): the 5-year dose up to the last evaluation. */
	@Test
	void workerCertification() throws Exception {
		Z003Condition z003Condition = new Z003Condition();
		z003Condition.personIdList.add(personId);
		Sheet sheet = document(Z003WorkerCertificationRMO.class.getName(), "createWorkerCertification", workerCondition(), z003Condition);
		assertEquals("分布 花子", text(sheet, 2, 1));
		assertTrue(text(sheet, 5, 1).startsWith("6"), text(sheet, 5, 1));
		assertEquals("2025", text(sheet, 6, 1));
		assertEquals("05", text(sheet, 6, 2));
	}

	/** 個人被ばく・健康診断・教育訓練記録 (B01, person-list button 2): the worker's registration in slot 1. */
	@Test
	void doseMedicalEducationHistory() throws Exception {
		Z003Condition z003Condition = new Z003Condition();
		z003Condition.personIdList.add(personId);
		Sheet sheet = document(Z003DoseMedicalEducationHistoryRMO.class.getName(), "createDoseMedicalEducationHistory", workerCondition(), z003Condition);
		assertEquals("分布 花子", text(sheet, 2, 1));
		assertEquals("2025/04/01", text(sheet, 5, 1));
	}

	/**
	 * 受講者取込 then 教育訓練受講者名簿作成 (edut lecture-list buttons): an SJIS file of
	 * 従業員番号 uploaded as the import panel does adds the person to the lecture once, and the
	 * attendance record (E01) lists them.
	 */
	@Test
	void attendanceImportAndRecord() throws Exception {
		Path file = root.resolve("受講者.csv");
		Files.write(file, "E0001\r\nE9999\r\n".getBytes(Charset.forName("MS932")));
		for (int i = 0; i < 2; i++) {
			String svDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
			BcMonitor mon = new BcMonitor();
			new ScfFileUploader(ScfClientContainer.getInstance().getAgent()).upload(file.toFile(), svDirPath, mon, null);
			mon.sync();
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(Z003AttendanceImportRMO.class.getName());
			rmiReq.setMethodName("attendanceImport");
			rmiReq.addData(lectureId);
			rmiReq.addData(svDirPath);
			rmiReq.addData(file.toFile());
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		}
		try (DtsSession dtsSession = EasyTestServer.session()) {
			assertEquals(1, EdutAttendanceDAO.getInstance().getAttendanceList(dtsSession, lectureId).size());
		}
		Z003Condition z003Condition = new Z003Condition();
		z003Condition.lectureId = lectureId;
		Sheet sheet = document(Z003AttendanceRecordRMO.class.getName(), "createAttendanceRecord", z003Condition);
		assertEquals("新規教育", text(sheet, 0 + 2, 1));
		assertEquals("分布 花子", text(sheet, 6, 1));
		assertEquals("1 / 1頁", text(sheet, 16, 0));
	}

	/** 健診教育チェック: the worker of the enterprise is one row, with no checkup need filter. */
	@Test
	void medicalLectureCheck() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003MedicalLectureCheckRMO.class.getName());
		rmiReq.setMethodName("checkList");
		rmiReq.addData(workerCondition());
		rmiReq.addData(20200101);
		rmiReq.addData(20261231);
		rmiReq.addData(20200101);
		rmiReq.addData(20261231);
		rmiReq.addData(-1);
		BcTableModel tableModel = EasyTestServer.load(rmiReq);
		assertEquals(1, tableModel.getRowCount());
		assertEquals("分布 花子", tableModel.getValueAt(0, 4));
	}

	/** 従事者登録適格者リスト (judgement period 2020-2026): without a checkup and a lecture the worker is listed among those missing one (qualification 2), not among the qualified (1). */
	@Test
	void qualifiedWorkerList() throws Exception {
		int[] counts = new int[3];
		for (int qualificationId = 1; qualificationId <= 2; qualificationId++) {
			RdwkWorkerCondition workerCondition = workerCondition();
			workerCondition.qualificationId = qualificationId;
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(Z003QualifiedWorkerRMO.class.getName());
			rmiReq.setMethodName("qualifiedWorkerList");
			rmiReq.addData(new PsniPersonCondition());
			rmiReq.addData(workerCondition);
			MdcuMedicalCheckupCondition medicalCheckupCondition = new MdcuMedicalCheckupCondition();
			medicalCheckupCondition.judgementDate1 = 20200101;
			medicalCheckupCondition.judgementDate2 = 20261231;
			rmiReq.addData(medicalCheckupCondition);
			counts[qualificationId] = EasyTestServer.load(rmiReq).getRowCount();
		}
		assertEquals(0, counts[1]);
		assertEquals(1, counts[2]);
	}

	/** a file uploaded into its own folder under ${ROOT}temp/ as the Z003 file panels do; gives the server path sent */
	static String upload(String name, String content) throws Exception {
		Path file = Files.createDirectories(root.resolve("client")).resolve(name);
		Files.write(file, content.getBytes(Charset.forName("MS932")));
		String svDir = "${ROOT}temp/" + System.nanoTime();
		BcMonitor mon = new BcMonitor();
		new ScfFileUploader(ScfClientContainer.getInstance().getAgent()).upload(file.toFile(), svDir, mon, null);
		mon.sync();
		return svDir + "/" + name;
	}

	/**
	 * 健診ファイルチェック (mode 1): a checkup file naming the worker (personal code 1, read
	 * zero-filled to 8) and an unknown number lists both (the unknown one as not in the DB) and writes
	 * the unknown number to export/DBに存在しない個人番号*.txt.
	 */
	@Test
	void medicalFileCheck() throws Exception {
		String svFilePath = upload("健診.csv", "12345,2025/09/01,A\r\n99999,2025/09/01,A\r\n");
		RdwkWorkerCondition workerCondition = new RdwkWorkerCondition();
		workerCondition.enterpriseId = enterpriseId;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003MedicalFileCheckRMO.class.getName());
		rmiReq.setMethodName("nonConformityListRMO");
		rmiReq.addData(workerCondition);
		rmiReq.addData(1);
		rmiReq.addData(svFilePath);
		BcTableModel tableModel = EasyTestServer.load(rmiReq);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			rows.append(tableModel.getRow(i)).append("\n");
		}
		assertEquals(2, tableModel.getRowCount(), rows.toString());
		assertEquals(List.of(1, -1), List.of(tableModel.getValueAt(0, 0), tableModel.getValueAt(1, 0)), rows.toString());
		assertEquals("DBに存在しない個人番号", tableModel.getValueAt(1, 13));
		try (java.util.stream.Stream<Path> files = Files.list(root.resolve("export"))) {
			Path listFile = files.filter(f -> f.getFileName().toString().startsWith("DBに存在しない個人番号")).findFirst().get();
			assertEquals("00099999", Files.readString(listFile, Charset.forName("MS932")).trim());
		}
	}

	/**
	 * 被ばくサマリCSV作成: each row of a CSV keyed by LAN account (code class 22) gets the
	 * half-year and 5-year effective doses appended; a header row is kept as the column names.
	 */
	@Test
	void doseSummaryCsv() throws Exception {
		String svFilePath = upload("summary.csv", "LANアカウント,氏名\r\nE0001,分布 花子\r\n");
		RdwkWorkerCondition workerCondition = new RdwkWorkerCondition();
		workerCondition.enterpriseId = enterpriseId;
		workerCondition.a1Date1 = 20250401;
		workerCondition.a1Date2 = 20250930;
		workerCondition.registDate1 = 20210401;
		workerCondition.registDate2 = 20260331;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003DoseSummaryCsvRMO.class.getName());
		rmiReq.setMethodName("doseSummaryCsv");
		rmiReq.addData(workerCondition);
		rmiReq.addData(svFilePath);
		BcTableModel tableModel = (BcTableModel) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertEquals(1, tableModel.getRowCount());
		List<?> row = tableModel.getRow(0);
		assertEquals("E0001", row.get(0));
		assertEquals("LANアカウント", tableModel.getTableColumnModel().getColumn(0).getHeaderValue());
		assertTrue(String.valueOf(row.get(4)).startsWith("6"), row.toString());
		assertTrue(String.valueOf(row.get(9)).startsWith("6"), row.toString());
	}

	/** 被ばくサマリCSV作成 on a CSV without a header row: the two columns of the file and the 12 dose columns are written back, no empty 13th. */
	@Test
	void doseSummaryCsvWithoutHeader() throws Exception {
		String svFilePath = upload("summary_noheader.csv", "E0001,分布 花子\r\n");
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003DoseSummaryCsvRMO.class.getName());
		rmiReq.setMethodName("doseSummaryCsv");
		rmiReq.addData(workerCondition());
		rmiReq.addData(svFilePath);
		BcTableModel tableModel = (BcTableModel) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		assertEquals(2 + 12, tableModel.getTableColumnModel().getColumnCount());
	}
}
