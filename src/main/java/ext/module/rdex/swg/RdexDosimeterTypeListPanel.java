/*
 * Lists dosimeter types in a table that is loaded on construction through the dosimeterTypeList
 * RMI call, limited by a condition to ids 9001 through 9004. Selecting exactly one row whose id
 * lies in that range enables the open button, which edits that type in a modal
 * RdexDosimeterTypePanel. The close button closes the panel and removes it from its parent
 * container.
 */
package ext.module.rdex.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDosimeterTypeCondition;
import ext.module.rdex.rmo.RdexDosimeterTypeRMO;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.event.ListSelectionEvent;

public class RdexDosimeterTypeListPanel extends IswgLoadableTablePanel {

	private static final long serialVersionUID = 1036289086697220466L;

	/*--　COMPONENT　--*/

	SwgButton openButton = new SwgButton(RdexWords.getInstance().線量計種別 + "を開く", 
		new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));

	SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	/*--　CONSTRUCTOR　--*/

	public RdexDosimeterTypeListPanel() throws Exception {
		super();

		openButton.addActionListener(actionListener);
		tableControlPanel.addControl3(openButton);

		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);

		RdexDosimeterTypeCondition dosimeterTypeCondition = new RdexDosimeterTypeCondition();
		// The same bounds are checked again in tableSelectionChanged before opening is allowed.
		dosimeterTypeCondition.startId = 9001;
		dosimeterTypeCondition.endId = 9004;

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexDosimeterTypeRMO.class.getName());
		rmiReq.setMethodName("dosimeterTypeList");
		rmiReq.addData(dosimeterTypeCondition);

		doLoad(rmiReq);
	}

	/*--　METHOD　--*/

	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);

		// A finished load disables opening until a new selection event enables it again.
		openButton.setEnabled(false);
	}

	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);

		// Skips intermediate events while a selection is still being dragged, acting only once it
		// settles.
		if (ev.getValueIsAdjusting() == true) {
			return;
		}

		SwgTableView tableView = getTableView();

		openButton.setEnabled(false);

		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length == 0) {
		} else if (rowViewIdxs.length == 1) {
			// A missing id column gives a negative index and leaves the button disabled; empty or
			// multi-row selections also leave it disabled.
			int columnViewIdx = getTableModel().getTableColumnModel().getIndexByTableColumnName("rdex_dosimeter_type.id");
			if (columnViewIdx >= 0) {
				int dosimeterTypeId = (Integer)tableView.getValueAt(rowViewIdxs[0], columnViewIdx);
				// 9001～9004 の種別のみ開くことができる。
				if (dosimeterTypeId >= 9001 && dosimeterTypeId <= 9004) {
					openButton.setEnabled(true);
				}
			}
		}
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		SwgTableView tableView = getTableView();

		if (ev.getSource() == openButton) {
			// Reads the id column of the selected rows and uses the first value; the button is
			// enabled only for a single selection.
			List valList = SwgTableViewUtil.getSelectedValueList(tableView,
					getTableModel().getTableColumnModel().getIndexByTableColumnName("rdex_dosimeter_type.id"), true);

			if (valList.size() > 0) {
				int dosimeterTypeId = (Integer)valList.get(0);

				// A fresh panel is built for each open.
				RdexDosimeterTypePanel dosimeterTypePanel = new RdexDosimeterTypePanel();
				dosimeterTypePanel.showAsDialog(dosimeterTypeId, this);

			}

		} else if (ev.getSource() == closeButton) {
			close();

			Container container = getParent();
			container.remove(this);

		}
	}

}
