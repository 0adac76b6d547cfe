/*
 * Told when the user has chosen data in a selection screen (for example the ids of the persons
 * picked in a result list).
 */
package ext.base.util;

/**
 * 選択イベントハンドラです.
 */
public interface BcSelectionEventHandler {

	/**
	 * データが選択されました.
	 *
	 * @param data 選択されたデータ
	 * @throws Exception
	 */
	public void dataSelected(Object data) throws Exception;
}
