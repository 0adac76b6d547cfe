/*
 * Holds the IRS-specific words as public String fields with built-in default texts. The
 * constructor passes the default locale to the inherited localeChanged, which the class comment
 * ties to locale-suffixed properties files. One shared instance, created when the class loads, is
 * returned by getInstance.
 */
package ext.module.irsr.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * IRS顧客固有単語のアクセスクラスです。
 * 
 * プロパティは単語に対応しますので、小文字でも構いません。
 * i18nの場合は、ファイル名の後ろにロケールを付加します。
 * 例）IrsWords_en.properties
 */
public class IrsWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = 2907682238768382137L;

	/** このクラスのインスタンス **/
	private static IrsWords instance = new IrsWords();

	/**
	 * コンストラクタ
	 */
	public IrsWords() {
		// BcAbstractWordsから継承
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			// Failures are passed to the handler rather than thrown, so construction still
			// completes and the fields keep the values they hold at that point.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);// 通常ここに入るのはシステムエラーです。
		}

	}// 【メソッド】コンストラクタ【終了】

	/**
	 * IrsWordsのインスタンスを取得します。
	 * 
	 * @return IrsWordsインスタンス
	 */
	public static IrsWords getInstance() {
		return instance;
	}

	/** IRS **/
	public String IRS = "IRS";
	/** IRS連携 **/
	public String IRS連携 = "IRS連携";
	/** IRS DB **/
	public String IRS_DB = "IRS DB";
	/** リーディングデータ読込 **/
	public String リーディングデータ読込 = "リーディングデータ読込";
	/** リーディングデータ **/
	public String リーディングデータ = "リーディングデータ";
	/** リーディングデータリスト **/
	public String リーディングデータリスト = "リーディングデータリスト";
	/** リーディングデータ初期化 **/
	public String リーディングデータ初期化 = "リーディングデータ初期化";
}// ★クラス終了
