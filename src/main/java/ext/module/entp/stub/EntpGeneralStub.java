/*
 * Client-side singleton for the business context and the area operations. Every method builds an
 * RmiRequest with the target RMO class and method name, adds the argument, invokes it through the
 * shared agent and casts the result. Context calls go to EntpGeneralRMO and area calls go to
 * EntpAreaRMO. The class holds no state beyond its instance.
 */
package ext.module.entp.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.entp.model.EntpArea;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.rmo.EntpAreaRMO;
import ext.module.entp.rmo.EntpGeneralRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class EntpGeneralStub {
	private static EntpGeneralStub instance = new EntpGeneralStub();

	private EntpGeneralStub() {
	}

	public static EntpGeneralStub getInstance() {
		return instance;
	}

	// ### Context ###

	public EntpBusinessContext getBusinessContext() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EntpGeneralRMO.class.getName());
		rmiReq.setMethodName("getBusinessContext");
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (EntpBusinessContext) rmiRes.getData();
	}

	// ### Area ###

	public int putArea(EntpArea area) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EntpAreaRMO.class.getName());
		rmiReq.setMethodName("putArea");
		rmiReq.addData(area);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The result is read as any Number and narrowed to int, so the call works whatever numeric
		// type the response carries.
		return rmiRes.getDataAsNumber().intValue();
	}

	public List<Integer> deleteArea(int areaId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EntpAreaRMO.class.getName());
		rmiReq.setMethodName("deleteArea");
		rmiReq.addData(areaId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// This is an unchecked cast. The element types are only checked when a caller reads an
		// element.
		return (List<Integer>) rmiRes.getData();
	}

	public EntpArea getArea(int areaId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EntpAreaRMO.class.getName());
		rmiReq.setMethodName("getArea");
		rmiReq.addData(areaId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Callers such as EntpAreaControl.setDataId treat a null result as "no such area".
		return (EntpArea) rmiRes.getData();
	}

}
