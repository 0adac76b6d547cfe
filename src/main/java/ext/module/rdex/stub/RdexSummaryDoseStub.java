/*
 * Client stub for summary-dose records that forwards store, delete and fetch operations to
 * RdexSummaryDoseRMO through the ScfClientContainer agent, one RmiRequest per call. The single
 * shared instance holds no state.
 */
package ext.module.rdex.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdex.model.RdexSummaryDose;
import ext.module.rdex.rmo.RdexSummaryDoseRMO;
import ext.scf.client.ScfClientContainer;

/**
 * 積算線量
 */
public class RdexSummaryDoseStub {

	private static RdexSummaryDoseStub instance = new RdexSummaryDoseStub();

	public static RdexSummaryDoseStub getInstance() {
		return instance;
	}

	// 積算線量の登録
	//========================================================================
	/**
	 * 積算線量を登録する。
	 * @param summaryDose
	 * @throws Exception
	 */
	public RdexSummaryDose putSummaryDose(RdexSummaryDose summaryDose) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexSummaryDoseRMO.class.getName());
		rmiReq.setMethodName("putSummaryDose");
		rmiReq.addData(summaryDose);

		// Unlike the put methods in the general stub, this one returns the response payload, which
		// is the object the server sends back and not the argument passed in.
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdexSummaryDose)rmiRes.getData();
	}

	/**
	 * 積算線量を削除する。
	 * @param summaryDoseId
	 * @throws Exception
	 */
	public RdexSummaryDose deleteSummaryDose(int summaryDoseId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexSummaryDoseRMO.class.getName());
		rmiReq.setMethodName("deleteSummaryDose");
		rmiReq.addData(summaryDoseId);

		// Deletion also returns an RdexSummaryDose cast from the response, and a null payload
		// comes back as null.
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (RdexSummaryDose)rmiRes.getData();
	}

	/**
	 * 積算線量取得する。
	 * @param summaryDoseId
	 * @return
	 * @throws Exception
	 */
	public RdexSummaryDose getSummaryDose(int summaryDoseId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdexSummaryDoseRMO.class.getName());
		rmiReq.setMethodName("getSummaryDose");
		rmiReq.addData(summaryDoseId);


		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// A payload of another type raises ClassCastException here; an id with no record returns
		// whatever the server places in the response.
		return (RdexSummaryDose)rmiRes.getData();
	}

}
