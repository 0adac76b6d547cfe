/*
 * Fetches one nuclide record from the server by its id. It builds a remote request naming
 * NcimNuclideRMO and its getNuclide method, sends it through the shared client agent, and casts
 * the reply's data to NcimNuclide.
 */
package ext.module.ncim.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.ncim.model.NcimNuclide;
import ext.module.ncim.rmo.NcimNuclideRMO;
import ext.scf.client.ScfClientContainer;

public class NcimGeneralStub{
	/**
	 * One eager shared instance. The stub holds no state, so all callers go through getInstance.
	 */
	private static NcimGeneralStub instance=new NcimGeneralStub();
	public static NcimGeneralStub getInstance(){return instance;}
	public NcimNuclide getNuclide(int nuclideId)throws Exception{
		RmiRequest rmiReq=new RmiRequest();
		rmiReq.setClassName(NcimNuclideRMO.class.getName());
		rmiReq.setMethodName("getNuclide");		
		rmiReq.addData(nuclideId);	
		RmiRespons rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		NcimNuclide nuclide=(NcimNuclide) rmiRes.getData();
		return nuclide;
	}
}
