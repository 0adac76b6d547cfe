/*
 * Searches for qualified workers by combining person, worker and medical-checkup criteria. The
 * three condition sets supply form rows to the condition panel. doSearch turns their current
 * values into a remote request for the qualifiedWorkerList method of Z003QualifiedWorkerRMO, then
 * calls the inherited search. Results appear in an InnerTablePanel, whose extra close button shuts
 * the whole search panel.
 */
package ext.module.zctm.z003.swg;

import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgTableView;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.swg.PsniAbstractPersonListPanel;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.rmo.Z003QualifiedWorkerRMO;
import ext.scf5.swg.IswgGeneralSearchPanel;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

public class Z003QualifiedWorkerListPanel extends IswgGeneralSearchPanel {

	Z301PersonConditionSet personConditionSet = new Z301PersonConditionSet();

	Z301WorkerConditionSet workerConditionSet = new Z301WorkerConditionSet();

	Z301MedicalCheckupConditionSet medicalCheckupConditionSet = new Z301MedicalCheckupConditionSet();

	public Z003QualifiedWorkerListPanel() throws Exception {
		setTitle(Z003Words.getInstance().従事者登録適格者リスト);
		
		setComponent();
	}
	
	protected void setComponent() throws Exception {
		// The registration-period criterion is switched on here so it is usable from the start.
		workerConditionSet.registPeriodPanel.setEnabled(true);
		
		// The form gets the rows of all three condition sets in this order, followed by a row
		// holding only the execute button with no label.
		SwgFormLayout formLayout = new SwgFormLayout(1);
		
		formLayout.componentUnitList.addAll(personConditionSet.getControlUnitList());
		formLayout.componentUnitList.addAll(workerConditionSet.getControlUnitList());
		formLayout.componentUnitList.addAll(medicalCheckupConditionSet.getControlUnitList());
		
		SwgComponentUnit controlUnit = new SwgComponentUnit(null,executeButton);
		formLayout.componentUnitList.add(controlUnit);
		
		conditionPanel.setLayout(formLayout);

		// Fixes the divider of the split pane at 160.
		splitPane.setDividerLocation(160);
	}
	
	@Override
	public void doSearch() throws Exception {
		// Conditions are read when the search runs, so each search uses the values currently in
		// the form.
		PsniPersonCondition personCondition = personConditionSet.getCondition();
		RdwkWorkerCondition workerCondition = workerConditionSet.getCondition();
		MdcuMedicalCheckupCondition medicalCheckupCondition = medicalCheckupConditionSet.getCondition();
		
		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(Z003QualifiedWorkerRMO.class.getName());
		rmiReq.setMethodName("qualifiedWorkerList");
		
		// Data is added in the order person, worker, medical checkup, which is the order the
		// request carries them.
		rmiReq.addData(personCondition);
		rmiReq.addData(workerCondition);
		rmiReq.addData(medicalCheckupCondition);

		// The request has to be set before super.doSearch so that the inherited search runs this
		// request.
		setRmiReq(rmiReq);

		super.doSearch();
	}
	
	@Override
	public IswgLoadableTablePanel getTablePanel() throws Exception {
		// A new table panel is built on every call.
		return new InnerTablePanel();
	}
	
	class InnerTablePanel extends PsniAbstractPersonListPanel {

		SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
		
		public InnerTablePanel() throws Exception {
			setAboutPersonButtonSet();
			
			// Registered with the inherited actionListener so the click arrives in
			// actionPerformed2 below.
			closeButton.addActionListener(actionListener);
			tableControlPanel.addControl3(closeButton);
		}
		
		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
			super.tableSelectionChanged(ev);

			// Events fired while the selection is still being adjusted are skipped; only the
			// settled selection goes further.
			if (ev.getValueIsAdjusting()) {
				return;
			}

			SwgTableView tableView = getTableView();

			int[] rowViewIdxs = tableView.getSelectedRows();
			int length = rowViewIdxs.length;
		}

		@Override
		protected void tableMouseClicked(MouseEvent ev) throws Exception {
			super.tableMouseClicked(ev);

			// Single clicks stop here; only double clicks pass this check.
			if (ev.getClickCount() != 2) {
				return;
			}

		}

		@Override
		protected void actionPerformed2(ActionEvent ev) throws Exception {
			super.actionPerformed2(ev);

			if (ev.getSource() == closeButton) {
				// The qualified this closes the outer search panel, not only the table panel.
				Z003QualifiedWorkerListPanel.this.close();
			}
		}
	}
	
}
