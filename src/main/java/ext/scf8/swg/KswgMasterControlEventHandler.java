/*
 * Told when a master control (code and name picker) has taken another record.
 */
package ext.scf8.swg;

/**
 * マスタ選択コントロールのイベントハンドラ
 */
public interface KswgMasterControlEventHandler {

	/**
	 * 選択が更新された
	 * @param src 更新されたコントロール
	 */
	public void updated(Object src);
}
