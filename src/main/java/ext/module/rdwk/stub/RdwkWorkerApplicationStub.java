/*
 * Client-side proxy for worker applications. Every method builds an RmiRequest that names the
 * server class and method, adds the arguments in the server's parameter order, and invokes it
 * through the shared container agent. Put and judge calls ignore the reply and report failure only
 * through exceptions thrown by invoke. Delete and get cast the reply's data to the expected type.
 */
package ext.module.rdwk.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdwk.model.RdwkWorkerApplication;
import ext.module.rdwk.rmo.RdwkWorkerApplicationRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class RdwkWorkerApplicationStub {
	/**
	 * Eagerly created singleton with no fields of its own, so sharing it across callers carries no
	 * state.
	 */
	private static RdwkWorkerApplicationStub instance = new RdwkWorkerApplicationStub();

	public static RdwkWorkerApplicationStub getInstance() {
		return instance;
	}

	/**
	 * The application and the list of person ids travel together in one request; nothing is read
	 * back.
	 */
	public void putWorkerApplication(RdwkWorkerApplication workerApplication, List<Integer> personIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerApplicationRMO.class.getName());
		rmiReq.setMethodName("putWorkerApplication");
		rmiReq.addData(workerApplication);
		rmiReq.addData(personIdList);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * Returns the reply data as a raw List; its element type is fixed by the server, not here.
	 */
	public List deleteWorkerApplication(int workerApplicationId, int authorityDomainId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerApplicationRMO.class.getName());
		rmiReq.setMethodName("deleteWorkerApplication");
		rmiReq.addData(workerApplicationId);
		rmiReq.addData(authorityDomainId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List)rmiRes.getData();
	}

	/**
	 * The method-name string must match the server method exactly, spelling included. The four
	 * values are positional: mode, start date as an int, reason, then the list of application ids.
	 */
	public void putWorkerApplicationJudje(int judgeMode, int startDate, String judgeReason, List workerApplicationIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerApplicationRMO.class.getName());
		rmiReq.setMethodName("putWorkerApplicationJudje");
		rmiReq.addData(judgeMode);
		rmiReq.addData(startDate);
		rmiReq.addData(judgeReason);
		rmiReq.addData(workerApplicationIdList);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * The cast assumes the server replies with an RdwkWorkerApplication.
	 */
	public RdwkWorkerApplication getWorkerApplication(int workerApplicationId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerApplicationRMO.class.getName());
		rmiReq.setMethodName("getWorkerApplication");
		rmiReq.addData(workerApplicationId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdwkWorkerApplication)rmiRes.getData();
	}
}
