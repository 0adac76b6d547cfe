/*
 * 総合管理システムデータ取込 through the real easy server (its boot file, on port 17244) and a
 * socket agent, with the request Z004ClientModule sends. The RI management system's DB is the ODBC
 * data source example_mysql, which the JDBC-ODBC stand-in resolves through an odbc.ini file to an
 * H2 database in MySQL mode holding the tables the import reads.
 */
package ext.module.zctm.z004.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One easy server serves the whole class. startServer starts it, and stopServer ends it through
 * the server container singleton. The single test builds its source data first and only then
 * invokes the import.
 */
class Z004ImportRMOTest {

	static final int PORT = 17244;

	/**
	 * Static, so JUnit creates it before startServer and keeps it for the whole class. It is the
	 * server's root and also holds the H2 file ritms and the odbc.ini that the test writes.
	 */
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

	@Test
	void personsAndGroupsAreImported() throws Exception {
		// An H2 file database named ritms under the temp root, opened in MySQL mode as user sa
		// with an empty password. The odbc.ini written below points the data source at this same
		// URL.
		String url = "jdbc:h2:file:" + root.resolve("ritms") + ";MODE=MySQL";
		// The connection is closed before the import runs. JDBC's default auto-commit has already
		// made each statement permanent, so the import's own connection sees every row.
		try (Connection connection = DriverManager.getConnection(url, "sa", ""); Statement stmt = connection.createStatement()) {
			stmt.execute("CREATE TABLE mst_section (section_id INT, section_name VARCHAR(50), section_name_kana VARCHAR(50), parent_section_id INT,"
					+ " code VARCHAR(10), delete_flg INT, auto_no_flg INT, msr_company_id INT, dosage_cd_default VARCHAR(10),"
					+ " dosage_cd_add_default VARCHAR(10), ext_phone_no VARCHAR(20))");
			stmt.execute("INSERT INTO mst_section VALUES (12, '放射線管理室', 'ホウシャセンカンリシツ', NULL, 'S12', 0, 0, 0, NULL, NULL, NULL)");
			stmt.execute("INSERT INTO mst_section VALUES (20, '線量係', 'センリョウガカリ', 12, 'S20', 0, 0, 0, NULL, NULL, NULL)");
			stmt.execute("CREATE TABLE mst_facility (facility_id INT, facility_name VARCHAR(50), facility_code VARCHAR(10), parent_facility_id INT,"
					+ " chief_last_name VARCHAR(20), chief_first_name VARCHAR(20))");
			stmt.execute("INSERT INTO mst_facility VALUES (3, 'RI棟', 'F03', NULL, '管理', '一郎')");
			stmt.execute("CREATE TABLE mst_position (position_id INT, position_name VARCHAR(20), position_code VARCHAR(10))");
			stmt.execute("INSERT INTO mst_position VALUES (1, '教員', 'P1')");
			stmt.execute("CREATE TABLE tbl_RI_user (manage_id INT, last_name VARCHAR(20), first_name VARCHAR(20), last_name_kana VARCHAR(20),"
					+ " first_name_kana VARCHAR(20), sex INT, birthday DATE, mail_addr VARCHAR(50), note_ VARCHAR(50), health_no VARCHAR(10),"
					+ " staff_no VARCHAR(10), sch_reg_no VARCHAR(10), old_ri_manage_no VARCHAR(10), old_dna_manage_no VARCHAR(10),"
					+ " facility_id INT, position_id INT)");
			stmt.execute("INSERT INTO tbl_RI_user VALUES (345, '放射', '太郎', 'ホウシャ', 'タロウ', 1, DATE '1980-04-01', NULL, NULL, NULL,"
					+ " '12345', NULL, NULL, NULL, 3, 1)");
			stmt.execute("CREATE TABLE tbl_RI_user_section (manage_id INT, section_id INT, primary_cls INT)");
			// Links user 345 to section 20, the child of section 12. The person's class 1 group
			// relation is checked against this row below.
			stmt.execute("INSERT INTO tbl_RI_user_section VALUES (345, 20, 1)");
		}
		Path odbcIni = root.resolve("odbc.ini");
		Files.writeString(odbcIni, "[example_mysql]\nURL = " + url + "\nUID = sa\n");
		// Set after the file is written and before the request is sent, so the import can find the
		// data source when it opens it.
		System.setProperty("odbc.ini", odbcIni.toString());

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z004ImportRMO.class.getName());
		rmiReq.setMethodName("importFromSystsm");
		// The domain id is the request's only data item.
		rmiReq.addData(PsniGeneralSutb.getInstance().getDoaminId());
		// The assertions read the server database as soon as invoke returns, so they assume the
		// import has finished by then.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		try (DtsSession dtsSession = EasyTestServer.session()) {
			// Codes are zero padded: manage_id 345 is expected under the eight-character code
			// 00000345 of code class 21.
			int personId = PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession, 21, "00000345");
			assertTrue(personId > 0);
			PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
			// Last and first name are expected to be joined by a full-width space, which the
			// comparison turns into an ASCII one.
			assertEquals("放射 太郎", personWrapper.personBasic.name.replace("　", " "));
			// DATE '1980-04-01' is expected as the integer 19800401, in yyyymmdd form.
			assertEquals(19800401, personWrapper.personBasic.birthday);
			// staff_no '12345' is expected padded to ten characters, 0000012345, in the charKeys
			// slot that PsniConstants maps code class 22 to.
			assertEquals("0000012345", personWrapper.personSummary.charKeys[ext.module.psni.common.PsniConstants.toCharKeysIndexByCodeClass(22)]);
			// 診療科 (class 1) 0020 under its parent section 0012, 施設 (class 2) 0003
			GrpmGroup section = GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, 1, "0020");
			assertEquals("線量係", section.name);
			// parent_section_id 12 is expected to become the group parent link, so section 0020's
			// parent is the group with code 0012.
			assertEquals(GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, 1, "0012").getDataId(), section.getParentId());
			assertEquals(section.getDataId(), personWrapper.getGroupRelation(1).toDataId);
			assertEquals(GrpmGroupDAO.getInstance().getGroupByCode(dtsSession, 2, "0003").getDataId(), personWrapper.getGroupRelation(2).toDataId);
		}
	}
}
