/*
 * Labels of the import module as public fields, plus the names of the data update modes that the
 * import property panels list (0 to 4, and 9 for the family-name-change mode of names).
 */
package ext.module.impt.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * データ取込 ワード
 */
public class ImptWords extends BcAbstractWords implements Serializable
{
	private static final long serialVersionUID = 3571460719523087471L;

	private static ImptWords instance = new ImptWords();

	public ImptWords()
	{
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	public static ImptWords getInstance()
	{
		return instance;
	}

	public String データ取込 = "データ取込";
	public String データ取込定義リスト = "データ取込定義リスト";
	public String データ取込履歴 = "データ取込履歴";
	public String データ取込指示 = "データ取込指示";
	public String データソース列情報 = "データソース列情報";
	public String マッピング情報 = "マッピング情報";
	public String マッピング名 = "マッピング名";
	public String 列名 = "列名";
	public String スクリプト = "スクリプト";
	public String 取込開始データNo = "取込開始データNo";
	public String 取込終了データNo = "取込終了データNo";
	public String 取込ID = "取込ID";
	public String 取込元 = "取込元";
	public String シート名 = "シート名";
	public String 開始日時 = "開始日時";
	public String 終了日時 = "終了日時";
	public String 完了行 = "完了行";
	public String 取込定義 = "取込定義";
	public String 取込定義名 = "取込定義名";
	public String 取込ファイル = "取込ファイル";
	public String データソース種別 = "データソース種別";
	public String 文字コード = "文字コード";
	public String 見出し行 = "見出し行";
	public String 更新モード = "更新モード";
	public String 取込ファイルを指定 = "取込ファイルを指定";

	/**
	 * 更新モードの名称
	 * @param updateMode 0:上書き 1:更新しない(警告) 2:未登録の場合のみ 3:空白以外で上書き 4:更新しない 9:改姓の場合のみ
	 */
	public String toUpdateModeName(int updateMode)
	{
		switch (updateMode) {
		case 0:
			return "上書きする";
		case 1:
			return "更新しない(相違を警告)";
		case 2:
			return "未登録の場合のみ登録";
		case 3:
			return "空白以外を上書きする";
		case 4:
			return "更新しない";
		case 9:
			return "改姓の場合のみ更新";
		default:
			return null;
		}
	}
}
