/*
 * Exposes server shutdown to clients. It logs the request and exits the application with status 0.
 */
package ext.scf.rmo;

import ext.appfw.common.AfbApplication;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

/**
 * サーバのシステム操作のRMO
 */
public class ScfSystemRMO extends RmiAbstractRMO {

	/**
	 * サーバを終了します(モジュールの終了、終了タスクの後でプロセスを終える)。
	 * 一方通行のリクエストで呼ぶので、クライアントへの応答は先に返っています。
	 */
	public void shutdown(RmiRmoArgument rmoArg) throws Exception {
		getLogger().info("server shutdown requested.");
		AfbApplication.getInstance().exit(0);
	}
}
