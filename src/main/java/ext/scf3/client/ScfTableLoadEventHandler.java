/*
 * Receives the progress of a table load (ScfTableLoadTask): the start, the columns with the row
 * count and table context, each page of rows, the loaded row count, a non-table result (the update
 * count of a statement), a cancel, the end (eod true when every row arrived) and errors.
 */
package ext.scf3.client;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;

import java.util.List;

/**
 * テーブルロードのイベントハンドラ
 */
public interface ScfTableLoadEventHandler {

	/** ロードの開始 */
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception;

	/**
	 * 列情報の受信
	 * @param tableRowCount 全行数(不明の場合は-1)
	 */
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int tableRowCount, BcTableContext tableContext) throws Exception;

	/** 行の受信(1ページ分) */
	public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception;

	/**
	 * ロードの終了
	 * @param eod 全行を受信した場合true
	 */
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception;

	/** 受信済み行数の変更 */
	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int tableRowCount, int loadedRowCount) throws Exception;

	/** 表でない結果(更新件数など)の受信 */
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception;

	/** 中止の開始 */
	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception;

	/** 中止の完了 */
	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception;

	/** 例外の発生 */
	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable e);
}
