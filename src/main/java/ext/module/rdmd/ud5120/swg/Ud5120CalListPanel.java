/*
 * Lists CAL records in an inherited loadable table and lets the user delete the selected ones. The
 * delete button starts disabled after every load. It is enabled once a settled selection holds at
 * least one row. On click, the id column values of the selected rows are collected and the user is
 * asked to confirm. They are then passed to Ud5120CalStub.deleteCal, and the table is reloaded
 * with the request remembered by doLoad, so doLoad must run before any delete.
 */
package ext.module.rdmd.ud5120.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.stub.Ud5120CalStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class Ud5120CalListPanel extends IswgLoadableTablePanel {
	private static final long serialVersionUID = -8943666841787535828L;

	/**
	 * Registered with the inherited actionListener; actionPerformed2 tells its clicks apart by
	 * comparing the event source with this field.
	 */
	SwgButton deleteButton = new SwgButton(RdmdWords.getInstance().CAL + "を削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));

	/**
	 * Last request given to doLoad, kept so a delete can reload the same query; null until the
	 * first load.
	 */
	RmiRequest rmiReq;

	public Ud5120CalListPanel() throws Exception {
		this.deleteButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.deleteButton);
	}

	@Override
	public void doLoad(RmiRequest rmiReq) throws Exception {
		super.doLoad(rmiReq);
		// Stored after the superclass load so actionPerformed2 can repeat exactly this query after
		// deleting.
		this.rmiReq = rmiReq;
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);

		// Every load, including the reload after a delete, disables deletion until
		// tableSelectionChanged sees a selection again.
		this.deleteButton.setEnabled(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		// Events fired while the selection is still being dragged are skipped; only the final
		// selection sets the button state.
		if (ev.getValueIsAdjusting() == true) {
			return;
		}

		SwgTableView tableView = this.getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();

		// Disabling first and re-enabling only on a selection means an emptied selection leaves
		// the button off; for example 3 selected rows enable it and 0 keep it disabled.
		this.deleteButton.setEnabled(false);

		if (rowViewIdxs.length > 0) {
			this.deleteButton.setEnabled(true);
			if (rowViewIdxs.length == 1) {
				BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
				tableColumnModel.getIndexByTableColumnName("rdmd_ud5120_cal.id");
			}
		}
	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);
		if (ev.getClickCount() != 2) {
			return;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		SwgTableView tableView = this.getTableView();
		BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
		if (ev.getSource() == this.deleteButton) {
			// Collects the id column value of every selected row; with nothing selected the list
			// is empty and no confirmation dialog appears.
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("rdmd_ud5120_cal.id"), true);
			if ((dataIdList.size() > 0) && (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm,
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)) {
				Ud5120CalStub.getInstance().deleteCal(dataIdList);
				// Reloads with the stored request so the deleted rows disappear from the table.
				this.doLoad(this.rmiReq);
			}
		}
	}

}
