/*
 * Z001Repair20131025RMO.doRepair (its menu node is never added; run through its entry, a
 * request on the server's RMO invoker from the client's agent): the start and end times of the
 * evaluations in the ODBC DSN easy_g3 (the JDBC-ODBC stand-in; odbc.ini resolves it to an H2
 * database of the easy schema, with the program's login as written) are copied into the same
 * evaluations of the "main" datasource.
 */
package ext.module.zctm.z001.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.util.BcResult;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class Z001Repair20131025RMOTest {

	@TempDir
	Path tempDir;

	/**
	 * Each call builds a separate H2-backed session factory under the given name, creates the easy
	 * schema through one short-lived session and inserts evaluation id 5 with both times set to 0,
	 * then commits. Both the source and the main database therefore start with the same
	 * evaluation, so the repair has a matching row to update, and 0 in main shows whether anything
	 * was copied.
	 */
	static DtsSessionFactory database(String name, String url, String user, String password) throws Exception {
		Properties props = new Properties();
		props.setProperty("user", user);
		props.setProperty("password", password);
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup("org.h2.Driver", url, props);
		DtsSessionFactory sessionFactory = new DtsSessionFactory(name, connectionManager);
		DtsSession dtsSession = sessionFactory.createSession(new Object());
		try {
			new EsupSchemaCreator().createSchema(dtsSession);
			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO rdex_evaluation (sy_oid, sy_noid, id, start_time, end_time) VALUES (5, -1, 5, 0, 0)");
			dtsSession.commit();
		} finally {
			// The setup session is destroyed even if schema creation or the insert fails; the
			// returned factory stays usable for new sessions.
			dtsSession.desturuct();
		}
		return sessionFactory;
	}

	@Test
	void timesAreCopiedFromTheOldDatabase() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection
		// closes, so the rows written here are still there when the repair opens its own
		// connection.
		String sourceUrl = "jdbc:h2:mem:z001g3;DB_CLOSE_DELAY=-1";
		DtsSessionFactory source = database("g3", sourceUrl, "admin", "DB_PASSWORD_PLACEHOLDER");
		DtsSession sourceSession = source.createSession(this);
		try {
			// The source gets 830 and 1715, values that differ from main's 0 and 0, so the later
			// reads can tell that the copy happened.
			SqlUtil.executeUpdate(sourceSession.getConnection(), "UPDATE rdex_evaluation SET start_time = 830, end_time = 1715 WHERE id = 5");
			sourceSession.commit();
		} finally {
			sourceSession.desturuct();
		}
		Path odbcIni = tempDir.resolve("odbc.ini");
		Files.writeString(odbcIni, "[easy_g3]\nURL = " + sourceUrl + "\n");
		System.setProperty("odbc.ini", odbcIni.toString());

		// The main factory is registered in the manager under NAME_main before the request is
		// sent, so the repair can find it by that name.
		DtsSessionFactory main = database(DtsSessionFactoryManegaer.NAME_main, "jdbc:h2:mem:z001main;DB_CLOSE_DELAY=-1", "sa", "");
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(main);
		// The agent is built on the server container's invoker object itself, so the request below
		// goes to the server side without a network connection.
		ScfClientContainer.getInstance().setAgent(new RmiAgent(ScfServerContainer.getInstance().getInvoker()));

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z001Repair20131025RMO.class.getName());
		rmiReq.setMethodName("doRepair");
		BcResult result = (BcResult) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
		// The info list must print as exactly one entry carrying the count 1, which matches the
		// single evaluation shared by both databases.
		assertEquals("[修復件数=1]", String.valueOf(result.getInfoList()));

		DtsSession dtsSession = main.createSession(this);
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery("SELECT start_time, end_time FROM rdex_evaluation WHERE id = 5");
			rs.next();
			assertEquals(830, rs.getInt(1));
			assertEquals(1715, rs.getInt(2));
		} finally {
			stmt.close();
			dtsSession.desturuct();
		}
	}
}
