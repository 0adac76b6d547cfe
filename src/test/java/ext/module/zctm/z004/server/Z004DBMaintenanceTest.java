/*
 * Z004DBMaintenance.main answered "y": the table definitions of the MySQL database ritms are
 * copied into a fresh copy of init.mdb reached through the ODBC DSN sample_site_mysql (the
 * JDBC-ODBC stand-in, odbc.ini -> the Access file through UCanAccess). The MySQL host is a MariaDB
 * server this test starts on 127.0.0.1:3306 (its address and the working folder come from the
 * settings z004.mysqlHost and z004.dbconvDir); tbl_checkup is left out as the program says. mst_section
 * has the columns Z004ImportRMO reads, dosage_cd_default among them.
 * main ends with System.exit, so it runs in its own JVM.
 */
package ext.module.zctm.z004.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class Z004DBMaintenanceTest {

	@TempDir
	Path tempDir;

	Process mariadb;

	static int run(File dir, String input, String... command) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		pb.redirectOutput(new File(dir, "out-" + System.nanoTime() + ".log"));
		Process process = pb.start();
		if (input != null) {
			process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		}
		process.getOutputStream().close();
		assertTrue(process.waitFor(120, TimeUnit.SECONDS));
		return process.exitValue();
	}

	void startMariaDb() throws Exception {
		// the server the programs' MySQL host stands for, on loopback only
		Path data = tempDir.resolve("mariadb");
		String sock = tempDir.resolve("mariadb.sock").toString();
		assertEquals(0, run(tempDir.toFile(), null, "mariadb-install-db", "--no-defaults", "--datadir=" + data, "--user=root", "--auth-root-authentication-method=normal"));
		mariadb = new ProcessBuilder("mariadbd", "--no-defaults", "--datadir=" + data, "--port=3306", "--bind-address=127.0.0.1",
				"--socket=" + sock, "--user=root", "--pid-file=" + tempDir.resolve("mariadb.pid"))
				.redirectErrorStream(true).redirectOutput(tempDir.resolve("mariadbd.log").toFile()).start();
		for (int i = 0; i < 60; i++) {
			try (Socket socket = new Socket("127.0.0.1", 3306)) {
				break;
			} catch (Exception ex) {
				Thread.sleep(500);
			}
		}
		String sql = "ALTER USER 'root'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';"
				+ " CREATE DATABASE ritms CHARACTER SET utf8mb4; USE ritms;"
				+ " CREATE TABLE mst_facility (facility_id INT PRIMARY KEY, facility_name VARCHAR(100), facility_code VARCHAR(20), parent_facility_id INT, chief_last_name VARCHAR(50), chief_first_name VARCHAR(50));"
				+ " CREATE TABLE mst_position (position_id INT PRIMARY KEY, position_name VARCHAR(50), position_code VARCHAR(20));"
				+ " CREATE TABLE mst_section (section_id INT PRIMARY KEY, section_name VARCHAR(100), section_name_kana VARCHAR(100), parent_section_id INT, code VARCHAR(20),"
				+ " delete_flg TINYINT(1), auto_no_flg TINYINT(1), msr_company_id INT, dosage_cd_default VARCHAR(10), dosage_cd_add_default VARCHAR(10), ext_phone_no VARCHAR(20));"
				+ " CREATE TABLE tbl_RI_user (user_id INT PRIMARY KEY, user_name VARCHAR(40), section_id INT, birthday DATE);"
				+ " CREATE TABLE tbl_checkup (id INT);";
		assertEquals(0, run(tempDir.toFile(), null, "mariadb", "--no-defaults", "-S", sock, "-u", "root", "-e", sql));
	}

	@AfterEach
	void stopMariaDb() throws Exception {
		if (mariadb != null) {
			mariadb.destroy();
			mariadb.waitFor(30, TimeUnit.SECONDS);
		}
	}

	@Test
	void copiesTheMysqlTableDefinitionsIntoTheAccessFile() throws Exception {
		startMariaDb();
		Path dbconv = tempDir.resolve("easy_dbconv");
		Files.createDirectories(dbconv.resolve("data"));
		Files.createDirectories(dbconv.resolve("log"));
		DriverManager.getConnection("jdbc:ucanaccess://" + dbconv.resolve("data/init.mdb") + ";newDatabaseVersion=V2000").close();
		Path odbcIni = tempDir.resolve("odbc.ini");
		Files.writeString(odbcIni, "[sample_site_mysql]\nDBQ = " + dbconv.resolve("data/sample_site_mysql.mdb") + "\n");

		String java = System.getProperty("java.home") + "/bin/java";
		assertEquals(0, run(tempDir.toFile(), "y\n", java, "-Dodbc.ini=" + odbcIni, "-Dz004.dbconvDir=" + dbconv,
				"-Dz004.mysqlHost=127.0.0.1", "-cp", System.getProperty("java.class.path"), Z004DBMaintenance.class.getName()));

		List<String> tables = new ArrayList<String>();
		try (Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + dbconv.resolve("data/sample_site_mysql.mdb"));
				ResultSet rs = con.getMetaData().getTables(null, null, "%", new String[] { "TABLE" })) {
			while (rs.next()) {
				tables.add(rs.getString("TABLE_NAME").toLowerCase());
			}
		}
		assertTrue(tables.contains("mst_section"), tables.toString());
		assertTrue(tables.contains("tbl_ri_user"), tables.toString());
		assertFalse(tables.contains("tbl_checkup"), tables.toString());
	}
}
