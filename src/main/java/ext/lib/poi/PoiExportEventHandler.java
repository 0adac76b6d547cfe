/*
 * Listener of the CSV/Excel writers: told after each row of the table model has been written, so
 * a caller can show progress or stop on a condition of its own.
 */
package ext.lib.poi;

import javax.swing.table.TableModel;

/**
 * 出力イベントハンドラ
 */
public interface PoiExportEventHandler {

	/**
	 * 1 行出力したとき。
	 * @param tableModel 出力中のデータモデル
	 * @param row 出力した行(モデルの行番号)
	 */
	void rowExported(TableModel tableModel, int row) throws Exception;
}
