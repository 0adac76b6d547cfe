/*
 * Static logging entry points used all over the code: debug, info, warning and error write to the
 * default logger, which prints one line per message (a Throwable with its stack trace) to the
 * console. Its level comes from the system property "ext.log.level" (DEBUG, INFO, WARNING or
 * ERROR; INFO when unset). createLogger makes a logger that writes to its own file.
 */
package ext.base.log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class BcLogUtil {

	/**
	 * Loggers whose names start with "ext." sit under this one in the java.util.logging name
	 * hierarchy.
	 */
	public static final String DEFAULT_LOGGER_NAME = "ext";

	/**
	 * The default logger is built once, lazily, under the class lock by getDefaultLogger.
	 */
	private static BcLogger defaultLogger;

	private BcLogUtil() {
	}

	/**
	 * 1行形式の書式: 時刻 レベル [スレッド] クラス.メソッド - メッセージ
	 */
	public static class LineFormatter extends Formatter {
		@Override
		public String format(LogRecord record) {
			StringBuilder sb = new StringBuilder();
			// The time is the record's creation time, not the time of formatting.
			sb.append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date(record.getMillis())));
			sb.append(' ').append(toLevelName(record.getLevel()));
			// The thread name comes from the thread running format, not from the record itself.
			sb.append(" [").append(Thread.currentThread().getName()).append("] ");
			// Source class and method are set by BcLogger.log. Records logged any other way may
			// lack them, and then this part is left out.
			if (record.getSourceClassName() != null) {
				sb.append(record.getSourceClassName()).append('.').append(record.getSourceMethodName()).append(" - ");
			}
			// The raw message is used, so no {0} parameter substitution takes place.
			sb.append(record.getMessage()).append(System.lineSeparator());
			if (record.getThrown() != null) {
				sb.append(toStackTraceString(record.getThrown()));
			}
			return sb.toString();
		}
	}

	static String toLevelName(Level level) {
		// Only FINE and SEVERE are renamed to match the LogLevel names; levels such as CONFIG keep
		// their java.util.logging names.
		if (level == Level.FINE) return "DEBUG";
		if (level == Level.SEVERE) return "ERROR";
		return level.getName();
	}

	public static synchronized BcLogger getDefaultLogger() {
		if (defaultLogger == null) {
			Logger logger = Logger.getLogger(DEFAULT_LOGGER_NAME);
			// Parent handlers are turned off so lines are not printed a second time by the root
			// logger's console handler.
			logger.setUseParentHandlers(false);
			Level level = BcLogConstants.LogLevel.INFO.level;
			String prop = System.getProperty("ext.log.level");
			if (prop != null) {
				try {
					// Trimming and upper-casing let " debug " select DEBUG.
					level = BcLogConstants.LogLevel.valueOf(prop.trim().toUpperCase()).level;
				} catch (IllegalArgumentException ex) {
					// 不明な値は既定の INFO のまま
				}
			}
			ConsoleHandler handler = new ConsoleHandler();
			// ConsoleHandler defaults to INFO, so without ALL here DEBUG lines would be dropped.
			// The logger's own level does the filtering.
			handler.setLevel(Level.ALL);
			handler.setFormatter(new LineFormatter());
			logger.addHandler(handler);
			logger.setLevel(level);
			defaultLogger = new BcLogger(logger);
		}
		return defaultLogger;
	}

	/**
	 * ファイルに書くロガーを作る。 name が空なら名前のないロガーになる。 ファイルは追記され、親フォルダは作られる。
	 */
	public static BcLogger createLogger(String name, BcLogConstants.LogLevel logLevel, File logFile) throws Exception {
		// Named loggers are shared in java.util.logging, so a second call with the same name gets
		// the same Logger. Its old handlers are closed here to avoid duplicate lines and open
		// files.
		Logger logger = (name == null || name.isEmpty()) ? Logger.getAnonymousLogger() : Logger.getLogger(name);
		logger.setUseParentHandlers(false);
		for (Handler h : logger.getHandlers()) {
			logger.removeHandler(h);
			h.close();
		}
		File parent = logFile.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			// The mkdirs result is not checked; if the folder is still missing, the FileHandler
			// constructor fails.
			parent.mkdirs();
		}
		// FileHandler treats the path as a pattern, so sequences such as "%t" or "%h" are
		// expanded. It also keeps a ".lck" file beside the log while open.
		FileHandler handler = new FileHandler(logFile.getPath(), true);
		handler.setEncoding("UTF-8");
		handler.setLevel(Level.ALL);
		handler.setFormatter(new LineFormatter());
		logger.addHandler(handler);
		logger.setLevel(logLevel.level);
		return new BcLogger(logger);
	}

	/**
	 * 例外を利用者に見せる文にする: 例外とその原因を1行ずつ。
	 */
	public static String convertMessage(Throwable throwable) {
		StringBuilder sb = new StringBuilder();
		Throwable th = throwable;
		while (th != null) {
			if (sb.length() > 0) sb.append(System.lineSeparator());
			// new IOException("disk full") becomes "IOException: disk full", while one with a null
			// message gives the full class name, e.g. "java.lang.NullPointerException".
			sb.append(th.getLocalizedMessage() != null ? th.getClass().getSimpleName() + ": " + th.getLocalizedMessage() : th.getClass().getName());
			// This stops a subclass whose getCause returns the throwable itself from looping
			// forever.
			if (th.getCause() == th) break;
			th = th.getCause();
		}
		return sb.toString();
	}

	public static String toStackTraceString(Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// printStackTrace also writes each cause and ends with a line separator.
		throwable.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	public static void debug(Object message) {
		// Each static entry point goes through getDefaultLogger, so the first call builds it.
		// BcLogger.log skips BcLogUtil frames, so the recorded source is the caller.
		getDefaultLogger().debug(message);
	}

	public static void info(Object message) {
		getDefaultLogger().info(message);
	}

	public static void warning(Object message) {
		getDefaultLogger().warning(message);
	}

	public static void error(Object message) {
		getDefaultLogger().error(message);
	}
}
