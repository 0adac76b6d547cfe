/*
 * Words of a person's attributes. The item names are word packs, so a table header can show them
 * on two lines (toHtml) and a message as one word (toString).
 */
package ext.libx.person.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.libx.etc.util.EtcWordPack;

import java.io.Serializable;
import java.util.Locale;

/**
 * 個人の単語を集約したクラスです.
 */
public class PsnPersonWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = -5609278212739150443L;

	/** 唯一のインスタンス */
	private static PsnPersonWords instance = new PsnPersonWords();

	/**
	 * コンストラクタ.
	 */
	protected PsnPersonWords() {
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
	public static PsnPersonWords getInstance() {
		return instance;
	}

	/** 氏名 */
	public EtcWordPack fullName = new EtcWordPack("Name");

	/** 氏名カナ */
	public EtcWordPack fullNameKana = new EtcWordPack("Name", "(Kana)");

	/** 氏名ローマ字 */
	public EtcWordPack fullNameRoman = new EtcWordPack("Name", "(Roman)");

	/** 生年月日 */
	public EtcWordPack birthday = new EtcWordPack("Birthday");

	/** 性別 */
	public EtcWordPack sex = new EtcWordPack("Sex");

	/** 男性 */
	public String male = "Male";

	/** 女性 */
	public String female = "Female";

	@Override
	public void setJapanese() throws Exception {
		this.fullName = new EtcWordPack("氏名");
		this.fullNameKana = new EtcWordPack("氏名", "カナ");
		this.fullNameRoman = new EtcWordPack("氏名", "ローマ字");
		this.birthday = new EtcWordPack("生年月日");
		this.sex = new EtcWordPack("性別");
		this.male = "男";
		this.female = "女";
	}
}
