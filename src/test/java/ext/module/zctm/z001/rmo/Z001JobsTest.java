/*
 * Z001 jobs through the real easy server started on an Access file (runtime/config/easy_server_access.xml,
 * on port 17243) and a socket agent, with the requests Z001ConditionPanel and Z001TableImportPanel send.
 * The Z001 SQL is Access's (IIF, INT, LEFT), so the main datasource is the ODBC data source easy_g3
 * (odbc.ini -> UCanAccess through the JDBC-ODBC stand-in), whose schema, the customer's tables
 * (出力順, 事業所, 法令別累計線量, 過去4年累計線量) included, the server makes at its first start.
 */
package ext.module.zctm.z001.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.thread.BcMonitor;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutLecture;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.zctm.z001.model.Z001Condition;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.stream.Stream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Z001JobsTest {

	static final int PORT = 17243;

	@TempDir
	static Path root;

	static String url = "jdbc:odbc:easy_g3";

	@BeforeAll
	static void startServer() throws Exception {
		// the customer's main database: the Access file easy_g3 (odbc.ini -> UCanAccess), its schema made by the server's first start
		Path odbcIni = Files.createDirectories(root.resolve("data")).resolve("odbc.ini");
		Files.writeString(odbcIni, "[easy_g3]\nURL = jdbc:ucanaccess://" + root.resolve("data/easy.accdb") + ";newdatabaseversion=V2010;keepMirror=" + root.resolve("data/easy_mirror") + "\n");
		System.setProperty("odbc.ini", odbcIni.toString());
		EasyTestServer.start(root, PORT, "easy_server_access.xml");
		Files.createDirectories(root.resolve("data/template"));
		for (String name : new String[] { "月線量.xls", "内部被ばく測定記録一覧.xls", "電離健診受診期限一覧.xls", "入退域実施状況表.xls", "教育WBC管理表_関西電力.xls", "放射線防護教育受講記録一覧.xls", "年度線量.xls", "個人管理台帳.xls" }) {
			Files.copy(Path.of("runtime/data/template/" + name), root.resolve("data/template/" + name));
		}

		// the person as the person panels register it; the other data the jobs read, as rows of the program's tables
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = "検査 一";
		personBasic.nameKana = "ケンサ ハジメ";
		personBasic.birthday = 19800115;
		personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personBasic);
		PsniPersonSummary personSummary = new PsniPersonSummary();
		personSummary.charKeys[0] = "A0001";
		personSummary.charKeys[1] = "kensa1";
		PsniGeneralSutb.getInstance().putPersonWrapper(new PsniPersonWrapper(personBasic, personSummary));
		String personId = Integer.toString(personBasic.getDataId());
		try (DtsSession dtsSession = EasyTestServer.session()) {
			EntpEnterprise enterprise = new EntpEnterprise();
			enterprise.code = "00001";
			enterprise.name = "本社";
			enterprise.nameShort = "本社";
			EntpEnterpriseDAO.getInstance().putEnterprise(dtsSession, enterprise);
			int enterpriseId = enterprise.getDataId();
			// doses of June and July, the WBC count of 15 July, the entry (入) and periodic (定) WBC counts, one at enterprise 13
			Object[][] evaluations = { { 20250601, 1200, null, null, enterpriseId }, { 20250701, 300, null, null, enterpriseId }, { 20250715, null, (short) 930, "WBC", enterpriseId },
					{ 20250401, null, null, "ＷＢＣ（入）", enterpriseId }, { 20250620, null, null, "ＷＢＣ（定）", enterpriseId }, { 20261001, null, null, "ＷＢＣ（定）", 13 } };
			for (Object[] values : evaluations) {
				RdexEvaluation evaluation = new RdexEvaluation();
				evaluation.personId = personBasic.getDataId();
				evaluation.enterpriseId = (Integer) values[4];
				evaluation.startDate = (Integer) values[0];
				evaluation.doses[0].setValue((Integer) values[1], 0);
				evaluation.startTime = (Short) values[2];
				evaluation.tool = (String) values[3];
				RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
			}
			for (String[] values : new String[][] { { "新規教育", "20250710", null }, { "a", "20260501", "機構内研修" } }) {
				EdutLecture lecture = new EdutLecture();
				lecture.code = values[0];
				lecture.startDate = Integer.parseInt(values[1]);
				lecture.enterpriseIds = "," + enterpriseId + ",";
				lecture.className = values[2];
				EdutLectureDAO.getInstance().putEntity(dtsSession, lecture);
				EdutAttendance attendance = new EdutAttendance();
				attendance.lectureId = lecture.getDataId();
				attendance.personId = personBasic.getDataId();
				EdutAttendanceDAO.getInstance().putEntity(dtsSession, attendance);
			}
			for (String sql : new String[] {
					"INSERT INTO 出力順 VALUES ('A0001', '管理課', '検査 一', 1, 'ケンサ ハジメ')",
					"INSERT INTO 事業所 VALUES ('K', '金沢事業所')",
					"INSERT INTO 過去4年累計線量 VALUES ('B0009', '旧')",
					"INSERT INTO 法令別累計線量 VALUES ('A0001', NULL, '12.30', '2001/04/01')",
					// the customer's columns, which nothing in the program writes
					"UPDATE psni_person_summary SET item_05 = '2025/06～' WHERE person_id = :p",
					"UPDATE edut_lecture SET enforcing_date = start_date WHERE code = 'a'",
					"INSERT INTO psni_group03_relation (sy_oid, sy_noid, id, group_id) VALUES (1, -1, :p, 30)",
					"INSERT INTO grpm_group03 (sy_oid, sy_noid, id, code) VALUES (30, -1, 30, 'K01')",
					"INSERT INTO mdcu_overall_judgement (sy_oid, sy_noid, id, person_id, judgement_date, judgement) VALUES (1, -1, 1, :p, 20241120, 'B')",
					"INSERT INTO mdcu_overall_judgement (sy_oid, sy_noid, id, person_id, judgement_date, judgement) VALUES (2, -1, 2, :p, 20250520, 'A')" }) {
				SqlUtil.executeUpdate(dtsSession.getConnection(), sql.replace(":p", personId));
			}
			dtsSession.commit();
		}
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	/**
	 * ZCTM-9 テーブル取込 then ZCTM-1 月線量: a book whose sheet 出力順 lists the staff replaces the
	 * rows of 出力順; the monthly dose list for July 2025 (本部分, 出力リスト順) then has the
	 * person's June and July doses and the fiscal-year total, the months before the start month
	 * (April, May) shaded.
	 */
	@Test
	void tableImportThenMonthlyDoseList() throws Exception {
		importTables("出力順", new String[][] { { "職員番号", "所属名", "漢字", "出力順位", "カナ" }, { "A0001", "管理課", "検査 一", "1", "ケンサ ハジメ" } });
		try (Connection connection = DriverManager.getConnection(url); Statement stmt = connection.createStatement()) {
			ResultSet rs = stmt.executeQuery("SELECT [漢字], [出力順位] FROM [出力順] WHERE [職員番号] = 'A0001'");
			assertTrue(rs.next());
			assertEquals("検査 一", rs.getString(1));
		}

		Z001Condition condition = new Z001Condition();
		condition.year = 2025;
		condition.monthId = 6;
		condition.flag_本部分 = true;
		condition.flag_出力リスト順 = true;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z001Report01RMO.class.getName());
		rmiReq.setMethodName("report01");
		rmiReq.addData(condition);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		File file;
		try (Stream<Path> files = Files.list(root.resolve("export"))) {
			file = files.filter(f -> f.getFileName().toString().startsWith("月線量") && f.getFileName().toString().endsWith("_全部（本部管理分）_出力リスト順.xls")).findFirst().get().toFile();
		}
		try (Workbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
			Sheet sheet = workbook.getSheetAt(0);
			String title = sheet.getRow(0).getCell(0).getStringCellValue();
			assertTrue(title.startsWith("検査員の線量評価結果一覧(") && title.endsWith("７月)"), title);
			assertEquals("検査 一", sheet.getRow(5).getCell(3).getStringCellValue());
			assertEquals("A0001", sheet.getRow(5).getCell(2).getStringCellValue());
			String row = "";
			for (int c = 5; c <= 17; c++) {
				row += sheet.getRow(5).getCell(c).getStringCellValue() + "|";
			}
			assertTrue(row.startsWith("||1.20|0.30|"), row);
			assertTrue(sheet.getRow(5).getCell(17).getStringCellValue().startsWith("1.5"), row);
			assertEquals(org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND, sheet.getRow(5).getCell(5).getCellStyle().getFillPattern());
		}
	}

	static Z001Condition july2025() {
		Z001Condition condition = new Z001Condition();
		condition.year = 2025;
		condition.monthId = 6;
		return condition;
	}

	/** a report request as Z001ConditionPanel sends it; gives the rows below the header of each book written, by file-name ending */
	static java.util.Map<String, String> report(Class<?> rmoClass, Z001Condition condition, String prefix) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(rmoClass.getName());
		rmiReq.setMethodName("report01");
		rmiReq.addData(condition);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		java.util.Map<String, String> books = new java.util.TreeMap<String, String>();
		try (Stream<Path> files = Files.list(root.resolve("export"))) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.getFileName().toString().startsWith(prefix))::iterator) {
				try (Workbook workbook = new HSSFWorkbook(new FileInputStream(file.toFile()))) {
					Sheet sheet = workbook.getSheetAt(0);
					StringBuilder sb = new StringBuilder(sheet.getRow(0).getCell(0).getStringCellValue());
					for (int r = 4; r <= sheet.getLastRowNum(); r++) {
						sb.append('\n');
						for (int c = 0; sheet.getRow(r) != null && c < sheet.getRow(r).getLastCellNum(); c++) {
							sb.append(new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(sheet.getRow(r).getCell(c))).append('|');
						}
					}
					books.put(file.getFileName().toString().replaceAll("^.*\\]", ""), sb.toString());
				}
			}
		}
		return books;
	}

	/** ZCTM-9 as Z001TableImportPanel sends it: the book (one sheet) uploaded to the server's temporary folder, then tableImport. */
	static void importTables(String sheetName, String[][] rows) throws Exception {
		Path book = Files.createDirectories(root.resolve("client")).resolve("テーブル.xls");
		try (Workbook workbook = new HSSFWorkbook(); FileOutputStream os = new FileOutputStream(book.toFile())) {
			Sheet sheet = workbook.createSheet(sheetName);
			for (int r = 0; r < rows.length; r++) {
				sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					sheet.getRow(r).createCell(c).setCellValue(rows[r][c]);
				}
			}
			workbook.write(os);
		}
		String svDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
		BcMonitor mon = new BcMonitor();
		new ScfFileUploader(ScfClientContainer.getInstance().getAgent()).upload(book.toFile(), svDirPath, mon, null);
		mon.sync();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z001TableImportRMO.class.getName());
		rmiReq.setMethodName("tableImport");
		rmiReq.addData(svDirPath);
		rmiReq.addData(book.toFile());
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	static boolean pastDosesImported;

	/**
	 * ZCTM-9 with a 過去４年累計線量 sheet (staff A0001, 2021..2024), once per class: a second import
	 * drops the 累計線量_* columns first, which UCanAccess behind the ODBC stand-in does not support.
	 */
	static void importPastDoses() throws Exception {
		if (!pastDosesImported) {
			importTables("過去４年累計線量", new String[][] { { "No", "職員番号", "氏名", "累計線量_2021", "累計線量_2022", "累計線量_2023", "累計線量_2024" },
					{ "1", "A0001", "検査 一", "0.5", "1", "0", "2" } });
			pastDosesImported = true;
		}
	}

	/**
	 * ZCTM-9 with a 過去４年累計線量 sheet, then ZCTM-2 年度線量: the import adds the 累計線量_*
	 * columns of the sheet's header (2021..2024) and replaces the rows;
	 * the fiscal-year list for July 2025 then shows the four past years, this year's 1.50 and the
	 * five-year total.
	 */
	@Test
	void pastDoseImportThenFiscalYearDoses() throws Exception {
		importPastDoses();
		try (Connection connection = DriverManager.getConnection(url); Statement stmt = connection.createStatement()) {
			ResultSet rs = stmt.executeQuery("SELECT COUNT(*), MAX([累計線量_2024]) FROM [過去4年累計線量]");
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			assertEquals(2.0, rs.getDouble(2));
		}
		Z001Condition condition = july2025();
		condition.flag_本部分 = true;
		condition.flag_出力リスト順 = true;
		java.util.Map<String, String> books = report(Z001Report02RMO.class, condition, "年度線量");
		assertEquals(1, books.size(), books.toString());
		String all = books.get("_全部（本部管理分）_出力リスト順.xls");
		assertTrue(all.startsWith("検査員の線量評価結果一覧（5年間線量　所属順）（令和７年７月）"), all);
		assertTrue(all.contains("\n1|管理課|A0001|検査 一|0.50|1.00|0.00|2.00|1.50|5.00|2025/06～|"), all);
	}

	/** ZCTM-4 内ばく: the internal measurement of July 2025 (tool set), in the book for all and in the one of office K. */
	@Test
	void internalExposureList() throws Exception {
		java.util.Map<String, String> books = report(Z001Report04RMO.class, july2025(), "内部被ばく測定記録一覧");
		assertEquals(java.util.Set.of("_全部（本部管理分）.xls", "_金沢事業所.xls"), books.keySet());
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.startsWith("内部被ばく測定記録一覧（令和７年７月）"), all);
		assertTrue(all.contains("\n管理課|検査 一|2025/07/15 09:30|WBC|本社|"), all);
		assertTrue(books.get("_金沢事業所.xls").contains("(金沢事業所)\n管理課|検査 一|"), books.toString());
	}

	/** ZCTM-5 教育: the lecture attended in July 2025, in the book for all. */
	@Test
	void trainingAttendanceList() throws Exception {
		java.util.Map<String, String> books = report(Z001Report05RMO.class, july2025(), "放射線防護教育受講記録一覧");
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.contains("\n管理課|検査 一|2025/07/10|新規教育|本社|"), books.toString());
	}

	/**
	 * ZCTM-7 電離健診: for July 2025 the window runs February 2025 to January 2026; the checkup of
	 * 20 Nov 2024 is the previous one, that of 20 May shows as day 20 in May and the next one is due
	 * (●) in November; the header names the months from 2月.
	 */
	@Test
	void healthCheckDeadlines() throws Exception {
		java.util.Map<String, String> books = report(Z001Report07RMO.class, july2025(), "電離健診受診期限一覧");
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.contains("\nNo|事業所|氏名|前回受診日||2月|3月|"), all);
		assertTrue(all.contains("\n1|金沢事業所|検査 一|2024/11/20|||||20||||||●|||2025/06～|"), books.toString());
	}

	/**
	 * ZCTM-6 入退域 for July 2025: the person who entered (WBC 入) in April and had the periodic
	 * count (WBC 定) on 20 June is listed with both dates and a validity of three months after the
	 * periodic count, ending in September, so not marked.
	 */
	@Test
	void areaEntryExitStatus() throws Exception {
		java.util.Map<String, String> books = report(Z001Report06RMO.class, july2025(), "入退域実施状況表");
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.contains("\n|管理課|検査 一|本社|R7.04.01|R7.06.20||R7.09.19|2025/06～|"), books.toString());
	}

	/**
	 * ZCTM-8 教育・WBC管理表 (no inputs; run on the current date): the person's last a-education
	 * (機構内) and the last WBC count at enterprise 13 with its kind (定期).
	 */
	@Test
	void trainingWbcTable() throws Exception {
		java.util.Map<String, String> books = report(Z001Report08RMO.class, new Z001Condition(), "教育WBC管理表");
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.contains("\n1|金沢事業所|管理課|検査 一|ケンサ ハジメ||R8.05.01||||||R8.10.01|定期|||||2025/06～|"), books.toString());
	}

	/**
	 * ZCTM-9 (過去４年累計線量) then ZCTM-3 個人台帳 for July 2025: one book per 事業所 with a sheet
	 * 所属名_職員名 holding the person's header, monthly doses, legal and five-year totals,
	 * checkups and lectures.
	 */
	@Test
	void personalLedgerWithPastDoses() throws Exception {
		importPastDoses();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z001Report03RMO.class.getName());
		rmiReq.setMethodName("report01");
		rmiReq.addData(july2025());
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		File file;
		try (Stream<Path> files = Files.list(root.resolve("export"))) {
			file = files.filter(f -> f.getFileName().toString().startsWith("個人台帳")).findFirst().get().toFile();
		}
		try (Workbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
			assertEquals(1, workbook.getNumberOfSheets());
			assertEquals("管理課_検査 一", workbook.getSheetName(0));
			assertTrue(file.getName().endsWith("]_金沢事業所.xls"), file.getName());
			StringBuilder sb = new StringBuilder();
			for (org.apache.poi.ss.usermodel.Row row : workbook.getSheetAt(0)) {
				sb.append('\n');
				for (org.apache.poi.ss.usermodel.Cell cell : row) {
					sb.append(cell.getStringCellValue()).append('|');
				}
			}
			String all = sb.toString();
			assertTrue(all.startsWith("\n令和７／２０２５年度|\n金沢事業所|管理課|A0001|kensa1|\nケンサ ハジメ|検査 一|昭和55年1月15日||"), all);
			// d1 by month April..March with the quarter sums after June, September..., then the fiscal-year total
			assertTrue(all.contains("\n||1.20|1.20|0.30|||0.30|||||||||1.50|"), all);
			assertTrue(all.contains("\n従事せず|12.30|H13.04.01|"), all);
			assertTrue(all.contains("\n0.50|1.00|0.00|2.00|1.50|5.00|"), all);
			assertTrue(all.contains("\n2024.11.20|A,B,C,D|B|\n2025.05.20|A,B,C,D|A|\n／|||"), all);
			assertTrue(all.contains("\n2025.07.10||新規教育|\n／|||"), all);
		}
	}
}
