/*
 * Client-side proxy for user accounts on XsysUserRMO: stores a user, or reads one by its id.
 */
package ext.module.xsys.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsys.model.XsysUser;
import ext.module.xsys.rmo.XsysUserRMO;
import ext.scf.client.ScfClientContainer;

/**
 * A lazily built singleton that turns each call into an RmiRequest sent through the client
 * container's agent.
 */
public class XsysUserStub {

	/**
	 * The holder class, and so the single instance, is initialised only when getInstance first
	 * touches it. JVM class initialisation makes this happen once without locking.
	 */
	private static final class SingletonHolder {
		private static final XsysUserStub instance = new XsysUserStub();
	}
	private XsysUserStub() {}
	public static XsysUserStub getInstance() { return SingletonHolder.instance; }

	/**
	 * {@rmo.export}
	 */
	public XsysUser putUser(XsysUser user) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		// The RMO class and method are named as strings, so the method name must match a public
		// method of XsysUserRMO.
		rmiReq.setClassName(XsysUserRMO.class.getName());
		rmiReq.setMethodName("putUser");
		rmiReq.addData(user);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// This is the user as XsysUserRMO.putUser added it to the response after storing it.
		XsysUser user_ = (XsysUser) rmiRes.getData();
		return user_;
	}

	/**
	 * {@rmo.export}
	 */
	public XsysUser getUser(int userId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsysUserRMO.class.getName());
		rmiReq.setMethodName("getUser");
		// The int is boxed here, and the RMO reads it back with getDataAsInteger.
		rmiReq.addData(userId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Null when the server has no user with that id.
		XsysUser user = (XsysUser) rmiRes.getData();
		return user;
	}
}
