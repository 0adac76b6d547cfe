/*
 * Shows the omission reason master table, whose rows come from an RMI request to MdcuGeneralRMO;
 * dataLoaded only defers to the base class.
 */
package ext.module.mdcu.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.swg.EasyAbstractMasterPanel;
import ext.module.mdcu.rmo.MdcuGeneralRMO;

public class MdcuOmissionReasonMasterPanel extends EasyAbstractMasterPanel {

	public MdcuOmissionReasonMasterPanel() throws Exception {
	}

	@Override
	public RmiRequest getTableLoadRequest() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuGeneralRMO.class.getName());
		rmiReq.setMethodName("omissionReasonList");
		
		return rmiReq;
	}
	
	@Override
	protected void dataLoaded() throws Exception {
		super.dataLoaded();
	}

}
