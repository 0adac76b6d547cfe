/*
 * Client-side proxy for stored query contexts on XdtsSearchRMO: put, get, delete and list. Each
 * method names the remote method as a string, adds any id or context as data, invokes the request
 * through the client container's agent and casts the reply data. The class holds no state apart
 * from its singleton.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.rmo.XdtsSearchRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public final class XdtsSearchStub {

	private static final class SingletonHolder {
		private static final XdtsSearchStub instance = new XdtsSearchStub();
	}

	private XdtsSearchStub() {
	}

	public static XdtsSearchStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * {@rmo.export}
	 */
	public XdtsQueryContext putEntity(XdtsQueryContext queryContext) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSearchRMO.class.getName());
		rmiReq.setMethodName("putEntity");
		rmiReq.addData(queryContext);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Returns the context read from the reply, not the one passed in.
		XdtsQueryContext queryContext2 = (XdtsQueryContext) rmiRes.getData();
		return queryContext2;
	}

	/**
	 * {@rmo.export}
	 */
	public Integer deleteEntity(int entityId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSearchRMO.class.getName());
		rmiReq.setMethodName("deleteEntity");
		rmiReq.addData(entityId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Returns the result of getDataAsInteger directly, typed as Integer here, whereas the
		// other stubs declare int for their delete counts.
		return rmiRes.getDataAsInteger();
	}

	/**
	 * {@rmo.export}
	 */
	public XdtsQueryContext getEntity(int entityId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSearchRMO.class.getName());
		rmiReq.setMethodName("getEntity");
		rmiReq.addData(entityId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XdtsQueryContext queryContext = (XdtsQueryContext) rmiRes.getData();
		return queryContext;
	}

	/**
	 * {@rmo.export}
	 */
	@SuppressWarnings("unchecked")
	public List<XdtsQueryContext> getList1() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSearchRMO.class.getName());
		// No arguments are sent, so the list holds whatever the remote getList1 selects; the
		// unchecked cast does not verify element types.
		rmiReq.setMethodName("getList1");

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		List<XdtsQueryContext> queryContextList = (List<XdtsQueryContext>) rmiRes.getData();
		return queryContextList;
	}
}
