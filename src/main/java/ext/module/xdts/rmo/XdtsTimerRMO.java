/*
 * Server side of the timer screens: stores a timer with its tasks in one request, reads and deletes
 * a timer, and lists the timers. The tasks of a stored timer are the ones given, in the order given:
 * each gets the timer's id and its 1-based position as execute order, and the timer's earlier tasks
 * that are not among them are deleted.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.dao.XdtsTaskDAO;
import ext.module.xdts.dao.XdtsTimerDAO;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XdtsTimerRMO extends RmiAbstractRMO {

	public XdtsTimerRMO() {
		super();
	}

	@SuppressWarnings("unchecked")
	public void putTimer(RmiRmoArgument rmoArg) throws Exception {
		XdtsTimer timer = (XdtsTimer) rmoArg.getRequest().getData();
		List<XdtsTask> taskList = (List<XdtsTask>) rmoArg.getRequest().getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsTimerDAO.getInstance().putEntity(dtsSession, timer);

		List<XdtsTask> oldTaskList = XdtsTaskDAO.getInstance().getTaskListByTimerId(dtsSession, timer.getDataId());
		Set<Integer> keptIdSet = new HashSet<Integer>();
		for (int i = 0; i < taskList.size(); i++) {
			XdtsTask task = taskList.get(i);
			task.timerId = timer.getDataId();
			task.executeOrder = i + 1;
			XdtsTaskDAO.getInstance().putEntity(dtsSession, task);
			keptIdSet.add(task.getDataId());
		}
		for (XdtsTask oldTask : oldTaskList) {
			if (!keptIdSet.contains(oldTask.getDataId())) {
				XdtsTaskDAO.getInstance().deleteEntity(dtsSession, oldTask);
			}
		}

		rmoArg.getRespons().addData(timer);
	}

	public void getTimer(RmiRmoArgument rmoArg) throws Exception {
		int timerId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsTimer timer = XdtsTimerDAO.getInstance().getTimer(dtsSession, timerId);

		rmoArg.getRespons().addData(timer);
	}

	public void getTimerList(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		List<XdtsTimer> timerList = XdtsTimerDAO.getInstance().getTimerList(dtsSession);

		rmoArg.getRespons().addData(timerList);
	}

	/**
	 * Deletes the timer and its tasks; the count returned is that of the timer rows deleted.
	 */
	public void deleteTimer(RmiRmoArgument rmoArg) throws Exception {
		int timerId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		List<XdtsTask> taskList = XdtsTaskDAO.getInstance().getTaskListByTimerId(dtsSession, timerId);
		for (XdtsTask task : taskList) {
			XdtsTaskDAO.getInstance().deleteEntity(dtsSession, task);
		}
		XdtsTimer timer = new XdtsTimer();
		timer.setDataId(timerId);
		int cnt = XdtsTimerDAO.getInstance().deleteEntity(dtsSession, timer);

		rmoArg.getRespons().addData(cnt);
	}
}
