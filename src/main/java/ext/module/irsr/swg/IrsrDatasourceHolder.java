/*
 * Holds one lazily created data source for the module. Callers set the connection Properties
 * first. connect then builds a connection manager capped at one connection and a session factory
 * named IRS, and disconnect closes the manager's connections.
 */
package ext.module.irsr.swg;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.util.Properties;

/**
 * データソース。
 *
 */
public class IrsrDatasourceHolder extends RmiAbstractRMO {

	private static volatile IrsrDatasourceHolder instance;

	protected Properties dbConProps;
	protected DtsConnectionManager connectionManager;
	protected volatile DtsSessionFactory dtsSessionFactory;

	public static IrsrDatasourceHolder getInstance() {

		// Created on the first call; the null check is repeated under the class lock before
		// constructing.
		if (instance == null) {

			synchronized (IrsrDatasourceHolder.class) {

				if (instance == null) {
					instance = new IrsrDatasourceHolder();
				}
			}
		}

		return instance;
	}

	public Properties getDbConProps() {
		return dbConProps;
	}

	public void setDbConProps(Properties dbConProps) {
		this.dbConProps = dbConProps;
	}

	/**
	 * Session Factory は初回のみ初期化する。その後は初期化せず。
	 *
	 */
	public void connect() throws Exception {

		if (dtsSessionFactory != null) {
			return;
		}

		synchronized (IrsrDatasourceHolder.class) {

			if (dtsSessionFactory != null) {
				return;
			}

			// dbConProps must have been set, with driver and url entries, before connect is
			// called.
			String dbDriver = dbConProps.getProperty("driver");
			String dbUrl = dbConProps.getProperty("url");

			try {
				connectionManager = new DtsConnectionManagerImpl();

				// 接続数は 1。
				connectionManager.setConnectionMax(1);

				connectionManager.setup(dbDriver, dbUrl, dbConProps);

			} catch (Exception ex) {

				// A failed setup closes any connections already opened and rethrows.
				// dtsSessionFactory stays null in that case, so a later connect tries again.
				connectionManager.closeAllConnection();
				throw ex;
			}

			dtsSessionFactory = new DtsSessionFactory("IRS", connectionManager);
		}
	}

	public void disconnect() throws Exception {

		// 空き状態。
		if (dtsSessionFactory == null) {
			return;
		}

		try {
			connectionManager.closeAllConnection();
		} catch (Exception ex) {
			throw ex;
		}
	}
}
