/*
 * Client-side singleton that forwards enterprise operations to the server. Each method builds an
 * RmiRequest naming EntpEnterpriseRMO and a method string, attaches any argument, sends it through
 * the agent held by ScfClientContainer, and casts the response data. The enterprise table is the
 * only state: it is loaded once and kept in a public field, and later calls return that same model
 * without contacting the server.
 */
package ext.module.entp.stub;

import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.rmo.EntpEnterpriseRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

public class EntpEnterpriseStub {
	private static EntpEnterpriseStub instance = new EntpEnterpriseStub();

	private EntpEnterpriseStub() {
	}

	public static EntpEnterpriseStub getInstance() {
		return instance;
	}

	/**
	 * Holds the cached table model. It stays null until the first getEnterpriseTable call, and
	 * setting it back to null makes the next call load it again.
	 */
	public BcTableModel enterpiseTable;

	public EntpEnterprise putEnterprise(EntpEnterprise enterprise) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EntpEnterpriseRMO.class.getName());
		rmiReq.setMethodName("putEnterprise");
		rmiReq.addData(enterprise);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (EntpEnterprise) rmiRes.getData();
	}

	public int deleteEnterprise(int enterpriseId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EntpEnterpriseRMO.class.getName());
		rmiReq.setMethodName("deleteEnterprise");
		rmiReq.addData(enterpriseId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The integer comes straight from the response; this stub does not interpret it.
		return rmiRes.getDataAsInteger();
	}

	public EntpEnterprise getEnterprise(int enterpriseId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EntpEnterpriseRMO.class.getName());
		rmiReq.setMethodName("getEnterprise");
		rmiReq.addData(enterpriseId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (EntpEnterprise) rmiRes.getData();
	}

	public BcTableModel getEnterpriseTable() throws Exception {
		// A cached model is returned as is, so rows added or removed on the server afterwards are
		// not reflected here.
		if (enterpiseTable != null)
			return enterpiseTable;

		// The model is stored in the field only after the load succeeds. The loader only reports a
		// failed load (to the log), so the failure is noted here; the model is then returned
		// without storing it, the field stays null, and the next call loads it again.
		BcTableModel table = new BcTableModel();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EntpEnterpriseRMO.class.getName());
		rmiReq.setMethodName("enterpriseList");
		final Throwable[] loadError = new Throwable[1];
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent()) {
			@Override
			protected void fireException(Throwable ex) {
				loadError[0] = ex;
				super.fireException(ex);
			}
		};
		BcMonitor mon = new BcMonitor();
		// No filter argument is passed, so the whole enterpriseList result is requested. The
		// monitor is synced before the model is returned.
		tableLoader.loadTable(table, null, rmiReq, mon);
		mon.sync();
		if (loadError[0] != null) {
			return table;
		}
		enterpiseTable = table;
		return enterpiseTable;
	}
}
