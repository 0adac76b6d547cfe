/*
 * Serves remote requests that store, fetch, delete and list saved custom queries through
 * XdtsCustomQueryDAO, and proposes a query name that is not yet taken. Each handler reads its
 * input from the request, works on the caller's DtsSession taken from the argument, and adds its
 * result to the response.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.dao.XdtsCustomQueryDAO;
import ext.module.xdts.model.XdtsCustomQuery;

import java.util.List;

public class XdtsCustomQueryRMO extends RmiAbstractRMO {
	public XdtsCustomQueryRMO() {
		super();
	}
	public void putCustomQuery(RmiRmoArgument rmoArg)  throws Exception {
		XdtsCustomQuery customQuery  = (XdtsCustomQuery)rmoArg.getRequest().getData();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsCustomQueryDAO.getInstance().putEntity(dtsSession, customQuery);
		
		// The response carries the same instance that was passed to putEntity, not a copy read
		// back from the database.
		rmoArg.getRespons().addData(customQuery);
	}

	public void getCustomQuery(RmiRmoArgument rmoArg)  throws Exception {
		int customQueryId = rmoArg.getRequest().getDataAsInteger();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsCustomQuery customQuery = XdtsCustomQueryDAO.getInstance().getCustomQuery(dtsSession, customQueryId);
		
		rmoArg.getRespons().addData(customQuery);
	}
	public void deleteCustomQuery(RmiRmoArgument rmoArg)  throws Exception {
		int taskId = rmoArg.getRequest().getDataAsInteger();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// Deletion needs only the id, so a new entity carrying just the data id is handed to
		// deleteEntity, and the count it returns is sent back unchanged.
		XdtsCustomQuery task = new XdtsCustomQuery();
		task.setDataId(taskId);
		int cnt = XdtsCustomQueryDAO.getInstance().deleteEntity(dtsSession, task);
		
		rmoArg.getRespons().addData(cnt);
	}
	
	public void getCustomQueryList(RmiRmoArgument rmoArg)  throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		List<XdtsCustomQuery> customQueryList = XdtsCustomQueryDAO.getInstance().getCustomQueryListByProfileId(dtsSession, profileId);
		rmoArg.getRespons().addData(customQueryList);
	}
	
	
	public void createCustomQueryName(RmiRmoArgument rmoArg)  throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The search for a free name starts from the current number of the "xdts_custom_query.id"
		// sequence.
		long sequenceNumber = OrmSequenceDAO.getInstance().getNumber(dtsSession.getConnection(), sqlContext, "xdts_custom_query.id", true);
		// 未使用の名前が見つかるまで連番を進める
		String 		customQueryName = null;
		XdtsCustomQuery customQuery = null;
		// The number is raised before the first lookup, so the first candidate is one past the
		// sequence number. With sequenceNumber 7 the loop tries "query-8", then "query-9" if that
		// name is taken, and stops at the first name for which getCustomQueryByName returns null.
		do {
			sequenceNumber++;
			customQueryName = "query-"  + sequenceNumber;
			customQuery = XdtsCustomQueryDAO.getInstance().getCustomQueryByName(dtsSession, customQueryName);
		} while(customQuery != null);
		
		rmoArg.getRespons().addData(customQueryName);
	}
	
}
