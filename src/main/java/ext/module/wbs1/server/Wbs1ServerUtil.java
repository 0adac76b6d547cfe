/*
 * Server-side helpers of the web service module (also used by xsod): createSession opens a new
 * session on the request's datasource, which the caller commits and closes.
 */
package ext.module.wbs1.server;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;

/**
 * wbs1 サーバユーティリティ
 */
public class Wbs1ServerUtil
{
	private static Wbs1ServerUtil instance = new Wbs1ServerUtil();

	protected Wbs1ServerUtil()
	{
	}

	public static Wbs1ServerUtil getInstance()
	{
		return instance;
	}

	/**
	 * 要求のデータソースに新しいセッションを作成します(呼び出し元が閉じます)。
	 */
	public DtsSession createSession(RmiRmoArgument rmoArg, Object owner) throws Exception
	{
		DtsSession dtsSession = rmoArg.getSessionFactory().createSession(owner);
		dtsSession.getConnection().lendinglTimeoutDisabled();
		return dtsSession;
	}
}
