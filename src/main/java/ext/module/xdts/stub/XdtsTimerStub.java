/*
 * Client-side proxy for timers on XdtsTimerRMO: store a timer with its tasks, read, list and delete
 * timers. Each method packs its arguments into an RmiRequest, sends it through the client
 * container's agent and casts the data of the reply.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.rmo.XdtsTimerRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared stub, created lazily by the holder class, forwards timer calls to XdtsTimerRMO by
 * class and method name. Each method adds its arguments to the request in the order the server
 * method reads them back. It then casts the reply data to the type that server method puts in the
 * response. No state is kept between calls.
 */
public class XdtsTimerStub {

	private static final class SingletonHolder {
		private static final XdtsTimerStub instance = new XdtsTimerStub();
	}
	private XdtsTimerStub() {}
	public static XdtsTimerStub getInstance() { return SingletonHolder.instance; }

	/**
	 * {@rmo.export}
	 */
	public XdtsTimer putTimer(XdtsTimer timer, List<XdtsTask> taskList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName("putTimer");
		rmiReq.addData(timer);
		// Added after the timer because the server reads the timer first and the task list second;
		// it is copied into an ArrayList, which is serializable. The server numbers the tasks 1,
		// 2, 3 in this list's order and deletes those stored tasks of the timer that are not in
		// it.
		rmiReq.addData(new ArrayList<XdtsTask>(taskList));

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XdtsTimer timer_ = (XdtsTimer) rmiRes.getData();
		return timer_;
	}

	/**
	 * {@rmo.export}
	 */
	public XdtsTimer getTimer(int timerId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName("getTimer");
		rmiReq.addData(timerId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XdtsTimer timer = (XdtsTimer) rmiRes.getData();
		return timer;
	}

	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public List<XdtsTimer> getTimerList() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName("getTimerList");

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		List<XdtsTimer> timerList = (List<XdtsTimer>) rmiRes.getData();
		return timerList;
	}

	/**
	 * {@rmo.export}
	 */
	public int deleteTimer(int timerId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName("deleteTimer");
		rmiReq.addData(timerId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Count of timer rows the server deleted, so 0 when no timer had that id; the server
		// deletes the timer's tasks before the timer.
		int cnt = rmiRes.getDataAsInteger();
		return cnt;
	}
}
