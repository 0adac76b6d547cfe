/*
 * Orders values of any type the way table columns sort them: null first; numbers by numeric value
 * whatever their class (Integer 2 before Double 10.5); Calendar and Date by time; Boolean false
 * before true; other values of one Comparable class by compareTo; anything else by its text.
 */
package ext.base.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * 汎用のコンパレータです.
 */
public class BcGeneralComparator implements Comparator<Object>, Serializable {

	private static final long serialVersionUID = -1447386627071856311L;

	/** 唯一のインスタンス */
	private static final BcGeneralComparator instance = new BcGeneralComparator();

	/**
	 * インスタンスを取得します.
	 *
	 * @return インスタンス
	 */
	public static BcGeneralComparator getInstance() {
		return instance;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public int compare(Object o1, Object o2) {
		if (o1 == o2) {
			return 0;
		}
		// null は先頭
		if (o1 == null) {
			return -1;
		}
		if (o2 == null) {
			return 1;
		}
		// 数値
		if (o1 instanceof Number && o2 instanceof Number) {
			return toBigDecimal((Number) o1).compareTo(toBigDecimal((Number) o2));
		}
		// 日時
		Long time1 = toTime(o1);
		Long time2 = toTime(o2);
		if (time1 != null && time2 != null) {
			return time1.compareTo(time2);
		}
		// 同一クラスの Comparable（Boolean、String 等）
		if (o1 instanceof Comparable && o1.getClass().equals(o2.getClass())) {
			return ((Comparable) o1).compareTo(o2);
		}
		// その他は文字列で比較
		return o1.toString().compareTo(o2.toString());
	}

	private static BigDecimal toBigDecimal(Number number) {
		if (number instanceof BigDecimal) {
			return (BigDecimal) number;
		}
		if (number instanceof BigInteger) {
			return new BigDecimal((BigInteger) number);
		}
		if (number instanceof Double || number instanceof Float) {
			double d = number.doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				// NaN と無限大は最大として扱う
				return d == Double.NEGATIVE_INFINITY ? BigDecimal.valueOf(-Double.MAX_VALUE).subtract(BigDecimal.ONE)
						: BigDecimal.valueOf(Double.MAX_VALUE).add(BigDecimal.ONE);
			}
			return new BigDecimal(Double.toString(d));
		}
		return BigDecimal.valueOf(number.longValue());
	}

	private static Long toTime(Object obj) {
		if (obj instanceof Calendar) {
			return ((Calendar) obj).getTimeInMillis();
		}
		if (obj instanceof Date) {
			return ((Date) obj).getTime();
		}
		return null;
	}
}
