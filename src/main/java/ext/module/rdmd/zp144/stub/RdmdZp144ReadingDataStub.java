/*
 * Wraps remote calls to the Zp144 reading-data RMO so that callers work with plain DTOs. Each
 * remote method builds an RmiRequest that names the RMO class and method and adds one argument. It
 * sends the request through the agent held by ScfClientContainer and casts the response data back
 * to Zp144ReadingData. The class keeps no per-call state. getSerialParameters makes no remote
 * call.
 */
package ext.module.rdmd.zp144.stub;

import ext.lib.comm.CommSerialParameters;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdmd.zp144.model.Zp144ReadingData;
import ext.module.rdmd.zp144.rmo.Zp144ReadingDataRMO;
import ext.scf.client.ScfClientContainer;

/**
 * Zp144読み込みデータRMOのスタブです。
 * RMOの使用を簡素化するRMOをラップするクラスです。
 */

public class RdmdZp144ReadingDataStub {

	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object.
	 */
	private static RdmdZp144ReadingDataStub instance = new RdmdZp144ReadingDataStub();

	public static RdmdZp144ReadingDataStub getInstance(){
		return instance;
	}

	/**
	 * 引数のDTOを追加または更新します。
	 */
	public Zp144ReadingData putZp144ReadingData(Zp144ReadingData zp144ReadingData) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Zp144ReadingDataRMO.class.getName());
		// The method is chosen by this string, so it must match the RMO method name exactly;
		// renaming either side alone breaks the call only at run time.
		rmiReq.setMethodName("putZp144ReadingData");
		rmiReq.addData(zp144ReadingData);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The cast assumes the RMO returns a Zp144ReadingData; any other type throws
		// ClassCastException here.
		Zp144ReadingData readingData = (Zp144ReadingData)rmiRes.getData();
		return readingData;
	}

	/**
	 * 引数のオブジェクト識別子に対応するＤＴＯを取得します。
	 */
	public Zp144ReadingData getZp144ReadingData(int readingDataId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Zp144ReadingDataRMO.class.getName());
		rmiReq.setMethodName("getZp144ReadingData");
		rmiReq.addData(readingDataId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		Zp144ReadingData zp144ReadingData = (Zp144ReadingData)rmiRes.getData();
		return zp144ReadingData;
	}
	
	/**
	 * シリアル通信パラメータを返します。
	 */
	public CommSerialParameters getSerialParameters() throws Exception {
		// Returns a new parameter object with its constructor defaults; nothing is fetched
		// remotely.
		CommSerialParameters serialParameters = new CommSerialParameters();
		return serialParameters;
	}
}
