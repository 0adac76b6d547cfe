/*
 * Gives the shared exception handler. It is a BcDefaultExceptionHandler, which writes the
 * exception to the error log.
 */
package ext.base.util;

/**
 * 例外処理のユーティリティです.
 */
public final class BcExceptionUtil {

	/** 共通の例外ハンドラ */
	private static BcExceptionHandler exceptionHandler = new BcDefaultExceptionHandler();

	private BcExceptionUtil() {
	}

	/**
	 * 共通の例外ハンドラを取得します.
	 *
	 * @return 例外ハンドラ
	 */
	public static BcExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}
}
