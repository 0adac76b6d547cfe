/*
 * Builds the condition strings that screens put into search conditions and that SqlConditionParser
 * later reads back: a range is "from" + rangeSign + "to" (rangeSign is the parser's, "-" by
 * default), where either end may be empty for an open range; when both ends are empty the result
 * is empty, which the parsers skip. Dates are written as yyyyMMdd numbers, the form of the date
 * columns they are compared with (e.g. psni_person_summary.birthday).
 */
package ext.lib.sql;

import ext.base.core.BcStringUtil;

import java.util.Calendar;

public class SqlConditionCreator {

	private static final class SingletonHolder {
		private static final SqlConditionCreator instance = new SqlConditionCreator();
	}

	public static SqlConditionCreator getInstance() {
		return SingletonHolder.instance;
	}

	private SqlConditionCreator() {
	}

	/**
	 * 範囲条件文字列の作成。例："100-200"、"100-"、"-200"
	 * @param from 下限(空は下限なし)
	 * @param to 上限(空は上限なし)
	 */
	public StringBuilder createRageConditon(CharSequence from, CharSequence to) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (BcStringUtil.isEmpty(from) && BcStringUtil.isEmpty(to)) {
			return sb;
		}
		if (!BcStringUtil.isEmpty(from)) {
			sb.append(from.toString().trim());
		}
		sb.append(SqlConditionParser.getInstance().rangeSign);
		if (!BcStringUtil.isEmpty(to)) {
			sb.append(to.toString().trim());
		}
		return sb;
	}

	/**
	 * 日付範囲条件文字列(yyyyMMdd)の作成。例："19600101-19691231"
	 * @param from 下限(nullは下限なし)
	 * @param to 上限(nullは上限なし)
	 */
	public StringBuilder createDateRageConditon(Calendar from, Calendar to) throws Exception {
		return createRageConditon(toYyyyMMdd(from), toYyyyMMdd(to));
	}

	protected String toYyyyMMdd(Calendar calendar) {
		if (calendar == null) {
			return null;
		}
		return String.format("%04d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}
}
