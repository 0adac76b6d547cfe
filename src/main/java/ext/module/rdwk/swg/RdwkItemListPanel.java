/*
 * List screen for master items of a single item class. The class id is fixed at construction and
 * embedded in the load request. The inherited load cycle fills the table, and toolbar actions open
 * an edit dialog, open a new-item dialog, delete the selected row or close the screen. A
 * successful change triggers a reload. Button enabling follows the selection: open and delete are
 * enabled only when exactly one row is selected.
 */
package ext.module.rdwk.swg;

import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.easy.swg.EasyGeneralMaterListPanel;
import ext.module.rdwk.model.RdwkItem;
import ext.module.rdwk.rmo.RdwkMasterTableRMO;
import ext.module.rdwk.stub.RdwkMasterTableStub;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class RdwkItemListPanel extends EasyGeneralMaterListPanel {
	/**
	 * Set before the first request is built, because getLoadRequest reads it.
	 */
	int itemClassId;

	public RdwkItemListPanel(int itemClassId) throws Exception {
		this.itemClassId = itemClassId;
		// The request is kept in the inherited rmiReq field so later reloads after edit or add can
		// reuse it.
		rmiReq = getLoadRequest();
		doLoad(rmiReq);
	}

	/**
	 * Branches on which button fired; the general-master handling of the superclass is not run
	 * for the same buttons.
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		SwgTableView tableView = getTableView();
		if (ev.getSource() == openButton) {
			// Ids are read from the id column (index 0); when several rows are selected, only the
			// first id is used.
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getIdColumnIndex(), true);
			if (dataIdList.size() > 0) {
				int dataId = dataIdList.get(0).intValue();
				RdwkItemPanel itemPanel = new RdwkItemPanel();
				RdwkItem item = itemPanel.showAsDialog(this.itemClassId, dataId, this);
				// The dialog returns null on cancel, so the table reloads only after a save.
				if (item != null) {
					doLoad(rmiReq);
				}
			}
		} else if (ev.getSource() == addButton) {
			RdwkItemPanel itemPanel = new RdwkItemPanel();
			// Passing -1 makes the item dialog create a new RdwkItem instead of fetching one,
			// since it fetches only for ids above 0.
			RdwkItem item = itemPanel.showAsDialog(this.itemClassId, -1, this);
			if (item != null) {
				doLoad(rmiReq);
			}
		} else if (ev.getSource() == deleteButton) {
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getIdColumnIndex(), true);
			// Option type 0 is YES_NO_OPTION and a return of 0 is YES_OPTION, so deletion proceeds
			// only when the user confirms.
			if (dataIdList.size() > 0 && JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, 0) == 0) {
				int dataId = dataIdList.get(0).intValue();
				int deleteCount = RdwkMasterTableStub.getInstance().deleteItem(this.itemClassId, dataId);
				// The table reloads only if the server reports at least one deleted row, using a
				// freshly built request with the same class id.
				if (deleteCount > 0) {
					doLoad(getLoadRequest());
				}
			}
		} else if (ev.getSource() == closeButton) {
			close();
		}

	}

	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		// Waits until the selection stops adjusting, then disables both buttons and re-enables
		// them only for a single selected row; for example, two rows selected leaves both
		// disabled.
		if (!ev.getValueIsAdjusting()) {
			openButton.setEnabled(false);
			deleteButton.setEnabled(false);
			SwgTableView tableView = getTableView();
			int[] rowViewIdxs = tableView.getSelectedRows();
			if (rowViewIdxs.length == 1) {
				openButton.setEnabled(true);
				deleteButton.setEnabled(true);
			}

		}
	}

	protected void tableMouseReleased(MouseEvent ev) throws Exception {
		super.tableMouseReleased(ev);
		if (ev.isPopupTrigger()) {
		}

	}

	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);
		if (ev.getClickCount() == 2) {
			SwgTableView tableView = getTableView();
			int rowViewIndex = tableView.rowAtPoint(ev.getPoint());
			int dataId = -1;

		}
	}

	/**
	 * Every finished load leaves open disabled and add enabled; delete is left as it was.
	 */
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);
		this.openButton.setEnabled(false);
		this.addButton.setEnabled(true);
	}

	public int getIdColumnIndex() throws Exception {
		return 0;
	}

	/**
	 * Asks the server method itemList for the rows of this panel's item class.
	 */
	public RmiRequest getLoadRequest() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkMasterTableRMO.class.getName());
		rmiReq.setMethodName("itemList");
		rmiReq.addData(this.itemClassId);
		return rmiReq;
	}
}
