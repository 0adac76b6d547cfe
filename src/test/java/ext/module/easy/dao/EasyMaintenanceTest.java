package ext.module.easy.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * EasyMaintenance.main repairs the data source easy_g3 through the JDBC-ODBC stand-in,
 * whose settings file points the DSN at an H2 database and gives its login: in rdex_measurement
 * and rdex_evaluation the live rows of import 110 are deleted and the rows they replaced are live
 * again; then it waits for a line on standard input.
 */
class EasyMaintenanceTest {

	@TempDir
	Path root;

	@Test
	void import110IsUndone() throws Exception {
		String url = "jdbc:h2:file:" + root.resolve("easy_g3");
		// the DSN's database, with the login its DSN entry gives
		try (Connection con = DriverManager.getConnection(url, "maint", "maint01"); Statement stmt = con.createStatement()) {
			for (String table : new String[] { "rdex_measurement", "rdex_evaluation" }) {
				stmt.execute("CREATE TABLE " + table + " (sy_oid integer NOT NULL, sy_noid integer, id integer, import_id integer)");
				// id 1: row 11 of import 110 replaced row 10; id 2: only in import 110; id 3: import 120
				stmt.execute("INSERT INTO " + table + " VALUES (10, 11, 1, 100), (11, -1, 1, 110), (12, -1, 2, 110), (13, -1, 3, 120)");
			}
		}
		Path odbcIni = root.resolve("odbc.ini");
		Files.write(odbcIni, ("[easy_g3]\nURL = " + url + "\nUID = maint\nPWD = maint01\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty("odbc.ini", odbcIni.toString());
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream("\n".getBytes(StandardCharsets.UTF_8)));
		try {
			EasyMaintenance.main(new String[0]);
		} finally {
			System.setIn(in);
		}

		try (Connection con = DriverManager.getConnection(url, "maint", "maint01"); Statement stmt = con.createStatement()) {
			for (String table : new String[] { "rdex_measurement", "rdex_evaluation" }) {
				List<String> rows = new ArrayList<String>();
				ResultSet rs = stmt.executeQuery("SELECT sy_oid, sy_noid, id FROM " + table + " ORDER BY sy_oid");
				while (rs.next()) {
					rows.add(rs.getInt(1) + "/" + rs.getInt(2) + "/" + rs.getInt(3));
				}
				assertEquals(List.of("10/-1/1", "13/-1/3"), rows, table);
			}
		}
	}

}
