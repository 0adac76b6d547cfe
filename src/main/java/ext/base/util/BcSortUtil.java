/*
 * Sorts objects by the values of named properties (a public field, or else a getXxx/isXxx method),
 * the first key deciding and the next ones breaking ties, with BcGeneralComparator ordering the
 * values. A List is sorted in place and returned; any other collection is copied into a new list.
 * The sort is stable, so objects with equal keys keep their order.
 */
package ext.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * ソートのユーティリティです.
 */
public final class BcSortUtil {

	private BcSortUtil() {
	}

	/**
	 * プロパティの値でソートします.
	 *
	 * @param collection 対象（List の場合はそのまま並べ替えます）
	 * @param ascending true の場合は昇順、false の場合は降順
	 * @param propertyNames ソートキーとするプロパティ名（フィールド名）。優先順
	 * @return ソートされたリスト
	 * @throws Exception プロパティを読めない場合
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> sort(Collection<T> collection, final boolean ascending, final Object[] propertyNames)
			throws Exception {
		final List<T> list;
		if (collection instanceof List) {
			list = (List<T>) collection;
		} else {
			list = new ArrayList<T>(collection);
		}
		// 値を事前に読み出してから並べ替える
		final List<Object[]> keyed = new ArrayList<Object[]>(list.size());
		for (T obj : list) {
			Object[] entry = new Object[propertyNames.length + 1];
			entry[0] = obj;
			for (int i = 0; i < propertyNames.length; i++) {
				entry[i + 1] = getProperty(obj, String.valueOf(propertyNames[i]));
			}
			keyed.add(entry);
		}
		final Comparator<Object> comparator = BcGeneralComparator.getInstance();
		keyed.sort(new Comparator<Object[]>() {
			@Override
			public int compare(Object[] e1, Object[] e2) {
				for (int i = 1; i < e1.length; i++) {
					int res = comparator.compare(e1[i], e2[i]);
					if (res != 0) {
						return ascending ? res : -res;
					}
				}
				return 0;
			}
		});
		for (int i = 0; i < keyed.size(); i++) {
			list.set(i, (T) keyed.get(i)[0]);
		}
		return list;
	}

	/**
	 * プロパティの値を取得します.
	 */
	private static Object getProperty(Object obj, String name) throws Exception {
		if (obj == null) {
			return null;
		}
		Class<?> cls = obj.getClass();
		try {
			Field field = cls.getField(name);
			return field.get(obj);
		} catch (NoSuchFieldException ex) {
			String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (String prefix : new String[] { "get", "is" }) {
				try {
					Method method = cls.getMethod(prefix + suffix);
					return method.invoke(obj);
				} catch (NoSuchMethodException ex2) {
					// 次の候補
				}
			}
			throw new NoSuchFieldException(cls.getName() + "." + name);
		}
	}
}
