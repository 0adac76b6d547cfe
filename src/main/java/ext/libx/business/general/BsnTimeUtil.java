/*
 * Business periods of dates. A fiscal year starts on 1 April, so its halves run from 1 April to
 * 30 September and from 1 October to 31 March.
 */
package ext.libx.business.general;

/**
 * 業務上の期間のユーティリティです.
 */
public final class BsnTimeUtil {

	private BsnTimeUtil() {
	}

	/**
	 * 日付を含む半期（4月～9月、10月～3月）を取得します.
	 *
	 * @param yyyyMMdd 日付（yyyyMMdd）
	 * @return [0] 半期の開始日、[1] 半期の終了日（いずれも yyyyMMdd）
	 */
	public static int[] toHalfPeriod(int yyyyMMdd) {
		int year = yyyyMMdd / 10000;
		int month = (yyyyMMdd / 100) % 100;
		if (month >= 4 && month <= 9) {
			return new int[] { year * 10000 + 401, year * 10000 + 930 };
		}
		if (month >= 10) {
			return new int[] { year * 10000 + 1001, (year + 1) * 10000 + 331 };
		}
		return new int[] { (year - 1) * 10000 + 1001, year * 10000 + 331 };
	}
}
