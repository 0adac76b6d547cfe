/*
 * Lists one person's interview answers and lets the user add, open and delete them. It follows the
 * same flow as the other person tabs. conditionChenged sends a remote list request for the current
 * person and the inherited enterpriseId to loadData. Selection and double click drive
 * MdcuMedicalCheckupPanel.showAsDialog with the id from the "mdcu_answer.id" column. The delete
 * button confirms, calls deleteInterviewAnswer on the stub, and removes from tableModel only the
 * ids the stub reports as deleted. The constructor enables add from the user's authority.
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
import ext.module.mdcu.rmo.MdcuPersonAnswerListRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class MdcuPersonalInterviewAnswerPanel extends PsniPersonAbstractTablePane {

	private static final long serialVersionUID = -4571012659558364124L;

	public MdcuPersonalInterviewAnswerPanel() throws Exception {
		super();

		// The buttons are appended in the order refresh, add, open, delete, export.
		controlPanel.add(refreshButton, -1);
		controlPanel.add(addButton, -1);
		controlPanel.add(openButton, -1);
		controlPanel.add(deleteButton, -1);
		controlPanel.add(exportButton, -1);

		// Add is enabled for an admin, or when intProps holds a value for PMK_MEDICAL_ADD that
		// compares equal to true.
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
		hasAuthority = hasAuthority
				|| BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps
						.get(MdcuConstants.PMK_MEDICAL_ADD), true);
		addButton.setEnabled(hasAuthority);

		setAtributeName(MdcuWords.getInstance().問診);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The base handler runs first; only add, open and delete are handled below.
		super.actionPerformed2(ev);

		if (ev.getSource() == addButton) {
			List<Integer> personIdList = new ArrayList<Integer>();
			// The new record targets only the current person, and the record id argument is -1.
			personIdList.add(getPerson().personBasic.getDataId());

			MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
			// Every dialog call in this panel passes 11 first; the add call passes the person
			// list, while open passes a data id and null.
			medicalCheckupPanel.showAsDialog(11, -1, -1, -1, -1, -1, personIdList, this);
		} else if (ev.getSource() == openButton) {
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(),
					true);
			if (dataIdList.size() > 0) {
				// With several rows selected, only the first id is opened.
				Integer dataId = dataIdList.get(0);
				MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
				medicalCheckupPanel.showAsDialog(11, dataId, -1, -1, -1, -1, null, this);
			}
		} else if (ev.getSource() == deleteButton) {
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(),
					true);
			if (dataIdList.size() > 0) {
				int rst = JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm,
						JOptionPane.YES_NO_OPTION);
				// Anything other than Yes aborts, so no ids reach the stub.
				if (rst != JOptionPane.YES_OPTION) {
					return;
				}

				// Rows are removed only for ids the stub returns, each matched in the
				// "mdcu_answer.id" column, so ids it does not return stay in the table.
				List<Integer> deletedDataIdList = MdcuGeneralStub.getInstance().deleteInterviewAnswer(dataIdList);
				for (int i = 0; i < deletedDataIdList.size(); i++) {
					BcTableUtil.removeRow(tableModel,
							tableColumnModel.getIndexByTableColumnName("mdcu_answer.id"),
							deletedDataIdList.get(i));
				}
			}
			return;
		}

	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		super.tableSelectionChanged(ev);
		// The buttons are updated only after the selection has stopped changing.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		// Open starts disabled and is enabled only when exactly one row is selected.
		openButton.setEnabled(false);

		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length > 0) {
			if (rowViewIdxs.length == 1) {
				openButton.setEnabled(true);
				// Delete is enabled with open, from admin status or a true PMK_MEDICAL_UPDATE
				// entry.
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
		// Any click count other than two returns after the base handler.
		if (ev.getClickCount() != 2) {
			return;
		}

		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		if (rowViewIdx < 0) {
			return;
		}

		// The id is read from the view at the clicked row and at the view index of the id column.
		int dataId = (int) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());

		// Failures cannot propagate from this listener: a BcPermissionException becomes a warning
		// dialog with its message, and any other exception is logged and shown as an error dialog.
		try {
			MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
			medicalCheckupPanel.showAsDialog(11, dataId, -1, -1, -1, -1, null, this);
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

		// The request calls MdcuPersonAnswerListRMO.personInterviewAnswerList with two arguments
		// in order: the current person's data id and the inherited enterpriseId.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuPersonAnswerListRMO.class.getName());
		rmiReq.setMethodName("personInterviewAnswerList");
		rmiReq.addData(getPerson().personBasic.getDataId());
		rmiReq.addData(enterpriseId);
		loadData(rmiReq);

	}

	@Override
	public int getDataIdColumnViewIndex() {
		// The same column name is used to read ids for open and to match rows on delete.
		return tableColumnModel.getIndexByTableColumnName("mdcu_answer.id");
	}
}
