/*
 * Holds one eagerly created registry shared by all callers; the map is concurrent, so loggers can
 * be created, looked up and removed from different threads without extra locking.
 */
package ext.scf.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * サーバ ロガーの管理。クライアントのためのロガーは createLogger で作られ、そのIDで getLogger から引かれます。
 * IDがnullか未登録の場合は、サーバのログにだけ書くロガーを返します。
 */
public class ScfServerLoggerManager {

	private static ScfServerLoggerManager instance = new ScfServerLoggerManager();

	protected Map<String, ScfServerLogger> loggerMap = new ConcurrentHashMap<String, ScfServerLogger>();

	/** クライアントの無いロガー */
	protected ScfServerLogger defaultLogger = new ScfServerLogger(null);

	private ScfServerLoggerManager() {
	}

	public static ScfServerLoggerManager getInstance() {
		return instance;
	}

	/** クライアントのためのロガーを作る */
	public ScfServerLogger createLogger() {
		ScfServerLogger logger = new ScfServerLogger(UUID.randomUUID().toString());
		loggerMap.put(logger.getLoggerHandleId(), logger);
		return logger;
	}

	/** ロガーの取得
	 * @param loggerHandleId ロガーハンドルID(nullか未登録ならサーバのログにだけ書くロガー)
	 */
	public ScfServerLogger getLogger(String loggerHandleId) {
		ScfServerLogger logger = null;
		// ConcurrentHashMap.get throws NullPointerException on a null key, so this check must come
		// before the lookup.
		if (loggerHandleId != null) {
			logger = loggerMap.get(loggerHandleId);
		}
		if (logger == null) {
			logger = defaultLogger;
		}
		return logger;
	}

	public ScfServerLogger removeLogger(String loggerHandleId) {
		// Returns the removed logger, or null when the ID was not registered; a null ID throws,
		// because ConcurrentHashMap rejects null keys.
		return loggerMap.remove(loggerHandleId);
	}
}
