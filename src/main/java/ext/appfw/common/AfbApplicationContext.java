package ext.appfw.common;

import java.awt.Image;
import java.util.Calendar;

/**
 * アプリケーションの情報(起動ファイルの application 要素から)
 */
public class AfbApplicationContext {

	/** アプリケーション名 */
	public String appName;

	/** バージョン */
	public String version;

	/** ビルド情報 */
	public String buildInfo;

	/** シリアルコード */
	public String serialCode;

	/** 販売元 */
	public String vendorName;

	public String vendorUrl;

	public String vendorCopyright;

	/** 開発元 */
	public String developerName;

	public String developerUrl;

	public String developerCopyright;

	/** 有効期限(null: 期限なし。この日時より後は期限切れ) */
	public Calendar termOfValidity;

	/** アイコン */
	public Image iconImage;

	/** 実行モード(1: SEモード、システムのタブとメニューを表示する) */
	public int runMode;
}
