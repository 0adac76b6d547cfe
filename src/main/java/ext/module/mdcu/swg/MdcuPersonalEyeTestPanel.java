/*
 * Shows one person's eye-test records in a table and lets the user add, open and delete them
 * through buttons inherited from the base table pane. The constructor places the buttons and
 * enables add from the user's authority. conditionChenged builds a remote request for the current
 * person's list and hands it to loadData. A single-row selection enables open and delete. Both the
 * open button and a double click read the record id from the "mdcu_eye_test.id" column and pass it
 * to MdcuMedicalCheckupPanel.showAsDialog. Deletion asks for confirmation, calls the stub, and
 * removes only the rows whose ids the stub returns.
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
import ext.module.mdcu.rmo.MdcuPersonEyeTestListRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class MdcuPersonalEyeTestPanel extends PsniPersonAbstractTablePane {

	private static final long serialVersionUID = -4499223650853527109L;

	/**
	 * Index -1 appends each button, so they appear in the order refresh, add, open, delete,
	 * export.
	 */
	public MdcuPersonalEyeTestPanel() throws Exception {
		super();

		controlPanel.add(refreshButton, -1);
		controlPanel.add(addButton, -1);
		controlPanel.add(openButton, -1);
		controlPanel.add(deleteButton, -1);
		controlPanel.add(exportButton, -1);

		// Add is enabled for an admin, or when the PMK_MEDICAL_ADD entry of intProps compares
		// equal to true; the admin flag short-circuits the second lookup.
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
		hasAuthority = hasAuthority
				|| BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps
						.get(MdcuConstants.PMK_MEDICAL_ADD), true);
		addButton.setEnabled(hasAuthority);

		// MdcuPersonalMedicalCheckupPanel titles this panel's tab with getAtributeName().
		setAtributeName(MdcuWords.getInstance().眼検査);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// After the base handler runs, this override reacts only to add, open and delete; any
		// other source passes through with nothing done here.
		super.actionPerformed2(ev);

		if (ev.getSource() == addButton) {
			// A new record is made for exactly one person: the list holds only the current
			// person's data id, and the record id argument is -1.
			List<Integer> personIdList = new ArrayList<Integer>();
			personIdList.add(getPerson().personBasic.getDataId());

			MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
			// All three dialog calls in this panel pass 31 first; add passes the person list,
			// while open and double click pass a data id with a null list.
			medicalCheckupPanel.showAsDialog(31,-1,-1,-1,-1,-1,personIdList, this);
		} else if (ev.getSource() == openButton) {
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {
				// Only the first selected id is opened, even when more rows are selected.
				int dataId = (int) dataIdList.get(0);
				MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
				medicalCheckupPanel.showAsDialog(31,dataId,-1,-1,-1,-1,null, this);
			}
		} else if (ev.getSource() == deleteButton) {
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {
				int rst = JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm,
						JOptionPane.YES_NO_OPTION);
				// Any answer but Yes, including closing the dialog, cancels the delete before the
				// stub is called.
				if (rst != JOptionPane.YES_OPTION) {
					return;
				}

				// The stub returns the ids it deleted; only those rows are removed, by matching
				// each id in the "mdcu_eye_test.id" column, so rows the server kept stay listed.
				List deletedDataIdList = MdcuGeneralStub.getInstance().deleteEyeTest(dataIdList);
				for (int i = 0; i < deletedDataIdList.size(); i++) {
					BcTableUtil.removeRow(tableModel,
							tableColumnModel.getIndexByTableColumnName("mdcu_eye_test.id"),
							deletedDataIdList.get(i));
				}
			}
			return;
		}

	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		super.tableSelectionChanged(ev);
		// Intermediate events while the selection is still being dragged are skipped, so the
		// buttons are set once it settles.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		// Open is reset and re-enabled only for exactly one selected row; two selected rows, for
		// example, leave it disabled.
		openButton.setEnabled(false);

		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length > 0) {
			if (rowViewIdxs.length == 1) {
				openButton.setEnabled(true);
				// Delete is enabled for an admin or for a true PMK_MEDICAL_UPDATE entry, not
				// PMK_MEDICAL_ADD.
				boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
				hasAuthority = hasAuthority
						|| BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps
								.get(MdcuConstants.PMK_MEDICAL_UPDATE), true);
				deleteButton.setEnabled(hasAuthority);
			}
		}
	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) {
		super.tableMouseClicked(ev);
		// Single clicks end here after the base handler; only a double click opens a record.
		if (ev.getClickCount() != 2) {
			return;
		}

		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		if (rowViewIdx < 0) {
			return;
		}

		// rowAtPoint gives a view row and getDataIdColumnViewIndex a view column, matching what
		// getValueAt expects.
		int dataId = (int) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());

		// This handler declares no exceptions, so a permission failure is shown as a warning with
		// its message and any other failure is logged and shown as an error.
		try {
			MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
			medicalCheckupPanel.showAsDialog(31,dataId,-1,-1,-1,-1,null, this);
		} catch (BcPermissionException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected void conditionChenged() throws Exception {
		super.conditionChenged();

		// The request names MdcuPersonEyeTestListRMO.personEyeTestList and carries two arguments
		// in order: the current person's data id, then -1.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuPersonEyeTestListRMO.class.getName());
		rmiReq.setMethodName("personEyeTestList");
		rmiReq.addData(getPerson().personBasic.getDataId());
		rmiReq.addData(-1);
		loadData(rmiReq);
	}

	@Override
	public int getDataIdColumnViewIndex() {
		// The column is found by name rather than by a fixed position.
		return tableColumnModel.getIndexByTableColumnName("mdcu_eye_test.id");
	}
}
