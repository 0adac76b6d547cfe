/*
 * Lists handling rows in a loadable table and opens the handling header dialog for the row the
 * user picks. The three buttons go into the table control panel, and actionPerformed2 dispatches
 * on the event source. tableSelectionChanged enables the open button only for a single-row
 * selection when the id column exists. The open button and a double click both read the id from
 * the "sbhdshhd.id" column.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.sbhd.common.SbhdWords;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.ListSelectionEvent;

public class SbhdHandlingListPanel extends IswgLoadableTablePanel {

	SwgButton openHandligHeaderButton = new SwgButton(SbhdWords.getInstance().取扱情報 + "を開く");

	SwgButton handligReportButton = new SwgButton(SbhdWords.getInstance().物質取扱履歴 + "印刷");

	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	public SbhdHandlingListPanel() throws Exception {

		super();

		/////////////////////////////////
		// ボタン
		/////////////////////////////////

		this.openHandligHeaderButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.openHandligHeaderButton);

		this.handligReportButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.handligReportButton);

		this.closeButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.closeButton);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		super.actionPerformed2(ev);

		SwgTableView tableView = this.getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();

		if (ev.getSource() == this.openHandligHeaderButton) {

			// Gets the "sbhdshhd.id" values of the selected rows. Only the first value is passed
			// on as the header id to a new SbhdHandlingHeaderPanel.
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("sbhdshhd.id"), true);

			if (dataIdList.size() > 0) {

				Integer handlingHeaderId = dataIdList.get(0);

				SbhdHandlingHeaderPanel handlingHeaderPanel = new SbhdHandlingHeaderPanel();
				handlingHeaderPanel.showAsDialog(handlingHeaderId, this);
			}
			return;
		}
		// The print button has a listener, but its branch only returns.
		if (ev.getSource() == this.handligReportButton) {
			// 印刷ボタンは処理なし
			return;
		}
		if (ev.getSource() == this.closeButton) {

			// Closes the panel, then detaches it from its parent. The panel must still be inside a
			// container here, because getParent is used without a null check.
			this.close();

			Container container = this.getParent();
			container.remove(this);
			return;
		}
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {

		super.tableSelectionChanged(ev);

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
		// 取扱情報ボタンの制御
		/////////////////////////////////
		this.openHandligHeaderButton.setEnabled(false);
		// Needs exactly one selected row and a non-negative index for "sbhdshhd.id", which means
		// the column is present. Any other case leaves the button disabled from the line above.
		if (selectedRows.length > 0) {
			if (tableColumnModel.getIndexByTableColumnName("sbhdshhd.id") >= 0) {
				if (selectedRows.length == 1) {
					this.openHandligHeaderButton.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void tableMouseClicked(MouseEvent ev) throws Exception {

		super.tableMouseClicked(ev);

		if (ev.getClickCount() != 2) {
			return;
		}

		SwgTableView tableView = this.getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();

		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		// Reads the "sbhdshhd.id" cell of the clicked row as text and parses it. Exceptions
		// are passed up through the declared throws clause rather than shown in a dialog.
		int handlingHeaderId = BcNumberUtil.parseInteger(
				String.valueOf(tableView.getValueAt(rowViewIdx, tableColumnModel.getIndexByTableColumnName("sbhdshhd.id"))));

		SbhdHandlingHeaderPanel handlingHeaderPanel = new SbhdHandlingHeaderPanel();
		handlingHeaderPanel.showAsDialog(handlingHeaderId, this);
	}

}
