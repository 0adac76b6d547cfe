/*
 * Answer type panel for yes/no questions that reports the data type "yesNo" and keeps no default
 * value.
 */
package ext.module.mdcu.swg;

/**
 * はい/いいえ選択
 */
class MdcuBooleanAnserPanel  extends MdcuAbstarctAnserTypePanel{

	private static final long serialVersionUID = 701411219536662517L;

	//------------------------------------------------------------------
	//コンストラクタ
	public MdcuBooleanAnserPanel() {
	}

	//------------------------------------------------------------------
	//メソッド
	
	/**
	* 設問パネルに設定されたデータ型を返す
	* @return データ型
	*/
	public String getDataType() {
		return "yesNo";
	}
	/**
	 * 値をセットします
	 * @param value 値
	 */
	public void setDefaultVale(String value){
	}
	/**
	 * 値を取得します
	 * @return 値
	 */
	public String getDefaultVale(){
		// setDefaultVale ignores its argument, so this always returns an empty string.
		return "";
	}
	
	
	
}
