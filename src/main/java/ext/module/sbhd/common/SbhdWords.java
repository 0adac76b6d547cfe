/*
 * Supplies display words for the sbhd module through one shared, replaceable instance. getInstance
 * creates a default object on first use, and setInstance swaps it for another. Callers such as
 * SbhdLabelUtil read its public string fields for captions. getHandlingClassName turns the
 * SbhdConstants handling-class ids into names.
 */
package ext.module.sbhd.common;

import java.io.Serializable;

/**
 * 	語彙の持ち回りクラス
 */
public class SbhdWords implements Serializable {
	private static final long serialVersionUID = 4482091252027911266L;

	/**
	 * Shared by all callers; null until the first getInstance call unless setInstance supplied
	 * one.
	 */
	private static SbhdWords instance;

	/*
	 * コンストラクタ
	 */
	private SbhdWords() {
	}

	/*
	 * 一つだけインスタンス化
	 */
	public static SbhdWords getInstance() {
		// Creates the instance lazily on first call; later calls return the same object until
		// setInstance replaces it.
		if (instance == null)
			instance = new SbhdWords();
		return instance;
	}
	
	/*
	 * New Instanceの設定（再設定）
	 */
	public static void setInstance(SbhdWords newInstance){
		instance = newInstance;
	}

// 各フィールド変数
	public String 物質取扱管理 = "物質取扱管理";
	public String 取扱物質 = "取扱物質";
	public String 取扱物質ID = "取扱物質ID";

	public String 物質コード１ = "物質コード";

	public String 物質コード２ = "物質コード２";

	public String 物質名 = "物質名・製品名";

	public String ロット番号 = "ロット番号";

	public String 購入金額 = "購入金額";

	public String 物質取扱 = "物質取扱";

	public String 物質取扱履歴 = "物質取扱履歴";
	
	public String 取扱情報 = "取扱情報";

	public String 取扱ID = "取扱ID";

	public String 取扱履歴 = "取扱履歴";

	public String 取扱日時 = "取扱日時";

	public String 取扱日 = "取扱日";

	public String 取扱区分 = "取扱区分";

	public String 取扱明細 = "取扱明細";

	public String 取扱数量 = "取扱数量";

	public String 取扱責任者 = "取扱責任者";

	public String 取扱期間 = "取扱期間";

	public String 単位 = "単位";

	public String 入荷登録 = "入荷登録";

	public String 入荷量 = "入荷量";

	public String 入荷日時 = "入荷日時";

	public String 入荷日 = "入荷日";

	public String 入荷区分 = "入荷区分";

	public String 在庫量 = "在庫量";

	public String 保有量 = "保有量";

	public String 保管場所 = "保管場所";

	public String 保管方法 = "保管方法";

	public String 使用期限 = "使用期限";

	public String 排出先 = "排出先";

	public String 購入先 = "購入先";

	public String 譲受元 = "譲受元";

	public String 使用 = "使用";

	public String 使用量 = "使用量";

	public String 使用場所 = "使用場所";

	public String 使用方法 = "使用方法";

	public String 使用目的 = "使用目的";
	
	public String 取出日時 = "取出日時";
	
	public String 返却日時 = "返却日時";
	
	public String 出庫時計量 = "出庫時計量";
	
	public String 返却時計量 = "返却時計量";

	public String 廃棄量 = "廃棄量";

	public String 廃棄先 = "廃棄先";
	
	public String 廃棄方法 = "廃棄方法";
	
	public String 譲渡先 = "譲渡先";

	public String 出荷日 = "出荷日";

	public String 出荷登録 = "出荷登録";
	
	public String 取扱者 = "取扱者";
	
	public String 使用責任者 = "使用責任者";
	
	public String 貯蔵能力 = "貯蔵能力";
	
	public String 伝票コード = "伝票コード";
	
	public String 処理工程 = "処理工程";
	
	public String 処理工程ID = "処理工程ID";
	
	public String 処理工程コード = "処理工程コード";
	
	public String 処理工程名 = "処理工程名";
	
	public String 廃棄容器 = "廃棄容器";
	
	public String 物質使用記録 = "物質使用記録";
	public String 物質廃棄記録 = "物質廃棄記録";
	public String 排出量集計結果 = "排出量集計結果";
	public String PRTR報告書 = "PRTR報告書";

	/*
	 * 取扱い区分名を返す。
	 */
	public String getHandlingClassName(int handlingClassId){
		String retStr = null;
		switch(handlingClassId){
			case SbhdConstants.SHC_purchase:{
				retStr = "購入";
				break;
			}
			case SbhdConstants.SHC_acquisition:{
				retStr = "譲受";
				break;
			}
			case SbhdConstants.SHC_use:{
				retStr = "出庫・使用";
				break;
			}
			case SbhdConstants.SHC_deletion:{
				retStr = "廃棄";
				break;
			}
			case SbhdConstants.SHC_shipment:{
				retStr = "出荷";
				break;
			}
			case SbhdConstants.SHC_surrender:{
				retStr = "譲渡";
				break;
			}
			default:{
				retStr = "不明";
			}
		}
		return retStr;
	}

}
