/*
 * Writes 800 lines to the server logger chosen by the request's 'lhId' handle, as 400 rounds that
 * each log a 1-based number followed by a fixed long letter string. It then puts a completion
 * message under 'result' in the response.
 */
package ext.module.easy.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

/**
 * debugコンソール出力テスト用のrmo
 */
public class EasyTestRMO extends RmiAbstractRMO {

	public void consoleTest(RmiRmoArgument rmoArg) throws Exception {
		String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");

		ScfServerLogger serverLogger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		for (int i = 0; i < 400; i++) {
			// i + 1 makes the logged numbers run from 1 to 400.
			serverLogger.info(i + 1);
			serverLogger.info("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZ");
		}
		// response
		final String msg = "サーバから完了メッセージを送る場合はこのようにします。";
		rmoArg.getRespons().putData("result", msg);

	}

}
