/*
 * Keeps one OrmEntityContext per entity class for the whole process, so the reflective metadata
 * and query texts of a class are built once and shared by every DAO and by the persistence proxy.
 */
package ext.lib.orm.persistence;

import java.util.HashMap;
import java.util.Map;

public class OrmEntityContextManager {

	private static final class SingletonHolder {
		private static final OrmEntityContextManager instance = new OrmEntityContextManager();
	}

	public static OrmEntityContextManager getInstance() {
		return SingletonHolder.instance;
	}

	private final Map<Class, OrmEntityContext> entityContextMap = new HashMap<Class, OrmEntityContext>();

	private OrmEntityContextManager() {
	}

	public synchronized OrmEntityContext getEntityContext(Class entityClass) throws Exception {
		OrmEntityContext entityContext = entityContextMap.get(entityClass);
		if (entityContext == null) {
			entityContext = new OrmEntityContext(entityClass);
			entityContextMap.put(entityClass, entityContext);
		}
		return entityContext;
	}
}
