/*
 * Z003NonConformityDataCreator.main over the ODBC DSN easy_g3 (the JDBC-ODBC stand-in; odbc.ini
 * resolves the DSN to the easy database easy_3g on the PostgreSQL server here, the program's login
 * "sa" as written): of FY2009, a person with a health check but no worker registration nor lecture
 * goes into the new nc_ table, a person with none of them does not.
 */
package ext.module.zctm.z003.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.datasource.DtsSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class Z003NonConformityDataCreatorTest {

	@TempDir
	Path tempDir;

	@Test
	void personsWithMixedRecordsAreListed() throws Exception {
		ZctmPostgres.loginRole("sa", "<DB_PASSWORD>");
		ZctmPostgres.freshDatabase("easy_3g", "sa");
		try (Connection con = ZctmPostgres.admin("easy_3g"); Statement st = con.createStatement()) {
			st.execute("GRANT ALL ON SCHEMA public TO sa");
		}
		int checkedPersonId;
		DtsSession dtsSession = ZctmPostgres.session("easy_3g");
		try {
			checkedPersonId = Z003_Zmarge3Test.person(dtsSession, "健診 のみ");
			Z003_Zmarge3Test.person(dtsSession, "記録 なし");
			Z003_Zmarge3Test.judgement(dtsSession, checkedPersonId, 20090801);
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}
		Path odbcIni = tempDir.resolve("odbc.ini");
		Files.writeString(odbcIni, "[easy_g3]\nURL = " + ZctmPostgres.HOST + "easy_3g\n");
		System.setProperty("odbc.ini", odbcIni.toString());

		Z003NonConformityDataCreator.main(new String[0]);

		try (Connection con = ZctmPostgres.admin("easy_3g"); Statement st = con.createStatement()) {
			String table;
			try (ResultSet rs = st.executeQuery("SELECT table_name FROM information_schema.tables WHERE table_name LIKE 'nc\\_%'")) {
				rs.next();
				table = rs.getString(1);
			}
			try (ResultSet rs = st.executeQuery("SELECT COUNT(*), MIN(person_id) FROM " + table)) {
				rs.next();
				assertEquals(1, rs.getInt(1));
				assertEquals(checkedPersonId, rs.getInt(2));
			}
		}
	}
}
