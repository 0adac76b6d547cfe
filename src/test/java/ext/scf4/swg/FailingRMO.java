/*
 * A test server method called over RMI as "fail". It writes one line to the request's "lhId"
 * logger and then throws with the request data as the message, which HswgProcessingPaneTest
 * expects back.
 */
package ext.scf4.swg;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

/**
 * テスト用RMO: 処理中の行をリクエストのロガー("lhId")に書き、リクエストの文字列をメッセージにして例外を投げる
 * (常に失敗する製品のRMOが無いため)。
 */
public class FailingRMO extends RmiAbstractRMO {

	public void fail(RmiRmoArgument rmoArg) throws Exception {
		ScfServerLogger serverLogger = ScfServerLoggerManager.getInstance().getLogger((String) rmoArg.getRequest().getObject("lhId"));
		serverLogger.info("processing");
		throw new IllegalStateException(rmoArg.getRequest().getDataAsString());
	}
}
