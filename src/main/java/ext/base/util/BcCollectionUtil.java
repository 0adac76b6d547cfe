/*
 * Static helpers for lists, maps and arrays: size and emptiness checks that accept null, element
 * access that returns null past the end, resizing, array-to-list conversion, merging, copying and
 * filtering. Arrays of any component type, primitive arrays included, go through
 * java.lang.reflect.Array, so those methods take them as Object. setSizeFill, setHeadSize,
 * setTailSize, setElement, removeNotExistsKey and removeByValue change the list or map passed in.
 * toUniqueList and toNotEmptyList build a new instance of the source list's own class instead.
 * setElement relies on setSizeFill, which trims through setHeadSize, and the int overloads of
 * toUniqueList and toUniqueArray convert through BcNumberUtil.
 */
package ext.base.util;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.reflect.BcReflectUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * コレクション関連のユーティリティクラスです.
 */
public final class BcCollectionUtil {
	/**
	 * The private constructor blocks instantiation, so every member is used statically.
	 */
	private BcCollectionUtil() {}

	/**
	 * 引数のコレクションのサイズを取得します.<br>
	 * 引数がnullの場合は0を返します.<br>
	 *
	 * @param lists
	 * @return
	 *
	 */
	public static int getSize(Collection<?> lists) throws Exception {
		// A null collection counts as size 0 instead of throwing, so callers can size a collection
		// that may be absent.
		if (lists == null) {
			return 0;
		}
		int cnt = lists.size();
		return cnt;
	}

	/**
	 * 引数のコレクションのサイズを取得します.<br>
	 * 引数がnullの場合は0を返します.<br>
	 *
	 * @param map
	 * @return
	 *
	 */
	public static int getSize(Map<?, ?> map) throws Exception {
		if (map == null) {
			return 0;
		}
		int cnt = map.size();
		return cnt;
	}

