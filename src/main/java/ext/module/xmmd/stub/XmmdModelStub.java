/*
 * Client-side proxy for stored table models on XmmdGeneralRMO: store one, or read one by schema
 * id and table name.
 */
package ext.module.xmmd.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.rmo.XmmdGeneralRMO;
import ext.scf.client.ScfClientContainer;

/**
 * Each call builds an RMI request naming XmmdGeneralRMO and one of its methods, adds the arguments
 * in order, sends it through the client container's agent and casts the response data to
 * XmmdModel.
 */
public class XmmdModelStub {

	private static final class SingletonHolder {
		private static final XmmdModelStub instance = new XmmdModelStub();
	}
	private XmmdModelStub() {}
	/**
	 * The holder class creates the single instance the first time getInstance is called, and JVM
	 * class initialization makes that happen once.
	 */
	public static XmmdModelStub getInstance() { return SingletonHolder.instance; }

	/**
	 * {@rmo.export}
	 */
	public XmmdModel putDataModel(XmmdModel xmmdModel) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XmmdGeneralRMO.class.getName());
		rmiReq.setMethodName(XmmdGeneralRMO.METHOD_putDataModel);
		rmiReq.addData(xmmdModel);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// A response whose data is not an XmmdModel throws ClassCastException, while null data is
		// returned as null.
		XmmdModel xmmdModel_ = (XmmdModel) rmiRes.getData();
		return xmmdModel_;
	}

	/**
	 * {@rmo.export}
	 */
	public XmmdModel getDataModel(int schemaId, String tableName) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XmmdGeneralRMO.class.getName());
		rmiReq.setMethodName(XmmdGeneralRMO.METHOD_getDataModel);
		rmiReq.addData(schemaId);
		rmiReq.addData(tableName);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XmmdModel xmmdModel = (XmmdModel) rmiRes.getData();
		return xmmdModel;
	}
}
