/*
 * Imports a one-row CSV of a person with entry/exit columns through ImptImportMainProcess, against
 * a server started under a temporary root. It then reads gwio_gateway_event joined to
 * psni_person_basic to check the stay length, purpose, note and name that the row produced. Two
 * domain properties are written and committed before the import, so the import runs with them.
 */
package ext.module.gwio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.module.easy.EasyTestServer;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.server.ImptImportMainProcess;
import ext.module.psni.common.PsniConstants;
import ext.module.rdex.common.RdexConstants;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Entry/exit columns of a person import file become gateway events of the imported person
 * (the person import of the easy server creates the gateway import).
 */
class GwioImportTest {

	@TempDir
	static Path root;

	@Test
	void gatewayRowsImported() throws Exception {
		// The server is started inside the test. The static @TempDir is already filled by JUnit
		// before any test runs, so the root exists here.
		EasyTestServer.start(root, 17326);
		try (DtsSession dtsSession = EasyTestServer.session()) {
			// Both properties are written under key 201 and committed before the import opens its
			// own session. ImptImportMainProcessTest sets the same person-code value but leaves
			// the import base property unset.
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, PsniConstants.SPK_personCodeNoHitMode, "1");
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, RdexConstants.SPK_rc_y2BaseWhenImport, "30");
			dtsSession.commit();
		}
		File csv = root.resolve("gateway.csv").toFile();
		// The stay runs from 09:00:00 to 11:30:00, which is 2.5 h = 9000 seconds, the value
		// expected in period_sec below.
		Files.write(csv.toPath(), ("氏名,氏名カナ,生年月日,入退_入域日時,入退_退域日時,入退_目的名,入退_備考\r\n"
				+ "山田 太郎,ヤマダ タロウ,1970/04/01,2026/12/01 09:00:00,2026/12/01 11:30:00,点検,定期\r\n").getBytes(StandardCharsets.UTF_8));
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.name = "入退取込";
		// 11 is the datasource type the import wizard picks for a CSV file, as ImptImportPanelTest
		// checks.
		importDefine.datasourceType = 11;
		importDefine.charsetName = "UTF-8";
		ImptImportCondition importCondition = new ImptImportCondition();
		// With skipOnException set, a failing row is counted in errorRowCount instead of stopping
		// the run, so the zero check below is what shows the row went through.
		importCondition.skipOnException = true;
		ImptImportContext context;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			context = new ImptImportMainProcess().doImport(dtsSession, csv, importDefine, importCondition, null,
					ScfServerLoggerManager.getInstance().createLogger());
		}
		assertEquals(0, context.errorRowCount);
		try (DtsSession dtsSession = EasyTestServer.session(); Statement stmt = dtsSession.getConnection().createStatement()) {
			// Only person rows with sy_noid -1 are joined, the same filter
			// ImptImportMainProcessTest uses to list imported persons. Only the first result row
			// is checked.
			ResultSet rs = stmt.executeQuery("SELECT e.period_sec, e.purpose, e.note_, p.name FROM gwio_gateway_event e"
					+ " JOIN psni_person_basic p ON p.id = e.person_id AND p.sy_noid = -1");
			assertTrue(rs.next());
			assertEquals(9000, rs.getLong(1));
			assertEquals("点検", rs.getString(2));
			assertEquals("定期", rs.getString(3));
			assertEquals("山田 太郎", rs.getString(4));
		}
	}
}
