/*
 * Logger of one server job whose lines a client shows while the job runs. An RMO gets it from
 * ScfServerLoggerManager by the logger handle id the client sent under "lhId". Every line goes to
 * the server log as with any BcLogger; a logger created for a client also keeps its lines until
 * the client reads them (readLines).
 */
package ext.scf.server;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScfServerLogger extends BcLogger {

	/** ロガーハンドルID(クライアントの無いロガーはnull) */
	protected String loggerHandleId;

	/** クライアントが読むまで保持する行(クライアントの無いロガーはnull) */
	protected List<String> lineList;

	public ScfServerLogger(String loggerHandleId) {
		super(Logger.getLogger(BcLogUtil.DEFAULT_LOGGER_NAME + ".scfServerLogger"
				+ (loggerHandleId == null ? "" : "." + loggerHandleId)));
		this.loggerHandleId = loggerHandleId;
		if (loggerHandleId != null) {
			lineList = new ArrayList<String>();
		}
		// 既定ロガーの設定(出力先とレベル)を親として使う
		BcLogUtil.getDefaultLogger();
	}

	public String getLoggerHandleId() {
		return loggerHandleId;
	}

	@Override
	protected void log(Level level, Object message) {
		super.log(level, message);
		if (lineList != null && logger.isLoggable(level)) {
			String line = new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + toLevelName(level) + " "
					+ String.valueOf(message);
			synchronized (lineList) {
				lineList.add(line);
			}
		}
	}

	/** 保持している行を取り出す(取り出した行は消える) */
	public List<String> readLines() {
		List<String> lines = new ArrayList<String>();
		if (lineList != null) {
			synchronized (lineList) {
				lines.addAll(lineList);
				lineList.clear();
			}
		}
		return lines;
	}

	protected static String toLevelName(Level level) {
		if (level == Level.FINE) {
			return "DEBUG";
		}
		if (level == Level.SEVERE) {
			return "ERROR";
		}
		return level.getName();
	}
}
