/*
 * The PostgreSQL databases the z003 maintenance programs name (localhost/easy_1g, easy_3g, easy_9g,
 * easy_3g_2018), made for a test on the PostgreSQL server on this machine: the easy schema is
 * created once by EsupSchemaCreator in a template database (named after the scripts' checksum), and each run gets a fresh copy of it.
 * The programs log in with their own user and password as written; the test gives that login role
 * the password the program uses before running it.
 * The server is reached as postgres/postgres on 127.0.0.1:5432 (PG_URL as in .ci/run).
 */
package ext.module.zctm.z003.server;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.module.easy.updater.EsupSchemaCreator;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.zip.CRC32;

class ZctmPostgres {
	/** named after the schema scripts, so a changed script makes a new template */
	static final String TEMPLATE = "zctm_easy_" + scriptsChecksum();
	static final String HOST = "jdbc:postgresql://127.0.0.1:5432/";

	static String scriptsChecksum() {
		try {
			CRC32 crc = new CRC32();
			byte[] list = EsupSchemaCreator.class.getResourceAsStream(EsupSchemaCreator.SCRIPT_LIST).readAllBytes();
			crc.update(list);
			for (String script : new String(list, StandardCharsets.UTF_8).split("\\R")) {
				if (!script.isBlank() && !script.trim().startsWith("#")) {
					crc.update(EsupSchemaCreator.class.getResourceAsStream(script.trim()).readAllBytes());
				}
			}
			return Long.toHexString(crc.getValue());
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	static Connection admin(String db) throws Exception {
		return DriverManager.getConnection(HOST + db, "postgres", "postgres");
	}

	/** the easy schema once, in the template database */
	static synchronized void ensureTemplate() throws Exception {
		try (Connection con = admin("postgres"); Statement st = con.createStatement()) {
			try (ResultSet rs = st.executeQuery("SELECT 1 FROM pg_database WHERE datname = '" + TEMPLATE + "'")) {
				if (rs.next()) {
					return;
				}
			}
			st.execute("CREATE DATABASE " + TEMPLATE);
		}
		DtsSession dtsSession = session(TEMPLATE);
		try {
			new EsupSchemaCreator().createSchema(dtsSession);
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}
	}

	/** a fresh easy database of this name, open to the login roles */
	static void freshDatabase(String db, String... roles) throws Exception {
		ensureTemplate();
		try (Connection con = admin("postgres"); Statement st = con.createStatement()) {
			// the schema creator's pooled connection stays open on the template
			st.execute("SELECT pg_terminate_backend(pid) FROM pg_stat_activity WHERE datname = '" + TEMPLATE + "' AND pid <> pg_backend_pid()");
			st.execute("DROP DATABASE IF EXISTS " + db + " WITH (FORCE)");
			st.execute("CREATE DATABASE " + db + " TEMPLATE " + TEMPLATE);
		}
		try (Connection con = admin(db); Statement st = con.createStatement()) {
			for (String role : roles) {
				st.execute("GRANT ALL ON ALL TABLES IN SCHEMA public TO " + role);
				st.execute("GRANT ALL ON ALL SEQUENCES IN SCHEMA public TO " + role);
			}
		}
	}

	/** the login role a program uses, with the password it gives */
	static void loginRole(String role, String password) throws Exception {
		try (Connection con = admin("postgres"); Statement st = con.createStatement()) {
			boolean exists;
			try (ResultSet rs = st.executeQuery("SELECT 1 FROM pg_roles WHERE rolname = '" + role + "'")) {
				exists = rs.next();
			}
			st.execute((exists ? "ALTER" : "CREATE") + " ROLE " + role + " LOGIN PASSWORD '" + password.replace("'", "''") + "'");
		}
	}

	static DtsSession session(String db) throws Exception {
		Properties props = new Properties();
		props.setProperty("user", "postgres");
		props.setProperty("password", "postgres");
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup("org.postgresql.Driver", HOST + db, props);
		return new DtsSessionFactory("TEST", connectionManager).createSession(new Object());
	}

	static int count(String db, String sql) throws Exception {
		try (Connection con = admin(db); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
