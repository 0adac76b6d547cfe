/*
 * A search screen that lists stored ZP144 readings. The constructor places the condition form,
 * with all its controls enabled, in the inherited condition area. doSearch reads that form, wraps
 * it in an RmiRequest naming Zp144ReadingDataListRMO and its zp144ReadingDataList method, and
 * loads the result into a new table panel. The inner panel enables its two buttons only while
 * exactly one row is selected; the open button shows that row's reading in a frame that can only
 * be closed.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.zp144.model.Zp144Condition;
import ext.module.rdmd.zp144.rmo.Zp144ReadingDataListRMO;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgAbstractSearchPanel;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.event.ListSelectionEvent;

public class RdmdZp144ReadingDataListPanel extends IswgAbstractSearchPanel {
	private static final long serialVersionUID = 1281734300122931782L;

	RdmdZp144ReadingDataConditionPanel zp144ReadingDataConditionPanel = new RdmdZp144ReadingDataConditionPanel();

	public RdmdZp144ReadingDataListPanel() throws Exception {
		init();
		conditionPanel.setLayout(new SwgFormLayout());
		// Enabling the controls here makes both criteria count when getCondition builds the
		// request.
		SwgUtil.setEnabledWithSubClass(zp144ReadingDataConditionPanel.getComponents(), true);
		conditionPanel.add(zp144ReadingDataConditionPanel);
	}
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
	}
	protected String getTitle() throws Exception {
		return "測定データリスト";
	}

	public void doSearch() throws Exception {
		Zp144Condition rdmdGeneralCondition = zp144ReadingDataConditionPanel.getCondition();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Zp144ReadingDataListRMO.class.getName());
		rmiReq.setMethodName("zp144ReadingDataList");
		rmiReq.addData(rdmdGeneralCondition);

		// Each search builds a new InnerTablePanel1 and hands it to addTad before doLoad sends the
		// request, so the results of earlier searches are not reused.
		InnerTablePanel1 tablePanel = new InnerTablePanel1();
		addTad(tablePanel);
		tablePanel.doLoad(rmiReq);

	}

	class InnerTablePanel1 extends IswgLoadableTablePanel {

		/**
		 * Both buttons share one icon; actionPerformed2 tells them apart by comparing
		 * ev.getSource() with these fields.
		 */
		SwgButton openButton = new SwgButton(BcWords.getInstance().open, new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));
		SwgButton detailButton = new SwgButton(BcWords.getInstance().delete, new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));

		// 画面を生成する
		public InnerTablePanel1() throws Exception {

			openButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openButton);

			detailButton.addActionListener(actionListener);
			tableControlPanel.addControl3(detailButton);

		}

		// テーブルロード前
		@Override
		public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
			super.tableLoadStarted(tableLoadTask);

			// The buttons go off while loading because the old selection no longer refers to rows
			// of the new data.
			openButton.setEnabled(false);
			detailButton.setEnabled(false);
		}

		// テーブル選択が変更された
		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
			super.tableSelectionChanged(ev);
			// Skips the intermediate events sent while the selection is still being dragged and
			// acts only on the final state.
			if (ev.getValueIsAdjusting()) {
				return;
			}

			SwgTableView tableView = getTableView();
			int[] rowViewIdxs = tableView.getSelectedRows();
			// レコードが 1件選択されたとき
			if (rowViewIdxs.length == 1) {
				openButton.setEnabled(true);
				detailButton.setEnabled(true);
			} else {
				openButton.setEnabled(false);
				detailButton.setEnabled(false);
			}
		}
		// テーブルでダブルクリックが発生した
		@Override
		protected void tableMouseClicked(MouseEvent ev) throws Exception {
			super.tableMouseClicked(ev);
			if (ev.getClickCount() != 2) {
				return;
			}
			SwgTableView tableView = getTableView();
			int rowViewIdx = tableView.rowAtPoint(ev.getPoint()); // クリックされた行ビュー
			if (rowViewIdx < 0) {
				return;
			}
			// Reads the id from the column that getDataIdColumnViewIndex finds, going through
			// Number so any numeric cell type converts to int.
			int dataId = ((Number) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex())).intValue();

		}

		// ボタンが押された
		@Override
		protected void actionPerformed2(ActionEvent ev) throws Exception {
			super.actionPerformed2(ev);
			SwgTableView tableView = getTableView();

			if (ev.getSource() == openButton) {
				// Exactly one row is selected here, so the list holds one id. Building the panel
				// with save false gives only a close button, and the positive id makes showAsFrame
				// load the record itself.
				List<Integer> dataIdIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
				int dataId = dataIdIdList.get(0);
				RdmdZp144ReadingResultPanel zp144ReadingResultPanel = new RdmdZp144ReadingResultPanel(false);
				zp144ReadingResultPanel.showAsFrame(dataId);

			} else if (ev.getSource() == detailButton) {
				List<Integer> dataIdIdList = SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
				int dataId = dataIdIdList.get(0);

			}
		}
		/**
		 * Finds the id column by its name rdmd_zp144_reading_data.id in the column model, so
		 * callers do not depend on a fixed column position.
		 */
		public int getDataIdColumnViewIndex() {
			return getTableModel().getTableColumnModel().getIndexByTableColumnName("rdmd_zp144_reading_data.id");
		}
	}
}
