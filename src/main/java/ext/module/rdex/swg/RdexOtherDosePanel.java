/*
 * Shows a person's summary dose records as a table inside a person-attribute panel. The table is
 * loaded only the first time the panel is shown, and only for a person with a positive data id.
 * loadData builds one RmiRequest for RdexSummaryDoseRMO.summaryDoseList and keeps it in rmiReq.
 * The inner table panel reuses that same request to reload after every add, open or delete. Add
 * and open run RdexDoseSummaryPanel as a dialog. Delete asks for confirmation and then calls the
 * summary dose stub. The open, delete and print buttons follow the number of selected rows.
 */
package ext.module.rdex.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.swg.PsniPersonAtributePanel;
import ext.module.rdex.model.RdexSummaryDose;
import ext.module.rdex.rmo.RdexSummaryDoseRMO;
import ext.module.rdex.stub.RdexSummaryDoseStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class RdexOtherDosePanel extends PsniPersonAtributePanel {

	private static final long serialVersionUID = 3480732334499204579L;

	/**
	 * Created in loadData, so it stays null until the panel has first been shown for a person with
	 * a positive id.
	 */
	InnerTablePanel tablePanel;
	/**
	 * Set only in loadData and reused by every reload in the inner panel, so the inner panel's
	 * actions depend on loadData having run first.
	 */
	RmiRequest rmiReq;

	public RdexOtherDosePanel() throws Exception {

		setBorderSize(8, 8, 8, 8);

		setAtributeName("その他の被ばく");

	}
	@Override
	public void storeData() throws Exception {

		if (getDataLoadFlag() && getPerson().personBasic.getDataId() > 0) {
			return;
		}

	}

	/**
	 * Called through the load-flag guard in componentShownFirst; a second call would add another
	 * table panel to centerPanel and replace rmiReq.
	 */
	public void loadData() throws Exception {

		PsniPersonBasic personBasic = getPerson().personBasic;

		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexSummaryDoseRMO.class.getName());
		rmiReq.setMethodName("summaryDoseList");
		// The person's data id is the only argument passed to summaryDoseList.
		rmiReq.addData(personBasic.getDataId());

		tablePanel = new InnerTablePanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tablePanel, BorderLayout.CENTER);
		// Starting the load calls tableLoadStarted, which disables open, delete and print until a
		// row is selected again.
		tablePanel.doLoad(rmiReq);

		setDataLoadFlag(true);

	}
	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {

		super.componentShownFirst(ev);

		// A person whose data id is zero or less gets no table, and the flag stops a second load
		// for an already loaded person.
		if (!getDataLoadFlag() && getPerson().personBasic.getDataId() > 0) {
			loadData();
			return;
		}

	}

	class InnerTablePanel extends IswgLoadableTablePanel {

		JScrollPane tableScrollPane = new JScrollPane();

		SwgButton addButton = new SwgButton(BcWords.getInstance().add);
		SwgButton openButton = new SwgButton(BcWords.getInstance().open);
		SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete);

		public InnerTablePanel() throws Exception {

			addButton.addActionListener(actionListener);
			tableControlPanel.addControl3(addButton);

			openButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openButton);

			deleteButton.addActionListener(actionListener);
			tableControlPanel.addControl3(deleteButton);

		}

		@Override
		public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
			super.tableLoadStarted(tableLoadTask);
			// Passing 0 disables open, delete and print while rows reload; add stays enabled.
			setButtonEnabled(0);
		}
		protected void actionPerformed2(ActionEvent ev) throws Exception {

			super.actionPerformed2(ev);

			SwgTableView tableView = this.getTableView();

			// The new record carries only the person id, and -1 is passed as the record id; a
			// non-null result from the dialog triggers a reload.
			if(ev.getSource() == addButton) {

				PsniPersonBasic personBasic = getPerson().personBasic;

				RdexSummaryDose summaryDose1 = new RdexSummaryDose();
				summaryDose1.personId = personBasic.getDataId();

				RdexDoseSummaryPanel doseSummaryPanel = new RdexDoseSummaryPanel();
				doseSummaryPanel.setData(summaryDose1);
				RdexSummaryDose summaryDose2 = doseSummaryPanel.showAsDialog(-1, this);

				if (summaryDose2 != null) {
					doLoad(rmiReq);
				}

			} else if(ev.getSource() == openButton || ev.getSource() == deleteButton) {

				// The id column is found by its column name rather than by position.
				int dataIdColumnIndex = this.getTableModel().getTableColumnModel().getIndexByTableColumnName("rdex_summary_dose.id");

				List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, dataIdColumnIndex, false);
				// Only the first selected id is used; setButtonEnabled enables open and delete
				// only when exactly one row is selected.
				int dataId = dataIdList.get(0);

				if(ev.getSource() == openButton) {

					RdexDoseSummaryPanel doseSummaryPanel = new RdexDoseSummaryPanel();
					RdexSummaryDose summaryDose2 = doseSummaryPanel.showAsDialog(dataId, this);

					if (summaryDose2 != null) {
						doLoad(rmiReq);
					}
				} else if(ev.getSource() == deleteButton) {

					// The table reloads only after YES; NO or dismissing the dialog leaves the
					// table and data unchanged.
					int answer = JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION);
					if (answer == JOptionPane.YES_OPTION) {

						RdexSummaryDoseStub.getInstance().deleteSummaryDose(dataId);
						doLoad(rmiReq);
					}

				}

			}

		}

		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {

			super.tableSelectionChanged(ev);

			// Intermediate adjusting events are skipped, so buttons are updated once per finished
			// selection.
			if(ev.getValueIsAdjusting()) {
				return;
			}

			SwgTableView tableView = super.getTableView();

			//選択行view行インデックス

			int[] rowViewIdxs = tableView.getSelectedRows();

			// For example, two selected rows give a count of 2, which disables open, delete and
			// print.
			setButtonEnabled(rowViewIdxs.length);

		}
		/**
		 * Add is always enabled; open, delete and the control panel's print button are enabled
		 * only for a count of exactly 1.
		 */
		protected void setButtonEnabled(int selectedRowCount) {

			BcLogUtil.debug("selectedRowCount=" + selectedRowCount);

			addButton.setEnabled(true);

			if(selectedRowCount == 1) {

				openButton.setEnabled(true);
				deleteButton.setEnabled(true);
				tableControlPanel.printButton.setEnabled(true);

			} else {

				openButton.setEnabled(false);
				deleteButton.setEnabled(false);
				tableControlPanel.printButton.setEnabled(false);

			}

		}
		public void close() throws Exception {

			super.close();

		}

	}

}
