/*
 * Client-side stub that fetches one group. It builds an RmiRequest naming GrpmGroupRMO and its
 * getGroup method, sends it through the agent of ScfClientContainer, and casts the response data
 * to GrpmGroup.
 */
package ext.module.grpm.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.rmo.GrpmGroupRMO;
import ext.scf.client.ScfClientContainer;

/**
 * グループ全般情報を取得する(クライアント側スタブ)
 */
public class GrpmGeneralStub {

	private static GrpmGeneralStub instance;
	private GrpmGeneralStub() {
	}
	public static GrpmGeneralStub getInstance() {
		if (instance == null) {
			instance = new GrpmGeneralStub();
		}
		return instance;
	}

	/**
	 * グループを読み込みます。
	 */
	public GrpmGroup getGroup(int groupClassId, int groupId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(GrpmGroupRMO.class.getName());
		rmiReq.setMethodName("getGroup");
		// Arguments are added in call order: the group class ID first, then the group ID.
		rmiReq.addData(groupClassId);
		rmiReq.addData(groupId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (GrpmGroup)rmiRes.getData();
	}
}
