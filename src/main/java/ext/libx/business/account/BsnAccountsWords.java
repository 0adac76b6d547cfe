/*
 * Words of accounting periods shown by the screens and reports (年度 after a fiscal year number).
 */
package ext.libx.business.account;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 会計の単語を集約したクラスです.
 */
public class BsnAccountsWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = -2817203748146025115L;

	/** 唯一のインスタンス */
	private static BsnAccountsWords instance = new BsnAccountsWords();

	/**
	 * コンストラクタ.
	 */
	protected BsnAccountsWords() {
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	/**
	 * インスタンスを取得します.
	 * @return インスタンス
	 */
	public static BsnAccountsWords getInstance() {
		return instance;
	}

	/** 年度 */
	public String 年度 = "年度";
}
