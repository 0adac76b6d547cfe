/*
 * Shows processes in a loadable table, with open and close buttons in the table control panel.
 * Pressing open or double-clicking a row shows SbhdProcessPanel for that row's "sbhdprocess.id"
 * value. The open button is disabled after every load. tableSelectionChanged enables it again only
 * when one row is selected and the id column exists.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.sbhd.common.SbhdWords;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.ListSelectionEvent;

public class SbhdProcessListPanel extends IswgLoadableTablePanel {

	SwgButton openProcessButton = new SwgButton(SbhdWords.getInstance().処理工程 + "を開く");

	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	public SbhdProcessListPanel() throws Exception {

		super();

		/////////////////////////////////
		// ボタン
		/////////////////////////////////

		this.openProcessButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.openProcessButton);

		this.closeButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.closeButton);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		super.actionPerformed2(ev);

		SwgTableView tableView = this.getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();

		// Event sources are matched by comparing hashCode values rather than by reference.
		if (ev.getSource().hashCode() == this.openProcessButton.hashCode()) {

			List valList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("sbhdprocess.id"), true);

			if (valList.size() > 0) {

				// The list is raw, so the first selected id is cast to Integer and unboxed here;
				// only that first row is opened.
				int dataId = (Integer) valList.get(0);

				SbhdProcessPanel processPanel = new SbhdProcessPanel();
				processPanel.showAsDialog(dataId, this);
			}
			return;
		}
		if (ev.getSource().hashCode() == this.closeButton.hashCode()) {

			// Closes the panel and removes it from its parent, which must be non-null at this
			// point.
			this.close();

			Container container = this.getParent();
			container.remove(this);
			return;

		}

	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		// After every load the open button starts disabled, until a later selection event enables
		// it.
		super.tableLoadFinished(tableLoadTask, eod);
		// 処理工程ボタンの制御
		this.openProcessButton.setEnabled(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {

		super.tableSelectionChanged(ev);
		/////////////////////////////////
		// 選択
		/////////////////////////////////

		if (ev.getValueIsAdjusting()) {
			return;
		}

		SwgTableView tableView = this.getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();

		/////////////////////////////////
		// 選択行の取得
		/////////////////////////////////
		int[] selectedRows = tableView.getSelectedRows();

		/////////////////////////////////
		// 処理工程ボタンの制御
		/////////////////////////////////
		this.openProcessButton.setEnabled(false);
		// Enables open only when exactly one row is selected and the "sbhdprocess.id" column index
		// is non-negative.
		if (selectedRows.length > 0) {
			if (tableColumnModel.getIndexByTableColumnName("sbhdprocess.id") >= 0) {
				if (selectedRows.length == 1) {
					this.openProcessButton.setEnabled(true);
					return;
				}

			}
		}
	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);

		if (ev.getClickCount() != 2) {
			return;
		}

		SwgTableView tableView = this.getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();

		// The double-click path reads the id cell as text and parses it, while the button path
		// takes an Integer from getSelectedValueList.
		int row = tableView.rowAtPoint(ev.getPoint());
		int dataId = BcNumberUtil.parseInteger(
				String.valueOf(tableView.getValueAt(row, tableColumnModel.getIndexByTableColumnName("sbhdprocess.id"))));
		SbhdProcessPanel processPanel = new SbhdProcessPanel();
		processPanel.showAsDialog(dataId, this);

	}

}
