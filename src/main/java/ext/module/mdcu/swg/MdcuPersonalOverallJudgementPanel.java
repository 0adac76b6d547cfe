/*
 * Lists one person's overall-judgement records and lets the user add, open and delete them. It
 * uses the same table-pane flow as the other person tabs. The constructor places the buttons and
 * enables add from the user's authority. conditionChenged asks the list RMO for the current
 * person's records and feeds the request to loadData. A single-row selection enables open and
 * delete. Open and double click pass the id from the "mdcu_overall_judgement.id" column to
 * MdcuMedicalCheckupPanel.showAsDialog. Delete removes the rows whose ids deleteOverallJudgement
 * returns.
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
import ext.module.mdcu.rmo.MdcuPersonOverallJudgementListRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class MdcuPersonalOverallJudgementPanel extends PsniPersonAbstractTablePane {

	private static final long serialVersionUID = -7013937756298818449L;

	public MdcuPersonalOverallJudgementPanel() throws Exception {
		super();

		// Appended in order, so the row reads refresh, add, open, delete, export.
		controlPanel.add(refreshButton, -1);
		controlPanel.add(addButton, -1);
		controlPanel.add(openButton, -1);
		controlPanel.add(deleteButton, -1);
		controlPanel.add(exportButton, -1);

		// An admin may always add; otherwise the PMK_MEDICAL_ADD entry of intProps must compare
		// equal to true.
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
		hasAuthority = hasAuthority
				|| BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps
				.get(MdcuConstants.PMK_MEDICAL_ADD), true);
		addButton.setEnabled(hasAuthority);

		// This name becomes the tab title under MdcuPersonalMedicalCheckupPanel.
		setAtributeName(MdcuWords.getInstance().総合判定);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The base handler always runs first; sources other than add, open and delete get no
		// further action here.
		super.actionPerformed2(ev);

		if (ev.getSource() == addButton) {
			List<Integer> personIdList = new ArrayList<Integer>();
			// Only the current person's data id goes in the list, so the dialog creates a record
			// for one person, with -1 as the record id.
			personIdList.add(getPerson().personBasic.getDataId());

			MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
			// The leading 51 is the same in all three dialog calls of this panel; add supplies the
			// person list, and open supplies a data id with a null list.
			medicalCheckupPanel.showAsDialog(51, -1, -1, -1, -1, -1, personIdList, this);
		} else if (ev.getSource() == openButton) {
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {
				// The first selected id is unboxed and opened; others in a multi-row selection are
				// ignored.
				int dataId = (int) dataIdList.get(0);
				MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
				medicalCheckupPanel.showAsDialog(51, dataId, -1, -1, -1, -1, null, this);
			}
		} else if (ev.getSource() == deleteButton) {
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {
				int rst = JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm,
						JOptionPane.YES_NO_OPTION);
				// A No answer or a closed dialog returns before anything is deleted.
				if (rst != JOptionPane.YES_OPTION) {
					return;
				}
				// Only ids the stub reports as deleted are removed from tableModel, each matched
				// in the "mdcu_overall_judgement.id" column; any others remain listed.
				List deletedDataIdList = MdcuGeneralStub.getInstance().deleteOverallJudgement(dataIdList);
				for (int i = 0; i < deletedDataIdList.size(); i++) {
					BcTableUtil.removeRow(tableModel,
							tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id"),
							deletedDataIdList.get(i));
				}
			}
			return;
		}

	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		super.tableSelectionChanged(ev);
		// Adjusting events during a drag are skipped, and the buttons are set once the selection
		// is final.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		// Open is reset to disabled and enabled only for exactly one selected row.
		openButton.setEnabled(false);

		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length > 0) {
			if (rowViewIdxs.length == 1) {
				openButton.setEnabled(true);
				// For that single row, delete follows admin status or a true PMK_MEDICAL_UPDATE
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
		// Only a double click goes on to open the clicked record.
		if (ev.getClickCount() != 2) {
			return;
		}

		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		if (rowViewIdx < 0) {
			return;
		}

		// Both indices are view indices, which is what getValueAt expects.
		int dataId = (int) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());

		// Errors are handled in place because this listener declares no exceptions: permission
		// failures show a warning, and others are logged and shown as an error.
		try {
			MdcuMedicalCheckupPanel medicalCheckupPanel = new MdcuMedicalCheckupPanel();
			medicalCheckupPanel.showAsDialog(51, dataId, -1, -1, -1, -1, null, this);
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

		// The request calls
		// MdcuPersonOverallJudgementListRMO.personMedicalCheckupOverallJudgementList with three
		// arguments in order: the current person's data id, the inherited enterpriseId, then -1.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuPersonOverallJudgementListRMO.class.getName());
		rmiReq.setMethodName("personMedicalCheckupOverallJudgementList");
		rmiReq.addData(getPerson().personBasic.getDataId());
		rmiReq.addData(enterpriseId);
		rmiReq.addData(-1);
		loadData(rmiReq);
	}

	@Override
	public int getDataIdColumnViewIndex() {
		// The id column is looked up by name on each call.
		return tableColumnModel.getIndexByTableColumnName("mdcu_overall_judgement.id");
	}
}
