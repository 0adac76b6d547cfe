/*
 * Checks input values and, instead of throwing, appends messages either to a BcResult as errors or
 * warnings or to a plain Collection. The required-field text comes from pleaseEnter, which fills
 * the public template fields through BcMessageCreator.bindMessage, and several date checks reuse
 * it. A shared instance is created lazily in a nested holder class. The public constructor also
 * allows separate instances, each with its own template strings.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;

/**
 * 入力値の検証を行うクラスです.<br>
 *
 */
public class BcInputValidator {
    /**
     * シングルトンクラス.<br>
     *
     */
    private static final class SingletonHolder {
        /**
         * シングルトンインスタンス.<br>
         */
        private static final BcInputValidator SINGLETON = new BcInputValidator();
    }

    /**
     * These templates are public and not final. Changing them on the shared instance changes the
     * messages for every caller of getInstance.
     */
    public String _0_を入力して下さい = "'{0}' を入力して下さい。";
    public String _0_の値_1_が妥当ではありません = "'{0}' の値 '{1}' が妥当ではありません。";

    /**
     * インスタンスを取得します
     *
     * @return
     *
     */
    public static BcInputValidator getInstance() {
        // The holder class is initialised on the first call, so the JVM creates the shared
        // instance once, without explicit locking.
        return SingletonHolder.SINGLETON;
    }

    /**
     * コンストラクタです.<br>
     * あまり意味なし.
     *
     */
    public BcInputValidator() {}

    /**
     * itemName を入力して下さい。
     *
     *
     * @param itemName
     * @return String
     *
     */
    public String pleaseEnter(String itemName) {
        String msg = BcMessageCreator.getInstance().bindMessage(_0_を入力して下さい, itemName);
        return msg;
    }

    /**
     * itemName を入力して下さい。
     *
     * @param itemName
     * @param resultObject
     *
     */
    public void pleaseEnter(String itemName, BcResult resultObject) {
        // resultObject must not be null, since the message is always added to it.
        String strMsg = this.pleaseEnter(itemName);
        resultObject.addError(strMsg);
    }

    /**
     *
     * 空ならitemName を入力して下さい。を出力します.<br>
     *
     * @param itemName
     * @param value
     * @param resultObject
     *
     */
    public void pleaseEnter(String itemName, String value, BcResult resultObject) {
        if (BcStringUtil.isEmpty(value)) {
            this.pleaseEnter(itemName, resultObject);
        }
    }

    /**
     * 必須項目を確認します.<br>
     * 空ならエラーを追加します.<br>
     *
     * @param value
     * @param itemName
     * @param results
     *
     */
    public void notNullable(Object value, String itemName, Collection<Object> results) {
        // A non-empty value returns at once. Otherwise the message string itself is added to
        // results.
        if (BcStringUtil.isEmpty(value) == false) {
            return;
        }
        String msg = this.pleaseEnter(itemName);
        results.add(msg);
    }

    /**
     * 必須項目を確認します.<br>
     * 値が空の場合、エラーを追加します.<br>
     *
     * @param result
     * @param value
     * @param itemName
     *
     */
    public void notNullable(BcResult result, Object value, String itemName) {
        // Passes the result's error list to the collection overload, so the message is added to
        // that list.
        this.notNullable(value, itemName, result.getErrorList());
    }

    /**
     *
     * 日付が0以下ならエラーを追加します.<br>
     *
     * @param resultStatus
     * @param yyyyMMdd
     * @param isAllowEmpty true:空扱い.false:日付不正
     * @param itemName
     *
     */
    public void chaekDate(
            BcResult resultStatus, int yyyyMMdd, boolean isAllowEmpty,
            String itemName) {
        // An error is added only when the date is non-positive and empty is not allowed. Example:
        // 0 with isAllowEmpty true adds nothing, while -1 with false adds the required-field
        // message. Any positive number passes without a calendar check.
        if ((yyyyMMdd <= 0) && (isAllowEmpty == false)) {
            resultStatus.addError(this.pleaseEnter(itemName));
        }
    }

