/*
 * Receives exceptions that a caller cannot pass on (constructors of shared instances, listeners),
 * together with the object where they happened.
 */
package ext.base.util;

/**
 * 例外ハンドラのインターフェースです.
 */
public interface BcExceptionHandler {

	/**
	 * 例外を処理します.
	 *
	 * @param cause 例外
	 * @param src 例外の発生元
	 */
	public void handleException(Throwable cause, Object src);
}
