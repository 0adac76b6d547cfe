/*
 * Thrown in place of the driver's exception when a statement failed after the timeout monitor had
 * cancelled it. It carries the timeout, the start time and the time the timeout was recorded, all
 * in milliseconds.
 */
package ext.lib.sql;

import java.sql.SQLException;

public class SqlStatementTimeoutException extends SQLException {

	private static final long serialVersionUID = 1L;

	private final long timeout;
	private final long startTime;
	private final long timeoutTime;

	public SqlStatementTimeoutException(long timeout, long startTime, long timeoutTime) {
		super("Statement timeout. timeout=" + timeout + "ms startTime=" + startTime + " timeoutTime=" + timeoutTime);
		this.timeout = timeout;
		this.startTime = startTime;
		this.timeoutTime = timeoutTime;
	}

	public long getTimeout() {
		return timeout;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getTimeoutTime() {
		return timeoutTime;
	}
}
