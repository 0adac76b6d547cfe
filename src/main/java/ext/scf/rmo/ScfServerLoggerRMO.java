/*
 * Three RMO calls over ScfServerLoggerManager let a client follow a server job's log: create a
 * logger and get its id, poll for new lines, and remove it when done.
 */
package ext.scf.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

/**
 * サーバ ロガーのRMO。クライアントはロガーを作り、そのIDを処理のリクエストに "lhId" で付けて送り、
 * 処理中の行を readLines で読み出し、最後に removeLogger で消します。
 */
public class ScfServerLoggerRMO extends RmiAbstractRMO {

	public ScfServerLoggerRMO() {
		objectPoolEnabled = true;
	}

	/**
	 * Respons 0: ロガーハンドルID (String)
	 */
	public void createLogger(RmiRmoArgument rmoArg) throws Exception {
		// Only the id is returned. The client must send it back with readLines and removeLogger.
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().createLogger();
		rmoArg.getRespons().addData(logger.getLoggerHandleId());
	}

	/**
	 * Request 0: ロガーハンドルID (String)<br>
	 * Respons 0: 前回から書かれた行 (List&lt;String&gt;)
	 */
	public void readLines(RmiRmoArgument rmoArg) throws Exception {
		String loggerHandleId = rmoArg.getRequest().getDataAsString();
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		// readLines drains the logger, so each call returns only the lines logged since the
		// previous call, or an empty list.
		rmoArg.getRespons().addData(logger.readLines());
	}

	/**
	 * Request 0: ロガーハンドルID (String)
	 */
	public void removeLogger(RmiRmoArgument rmoArg) throws Exception {
		String loggerHandleId = rmoArg.getRequest().getDataAsString();
		ScfServerLoggerManager.getInstance().removeLogger(loggerHandleId);
	}
}
