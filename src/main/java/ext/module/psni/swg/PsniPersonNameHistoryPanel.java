/*
 * Shows a read-only table of the current person's name-change history as one attribute panel. On
 * first show, the table is loaded once by an RMI request to PsniPersonRMO.personNameHistory with
 * the person's basic data id, and the data load flag then blocks later reloads. Selecting exactly
 * one row enables the cancel button, whose action asks the user to confirm a deletion.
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
import ext.module.psni.common.PsniWords;
import ext.module.psni.rmo.PsniPersonRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PsniPersonNameHistoryPanel
		extends
			PsniPersonAtributePanel
		implements
			ListSelectionListener
{
	/**
	 * loadTable replaces all of these. tableView stays null until the first load, so valueChanged
	 * and cancelButtonAction depend on loadTable having run.
	 */
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	BcTableContext tableContext;
	SwgTableView tableView;
	JScrollPane tableViewScrollPane;

	public PsniPersonNameHistoryPanel()
			throws Exception
	{
		setBorderSize(40, 80, 20, 20);
		// The scroll pane is added empty here; loadTable later puts the table into its viewport.
		centerPanel.setLayout(new BorderLayout());
		tableViewScrollPane = new JScrollPane();
		centerPanel.add(tableViewScrollPane, BorderLayout.CENTER);
		centerPanel.validate();
		setAtributeName(PsniWords.getInstance().氏名変更歴);
	}

	/**
	 * このパネル自身を返します。
	 */
	@Override
	public JComponent getComponent()
	{
		return this;
	}

	/**
	 * 初回表示時に、未読込であれば表を読み込みます。
	 */
	@Override
	public void componentShownFirst(ComponentEvent ev)
			throws Exception
	{
		super.componentShownFirst(ev);
		// Loading is skipped if the data is already loaded, so only the first show calls the
		// server.
		if (getDataLoadFlag())
		{
			return;
		}
		loadTable();
	}

	/**
	 * 表のセル選択時の処理です。
	 * 
	 * @param ev リストセレクションイベント
	 */
	@Override
	public void valueChanged(ListSelectionEvent ev)
	{
		// The button is disabled first, so no selection or several selected rows leave it off;
		// only exactly one selected row enables it again.
		cancelButton.setEnabled(false);
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length == 0)
		{
			return;
		} else if (rowViewIdxs.length == 1)
		{
			cancelButton.setEnabled(true);
		}
	}

	protected void loadTable()
			throws Exception
	{
		// ------------------------------------------------------
		// テーブルモデルの生成
		// ------------------------------------------------------
		tableModel = new BcTableModel();
		// ------------------------------------------------------
		// テーブル列モデルの生成
		// ------------------------------------------------------
		tableColumnModel = tableModel.getTableColumnModel();
		// ------------------------------------------------------
		// テーブルコンテキストの生成
		// ------------------------------------------------------
		tableContext = new BcTableContext();
		// ------------------------------------------------------
		// サーバーとの対話
		// ------------------------------------------------------
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(PsniPersonRMO.class.getName());
		rmiReq.setMethodName("personNameHistory");
		// The only argument is the data id of the person's basic record.
		rmiReq.addData(getPerson().personBasic.getDataId());					// 引数
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, tableContext, rmiReq, mon);
		// The loader fills tableModel with mon attached, and mon.sync() is called before the
		// column model is read below.
		mon.sync();
		// ------------------------------------------------------
		// 描画関連の初期化・設定
		// ------------------------------------------------------
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++)
		{
			BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
			// Every loaded column is made non-editable, so the history can be viewed but not
			// edited.
			tableColumn.isEditable = false;
		}
		tableView = new SwgTableView(tableModel, tableColumnModel);
		// 選択時の行制御処理
		tableView.addListSelectionListener(this);
		tableViewScrollPane.getViewport().add(tableView);
		// -------------------------------------
		// ボタン状態初期化
		// -------------------------------------
		cancelButton.setEnabled(false);
		// Setting the flag stops componentShownFirst from loading again.
		setDataLoadFlag(true);
	}

	@Override
	public void okButtonAction()
	{
	}

	@Override
	public void cancelButtonAction()
	{
		// ------------------------------------------------------
		// 選択行確認
		// ------------------------------------------------------
		int[] rowViewIdxs = tableView.getSelectedRows();
		// With no selected row, nothing happens.
		if (rowViewIdxs.length <= 0)
		{
			return;
		}
		// ------------------------------------------------------
		// 確認
		// ------------------------------------------------------
		if (JOptionPane.showConfirmDialog(this,
				"削除を実行しますか？",
				BcWords.getInstance().confirm,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return;
		}
	}
}
