/*
 * Client-side proxy for master-table items. Each method packs its arguments, in order, into an
 * RmiRequest naming a server class and method. It sends the request through the container's agent
 * and casts or unwraps the reply. Table listing goes through a table loader instead of a direct
 * invoke.
 */
package ext.module.rdwk.stub;

import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdwk.model.RdwkItem;
import ext.module.rdwk.rmo.RdwkGeneralRMO;
import ext.module.rdwk.rmo.RdwkMasterTableRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

public class RdwkMasterTableStub {
	/**
	 * Created eagerly at class load and holds no per-call state, so one instance serves all
	 * callers.
	 */
	private static RdwkMasterTableStub instance = new RdwkMasterTableStub();
	public static RdwkMasterTableStub getInstance() {
		return instance;
	}
	/**
	 * Arguments are positional, so itemClassId must be added before item to match the server
	 * method's parameter order. The caller gets the item returned by the server, not the one it
	 * passed in.
	 */
	public RdwkItem putItem(int itemClassId, RdwkItem item) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkMasterTableRMO.class.getName());
		rmiReq.setMethodName("putItem");
		rmiReq.addData(itemClassId);
		rmiReq.addData(item);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		RdwkItem item2 = (RdwkItem)rmiRes.getData();
		return item2;
	}
	public int deleteItem(int itemClassId, int itemId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkMasterTableRMO.class.getName());
		rmiReq.setMethodName("deleteItem");
		rmiReq.addData(itemClassId);
		rmiReq.addData(itemId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The server's reply is read as an int count of deleted rows; callers treat a count of
		// zero as nothing removed.
		int deleteCount = rmiRes.getDataAsInteger();
		return deleteCount;
	}
	public RdwkItem getItem(int itemClassId, int itemId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkMasterTableRMO.class.getName());
		rmiReq.setMethodName("getItem");
		rmiReq.addData(itemClassId);
		rmiReq.addData(itemId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		RdwkItem item = (RdwkItem)rmiRes.getData();
		return item;
	}
	/**
	 * Targets a different server class than the item methods and fills a fresh table model through
	 * RmiTableLoader rather than a single invoke.
	 */
	public BcTableModel getMasterTable(String tableName, int enterpriseId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkGeneralRMO.class.getName());
		rmiReq.setMethodName("generalListByTable");
		rmiReq.addData(tableName);
		rmiReq.addData(enterpriseId);
		BcTableModel tableModel = new BcTableModel();
		BcMonitor mon = new BcMonitor();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		// Sync is called on the same monitor handed to the loader, so the model is returned only
		// after that call completes.
		mon.sync();
		return tableModel;
	}
}
