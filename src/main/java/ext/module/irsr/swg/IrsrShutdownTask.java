/*
 * Shutdown task with priority 1 that calls transL1(true) on the monitor task it was built with. A
 * failure is logged as an error and not rethrown, so shutdown goes on.
 */
package ext.module.irsr.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbShutdownTask;
import ext.base.log.BcLogUtil;

public class IrsrShutdownTask implements AfbShutdownTask {

	protected IrsrMonitorTask monitorTask;

	public IrsrShutdownTask(IrsrMonitorTask monitorTask) throws Exception {
		super();
		this.monitorTask = monitorTask;
	}

	@Override
	public int getPriorityNo() {
		return 1;
	}

	@Override
	public void shutdown(AfbApplication application) throws Exception {

		try {
			this.monitorTask.transL1(true);
		}
		catch (Exception ex) {
			BcLogUtil.error(ex);
		}

		return;
	}

}
