/*
 * Shows the external evaluation history of the current person in a table supplied by
 * PsniPersonAbstractTablePane. Each change of the enterprise or fiscal-year condition sends a
 * request to RdexPersonExposureHistoryRMO, which refills the table. Button actions come through
 * actionPerformed2: add and open show an RdexEvaluationPanel dialog, and delete removes the
 * selected evaluations on the server. Add and delete are enabled only for user admins or for users
 * whose authority properties grant the matching evaluation permission.
 */
package ext.module.rdex.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableUtil;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.rmo.RdexPersonExposureHistoryRMO;
import ext.module.rdex.stub.RdexGeneralStub;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

//========================================================================
/**
 * <PRE>
 * 【クラス概要】
 *    個人外部算定歴画面
 * 
 * </PRE>
 */
public class RdexPersonalEvaluationExternalPanel extends PsniPersonAbstractTablePane {
	//---------------------------------------------------------------------
	private static final long serialVersionUID = -507045161207708996L;
	
	//---------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public RdexPersonalEvaluationExternalPanel() throws Exception {
		// Buttons are added to the control panel in this order, each at the end of the panel.
		controlPanel.add(refreshButton, -1);
		controlPanel.add(addButton, -1);
		controlPanel.add(openButton, -1);
		controlPanel.add(deleteButton, -1);
		controlPanel.add(exportButton, -1);
		
		setConditionControl();
		
		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
		// Boolean.parseBoolean returns true only for the text "true" in any letter case, so a
		// missing or different property value keeps add disabled unless the user is an admin.
		hasAuthority = hasAuthority || Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_evaluationAdd));
		addButton.setEnabled(hasAuthority);

		setAtributeName("外部算定歴");
	}
	
	//---------------------------------------------------------------------
	/**
	 * アクションの処理
	 * @param ev
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if (ev.getSource() == addButton) {
			// [追加]ボタン
			List<Integer> personIdList = new ArrayList<Integer>();
			// The dialog receives a one-element list holding the current person's data ID.
			personIdList.add(getPerson().personBasic.getDataId());
			
			new RdexEvaluationPanel().showAsDialog(-1, 1, personIdList, this);
	
		} else if (ev.getSource() == openButton) {
			// [開く]ボタン
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {
				// Only the first selected ID is opened, even when several rows are selected.
				int dataId = (Integer)dataIdList.get(0);
				new RdexEvaluationPanel().showAsDialog(dataId, -1, null, this);
			}

		} else if (ev.getSource() == deleteButton) {
			// [削除]ボタン
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			// Deletion needs at least one selected row and a YES answer (result 0) in the confirm
			// dialog.
			if (dataIdList.size() > 0 && JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == 0) {
				
				List deletedDataIdList = RdexGeneralStub.getInstance().deleteEvaluation(dataIdList, PsniGeneralSutb.getInstance().getChargeEnterpriseId());
				
				// Only the IDs the server returns as deleted are removed from the model, so rows
				// it did not delete stay and no full reload happens.
				BcTableUtil.removeRow(tableModel, tableColumnModel.getIndexByTableColumnName("rdex_evaluation.id"), deletedDataIdList);
			}
		}

	}

	//---------------------------------------------------------------------
	/**
	 * ListSelectionEvent後の処理
	 */
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		super.tableSelectionChanged(ev);
		
		// Returns while the selection is still changing, so button states are updated once when
		// the selection settles.
		if (ev.getValueIsAdjusting()) {
			return;
		}
		
		openButton.setEnabled(false);
		
		int rowViewIdxs[] = tableView.getSelectedRows();
		
		// [開く][削除]の制御
		if (rowViewIdxs.length > 0 && rowViewIdxs.length == 1) {
			openButton.setEnabled(true);

			// [削除]のEnable制御
			boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			hasAuthority = hasAuthority || Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_evaluationUpdate));
			deleteButton.setEnabled(hasAuthority);
	 }
	}

	//---------------------------------------------------------------------
	/**
	 * テーブルのクリック処理(ダブルクリック)
	 */
	protected void tableMouseClicked(MouseEvent ev) {
		super.tableMouseClicked(ev);
		
		// Only double-clicks open a row. Single clicks are left to the parent's handling.
		if (ev.getClickCount() != 2) {
			return;
		}
		
		// rowAtPoint returns -1 when the click is below the last row or on no row at all.
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		// 行以外の場所がクリックされた場合は何もしない
		if (rowViewIdx < 0) {
			return;
		}
		int dataId	= (Integer)tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());
		
		try {
			new RdexEvaluationPanel().showAsDialog(dataId, -1, null, this);
		}catch (BcPermissionException e) {
			// A permission failure is shown as a warning and not logged. Any other error is logged
			// and shown as an error.
			JOptionPane.showMessageDialog(this, e.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
		} catch (Exception e) {
			BcLogUtil.error(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	//---------------------------------------------------------------------
	/**
	 * 抽出条件が変更された時の動作（自動付加）
	 * @throws Exception
	 */
	@Override
	protected void conditionChenged() throws Exception {
		super.conditionChenged();
		
		// RMO実行
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexPersonExposureHistoryRMO.class.getName());
		rmiReq.setMethodName("externalEvaluationList");			

		// The server expects three data items in this order: person ID, enterprise ID (-1 when
		// nothing is selected), and fiscal year.
		rmiReq.addData(getPerson().personBasic.getDataId());
		rmiReq.addData(enterpriseComboBox.getSelectedItemAsInt("entp_enterprise.id", -1));
		
		try {
			rmiReq.addData(BcNumberUtil.parseInteger((String)fiscalYearComboBox.getSelectedItem()));
		} catch (Exception e) {
			// When the selected fiscal year cannot be cast or parsed as an integer, -1 is sent in
			// its place.
			rmiReq.addData(-1);
		}
		
		loadData(rmiReq);		
	}

	//---------------------------------------------------------------------
	/**
	 * IDカラムのテーブルビューのカラムインデックスを取得（オーバーライドの必要あり）
	 * @return
	 */
	@Override
	public int getDataIdColumnViewIndex() {
		// Used by open and by double-click to read the evaluation ID from a row.
		return tableColumnModel.getIndexByTableColumnName("rdex_evaluation.id");
	}
	
}
