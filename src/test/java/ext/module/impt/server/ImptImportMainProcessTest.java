/*
 * A CSV file and an Excel file of a few persons are imported through
 * ImptImportMainProcess, with the person import that EasyServerModule registers when the server
 * starts on the "main" datasource, into a fresh schema created by EsupSchemaCreator on H2. The persons land in psni_person_basic, the run is
 * recorded in impt_import_context, and a row with a bad birthday is reported and not imported
 * while the rows after it are.
 */
package ext.module.impt.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.easy.server.EasyServerModule;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.module.grpm.common.GrpmWords;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ImptImportMainProcessTest {

	@TempDir
	Path tempDir;

	/**
	 * Each test passes its own name and so gets its own in-memory H2 database. DB_CLOSE_DELAY=-1
	 * keeps that database alive after a session ends, so the schema survives across the sessions
	 * opened later.
	 */
	DtsSessionFactory createSchema(String name) throws Exception {
		// 日本語の環境で動かす(グループ区分名などの用語は日本語のロケールで設定される)
		Locale.setDefault(Locale.JAPAN);
		GrpmWords.getInstance().localeChanged(Locale.JAPAN);
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup("org.h2.Driver", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", new Properties());
		// Registered under the main datasource name, so the server module and the import started
		// below work on this database.
		DtsSessionFactory sessionFactory = new DtsSessionFactory(DtsSessionFactoryManegaer.NAME_main, connectionManager);
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
		DtsSession dtsSession = sessionFactory.createSession(this);
		try {
			new EsupSchemaCreator().createSchema(dtsSession);
			// 識別できない個人は新規登録する
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, PsniConstants.SPK_personCodeNoHitMode, "1");
			// 取込の年代判断基準値は新しいデータベースと同じく未設定(設定画面の既定値 10 で取り込む)
			dtsSession.commit();
		} finally {
			// desturuct runs in finally, so it is reached even when schema creation throws.
			dtsSession.desturuct();
		}
		// サーバの起動(単語の読込、各モジュールの開始、個人情報取込の登録)
		ImptImportMainProcess.importModuleList.clear();
		// The import module list is static and each test starts a new server, so the list is
		// cleared first. The size check after start then shows that this start registered exactly
		// one import.
		EasyServerModule serverModule = new EasyServerModule();
		serverModule.init();
		serverModule.start();
		assertEquals(1, ImptImportMainProcess.importModuleList.size());
		return sessionFactory;
	}

	/**
	 * Runs one import on a fresh session of the given factory. datasourceType is 11 for the CSV
	 * test and 31 for the Excel test.
	 */
	ImptImportContext runImport(DtsSessionFactory factory, File file, int datasourceType, ScfServerLogger logger) throws Exception {
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.name = "個人取込";
		importDefine.datasourceType = datasourceType;
		importDefine.charsetName = "UTF-8";
		ImptImportCondition importCondition = new ImptImportCondition();
		// skipOnException is what lets each import go on past its bad row and count it in
		// errorRowCount.
		importCondition.skipOnException = true;
		DtsSession dtsSession = factory.createSession(this);
		try {
			return new ImptImportMainProcess().doImport(dtsSession, file, importDefine, importCondition, null, logger);
		} finally {
			dtsSession.desturuct();
		}
	}

	List<String> persons(DtsSessionFactory factory, int importId) throws Exception {
		List<String> list = new ArrayList<String>();
		DtsSession dtsSession = factory.createSession(this);
		try (Statement stmt = dtsSession.getConnection().createStatement()) {
			// Rows are read in import_data_no order. Each becomes "name:birthday", with the
			// birthday as a yyyymmdd number, for example "山田 太郎:19700401". Every row must carry
			// the import id given by the caller.
			ResultSet rs = stmt.executeQuery("SELECT name, birthday, import_id FROM psni_person_basic WHERE sy_noid=-1 ORDER BY import_data_no");
			while (rs.next()) {
				assertEquals(importId, rs.getInt(3));
				list.add(rs.getString(1) + ":" + rs.getInt(2));
			}
		} finally {
			dtsSession.desturuct();
		}
		return list;
	}

	void assertContextStored(DtsSessionFactory factory, ImptImportContext context, String sourceUrl) throws Exception {
		DtsSession dtsSession = factory.createSession(this);
		try (Statement stmt = dtsSession.getConnection().createStatement()) {
			// complete_row is 3 in both tests. All three data rows count, the rejected one
			// included, while the header row does not.
			ResultSet rs = stmt.executeQuery("SELECT source_url, complete_row, end_time FROM impt_import_context WHERE id=" + context.getDataId());
			assertTrue(rs.next());
			assertEquals(sourceUrl, rs.getString(1));
			assertEquals(3, rs.getInt(2));
			assertNotNull(rs.getTimestamp(3));
		} finally {
			dtsSession.desturuct();
		}
	}

	@Test
	void csvPersonsImportedAndBadDateReported() throws Exception {
		DtsSessionFactory factory = createSchema("imptcsv");
		File csv = tempDir.resolve("persons.csv").toFile();
		// Data row 2 has month 13 and day 45 and must fail. Row 3 has a quoted name and a
		// hyphenated date, and is expected to yield the name without quotes and 19851224.
		Files.write(csv.toPath(), ("氏名,氏名カナ,生年月日,性別\r\n"
				+ "山田 太郎,ヤマダ タロウ,1970/04/01,男\r\n"
				+ "佐藤 次郎,サトウ ジロウ,1990/13/45,男\r\n"
				+ "\"鈴木 花子\",スズキ ハナコ,1985-12-24,女\r\n").getBytes(StandardCharsets.UTF_8));
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().createLogger();

		ImptImportContext context = runImport(factory, csv, 11, logger);

		assertEquals(List.of("山田 太郎:19700401", "鈴木 花子:19851224"), persons(factory, context.getDataId()));
		assertEquals(3, context.completeRow);
		assertEquals(1, context.errorRowCount);
		assertContextStored(factory, context, "persons.csv");
		// The log line of the failure must name data number 2 and the rejected text.
		assertTrue(logger.readLines().stream().anyMatch(line -> line.contains("データNo=2") && line.contains("1990/13/45")));
	}

	@Test
	void excelPersonsImported() throws Exception {
		DtsSessionFactory factory = createSchema("imptxls");
		File xlsx = tempDir.resolve("persons.xlsx").toFile();
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet("名簿");
			CellStyle dateStyle = workbook.createCellStyle();
			// Real date cells get a yyyy/mm/dd format. The middle row's birthday is instead the
			// text 昭和元年, which is the row expected to fail.
			dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy/mm/dd"));
			Object[][] rows = {
					{ "氏名", "氏名カナ", "生年月日" },
					{ "高橋 一郎", "タカハシ イチロウ", new GregorianCalendar(1960, Calendar.JANUARY, 15) },
					{ "田中 三郎", "タナカ サブロウ", "昭和元年" },
					{ "伊藤 愛", "イトウ アイ", new GregorianCalendar(2001, Calendar.MAY, 3) } };
			// Row 0 is the header. Calendar values are written as styled date cells and everything
			// else as strings.
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					if (rows[r][c] instanceof Calendar) {
						row.createCell(c).setCellValue((Calendar) rows[r][c]);
						row.getCell(c).setCellStyle(dateStyle);
					} else {
						row.createCell(c).setCellValue((String) rows[r][c]);
					}
				}
			}
			try (FileOutputStream os = new FileOutputStream(xlsx)) {
				workbook.write(os);
			}
		}
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().createLogger();

		ImptImportContext context = runImport(factory, xlsx, 31, logger);

		// Only the first and third data rows are imported, with birthdays read from the date
		// cells. The workbook's single sheet name is recorded on the context.
		assertEquals(List.of("高橋 一郎:19600115", "伊藤 愛:20010503"), persons(factory, context.getDataId()));
		assertEquals("名簿", context.sheetName);
		assertEquals(1, context.errorRowCount);
		assertContextStored(factory, context, "persons.xlsx");
	}

	@Test
	void storedPersonalItemsKeptWhenTheDefinitionHasNoColumnForThem() throws Exception {
		DtsSessionFactory factory = createSchema("imptnote");
		// 個人項目11・12 が入力済みの個人(取込定義には列が無い)
		int personId;
		DtsSession dtsSession = factory.createSession(this);
		try {
			PsniPersonWrapper person = new PsniPersonWrapper();
			person.personBasic.name = "山田 太郎";
			person.personBasic.nameKana = "ヤマダ タロウ";
			person.personBasic.birthday = 19700401;
			PsniPersonBasicDAO.getInstance().putEntity(dtsSession, person.personBasic);
			person.personSummary.texts[10] = "放射線業務従事者";
			person.personSummary.texts[11] = "要再教育";
			PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, person);
			dtsSession.commit();
			// The id is kept so that the same person can be reloaded after the import.
			personId = person.personBasic.getDataId();
		} finally {
			dtsSession.desturuct();
		}
		File csv = tempDir.resolve("persons.csv").toFile();
		// The file has only name, kana and birthday columns, with values equal to the stored
		// person's.
		Files.write(csv.toPath(), ("氏名,氏名カナ,生年月日\r\n"
				+ "山田 太郎,ヤマダ タロウ,1970/04/01\r\n").getBytes(StandardCharsets.UTF_8));

		ImptImportContext context = runImport(factory, csv, 11, ScfServerLoggerManager.getInstance().createLogger());

		assertEquals(0, context.errorRowCount);
		dtsSession = factory.createSession(this);
		try (Statement stmt = dtsSession.getConnection().createStatement()) {
			// 氏名・生年月日で既存の個人に一致し、追加登録はされない
			ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM psni_person_basic WHERE sy_noid=-1");
			rs.next();
			assertEquals(1, rs.getInt(1));
			// Reloads the person by the id kept from before the import. The birthday and texts 10
			// and 11 must be unchanged.
			PsniPersonWrapper person = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
			assertEquals(19700401, person.personBasic.birthday);
			assertEquals("放射線業務従事者", person.personSummary.texts[10]);
			assertEquals("要再教育", person.personSummary.texts[11]);
		} finally {
			dtsSession.desturuct();
		}
	}
}
