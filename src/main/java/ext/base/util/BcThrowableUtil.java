/*
 * Turns a throwable's stack trace into text, as printStackTrace would print it.
 */
package ext.base.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Throwable のユーティリティです.
 */
public final class BcThrowableUtil {

	private BcThrowableUtil() {
	}

	/**
	 * スタックトレースを文字列で取得します.
	 *
	 * @param throwable 例外
	 * @return スタックトレース（原因を含む）。null の場合は空文字列
	 */
	public static String getStackTrace(Throwable throwable) {
		if (throwable == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
