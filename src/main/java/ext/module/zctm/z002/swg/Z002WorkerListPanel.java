/*
 * Presents a search panel whose condition form is built from a person condition set and a worker
 * condition set. Running the search packs both conditions into a remote request for the workerList
 * method of Z002WorkerListRMO and hands it to the inherited search. Results appear in an inner
 * table panel. Once that panel's columns arrive, it makes one check column editable and offers
 * select-all, release-all, save and close buttons. Saving gathers each row's person id and check
 * value into a map, sends it through Z002GeneralStub and shows any info messages in the result.
 */
package ext.module.zctm.z002.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.swg.PsniAbstractPersonListPanel;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.zctm.z002.common.Z002Words;
import ext.module.zctm.z002.rmo.Z002WorkerListRMO;
import ext.module.zctm.z002.stub.Z002GeneralStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgGeneralSearchPanel;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ListSelectionEvent;

public class Z002WorkerListPanel extends IswgGeneralSearchPanel {
	private static final long serialVersionUID = -164301526767723744L;

	/**
	 * The same two condition-set instances supply both the form controls and the conditions read
	 * in doSearch, so the search uses exactly what the user entered in the form.
	 */
	Z002PersonConditionSet personConditionSet = new Z002PersonConditionSet();
	Z002WorkerConditionSet workerConditionSet = new Z002WorkerConditionSet();

	public Z002WorkerListPanel() throws Exception{
		this.setTitle(Z002Words.getInstance().被ばく情報サマリリスト);
		this.setComponent();
	}
	

	protected void setComponent() throws Exception {
		SwgFormLayout formLayout = new SwgFormLayout(1);
		// The selector is preset before its control units are gathered into the form, so the form
		// opens with that code already chosen.
		this.personConditionSet.tempSelector.setSelectedCode(Integer.toString(1));
		formLayout.componentUnitList.addAll(this.personConditionSet.getControlUnitList());
		formLayout.componentUnitList.addAll(this.workerConditionSet.getControlUnitList());
		// The execute button gets its own unit with a null label and is added last, so it is the
		// final row of the single-column form.
		SwgComponentUnit controlUnit = new SwgComponentUnit(null, this.executeButton);
		formLayout.componentUnitList.add(controlUnit);
		this.conditionPanel.setLayout(formLayout);
		this.splitPane.setDividerLocation(120);
	}
	

