package ext.module.irsr.common;

import ext.module.easy.common.ZdelConstants;

/**
 * IRS 定数クラス
 */
public final class IrsConstants {

	/**
	 * コンストラクタ
	 */
	private IrsConstants() {
	}

	/**
	 * スクリプトディレクトリのテーブル構造ﾊﾞｰｼﾞｮﾝ
	 */
	public static final String dbVersion = "01.03";

	/**
	 * Preferenceキーのベース番号
	 */
	public static final int SPK_baseId = ZdelConstants.getBaseId(IrsConstants.class);

	/** 線量モジュール使用区分モジュールを使用する */
	public static final int SPK_moduleEnabled = SPK_baseId + 10;
	/** データベースドライバ */
	public static final int SPK_dbDriver = SPK_baseId + 110;
	/** データベースURL */
	public static final int SPK_dbUrl = SPK_baseId + 120;
	/** ﾃﾞｰﾀﾍﾞｰｽﾕｰｻﾞ */
	public static final int SPK_dbUser = SPK_baseId + 130;
	/** ﾃﾞｰﾀﾍﾞｰｽﾊﾟｽﾜｰﾄﾞ **/
	public static final int SPK_dbPassword = SPK_baseId + 140;

	/** 背景線量ﾌﾟﾘﾝﾄ **/
	public static final int SPK_backgroundUsv = SPK_baseId + 2010;
	/** CV少数点表示位置 **/
	public static final int SPK_cvDecimalPosition = SPK_baseId + 2020;

	/** ﾓﾆﾀﾘﾝｸﾞ時間（sec） **/
	public static final int SPK_monitorInterval = SPK_baseId + 2110;
	/** ﾌﾟﾘﾝﾀｰサービス **/
	public static final int SPK_printServiceName = SPK_baseId + 2120;

	/** 最後に読み取ったID **/
	public static final int SPK_latestReadId = SPK_baseId + 2310;

}//クラス終了
