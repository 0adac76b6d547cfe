/*
 * Logger with the four levels the code uses: debug, info, warning and error. Each takes any
 * object; a Throwable is written with its stack trace. It writes through a java.util.logging
 * Logger, so handlers (console, file) decide where the lines go.
 */
package ext.base.log;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class BcLogger {

	protected final Logger logger;

	public BcLogger(Logger logger) {
		this.logger = logger;
	}

	public BcLogger(String name) {
		this(Logger.getLogger(name));
	}

	public Logger getJulLogger() {
		return logger;
	}

	public void debug(Object message) {
		log(Level.FINE, message);
	}

	public void info(Object message) {
		log(Level.INFO, message);
	}

	public void warning(Object message) {
		log(Level.WARNING, message);
	}

	public void error(Object message) {
		log(Level.SEVERE, message);
	}

	protected void log(Level level, Object message) {
		if (!logger.isLoggable(level)) {
			return;
		}
		LogRecord record;
		if (message instanceof Throwable) {
			Throwable th = (Throwable) message;
			record = new LogRecord(level, String.valueOf(th));
			record.setThrown(th);
		} else {
			record = new LogRecord(level, String.valueOf(message));
		}
		record.setLoggerName(logger.getName());
		// 呼び出し元を記録する（BcLogger とその派生、 BcLogUtil 以外の最初のフレーム）。
		StackTraceElement[] trace = new Throwable().getStackTrace();
		for (StackTraceElement e : trace) {
			String cn = e.getClassName();
			if (!cn.equals(BcLogger.class.getName()) && !cn.equals(BcLogUtil.class.getName()) && !cn.equals(getClass().getName())) {
				record.setSourceClassName(cn);
				record.setSourceMethodName(e.getMethodName());
				break;
			}
		}
		logger.log(record);
	}
}
