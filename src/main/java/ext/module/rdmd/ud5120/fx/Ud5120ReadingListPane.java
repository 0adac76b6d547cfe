/*
 * Reading-list screen with a date-period filter. The request it builds calls a method named
 * readingList on a reading RMO, and deviceType chooses both that RMO and the table panel. The
 * constructor builds the condition node once. createConditionNode can also rebuild it from a
 * previous node and keep its values.
 */
package ext.module.rdmd.ud5120.fx;

import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.model.Ud5120Condition;
import ext.module.rdmd.ud5120.rmo.Ud5120ReadingRMO;
import ext.module.rdmd.ud5120.swg.Ud5120ReadingListPanel;
import ext.module.rdmd.ud716.rmo.Ud716ReadingRMO;
import ext.module.rdmd.ud716.swg.Ud716ReadingListPanel;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.fx.JfxAabstractDataViewPane_SwingTable_SwgControl;

import javafx.scene.Node;

public class Ud5120ReadingListPane extends JfxAabstractDataViewPane_SwingTable_SwgControl {

	/**
	 * Only 52101 and 52201 are handled. Any other value leaves the request without a class or
	 * method name and the table panel null.
	 */
	int deviceType;

	public Ud5120ReadingListPane(int deviceType) throws Exception {
		this.deviceType = deviceType;
		Node conditionNode = createConditionNode(null);
		setConditionNode(conditionNode);
	}

	@Override
	public String getTitle() throws Exception {
		return RdmdWords.getInstance().読取データ + "リスト";
	}

	/**
	 * Holds a Ud5120ConditionSet so the filter values stay with the node: createRequest reads
	 * them, and a rebuild copies them.
	 */
	class InnerConditionPane extends FxFlowPane {
		Ud5120ConditionSet conditionSet = new Ud5120ConditionSet();

		public InnerConditionPane() throws Exception {
			super(21);
		}
	}

	@Override
	protected Node createConditionNode(Node preConditionNode) throws Exception {
		InnerConditionPane conditionPane = new InnerConditionPane();
		Ud5120ConditionSet conditionSet = conditionPane.conditionSet;

		conditionPane.addNodeUnit(conditionSet.assayDatePeriodUnit);

		// When rebuilding, the values are copied from the previous pane. The cast throws
		// ClassCastException if that node is not an InnerConditionPane.
		if (preConditionNode != null) {
			Ud5120ReadingListPane.InnerConditionPane preConditionPane = (Ud5120ReadingListPane.InnerConditionPane) preConditionNode;
			conditionSet.setConditionSet(preConditionPane.conditionSet);
		}
		FxUtil.defaultInitialize(conditionPane);
		return conditionPane;
	}

	@Override
	protected RmiRequest createRequest() throws Exception {

		// The cast assumes the current condition node was made by createConditionNode.
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
		Ud5120Condition condition = conditionPane.conditionSet.getCondition();
		RmiRequest rmiReq = new RmiRequest();
		// Both device types send the same Ud5120Condition to readingList; only the RMO class
		// differs.
		if (this.deviceType == 52101) {
			rmiReq.setClassName(Ud5120ReadingRMO.class.getName());
			rmiReq.setMethodName("readingList");
			rmiReq.addData(condition);
		} else if (this.deviceType == 52201) {
			rmiReq.setClassName(Ud716ReadingRMO.class.getName());
			rmiReq.setMethodName("readingList");
			rmiReq.addData(condition);
		}
		return rmiReq;
	}

	@Override
	protected IswgLoadableTablePanel createTablePanel() throws Exception {
		IswgLoadableTablePanel tablePanel = null;

		if (this.deviceType == 52101) {
			tablePanel = new Ud5120ReadingListPanel();
		} else if (this.deviceType == 52201) {
			tablePanel = new Ud716ReadingListPanel();
		}

		return tablePanel;
	}

	@Override
	public void clearCondition() throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
	}

}
