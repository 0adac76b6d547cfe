/*
 * Converts between boolean and the short, Y/N and Yes/No forms, and reads text as a boolean. The
 * CharSequence overload of toShort goes through parseBoolean, and the int overload of toYN goes
 * through toBoolean, so any non-zero number maps to Y.
 */
package ext.base.core;

/**
 * 論理型に関するコンバート、チェックを提供します。
 */
public final class BcBooleanUtil{
    
    /** コンストラクタ */
    private BcBooleanUtil() {
        
    }
    
    /**
     * parseBoolean matches Y and Yes, in any case, as true. N and No are only returned, so text
     * such as "no" reaches the final fallback and reads as false.
     */
    public static final String Y = "Y";
    public static final String N = "N";
    public static final String Yes = "Yes";
    public static final String No = "No";

    /**
     * boolean->short変換 true:1 false:0
     * @param bool .
     * @return .
     */
    public static short toShort(final boolean bool) {
        if (bool) {
            return 1;
        }
        return 0;
    }

    /**
     * 解釈通り true:1 false:0
     * @param str .
     * @return .
     */
    public static short toShort(final CharSequence str) {
    	return toShort(parseBoolean(str));
    }
    
    /**
     * 数値->boolean 変換 0=false それ以外 true
     * @param num .
     * @return .
     */
    public static boolean toBoolean(final long num) {
        return (num != 0);
    }
    /**
     * 文字は => boolean
     * @param str .
     * @return .
     */
    public static boolean parseBoolean(final CharSequence str) {
    	if (str == null) {
    		return false;
    	}
		if (BcStringUtil.equalsIgnoreCase(str, BcBooleanUtil.Y)) {
			return true;
		}
		if (BcStringUtil.equalsIgnoreCase(str, BcBooleanUtil.Yes)) {
			return true;
		}
		// Boolean.parseBoolean is true only for "true" in any case, so "1" or "on" give false.
		return Boolean.parseBoolean(str.toString());
    }
    
    /**
     * booleanから Y、Nへ変換
     * @param bool .
     * @return .
     */
    public static String toYN(final boolean bool) {
        if (bool) {
            return Y;
        }
        return N;
    }
    
    /**
     * integerから Y、Nへ変換
     * @param num .
     * @return .
     */
    public static String toYN(final int num) {
        return toYN(toBoolean(num));
    }
    
    /**
     * booleanから Yes、Noへ変換
     * @param bool .
     * @return .
     */
    public static String toYesNo(final boolean bool) {
        if (bool) {
            return Yes;
        }
        return No;
    }
}
