/*
 * Client-side proxy for worker records, built like the other stubs: fill an RmiRequest with server
 * class, method name and ordered arguments, then invoke through the container agent. Reply data is
 * cast to the expected type.
 */
package ext.module.rdwk.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.rmo.RdwkWorkerRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class RdwkWorkerStub {
	/**
	 * Eagerly created singleton; it keeps no state between calls.
	 */
	private static RdwkWorkerStub instance = new RdwkWorkerStub();

	public static RdwkWorkerStub getInstance() {
		return instance;
	}

	/**
	 * The reply is ignored, so a caller learns of failure only from an exception thrown by invoke.
	 */
	public void putWorker(RdwkWorker worker, List personIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerRMO.class.getName());
		rmiReq.setMethodName("putWorker");
		rmiReq.addData(worker);
		rmiReq.addData(personIdList);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * Returns the raw List the server replies with; its contents are decided server-side.
	 */
	public List deleteWorker(int workerId, int authorityDomainId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerRMO.class.getName());
		rmiReq.setMethodName("deleteWorker");
		rmiReq.addData(workerId);
		rmiReq.addData(authorityDomainId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List)rmiRes.getData();
	}

	public RdwkWorker getWorker(int workerId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerRMO.class.getName());
		rmiReq.setMethodName("getWorker");
		rmiReq.addData(workerId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdwkWorker)rmiRes.getData();
	}

	/**
	 * The dates travel as strings and the flag is added as a boolean, all in this fixed order.
	 * Although a list of worker ids is sent, the reply is cast to a single RdwkWorker.
	 */
	public RdwkWorker putWorkerAsRenewal(String cancelDate, boolean isRenewalEntry, String renewalEntryDate, List workerIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerRMO.class.getName());
		rmiReq.setMethodName("putWorkerAsRenewal");
		rmiReq.addData(cancelDate);
		rmiReq.addData(isRenewalEntry);
		rmiReq.addData(renewalEntryDate);
		rmiReq.addData(workerIdList);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdwkWorker)rmiRes.getData();
	}
}
