/*
 * Shows one person's internal measurement history as a table and lets the user add, open and
 * delete entries through RdexEvaluationPanel dialogs. The base table pane calls conditionChenged
 * to fetch rows for the current person, enterprise and fiscal year by a remote call. It calls
 * actionPerformed2 for the buttons and the selection and mouse hooks to drive the open and delete
 * buttons and double-click opening. The current user's permission flags decide which buttons are
 * enabled. Every row lookup uses the rdex_evaluation.id column, so that column must be in the
 * loaded result.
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

/** 評価履歴管理画面 */
public class RdexPersonalEvaluationInternalPanel extends PsniPersonAbstractTablePane {
	private static final long serialVersionUID = 9166035136462144448L;

	public RdexPersonalEvaluationInternalPanel() throws Exception {

		// An index of -1 appends, so the buttons appear in the order refresh, add, open, delete,
		// export.
		controlPanel.add(refreshButton, -1);
		controlPanel.add(addButton, -1);
		controlPanel.add(openButton, -1);
		controlPanel.add(deleteButton, -1);
		controlPanel.add(exportButton, -1);

		setConditionControl();

		{
			// 登録権限コントロール
			boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			// Adding is allowed for user admins or when the PMK_evaluationAdd property reads as
			// "true", ignoring case; a missing property parses to false.
			hasAuthority = hasAuthority
					|| Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_evaluationAdd));
			addButton.setEnabled(hasAuthority);
		}

		// This name becomes the tab title when RdexPersonalExposurePanel adds this panel.
		setAtributeName("内部測定歴");
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		super.actionPerformed2(ev);

		if (ev.getSource() == addButton) {// 追加

			List<Integer> personIdList = new ArrayList<Integer>();
			personIdList.add(getPerson().personBasic.getDataId());

			RdexEvaluationPanel evaluationPanel = new RdexEvaluationPanel();
			// A new entry gets -1 in the id slot plus a list holding only the current person's id.
			// The second argument is 2 here and 1 in RdexPersonalEvaluationPanel, the only
			// difference between their add paths.
			evaluationPanel.showAsDialog(-1, 2, personIdList, this);

		} else if (ev.getSource() == openButton) {// 開く

			@SuppressWarnings("unchecked")
			List<Integer> dataIdList = (List<Integer>) SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {

				// Only the first selected id is opened, even when several rows are selected.
				int dataId = dataIdList.get(0);

				RdexEvaluationPanel evaluationPanel = new RdexEvaluationPanel();
				evaluationPanel.showAsDialog(dataId, -1, null, this);
			}

		} else if (ev.getSource() == deleteButton) {// 削除

			@SuppressWarnings("unchecked")
			List<Integer> dataIdList = (List<Integer>) SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {

				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

					// Only ids returned by the server are removed from the model, so rows that
					// were not deleted stay visible without a reload.
					@SuppressWarnings("unchecked")
					List<Integer> deletedDataIdList = RdexGeneralStub.getInstance().deleteEvaluation(dataIdList, PsniGeneralSutb.getInstance().getChargeEnterpriseId());

					// 再表示
					BcTableUtil.removeRow(tableModel, tableColumnModel.getIndexByTableColumnName("rdex_evaluation.id"), deletedDataIdList);
				}
			}
		}
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		super.tableSelectionChanged(ev);
		// Skips intermediate events while a selection is still being dragged, so the buttons
		// update once per final selection.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		// 選択行取得
		openButton.setEnabled(false);
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length > 0) {
			// With exactly one selected row, open is enabled and delete follows admin status or
			// the PMK_evaluationUpdate property.
			if (rowViewIdxs.length == 1) {
				openButton.setEnabled(true);

				{// 削除権限コントロール
					boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
					hasAuthority = hasAuthority || Boolean.parseBoolean(
							PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_evaluationUpdate));
					deleteButton.setEnabled(hasAuthority);
				}
			}
		}
	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) {
		super.tableMouseClicked(ev);

		// ダブルクリックのみ処理
		if (ev.getClickCount() != 2) {
			return;
		}

		// The clicked row is a view index, and getDataIdColumnViewIndex supplies the matching view
		// column for the id.
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		if (rowViewIdx < 0) {
			return; // 行以外の場所がクリックされた場合
		}

		// 選択行のデータIDを取得
		int dataId = (Integer) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());

		// This hook declares no exceptions, so failures are handled here: permission errors are
		// shown as a warning, and anything else is logged and shown as an error.
		try {

			RdexEvaluationPanel evaluationPanel = new RdexEvaluationPanel();
			evaluationPanel.showAsDialog(dataId, -1, null, this);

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

		// RMIコール
		RmiRequest rmiReq = new RmiRequest();
		// The method name is a string that must match a method on RdexPersonExposureHistoryRMO;
		// the data is added as person id, enterprise id, then fiscal year.
		rmiReq.setClassName(RdexPersonExposureHistoryRMO.class.getName());
		rmiReq.setMethodName("internalEvaluationList");
		rmiReq.addData(getPerson().personBasic.getDataId());
		// -1 is sent when no enterprise is selected.
		rmiReq.addData(enterpriseComboBox.getSelectedItemAsInt("entp_enterprise.id", -1));
		try {// 会計年度コンボボックスが未選択の場合-1設定
			// Any parse failure, not only an empty selection, falls back to -1.
			rmiReq.addData(BcNumberUtil.parseInteger((String) fiscalYearComboBox.getSelectedItem()));
		} catch (Exception ignore) {
			rmiReq.addData(-1);
		}

		// 実行
		loadData(rmiReq);
	}

	@Override
	public int getDataIdColumnViewIndex() {
		return tableColumnModel.getIndexByTableColumnName("rdex_evaluation.id");
	}
}
