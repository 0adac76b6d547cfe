/*
 * One day of the framework calendar (frwk_calendar): the date as yyyyMMdd, the day of week
 * (Calendar.DAY_OF_WEEK, 1 = Sunday), which occurrence of that weekday in the month it is, the day
 * class (1 = ordinary day, 2 = holiday) and the holiday name. ScfCalendarDAO writes and reads the
 * columns in that order.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceField;

/**
 * フレームワークカレンダー
 */
public class ScfCalendar extends OrmDataIdImpl {

	private static final long serialVersionUID = -6590398306301651372L;

	/** 日付(yyyyMMdd) */
	@OrmPersistenceField(columnName = "date_")
	public int date;

	/** 曜日 */
	public int dayOfWeek;

	/** 月内の第何曜日か */
	public int dayOfWeekInMonth;

	/** 曜日区分ID(1:平日 2:祝日) */
	public int dayClassId;

	/** 名前(祝日名) */
	public String name;

	public ScfCalendar() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		date = 0;
		dayOfWeek = 0;
		dayOfWeekInMonth = 0;
		dayClassId = 0;
		name = null;
	}
}
