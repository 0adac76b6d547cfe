/*
 * Checks the input of edit screens. Each check appends a message naming the item to the caller's
 * list when the text fails, and leaves the list alone otherwise, so a screen runs all its checks and
 * then shows every message at once. nullable = true lets an empty text pass.
 */
package ext.base.util;

import ext.base.core.BcTimeUtil;

import java.text.ParseException;
import java.util.List;

/**
 * 入力データのチェックユーティリティです.
 */
public final class BcDataCheckUtil {

	private BcDataCheckUtil() {
	}

	/**
	 * 必須入力をチェックします.
	 *
	 * @param text 入力値
	 * @param itemName 項目名
	 * @param msgList メッセージの追加先
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void textNotNullable(CharSequence text, String itemName, List msgList) {
		if (isEmpty(text)) {
			msgList.add(itemName + "を入力して下さい。");
		}
	}

	/**
	 * 桁数をチェックします.
	 *
	 * @param text 入力値
	 * @param length 桁数。0以下の場合は桁数を問いません
	 * @param nullable 空を許す場合は true
	 * @param itemName 項目名
	 * @param msgList メッセージの追加先
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void textLength(CharSequence text, int length, boolean nullable, String itemName, List msgList) {
		if (isEmpty(text)) {
			if (!nullable) {
				msgList.add(itemName + "を入力して下さい。");
			}
			return;
		}
		if (length > 0 && text.length() != length) {
			msgList.add(itemName + "は" + length + "桁で入力して下さい。");
		}
	}

	/**
	 * 桁数の範囲をチェックします.
	 *
	 * @param text 入力値
	 * @param lengthMin 最小桁数。0以下の場合は下限なし
	 * @param lengthMax 最大桁数。0以下の場合は上限なし
	 * @param nullable 空を許す場合は true
	 * @param itemName 項目名
	 * @param msgList メッセージの追加先
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void textLength(CharSequence text, int lengthMin, int lengthMax, boolean nullable, String itemName,
			List msgList) {
		if (isEmpty(text)) {
			if (!nullable) {
				msgList.add(itemName + "を入力して下さい。");
			}
			return;
		}
		int len = text.length();
		boolean tooShort = lengthMin > 0 && len < lengthMin;
		boolean tooLong = lengthMax > 0 && len > lengthMax;
		if (!tooShort && !tooLong) {
			return;
		}
		if (lengthMin > 0 && lengthMax > 0) {
			msgList.add(itemName + "は" + lengthMin + "～" + lengthMax + "桁で入力して下さい。");
		} else if (lengthMin > 0) {
			msgList.add(itemName + "は" + lengthMin + "桁以上で入力して下さい。");
		} else {
			msgList.add(itemName + "は" + lengthMax + "桁以内で入力して下さい。");
		}
	}

	/**
	 * 日付をチェックします. yyyy/MM/dd、yyyy-MM-dd、yyyyMMdd（時刻付きも可）を受け付けます。
	 *
	 * @param text 入力値
	 * @param nullable 空を許す場合は true
	 * @param itemName 項目名
	 * @param msgList メッセージの追加先
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void checkDate(CharSequence text, boolean nullable, String itemName, List msgList) {
		if (isEmpty(text)) {
			if (!nullable) {
				msgList.add(itemName + "を入力して下さい。");
			}
			return;
		}
		try {
			BcTimeUtil.toCalendar(text.toString());
		} catch (ParseException ex) {
			msgList.add(itemName + "の日付が正しくありません。'" + text + "'");
		}
	}

	private static boolean isEmpty(CharSequence text) {
		return text == null || text.toString().trim().isEmpty();
	}
}
