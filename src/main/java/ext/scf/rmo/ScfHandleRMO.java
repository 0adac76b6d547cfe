/*
 * Lets a client drop a handle by its id, which releases the handle's server resources. A null or
 * unknown id does nothing.
 */
package ext.scf.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf.server.ScfServerContainer;

/**
 * サーバのハンドル操作のRMO
 */
public class ScfHandleRMO extends RmiAbstractRMO {

	public ScfHandleRMO() {
		objectPoolEnabled = true;
	}

	/**
	 * ハンドルを削除し、その資源を解放します。<br>
	 * Request 0: handleId (String)
	 */
	public void removeHandle(RmiRmoArgument rmoArg) throws Exception {
		String handleId = rmoArg.getRequest().getDataAsString();
		ScfServerContainer.getInstance().getHandleManager().removeHandle(handleId);
	}
}
