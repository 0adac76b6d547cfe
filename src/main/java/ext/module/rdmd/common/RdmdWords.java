/*
 * Supplies the module's fixed display labels as public string fields on a Serializable words
 * object, with one shared instance built when the class is loaded and handed out by getInstance.
 * The constructor runs localeChanged for the default locale only after the field initializers have
 * assigned these defaults, so nothing that call sets is overwritten by them. A failure in that
 * call goes to the common exception handler instead of aborting construction.
 */
package ext.module.rdmd.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

public class RdmdWords extends BcAbstractWords implements Serializable
{
	private static final long serialVersionUID = 5574739067041738528L;
    
	//インスタンス
    private static RdmdWords instance = new RdmdWords();
    
    //インスタンスを取得
    public static RdmdWords getInstance()
    {
        return(instance);
    }
    
	/**
	 * コンストラクタ
	 */
	public RdmdWords()
	{
		super();
		try 
		{
			localeChanged(Locale.getDefault());
		}catch(Exception ex)
		{
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}
 
	public String CAL = "CAL";
	public String CALリスト = "CALリスト";
	public String 読取データ = "読取データ";
	public String 読取データリスト = "読取データリスト";
	public String 読取データモニタ = "読取データモニタ";
	public String リーダ感度補正係数 = "リーダ感度補正係数";
	public String CAL平均値 = "CAL平均値";
	public String ホトマル高圧 = "ホトマル高圧(V)";
	public String ヒーター温度 = "ヒーター温度(℃)";
	public String サンプリング時間 = "サンプリング時間(S)";
	public String グローデータ = "グローデータ";
	
	public String システム設定 = "システム設定";
	public String 通信設定 = "通信設定";
	public String 通信設定ファイル = "通信設定ファイル";
	public String 線量計設定 = "線量計設定";
	/**
	 * Held as two separate parts rather than one string, unlike every other label here.
	 */
	public String[] 線量計番号 = new String[]{"線量計","番号"};
	public String 測定データ読取 = "測定データ読取";
	public String 測定データリスト = "測定データリスト（検索）";
	public String トレンド = "トレンド";
	public String トレンド間隔 = "トレンド間隔";
	public String トレンド番号 = "トレンド番号";
	public String トレンドブロック番号 = "トレンドブロック番号";
	
	public String 読取ID = "読取ID";
	public String 読取日時 = "読取日時";
	public String 読取期間 = "読取期間";
	
	
	public String ZP144管理システム = "ZP-144 システム（基本モジュール）";
	public String 電文 = "電文";
	public String 受信 = "受信";
	public String 送信 = "送信";

	
}
