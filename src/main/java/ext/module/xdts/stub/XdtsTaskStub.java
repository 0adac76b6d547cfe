/*
 * Client-side proxy for task reads on XdtsTaskRMO.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.rmo.XdtsTaskRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

/**
 * Client-side call that asks XdtsTaskRMO for the tasks of one timer. getInstance returns one
 * shared stub, created on first use through the holder class. The method names the server class
 * and method, adds the timer id as its only argument and casts the reply data to a list of tasks.
 */
public class XdtsTaskStub {

	private static final class SingletonHolder {
		private static final XdtsTaskStub instance = new XdtsTaskStub();
	}
	private XdtsTaskStub() {}
	public static XdtsTaskStub getInstance() { return SingletonHolder.instance; }

	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public List<XdtsTask> getTaskListByTimerId(int timerId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTaskRMO.class.getName());
		rmiReq.setMethodName("getTaskListByTimerId");
		rmiReq.addData(timerId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		List<XdtsTask> taskList = (List<XdtsTask>) rmiRes.getData();
		return taskList;
	}
}
