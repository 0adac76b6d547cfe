/*
 * Null-safe comparison of values of any type. equals treats two nulls as equal and compares values
 * that BcGeneralComparator can order (numbers, dates) by value, so Integer 1 equals Long 1 and two
 * Calendars equal when they hold the same time. With emptyIsNull, null and "" are also equal.
 */
package ext.base.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 比較のユーティリティです.
 */
public final class BcCompareUtil {

	private BcCompareUtil() {
	}

	/**
	 * 2つの値が等しいか判定します.
	 *
	 * @param obj1 値1
	 * @param obj2 値2
	 * @return 等しい場合は true（双方 null の場合も true）
	 */
	public static boolean equals(Object obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		}
		if (obj1 == null || obj2 == null) {
			return false;
		}
		if ((obj1 instanceof Number && obj2 instanceof Number)
				|| (isTime(obj1) && isTime(obj2))) {
			return BcGeneralComparator.getInstance().compare(obj1, obj2) == 0;
		}
		// 設定値の "true" と Boolean を比べる呼出し元があるため、真偽値は文字で比べます
		if (obj1 instanceof Boolean || obj2 instanceof Boolean) {
			return obj1.toString().equals(obj2.toString());
		}
		return obj1.equals(obj2);
	}

	/**
	 * 2つの値が等しいか判定します.
	 *
	 * @param obj1 値1
	 * @param obj2 値2
	 * @param emptyIsNull true の場合、空文字列を null と同じとみなします
	 * @return 等しい場合は true
	 */
	public static boolean equals(Object obj1, Object obj2, boolean emptyIsNull) {
		if (emptyIsNull) {
			obj1 = emptyToNull(obj1);
			obj2 = emptyToNull(obj2);
		}
		return equals(obj1, obj2);
	}

	/**
	 * 2つの値を比較します. 順序は {@link BcGeneralComparator} に従います。
	 *
	 * @param obj1 値1
	 * @param obj2 値2
	 * @return obj1 が小さい場合は負、等しい場合は0、大きい場合は正
	 */
	public static int compare(Object obj1, Object obj2) {
		return BcGeneralComparator.getInstance().compare(obj1, obj2);
	}

	private static boolean isTime(Object obj) {
		return obj instanceof Calendar || obj instanceof Date;
	}

	private static Object emptyToNull(Object obj) {
		if (obj instanceof CharSequence && ((CharSequence) obj).length() == 0) {
			return null;
		}
		return obj;
	}
}
