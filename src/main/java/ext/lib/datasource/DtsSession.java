/*
 * One unit of work on a datasource. The session borrows a single SqlConnection from its factory's
 * connection manager on the first getConnection call and keeps it until desturuct, so everything
 * done through the session runs in one transaction on one connection (connections come in
 * manual-commit mode). commit and rollback act on that connection and keep it; desturuct hands it
 * back to the pool, which rolls back whatever was not committed. A session that never asked for a
 * connection holds none, and commit, rollback and desturuct then do nothing. The SQL dialect is
 * taken from the connection manager when the session is made, so getSqlContext borrows no
 * connection. close (for try-with-resources) is desturuct.
 */
package ext.lib.datasource;

import ext.base.log.BcLoggableObject;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.util.Locale;

public class DtsSession extends BcLoggableObject implements AutoCloseable {

	private final DtsSessionFactory sessionFactory;

	/**
	 * The object the session works for, recorded on the borrowed connection so a lending timeout
	 * can name it.
	 */
	private final Object owner;

	private final SqlContext sqlContext;

	private SqlConnection connection;

	private Locale locale = Locale.getDefault();

	public DtsSession(DtsSessionFactory sessionFactory, Object owner) throws Exception {
		this.sessionFactory = sessionFactory;
		this.owner = owner;
		this.sqlContext = sessionFactory.getConnectionManager().getSqlContext();
	}

	public DtsSessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public Object getOwner() {
		return owner;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public SqlContext getSqlContext() {
		return sqlContext;
	}

	/**
	 * The session's connection; the first call borrows it from the pool.
	 */
	public synchronized SqlConnection getConnection() throws Exception {
		if (connection == null) {
			connection = sessionFactory.getConnectionManager().getConnection();
			connection.setOwner(owner);
		}
		return connection;
	}

	/**
	 * Tells whether the session holds a connection.
	 */
	public synchronized boolean isConnected() {
		return connection != null;
	}

	public synchronized void commit() throws Exception {
		// 自動コミットに切り替えた接続は確定済み(PostgreSQL は commit を拒む)
		if (connection != null && !connection.getAutoCommit()) {
			connection.commit();
		}
	}

	public synchronized void rollback() throws Exception {
		if (connection != null && !connection.getAutoCommit()) {
			connection.rollback();
		}
	}

	/**
	 * Ends the session: the connection goes back to the pool, which rolls back uncommitted work.
	 * The session may be used again afterwards and then borrows a new connection.
	 */
	public synchronized void desturuct() throws Exception {
		if (connection == null) {
			return;
		}
		SqlConnection dbCon = connection;
		connection = null;
		sessionFactory.getConnectionManager().connectionUsed(dbCon);
	}

	@Override
	public void close() throws Exception {
		desturuct();
	}
}
