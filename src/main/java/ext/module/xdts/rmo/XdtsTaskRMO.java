/*
 * Server side of the task reads: the tasks of one timer, in execute order.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.dao.XdtsTaskDAO;
import ext.module.xdts.model.XdtsTask;

import java.util.List;

public class XdtsTaskRMO extends RmiAbstractRMO {

	public XdtsTaskRMO() {
		super();
	}

	public void getTaskListByTimerId(RmiRmoArgument rmoArg) throws Exception {
		int timerId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		List<XdtsTask> taskList = XdtsTaskDAO.getInstance().getTaskListByTimerId(dtsSession, timerId);

		rmoArg.getRespons().addData(taskList);
	}
}