	/**
	 *
	 * 引数のListがnull,または空ならtrueを、それ以外ならfalseを返します。
	 *
	 * @param lists
	 * @return
	 *
	 */
	public static boolean isEmpty(Collection<?> lists) {
		// Null and a size of 0 are both treated as empty.
		if (lists == null) {
			return true;
		}
		if (lists.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 *
	 * 引数のMapがnull,または要素数が0の場合にtrueを、それ以外ならfalseを返します。
	 *
	 * @param map
	 * @return
	 *
	 */
	public static boolean isEmpty(Map<?, ?> map) {
		if (map == null) {
			return true;
		}
		if (map.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 *
	 * 配列が空かどうかを判定します。<br>
	 * 配列がnullまたは要素数0の場合は、trueを返します。<br>
	 *
	 * @param array 配列
	 * @return boolean true:配列が空に等しい
	 *
	 */
	public static boolean isEmpty(Object array) throws Exception {
		// Null is reported as empty before the type check, so a null argument never throws even
		// though a non-array does.
		if (array == null) {
			return true;
		}
		Class<?> clzz = array.getClass();
		// Any non-array object, a List for example, is rejected with a checked Exception instead
		// of being judged by its contents.
		if (!clzz.isArray()) {
			throw new Exception("引数が配列ではありません。array=" + array);
		}
		// Array.getLength also works on primitive arrays, so new int[0] gives 0 and the method
		// returns true.
		int record = Array.getLength(array);
		if (record == 0) {
			return true;
		}
		return false;
	}

	/**
	 *
	 * リストindex番目の要素を取得します.<br>
	 * indexに該当する要素が存在しない場合はnullを返します.<br>
	 *
	 * @param lists 	リスト
	 * @param index 	0始まり
	 * @return T
	 *
	 */
	public static <T> T getElement(List<T> lists, int index) {
		T t = null;
		// Only the upper bound is checked: for a list of size 3, index 3 gives null instead of an
		// IndexOutOfBoundsException. A null element is returned the same way, so null does not
		// prove the index was missing.
		if (lists.size() > index) {
			t = lists.get(index);
		}
		return t;
	}

	/**
	 * 配列からindex番目の値を取り出します.
	 *
	 * @param array
	 * @param index
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getElement(Object array, int index) throws Exception {
		// The argument must be a non-null array, and anything else gets an
		// IllegalArgumentException.
		Class<?> clazz = array.getClass();
		if (!clazz.isArray()) {
			throw new IllegalArgumentException("Class '" + clazz.getName() + "' is not array.");
		}
		int size = Array.getLength(array);
		T t = null;
		int length = Array.getLength(array);
		if (length > index) {
			// Array.get boxes primitive elements, so an int[] yields Integer. The cast to T is
			// unchecked, and a wrong T only fails later, at the caller's assignment.
			t = (T) Array.get(array, index);
		}
		return t;
	}

	/**
	 * 取得引数リストの先頭の要素を返します.<br>
	 * 要素が存在しない場合はnullを返します.<br>
	 *
	 * @param lists
	 * @return
	 */
	public static <T> T getTop(List<T> lists) {
		// Index 0 on an empty list fails the size check in getElement, so an empty list gives
		// null.
		return getElement(lists, 0);
	}

	/**
	 * 取得引数リストの最後の要素を返します.<br>
	 * 要素が存在しない場合はnullを返します.<br>
	 *
	 * @param lists
	 * @return
	 */
	public static <T> T getLast(List<T> lists) {
		T t = null;
		if (lists.size() > 0) {
			// For a list of size 4 this reads index 3. An empty list skips the read and returns
			// null.
			t = lists.get(lists.size() - 1);
		}
		return t;
	}

	/**
	 *
	 * 引数のリストがsize個の要素を持つように、
	 * あまり,もしくは足りない分の要素を削除またはnullで追加します.<br>
	 * 末尾から余分な要素を削除します.<br>
	 *
	 * @param lists
	 * @param size
	 *
	 */
	public static void setSizeFill(List<?> lists, int size) {
		// Example: a list [a,b] with size 5 gains three nulls and becomes [a,b,null,null,null]. A
		// five-element list with size 2 loses its last three elements through setHeadSize. A list
		// that already has the requested size is left untouched.
		if (lists.size() < size) {
			// リストのサイズが入力引数より
			// 小さい場合はnullを追加
			int cnt = size - lists.size();
			for (int i = 0; i < cnt; i++) {
				lists.add(null);
			}
		} else if (lists.size() > size) {
			// リストのサイズが入力引数より
			// 大きい場合は余った分を削除
			setHeadSize(lists, size);
		}
	}

	/**
	 *
	 * 引数のリストがsize個の要素を持つように、末尾から
	 * 余った分の要素を削除します.<br>
	 *
	 * @param lists
	 * @param size
	 * @return int 削除した数
	 *
	 */
	public static int setHeadSize(List<?> lists, int size) {
		// removedCnt is zero or negative when the list is not too long, and it is returned
		// unchanged. For example, size 2 with target 5 returns -3 and adds nothing.
		int removedCnt = lists.size() - size;
		if (removedCnt > 0) {
			for (int i = 0; i < removedCnt; i++) {
				// Each step removes the current last element, so the first size elements are kept.
				// On an ArrayList this avoids shifting the remaining elements.
				lists.remove(lists.size() - 1);
			}
			return removedCnt;
		}
		return removedCnt;
	}

	/**
	 *
	 * 引数のリストがsize個の要素を持つように、先頭から
	 * 余った分の要素を削除します.<br>
	 *
	 * @param lists
	 * @param size
	 * @return int 削除した数
	 *
	 */
	public static int setTailSize(List<?> lists, int size) {
		int removedCnt = lists.size() - size;
		if (removedCnt > 0) {
			for (int i = 0; i < removedCnt; i++) {
				// Each step removes the current first element, so the last size elements are kept.
				// Example: [a,b,c,d] with size 2 becomes [c,d] and the method returns 2.
				lists.remove(0);
			}
			return removedCnt;
		}
		return removedCnt;
	}

	/**
	 *
	 * index はリストの要素数オーバーが無い場合はtrueが返ります.<br>
	 *
	 * @param lists
	 * @param index
	 * @return
	 *
	 */
	public static boolean hasIndex(@SuppressWarnings("rawtypes") List lists, int index) {
		int size = lists.size();
		// size - 1 >= index is the same as index < size. With size 3, index 2 gives true and index
		// 3 gives false. An empty list gives -1 >= 0, which is false.
		if (size - 1 >= index) {
			return true;
		}
		return false;
	}

	/**
	 *
	 * 配列に値が存在する場合はそのindexを返します.<br>
	 * 存在しない場合は-1を返します.<br>
	 *
	 * @param check			比較したい値
	 * @param intArray	比較対象配列
	 * @return 					index
	 *
	 */
	public static int getArrayIndex(Object check, Object... intArray) {
		// Returns the position of the first match, or -1 when the array is null or has no match.
		// Example: check "b" against ("a","b","b") gives 1. equals is called on the array element,
		// not on check.
		int index = -1;
		if (intArray == null) {
			return index;
		}
		for (int i = 0; i < intArray.length; i++) {
			if (intArray[i] == null ? check == null : intArray[i].equals(check)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * reverseList の内容を逆順でsrcListに追加します.
	 *
	 * @param reverseList
	 * @param srcList
	 */
	public static void reverse(List<?> reverseList, List srcList) {
		// Walks reverseList from its last index down and appends each element to the end of
		// srcList, whose existing contents stay in place. Example: [1,2,3] is appended as 3, 2, 1.
		for (int i = 0; i < reverseList.size(); i++) {
			Object object = reverseList.get((reverseList.size() - 1) - i);
			srcList.add(object);
		}
	}

	/**
	 * リストのindexNo番目に要素を設定します.<br>
	 * 要素数が足りない場合はnullで埋めて拡張します.
	 *
	 * @param key
	 * @param indexNo
	 * @param instance
	 */
	public static void setElement(List key, int indexNo, Object instance) {
		// indexNo + 1 > size means the slot does not exist yet. Example: with size 2 and indexNo
		// 4, the list is padded with nulls to size 5 and then index 4 is set. An existing slot is
		// simply overwritten.
		if (indexNo + 1 > key.size()) {
			setSizeFill(key, indexNo + 1);
		}
		key.set(indexNo, instance);
	}

	/**
	 * コレクションがnullでない場合に要素を追加します.
	 *
	 * @param lists			追加先
	 * @param element			追加要素
	 *
	 */
	public static void addElement(Collection lists, Object element) {
		// A null collection is silently ignored. A null element is still added when the collection
		// exists.
		if (lists != null) {
			lists.add(element);
		}
	}

	/**
	 *
	 * 配列を引数のリストに設定します.<br>
	 *
	 * @param objOriginalArrays
	 * @param list
	 * @throws Exception
	 *
	 */
	public static <T> void toList(Object objOriginalArrays, List<T> list) throws Exception {
		Class<?> clazz = objOriginalArrays.getClass();
		if (!clazz.isArray()) {
			throw new IllegalArgumentException("Class '" + clazz.getName() + "' is not array.");
		}
		// Elements are appended after whatever the list already holds, and primitive elements
		// arrive boxed.
		int length = Array.getLength(objOriginalArrays);
		for (int i = 0; i < length; i++) {
			@SuppressWarnings("unchecked")
			T t = (T) Array.get(objOriginalArrays, i);
			list.add(t);
		}
	}

	/**
	 *
	 * 配列をListに変換します.<br>
	 * 配列のタイプは自由です.<br>
	 *
	 * @param objOriginalArrays
	 * @return
	 * @throws Exception
	 *
	 */
	public static List<Object> toList(Object objOriginalArrays) throws Exception {
		// The result is a new ArrayList, so it can be resized whatever the source array was.
		List<Object> list = new ArrayList<Object>();
		BcCollectionUtil.toList(objOriginalArrays, list);
		return list;
	}

	/**
	 *
	 * 配列をListに変換します.<br>
	 * 配列のタイプは自由です.<br>
	 *
	 * @param array
	 * @return
	 * @throws Exception
	 *
	 */
	public static <T> List<T> asList(T... array) throws Exception {
		List<T> list = new ArrayList<T>();
		// The varargs array goes through the reflective copy, so the result is a resizable
		// ArrayList. When a single primitive array such as int[] is passed, T becomes int[] and
		// the list holds that one array.
		BcCollectionUtil.toList(array, list);
		return list;
	}

	/**
	 *
	 * null以外の要素でリストを作成します.<br>
	 *
	 * @param array
	 * @return
	 *
	 */
	public static <T> List<T> toListNotNull(T... array) {
		List<T> list = new ArrayList<T>();
		// Keeps the order of the arguments and leaves out only null elements. Example: (a, null,
		// b) gives [a,b].
		int length = Array.getLength(array);
		for (int i = 0; i < length; i++) {
			T t = (T) Array.get(array, i);
			if (t == null) {
				continue;
			}
			list.add(t);
		}
		return list;
	}

	/**
	 * 最初の値を持つ配列の後ろに次の配列を追加した配列を返します.
	 *
	 * @param originalArray
	 * @param addArray
	 * @return
	 */
	public static int[] marge(int[] originalArray, int[] addArray) {
		// The result has the length of both arrays together, with originalArray's values first.
		// Example: {1,2} and {3} give {1,2,3}. Neither argument may be null.
		int[] resArray = new int[originalArray.length + addArray.length];
		System.arraycopy(originalArray, 0, resArray, 0, originalArray.length);
		System.arraycopy(addArray, 0, resArray, originalArray.length, addArray.length);
		return resArray;
	}

	/**
	 * 最初の値を持つ配列の後ろに次の配列を追加した配列を返します.
	 *
	 * @param originalArray
	 * @param addArray
	 * @return
	 */
	public static byte[] marge(byte[] originalArray, byte[] addArray) {
		byte[] resArray = new byte[originalArray.length + addArray.length];
		System.arraycopy(originalArray, 0, resArray, 0, originalArray.length);
		System.arraycopy(addArray, 0, resArray, originalArray.length, addArray.length);
		return resArray;
	}

	/**
	 * 最初の値を持つ配列の後ろに次の配列を追加した配列を返します.
	 *
	 * @param originalArray
	 * @param addArray
	 * @return
	 */
	public static String[] marge(String[] originalArray, String[] addArray) {
		// For String arrays only the references are copied into the new array.
		String[] resArray = new String[originalArray.length + addArray.length];
		System.arraycopy(originalArray, 0, resArray, 0, originalArray.length);
		System.arraycopy(addArray, 0, resArray, originalArray.length, addArray.length);
		return resArray;
	}

	/**
	 *
	 * コレクションをコピーします.<br>
	 * Cloneableの場合はClone処理をします.
	 *
	 * @param source
	 * @param copy
	 * @throws Exception
	 *
	 */
	public static void copy(Collection<?> source, Collection copy, boolean doClone) throws Exception {
		// Elements are appended to copy in source's iteration order, and copy is not cleared
		// first. An element is cloned through BcReflectUtil.invokeCloneMethod only when doClone is
		// true and its class implements Cloneable. Every other element, null included, is shared
		// by reference.
		Iterator<?> ite = source.iterator();
		while (ite.hasNext()) {
			Object entry = ite.next();
			Object obj = entry;
			if ((entry != null) && doClone && (Cloneable.class.isAssignableFrom(entry.getClass()))) {
				obj = BcReflectUtil.invokeCloneMethod(entry);
			}
			copy.add(obj);
		}
	}

	/**
	 *
	 * マップをコピーします.<br>
	 * Cloneableの場合はClone処理をします.
	 *
	 * @param source
	 * @param copy
	 * @throws Exception
	 *
	 */
	@SuppressWarnings("rawtypes")
	public static void copy(Map source, Map copy, boolean doClone) throws Exception {
		// Keys and values are each cloned under the same rule as the collection overload. put
		// replaces any entry in copy that has an equal key.
		Iterator ite = source.entrySet().iterator();
		while (ite.hasNext()) {
			Map.Entry entry = (Map.Entry) ite.next();
			Object key = entry.getKey();
			Object value = entry.getValue();

			Object keyCopy = key;
			Object valeCopy = value;

			if ((key != null) && doClone && (Cloneable.class.isAssignableFrom(key.getClass()))) {
				keyCopy = BcReflectUtil.invokeCloneMethod(key);
			}
			if ((value != null) && doClone && (Cloneable.class.isAssignableFrom(value.getClass()))) {
				valeCopy = BcReflectUtil.invokeCloneMethod(value);
			}
			copy.put(keyCopy, valeCopy);
		}
	}

	/**
	 *
	 * 重複した値は削除したリストに変換します.<br>
	 * Listの実態もsrcListのListで生成されます.<br>
	 *
	 * @param srcList
	 * @return
	 *
	 */
	public static <T> List<T> toUniqueList(List<T> srcList) throws Exception {
		// The new list is created reflectively from srcList's runtime class, so that class needs
		// an accessible no-argument constructor. Otherwise newInstance throws and the exception
		// propagates.
		@SuppressWarnings("unchecked")
		List<T> newList = srcList.getClass().newInstance();
		for (int i = 0; i < srcList.size(); i++) {
			T value = srcList.get(i);
			// indexOf scans the growing result, so the first occurrence of each value wins and the
			// original order is kept. Example: [3,1,3,2,1] gives [3,1,2]. Nulls are de-duplicated
			// the same way.
			if (newList.indexOf(value) >= 0) {
				// すでに存在する場合はパス
				continue;
			}
			newList.add(value);
		}
		return newList;
	}

	public static List<Integer> toUniqueList(int... values) throws Exception {
		// The ints are boxed through BcNumberUtil.toList. The list class that method returns must
		// be instantiable by the reflective toUniqueList.
		List<Integer> list = BcNumberUtil.toList(values);
		return BcCollectionUtil.toUniqueList(list);
	}

	public static int[] toUniqueArray(int... values) throws Exception {
		// Converts to a boxed unique list and back to int[]. Example: {5,5,2} gives {5,2}.
		List<Integer> list = BcCollectionUtil.toUniqueList(values);
		return BcNumberUtil.toIntArray(list);
	}

	/**
	 *
	 * 空白を省いたListをコピーします.<br>
	 * ListはnewInstanceで作成しますので、クリアされている
	 * 前提です.<br>
	 *
	 * @param srcList
	 * @return
	 *
	 */
	public static <T> List toNotEmptyList(List<T> srcList) throws Exception {
		@SuppressWarnings("unchecked")
		List<Object> newList = srcList.getClass().newInstance();
		for (int i = 0; i < srcList.size(); i++) {
			Object obj = srcList.get(i);
			if (BcStringUtil.isEmpty(obj)) {
				continue;
			}
			newList.add(obj);
		}
		return newList;
	}

	/**
	 * Keyコレクションを参照してマップから削除します.
	 *
	 * @param map
	 * @param keys
	 */
	public static void removeByKeyCollection(Map map, Collection keys) {
		// Keys that are not in the map are simply ignored by remove.
		for (Object key : keys) {
			map.remove(key);
		}
	}

	/**
	 *
	 * 子マップ(keyMap)に存在しないキーを親マップから削除します.
	 *
	 * @param tragetMap
	 * @param keyMap
	 */
	public static List<Object> removeNotExistsKey(Map tragetMap, Map keyMap) {
		List<Object> removeKeyList = new ArrayList<Object>();
		Iterator ite = tragetMap.entrySet().iterator();
		while (ite.hasNext()) {
			Map.Entry entry = (Map.Entry) ite.next();

			if (!keyMap.containsKey(entry.getKey())) {
				// Removing through the iterator lets entries be deleted while the map is walked.
				// Example: a target with keys {a,b,c} and keyMap {b} leaves only b and returns
				// [a,c] in the target's iteration order.
				removeKeyList.add(entry.getKey());
				ite.remove();
			}
		}
		return removeKeyList;
	}

	/**
	 * 指定した条件（値）に一致する要素をマップから削除します.
	 *
	 * @param map
	 * @param value
	 * @return
	 */
	public static List<Object> removeByValue(Map<?, ?> map, Object value) {
		List<Object> removeKeyValue = new ArrayList<Object>();
		Iterator<?> ite = map.entrySet().iterator();
		while (ite.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) ite.next();
			Object key = entry.getKey();
			// Entries with a null value are always kept, even when value is null. The match uses
			// the entry value's equals, and the removed keys are returned.
			if (entry.getValue() == null) {
				continue;
			}
			if (entry.getValue().equals(value)) {
				ite.remove();
				removeKeyValue.add(key);
			}
		}
		return removeKeyValue;
	}

	/**
	 *
	 * リストの先頭と末尾の値を配列にして返します.
	 *
	 * @param list
	 * @return
	 *
	 */
	public static Object[] toTopAndLast(List<?> list) {
		// The result always has two slots. A null or empty list gives {null,null}, and a
		// one-element list puts that element in both slots.
		Object[] obj = new Object[2];
		if (list == null || list.size() == 0) {
			return obj;
		}
		obj[0] = list.get(0);
		obj[1] = list.get(list.size() - 1);
		return obj;
	}

	/**
	 *
	 * 引数の2つのコレクションに対し、異なる要素だけのリストを返します.
	 *
	 *
	 * @param list1
	 * @param list2
	 * @return
	 *
	 */
	public static <T> List<T> toDifferentList(Collection<T> list1, Collection<T> list2) {
		// Builds a symmetric difference: elements of list1 absent from list2, followed by elements
		// of list2 absent from list1. Duplicates inside one side are kept. Example: [1,2,2,3] and
		// [3,4] give [1,2,2,4].
		List<T> newList = new ArrayList<T>();
		Iterator<T> ite = list1.iterator();
		while (ite.hasNext()) {
			T t = ite.next();
			if (list2.contains(t)) {
				// list2に存在する場合は追加しない
				continue;
			}
			newList.add(t);
		}

		ite = list2.iterator();
		while (ite.hasNext()) {
			T t = ite.next();
			if (list1.contains(t)) {
				continue;
			}
			newList.add(t);
		}
		return newList;
	}

	/**
	 *
	 * マップの内容を文字列ビルダーにして返します.<br>
	 *
	 * @param map
	 * @return
	 * @throws Exception
	 *
	 */
	public static StringBuilder toString(Map<?, ?> map) throws Exception {
		// cnt places a newline only between entries. Two entries give "key=a value=1\nkey=b
		// value=2", and an empty map gives an empty builder. The builder is returned so the caller
		// can keep appending.
		int cnt = 0;
		StringBuilder strBuider = new StringBuilder();
		Set<?> set = map.entrySet();
		Iterator<?> iterator = set.iterator();
		while (iterator.hasNext()) {
			cnt++;
			if (cnt > 1) {
				strBuider.append("\n");
			}
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
			strBuider.append("key=" + entry.getKey());
			strBuider.append(" ");
			strBuider.append("value=" + entry.getValue());
		}
		return strBuider;
	}
}
