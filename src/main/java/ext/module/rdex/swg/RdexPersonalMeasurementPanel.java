/*
 * Shows one person's external measurement history as a table and lets the user add, open and
 * delete records through RdexMeasurementPanel dialogs. conditionChenged loads rows through the
 * remote measurementList method, filtered by person, enterprise and fiscal year. actionPerformed2
 * handles the buttons, and the selection and double-click hooks drive opening. Button availability
 * follows admin status or the measurement add and update properties. Rows are keyed by the
 * rdex_measurement.id column, which the loaded result must contain.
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

/** 測定履歴管理画面 */
public class RdexPersonalMeasurementPanel extends PsniPersonAbstractTablePane {
	private static final long serialVersionUID = 5652540326403631124L;

	public RdexPersonalMeasurementPanel() throws Exception {

		// Index -1 appends, so the buttons run refresh, add, open, delete, export.
		controlPanel.add(refreshButton, -1);
		controlPanel.add(addButton, -1);
		controlPanel.add(openButton, -1);
		controlPanel.add(deleteButton, -1);
		controlPanel.add(exportButton, -1);

		setConditionControl();

		{
			// 登録権限コントロール
			boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			// Enabled for admins or when PMK_measurementAdd parses as true; an absent property
			// counts as false.
			hasAuthority = hasAuthority
					|| Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_measurementAdd));
			addButton.setEnabled(hasAuthority);
		}

		// Used as this panel's tab title in RdexPersonalExposurePanel.
		setAtributeName("外部測定歴");
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		super.actionPerformed2(ev);

		if (ev.getSource() == addButton) {// 追加

			List<Integer> personIdList = new ArrayList<Integer>();
			personIdList.add(getPerson().personBasic.getDataId());

			RdexMeasurementPanel measurementPanel = new RdexMeasurementPanel();
			// A new record is requested with -1 as the id and a list holding the current person's
			// id.
			measurementPanel.showAsDialog(-1, personIdList, this);

		} else if (ev.getSource() == openButton) {// 開く

			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {
				// ダイアログ表示
				Integer dataId = dataIdList.get(0);

				RdexMeasurementPanel measurementPanel = new RdexMeasurementPanel();
				measurementPanel.showAsDialog(dataId, null, this);
			}

		} else if (ev.getSource() == deleteButton) {// 削除

			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
			if (dataIdList.size() > 0) {

				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

					// Only the ids returned as deleted are removed from the table model, so
					// undeleted rows stay without a reload.
					List deletedDataIdList = RdexGeneralStub.getInstance().deleteMeasurement(dataIdList, PsniGeneralSutb.getInstance().getChargeEnterpriseId());

					// 再表示
					BcTableUtil.removeRow(tableModel, tableColumnModel.getIndexByTableColumnName("rdex_measurement.id"), deletedDataIdList);
				}
			}
		}
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) {
		super.tableSelectionChanged(ev);
		// Ignores events while the selection is still adjusting, so the buttons change once per
		// settled selection.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		// 選択行取得
		openButton.setEnabled(false);
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length > 0) {
			// A single selected row enables open, and delete also needs admin status or
			// PMK_measurementUpdate.
			if (rowViewIdxs.length == 1) {
				openButton.setEnabled(true);

				{// 削除権限コントロール
					boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
					hasAuthority = hasAuthority || Boolean.parseBoolean(
							PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdexConstants.PMK_measurementUpdate));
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

		// The view row from the click point is read together with the view column of the id.
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		if (rowViewIdx < 0) {
			return; // 行以外の場所がクリックされた場合
		}

		// 選択行のデータIDを取得
		int dataId = (Integer) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());

		// The hook cannot propagate exceptions: permission errors appear as a warning, and other
		// errors are logged and then shown.
		try {

			RdexMeasurementPanel measurementPanel = new RdexMeasurementPanel();
			measurementPanel.showAsDialog(dataId, null, this);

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
		// The string method name must match a method on RdexPersonExposureHistoryRMO; data goes in
		// as person id, enterprise id, fiscal year.
		rmiReq.setClassName(RdexPersonExposureHistoryRMO.class.getName());
		rmiReq.setMethodName("measurementList");
		rmiReq.addData(getPerson().personBasic.getDataId());
		// -1 is sent when no enterprise is chosen.
		rmiReq.addData(enterpriseComboBox.getSelectedItemAsInt("entp_enterprise.id", -1));
		try {// 会計年度コンボボックスが未選択の場合-1設定
			// Any parse exception, not only a missing selection, results in -1.
			rmiReq.addData(BcNumberUtil.parseInteger((String) fiscalYearComboBox.getSelectedItem()));
		} catch (Exception ignore) {
			rmiReq.addData(-1);
		}

		// 実行
		loadData(rmiReq);
	}

	@Override
	public int getDataIdColumnViewIndex() {
		return tableColumnModel.getIndexByTableColumnName("rdex_measurement.id");
	}
}
