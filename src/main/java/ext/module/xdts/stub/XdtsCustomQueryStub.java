/*
 * Client-side proxy for custom-query operations. Each method packs its arguments into an
 * RmiRequest that names XdtsCustomQueryRMO and a method, sends it through the client container's
 * agent and casts the data in the reply. Each call waits for the response it returns, and the only
 * shared state is the singleton instance.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsCustomQuery;
import ext.module.xdts.rmo.XdtsCustomQueryRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class XdtsCustomQueryStub {

	/**
	 * The instance is built when getInstance first loads this holder class, and JVM class
	 * initialization guarantees a single instance across threads.
	 */
	private static final class SingletonHolder {
		private static final XdtsCustomQueryStub instance = new XdtsCustomQueryStub();
	}
	private XdtsCustomQueryStub() {}
	public static XdtsCustomQueryStub getInstance() { return SingletonHolder.instance; }

	/**
	 * {@rmo.export}
	 */
	public XdtsCustomQuery putCustomQuery(XdtsCustomQuery customQuery) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsCustomQueryRMO.class.getName());
		// The remote method is named by a plain string, so renaming this Java method does not
		// change what is requested.
		rmiReq.setMethodName("putCustomQuery");
		rmiReq.addData(customQuery);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XdtsCustomQuery customQuery_ = (XdtsCustomQuery) rmiRes.getData();
		return customQuery_;
	}

	/**
	 * {@rmo.export}
	 */
	public XdtsCustomQuery getCustomQuery(int customQueryId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsCustomQueryRMO.class.getName());
		rmiReq.setMethodName("getCustomQuery");
		rmiReq.addData(customQueryId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XdtsCustomQuery customQuery = (XdtsCustomQuery) rmiRes.getData();
		return customQuery;
	}

	/**
	 * {@rmo.export}
	 */
	public int deleteCustomQuery(int customQueryId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsCustomQueryRMO.class.getName());
		rmiReq.setMethodName("deleteCustomQuery");
		rmiReq.addData(customQueryId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The count is read with getDataAsInteger rather than a cast; what it counts is decided by
		// the remote side.
		int cnt = rmiRes.getDataAsInteger();
		return cnt;
	}

	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public List<XdtsCustomQuery> getCustomQueryList(int profileId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsCustomQueryRMO.class.getName());
		rmiReq.setMethodName("getCustomQueryList");
		rmiReq.addData(profileId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// This cast is unchecked, so an element of the wrong type fails only when a caller reads
		// it.
		List<XdtsCustomQuery> customQueryList = (List<XdtsCustomQuery>) rmiRes.getData();
		return customQueryList;
	}

	/**
	 * {@rmo.export}
	 */
	public String createCustomQueryName()
			throws Exception {
		// No arguments are added; the name is taken from the reply and read as a string.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsCustomQueryRMO.class.getName());
		rmiReq.setMethodName("createCustomQueryName");

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		String customQueryName = rmiRes.getDataAsString();
		return customQueryName;
	}
}
