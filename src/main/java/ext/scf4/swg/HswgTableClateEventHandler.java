/*
 * Receives the table model and the table view that a table panel has just created for a load, so a
 * control bar can act on the same model and view (export, print, display settings).
 */
package ext.scf4.swg;

import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;

/**
 * テーブル生成のイベントハンドラ
 */
public interface HswgTableClateEventHandler {

	/** テーブルモデルが生成された */
	public void tableModelCreated(BcTableModel tableModel) throws Exception;

	/** テーブルビューが生成された */
	public void tableViewCreated(SwgTableView tableView) throws Exception;
}