    /**
     *
     * 日付が0以下ならエラーを追加します.<br>
     *
     * @param resultStatus
     * @param yyyyMMdd
     * @param itemName
     *
     */
    public void chaekDate(
            BcResult resultStatus, int yyyyMMdd,
            String itemName) {
        // Empty dates are not allowed in this overload.
        this.chaekDate(resultStatus, yyyyMMdd, false, itemName);
    }

    /**
     *
     * 日付文字列を解析し、解析できない場合はエラーを追加します.<br>
     * 解析できた場合は日付が0以下ならエラーを追加します.<br>
     *
     * @param resultStatus
     * @param yyyyMMddStr
     * @param isAllowEmpty true:空扱い.false:日付不正
     * @param itemName
     *
     */
    public void chaekDate(
            BcResult resultStatus, String yyyyMMddStr,
            boolean isAllowEmpty, String itemName) {
        if (BcStringUtil.isEmpty(yyyyMMddStr) && isAllowEmpty) {
            return;
        }
        Calendar calendar = null;
        // A parse exception is logged and treated like a null calendar. The caller therefore gets
        // a "cannot parse" message instead of the exception.
        try {
            calendar = BcTimeUtil.toCalendar(yyyyMMddStr);
        } catch (Exception e) {
            BcLogUtil.error(e);
        }

        if (calendar == null) {
            String msg = "日付として解析できません。'" + yyyyMMddStr + "'";
            resultStatus.addError(msg);
            return;
        }
        // The parsed calendar is turned back into a yyyyMMdd int and checked with empty not
        // allowed.
        int ytd = BcTimeUtil.toYyyyMMdd(calendar);
        this.chaekDate(resultStatus, ytd, itemName);
    }

    /**
     * StartNum <= EndNum かどうか確認します.
     *
     * @param stratNum
     * @param endNum
     * @param stratNumName
     * @param endNumName
     * @param results
     *
     */
    public void numberSeq(
            Number stratNum, Number endNum,
            String stratNumName, String endNumName,
            Collection<Object> results) {
        // Both numbers are compared as doubles, so different Number types can be mixed. Equal
        // values pass, and a start of 5 with an end of 3 adds a message.
        if (stratNum.doubleValue() > endNum.doubleValue()) {
            String msg = stratNumName + "と" + endNumName + "が逆転しています。";
            results.add(msg);
        }
    }

    /**
     *
     * 文字数を確認します.<br>
     * 文字数が範囲外の場合はエラー文字を追加します.
     *
     *
     * @param text
     * @param minLength         文字数の最小値(0以下の場合は判定が行われません)
     * @param maxLength         文字数の最大値(0以下の場合は判定が行われません)
     * @param allowEmpty    true で空であってもOK
     * @param itemName
     * @param results
     *
     */
    public void textLength(
            String text, int minLength, int maxLength, boolean allowEmpty,
            String itemName,
            Collection<Object> results) {
        // Empty text is accepted only when allowEmpty is true. Otherwise null is treated as "", so
        // a minLength of 1 then fails.
        if (BcStringUtil.isEmpty(text) == true && allowEmpty == true) {
            return;
        }
        if (text == null) {
            text = "";
        }
        // The minimum and maximum checks are independent, and each adds its own message. Example:
        // "abc" with min 5 and max 10 gets one message saying it must have at least 5 characters.
        // The message quotes the text itself when itemName is empty.
        int currentLimit = text.length();
        if (minLength > 0) {
            if (currentLimit < minLength) {
                if (!BcStringUtil.isEmpty(itemName)) {
                    results.add(itemName + "は " + minLength + " 文字以上でなければなりません。");
                } else {
                    results.add("'" + text + "' は " + minLength + " 文字以上でなければなりません。");
                }
            }
        }

        if (maxLength > 0) {
            if (currentLimit > maxLength) {
                if (!BcStringUtil.isEmpty(itemName)) {
                    results.add(itemName + "は " + maxLength + " 文字以下でなければなりません。");
                } else {
                    results.add("'" + text + "' は " + maxLength + " 文字以下でなければなりません。");
                }
            }
        }
    }

