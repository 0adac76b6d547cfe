/*
 * Runs a query against the database of a chosen profile and returns its rows, capped at
 * XdtsConstants.LIMIT_recordCount. The profile id comes from the request's XdtsProcessCondition
 * and the SQL text from the request string. The listing itself is done by
 * ScfSqlUtil.generalListNew.
 */
package ext.module.xdts.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

public class XdtsDataViewRMO  extends RmiAbstractRMO  {
	public XdtsDataViewRMO() {
		super();
	}
	
	public static final String METHOD_dataView = "dataView";
	
	public void dataView(RmiRmoArgument rmoArg)  throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition)rmoArg.getRequest().getData();
		CharSequence query = rmoArg.getRequest().getDataAsString();
		BcLogUtil.debug("query="+query);
		
		DtsSession dtsSession 			= rmoArg.getDtsSession(this);
		// The caller's session is used only to look up the profile's session factory. It is then
		// replaced by a session on the profile's connection, so the query task runs there and not
		// on the default datasource.
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, processCondition.profileId);
		dtsSession 			= sessionFactory.createSession(this);  // プロファイルの接続先でSessionを作成する。
		
		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);
		queryTask.query 			= query;
		queryTask.rowLimit 			= XdtsConstants.LIMIT_recordCount;
		ScfSqlUtil.generalListNew(queryTask, this);
	}
}
