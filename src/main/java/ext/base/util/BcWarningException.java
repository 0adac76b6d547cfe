/*
 * Thrown for a condition the user can correct (a duplicate code, a lock held by someone else, ...).
 * Clients catch it by type and show its message as a warning instead of an error.
 */
package ext.base.util;

/**
 * 警告を伝える例外です.
 */
public class BcWarningException extends Exception {

	private static final long serialVersionUID = -4786126413961232750L;

	/**
	 * コンストラクタ.
	 *
	 * @param message メッセージ
	 */
	public BcWarningException(String message) {
		super(message);
	}
}
