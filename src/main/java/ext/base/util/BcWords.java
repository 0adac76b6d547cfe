/*
 * Holds the common words of the screens (buttons, menus, dialog titles, labels) as public fields
 * of one shared instance. The fields start in English; the constructor applies the default locale,
 * so on a Japanese locale setJapanese puts the Japanese words in.
 */
package ext.base.util;

import java.io.Serializable;
import java.util.Locale;

/**
 * 画面共通の単語を集約したクラスです.
 */
public class BcWords extends BcAbstractWords implements Serializable {

	/**
	 * Kept fixed so that a serialized BcWords stays readable after compatible changes to the
	 * class; changing it makes Java reject instances serialized earlier with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5038417650247212409L;

	/** 唯一のインスタンス */
	private static BcWords instance = new BcWords();

	/**
	 * コンストラクタ.
	 */
	protected BcWords() {
		// Java runs the field initializers below before this body, so every word already holds its
		// English text when localeChanged runs and a Japanese locale can overwrite them.
		try {
			// The default locale is read here once, when the shared instance is built as the class
			// loads; changing Locale.getDefault() later does not by itself change these words.
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			// An exception goes to the shared handler instead of being thrown, so building the
			// instance and loading the class still succeed; the static field is not yet assigned
			// here, so getInstance returns null if it is called from inside the handler.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	/**
	 * インスタンスを取得します.
	 * @return インスタンス
	 */
	public static BcWords getInstance() {
		// Every caller gets the same object, and the word fields are public and not final, so a
		// text changed through one reference is seen everywhere, including in exception messages
		// created afterwards.
		return instance;
	}

	///////////////////////////////////////////////////////////////////////////
	/* [単語] */

	public String aboutThisSoftware = "About This Software";
	/**
	 * Each field below has a matching assignment in setJapanese; a new field needs one there too,
	 * or it stays English on a Japanese locale.
	 */
	public String account = "Account";
	public String add = "Add";
	public String addRow = "Add Row";
	public String amendment = "Amendment";
	public String authority = "Authority";
	public String bom = "BOM";
	public String browse = "Browse";
	public String cancel = "Cancel";
	public String close = "Close";
	public String column = "Column";
	public String columnName = "Column Name";
	public String comma = "Comma";
	public String completion = "Done";
	public String configuration = "Configuration";
	public String confirm = "Confirm";
	public String copy = "Copy";
	/**
	 * CSV and TSV are upper-case field names, unlike the others, so callers write
	 * BcWords.getInstance().CSV.
	 */
	public String CSV = "CSV";
	public String cut = "Cut";
	public String dataExport = "Data Export";
	public String dataImport = "Data Import";
	public String dateTime = "Date Time";
	public String decimalPosition = "Decimal Position";
	public String define = "Define";
	public String delete = "Delete";
	public String deleteRow = "Delete Row";
	public String destination = "Destination";
	public String display = "Display";
	public String edit = "Edit";
	public String enable = "Enable";
	public String encoding = "Encoding";
	public String endDate = "End Date";
	public String error = "Error";
	public String exception = "Exception";
	public String execute = "Execute";
	public String exit = "Exit";
	public String export = "Export";
	public String extractionCondition = "Extraction Condition";
	public String fieldSeparator = "Field Separator";
	public String file = "File";
	public String format = "Format";
	public String fullAgreement = "Exact Match";
	public String group = "Group";
	public String help = "Help";
	public String host = "Host";
	public String inProgress = "In Progress";
	public String information = "Information";
	public String initialize = "Initialize";
	public String javaRuntimeEnvironment = "Java Runtime Environment";
	public String language = "Language";
	public String lineSeparator = "Line Separator";
	public String logicalName = "Logical Name";
	public String login = "Login";
	public String logout = "Logout";
	public String menu = "Menu";
	public String name = "Name";
	public String next = "Next";
	public String no = "No";
	public String notHasAuthority = "You do not have the authority.";
	public String notSpecified = "Not Specified";
	public String note = "Note";
	public String nullable = "Nullable";
	/**
	 * BcObjectNotFoundException reads this field in its constructor, so its message is whatever
	 * text the field holds when the exception is created.
	 */
	public String objectNotFound = "The object was not found.";
	public String ok = "OK";
	public String open = "Open";
	public String others = "Others";
	public String page = "Page";
	public String password = "Password";
	public String passwordExpirationDate = "Password Expiration Date";
	public String permission = "Permission";
	public String physicalName = "Physical Name";
	public String port = "Port";
	public String preview = "Preview";
	public String previous = "Previous";
	public String print = "Print";
	public String printService = "Print Service";
	public String printSetting = "Print Setting";
	public String printStartPosition = "Print Start Position";
	public String property = "Property";
	public String quotationMark = "Quotation Mark";
	public String refresh = "Refresh";
	public String releaseAll = "Release All";
	public String result = "Result";
	public String save = "Save";
	public String select = "Select";
	public String selectAll = "Select All";
	public String selectCancel = "Cancel Selection";
	public String situation = "Situation";
	public String size = "Size";
	public String start = "Start";
	public String startDate = "Start Date";
	public String tab = "Tab";
	public String table = "Table";
	public String tableName = "Table Name";
	public String title = "Title";
	public String TSV = "TSV";
	public String underAnalysis = "Under Analysis";
	public String url = "URL";
	public String user = "User";
	public String userName = "User Name";
	public String value = "Value";
	public String version = "Version";
	public String warning = "Warning";
	public String yes = "Yes";

	///////////////////////////////////////////////////////////////////////////
	/* 言語切替 */

	@Override
	public void setJapanese() throws Exception {
		// Only the field references are replaced; a String that code read from a field before this
		// call keeps the old language.
		this.aboutThisSoftware = "このソフトウェアについて";
		this.account = "アカウント";
		this.add = "追加";
		this.addRow = "行追加";
		this.amendment = "修正";
		this.authority = "権限";
		// BOM, CSV, OK, TSV and URL read the same in both languages, but they are still assigned,
		// so a value that a caller put in the public field is reset here.
		this.bom = "BOM";
		this.browse = "参照";
		this.cancel = "キャンセル";
		this.close = "閉じる";
		this.column = "カラム";
		this.columnName = "カラム名";
		this.comma = "カンマ";
		this.completion = "完了";
		this.configuration = "設定";
		this.confirm = "確認";
		this.copy = "コピー";
		this.CSV = "CSV";
		this.cut = "切り取り";
		this.dataExport = "データエクスポート";
		this.dataImport = "データインポート";
		this.dateTime = "日時";
		this.decimalPosition = "小数点以下桁数";
		this.define = "定義";
		this.delete = "削除";
		this.deleteRow = "行削除";
		this.destination = "出力先";
		this.display = "表示";
		this.edit = "編集";
		this.enable = "有効";
		this.encoding = "文字コード";
		this.endDate = "終了日";
		this.error = "エラー";
		this.exception = "例外";
		this.execute = "実行";
		this.exit = "終了";
		this.export = "エクスポート";
		this.extractionCondition = "抽出条件";
		this.fieldSeparator = "区切り文字";
		this.file = "ファイル";
		this.format = "形式";
		this.fullAgreement = "完全一致";
		this.group = "グループ";
		this.help = "ヘルプ";
		this.host = "ホスト";
		this.inProgress = "処理中";
		this.information = "情報";
		this.initialize = "初期化";
		this.javaRuntimeEnvironment = "Java実行環境";
		this.language = "言語";
		this.lineSeparator = "改行コード";
		this.logicalName = "論理名";
		this.login = "ログイン";
		this.logout = "ログアウト";
		this.menu = "メニュー";
		this.name = "名";
		this.next = "次へ";
		this.no = "いいえ";
		this.notHasAuthority = "権限がありません。";
		this.notSpecified = "指定なし";
		this.note = "備考";
		this.nullable = "NULL許可";
		// This is the message BcObjectNotFoundException carries once the Japanese texts are in
		// place.
		this.objectNotFound = "対象のデータが見つかりません。";
		this.ok = "OK";
		this.open = "開く";
		this.others = "その他";
		this.page = "ページ";
		this.password = "パスワード";
		this.passwordExpirationDate = "パスワード有効期限";
		this.permission = "許可";
		this.physicalName = "物理名";
		this.port = "ポート";
		this.preview = "プレビュー";
		this.previous = "戻る";
		this.print = "印刷";
		this.printService = "プリンタ";
		this.printSetting = "印刷設定";
		this.printStartPosition = "印刷開始位置";
		this.property = "プロパティ";
		this.quotationMark = "引用符";
		this.refresh = "更新";
		this.releaseAll = "全解除";
		this.result = "結果";
		this.save = "保存";
		this.select = "選択";
		this.selectAll = "全選択";
		this.selectCancel = "選択解除";
		this.situation = "状況";
		this.size = "サイズ";
		this.start = "開始";
		this.startDate = "開始日";
		this.tab = "タブ";
		this.table = "テーブル";
		this.tableName = "テーブル名";
		this.title = "タイトル";
		this.TSV = "TSV";
		this.underAnalysis = "解析中";
		this.url = "URL";
		this.user = "ユーザー";
		this.userName = "ユーザー名";
		this.value = "値";
		this.version = "バージョン";
		this.warning = "警告";
		// A field that is left out of this method keeps whatever value it held before the call,
		// which is English unless a caller changed it.
		this.yes = "はい";
	}
}