	@Override
	public void doSearch() throws Exception {
		PsniPersonCondition	personCondition = this.personConditionSet.getCondition();	
		RdexDoseCondition doseCondition = this.workerConditionSet.getCondition();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z002WorkerListRMO.class.getName());
		rmiReq.setMethodName("workerList");
		// The person condition is added before the dose condition; keep this order matched to what
		// the workerList method expects.
		rmiReq.addData(personCondition);
		rmiReq.addData(doseCondition);		
		// The request must be set before super.doSearch, so that the inherited search runs with
		// this request rather than an earlier one.
		this.setRmiReq(rmiReq);
		super.doSearch();
	}
	
	@Override
	public IswgLoadableTablePanel getTablePanel() throws Exception {
		return new InnerTablePanel();
	}
	
	//// [END] Method ///////////////////////////////////////////////////////

	//// [BEGIN] InnerClass ///////////////////////////////////////////////////////

	class InnerTablePanel extends PsniAbstractPersonListPanel {
		SwgButton selectAllButton = new SwgButton(BcWords.getInstance().selectAll);
		SwgButton releaseAllButton = new SwgButton(BcWords.getInstance().releaseAll);
		SwgButton saveButton = new SwgButton(Z002Words.getInstance().管理対象フラグ保存);
		SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
	
		/**
		 * This is the fully qualified column name, prefixed with psni_person_summary;
		 * tableColumnReceived looks the check column up by exactly this string.
		 */
		String tableColumnName_check = new StringBuilder("psni_person_summary.")
			.append(PsniConstants.toTextColumnName(3))
			.toString();
		/**
		 * These model indices are set in tableColumnReceived and hold 0 until then, so select-all,
		 * release-all and save depend on the columns having been received first.
		 */
		int columnId_personId;
		int columnId_check;

		public InnerTablePanel() throws Exception {
			this.setAboutPersonButtonSet();
			this.selectAllButton.addActionListener(this.actionListener);
			this.tableControlPanel.addControl3(this.selectAllButton);
			this.releaseAllButton.addActionListener(this.actionListener);
			this.tableControlPanel.addControl3(this.releaseAllButton);
			this.saveButton.addActionListener(this.actionListener);
			this.tableControlPanel.addControl3(this.saveButton);
			this.closeButton.addActionListener(this.actionListener);
			this.tableControlPanel.addControl3(this.closeButton, false);
		}	

		
		@Override
		protected SwgTableView createTableView() throws Exception {
			SwgTableView tableView = super.createTableView();
			Dimension dim = tableView.getTableHeader().getPreferredSize();
			// The header height becomes 3.5 times HEADER_HEIGHT, truncated to an int; only the
			// height changes, and the width keeps its preferred value.
			dim.height = (int) (SwgTableViewUtil.HEADER_HEIGHT * 3.5);
			tableView.getTableHeader().setPreferredSize(dim);
			return tableView;
		}

		@Override
		public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize, BcTableContext tableContext) throws Exception {
			// The superclass runs first so that the table model already holds the new columns
			// before their indices are looked up.
			super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext);
			this.columnId_personId = this.getTableModel().getTableColumnModel().getIndexByTableColumnName("psni_person_summary.person_id");
			BcTableColumn bcTableColumn = this.getTableModel().getTableColumnModel().getColumn(this.tableColumnName_check);
			// Only this column is marked editable, which lets the user toggle the check values in
			// place.
			bcTableColumn.isEditable = true;
			this.columnId_check = bcTableColumn.getModelIndex();
			
			// Select-all and release-all are enabled only now, because they write through
			// columnId_check, which is valid from this point on.
			this.selectAllButton.setEnabled(true);
			this.releaseAllButton.setEnabled(true);
	}

		@Override
		public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
			super.tableLoadFinished(tableLoadTask, eod);
			// Save is enabled only after loading ends, so saveAction reads every loaded row rather
			// than a partial set.
			this.saveButton.setEnabled(true);
		}
		
		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
			super.tableSelectionChanged(ev);
			
			if (ev.getValueIsAdjusting()) {
				return;
			}
			
			SwgTableView tableView = this.getTableView();
			int[] rowViewIdxs = tableView.getSelectedRows();
			int length = rowViewIdxs.length;
		}
		
		@Override
		protected void tableMouseClicked(MouseEvent ev) throws Exception {
			super.tableMouseClicked(ev);

			if (ev.getClickCount() != 2) {
				return;
			}			
			
		}

		@Override
		protected void actionPerformed2(ActionEvent ev) throws Exception {
			super.actionPerformed2(ev);

			SwgTableView tableView = this.getTableView();
			// The buttons are told apart by the identity of the event source; the inherited
			// handler has already run for every event.
			if (ev.getSource() == this.selectAllButton) {
				// Writes true into the check column of every row in the view; release-all writes
				// false the same way.
				SwgTableViewUtil.setValueAllRow(tableView, true, this.columnId_check);
			} else if (ev.getSource() == this.releaseAllButton) {
				SwgTableViewUtil.setValueAllRow(tableView, false, this.columnId_check);
			} else if (ev.getSource() == this.saveButton) {
				this.saveAction();
			} else if (ev.getSource() == this.closeButton) {
				Z002WorkerListPanel.this.close();
			}
		}
		
		protected void saveAction() throws Exception {
			SwgTableView tableView = this.getTableView();
			// The map is keyed by person id, so when two rows share an id the later row wins: rows
			// (7, true) and then (7, false) give {7=false}.
			Map<Integer, Boolean> personIdCheckMap = new HashMap<Integer, Boolean>();
			
			for (int i = 0; i < tableView.getRowCount(); i++) {
				// The casts assume the columns hold Integer and Boolean; any other type throws
				// ClassCastException, and a null check value is stored as null.
				Integer personId = (Integer) this.getTableModel().getValueAt(i, this.columnId_personId);
				Boolean isSelect = (Boolean) this.getTableModel().getValueAt(i, this.columnId_check);
				personIdCheckMap.put(personId, isSelect);
			}
			
			BcResult result = Z002GeneralStub.getInstance().putSelectionFlag(personIdCheckMap);
			// A dialog appears only when the result carries info entries; otherwise the save
			// finishes with no message.
			if (result.hasInfo()) {
				Component messageComponent = SwgUtil.createMessageComponent(null, result.getInfoList());
				SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().information, 1);
			}
		}
	}
	

}
