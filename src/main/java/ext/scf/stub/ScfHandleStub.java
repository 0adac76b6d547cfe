/*
 * Client-side singleton that asks the server, through the client container's agent, to run
 * ScfHandleRMO.removeHandle for one handle ID.
 */
package ext.scf.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfHandleRMO;

/**
 * サーバのハンドル操作(ScfHandleRMO)のスタブ
 */
public class ScfHandleStub {

	private static ScfHandleStub instance = new ScfHandleStub();

	private ScfHandleStub() {
	}

	public static ScfHandleStub getInstance() {
		return instance;
	}

	/** ハンドルを削除し、サーバの資源を解放します。 */
	public void removeHandle(String handleId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfHandleRMO.class.getName());
		rmiReq.setMethodName("removeHandle");
		rmiReq.addData(handleId);
		// No packet type is set, unlike ScfSystemStub.shutdown, so any failure is thrown to the
		// caller.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
}
