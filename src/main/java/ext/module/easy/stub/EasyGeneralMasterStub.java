/*
 * Client proxy for general master records: each method packs a table name and either a record or a
 * record id into an RmiRequest addressed to EasyGeneralMasterRMO by class name and method-name
 * string. It sends the request through the agent held by ScfClientContainer and unpacks the
 * response payload. The shared instance keeps no state, so calls are independent of each other,
 * and exceptions from invoke reach the caller unchanged.
 */
package ext.module.easy.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.easy.model.EasyGeneralMaster;
import ext.module.easy.rmo.EasyGeneralMasterRMO;
import ext.scf.client.ScfClientContainer;

/**
 * 全汎マスタ
 */
public class EasyGeneralMasterStub {

	private static EasyGeneralMasterStub instance = new EasyGeneralMasterStub();

	public static EasyGeneralMasterStub getInstance() {
		return instance;
	}
	
	public EasyGeneralMaster putGeneralMaster(String tabelName,EasyGeneralMaster generalMaster) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EasyGeneralMasterRMO.class.getName());
		// The method-name string and the order of the addData calls must line up with the remote
		// method's name and parameters, since the request carries nothing else to select the
		// target.
		rmiReq.setMethodName("putGeneralMaster");
		rmiReq.addData(tabelName);
		rmiReq.addData(generalMaster);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// A null payload comes back as null; a payload of any other type fails here with
		// ClassCastException.
		EasyGeneralMaster generalMaster2 = (EasyGeneralMaster) rmiRes.getData();
		
		return generalMaster2;

	}
	
	public int deleteGeneralMaster(String tabelName,int dataId) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EasyGeneralMasterRMO.class.getName());
		rmiReq.setMethodName("deleteGeneralMaster");
		rmiReq.addData(tabelName);
		rmiReq.addData(dataId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		int deleteCount = rmiRes.getDataAsInteger();
		
		return deleteCount;

	}

	public EasyGeneralMaster getGeneralMaster(String tabelName,int dataId) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EasyGeneralMasterRMO.class.getName());
		rmiReq.setMethodName("getGeneralMaster");
		rmiReq.addData(tabelName);
		rmiReq.addData(dataId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		EasyGeneralMaster generalMaster = (EasyGeneralMaster) rmiRes.getData();
		
		return generalMaster;

	}	
	
}
