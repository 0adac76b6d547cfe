/*
 * Input for a point in time made of a date field and, in mode 2, a time field ("HH:mm") beside
 * it; mode 11 takes a month ("yyyy/MM") and every other mode a plain date. setComponent places
 * the fields from the current font and sets the preferred size, and setFont calls it again.
 * getCalendar joins the two fields (a missing time gives 00:00, a missing date gives null), and
 * the setters split a Calendar, or a yyyyMMdd date with an HHmm time, over them. When a committed
 * date differs from the one before, dateUpdated is called with both, as a hook for subclasses.
 */
package ext.lib.swg;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;

public class SwgDateTimeField extends SwgPanel {

	private static final long serialVersionUID = 3357585212808210466L;

	/**
	 * 日付のみ
	 */
	public static final int MODE_DATE = 1;

	/**
	 * 日付と時刻
	 */
	public static final int MODE_DATE_TIME = 2;

	/**
	 * 年月
	 */
	public static final int MODE_MONTH = 11;

	public SwgDateField dateField = new SwgDateField();

	public SwgDateField timeField = new SwgDateField();

	protected int mode;

	/**
	 * dateUpdated に渡す前回の日付
	 */
	protected Calendar lastCalendar;

	public SwgDateTimeField() {
		this(MODE_DATE);
	}

	public SwgDateTimeField(int mode) {
		super();
		this.mode = mode;
		if (mode == MODE_MONTH) {
			dateField.setFormat("yyyy/MM");
		}
		timeField.setFormat("HH:mm");
		FocusAdapter focusAdapter = new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent ev) {
				checkUpdated();
			}
		};
		dateField.addFocusListener(focusAdapter);
		timeField.addFocusListener(focusAdapter);
		setComponent();
	}

	public int getMode() {
		return mode;
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// setFont runs from JPanel's constructor before the fields are assigned.
		if (dateField != null) {
			dateField.setFont(font);
			timeField.setFont(font);
			setComponent();
		}
	}

	/**
	 * コンポーネントを配置する
	 */
	public void setComponent() {
		removeAll();
		Dimension dateDim = SwgUtil.getTextFieldSize(getFont(), mode == MODE_MONTH ? 8 : 11);
		Dimension timeDim = SwgUtil.getTextFieldSize(getFont(), 6);
		int colGap = SwgUtil.getColGap(getFont());
		int xPos = 0;
		SwgUtil.setLocation(this, dateField, xPos, 0.0, dateDim.width, dateDim.height);
		xPos += dateDim.width;
		if (mode == MODE_DATE_TIME) {
			xPos += colGap;
			SwgUtil.setLocation(this, timeField, xPos, 0.0, timeDim.width, timeDim.height);
			xPos += timeDim.width;
		}
		setPreferredSize(new Dimension(xPos, dateDim.height));
	}

	/**
	 * 日時を取得する（日付が無い場合は null）
	 */
	public Calendar getCalendar() {
		Calendar calendar = dateField.getCalendar();
		if (calendar == null) {
			return null;
		}
		Calendar time = (mode == MODE_DATE_TIME) ? timeField.getCalendar() : null;
		calendar.set(Calendar.HOUR_OF_DAY, time == null ? 0 : time.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, time == null ? 0 : time.get(Calendar.MINUTE));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * 日時を設定する（null は空）
	 */
	public void setCalendar(Calendar calendar) {
		dateField.setCalendar(calendar);
		timeField.setCalendar(calendar);
		lastCalendar = getCalendar();
	}

	/**
	 * 日付(yyyyMMdd)と時刻(HHmm)を設定する（null または0以下の日付は空、null の時刻は空）
	 */
	public void setCalendar(Integer yyyyMMdd, Short HHmm) {
		if (yyyyMMdd == null || yyyyMMdd <= 0) {
			dateField.setCalendar(null);
		} else {
			dateField.setYyyyMMdd(yyyyMMdd);
		}
		if (HHmm == null) {
			timeField.setCalendar(null);
		} else {
			Calendar time = Calendar.getInstance();
			time.clear();
			time.set(Calendar.HOUR_OF_DAY, HHmm / 100);
			time.set(Calendar.MINUTE, HHmm % 100);
			timeField.setCalendar(time);
		}
		lastCalendar = getCalendar();
	}

	/**
	 * 日付のテキストを設定する
	 */
	public void setText(String text) {
		dateField.setText(text);
		dateField.commitText();
		lastCalendar = getCalendar();
	}

	public void setEditable(boolean editable) {
		dateField.setEditable(editable);
		timeField.setEditable(editable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		dateField.setEnabled(enabled);
		timeField.setEnabled(enabled);
	}

	/**
	 * 入力で日時が変わっていれば dateUpdated を呼ぶ
	 */
	protected void checkUpdated() {
		Calendar oldCalendar = lastCalendar;
		Calendar newCalendar = getCalendar();
		boolean changed = (oldCalendar == null) ? newCalendar != null
				: (newCalendar == null || oldCalendar.getTimeInMillis() != newCalendar.getTimeInMillis());
		lastCalendar = newCalendar;
		if (changed && newCalendar != null) {
			dateUpdated(oldCalendar, newCalendar);
		}
	}

	/**
	 * 日時が入力で変わった（サブクラスで実装する）
	 */
	public void dateUpdated(Calendar oldCalendar, Calendar newCalendar) {
	}
}
