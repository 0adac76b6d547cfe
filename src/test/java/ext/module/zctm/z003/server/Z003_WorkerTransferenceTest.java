/*
 * Z003_WorkerTransference.main on localhost/easy_3g_2018 (its own login as written) in a
 * working folder with import/Data1.csv (SJIS, a header line, then "<enterprise>-<dosimeter>" rows):
 * the person holding dosimeter 00123 at 13500 has its worker registration and its measurement moved
 * from 13500 to 27100 (the three persons the program moves by id, 109, 110 and 225, must exist). main ends with System.exit, so it runs in its own JVM.
 */
package ext.module.zctm.z003.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlUtil;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Seeds easy_3g_2018 with four enterprises, one person who holds dosimeter 00123 at 13500 and has
 * a worker registration and a measurement there, and persons 109, 110 and 225. It then runs main
 * in a separate JVM whose working folder is tempDir, so the relative path import/Data1.csv
 * resolves there.
 */
public class Z003_WorkerTransferenceTest {

	@TempDir
	Path tempDir;

	@Test
	void data1MovesThePersonFrom13500To27100() throws Exception {
		// Gives db_user the password the program logs in with, before the database is recreated
		// and its tables are granted to that role.
		ZctmPostgres.loginRole("db_user", "<DB_PASSWORD>");
		ZctmPostgres.freshDatabase("easy_3g_2018", "db_user");
		int e13500;
		int e27100;
		DtsSession dtsSession = ZctmPostgres.session("easy_3g_2018");
		try {
			// Ids come from the DAO; only the 13500 and 27100 ids are kept for the checks, and
			// 25484 and 35540 are only created.
			e13500 = Z003_Zmarge1Test.enterprise(dtsSession, "13500", "3号館");
			e27100 = Z003_Zmarge1Test.enterprise(dtsSession, "27100", "X線");
			Z003_Zmarge1Test.enterprise(dtsSession, "25484", "9号館");
			Z003_Zmarge1Test.enterprise(dtsSession, "35540", "移管先");
			int personId = Z003_Zmarge3Test.person(dtsSession, "転出 三郎");
			// the three persons the program moves by their ids after the files
			for (int id : new int[] { 109, 110, 225 }) {
				// Fixed ids through setDataId, with an empty summary.
				PsniPersonBasic personBasic = new PsniPersonBasic();
				personBasic.setDataId(id);
				personBasic.name = "個別 " + id;
				PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
				PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, new PsniPersonWrapper(personBasic, new PsniPersonSummary()));
			}
			// Raw insert of dosimeter code '00123', class 11, for the person at enterprise 13500.
			// The CSV row "13500-00123" names exactly this enterprise NL code and dosimeter code.
			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO rdex_personal_dosimeter (person_id, enterprise_id, class_id, code)"
					+ " VALUES (" + personId + ", " + e13500 + ", 11, '00123')");
			RdwkWorker worker = new RdwkWorker();
			worker.personId = personId;
			worker.enterpriseId = e13500;
			worker.startDate = 20180401;
			worker.endDate = 99999999;
			RdwkWorkerDAO.getInstance().putWorker(dtsSession, worker);
			// The measurement helper dates this measurement in April 2020 at 13500; it is the row
			// expected to end up at 27100.
			Z003_Zmarge1Test.measurement(dtsSession, personId, e13500);
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}
		Files.createDirectories(tempDir.resolve("import"));
		// One header line and one data row, MS932 with CRLF.
		Files.write(tempDir.resolve("import/Data1.csv"), "バッジ,氏名\r\n13500-00123,転出 三郎\r\n".getBytes(Charset.forName("MS932")));

		// No -D options: the program finds its database itself and reads import/ relative to
		// tempDir.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				Z003_WorkerTransference.class.getName()).directory(tempDir.toFile()).redirectErrorStream(true)
				.redirectOutput(tempDir.resolve("out.log").toFile()).start();
		assertTrue(process.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue(), Files.readString(tempDir.resolve("out.log")));

		// After the move, exactly one worker row is at 27100, none is left at 13500, and one
		// measurement is at 27100.
		assertEquals(1, ZctmPostgres.count("easy_3g_2018", "SELECT COUNT(*) FROM rdwk_worker__v1 WHERE enterprise_id = " + e27100));
		assertEquals(0, ZctmPostgres.count("easy_3g_2018", "SELECT COUNT(*) FROM rdwk_worker__v1 WHERE enterprise_id = " + e13500));
		assertEquals(1, ZctmPostgres.count("easy_3g_2018", "SELECT COUNT(*) FROM rdex_measurement WHERE enterprise_id = " + e27100));
	}
}
