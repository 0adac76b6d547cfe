/*
 * The caller's end of the client/server layer: invoke sends an RmiRequest and returns its
 * RmiRespons, throwing again the exception the server method threw. This class runs the request
 * in the same process through an RmiRmoInvoker; it is also the server-side agent of one client
 * connection, whose context holds that client's user. RmiSocketAgent sends requests to a server
 * process over TCP.
 */
package ext.lib.rmi.agent;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.server.RmiRmoInvoker;

public class RmiAgent extends BcLoggableObject {

	/** エージェントのコンテキスト */
	protected RmiAgentContext context = new RmiAgentContext();

	/** 同一プロセス内で実行するインボーカ */
	protected RmiRmoInvoker invoker;

	protected RmiAgent() {
	}

	/** 同一プロセス内で実行するエージェント
	 * @param invoker 実行するインボーカ
	 */
	public RmiAgent(RmiRmoInvoker invoker) {
		this.invoker = invoker;
	}

	public RmiAgentContext getContext() {
		return context;
	}

	/** リクエストの実行
	 * @param rmiReq リクエスト
	 * @return レスポンス
	 * @throws Exception サーバのメソッドで発生した例外
	 */
	public RmiRespons invoke(final RmiRequest rmiReq) throws Exception {
		if (rmiReq.getPacketType() == RmiRequest.PACKET_TYPE_oneWay) {
			// 一方通行: 実行を待たずに応答する
			Thread thread = new Thread(new Runnable() {
				public void run() {
					invoker.executeRequest(RmiAgent.this, rmiReq);
				}
			}, "rmi-oneway");
			thread.start();
			return createOneWayRespons(rmiReq);
		}
		return checkRespons(invoker.executeRequest(this, rmiReq));
	}

	/** 一方通行リクエストへの即レスポンス */
	public static RmiRespons createOneWayRespons(RmiRequest rmiReq) {
		RmiRespons rmiRes = new RmiRespons();
		rmiRes.setRequestId(rmiReq.getId());
		rmiRes.setStatusId(RmiRespons.STATUS_ok);
		return rmiRes;
	}

	/** 例外のレスポンスならその例外を投げる */
	protected RmiRespons checkRespons(RmiRespons rmiRes) throws Exception {
		if (rmiRes.getStatusId() == RmiRespons.STATUS_error && rmiRes.getException() != null) {
			throw rmiRes.getException();
		}
		rmiRes.setDataIndex(-1);
		return rmiRes;
	}
}
