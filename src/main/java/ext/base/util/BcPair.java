/*
 * Two values kept together (e.g. the same column of two compared models, or an option's value and
 * label). It is a Map.Entry whose value can be set.
 */
package ext.base.util;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * 2つの値の組です.
 *
 * @param <K> 1つ目の型
 * @param <V> 2つ目の型
 */
public class BcPair<K, V> implements Map.Entry<K, V>, Serializable {

	private static final long serialVersionUID = 4211960046717403862L;

	/** 1つ目 */
	private K key;

	/** 2つ目 */
	private V value;

	/**
	 * コンストラクタ.
	 *
	 * @param key 1つ目
	 * @param value 2つ目
	 */
	public BcPair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public K getKey() {
		return key;
	}

	@Override
	public V getValue() {
		return value;
	}

	@Override
	public V setValue(V value) {
		V old = this.value;
		this.value = value;
		return old;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Map.Entry)) {
			return false;
		}
		Map.Entry<?, ?> entry = (Map.Entry<?, ?>) obj;
		return Objects.equals(key, entry.getKey()) && Objects.equals(value, entry.getValue());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(key) ^ Objects.hashCode(value);
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
