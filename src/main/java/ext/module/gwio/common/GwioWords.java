/*
 * Holds the entry/exit module's display words as public String fields and calls the base class's
 * localeChanged with the default locale on construction; getInstance returns one shared instance.
 */
package ext.module.gwio.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 辞書クラス。<br>
 * {@link BcAbstractWords}参照<br>
 */
public class GwioWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = -974673799735938448L;

	/**
	 * Created once when the class loads; the public constructor still lets callers make separate
	 * instances.
	 */
	private static GwioWords instance = new GwioWords();

	public GwioWords() {

		try {
			// Java runs the field initializers below before this body, so the literal words are
			// already set when localeChanged is called.
			localeChanged(Locale.getDefault());

		} catch (Exception e) {
			BcExceptionUtil.getExceptionHandler().handleException(e, this);
		}
	}

	public static GwioWords getInstance() {
		return instance;
	}

	public String 入退管理 = "入退管理";

	public String 入退管理クライアント = "入退管理クライアント";

	public String 入退履歴 = "入退履歴";

	public String 入退データ = "入退データ";

	public String 入域 = "入域";

	public String 退域 = "退域";

	public String 入域日時 = "入域日時";

	public String 退域日時 = "退域日時";

	public String 入域期間 = "入域期間";

	public String 滞在時間 = "滞在時間";

	public String 入域中 = "入域中";

	public String 入退記録 = "入退記録";

}
