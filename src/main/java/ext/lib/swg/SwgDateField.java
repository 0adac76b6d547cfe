/*
 * Text field for a date, or with setFormat("HH:mm") a time, shown in a SimpleDateFormat pattern
 * (default "yyyy/MM/dd"). A text is read strictly in the pattern (non-lenient, the whole text
 * used, so 2021/02/30 is no date) or as the same fields written as bare digits ("20210401" for
 * "yyyy/MM/dd", "0930" for "HH:mm"). When the field loses the focus a readable text is rewritten
 * in the pattern, and a text that cannot be read is rejected with a beep and replaced by the last
 * accepted text. getCalendar gives null for an empty or unreadable text; the yyyyMMdd accessors
 * use 0 for no date.
 */
package ext.lib.swg;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SwgDateField extends SwgTextField {

	private static final long serialVersionUID = -1513659546311620437L;

	public static final String FORMAT_DEFAULT = "yyyy/MM/dd";

	protected String format = FORMAT_DEFAULT;

	/**
	 * 最後に受け付けたテキスト（読めない入力はこれに戻す）
	 */
	protected String acceptedText = "";

	public SwgDateField() {
		super();
		// 既定の幅は書式の文字数（配置側は幅 -1 で推奨サイズを使う）
		setColumns(FORMAT_DEFAULT.length());
	}

	public void setFormat(String format) {
		this.format = format;
		setCalendar(parse(getText()));
	}

	@Override
	public void focusEvent(FocusEvent ev) {
		super.focusEvent(ev);
		if (ev.getID() == FocusEvent.FOCUS_LOST) {
			commitText();
		}
	}

	/**
	 * 入力を確定する（読めるテキストは書式で書き直し、読めないテキストは元に戻す）
	 */
	public void commitText() {
		String text = getText().trim();
		if (text.isEmpty()) {
			setText("");
			acceptedText = "";
			return;
		}
		Calendar calendar = parse(text);
		if (calendar == null) {
			Toolkit.getDefaultToolkit().beep();
			setText(acceptedText);
		} else {
			setCalendar(calendar);
		}
	}

	/**
	 * テキストを日付として読む（読めない場合は null）
	 */
	public Calendar parse(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		text = text.trim();
		Date date = parse(text, format);
		if (date == null && text.matches("[0-9]+")) {
			// bare digits: the pattern without its separators
			String digitFormat = format.replaceAll("[^A-Za-z]", "");
			if (digitFormat.length() == text.length()) {
				date = parse(text, digitFormat);
			}
		}
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	protected static Date parse(String text, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		dateFormat.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = dateFormat.parse(text, pos);
		if (date == null || pos.getIndex() != text.length()) {
			return null;
		}
		return date;
	}

	/**
	 * 日付を取得する（空または読めない場合は null）
	 */
	public Calendar getCalendar() {
		return parse(getText());
	}

	/**
	 * 日付を設定する（null は空）
	 */
	public void setCalendar(Calendar calendar) {
		if (calendar == null) {
			setText("");
		} else {
			setText(new SimpleDateFormat(format).format(calendar.getTime()));
		}
		acceptedText = getText();
	}

	/**
	 * 日付を yyyyMMdd で設定する（0以下は空）
	 */
	public void setYyyyMMdd(int yyyyMMdd) {
		if (yyyyMMdd <= 0) {
			setCalendar(null);
			return;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yyyyMMdd / 10000, yyyyMMdd / 100 % 100 - 1, yyyyMMdd % 100);
		setCalendar(calendar);
	}

	/**
	 * 日付を yyyyMMdd で取得する（日付が無い場合は 0）
	 */
	public int getYyyyMMdd() {
		Calendar calendar = getCalendar();
		if (calendar == null) {
			return 0;
		}
		return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
	}
}
