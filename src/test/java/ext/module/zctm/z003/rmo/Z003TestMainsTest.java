/*
 * The developer test mains of Z003DoseDistributionMapRMO, Z003WorkerCertificationRMO,
 * Z003EvaluationHistoryRMO and Z003MedicalFileCheckRMO, each run as its own program as written
 * (ODBC data sources easy_g03 / easy_g3 with their own login, resolved by the JDBC-ODBC stand-in
 * through an odbc.ini to one H2 easy database; the runtime root from -Droot; the health-check
 * file from -Dz003.medicalFile). The database holds the dcmn templates D01, A01 and C01 shipped
 * under runtime/template/zctm/, stored under their codes as テンプレート管理 stores them, enterprise 1,
 * and the persons 2 and 201 the mains name, workers of 2010 with an evaluation.
 */
package ext.module.zctm.z003.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.module.dcmn.dao.DcmnDocumentTemplateDAO;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.server.DcmnServerUtil;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts one main as a separate JVM against the single H2 file database and temp root
 * that database() prepares once, then opens the workbook or list that main wrote and checks one
 * value. All tests write into the same root and work folders, so book() and the export lookup find
 * their file by name prefix, not by an exact name.
 */
class Z003TestMainsTest {

	@TempDir
	static Path root;

	/**
	 * Working folder of every child JVM, so the workbooks each main writes to relative paths end
	 * up here; database() creates it after the database is closed.
	 */
	static Path work;

