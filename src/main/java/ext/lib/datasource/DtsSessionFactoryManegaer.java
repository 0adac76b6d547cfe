/*
 * Process-wide registry of the session factories by datasource name. The server container
 * registers the configured datasources; "main" is the one the server modules and remote objects
 * work on by default. Registering a factory under a name already taken replaces the old one.
 */
package ext.lib.datasource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DtsSessionFactoryManegaer {

	/** 既定のデータソース名 */
	public static final String NAME_main = "main";

	private static final class SingletonHolder {
		private static final DtsSessionFactoryManegaer instance = new DtsSessionFactoryManegaer();
	}

	public static DtsSessionFactoryManegaer getInstance() {
		return SingletonHolder.instance;
	}

	private final Map<String, DtsSessionFactory> sessionFactoryMap = new ConcurrentHashMap<String, DtsSessionFactory>();

	private DtsSessionFactoryManegaer() {
	}

	public void addSessionFactory(DtsSessionFactory sessionFactory) {
		sessionFactoryMap.put(sessionFactory.getName(), sessionFactory);
	}

	/**
	 * @return the factory, or null when no datasource has that name
	 */
	public DtsSessionFactory getSessionFactory(String name) {
		return sessionFactoryMap.get(name);
	}

	public DtsSessionFactory getSessionFactoryMain() {
		return getSessionFactory(NAME_main);
	}

	/**
	 * Opens a session on the named datasource; an unknown name throws.
	 */
	public DtsSession createSession(String name, Object owner) throws Exception {
		DtsSessionFactory sessionFactory = getSessionFactory(name);
		if (sessionFactory == null) {
			throw new Exception("datasource '" + name + "' is not found.");
		}
		return sessionFactory.createSession(owner);
	}
}
