/*
 * Shows the entries that are still open and lets the user cancel one or close the panel. The
 * constructor wires both buttons, then loads straight away through GwioEntryListRMO.entryList with
 * empty, unfilled person and event conditions, so no filter is applied. After every load the id
 * column is hidden and the cancel button is disabled. A later selection of exactly one row enables
 * the button again. Cancelling asks for confirmation, then passes the selected ids to
 * GwioGeneralStub.deleteEntryData and reloads the list with the same request.
 */
package ext.module.gwio.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.gwio.common.GwioWords;
import ext.module.gwio.model.GwioGatewayEventListCondition;
import ext.module.gwio.rmo.GwioEntryListRMO;
import ext.module.gwio.stub.GwioGeneralStub;
import ext.module.psni.model.PsniPersonCondition;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * 入域中リスト
 */
public class GwioEntryListPanel extends //
		IswgLoadableTablePanel {
	/**
	 * The cancel button is enabled only while exactly one row is selected and the gwio_entry.id
	 * column exists.
	 */
	SwgButton deleteUnderUseButton = new SwgButton( //
			"取消", new ImageIcon((AwtImageHelper.getImage_icon("z_delete16.gif")))); //
	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	public GwioEntryListPanel() throws Exception {
		// Both buttons share the inherited actionListener, and actionPerformed2 tells them apart
		// by comparing the event source.
		deleteUnderUseButton.addActionListener(actionListener);
		tableControlPanel.addControl3(deleteUnderUseButton);
		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);
		// -------------------------------------------------------
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(GwioEntryListRMO.class.getName());
		rmiReq.setMethodName("entryList");
		// -------------------------------------------------------
		PsniPersonCondition personCondition = new PsniPersonCondition();
		GwioGatewayEventListCondition gatewayEventListCondition = new GwioGatewayEventListCondition();
		// ------------------
		rmiReq.addData(personCondition);
		rmiReq.addData(gatewayEventListCondition);
		// ------------------
		doLoad(rmiReq);
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, //
			boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);
		// The button stays disabled until tableSelectionChanged sees a single-row selection.
		deleteUnderUseButton.setEnabled(false);
		BcTableColumnModel tableColumnModel = //
				getTableModel().getTableColumnModel(); //
		// ---------------------------------------------------
		BcTableColumn tableColumn = tableColumnModel.getColumn("gwio_entry.id");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		// Events fired while the selection is still changing are ignored, so the button follows
		// only the final selection.
		if (ev.getValueIsAdjusting()) {
			return;
		}
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = //
				getTableModel().getTableColumnModel();
		int[] rowViewIdxs = tableView.getSelectedRows();
		// ----------------------------------------
		deleteUnderUseButton.setEnabled(false);
		// --------------------------------------
		if (rowViewIdxs.length > 0 //
				&& tableColumnModel.getIndexByTableColumnName("gwio_entry.id") >= 0) {
			if (rowViewIdxs.length == 1) {
				deleteUnderUseButton.setEnabled(true);
			}
			// -------------------------------------------
		}
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = //
				getTableModel().getTableColumnModel(); //
		// -----------------------------------------
		if (ev.getSource() == deleteUnderUseButton) {
			// The call collects the gwio_entry.id value of each selected row. Because of the
			// enable rule this is normally a single id.
			List valList = SwgTableViewUtil.getSelectedValueList(tableView, //
					tableColumnModel.getIndexByTableColumnName("gwio_entry.id"), //
					true);
			// An empty list, for example when no row is selected, skips the confirmation and does
			// nothing.
			if (valList.size() > 0) {
				String msg = GwioWords.getInstance().入域中 + "を取り消しますか？";
				if (JOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirm, //
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					GwioGeneralStub.getInstance().deleteEntryData(valList);
					doLoad(rmiRequest);

				}
				// ---------------------------------------------------
			}
			// ------------------------------------------------------------
		} else if (ev.getSource() == closeButton) {
			// The panel is closed first and then detached from its parent container, which takes
			// it off the screen.
			close();
			// ------------------
			Container container = getParent();
			container.remove(this);
			// ------------------
		}

	}
}
