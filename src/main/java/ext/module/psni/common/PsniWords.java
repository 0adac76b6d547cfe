/*
 * Holds the display words for psni screens as public, changeable fields on one shared instance.
 * The constructor runs localeChanged with the default locale. setJapanese fills two parallel
 * arrays of person-code names from PsniConstants.personCodeClasses. The getters and the setter
 * turn a code class into an index into those arrays, except class 1, which always uses the 個人ID
 * field. The other methods turn numeric or string codes into labels and return "?", "unknown" or
 * "Error" text for values they don't cover.
 */
package ext.module.psni.common;

import ext.base.core.BcStringUtil;
import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.libx.etc.util.EtcWordPack;
import ext.libx.person.common.PsnPersonConstants;
import ext.libx.person.common.PsnPersonWords;

import java.io.Serializable;
import java.util.Locale;

/**
 * psni固有の単語を集約したクラス。
 */
public class PsniWords extends BcAbstractWords implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7329966536915299286L;

	/** 唯一のインスタンス */
	protected static PsniWords instance = new PsniWords();

	/**
	 * コンストラクタ。
	 */
	public PsniWords() {
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			// Any exception from the locale setup goes to the shared handler instead of being
			// thrown, so creating the static instance never fails because of it.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	/**
	 * インスタンスを取得する。
	 * @return インスタンス
	 */
	public static PsniWords getInstance() {
		// Returns the instance built when the class loads; the field is protected and not final,
		// so subclasses or same-package code can replace what this returns.
		return instance;
	}
	
	// -----------------------------------
	// 共通
	// -----------------------------------

	/** オブジェクトID */
	public String オブジェクトID = "オブジェクトID";
	/** 個人情報管理 */
	public String 個人情報管理 = "個人情報管理";
	/** 個人基本情報*/
	public String 個人基本情報 = "個人基本情報";
	/** 個人情報 */
	public String 個人情報 = "個人情報";
	/** 個人ID */
	public String 個人ID = "個人ID";
	/** 氏名変更歴 */
	public String 氏名変更歴 = "氏名変更歴";
	/** 血液型 */
	public String 血液型 = "血液型";
	/** 身長 */
	public String 身長 = "身長";
	/** ニックネーム */
	public String ニックネーム = "ニックネーム";
	/** 身分 */
	public String 身分 = "身分";
	/** 権限 */
	public String 権限x = "psni_authority";
	/** 役職 */
	public String 役職 = "役職";
	/** 職名 */
	public String 職名 = "職名";
	/** 業務 */
	public String 業務 = "業務";
	/** 業務名 */
	public String 業務名 = "業務名";
	/** 業務歴 */
	public String 業務歴 = "業務歴";
	/** 国籍 */
	public String 国籍 = "国籍";
	/** 個人コード１ */
	public String 個人コード１ = "個人コード１";
	/** 個人コード２ */
	public String 個人コード２ = "個人コード２";
	/** 個人コード３ */
	public String 個人コード３ = "個人コード３";
	/** 個人コード４ */
	public String 個人コード４ = "個人コード４";
	/** アカウント */
	public String アカウント = "アカウント";
	/** 権限コード */
	public String 権限コード = "権限コード";
	/** 権限名 */
	public String 権限名 = "権限名";
	/** 署名 */
	public String 署名 = "署名";
	/** 連絡先 */
	public String 連絡先 = "連絡先";
	/** 住所 */
	public String 住所 = "住所";
	/** 電話番号 */
	public String 電話番号 = "電話番号";
	/** Ｅメールアドレス */
	public String Ｅメールアドレス = "Ｅメールアドレス";
	/** Ｅメールアドレスユーザ名 */
	public String Ｅメールアドレスユーザ名 = "Ｅメールアドレスユーザ名";
	/** Ｅメールアドレスドメイン名 */
	public String Ｅメールアドレスドメイン名 = "Ｅメールアドレスドメイン名";
	/** 識別年月日１ */
	public String 識別年月日１ = "識別年月日１";
	/** 識別年月日２ */
	public String 識別年月日２ = "識別年月日２";
	/** 個人情報の削除 */
	public String 個人情報の削除 = "個人情報の削除";
	/** 重複個人の結合 */
	public String 重複個人の結合 = "重複個人の結合";
	/** 事業所のパーミッションが無い場合のメッセージ */
	public String hasNotAuthority = "対象となるデータの事業所に対するパーミッションが割り当てられていません。";
	/** 会社・学校名 */
	public String personText01 = "会社・学校名";
	/** 個人識別モード */
	public String 個人識別モード = "個人識別モード";
	/** 個人リスト */
	public String 個人リスト = "個人リスト";
	/** 個人リスト（検索） */
	public String 個人リスト_検索 = "個人リスト（検索）";
	
	/**
	 *  氏名検索用キーワード
	 */
	public String 氏名キーワード = "氏名キーワード";
	
	
	// ---------------------------------------------------
	//  個人コード・所属
	// ---------------------------------------------------
	/** 個人コード名（システム画面用） */
	protected String[] personCodeSysNames;
	/** 個人コード名（一般画面用） */
	protected String[] personCodeNames;

	/**
	 * 単語を設定する。
	 */
	@Override
	public void setJapanese() throws Exception {
		// 個人コード
		this.personCodeSysNames = new String[PsniConstants.personCodeClasses.length];
		// Both arrays are sized like personCodeClasses, so index i here matches index i of that
		// constant array; the getters index them with the position that
		// toPersonCodeIndexByCodeClass returns.
		this.personCodeNames    = new String[PsniConstants.personCodeClasses.length];
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
			// A class value not among these cases leaves its system name null, and the general
			// name copied below is then null as well.
			switch (PsniConstants.personCodeClasses[i]) {
			case 1:
				this.personCodeSysNames[i] = "個人ID";
				break;
			case 21:
				this.personCodeSysNames[i] = "個人コード１";
				break;
			case 22:
				this.personCodeSysNames[i] = "個人コード２";
				break;
			case 23:
				this.personCodeSysNames[i] = "個人コード３";
				break;
			case 24:
				this.personCodeSysNames[i] = "個人コード４";
				break;
			case 31:
				this.personCodeSysNames[i] = "アカウント";
				break;
			}
			// システム画面名称を採用
			this.personCodeNames[i] = this.personCodeSysNames[i];
		}
	}
	
	
	// ---------------------------------------------------
	//  個人IDに関する言葉
	// ---------------------------------------------------
	/**
	 * 単語を取得する。
	 * @param sexCode 性別コード
	 * @return 性別名称
	 */
	public String getSexNameByCode(String sexCode) {
		// Male and female are checked before emptiness; an empty code gives an empty string, and
		// any other unmatched code, such as "9", gives "?".
		if (BcStringUtil.equals(sexCode, PsnPersonConstants.Sex.male.code)) {
			return PsnPersonWords.getInstance().male;

		} else if (BcStringUtil.equals(sexCode, PsnPersonConstants.Sex.female.code)) {
			return PsnPersonWords.getInstance().female;

		} else if (BcStringUtil.isEmpty(sexCode)) {
			return "";

		} else {
			return "?";
		}
	}
	
	/**
	 * 個人IDのシステム名を取得する（個人IDのシステム用）。
	 * @param personCodeClass 個人ID種類
	 * @return 個人IDのシステム名
	 */
	public String getPersonCodeSysName(int personCodeClasse) {
		// Class 1 never reads the arrays, so it returns the 個人ID field even if setJapanese has not
		// filled them.
		switch (personCodeClasse) {
		case 1: // 個人ID
			return this.個人ID;
		default: 
			// 変換
			int arrayIndex = PsniConstants.toPersonCodeIndexByCodeClass(personCodeClasse);
			// Other classes need the array filled by setJapanese first; an index for a class that
			// has no case there yields null.
			return this.personCodeSysNames[arrayIndex];
		}
	}

	/**
	 * 個人IDの一般名を取得する（通常画面用）。
	 * @param personCodeClass 個人ID種類
	 * @return 個人IDの一般名
	 */
	public String getPersonCodeName(int personCodeClass) {
		switch (personCodeClass) {
		case 1: // 個人ID
			return this.個人ID;
		default: 
			// 変換
			int arrayIndex = PsniConstants.toPersonCodeIndexByCodeClass(personCodeClass);
			return this.personCodeNames[arrayIndex];
		}
	}

	/**
	 * 個人IDの一般名を変更する。
	 * これは環境によって個人ID名を変更する場合などに利用する。
	 * @param personCodeClass 個人ID種類
	 */
	public void setPersonCodeName(int personCodeClasse, String name) {
		switch (personCodeClasse) {
		case 1: // 個人ID
			// For class 1 the shared 個人ID field is overwritten, so getPersonCodeSysName(1) also
			// returns the new name; for other classes only the general-screen array changes.
			this.個人ID = name;
			break;
		default: 
			// 変換
			int arrayIndex = PsniConstants.toPersonCodeIndexByCodeClass(personCodeClasse);
			this.personCodeNames[arrayIndex] = name;
			break;
		}
	}

	/**
	 * 個人IDのワードコードを取得する
	 * @param personIdClass 個人ID種類
	 */
	public String getPersonCodeWordCode(int personIdClass) {
		// For example, class 21 gives "psni_person_code21.code".
		return "psni_person_code" + personIdClass + ".code";
	}
	
	/**
	 * 個人検索未ヒット時の処理モード名を取得する。
	 * @param personCodeNoHitMode 個人検索未ヒット時の処理モード
	 * @return 個人検索未ヒット時の処理モード名
	 */
	public String getPersonCodeNoHitModeName(int personCodeNoHitMode) {
		switch (personCodeNoHitMode) {
		case 1:
			return "個人認証モードに従い、該当が無い場合は追加登録";
		case 2:
			return "常に追加登録";
		case 3: 
			return "何もしない";
		default: 
			// An unmatched mode is echoed back, e.g. 5 gives "unknown '5'".
			return "unknown '" + personCodeNoHitMode + "'";
		}
	}

	/**
	 * 個人認証モード名を取得する。
	 * @param personAuthMode 個人認証モード
	 * @return 個人認証モード名
	 */
	public String getPersonAuthenticationModeName(int personAuthMode) {
		switch (personAuthMode) {
		case 1: 
			// The mode number prefixes the label, e.g. 2 gives "2:氏名カナ、生年月日".
			return personAuthMode + ":氏名、生年月日";
		case 2:
			return personAuthMode + ":氏名カナ、生年月日";
		case 3:
			return personAuthMode + ":氏名カナ簡素、生年月日";
		default: 
			return "unknown '" + personAuthMode + "'";
		}
	}

	/** 所属３ */
	public String 所属３ = "所属３";

	public EtcWordPack PT3_name = new EtcWordPack("備考１");
	
	public EtcWordPack PT4_name = new EtcWordPack("管理", "対象");
	/**
	 * These are the texts that toPt4Name returns for the values 1 and 2.
	 */
	public String PT4_value1 = "Y";
	public String PT4_value2 = "N";
	
	public EtcWordPack PT11_name = new EtcWordPack("入所日");
	
	public EtcWordPack PT12_name = new EtcWordPack("入所前被ばく", "確認日");
	
	public EtcWordPack PT13_name = new EtcWordPack("過去氏名");
	
	public EtcWordPack PT14_name = new EtcWordPack("過去氏名カナ");
	
	public EtcWordPack PT15_name = new EtcWordPack("旧職員番号");
	
	public EtcWordPack PT16_name = new EtcWordPack("職員番号", "（今回）");
	
	public EtcWordPack PT17_name = new EtcWordPack("職員番号", "（前回）");
	
	public EtcWordPack PT18_name = new EtcWordPack("職員番号", "（前々回）");
	
	public EtcWordPack PT19_name = new EtcWordPack("職員番号", "（前々々回）");
	
	public String toPt4Name(int pt4Value) {
		switch(pt4Value){
		case 1:
			return PT4_value1;
		case 2:
			return PT4_value2;
		}
		// Any other value, including 0, gives the literal "Error".
		return "Error";
	}
	
}
