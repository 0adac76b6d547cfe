/*
 * A named datasource: its connection manager (pool), the words of its tables and columns in
 * several languages (wordManager, filled by the server modules from the word tables) and the
 * display definitions of its columns (mmdFieldMap, keyed by lower-case "table.column"). It makes
 * the sessions that work on the datasource. DtsSessionFactoryManegaer keeps the factories by name.
 */
package ext.lib.datasource;

import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.sql.context.SqlContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DtsSessionFactory extends BcLoggableObject {

	/** 多言語ワード */
	public DtsWordManager wordManager = new DtsWordManagerImpl();

	/** カラムの表示定義 */
	public Map<String, MmdField> mmdFieldMap = new ConcurrentHashMap<String, MmdField>();

	private final String name;

	private final DtsConnectionManager connectionManager;

	public DtsSessionFactory(String name, DtsConnectionManager connectionManager) {
		this.name = name;
		this.connectionManager = connectionManager;
	}

	public String getName() {
		return name;
	}

	public DtsConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public SqlContext getSqlContext() throws Exception {
		return connectionManager.getSqlContext();
	}

	/**
	 * @param owner the object the session works for
	 */
	public DtsSession createSession(Object owner) throws Exception {
		DtsSession dtsSession = new DtsSession(this, owner);
		dtsSession.setLogger(getLogger());
		return dtsSession;
	}

	/**
	 * Closes every pooled connection, idle or lent; the pool opens new ones when asked again.
	 */
	public void close() throws Exception {
		connectionManager.closeAllConnection();
	}
}
