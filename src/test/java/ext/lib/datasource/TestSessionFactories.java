/*
 * Test helper: an in-memory H2 datasource (or the PostgreSQL named by -Dpg.url or PG_URL; tests
 * needing it are skipped without one) registered as a session factory, with a few statements run
 * on a connection of its own.
 */
package ext.lib.datasource;

import ext.lib.sql.SqlConnection;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.Properties;

public final class TestSessionFactories {

	private TestSessionFactories() {
	}

	public static DtsSessionFactory createFactory(String name, String... ddl) throws Exception {
		return createFactory(name, "org.h2.Driver", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", new Properties(), ddl);
	}

	public static DtsSessionFactory pgFactory(String name, String... ddl) throws Exception {
		String url = System.getProperty("pg.url", System.getenv("PG_URL"));
		assumeTrue(url != null, "no PostgreSQL given (-Dpg.url / PG_URL)");
		Properties props = new Properties();
		props.setProperty("user", System.getProperty("pg.user", "postgres"));
		return createFactory(name, "org.postgresql.Driver", url, props, ddl);
	}

	public static DtsSessionFactory createFactory(String name, String driver, String url, Properties props, String... ddl) throws Exception {
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(driver, url, props);
		DtsSessionFactory sessionFactory = new DtsSessionFactory(name, connectionManager);
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
		DtsSession dtsSession = sessionFactory.createSession(TestSessionFactories.class);
		try {
			SqlConnection dbCon = dtsSession.getConnection();
			for (String query : ddl) {
				dbCon.createStatement().executeUpdate(query);
			}
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}
		return sessionFactory;
	}
}
