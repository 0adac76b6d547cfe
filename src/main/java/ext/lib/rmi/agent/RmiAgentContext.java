/*
 * State kept per agent connection; RmiAgent creates one per instance and returns it from
 * getContext.
 */
package ext.lib.rmi.agent;

import ext.lib.rmi.model.RmiUser;

/**
 * エージェント(接続)ごとの状態: ログインしたユーザと最後のリクエスト受信時刻
 */
public class RmiAgentContext {

	/** ユーザ */
	protected RmiUser user;

	/** 最後のハートビート(リクエスト受信)時刻 */
	public long lastHertBeatTime;

	public RmiUser getUser() {
		return user;
	}

	public void setUser(RmiUser user) {
		this.user = user;
	}
}
