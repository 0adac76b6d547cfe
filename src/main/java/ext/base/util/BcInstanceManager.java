/*
 * Keeps the open instance of a window per class and record id, so a screen that is already open
 * for a record is brought to the front instead of opened twice. put files the instance under its
 * own class; get and remove name the class.
 */
package ext.base.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Arrays;

/**
 * クラスとIDごとにインスタンスを管理します.
 *
 * @param <T> インスタンスの型
 */
public class BcInstanceManager<T> {

	/** 唯一のインスタンス */
	@SuppressWarnings("rawtypes")
	private static final BcInstanceManager instance = new BcInstanceManager();

	/** (クラス, ID) → インスタンス */
	private final Map<List<Object>, Object> instanceMap = new HashMap<List<Object>, Object>();

	/**
	 * インスタンスを取得します.
	 *
	 * @return インスタンス
	 */
	@SuppressWarnings("unchecked")
	public static <T> BcInstanceManager<T> getInstance() {
		return instance;
	}

	/**
	 * 登録されたインスタンスを取得します.
	 *
	 * @param cls クラス
	 * @param id ID
	 * @return インスタンス。無い場合は null
	 */
	@SuppressWarnings("unchecked")
	public synchronized T get(Class<?> cls, Object id) {
		return (T) instanceMap.get(toKey(cls, id));
	}

	/**
	 * インスタンスを登録します. キーはインスタンスのクラスとIDです。
	 *
	 * @param id ID
	 * @param obj インスタンス
	 */
	public synchronized void put(Object id, T obj) {
		instanceMap.put(toKey(obj.getClass(), id), obj);
	}

	/**
	 * 登録を削除します.
	 *
	 * @param cls クラス
	 * @param id ID
	 * @return 削除されたインスタンス。無い場合は null
	 */
	@SuppressWarnings("unchecked")
	public synchronized T remove(Class<?> cls, Object id) {
		return (T) instanceMap.remove(toKey(cls, id));
	}

	private static List<Object> toKey(Class<?> cls, Object id) {
		return Arrays.asList(cls, id);
	}
}
