/*
 * Table panel listing dosimeter readings fetched from the server. setCondition wraps the chosen
 * McstDosimeterReadingsCondition in an RmiRequest for McstGeneralRMO's dosimeterReadingsList
 * method and passes it to the inherited doLoad. A close button added to the table controls closes
 * the panel and detaches it from its container.
 */
package ext.module.mcst.swg;

import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.module.mcst.model.McstDosimeterReadingsCondition;
import ext.module.mcst.rmo.McstGeneralRMO;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.event.ListSelectionEvent;

public class McstDosimeterReadingsListPanel
extends IswgLoadableTablePanel {

	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	public McstDosimeterReadingsListPanel()
			throws Exception {
		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev)
			throws Exception {
		// The superclass handles its own controls first; only the close button is handled here.
		super.actionPerformed2(ev);
		if (ev.getSource() == closeButton) {
			close();
			// Requires the panel to still be attached, because remove is called on the result of
			// getParent.
			Container container = getParent();
			container.remove(this);
		}
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod)
			throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev)
			throws Exception {
		super.tableSelectionChanged(ev);

		// Intermediate selection events and empty selections are ignored.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		SwgTableView tableView = getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length == 0) {
			return;
		}

	}

	public void setCondition(McstDosimeterReadingsCondition condition)
			throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(McstGeneralRMO.class.getName());
		rmiReq.setMethodName("dosimeterReadingsList");
		rmiReq.addData(condition);
		doLoad(rmiReq);
	}

}
