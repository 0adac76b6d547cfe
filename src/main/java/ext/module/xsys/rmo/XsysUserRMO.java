/*
 * Server side of user accounts: stores a user in xsys_user and returns it with its id set, or
 * returns the user with a given id (null when there is none).
 */
package ext.module.xsys.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xsys.dao.XsysUserDAO;
import ext.module.xsys.model.XsysUser;

public class XsysUserRMO extends RmiAbstractRMO {

	public XsysUserRMO() {
		super();
	}

	public void putUser(RmiRmoArgument rmoArg) throws Exception {
		XsysUser user = (XsysUser) rmoArg.getRequest().getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XsysUserDAO.getInstance().putEntity(dtsSession, user);

		rmoArg.getRespons().addData(user);
	}

	public void getUser(RmiRmoArgument rmoArg) throws Exception {
		int userId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XsysUser user = XsysUserDAO.getInstance().getUser(dtsSession, userId);

		rmoArg.getRespons().addData(user);
	}
}
