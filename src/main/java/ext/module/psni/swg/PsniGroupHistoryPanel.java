/*
 * Lists, read-only, one person's history in one group class, fetched from the server the first
 * time the panel is shown. The constructor lays out an empty scroll pane. componentShownFirst
 * calls loadTable unless the data-load flag is already set. loadTable fetches the rows over RMI,
 * builds the table and sets that flag, so later showings do not fetch again. Row selection drives
 * the cancel button, which is enabled only while exactly one row is selected.
 */
package ext.module.psni.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableView;
import ext.module.grpm.common.GrpmWords;
import ext.module.psni.rmo.PsniPersonGroupRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 履歴パネル
 */
public class PsniGroupHistoryPanel extends PsniPersonAtributePanel implements ListSelectionListener {
	private static final long serialVersionUID = 4432871663290702227L;

	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;			// テーブルモデル
	BcTableContext tableContext;

	SwgTableView tableView;
	JScrollPane tableViewScrollPane;

	/**
	 * Group class whose history is shown; it is sent in the request with the person's data ID and
	 * also supplies the panel's title.
	 */
	int groupClassId;

	/**
	 * コンストラクター
	 * @throws Exception
	 */
	public PsniGroupHistoryPanel(int groupClassId) throws Exception {
		this.groupClassId = groupClassId;

		setBorderSize(40, 80, 20, 20);

		// 中央
		{
			centerPanel.setLayout(new BorderLayout());

			// テーブルの表示スクロール
			{
				tableViewScrollPane = new JScrollPane();
				centerPanel.add(tableViewScrollPane, BorderLayout.CENTER);
			}

			centerPanel.validate();
		}

		setAtributeName(GrpmWords.getInstance().getGroupClassName(groupClassId));
	}

	//--------------------------------------------------------------------------
	// ライフサイクルメソッド
	//--------------------------------------------------------------------------

	/**
	 * 初回表示処理
	 */
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
		if (getDataLoadFlag()) return;

		loadTable();
	}

	/**
	 * 選択値が変わった
	 */
	public void valueChanged(ListSelectionEvent ev) {
		// Disabled first, so that clearing the selection or selecting several rows leaves the
		// button off.
		cancelButton.setEnabled(false);

		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length == 0) return;

		// 単一選択の場合
		if (rowViewIdxs.length == 1) {
			cancelButton.setEnabled(true);
		}
	}

	/**
	 * テーブルをロードする
	 */
	protected void loadTable() throws Exception {
		// モデルの作成
		{
			tableModel = new BcTableModel();
			tableColumnModel = tableModel.getTableColumnModel();

			// テーブルコンテキストの作成
			{
				tableContext = new BcTableContext();
			}

			// RMIリクエストの作成
			{
				RmiRequest rmiReq = new RmiRequest();
				rmiReq.setClassName(PsniPersonGroupRMO.class.getName());
				rmiReq.setMethodName("getGroupHistory");

				// Arguments go in the order getGroupHistory receives them: person data ID first,
				// then groupClassId. getPerson().personBasic must be set before the first showing.
				rmiReq.addData(getPerson().personBasic.getDataId());
				rmiReq.addData(groupClassId);

				// テーブルの読み込み
				{
					RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());

					BcMonitor mon = new BcMonitor();
					tableLoader.loadTable(tableModel, tableContext, rmiReq, mon);
					// Blocks until the loader has filled tableModel, so the column model read
					// below already holds the loaded columns.
					mon.sync();
				}
			}

			// テーブルカラムの編集
			{
				// 更新不可に設定する
				for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
					BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);

					tableColumn.isEditable = false;
				}
			}

			// テーブルの作成
			tableView = new SwgTableView(tableModel, tableColumnModel);

			tableView.addListSelectionListener(this);

			// A viewport shows one view at a time, so on a reload the new table takes the place of
			// the old one.
			tableViewScrollPane.getViewport().add(tableView);
		}

		// centerPanel is cleared and rebuilt around the same scroll pane, leaving it as the only
		// component in the center.
		centerPanel.removeAll();
		centerPanel.setLayout(new BorderLayout());

		centerPanel.add(tableViewScrollPane, BorderLayout.CENTER);

		// The new table has no selected row yet, so the button starts disabled.
		cancelButton.setEnabled(false);

		setDataLoadFlag(true);
	}

	/**
	 * OK
	 */
	protected void okButtonAction() {
	}

	/**
	 * キャンセルボタンがクリックされた場合の処理
	 */
	protected void cancelButtonAction() {
		int[] rowViewIdxs = tableView.getSelectedRows();
		// With no selected row nothing happens; otherwise the user must answer Yes to get past the
		// dialog.
		if (rowViewIdxs.length <= 0) return;

		// 確認ダイアログの表示
		if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
	}
}
