/*
 * Client-side proxy for import operations on XdtsImportRMO. createTable sends the profile, the
 * import context and the test flag in that order through the agent and ignores any data in the
 * reply. dataImport does not call the agent itself; it hands its request to an HfxProcessingPane
 * shown over the given window.
 */
package ext.module.xdts.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsImportRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf4.fx.HfxProcessingPane;

import javafx.stage.Window;

public class XdtsImportStub {
	private static final class SingletonHolder {
		private static final XdtsImportStub instance = new XdtsImportStub();
	}

	private XdtsImportStub() {
	}

	public static XdtsImportStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * {@rmo.export}
	 */
	public void createTable(XdtsProfile profile, XdtsImportContext importContext, boolean isTest) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsImportRMO.class.getName());
		rmiReq.setMethodName("createTable");
		rmiReq.addData(profile);
		rmiReq.addData(importContext);
		// The boolean is boxed and sent as the third data item, after the profile and the context.
		rmiReq.addData(isTest);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * {@rmo.export}
	 */
	public BcResult dataImport(XdtsProfile profile, XdtsImportContext importContext, Window ownerWindow)
			throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsImportRMO.class.getName());
		rmiReq.setMethodName("dataImport");
		rmiReq.addData(profile);
		rmiReq.addData(importContext);
		// The pane receives the request and is shown with a title and an owner window. After that
		// the method returns null in every case, so callers never get a BcResult from it.
		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.show("データインポート中", ownerWindow);
		BcResult result = null;
		return result;
	}
}
