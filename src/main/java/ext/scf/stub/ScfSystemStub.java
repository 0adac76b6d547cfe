/*
 * Client-side singleton that sends a shutdown request to ScfSystemRMO through the client
 * container's agent.
 */
package ext.scf.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfSystemRMO;

/**
 * サーバのシステム操作(ScfSystemRMO)のスタブ
 */
public class ScfSystemStub {

	private static ScfSystemStub instance = new ScfSystemStub();

	private ScfSystemStub() {
	}

	public static ScfSystemStub getInstance() {
		return instance;
	}

	/** サーバを終了します(一方通行: サーバの終了を待たずに戻る)。 */
	public void shutdown() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfSystemRMO.class.getName());
		rmiReq.setMethodName("shutdown");
		// Marked one-way, so no result is read back, and the request carries no arguments.
		rmiReq.setPacketType(RmiRequest.PACKET_TYPE_oneWay);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
}
