/*
 * Sends a query for a profile to XdtsQueryConditionRMO's phase1 method through the client
 * container's RMI agent and returns the XdtsQueryContext it sends back.
 */
package ext.module.xdts.fx;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.rmo.XdtsQueryConditionRMO;
import ext.scf.client.ScfClientContainer;

class XdtsQueryConditonStub {
	
	/**
	 * The holder class creates the single instance on first getInstance call, relying on class
	 * initialization for one-time creation.
	 */
	private static final class SingletonHolder {
		private static final XdtsQueryConditonStub instance = new XdtsQueryConditonStub();
	}
	private XdtsQueryConditonStub() {}
	public static XdtsQueryConditonStub getInstance() {
		return SingletonHolder.instance;
	}
	
	public XdtsQueryContext phase1(int profileId, String query) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsQueryConditionRMO.class.getName());
		rmiReq.setMethodName("phase1");
		// Data is added in the order the remote phase1 takes its arguments: profile id first, then
		// query text.
		rmiReq.addData(profileId);
		rmiReq.addData(query);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		XdtsQueryContext queryContext = (XdtsQueryContext)rmiRes.getData();
		return queryContext;
	}

	

}
