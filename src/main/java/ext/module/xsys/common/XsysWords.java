/*
 * Holds display texts for the account, password, mail and admin screens as public String fields,
 * shared through one instance created when the class loads. Field initializers run before the
 * constructor body, so every field already holds its Japanese text when localeChanged is called
 * with the default locale.
 */
package ext.module.xsys.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

// 漢字コードはUTF8でエンコード

public class XsysWords extends BcAbstractWords implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay compatible while the class's fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = -1074385283892321422L;

	// ---------------------------------------
	private static XsysWords instance = new XsysWords();

	/**
	 * A failure while applying the locale goes to the exception handler instead of being thrown,
	 * so creating the shared instance while the class loads does not fail because of it.
	 */
	public XsysWords() {
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	/**
	 * Returns the instance created when the class loads; the public constructor can still make
	 * separate instances.
	 */
	public static XsysWords getInstance() {
		return instance;
	}

	// ---------------------------------------
	@Override
	public void setJapanese() throws Exception {
	}

	// **パスワード**
	public String パスワード = "パスワード";
	public String パスワード再設定 = "パスワード再設定";
	public String パスワード変更 = "パスワード変更";
	public String パスワード確認が異なります = "パスワード（確認）が異なります。";
	public String パスワードの変更が完了しました = "パスワードの変更が完了しました。";
	
	// **認証番号**
	public String 認証番号 = "認証番号";
	public String 認証番号を送信 = "認証番号を送信";
	
	// **メールアドレス**
	public String メールアドレス = "メールアドレス";
	public String メールアドレス変更 = "メールアドレス変更";
	public String 現在のメールアドレス = "現在のメールアドレス";
	public String 新しいメールアドレス = "新しいメールアドレス";
	public String 新しいメールアドレスに認証番号を送信します = "新しいメールアドレスに認証番号を送信します。";
	public String 新しいメールアドレスに送信された認証番号を入力してください = "新しいメールアドレスに送信された認証番号を入力してください。";
	public String メールアドレスの変更が完了しました = "メールアドレスの変更が完了しました。";
	public String メールアドレスが正しくない様です = "メールアドレスが正しくない様です。";
	public String ご登録されているメールアドレスに認証番号を送信します = "ご登録されているメールアドレスに認証番号を送信します。";
	public String ご登録の無いメールアドレスです = "ご登録の無いメールアドレスです。";
	public String 現在と同じメールアドレスです = "現在と同じメールアドレスです。";
	public String 認証番号が正しくありません = "認証番号が正しくありません。";
	public String メールアドレスをお忘れの場合はお手数ですがヘルプデスクにお問い合わせください = "メールアドレスをお忘れの場合はお手数ですがヘルプデスクにお問い合わせください。";
	
	public String ログイン画面に戻る = "ログイン画面に戻る";

	public String Home = "Home";
	public String マイページ = "マイページ";
	public String アカウント = "アカウント";
	public String アカウント管理 = "アカウント管理";
	public String マイページに戻る = "マイページに戻る";
	public String 必須項目です = "必須項目です。";
	/**
	 * The {0} in the text marks where an argument is placed; the field name spells it as _0_.
	 */
	public String _0_を削除してよろしいですか = "{0}を削除してよろしいですか？";
	public String 無料会員登録 = "無料会員登録";
	public String ユーザー仮登録 = "ユーザー仮登録";
	public String ユーザー仮登録のご確認 = "ユーザー仮登録のご確認";
	public String 仮登録実行 = "仮登録実行";
	public String ユーザー本登録完了 = "ユーザー本登録完了";
	public String 個人基本情報 = "個人基本情報";

	public String 運営組織 = "運営組織";
	public String プライバシーポリシー = "プライバシーポリシー";
	public String 住所 = "住所";
	
	public String シフト登録 = "シフト登録";
	public String 未定 = "未定";

	public String プロフィール = "プロフィール";
	public String ニックネーム = "ニックネーム";
	
	public String ファイルをアップロード = "ファイルをアップロード";
	
	// **勤怠管理**
	public String 管理者ページ = "管理者ページ";

	public String 勤怠管理 = "勤怠管理";
	public String 勤務先 = "勤務先";
	public String スタッフ名 = "スタッフ名";

	public String クーポン = "クーポン";
	
	public String メール配信 = "メール配信";
	
	public String 顧客リスト = "顧客リスト";
	public String 顧客メールアドレス登録 = "顧客メールアドレス登録";

	public String 求人に応募 = "求人に応募";
}
