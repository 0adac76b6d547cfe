/*
 * Z001 jobs from the easy client's menu (オプションメニュー of Z001ClientModule) against the real easy
 * server started on an Access file (runtime/config/easy_server_access.xml, on port 17243). The Z001 SQL
 * is Access's (IIF, INT, LEFT), so the main datasource is the ODBC data source easy_g3 (odbc.ini ->
 * UCanAccess through the JDBC-ODBC stand-in), whose schema, the customer's tables (出力順, 事業所,
 * 法令別累計線量, 過去4年累計線量) included, the server makes at its first start. The customer tables come
 * in through テーブル取込, each report runs from its entry's condition dialog.
 */
package ext.module.zctm.z001.rmo;

import static ext.module.easy.swg.EasyClientDriver.answer;
import static ext.module.easy.swg.EasyClientDriver.button;
import static ext.module.easy.swg.EasyClientDriver.click;
import static ext.module.easy.swg.EasyClientDriver.find;
import static ext.module.easy.swg.EasyClientDriver.open;
import static ext.module.easy.swg.EasyClientDriver.run;
import static ext.module.easy.swg.EasyClientDriver.waitFor;
import static ext.module.easy.swg.EasyClientDriver.waitOptionPane;
import static ext.module.easy.swg.EasyClientDriver.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgTextField;
import ext.module.easy.EasyTestServer;
import ext.module.easy.swg.EasyClientDriver;
import ext.base.table.BcTableModel;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.model.EdutLecture;
import ext.module.edut.model.EdutLectureCondition;
import ext.module.edut.rmo.EdutLectureListRMO;
import ext.module.edut.rmo.EdutLectureRMO;
import ext.module.edut.stub.EdutGenralStub;
import ext.module.entp.common.EntpConstants;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.server.EntpServerModule;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.rmo.GrpmGroupRMO;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.rmo.MdcuOverallJudgementRMO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.module.zctm.z001.common.Z001Words;
import ext.module.zctm.z001.swg.Z001ConditionPanel;
import ext.module.zctm.z001.swg.Z001TableImportPanel;
import ext.scf.server.ScfServerContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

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

	@BeforeAll
	static void start() throws Exception {
		// the customer's main database: the Access file easy_g3 (odbc.ini -> UCanAccess), its schema made by the server's first start
		Path odbcIni = Files.createDirectories(root.resolve("data")).resolve("odbc.ini");
		Files.writeString(odbcIni, "[easy_g3]\nURL = jdbc:ucanaccess://" + root.resolve("data/easy.accdb") + ";newdatabaseversion=V2010;keepMirror=" + root.resolve("data/easy_mirror") + "\n");
		System.setProperty("odbc.ini", odbcIni.toString());
		EasyTestServer.start(root, PORT, "easy_server_access.xml");
		Files.createDirectories(root.resolve("data/template"));
		for (String name : new String[] { "月線量.xls", "内部被ばく測定記録一覧.xls", "電離健診受診期限一覧.xls", "入退域実施状況表.xls", "教育WBC管理表_関西電力.xls", "放射線防護教育受講記録一覧.xls", "年度線量.xls", "個人管理台帳.xls" }) {
			Files.copy(Path.of("runtime/data/template/" + name), root.resolve("data/template/" + name));
		}
		// 共有プロパティ › 全般: the fiscal years (2021 to 2025), stored as its OK stores them; the server reads them at its (next) start
		ZScfIntProperties settings = new ZScfIntProperties();
		settings.put(EntpConstants.SPK_startFiscalYear, "2021");
		settings.put(EntpConstants.SPK_currentFiscalYear, "2025");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(settings);
		new EntpServerModule().start();
		// 共有プロパティ › システム › カスタマイズ001 › モジュール有効, as Z001PropertyPanel stores it (ZctmClientModulesTest ticks it)
		ZScfIntProperties z001 = new ZScfIntProperties();
		z001.put(1, "true");
		ScfPropertyStub.getInstance().putProperties("z001_property", z001);

		// the office group K01 (group class 3) as the group panel stores it, the person in it as the person panels register him
		GrpmGroup group = new GrpmGroup();
		group.code = "K01";
		group.name = "金沢";
		GrpmRelation groupRelation = new GrpmRelation();
		groupRelation.toDataId = ((Number) EasyTestServer.invoke(GrpmGroupRMO.class.getName(), "putGroup", 3, group).getData()).intValue();
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = "検査 一";
		personBasic.nameKana = "ケンサ ハジメ";
		personBasic.birthday = 19800115;
		personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personBasic);
		PsniPersonSummary personSummary = new PsniPersonSummary();
		personSummary.charKeys[0] = "A0001";
		personSummary.charKeys[1] = "kensa1";
		PsniPersonWrapper personWrapper = new PsniPersonWrapper(personBasic, personSummary);
		personWrapper.setGroupRelation(3, groupRelation);
		PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
		int personId = personBasic.getDataId();
		// checkups of 20 Nov 2024 and 20 May 2025, as MdcuMedicalCheckupPanel sends them
		for (Object[] values : new Object[][] { { 20241120, "B" }, { 20250520, "A" } }) {
			MdcuOverallJudgement judgement = new MdcuOverallJudgement();
			judgement.personId = personId;
			judgement.judgementDate = (Integer) values[0];
			judgement.judgement = (String) values[1];
			EasyTestServer.invoke(MdcuOverallJudgementRMO.class.getName(), "putOverallJudgement", judgement, null, null, null, null, null);
		}
		// the enterprise as EntpEnterprisePanel stores it, the lectures as EdutLecturePanel, their attendee as the attendee panel
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "00001";
		enterprise.name = "本社";
		enterprise.nameShort = "本社";
		int enterpriseId = EntpEnterpriseStub.getInstance().putEnterprise(enterprise).getDataId();
		for (String[] values : new String[][] { { "新規教育", "20250710", null }, { "a", "20260501", "機構内研修" } }) {
			EdutLecture lecture = new EdutLecture();
			lecture.code = values[0];
			lecture.startDate = Integer.parseInt(values[1]);
			lecture.enterpriseIds = "," + enterpriseId + ",";
			lecture.className = values[2];
			EasyTestServer.invoke(EdutLectureRMO.class.getName(), "putLecture", lecture, new ArrayList<EdutCurriculum>());
			BcTableModel lectures = EasyTestServer.load(EasyTestServer.request(EdutLectureListRMO.class.getName(), "lectureList", new EdutLectureCondition()));
			EdutAttendance attendance = new EdutAttendance();
			for (int r = 0; r < lectures.getRowCount(); r++) {
				if (values[0].equals(EasyTestServer.value(lectures, r, "edut_lecture.code"))) {
					attendance.lectureId = (Integer) EasyTestServer.value(lectures, r, "edut_lecture.id");
				}
			}
			attendance.personId = personId;
			EdutGenralStub.getInstance().putAttendance(List.of(attendance), attendance.lectureId, new ArrayList<Integer>());
		}
		// doses of June and July, the WBC count of 15 July, the entry (入) and periodic (定) WBC counts, one at enterprise 13
		Object[][] evaluations = { { 20250601, 1200, null, null, enterpriseId }, { 20250701, 300, null, null, enterpriseId }, { 20250715, null, (short) 930, "WBC", enterpriseId },
				{ 20250401, null, null, "ＷＢＣ（入）", enterpriseId }, { 20250620, null, null, "ＷＢＣ（定）", enterpriseId }, { 20261001, null, null, "ＷＢＣ（定）", 13 } };
		for (Object[] values : evaluations) {
			RdexEvaluation evaluation = new RdexEvaluation();
			evaluation.enterpriseId = (Integer) values[4];
			evaluation.startDate = (Integer) values[0];
			evaluation.doses[0].setValue((Integer) values[1], 0);
			evaluation.startTime = (Short) values[2];
			evaluation.tool = (String) values[3];
			RdexGeneralStub.getInstance().putEvaluation(evaluation, List.of(personId));
		}
		try (DtsSession dtsSession = EasyTestServer.session()) {
			// what the program has no path for, as the customer's own data: 事業所 (office code K -> name; no
			// screen, stub or import writes it, テーブル取込 takes only the sheets 法令別累計線量, 過去４年累計線量 and
			// 出力順), and psni_person_summary.item_05 (特記事項, here the start of work 2025/06～ that shades
			// the months before it), a column the reports read and nothing in the program writes
			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO 事業所 VALUES ('K', '金沢事業所')");
			SqlUtil.executeUpdate(dtsSession.getConnection(), "UPDATE psni_person_summary SET item_05 = '2025/06～' WHERE person_id = " + personId);
			dtsSession.commit();
		}

		EasyClientDriver.launchClient(root, PORT);
		// テーブル取込: one book with the sheets 出力順 (one header row), 法令別累計線量 (two) and
		// 過去４年累計線量 (its header names the 累計線量_<year> columns that the import adds), imported
		// twice as next month's book comes in: the second import drops the columns the first one added
		// and adds them anew, and the reports read its values (0.5, 3.40)
		Path book = Files.createDirectories(root.resolve("client")).resolve("テーブル.xls");
		for (String[] values : new String[][] { { "0.4", "3.30" }, { "0.5", "3.40" } }) {
			try (Workbook workbook = new HSSFWorkbook(); FileOutputStream os = new FileOutputStream(book.toFile())) {
				sheet(workbook, "出力順", new String[][] { { "職員番号", "所属名", "漢字", "出力順位", "カナ" }, { "A0001", "管理課", "検査 一", "1", "ケンサ ハジメ" } });
				sheet(workbook, "法令別累計線量", new String[][] { { "職員番号", "前法令", "現法令", "開始日" }, { "", "累計線量", "累計線量", "" }, { "A0001", values[1], "12.30", "2001/04/01" } });
				sheet(workbook, "過去４年累計線量", new String[][] { { "No", "職員番号", "氏名", "累計線量_2021", "累計線量_2022", "累計線量_2023", "累計線量_2024" },
						{ "1", "A0001", "検査 一", values[0], "1", "0", "2" } });
				workbook.write(os);
			}
			open("オプションメニュー", Z001Words.getInstance().テーブル取込);
			JDialog dialog = (JDialog) waitWindow(window -> window instanceof JDialog && !EasyClientDriver.findAll((JDialog) window, Z001TableImportPanel.class).isEmpty(), "テーブル取込");
			SwgTextField pathField = (SwgTextField) EasyTestServer.field(find(dialog, Z001TableImportPanel.class), "sourceFilePathField");
			run(() -> pathField.setText(book.toString()));
			click(button(dialog, BcWords.getInstance().completion));
			done();
		}
	}

	/** answers the completion message (処理が完了しました。) and waits for it to close */
	static void done() throws Exception {
		JOptionPane message = waitOptionPane("処理が完了しました。");
		answer(message, JOptionPane.OK_OPTION);
		waitFor(() -> !message.isShowing(), "the message closed");
	}

	static void sheet(Workbook workbook, String name, String[][] rows) {
		Sheet sheet = workbook.createSheet(name);
		for (int r = 0; r < rows.length; r++) {
			sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				if (rows[r][c] != null) {
					sheet.getRow(r).createCell(c).setCellValue(rows[r][c]);
				}
			}
		}
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	/**
	 * Runs a report from its オプションメニュー entry: its condition dialog with the year and month (the
	 * year list from the fiscal-year settings) and the ticked options, 実行, then the completion message.
	 */
	static void runReport(String entry, String year, String month, String... ticks) throws Exception {
		open("オプションメニュー", entry);
		JDialog dialog = (JDialog) waitWindow(window -> window instanceof JDialog && !EasyClientDriver.findAll((JDialog) window, Z001ConditionPanel.class).isEmpty(), entry);
		Z001ConditionPanel panel = find(dialog, Z001ConditionPanel.class);
		SwgComboBox yearCombo = (SwgComboBox) EasyTestServer.field(panel, "yearCombo");
		SwgComboBox monthCombo = (SwgComboBox) EasyTestServer.field(panel, "monthCombo");
		run(() -> {
			assertEquals(List.of("2021", "2022", "2023", "2024", "2025", "2026"), java.util.stream.IntStream.range(0, yearCombo.getItemCount()).mapToObj(i -> yearCombo.getItemAt(i).toString()).toList());
			if (year != null) {
				yearCombo.setSelectedItem(year);
				monthCombo.setSelectedItem(month);
			}
			for (String tick : ticks) {
				button(dialog, tick).setSelected(true);
			}
		});
		click(button(dialog, BcWords.getInstance().execute));
		done();
	}

	/**
	 * 月線量 from its entry for July 2025 (本部管理分, 出力リスト順), on the 出力順 of the
	 * import: the person's June and July doses and the fiscal-year total, the months before the
	 * start month (April, May) shaded.
	 */
	@Test
	void monthlyDoseList() throws Exception {
		runReport("月線量表", "2025", "7", Z001Words.getInstance().本部管理分, Z001Words.getInstance().出力リスト順);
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

	/** gives the rows below the header of each book written whose name starts with the prefix, by file-name ending */
	static java.util.Map<String, String> books(String prefix) throws Exception {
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

	/**
	 * 年度線量 from its entry for July 2025 (本部管理分, 出力リスト順), on the 過去4年累計線量 of the
	 * import (which added the 累計線量_2021..2024 columns of the sheet's header): the four past
	 * years, this year's 1.50 and the five-year total.
	 */
	@Test
	void fiscalYearDoses() throws Exception {
		runReport("年度線量", "2025", "7", Z001Words.getInstance().本部管理分, Z001Words.getInstance().出力リスト順);
		java.util.Map<String, String> books = books("年度線量");
		assertEquals(1, books.size(), books.toString());
		String all = books.get("_全部（本部管理分）_出力リスト順.xls");
		assertTrue(all.startsWith("検査員の線量評価結果一覧（5年間線量　所属順）（令和７年７月）"), all);
		assertTrue(all.contains("\n1|管理課|A0001|検査 一|0.50|1.00|0.00|2.00|1.50|5.00|2025/06～|"), all);
	}

	/** 内ばく: the internal measurement of July 2025 (tool set), in the book for all and in the one of office K. */
	@Test
	void internalExposureList() throws Exception {
		runReport("内ばく", "2025", "7");
		java.util.Map<String, String> books = books("内部被ばく測定記録一覧");
		assertEquals(java.util.Set.of("_全部（本部管理分）.xls", "_金沢事業所.xls"), books.keySet());
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.startsWith("内部被ばく測定記録一覧（令和７年７月）"), all);
		assertTrue(all.contains("\n管理課|検査 一|2025/07/15 09:30|WBC|本社|"), all);
		assertTrue(books.get("_金沢事業所.xls").contains("(金沢事業所)\n管理課|検査 一|"), books.toString());
	}

	/** 教育: the lecture attended in July 2025, in the book for all. */
	@Test
	void trainingAttendanceList() throws Exception {
		runReport("教育", "2025", "7");
		java.util.Map<String, String> books = books("放射線防護教育受講記録一覧");
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.contains("\n管理課|検査 一|2025/07/10|新規教育|本社|"), books.toString());
	}

	/**
	 * 電離健診: for July 2025 the window runs February 2025 to January 2026; the checkup of
	 * 20 Nov 2024 is the previous one, that of 20 May shows as day 20 in May and the next one is due
	 * (●) in November; the header names the months from 2月.
	 */
	@Test
	void healthCheckDeadlines() throws Exception {
		runReport("電離健診", "2025", "7");
		java.util.Map<String, String> books = books("電離健診受診期限一覧");
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.contains("\nNo|事業所|氏名|前回受診日||2月|3月|"), all);
		assertTrue(all.contains("\n1|金沢事業所|検査 一|2024/11/20|||||20||||||●|||2025/06～|"), books.toString());
	}

	/**
	 * 入退域 for July 2025: the person who entered (WBC 入) in April and had the periodic
	 * count (WBC 定) on 20 June is listed with both dates and a validity of three months after the
	 * periodic count, ending in September, so not marked.
	 */
	@Test
	void areaEntryExitStatus() throws Exception {
		runReport("入退域", "2025", "7");
		java.util.Map<String, String> books = books("入退域実施状況表");
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.contains("\n|管理課|検査 一|本社|R7.04.01|R7.06.20||R7.09.19|2025/06～|"), books.toString());
	}

	/**
	 * 入退域 for June 2025, the month of the periodic count (WBC 定, 20 June): that date is shown
	 * in red, the entry date of April and the header keep the template's font colour. The books of
	 * this run are removed afterwards, so the July run above reads only its own.
	 */
	@Test
	void areaEntryExitStatusReddensOnlyTheMonthsDates() throws Exception {
		List<Path> before;
		try (Stream<Path> files = Files.list(root.resolve("export"))) {
			before = files.toList();
		}
		runReport("入退域", "2025", "6");
		List<Path> written;
		try (Stream<Path> files = Files.list(root.resolve("export"))) {
			written = files.filter(f -> !before.contains(f) && f.getFileName().toString().startsWith("入退域実施状況表")).toList();
		}
		try {
			Path file = written.stream().filter(f -> f.getFileName().toString().endsWith("_全部（本部管理分）.xls")).findFirst().get();
			try (Workbook workbook = new HSSFWorkbook(new FileInputStream(file.toFile()))) {
				Sheet sheet = workbook.getSheetAt(0);
				org.apache.poi.ss.usermodel.Row row = null;
				for (org.apache.poi.ss.usermodel.Row r : sheet) {
					if (r.getCell(2) != null && "検査 一".equals(r.getCell(2).getStringCellValue())) {
						row = r;
					}
				}
				assertEquals("R7.06.20", row.getCell(5).getStringCellValue());
				short red = org.apache.poi.ss.usermodel.IndexedColors.RED.getIndex();
				assertEquals(red, workbook.getFontAt(row.getCell(5).getCellStyle().getFontIndex()).getColor());
				assertEquals("R7.04.01", row.getCell(4).getStringCellValue());
				assertTrue(workbook.getFontAt(row.getCell(4).getCellStyle().getFontIndex()).getColor() != red, "the April entry date is red");
				assertTrue(workbook.getFontAt(sheet.getRow(row.getRowNum() - 1).getCell(4).getCellStyle().getFontIndex()).getColor() != red, "the header is red");
			}
		} finally {
			for (Path f : written) {
				Files.delete(f);
			}
		}
	}

	/**
	 * 教育・WBC管理表 (no inputs; run on the current date): the person's last a-education
	 * (機構内) and the last WBC count at enterprise 13 with its kind (定期).
	 */
	@Test
	void trainingWbcTable() throws Exception {
		runReport("教育・WBC管理表（サンプル社）", null, null);
		java.util.Map<String, String> books = books("教育WBC管理表");
		String all = books.get("_全部（本部管理分）.xls");
		assertTrue(all.contains("\n1|金沢事業所|管理課|検査 一|ケンサ ハジメ||R8.05.01||||||R8.10.01|定期|||||2025/06～|"), books.toString());
	}

	/**
	 * 教育・WBC管理表 with a second training (code b, class 関電研修所) attended on 1 September 2025,
	 * entered as EdutLecturePanel stores it: its date and class fill the b columns. The lecture and
	 * the books of this run are removed afterwards, so the run above reads only its own.
	 */
	@Test
	void trainingWbcTableShowsTheSecondTraining() throws Exception {
		EdutLecture lecture = new EdutLecture();
		lecture.code = "b";
		lecture.startDate = 20250901;
		lecture.className = "関電研修所";
		EasyTestServer.invoke(EdutLectureRMO.class.getName(), "putLecture", lecture, new ArrayList<EdutCurriculum>());
		BcTableModel lectures = EasyTestServer.load(EasyTestServer.request(EdutLectureListRMO.class.getName(), "lectureList", new EdutLectureCondition()));
		EdutAttendance attendance = new EdutAttendance();
		for (int r = 0; r < lectures.getRowCount(); r++) {
			if ("b".equals(EasyTestServer.value(lectures, r, "edut_lecture.code"))) {
				attendance.lectureId = (Integer) EasyTestServer.value(lectures, r, "edut_lecture.id");
			}
		}
		try (DtsSession dtsSession = EasyTestServer.session()) {
			attendance.personId = ext.module.psni.dao.PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession, 21, "A0001");
		}
		EdutGenralStub.getInstance().putAttendance(List.of(attendance), attendance.lectureId, new ArrayList<Integer>());
		List<Path> before;
		try (Stream<Path> files = Files.list(root.resolve("export"))) {
			before = files.toList();
		}
		List<Path> written = new ArrayList<Path>();
		try {
			runReport("教育・WBC管理表（サンプル社）", null, null);
			try (Stream<Path> files = Files.list(root.resolve("export"))) {
				written.addAll(files.filter(f -> !before.contains(f)).toList());
			}
			Path file = written.stream().filter(f -> f.getFileName().toString().endsWith("]_全部（本部管理分）.xls")).findFirst().get();
			try (Workbook workbook = new HSSFWorkbook(new FileInputStream(file.toFile()))) {
				String row = "";
				for (org.apache.poi.ss.usermodel.Cell cell : workbook.getSheetAt(0).getRow(16)) {
					row += new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(cell) + "|";
				}
				assertTrue(row.startsWith("1|金沢事業所|管理課|検査 一|ケンサ ハジメ||R8.05.01|R7.09.01|関電研|"), row);
			}
		} finally {
			EdutGenralStub.getInstance().deleteLecture(List.of(attendance.lectureId), -1);
			for (Path f : written) {
				Files.delete(f);
			}
		}
	}

	/**
	 * 個人台帳 from its entry for July 2025, on the imported 法令別累計線量 and 過去4年累計線量: one book per 事業所 with a sheet
	 * 所属名_職員名 holding the person's header, monthly doses, legal and five-year totals,
	 * checkups and lectures.
	 */
	@Test
	void personalLedger() throws Exception {
		runReport("個人台帳", "2025", "7");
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
			assertTrue(all.contains("\n3.40|12.30|H13.04.01|"), all);
			assertTrue(all.contains("\n0.50|1.00|0.00|2.00|1.50|5.00|"), all);
			assertTrue(all.contains("\n2024.11.20|A,B,C,D|B|\n2025.05.20|A,B,C,D|A|\n／|||"), all);
			assertTrue(all.contains("\n2025.07.10||新規教育|\n／|||"), all);
		}
	}

	/**
	 * 個人台帳 for July 2025 when the office's only person left in May (特記事項 ～2025/05): the
	 * office's book holds the one sheet 該当個人なし. The note and the books of this run are put back
	 * afterwards.
	 */
	@Test
	void personalLedgerOfAnOfficeWithNobodyLeft() throws Exception {
		List<Path> before;
		try (Stream<Path> files = Files.list(root.resolve("export"))) {
			before = files.toList();
		}
		List<Path> written = new ArrayList<Path>();
		try {
			try (DtsSession dtsSession = EasyTestServer.session()) {
				SqlUtil.executeUpdate(dtsSession.getConnection(), "UPDATE psni_person_summary SET item_05 = '～2025/05' WHERE char_key_01 = 'A0001'");
				dtsSession.commit();
			}
			runReport("個人台帳", "2025", "7");
			try (Stream<Path> files = Files.list(root.resolve("export"))) {
				written.addAll(files.filter(f -> !before.contains(f)).toList());
			}
			try (Workbook workbook = new HSSFWorkbook(new FileInputStream(written.get(0).toFile()))) {
				assertEquals(1, workbook.getNumberOfSheets());
				assertEquals("該当個人なし", workbook.getSheetName(0));
			}
		} finally {
			try (DtsSession dtsSession = EasyTestServer.session()) {
				SqlUtil.executeUpdate(dtsSession.getConnection(), "UPDATE psni_person_summary SET item_05 = '2025/06～' WHERE char_key_01 = 'A0001'");
				dtsSession.commit();
			}
			for (Path f : written) {
				Files.delete(f);
			}
		}
	}
}
