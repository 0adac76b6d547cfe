/*
 * What an RMO method receives: the request, the response it fills (created on first use with the
 * request's id and status 1), the agent of the calling client, and the datasource sessions. One
 * session is opened lazily by getDtsSession and is committed, rolled back and closed by the
 * invoker around the call; createDtsSession opens a further one that the caller closes itself.
 */
package ext.lib.rmi.model;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.agent.RmiAgent;

public class RmiRmoArgument {

	protected RmiRequest request;

	protected RmiRespons respons;

	protected RmiAgent agent;

	protected DtsSessionFactory sessionFactory;

	/** 取引のセッション(遅延生成) */
	protected DtsSession dtsSession;

	public RmiRmoArgument() {
	}

	public RmiRequest getRequest() {
		return request;
	}

	public void setRequest(RmiRequest request) {
		this.request = request;
	}

	/** レスポンスの取得(無い場合はリクエストIDとステータス1で生成) */
	public RmiRespons getRespons() {
		if (respons == null) {
			respons = new RmiRespons();
			if (request != null) {
				respons.setRequestId(request.getId());
			}
			respons.setStatusId(RmiRespons.STATUS_ok);
		}
		return respons;
	}

	public void setRespons(RmiRespons respons) {
		this.respons = respons;
	}

	public RmiAgent getAgent() {
		return agent;
	}

	public void setAgent(RmiAgent agent) {
		this.agent = agent;
	}

	public DtsSessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(DtsSessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/** 取引のセッションの取得(初回に生成)
	 * @param owner セッションの所有者
	 */
	public DtsSession getDtsSession(Object owner) throws Exception {
		if (dtsSession == null) {
			dtsSession = sessionFactory.createSession(owner);
		}
		return dtsSession;
	}

	/** 新しいセッションの生成(呼出し側で閉じる) */
	public DtsSession createDtsSession() throws Exception {
		return sessionFactory.createSession(this);
	}

	/** 取引のセッションのコミット */
	public void commit() throws Exception {
		if (dtsSession != null) {
			dtsSession.commit();
		}
	}

	/** 取引のセッションのロールバック(失敗はログのみ) */
	public void rollback() {
		if (dtsSession != null) {
			try {
				dtsSession.rollback();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

	/** 取引のセッションの解放(失敗はログのみ) */
	public void desturuct() {
		if (dtsSession != null) {
			try {
				dtsSession.desturuct();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			dtsSession = null;
		}
	}
}
