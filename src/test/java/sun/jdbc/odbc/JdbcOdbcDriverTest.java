package sun.jdbc.odbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in bridge, driven as the project's code drives it: Class.forName on the driver name,
 * then DriverManager with a jdbc:odbc URL and the caller's properties.
 */
public class JdbcOdbcDriverTest {
	@TempDir
	Path dir;

	@AfterEach
	void clearSettings() {
		System.clearProperty("odbc.ini");
	}

	private void writeOdbcIni(String text) throws Exception {
		Path ini = dir.resolve("odbc.ini");
		Files.write(ini, text.getBytes(StandardCharsets.UTF_8));
		System.setProperty("odbc.ini", ini.toString());
	}

	/** Props as Z004ImportRMO and Z003NonConformityDataCreator give them: empty login, charSet. */
	private static Properties callerProps(String user, String password) {
		Properties props = new Properties();
		props.put("user", user);
		props.put("password", password);
		props.put("charSet", "SJIS");
		return props;
	}

	private static Path createAccessFile(Path file) throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + file + ";newdatabaseversion=V2010");
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE psni_person_foundation (id INTEGER PRIMARY KEY, name VARCHAR(60))");
			st.execute("INSERT INTO psni_person_foundation (id, name) VALUES (7, 'x')");
		}
		return file;
	}

	@Test
	void dsnResolvedToH2WithTheSectionsLogin() throws Exception {
		writeOdbcIni("; data sources\n[example_h2]\nURL = jdbc:h2:file:" + dir.resolve("src") + "\nUID = ritms\nPWD = pw\n");
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		try (Connection con = DriverManager.getConnection("jdbc:odbc:example_h2", callerProps("", ""));
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE mst_section (id INT, name VARCHAR(20))");
			st.execute("INSERT INTO mst_section VALUES (1, '総務')");
			ResultSet rs = st.executeQuery("SELECT name FROM mst_section WHERE id = 1");
			assertTrue(rs.next());
			assertEquals("総務", rs.getString(1));
			assertEquals("RITMS", con.getMetaData().getUserName());
		}
	}

	@Test
	void dsnResolvedToAccessFileThroughUCanAccess() throws Exception {
		Path mdb = createAccessFile(dir.resolve("easy_g3.accdb"));
		writeOdbcIni("[easy_g3]\nDBQ = " + mdb + "\n");
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		// EasyMaintenance's login and its Access-dialect update
		try (Connection con = DriverManager.getConnection("jdbc:odbc:easy_g3", callerProps("admin", "pw"));
				Statement st = con.createStatement()) {
			assertTrue(con.getMetaData().getDatabaseProductName().startsWith("UCanAccess"));
			assertEquals(1, st.executeUpdate("UPDATE psni_person_foundation SET name = '氏名 ' & id"));
		}
		try (Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + mdb);
				ResultSet rs = con.createStatement().executeQuery("SELECT name FROM psni_person_foundation")) {
			assertTrue(rs.next());
			assertEquals("氏名 7", rs.getString(1));
		}
	}

	@Test
	void dsnLessAccessUrlOpensTheDbqFile() throws Exception {
		Path mdb = createAccessFile(dir.resolve("g2.accdb"));
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		// the form SqlContext_Access.createJdbcUrl builds for G2DosefileRepaier and estl
		String url = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + mdb;
		try (Connection con = DriverManager.getConnection(url, callerProps("admin", "pw"));
				ResultSet rs = con.createStatement().executeQuery("SELECT id FROM psni_person_foundation")) {
			assertTrue(rs.next());
			assertEquals(7, rs.getInt(1));
		}
	}

	@Test
	void unknownDsnIsRefused() throws Exception {
		writeOdbcIni("[easy_g3]\nDBQ = " + dir.resolve("none.mdb") + "\n");
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		SQLException ex = assertThrows(SQLException.class,
				() -> DriverManager.getConnection("jdbc:odbc:sample_site", callerProps("", "")));
		assertEquals("IM002", ex.getSQLState());
	}
}
