/*
 * Thrown when a record or object asked for does not exist (for example a DAO finds no row for the
 * given id). Its message is the common "object not found" word.
 */
package ext.base.util;

/**
 * 対象のオブジェクトが見つからない場合の例外です.
 */
public class BcObjectNotFoundException extends Exception {

	private static final long serialVersionUID = -2203815342016405927L;

	/**
	 * コンストラクタ.
	 */
	public BcObjectNotFoundException() {
		super(BcWords.getInstance().objectNotFound);
	}
}
