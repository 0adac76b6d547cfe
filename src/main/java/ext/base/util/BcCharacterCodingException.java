/*
 * Thrown when a text cannot be written in the chosen character encoding. position is free text the
 * writers append to as the exception passes outwards (" columnId=3 row=7"), so the message can name
 * the cell.
 */
package ext.base.util;

/**
 * 文字コード変換の例外です.
 */
public class BcCharacterCodingException extends Exception {

	private static final long serialVersionUID = 2964409132283358012L;

	/** 発生位置 */
	public String position;

	/**
	 * コンストラクタ.
	 *
	 * @param message メッセージ
	 */
	public BcCharacterCodingException(String message) {
		super(message);
	}

	@Override
	public String getMessage() {
		if (position == null) {
			return super.getMessage();
		}
		return super.getMessage() + position;
	}
}
