/*
 * Japanese era (和暦) helpers: which era a date falls in, the year within that era, and the date
 * written as e.g. "令和2年4月1日". Dates before Meiji have no era (findEra gives null).
 */
package ext.base.core;

import java.util.Calendar;

public class BcTimeUtil_JP {

	/**
	 * 元号。 code は略号（M/T/S/H/R）、 startYyyyMMdd は初日。
	 */
	public static class Era {
		private final String code;
		private final String name;
		private final int startYyyyMMdd;

		public Era(String code, String name, int startYyyyMMdd) {
			this.code = code;
			this.name = name;
			this.startYyyyMMdd = startYyyyMMdd;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public int getStartYyyyMMdd() {
			return startYyyyMMdd;
		}
	}

	/** 新しい順 */
	public static final Era[] ERAS = {
			new Era("R", "令和", 20190501),
			new Era("H", "平成", 19890108),
			new Era("S", "昭和", 19261225),
			new Era("T", "大正", 19120730),
			new Era("M", "明治", 18680125) };

	private BcTimeUtil_JP() {
	}

	public static Era findEra(Calendar date) {
		int yyyyMMdd = BcTimeUtil.toYyyyMMdd(date);
		for (Era era : ERAS) {
			if (yyyyMMdd >= era.startYyyyMMdd) {
				return era;
			}
		}
		return null;
	}

	/**
	 * 元号の中の年（初年は 1）。
	 */
	public static int getEraYear(Era era, Calendar date) {
		return date.get(Calendar.YEAR) - era.startYyyyMMdd / 10000 + 1;
	}

	/**
	 * "令和2年4月1日" の形。 元号が無い日付は "2020年4月1日"。
	 */
	public static String toJpString(Calendar date) {
		StringBuilder sb = new StringBuilder();
		Era era = findEra(date);
		if (era != null) {
			sb.append(era.getName()).append(getEraYear(era, date));
		} else {
			sb.append(date.get(Calendar.YEAR));
		}
		sb.append('年').append(date.get(Calendar.MONTH) + 1).append('月').append(date.get(Calendar.DAY_OF_MONTH)).append('日');
		return sb.toString();
	}
}
