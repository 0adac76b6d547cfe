package ext.lib.rmi.server;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRmoArgument;

/**
 * RMIサーバのエージェント(接続)のイベントを受け取るハンドラ
 */
public interface RmiAgentEventHandler {

	/** エージェント(接続)が追加された */
	public void agentAdded(RmiAgent rmixAgent) throws Exception;

	/** エージェント(接続)が削除された */
	public void agentRemoved(RmiAgent rmixAgent) throws Exception;

	/** エージェントの最初の状態確認(最初のリクエスト受信) */
	public void firstStatusChecked(RmiAgent rmixAgent) throws Exception;

	/** RMOの実行で例外が発生した */
	public void invokeException(RmiRmoArgument rmixArg, Throwable throwable) throws Exception;
}
