/*
 * Thrown when the current user lacks the authority for an operation. It travels from the server
 * modules back to the client, which catches it by type and shows the message.
 */
package ext.base.util;

/**
 * 権限がない場合の例外です.
 */
public class BcPermissionException extends Exception {

	private static final long serialVersionUID = 6124559480037581313L;

	/**
	 * コンストラクタ.
	 *
	 * @param message メッセージ
	 */
	public BcPermissionException(String message) {
		super(message);
	}
}
