/*
 * Wraps an RmiServer as a server module and listens to its agent events. The container inits it
 * before the other modules, starts it after them, and ends it before them. Of the agent events,
 * only removal acts: it frees every handle owned by the agent that left.
 */
package ext.scf.server;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.server.RmiAgentEventHandler;
import ext.lib.rmi.server.RmiServer;

/**
 * RMIサーバのモジュール(ScfServerContainer.rmiServerModule)。
 * サーバは生成時に作られるので、他のモジュールは init でイベントハンドラを登録できます。
 * 待ち受けは start で始まり、end で終わります。切断したクライアントのハンドルは解放されます。
 */
public class ScfRmiServerModule extends ScfAbstractServerModule implements RmiAgentEventHandler {

	protected RmiServer server;

	public ScfRmiServerModule(RmiNetConfig netConfig) {
		server = new RmiServer(netConfig);
		// Registering in the constructor puts disconnect cleanup in place before start opens the
		// server.
		server.addAgentEventHandler(this);
	}

	public RmiServer getServer() {
		return server;
	}

	@Override
	public void start() throws Exception {
		server.start();
	}

	@Override
	public void end() throws Exception {
		server.stop();
	}

	@Override
	public void agentAdded(RmiAgent rmixAgent) throws Exception {
	}

	@Override
	public void agentRemoved(RmiAgent rmixAgent) throws Exception {
		// Handles are owned by agent objects, so this frees the cursors and other resources of the
		// client that left, matched by identity.
		ScfServerContainer.getInstance().getHandleManager().removeHandles(rmixAgent);
	}

	@Override
	public void firstStatusChecked(RmiAgent rmixAgent) throws Exception {
	}

	@Override
	public void invokeException(RmiRmoArgument rmixArg, Throwable throwable) throws Exception {
		BcLogUtil.debug("invokeException: " + throwable);
	}
}
