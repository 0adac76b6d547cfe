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
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.rmo.RdexPersonExposureHistoryRMO;
import ext.module.rdex.stub.RdexGeneralStub;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/** 評価履歴管理画面 */
public class RdexPersonalEvaluationPanel extends PsniPersonAbstractTablePane {
	private static final long serialVersionUID = 3997260188146124506L;

	/**
	 * Shows one person's exposure dose history as a table and lets the user add, open and delete
	 * entries through RdexEvaluationPanel dialogs. conditionChenged fetches rows through the
	 * remote evaluationList method for the current person, enterprise and fiscal year.
	 * actionPerformed2 handles the buttons, and the selection and double-click hooks drive the
	 * open and delete buttons and opening. The button state follows the user's admin flag or the
	 * evaluation add and update properties. Rows are identified by the rdex_evaluation.id column,
	 * which the loaded result must contain.
	 */
	public RdexPersonalEvaluationPanel() throws Exception {

		// Adding at index -1 appends, giving the order refresh, add, open, delete, export.
		controlPanel.add(refreshButton, -1);
		controlPanel.add(addButton, -1);
		controlPanel.add(openButton, -1);
		controlPanel.add(deleteButton, -1);
		controlPanel.add(exportButton, -1);

		setConditionControl();

		{
			// 登録権限コントロール
			boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			// Boolean.parseBoolean yields true only for "true" in any case, so a missing
			// PMK_evaluationAdd entry leaves the add button disabled unless the user is an admin.
			hasAuthority = hasAuthority
					|| Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_evaluationAdd));
			addButton.setEnabled(hasAuthority);
		}

		// The parent exposure panel uses this name as the tab title.
		setAtributeName(RdexWords.getInstance().被ばく線量歴);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		super.actionPerformed2(ev);

		if (ev.getSource() == addButton) {// 追加

			List<Integer> personIdList = new ArrayList<Integer>();
			personIdList.add(getPerson().personBasic.getDataId());

			RdexEvaluationPanel evaluationPanel = new RdexEvaluationPanel();
			// Passes -1 as the data id with the current person's id in the list. The second
			// argument is 1 here, where the internal panel passes 2.
			evaluationPanel.showAsDialog(-1, 1, personIdList, this);

		} else if (ev.getSource() == openButton) {// 開く

			@SuppressWarnings("unchecked")
			List<Integer> dataIdList = (List<Integer>) SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {

				// When several rows are selected, only the first id is opened.
				int dataId = dataIdList.get(0);

				RdexEvaluationPanel evaluationPanel = new RdexEvaluationPanel();
				evaluationPanel.showAsDialog(dataId, -1, null, this);
			}

		} else if (ev.getSource() == deleteButton) {// 削除

			@SuppressWarnings("unchecked")
			List<Integer> dataIdList = (List<Integer>) SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {

				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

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
		// Intermediate adjusting events are ignored so the buttons react only to the settled
		// selection.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		// 選択行取得
		openButton.setEnabled(false);
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length > 0) {
			// Open and delete are enabled only on a single-row selection; delete also needs admin
			// status or PMK_evaluationUpdate.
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

		// rowAtPoint gives a view row, paired with the view column index of the id.
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		if (rowViewIdx < 0) {
			return; // 行以外の場所がクリックされた場合
		}

		// 選択行のデータIDを取得
		int dataId = (Integer) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());

		// Exceptions cannot leave this hook, so permission failures become a warning and other
		// failures are logged and shown as an error.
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
		// The remote method is named by string and must exist on RdexPersonExposureHistoryRMO;
		// data order is person id, enterprise id, fiscal year.
		rmiReq.setClassName(RdexPersonExposureHistoryRMO.class.getName());
		rmiReq.setMethodName("evaluationList");
		rmiReq.addData(getPerson().personBasic.getDataId());
		// No selected enterprise is sent as -1.
		rmiReq.addData(enterpriseComboBox.getSelectedItemAsInt("entp_enterprise.id", -1));
		try {// 会計年度コンボボックスが未選択の場合-1設定
			// Any exception while parsing the selected item, not only an empty selection, sends
			// -1.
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
