/*
 * Shows the selected person's skin test records in a table and lets the user add, open, delete and
 * export them. conditionChenged asks the server for the list through an RmiRequest. The column
 * "mdcu_skin_test.id" links each table row to its record id, which open, delete and double-click
 * read. Adding, opening and double-clicking all open an MdcuMedicalCheckupPanel dialog with this
 * panel passed as the last argument. Button availability depends on the current user's authority:
 * whether the user is an admin, and whether the medical add or update flags are true.
 */
package ext.module.mdcu.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.mdcu.common.MdcuConstants;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.rmo.MdcuPersonSkinTestListRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class MdcuPersonalSkinTestPanel extends PsniPersonAbstractTablePane {
	private static final long serialVersionUID = -4401103943581912502L;

	public MdcuPersonalSkinTestPanel() throws Exception {
		controlPanel.add(refreshButton, -1);
		controlPanel.add(addButton, -1);
		controlPanel.add(openButton, -1);
		controlPanel.add(deleteButton, -1);
		controlPanel.add(exportButton, -1);

		// Add is enabled for admins, or for users whose intProps value for PMK_MEDICAL_ADD
		// compares equal to true. It is decided once, when the panel is built.
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
		hasAuthority = hasAuthority || BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps
				.get(MdcuConstants.PMK_MEDICAL_ADD), true);
		addButton.setEnabled(hasAuthority);

		setAtributeName(MdcuWords.getInstance().皮膚検査);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The base class handles the event first; this override then reacts only to its own add,
		// open and delete buttons.
		super.actionPerformed2(ev);
		if (ev.getSource() == addButton) {
			// A new record is tied to the current person only: a one-element id list is passed,
			// and -1 takes the place of a record id.
			List<Integer> personIdList = new ArrayList<>();
			personIdList.add(getPerson().personBasic.getDataId());
			new MdcuMedicalCheckupPanel().showAsDialog(41, -1, -1, -1, -1, -1, personIdList, this);

		} else if (ev.getSource() == openButton) {
			// Ids come from the data id column of the selected rows; if several rows are selected,
			// only the first id is opened.
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {
				int dataId = (int) dataIdList.get(0);
				new MdcuMedicalCheckupPanel().showAsDialog(41, dataId, -1, -1, -1, -1, null, this);
			}

		} else if (ev.getSource() == deleteButton) {
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			// The confirmation dialog appears only when at least one row is selected, so an empty
			// selection does nothing.
			if (dataIdList.size() > 0 && JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// Only the ids returned by deleteSkinTest are removed from the table model. Any
				// selected id the stub does not return keeps its row.
				List deletedDataIdList = MdcuGeneralStub.getInstance().deleteSkinTest(dataIdList);
				for (int i = 0; i < deletedDataIdList.size(); i++) {
					BcTableUtil.removeRow(tableModel, tableColumnModel.getIndexByTableColumnName("mdcu_skin_test.id"),
							deletedDataIdList.get(i));
				}
			}
		}
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		super.tableSelectionChanged(ev);
		// Skips the intermediate events fired while a selection is still being dragged.
		if (ev.getValueIsAdjusting()) {
			return;
		}
		// Open is reset to disabled first, so zero or several selected rows leave it off; only
		// exactly one selected row enables it.
		openButton.setEnabled(false);
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length > 0 && rowViewIdxs.length == 1) {
			openButton.setEnabled(true);
			// Delete follows the same admin rule as add, but checks the PMK_MEDICAL_UPDATE flag
			// instead.
			boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			hasAuthority = hasAuthority || BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps
					.get(MdcuConstants.PMK_MEDICAL_UPDATE), true);
			deleteButton.setEnabled(hasAuthority);
		}
	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) {
		super.tableMouseClicked(ev);
		// Only double clicks open a record; single clicks stop after the base handling.
		if (ev.getClickCount() != 2) {
			return;
		}
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		if (rowViewIdx < 0) {
			return;
		}
		// The id is read through the data id column's view index, so it stays correct after the
		// user moves columns.
		int dataId = (int) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());
		// This listener cannot throw, so failures are shown here. Permission failures appear as a
		// warning; anything else is logged and shown as an error.
		try {
			new MdcuMedicalCheckupPanel().showAsDialog(41, dataId, -1, -1, -1, -1, null, this);

		} catch (BcPermissionException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void conditionChenged() throws Exception {
		super.conditionChenged();
		// The server method receives the person's data id first and enterpriseId second.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuPersonSkinTestListRMO.class.getName());
		rmiReq.setMethodName("personSkinTestList");
		rmiReq.addData(getPerson().personBasic.getDataId());
		rmiReq.addData(enterpriseId);
		loadData(rmiReq);
	}

	@Override
	public int getDataIdColumnViewIndex() {
		return tableColumnModel.getIndexByTableColumnName("mdcu_skin_test.id");
	}
}
