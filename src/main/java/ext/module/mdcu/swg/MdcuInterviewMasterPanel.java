/*
 * Master list panel for interviews. Its only addition is the server request that loads its table
 * rows; the rest of the behaviour is inherited.
 */
package ext.module.mdcu.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.rmo.EasyDatabaseRMO;
import ext.module.easy.swg.EasyAbstractMasterPanel;

public class MdcuInterviewMasterPanel extends EasyAbstractMasterPanel {

    public MdcuInterviewMasterPanel() throws Exception {
    }

    @Override
    public RmiRequest getTableLoadRequest() throws Exception {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(EasyDatabaseRMO.class.getName());
        rmiReq.setMethodName("generalListByTable");
        // The single argument is the table expression passed to generalListByTable, with the table
        // aliased as mdcu_interview.
        rmiReq.addData("mdcu_interview__v1 AS mdcu_interview");
        return rmiReq;
    }

    @Override
    protected void dataLoaded() throws Exception {
        super.dataLoaded();
    }
}
