/*
 * Base class for objects that log. The logger starts as BcLogUtil's default logger and can be
 * replaced with setLogger, e.g. by a task that collects the log of one job.
 */
package ext.base.log;

public class BcLoggableObject implements BcLoggable {

	private transient BcLogger logger;

	public BcLogger getLogger() {
		if (logger == null) {
			logger = BcLogUtil.getDefaultLogger();
		}
		return logger;
	}

	public void setLogger(BcLogger logger) {
		this.logger = logger;
	}
}
