/*
 * Client-side singleton that forwards calibration-coefficient operations to the server. Each
 * method builds an RmiRequest naming Ud716CalRMO and a remote method name, adds its arguments,
 * sends it through the agent held by ScfClientContainer, and casts the single returned data
 * object. The int overload of deleteCal wraps its id in a one-element list and reuses the list
 * form, so both overloads make the same remote call.
 */
package ext.module.rdmd.ud716.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdmd.ud716.model.Ud716Cal;
import ext.module.rdmd.ud716.rmo.Ud716CalRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

public class Ud716CalStub {
	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object; the
	 * private constructor keeps any other instance from being made.
	 */
	private static Ud716CalStub instance = new Ud716CalStub();

	private Ud716CalStub() {
	}

	public static Ud716CalStub getInstance() {
		return instance;
	}

	/**
	 * 校正係数情報を登録します。
	 * @param cal
	 * @return 返り値クラス
	 * @throws Exception
	 */
	public Ud716Cal putCal(Ud716Cal cal) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud716CalRMO.class.getName());
		// The method is named by a plain string that must match a method on Ud716CalRMO, so the
		// compiler does not check it.
		rmiReq.setMethodName("putCal");
		rmiReq.addData(cal);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);

		// The cast expects the remote side to return a Ud716Cal; any other type raises
		// ClassCastException here.
		Ud716Cal cal2 = (Ud716Cal) rmiRes.getData();

		return cal2;
	}

	/**
	 * 複数の校正係数情報を削除します。
	 * @param dataIdList 
	 * @return 返り値クラス
	 * @throws Exception
	 */
	public List deleteCal(List<Integer> dataIdList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud716CalRMO.class.getName());
		rmiReq.setMethodName("deleteCal");
		rmiReq.addData(dataIdList);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		return (List) rmiRes.getData();
	}

	/**
	 * 単数の校正係数情報を削除します。
	 * @param dataId
	 * @return 返り値クラス
	 * @throws Exception
	 */
	public List deleteCal(int dataId) throws Exception {
		// A one-element list lets a single delete share the bulk path, so callers get the same
		// List result either way.
		List<Integer> dataIdList = new ArrayList<Integer>();
		dataIdList.add(dataId);
		return deleteCal(dataIdList);
	}

	/**
	 * 指定された校正係数情報を返します。
	 * @param calId
	 * @return 返り値クラス
	 * @throws Exception
	 */
	public Ud716Cal getCal(int calId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud716CalRMO.class.getName());
		rmiReq.setMethodName("getCal");
		rmiReq.addData(calId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		return (Ud716Cal) rmiRes.getData();
	}

}