	@BeforeAll
	static void database() throws Exception {
		// Sets root in this JVM too, to the same value each child JVM gets through -Droot in
		// run().
		System.setProperty("root", root.toString());
		// H2 keeps its data in a file under root/data, and the child JVMs open that same file
		// through odbc.ini. An H2 file database is locked by the process that holds it open, so
		// every connection here must be closed (see the finally block) before any main runs.
		String url = "jdbc:h2:file:" + root.resolve("data/easy_g03");
		Properties props = new Properties();
		props.setProperty("user", "sa");
		props.setProperty("password", "<DB_PASSWORD>");
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup("org.h2.Driver", url, props);
		try (DtsSession dtsSession = new DtsSessionFactory("g03", connectionManager).createSession(Z003TestMainsTest.class)) {
			new EsupSchemaCreator().createSchema(dtsSession);
			// Each entry is "<code>_<name>": substring(0, 3) takes the code and substring(4) skips
			// the underscore, so "D01_個人実効線量分布リスト" becomes code "D01" and name "個人実効線量分布リスト". The
			// .xls is read relative to the test JVM's current folder, so the test must run from
			// the project folder that holds runtime/template/zctm.
			for (String name : new String[] { "D01_個人実効線量分布リスト", "A01_実効線量及び等価線量算定記録", "C01_放射線業務従事者証明書" }) {
				DcmnDocumentTemplate template = new DcmnDocumentTemplate();
				template.code = name.substring(0, 3);
				template.name = name.substring(4);
				// The template file's bytes are stored through DcmnServerUtil before the template
				// row itself is written by the DAO.
				DcmnServerUtil.putTemplateContent(dtsSession, template, Files.readAllBytes(Path.of("runtime/template/zctm/" + name + ".xls")));
				DcmnDocumentTemplateDAO.getInstance().putDocumentTemplate(dtsSession, template);
			}
			EntpEnterprise enterprise = new EntpEnterprise();
			enterprise.code = "00001";
			enterprise.name = "本館";
			EntpEnterpriseDAO.getInstance().putEnterprise(dtsSession, enterprise);
			// Workers and evaluations below hard-code enterpriseId = 1, so this fails early if the
			// fresh schema gives the first enterprise any other id.
			assertEquals(1, enterprise.getDataId());
			// Ids are fixed with setDataId rather than assigned, because the mains name persons 2
			// and 201 directly.
			for (int personId : new int[] { 2, 201 }) {
				PsniPersonBasic personBasic = new PsniPersonBasic();
				personBasic.setDataId(personId);
				personBasic.name = "試験 " + personId;
				personBasic.sexCode = "F";
				PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
				PsniPersonSummary personSummary = new PsniPersonSummary();
				// The person id is zero-padded to eight digits under code class 21, e.g. 2 →
				// "00000002". medicalFileCheck expects the same padding in its output, "00000777".
				personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(21)] = String.format("%08d", personId);
				personSummary.texts[3] = "1";
				PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, new PsniPersonWrapper(personBasic, personSummary));
				RdwkWorker worker = new RdwkWorker();
				worker.personId = personId;
				worker.enterpriseId = 1;
				// Open-ended registration starting 2010-04-01; the evaluation period below (May
				// 2010) falls inside it.
				worker.startDate = 20100401;
				worker.endDate = 99999999;
				RdwkWorkerDAO.getInstance().putWorker(dtsSession, worker);
				RdexEvaluation evaluation = new RdexEvaluation();
				evaluation.personId = personId;
				evaluation.enterpriseId = 1;
				evaluation.exposureClassId = 1;
				evaluation.startDate = 20100501;
				evaluation.endDate = 20100531;
				evaluation.evaluationDate = 20100610;
				evaluation.doses[0].setValue(2500, 0);
				RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
			}
			// One commit for all rows. If any put throws, nothing is committed, and the finally
			// block still releases the connections.
			dtsSession.commit();
		} finally {
			connectionManager.closeAllConnection();
		}
		// Both data source names, easy_g03 and easy_g3, point to the same H2 URL, because
		// different mains use different names for the one database.
		Files.writeString(root.resolve("odbc.ini"), "[easy_g03]\nURL = " + url + "\n[easy_g3]\nURL = " + url + "\n");
		work = Files.createDirectories(root.resolve("work"));
	}

	/** runs the class's main in its own JVM from the work folder; gives its output */
	static String run(Class<?> mainClass, String... properties) throws Exception {
		// Uses the java binary and class path of the JVM running the test, so the child gets the
		// same classes and the H2 driver. The Japanese locale is fixed for every main.
		java.util.List<String> command = new java.util.ArrayList<String>(java.util.List.of(System.getProperty("java.home") + "/bin/java",
				"-Droot=" + root, "-Dodbc.ini=" + root.resolve("odbc.ini"), "-Duser.language=ja", "-Duser.country=JP"));
		// Extra -D options are added before -cp so they are JVM options, not arguments to main.
		command.addAll(java.util.List.of(properties));
		command.addAll(java.util.List.of("-cp", System.getProperty("java.class.path"), mainClass.getName()));
		Path log = root.resolve(mainClass.getSimpleName() + ".log");
		// stderr is merged into stdout and both go to a log file, so the child can never block on
		// a full pipe, and the log serves as the failure message below.
		Process process = new ProcessBuilder(command).directory(work.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		// waitFor returns false if the child is still running after 120 seconds, which fails the
		// test.
		assertTrue(process.waitFor(120, TimeUnit.SECONDS));
		String out = Files.readString(log);
		assertEquals(0, process.exitValue(), out);
		// Fails even when the exit code is 0 if any exception was printed to the log.
		assertTrue(!out.contains("Exception"), out);
		return out;
	}

	/**
	 * Returns the first file in dir whose name starts with prefix. Files.list gives no order, so
	 * if several files match, any one of them may be chosen; get() throws if none match.
	 * HSSFWorkbook reads only the .xls format.
	 */
	static Workbook book(Path dir, String prefix) throws Exception {
		try (Stream<Path> files = Files.list(dir)) {
			File file = files.filter(f -> f.getFileName().toString().startsWith(prefix)).findFirst().get().toFile();
			return new HSSFWorkbook(new FileInputStream(file));
		}
	}

	@Test
	void doseDistributionMap() throws Exception {
		run(Z003DoseDistributionMapRMO.class);
		try (Workbook workbook = book(work, "個人実効線量分布リスト")) {
			// POI indexes are zero-based: getRow(2).getCell(1) is cell B3. Here it must hold the
			// enterprise name stored in database().
			assertEquals("本館", workbook.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
			assertEquals("2", workbook.getSheetAt(0).getRow(5).getCell(1).getStringCellValue());
		}
	}

	@Test
	void workerCertification() throws Exception {
		run(Z003WorkerCertificationRMO.class);
		try (Workbook workbook = book(work, "放射線業務従事者証明書")) {
			// "試験 2" is the name database() gives person 2.
			assertEquals("試験 2", workbook.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
		}
	}

	@Test
	void evaluationHistory() throws Exception {
		run(Z003EvaluationHistoryRMO.class);
		try (Workbook workbook = book(work, "実効線量及び等価線量算定記録")) {
			// "試験 201" is the name database() gives person 201.
			assertEquals("試験 201", workbook.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
		}
	}

	@Test
	void medicalFileCheck() throws Exception {
		Path csv = root.resolve("社員データa.csv");
		// Two MS932 CRLF rows: person 2 exists in the database and 777 does not, so only 777
		// should be reported.
		Files.write(csv, "2,2010/06/01,A\r\n777,2010/06/01,A\r\n".getBytes(Charset.forName("MS932")));
		run(Z003MedicalFileCheckRMO.class, "-Dz003.medicalFile=" + csv);
		// The list goes to export under root (from -Droot), not to the work folder.
		try (Stream<Path> files = Files.list(root.resolve("export"))) {
			Path listFile = files.filter(f -> f.getFileName().toString().startsWith("DBに存在しない個人番号")).findFirst().get();
			// Exactly one id, padded to eight digits like the code-class-21 keys; trim drops the
			// line end.
			assertEquals("00000777", Files.readString(listFile, Charset.forName("MS932")).trim());
		}
	}
}
