/*
 * Receives the progress of an RmiTableLoader load into a table model: the start, the column list,
 * the column model built from it, the table context, the row count, each change of the loaded row
 * count, the end (eod true when every row arrived) and an exception.
 */
package ext.scf6.client;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;

import java.util.List;

/**
 * テーブルロードのイベントハンドラ
 */
public interface RmiTableLoadEventHandler {

	/** テーブルロードの開始 */
	public void tableLoadStarted() throws Exception;

	/** テーブル列の受信 */
	public void tableColumnListReceived(List<BcTableColumn> tableColumnList) throws Exception;

	/** テーブル列モデルの作成(テーブルモデルに列を追加した後) */
	public void tableColumnModelCreated() throws Exception;

	/** テーブルコンテキストの受信 */
	public void tableContextReceived(BcTableContext tableContext) throws Exception;

	/** 全行数の受信(不明の場合は-1) */
	public void rowCountReceived(long rowCount) throws Exception;

	/** ロード済み行数の変更 */
	public void loadedRowSizeChanged(long rowCount, long loadedRowCount) throws Exception;

	/** テーブルロードの終了 */
	public void tableLoadFinished(boolean eod) throws Exception;

	/** 例外の発生 */
	public void exceptionHandl(Throwable ex) throws Exception;
}
