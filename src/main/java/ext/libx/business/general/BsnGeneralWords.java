/*
 * General business words (occupation) and messages; a message's {0}, {1} are filled by
 * BcMessageCreator.bindMessage.
 */
package ext.libx.business.general;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 業務一般の単語を集約したクラスです.
 */
public class BsnGeneralWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = 7394125501835702561L;

	/** 唯一のインスタンス */
	private static BsnGeneralWords instance = new BsnGeneralWords();

	/**
	 * コンストラクタ.
	 */
	protected BsnGeneralWords() {
		// Field initializers run before this constructor body, so localeChanged finds the English
		// defaults and may overwrite them.
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			// A failure is passed to the exception handler instead of being thrown, so the static
			// instance is still created and keeps the English words.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	/**
	 * インスタンスを取得します.
	 * @return インスタンス
	 */
	public static BsnGeneralWords getInstance() {
		// Every caller shares this one instance, so a language change made on it is seen
		// everywhere.
		return instance;
	}

	/** 職種 */
	public String occupation = "Occupation";

	/** メッセージ: {0}または{1}に誤りがあるか登録されていません。 */
	public String MSG_0_または_1_に誤りがあるか登録されていません = "{0} or {1} is wrong or not registered.";

	/**
	 * Replaces both words with Japanese; the message keeps {0} and {1} in the same order, so
	 * bindMessage fills either language alike.
	 */
	@Override
	public void setJapanese() throws Exception {
		this.occupation = "職種";
		this.MSG_0_または_1_に誤りがあるか登録されていません = "{0}または{1}に誤りがあるか登録されていません。";
	}
}
