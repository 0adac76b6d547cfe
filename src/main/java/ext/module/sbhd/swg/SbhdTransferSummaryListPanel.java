/*
 * A loadable table panel of rows that carry an sbhdshhd.id column, with buttons to open a header,
 * print and close. Selection changes enable the open button only when exactly one row is selected
 * and the id column exists. The open button and a double-click on a row both open a header panel
 * dialog for that row's id. Close shuts the panel and removes it from its parent container.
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

public class SbhdTransferSummaryListPanel extends IswgLoadableTablePanel {

	/**
	 * Enabled or disabled by tableSelectionChanged.
	 */
	SwgButton openHandligHeaderButton	= new SwgButton(SbhdWords.getInstance().取扱物質 + "を開く");

	SwgButton handligReportButton		= new SwgButton(SbhdWords.getInstance().物質取扱履歴 + "印刷");

	SwgButton closeButton				= new SwgButton(BcWords.getInstance().close);

	public SbhdTransferSummaryListPanel() throws Exception {

		// 「取扱物質を開く」ボタン
		openHandligHeaderButton.addActionListener(actionListener);
		// All three buttons share the inherited actionListener, which routes their events to
		// actionPerformed2.
		tableControlPanel.addControl3(openHandligHeaderButton);

		// 「印刷」ボタン
		handligReportButton.addActionListener(actionListener);
		tableControlPanel.addControl3(handligReportButton);

		// 「閉じる」ボタン
		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// Base handling runs first; the checks below then compare the event source with each
		// button.
		super.actionPerformed2(ev);

		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();

		if (ev.getSource() == openHandligHeaderButton) {

			// 選択された取扱物質IDを取得します
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,
					tableColumnModel.getIndexByTableColumnName("sbhdshhd.id"), true);
			// Only the first selected id is opened; an empty list does nothing.
			if (dataIdList.size() > 0) {

				// 取扱ヘッダーパネルを表示します
				Integer handlingHeaderId = dataIdList.get(0);
				SbhdHandlingHeaderPanel handlingHeaderPanel = new SbhdHandlingHeaderPanel();
				handlingHeaderPanel.showAsDialog(handlingHeaderId, this);
			}
		} else if (ev.getSource() == handligReportButton) {

			// 物質取扱履歴印刷（処理なし）
		} else if (ev.getSource() == closeButton) {
			close();
			// The parent is read after close, so the panel must still be inside a container here.
			Container container = getParent();
			container.remove(this);
		}
	}

	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		// Events fired while the selection is still changing are skipped, so the button state is
		// set once the selection settles.
		if (ev.getValueIsAdjusting()) {
			return;
		}
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();

		int[] selectedRows = tableView.getSelectedRows();

		// 取扱ヘッダーへボタン
		openHandligHeaderButton.setEnabled(false);
		if (selectedRows.length > 0) {
			if (tableColumnModel.getIndexByTableColumnName("sbhdshhd.id") >= 0) {
				if (selectedRows.length == 1) {
					openHandligHeaderButton.setEnabled(true);
				}
			}
		}
	}

	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);
		// Single clicks fall through to the base handling only; a header is opened only on a
		// double click.
		if (ev.getClickCount() != 2) {
			return;
		}
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();

		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		// 行のない位置でのダブルクリックは無視します
		if (rowViewIdx < 0) {
			return;
		}

		// 取扱ヘッダーパネルを表示します
		int handlingHeaderId = BcNumberUtil.parseInteger(String.valueOf(tableView.getValueAt(rowViewIdx, tableColumnModel
				.getIndexByTableColumnName("sbhdshhd.id"))));
		SbhdHandlingHeaderPanel handlingHeaderPanel = new SbhdHandlingHeaderPanel();
		handlingHeaderPanel.showAsDialog(handlingHeaderId, this);
	}
}
