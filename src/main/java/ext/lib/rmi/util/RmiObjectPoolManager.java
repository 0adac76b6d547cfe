/*
 * Process-wide map from a name to one shared object, held by an eagerly built singleton.
 */
package ext.lib.rmi.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * RMOのオブジェクトプール(クラス名ごとに1つ)
 */
public class RmiObjectPoolManager {

	private static RmiObjectPoolManager instance = new RmiObjectPoolManager();

	/**
	 * ConcurrentHashMap: safe across request threads, and null names or objects throw
	 * NullPointerException.
	 */
	protected Map<String, Object> objectMap = new ConcurrentHashMap<String, Object>();

	private RmiObjectPoolManager() {
	}

	public static RmiObjectPoolManager getInstance() {
		return instance;
	}

	/**
	 * Returns null when nothing was added under the name.
	 */
	public Object getObject(String name) {
		return objectMap.get(name);
	}

	/**
	 * A second add under the same name replaces the first object.
	 */
	public void addObject(String name, Object object) {
		objectMap.put(name, object);
	}
}
