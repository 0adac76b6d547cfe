/*
 * Settings keyed by integer (the property tables: key_, index_, value_). Values are kept as text:
 * put stores String.valueOf of any value (numbers, booleans) and null as null; get returns the
 * text or null when the key is absent, get(key, default) the default instead. The entries are
 * ordered by key. Sent between client and server, so it is Serializable.
 */
package ext.scf5.model;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 整数キーのプロパティ
 */
public class ZScfIntProperties implements Serializable, Cloneable {

	private static final long serialVersionUID = 3606224390463209873L;

	protected TreeMap<Integer, String> propertyMap = new TreeMap<Integer, String>();

	public ZScfIntProperties() {
	}

	/**
	 * 値(無い場合はnull)
	 */
	public String get(int key) {
		return propertyMap.get(Integer.valueOf(key));
	}

	/**
	 * 値(無い場合、値がnullの場合はdefaultValue)
	 */
	public String get(int key, String defaultValue) {
		String value = get(key);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	/**
	 * 値の設定(文字列にして保持する)
	 */
	public void put(int key, Object value) {
		propertyMap.put(Integer.valueOf(key), value == null ? null : String.valueOf(value));
	}

	public boolean containsKey(int key) {
		return propertyMap.containsKey(Integer.valueOf(key));
	}

	public String remove(int key) {
		return propertyMap.remove(Integer.valueOf(key));
	}

	/**
	 * 全プロパティの追加(同じキーは置き換え)
	 */
	public void putAll(ZScfIntProperties intProps) {
		propertyMap.putAll(intProps.propertyMap);
	}

	public Set<Integer> keySet() {
		return propertyMap.keySet();
	}

	public Set<Map.Entry<Integer, String>> entrySet() {
		return propertyMap.entrySet();
	}

	public int size() {
		return propertyMap.size();
	}

	public void clear() {
		propertyMap.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object clone() throws CloneNotSupportedException {
		ZScfIntProperties obj = (ZScfIntProperties) super.clone();
		obj.propertyMap = (TreeMap<Integer, String>) propertyMap.clone();
		return obj;
	}

	@Override
	public String toString() {
		return propertyMap.toString();
	}
}
