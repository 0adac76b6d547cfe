/*
 * Extends the person list panel with buttons that open or delete the measurement or evaluation
 * record of the selected row, the pair chosen by menu id. init locks an optional parent monitor,
 * which stays locked until tableLoadFinished unlocks it and disables all four buttons. A selection
 * change enables a pair only for one selected row whose table has the matching id column, with
 * delete also gated by user authority. actionPerformed2 reads ids from that column, then opens a
 * detail dialog or deletes through RdexGeneralStub and removes the rows of the returned ids.
 */
package ext.module.rdex.swg;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniAbstractPersonListPanel;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexWords2;

public class RdexExposureListPanel extends PsniAbstractPersonListPanel {
	SwgButton openMeasurementButton = new SwgButton(RadWords.getInstance().外部被ばく測定データ + "を開く", new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deletedMeasurementButton = new SwgButton(RadWords.getInstance().外部被ばく測定データ + "を削除", new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	SwgButton openEvaluationButton = new SwgButton(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ) + "を開く", new ImageIcon(
			AwtImageHelper.getImage_icon("z_open16.gif")));
	SwgButton deletedEvaluationButton = new SwgButton(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ) + "を削除", new ImageIcon(
			AwtImageHelper.getImage_icon("z_delete16.gif")));
	/**
	 * May be null; when set it is locked in init and unlocked after each table load, so it stays
	 * locked until the first load finishes.
	 */
	BcMonitor parentMon;

	public RdexExposureListPanel() throws Exception {
	}

	public void init(String menuId, BcMonitor parentMon) throws Exception {
		this.parentMon = parentMon;
		if (parentMon != null) {
			parentMon.lock();
		}

		setAboutPersonButtonSet();

		// The three measurement menus get the measurement pair, rdex2030 the evaluation pair, and
		// any other menu adds neither, leaving those listeners unregistered.
		if (menuId.equals("rdex2020") || menuId.equals("rdex2040") || menuId.equals("rdex1130")) {
			openMeasurementButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openMeasurementButton);

			deletedMeasurementButton.addActionListener(actionListener);
			tableControlPanel.addControl3(deletedMeasurementButton);

		} else if (menuId.equals("rdex2030")) {
			openEvaluationButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openEvaluationButton);

			deletedEvaluationButton.addActionListener(actionListener);
			tableControlPanel.addControl3(deletedEvaluationButton);

		}
		setCloseButton();
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask,boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask,eod);

		// After every load all four buttons stay off until a selection event enables them again.
		openMeasurementButton.setEnabled(false);
		deletedMeasurementButton.setEnabled(false);
		openEvaluationButton.setEnabled(false);
		deletedEvaluationButton.setEnabled(false);

		if (parentMon != null) {
			parentMon.unLock();
		}
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);

		// Events fired while the selection is still changing are skipped, so only the final
		// selection updates the buttons.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		// Everything is switched off first, so zero or several selected rows leave all buttons
		// disabled; only exactly one row can enable a pair.
		openMeasurementButton.setEnabled(false);
		deletedMeasurementButton.setEnabled(false);

		openEvaluationButton.setEnabled(false);
		deletedEvaluationButton.setEnabled(false);

		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length == 0) {
			return;
		}

		if (rowViewIdxs.length == 1) {
			// A pair is enabled only when the column model has the matching id column, so a table
			// of the other record type keeps it off even if the button was added.
			if (tableColumnModel.getIndexByTableColumnName("rdex_measurement.id") >= 0) {
				openMeasurementButton.setEnabled(true);

				// Delete needs user-admin rights or an intProps entry under the update permission
				// key equal to Boolean true; open needs no authority.
				boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
				hasAuthority = hasAuthority
						|| BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser()
								.getAuthority().intProps.get(Integer.valueOf(RdexConstants.PMK_measurementUpdate)), Boolean.valueOf(true));
				deletedMeasurementButton.setEnabled(hasAuthority);
			}

			if (tableColumnModel.getIndexByTableColumnName("rdex_evaluation.id") >= 0) {
				openEvaluationButton.setEnabled(true);

				boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
				hasAuthority = hasAuthority
						|| BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser()
								.getAuthority().intProps.get(Integer.valueOf(RdexConstants.PMK_evaluationUpdate)), Boolean.valueOf(true));
				deletedEvaluationButton.setEnabled(hasAuthority);

			}
		}
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();
		BcTableModel tableModel = (BcTableModel) tableView.getModel();
		if (ev.getSource() == openMeasurementButton) {
			// Ids come from the id column of the selected rows; open uses only the first, and the
			// button is enabled only for a single row.
			List<Integer> valList = SwgTableViewUtil.getSelectedValueList(tableView,tableColumnModel
					.getIndexByTableColumnName("rdex_measurement.id"),true);
			if(valList.size() > 0) {
				Integer dataId = valList.get(0);
				new RdexMeasurementPanel().showAsDialog(dataId, null, this);
			}

		} else if (ev.getSource() == deletedMeasurementButton) {
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,tableColumnModel
					.getIndexByTableColumnName("rdex_measurement.id"),true);
			if(dataIdList.size() > 0) {
				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					// The ids returned by the server, not the requested ones, are passed to
					// removeRow, so the table follows what the server reports as deleted.
					List deletedDataIdList = RdexGeneralStub.getInstance().deleteMeasurement(dataIdList,
							PsniGeneralSutb.getInstance().getChargeEnterpriseId());
					BcTableUtil.removeRow(tableModel, tableColumnModel.getIndexByTableColumnName("rdex_measurement.id"),deletedDataIdList);
				}
			}

		} else if (ev.getSource() == openEvaluationButton) {
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,tableColumnModel
					.getIndexByTableColumnName("rdex_evaluation.id"),true);
			if(dataIdList.size() > 0) {
				Integer dataId = dataIdList.get(0);
				new RdexEvaluationPanel().showAsDialog(dataId,-1,null,this);
			}

		} else if (ev.getSource() == deletedEvaluationButton) {
			List dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,tableColumnModel
					.getIndexByTableColumnName("rdex_evaluation.id"),true);
			if(dataIdList.size() > 0) {

				// Same confirm-then-delete flow as for measurements, using the evaluation id
				// column and deleteEvaluation.
				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					List deletedDataIdList = RdexGeneralStub.getInstance().deleteEvaluation(dataIdList,
							PsniGeneralSutb.getInstance().getChargeEnterpriseId());
					BcTableUtil.removeRow(tableModel, tableColumnModel.getIndexByTableColumnName("rdex_evaluation.id"),deletedDataIdList);
				}
			}
		}
	}

	@Override
	public void close() throws Exception {
		super.close();
	}

}