    /**
     *
     * 文字数を確認します.<br>
     * 文字数が指定文字と異なる場合はエラー文字を追加します.
     *
     * @param text
     * @param limit
     * @param allowEmpty
     * @param itemName
     * @param results
     *
     */
    public void textLength(
            String text, int limit, boolean allowEmpty,
            String itemName,
            Collection<Object> results) {
        if (BcStringUtil.isEmpty(text) == true && allowEmpty == true) {
            return;
        }
        if (text == null) {
            text = "";
        }
        BcLogUtil.debug("textLength:targetLength=" + limit + " value.length()="
            + text.length());
        // A limit of 0 or less turns the check off. Otherwise the length must match exactly, so
        // "1234" with limit 5 adds a message.
        if (limit > 0) {
            int currentLimit = text.length();
            if (currentLimit != limit) {
                if (!BcStringUtil.isEmpty(itemName)) {
                    results.add(itemName + "は " + limit + " 文字でなければなりません。");
                } else {
                    results.add(limit + " 文字でなければなりません。");
                }
            }
        }
    }

    /**
     *
     * yearがnullの場合、エラーを追加します.
     *
     * @param year
     * @param itemName
     * @param results
     *
     */
    public void varidateYear(Integer year, String itemName, BcResult results) {
        // Only null is rejected. Any year value is accepted.
        if (year == null) {
            String msg = itemName + "が設定されていません。";
            results.addError(msg);
        }
    }

    /**
     * month のチェックをします.
     *
     * @param month
     * @param itemName
     * @param results
     *
     */
    public void varidateMonth(Integer month, String itemName, BcResult results) {
        if (month == null) {
            String msg = itemName + "が設定されていません。";
            results.addError(msg);
            return;
        }

        // Accepts 1 to 12 inclusive, so 0 or 13 adds a message. Each failure returns at once, so
        // at most one message is added.
        if ((1 <= month && month <= 12) == false) {
            String msg = itemName + "の値 " + month + " が正しくありません。";
            results.addError(msg);
            return;
        }

    }

    /**
     *
     * 期間を確認します.<br>
     * 本日から指定月数以上離れている場合は警告を追加します.<br>
     *
     * @param year                              西暦
     * @param month                             1始まりの月
     * @param differenceMonthMax    指定月数
     * @param itemName                      項目名
     * @param results
     *
     */
    public void varidateTerm(
            Integer year, Integer month, int differenceMonthMax,
            String itemName, BcResult results) {
        Calendar nowCal = BcTimeUtil.createCalendar();
        // The 1-based month is turned into the 0-based month that toCalendarMonthId takes, on day
        // 1 of that month.
        int targetMonth = month - 1;
        Calendar targeCal = BcTimeUtil.toCalendarMonthId(year, targetMonth, 1);
        int diferenceMonth = BcTimeUtil.differenceMonth(nowCal, targeCal);
        // The absolute difference catches both past and future months, and the limit itself
        // already triggers the warning. Example: max 12 and a difference of -12 add a warning
        // through addWarn, not an error.
        if (Math.abs(diferenceMonth) >= differenceMonthMax) {
            String msg = itemName + "が本日を基準に前後 " + differenceMonthMax + " ヶ月を超過してます。";
            results.addWarn(msg);
        }
    }

    /**
     * path のファイルが存在するか確認します.
     *
     * @param path
     * @param name
     * @param results
     * @return
     *
     */
    public boolean isFileExists(
            String path, String name,
            Collection<Object> results) {
        // An empty path adds its own message and returns false before the file system is checked.
        if (BcStringUtil.isEmpty(path)) {
            results.add("パスが設定されていません。");
            return false;
        }
        File file = new File(path);
        if (file.exists() == false) {
            // The missing-file message names the path that was checked, and the method returns
            // false.
            results.add(this.notExists(path));
            return false;
        }
        return true;
    }

    /**
     * {0} は存在しません。
     *
     * @param name
     * @return
     *
     */
    public String notExists(String name) {
        // MessageFormat fills {0} with name.
        String msg = MessageFormat.format("{0} は存在しません。", name);
        return msg;
    }

    /**
     * '{0}' の値 '{1}' が妥当ではありません。
     *
     * @param itemName
     * @param value
     * @return
     *
     */
    public String notReasonable(String itemName, String value) {
        String msg = BcMessageCreator.getInstance().bindMessage(_0_の値_1_が妥当ではありません, itemName, value);
        return msg;
    }

}
