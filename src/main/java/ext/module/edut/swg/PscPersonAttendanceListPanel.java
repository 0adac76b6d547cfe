/*
 * A Swing tab that lists one person's training attendance records, built on
 * PsniPersonAbstractTablePane. The constructor adds the refresh, delete and export buttons and
 * enables the add button according to the current user's authority. conditionChenged loads the
 * rows through a remote request to EdutPersonAttendanceListRMO.personAttendanceList. The delete
 * action sends the selected ids to EdutGenralStub and then removes rows from the table model.
 * Selection and deletion both rely on the "edut_attendance.id" column to identify a row.
 */
package ext.module.edut.swg;

import ext.base.table.BcTableUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.edut.common.EdutConstants;
import ext.module.edut.rmo.EdutPersonAttendanceListRMO;
import ext.module.edut.stub.EdutGenralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

class PscPersonAttendanceListPanel extends PsniPersonAbstractTablePane {
	/** 
	 * ctor 
	*/
	public PscPersonAttendanceListPanel() throws Exception {
		/** コントロール */
		this.controlPanel.add(this.refreshButton, -1);
		// An index of -1 makes Container.add append, so the buttons appear after the controls the
		// superclass already placed.
		this.controlPanel.add(this.deleteButton, -1);
		this.controlPanel.add(this.exportButton, -1);
		
		/** ボタン制御 */
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
		// The add button is enabled for an admin, or for a user whose PMK_attendanceAdd property
		// equals Boolean.TRUE.
		hasAuthority = hasAuthority || BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(EdutConstants.PMK_attendanceAdd), Boolean.valueOf(true));
		this.addButton.setEnabled(hasAuthority);
		
		/** タブ名 */
		this.setAtributeName("講習会受講歴");
	}
	/** 
	 * actionPerformed2 
	*/
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The superclass handles the event first, so its shared button handling runs before the
		// branches below.
		super.actionPerformed2(ev);
        if(ev.getSource() == this.addButton) {
			
        }else if(ev.getSource() == this.openButton) {
			
        }else if(ev.getSource() == this.deleteButton) {
			/** 削除 */
			// 選択したlist dataId
			List dataIdList = SwgTableViewUtil.getSelectedValueList(this.tableView, this.getDataIdColumnViewIndex(), true);
			// An empty selection does nothing and shows no dialog.
			if(dataIdList.size() > 0) {
				// 確認
				int result = JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION);
				// 0 is JOptionPane.YES_OPTION, so "No" or closing the dialog cancels the delete.
				if(result == 0) {
					// Only the ids that the stub reports as deleted are removed from the table
					// model, so any row the server did not delete stays visible.
					List deletedIdList = EdutGenralStub.getInstance().deleteAttendance(dataIdList);
					for(int i=0; i<deletedIdList.size(); i++) {
						BcTableUtil.removeRow(this.tableModel, this.tableColumnModel.getIndexByTableColumnName("edut_attendance.id"), deletedIdList.get(i));
					}
				}
			}
        }
	}
	/** 
	 * tableSelectionChanged 
	*/
	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		super.tableSelectionChanged(ev);
		// Intermediate events fired while a drag is still changing the selection are ignored; only
		// the final one updates the buttons.
		if(ev.getValueIsAdjusting()) {
			return;
		}
		// Open is switched off first, so it stays off for an empty selection or a multiple
		// selection.
		this.openButton.setEnabled(false);
		int rowViewIdxs[] = this.tableView.getSelectedRows();
		// 未選択
		if(rowViewIdxs.length <= 0) {
			return;
		}
		// １つだけ選択
		if(rowViewIdxs.length == 1) {
			/** ボタン制御 */
			this.openButton.setEnabled(true);
			boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			hasAuthority = hasAuthority || BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(EdutConstants.PMK_attendanceUpdate), Boolean.valueOf(true));
			// Delete is enabled for an admin, or for a user whose PMK_attendanceUpdate property is
			// Boolean.TRUE.
			this.deleteButton.setEnabled(hasAuthority);
		}else {
			/** 複数選択時 */
		}
	}
	/** 
	 * conditionChenged  
	*/
	@Override
	public void conditionChenged() throws Exception {
		super.conditionChenged();
	
		/** RmiReq load */
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutPersonAttendanceListRMO.class.getName());
		rmiReq.setMethodName("personAttendanceList");
		// The remote method receives its arguments by position: the person's data id first, then
		// enterpriseId.
		rmiReq.addData(this.getPerson().personBasic.getDataId());
		rmiReq.addData(this.enterpriseId);

		loadData(rmiReq);
	}
	/** 
	 * getDataIdColumnViewIndex  
	*/
	@Override
	public int getDataIdColumnViewIndex() {
		// The column is looked up by name, so this index still holds if the column order changes.
		return this.tableColumnModel.getIndexByTableColumnName("edut_attendance.id");
	}

}
