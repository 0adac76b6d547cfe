/*
 * A loadable table panel listing UD-716 cal records, with an extra delete button added to the
 * table control area. The button is enabled only while at least one row is selected. On a click,
 * it collects the rdmd_ud716_cal.id values of the selected rows and asks for confirmation. It then
 * deletes them through the stub and reloads the table with the request saved by the last doLoad.
 */
package ext.module.rdmd.ud716.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud716.stub.Ud716CalStub;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class Ud716CalListPanel extends IswgLoadableTablePanel {

	private static final long serialVersionUID = 3194369029174869520L;

	/**
	 * 削除ボタン
	 */
	SwgButton deleteButton = new SwgButton(RdmdWords.getInstance().CAL + "を削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));

	/**
	 * The last request given to doLoad, kept so the table can be reloaded with the same request
	 * after a delete.
	 */
	RmiRequest rmiReq;

	public Ud716CalListPanel() throws Exception {

		//  イベントリスナを登録する
		deleteButton.addActionListener(actionListener);

		tableControlPanel.addControl3(deleteButton);

	}

	@Override
	public void doLoad(RmiRequest rmiReq) throws Exception {

		super.doLoad(rmiReq);

		// Saved after the superclass load, so a failing load leaves the previous request in place.
		this.rmiReq = rmiReq;
	}

	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception {

		super.actionPerformed2(ev);
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();

		if (ev.getSource() == deleteButton) {

			// 選択行からデータIDを得る
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdmd_ud716_cal.id"), true);
			// An empty list means no usable row is selected; nothing is asked or deleted.
			if (dataIdList.size() > 0) {

				// 削除する
				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					// 削除実行
					Ud716CalStub.getInstance().deleteCal(dataIdList);

					// 再読み込み
					doLoad(rmiReq);
				}

			}
		}

	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {

		super.tableSelectionChanged(ev);

		// Ignores the intermediate events sent while a selection is still being dragged, and
		// reacts only to the final one.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		SwgTableView tableView = getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();

		// Reset to disabled, then re-enabled only when one or more rows are selected.
		deleteButton.setEnabled(false);

		if (rowViewIdxs.length > 0) {
			deleteButton.setEnabled(true);
		}

	}

}
