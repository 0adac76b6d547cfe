/*
 * Provides a Calendar that fixes the Gregorian system and a fixed text form. Every constructor
 * with arguments calls the matching GregorianCalendar constructor and then turns leniency off.
 * toString renders through BcTimeUtil with the pattern yyyy/MM/dd HH:mm:ss.SSS, and clone is
 * overridden to return a copy of this type.
 */
package ext.base.core;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * java.util.Calendarは抽象クラスのため GregorianCalendarを利用すること
 */
public class BcCalendar extends GregorianCalendar implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 201228825166469103L;
	
	/**
	 *　コンストラクタ
	 */
	public BcCalendar() {
		
	}
	
	/**
	 *　コンストラクタ
	 * @param zone タイムゾーン
	 */
	public BcCalendar(final TimeZone zone) {
		super(zone);
		// With leniency off, an out-of-range field such as day 32 makes the next field computation
		// throw IllegalArgumentException instead of rolling into the next month.
		setLenient(false);
	}

	/**
	 *　コンストラクタ
	 * @param aLocale ロケール
	 */
	public BcCalendar(final Locale aLocale) {
		super(aLocale);
		setLenient(false);
	}

	/**
	 *　コンストラクタ
	 * @param zone タイムゾーン
	 * @param aLocale ロケール
	 */
	public BcCalendar(final TimeZone zone, final Locale aLocale) {
		super(zone, aLocale);
		setLenient(false);
	}

	/**
	 *　コンストラクタ
	 * @param year 年
	 * @param month 月
	 * @param dayOfMonth 日
	 */
	public BcCalendar(final int year, final int month, final int dayOfMonth) {
		// month is zero-based as in Calendar, so 0 is January and month 1 with day 30 is rejected
		// once fields are computed.
		super(year, month, dayOfMonth);
		setLenient(false);
	}
	
	/**
	 *　コンストラクタ
	 * @param year 年
	 * @param month 月
	 * @param dayOfMonth 日
	 * @param hourOfDay 時
	 * @param minute 分
	 */
	public BcCalendar(
			final int year, 
			final int month, 
			final int dayOfMonth, 
			final int hourOfDay, 
			final int minute) {
		super(year, month, dayOfMonth, hourOfDay, minute);
		setLenient(false);
	}

	/**
	 *　コンストラクタ
	 * @param year 年
	 * @param month 月	
	 * @param dayOfMonth 日
	 * @param hourOfDay 時
	 * @param minute 分
	 * @param second 秒
	 */
	public BcCalendar(
			final int year, 
			final int month, 
			final int dayOfMonth, 
			final int hourOfDay, 
			final int minute, 
			final int second) {
		super(year, month, dayOfMonth, hourOfDay, minute, second);
		setLenient(false);
	}
	
	/**
	 * toStringのオーバーライド
	 */
	@Override
	public String toString() {
		return BcTimeUtil.toString(this, "yyyy/MM/dd HH:mm:ss.SSS");
	}
	
	/**
	 * cloneのオーバーライド
	 */
	@Override
	public Object clone() {
		// Object.clone keeps the runtime class, so the copy is a BcCalendar even though the return
		// type is Object.
		return super.clone();
	}
}
