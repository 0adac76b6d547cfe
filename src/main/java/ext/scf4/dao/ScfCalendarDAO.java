/*
 * Maintains the frwk_calendar table, one row per date, holding the date as a yyyyMMdd int, the day
 * of week, its occurrence within the month, a day class id and a name. Writes pair
 * getUpdateColumnList with toValueList by position. Reads build the column list with
 * getSelectColumns01 and unpack each row through getCalendar in that same column order.
 * createCalendar fills a date range day by day through putCalendar, and callers share one instance
 * through getInstance.
 */
package ext.scf4.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.scf4.model.ScfCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScfCalendarDAO extends OrmAbstractDAO
{
	private static final class SingletonHolder
	{
		private final static ScfCalendarDAO instance = new ScfCalendarDAO();
	}

	private ScfCalendarDAO()
	{
		super();
		setTableName("frwk_calendar");
	}

	public static ScfCalendarDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * このエンティティの更新可能な列名の一覧を作成する。
	 * 
	 * @return 更新列名の一覧
	 * @throws Exception 例外
	 */
	protected synchronized List<String> getUpdateColumnList() throws Exception
	{
		// キャッシュに既に作成済みの場合は、それを返す。
		if (updateColumnList != null)
		{
			return updateColumnList;
		}

		// The list is built once into the inherited updateColumnList field and reused. Its order
		// must match toValueList and the reads in getCalendar, because columns, values and
		// result-set reads are matched by position.
		updateColumnList = new ArrayList<String>();
		updateColumnList.add("date_");
		updateColumnList.add("day_of_week");
		updateColumnList.add("day_of_week_in_month");
		updateColumnList.add("day_class_id");
		updateColumnList.add("name");

		return updateColumnList;
	}

	/**
	 * エンティティの値を更新列の順に一覧にする。
	 * 
	 * @param fwCalendar フレームワークカレンダーエンティティ
	 * @return 値の一覧
	 * @throws Exception 例外
	 */
	public List<Object> toValueList(ScfCalendar fwCalendar) throws Exception
	{
		// Values follow exactly the column order of getUpdateColumnList: date_, day_of_week,
		// day_of_week_in_month, day_class_id, name.
		List<Object> valueList = new ArrayList<Object>();
		valueList.add(fwCalendar.date);
		valueList.add(fwCalendar.dayOfWeek);
		valueList.add(fwCalendar.dayOfWeekInMonth);
		valueList.add(fwCalendar.dayClassId);
		valueList.add(fwCalendar.name);

		return valueList;
	}

	/**
	 * SELECT句のテーブル・カラム部の文字列を取得する。
	 * 
	 * @param asTable テーブル・エイリアス名
	 * @return カラム列部の文字列
	 * @throws Exception 例外
	 */
	public String getSelectColumns01(String asTable) throws Exception
	{
		// Each entity column gets the prefix " ," plus the alias and a dot when an alias is given.
		// With asTable "c" the tail reads " ,c.date_ ,c.day_of_week ..."; without one it reads "
		// ,date_ ,day_of_week ...". Each entry starts with a comma because it is appended after
		// the common column phrase.
		String asTable2 = null;

		// テーブル別名が無い場合。
		if (BcStringUtil.isEmpty(asTable))
		{
			asTable2 = " ,";
		} else
		{
			asTable2 = new StringBuilder(" ,").append(asTable).append(".").toString();
		}

		StringBuilder sb = new StringBuilder();

		// テーブル共通カラムの文字列を取得する。
		sb.append(getPersistenceProxy().createCommonSelectPhrase(ScfCalendar.class, asTable));

		// このエンティティ固有のカラム文字列を作成する。
		for (int i = 0; i < getUpdateColumnList().size(); i++)
		{
			sb.append(new StringBuilder(asTable2).append(getUpdateColumnList().get(i)));
		}

		return sb.toString();
	}

	/**
	 * フレームワークカレンダーレコードを作成する。
	 * 
	 * @param fwCalendar フレームワークカレンダーエンティティ
	 * @return フレームワークカレンダーID
	 * @throws Exception 例外
	 */
	public int putCalendar(DtsSession dtsSession, ScfCalendar fwCalendar) throws Exception
	{
		// 更新カラムの一覧を作成する。
		List<String> columnList = getUpdateColumnList();
		// 値の一覧を作成する。
		List<Object> valueList = toValueList(fwCalendar);
		// カレンダーエンティティのレコードを生成する。
		int dataId = getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, fwCalendar);
		// Returns the data id that putEntity reports for the inserted row.
		return dataId;
	}

	/**
	 * フレームワークカレンダーレコードを削除する。
	 * 
	 * @param date 対象日付
	 * @return 削除件数
	 * @throws Exception 例外
	 */
	public int deleteCalendar(DtsSession dtsSession, int date) throws Exception
	{
		dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder(256);

		// Every row whose date_ equals the given yyyyMMdd int is removed. The return value is the
		// count from executeUpdate, which is 0 when the date has no row.
		query.append( //
				new StringBuilder() //
						.append(" DELETE FROM ") //
						.append(tableName) //
						.append(" WHERE") //
						.append(" date_=") //
						.append(date) //
						.toString());

		int deletedCount = 0;

		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try
		{
			deletedCount = stmt.executeUpdate(query.toString());
		} catch (Exception ex)
		{
			throw ex;
		} finally
		{
			// The statement is closed in finally, so it is released even when the update throws.
			stmt.close();
		}

		return deletedCount;
	}

	/**
	 * カレンダーレコードのカラムをオブジェクトに編集する。
	 * 
	 * @param rs SqlResultSetオブジェクト
	 * @param columnIndex カラムインデックス
	 * @param fwCalendar フレームワークカレンダーエンティティ
	 * @throws Exception 例外
	 */
	protected void getCalendar(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, ScfCalendar fwCalendar) throws Exception
	{
		// 共通カラムを読み込む。
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, fwCalendar);

		// 日付
		fwCalendar.date = rs.getInt(columnIndex);
		// 曜日
		fwCalendar.dayOfWeek = rs.getShort(columnIndex);
		// 月内の第何曜日か
		fwCalendar.dayOfWeekInMonth = rs.getShort(columnIndex);
		// 曜日区分ID
		fwCalendar.dayClassId = rs.getShort(columnIndex);
		// 名前
		fwCalendar.name = rs.getString(columnIndex);
	}

	/**
	 * 取得したレコードをオブジェクトに編集する。
	 * 
	 * @param query SELECT文
	 * @return フレームワークカレンダーエンティティ
	 * @throws Exception 例外
	 */
	protected ScfCalendar getCalendar(DtsSession dtsSession, CharSequence query) throws Exception
	{
		// 返り値のフレームワークカレンダーエンティティ
		ScfCalendar fwCalendar = null;

		// Only the first row of the result is read, and the method returns null when the query
		// matches nothing. One BcInteger column index is shared between the common-column read and
		// the entity-specific reads that follow it.
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try
		{
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next())
			{
				// カラムインデックス
				BcInteger columnIndex = new BcInteger();
				// フレームワークカレンダーエンティティをインスタンス化する。
				fwCalendar = new ScfCalendar();
				// レコードからエンティティに値を設定する。
				getCalendar(dtsSession, rs, columnIndex, fwCalendar);
			}
			rs.close();
		} catch (Exception ex)
		{
			throw ex;
		} finally
		{
			stmt.close();
		}

		return fwCalendar;
	}

	/**
	 * 日付に一致するフレームワークカレンダーレコードを取得する。
	 * 
	 * @param date 対象日付
	 * @return フレームワークカレンダーエンティティ
	 * @throws Exception 例外
	 */
	public ScfCalendar getCalendar(DtsSession dtsSession, int date) throws Exception
	{
		dtsSession.getSqlContext();

		// フレームワークカレンダーエンティティ
		ScfCalendar fwCalendar = null;

		// getSelectColumns01(null) selects unaliased columns to match the FROM clause, which names
		// the table without an alias. The result is null when the date has no row.
		String query = new StringBuilder()
				.append(" SELECT ") //
				.append(getSelectColumns01(null)) //
				.append(" FROM ") //
				.append(tableName) //
				.append(" WHERE date_=") //
				.append(date) //
				.toString();

		// 取得したレコードをオブジェクトに編集する。
		fwCalendar = getCalendar(dtsSession, query);

		return fwCalendar;
	}

	/**
	 * 指定期間の日ごとにフレームワークカレンダーレコードを作成する。
	 * 
	 * @param date1 開始日付
	 * @param date2 終了日付
	 * @throws Exception 例外
	 */
	public void createCalendar(DtsSession dtsSession, int date1, int date2) throws Exception
	{
		// Starts one day before date1 because the loop advances the calendar before handling a
		// day, so the first row written is date1 itself.
		Calendar tmpCal = BcTimeUtil.toCalendar(date1);
		tmpCal.add(Calendar.DAY_OF_MONTH, -1);

		// カウンタ
		int tmpCnt = 0;

		// カレンダーの各要素
		int curDate = 0;

		while (true)
		{
			tmpCal.add(Calendar.DAY_OF_MONTH, 1);

			// 指定の範囲を全て処理し終わった場合はループを抜ける。
			curDate = BcTimeUtil.toYyyyMMdd(tmpCal);
			// yyyyMMdd ints sort in date order, so a plain comparison ends the loop once the date
			// passes date2. For example, date1=20090430 and date2=20090502 write 20090430,
			// 20090501 and 20090502, then stop at 20090503. If date1 is after date2, nothing is
			// written.
			if (curDate > date2)
			{
				break;
			}

			ScfCalendar fwCalendar = new ScfCalendar();
			fwCalendar.date = BcTimeUtil.toYyyyMMdd(tmpCal);
			// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). DAY_OF_WEEK_IN_MONTH
			// counts which occurrence of that weekday in the month the date is, for example 1 for
			// any of the first seven days.
			fwCalendar.dayOfWeek = tmpCal.get(Calendar.DAY_OF_WEEK);
			fwCalendar.dayOfWeekInMonth = tmpCal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

			// Dates listed in the switch get dayClassId 2 and the listed name. Every other date
			// gets dayClassId 1 and no name.
			switch (fwCalendar.date)
			{
				case 20090101:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "元日";
					break;
				case 20090112:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "成人の日";
					break;
				case 20090211:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "建国記念の日";
					break;
				case 20090320:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "春分の日";
					break;
				case 20090429:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "昭和の日";
					break;
				case 20090503:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "憲法記念日";
					break;
				case 20090504:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "みどりの日";
					break;
				case 20090505:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "こどもの日";
					break;
				case 20090506:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "振替休日";
					break;
				case 20090720:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "海の日";
					break;
				case 20090921:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "敬老の日";
					break;
				case 20090922:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "国民の休日";
					break;
				case 20090923:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "秋分の日";
					break;
				case 20091012:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "体育の日";
					break;
				case 20091103:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "文化の日";
					break;
				case 20091123:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "勤労感謝の日";
					break;
				case 20091223:
					fwCalendar.dayClassId = 2;
					fwCalendar.name = "天皇誕生日";
					break;
				default:
					fwCalendar.dayClassId = 1;
					break;
			}

			// Existing rows for a date are not removed first; each day is a separate insert
			// through putCalendar.
			this.putCalendar(dtsSession, fwCalendar);
		}
	}
}
