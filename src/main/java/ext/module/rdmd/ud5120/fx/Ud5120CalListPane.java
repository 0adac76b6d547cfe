/*
 * Lists CAL records for one of two device types. The constructor stores deviceType and installs a
 * condition pane that holds the reading-period unit. createRequest turns that period into a
 * Ud5120Condition and builds an RMI request for calList on the RMO class that matches deviceType.
 * createTablePanel picks the matching Swing table panel for the results.
 */
package ext.module.rdmd.ud5120.fx;

import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.model.Ud5120Condition;
import ext.module.rdmd.ud5120.rmo.Ud5120CalRMO;
import ext.module.rdmd.ud5120.swg.Ud5120CalListPanel;
import ext.module.rdmd.ud716.rmo.Ud716CalRMO;
import ext.module.rdmd.ud716.swg.Ud716CalListPanel;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.fx.JfxAabstractDataViewPane_SwingTable_SwgControl;

import javafx.scene.Node;

public class Ud5120CalListPane extends JfxAabstractDataViewPane_SwingTable_SwgControl {

    /**
     * 52101 selects the Ud5120 classes and 52201 selects the Ud716 classes. Any other value leaves
     * the request without a class or method name and the table panel null.
     */
    int deviceType;

    public Ud5120CalListPane(int deviceType) throws Exception {
        this.deviceType = deviceType;

        Node conditionNode = createConditionNode(null);
        setConditionNode(conditionNode);
    }

    public String getTitle() throws Exception {
        // Appends the literal suffix to the CALリスト word from RdmdWords.
        return RdmdWords.getInstance().CALリスト + "リスト";
    }

    protected Node createConditionNode(Node preConditionNode) throws Exception {
        InnerConditionPane conditionPane = new InnerConditionPane();
        Ud5120ConditionSet conditionSet = conditionPane.conditionSet;

        // 第一行
        conditionPane.addNodeUnit(conditionSet.assayDatePeriodUnit);

        // When a previous condition node is given, its period is copied into the new pane. The
        // cast requires that node to be an InnerConditionPane built by this class.
        if (preConditionNode != null) {
            InnerConditionPane preConditionPane = (InnerConditionPane) preConditionNode;
            conditionSet.setConditionSet(preConditionPane.conditionSet);
        }

        FxUtil.defaultInitialize(conditionPane);

        return conditionPane;
    }

    protected RmiRequest createRequest() throws Exception {
        InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();

        Ud5120Condition condition = conditionPane.conditionSet.getCondition();

        // RMIリクエスト
        RmiRequest rmiReq = new RmiRequest();

        if (deviceType == 52101) {
            rmiReq.setClassName(Ud5120CalRMO.class.getName());
            rmiReq.setMethodName("calList");
            rmiReq.addData(condition);

        } else if (deviceType == 52201) {
            rmiReq.setClassName(Ud716CalRMO.class.getName());
            rmiReq.setMethodName("calList");
            rmiReq.addData(condition);
        }

        return rmiReq;
    }

    protected IswgLoadableTablePanel createTablePanel() throws Exception {
        IswgLoadableTablePanel tablePanel = null;

        if (deviceType == 52101) {
            tablePanel = new Ud5120CalListPanel();

        } else if (deviceType == 52201) {
            tablePanel = new Ud716CalListPanel();
        }

        return tablePanel;
    }

    public void clearCondition() throws Exception {
        InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
    }

    /**
     * Each condition pane owns its own Ud5120ConditionSet, and createRequest and
     * createConditionNode reach it through this field after casting.
     */
    class InnerConditionPane extends FxFlowPane {
        Ud5120ConditionSet conditionSet = new Ud5120ConditionSet();

        public InnerConditionPane() throws Exception {
            super(21);
        }
    }
}
