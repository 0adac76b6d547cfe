/*
 * Client stub of ScfPropertyRMO: the integer-keyed settings of a property table, named by the
 * caller ("rdwk_property", "z001_property", ...). Each call asks the server.
 */
package ext.scf5.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.rmo.ScfPropertyRMO;

/**
 * プロパティのスタブ
 */
public class ScfPropertyStub {

	/**
	 * One shared stub. It holds no state of its own, so every caller reaches the server through
	 * the same instance from getInstance.
	 */
	private static ScfPropertyStub instance = new ScfPropertyStub();

	private ScfPropertyStub() {
	}

	public static ScfPropertyStub getInstance() {
		return instance;
	}

	/**
	 * テーブルの全プロパティ
	 */
	public ZScfIntProperties getProperties(String tableName) throws Exception {
		// ScfPropertyRMO.getProperties reads the table name as the first request data with
		// getDataAsString, so it has to be the first thing added.
		RmiRequest rmiReq = createRequest("getProperties");
		rmiReq.addData(tableName);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (ZScfIntProperties) rmiRes.getData();
	}

	/**
	 * テーブルへのプロパティの登録(含まれないキーはそのまま)
	 */
	public void putProperties(String tableName, ZScfIntProperties intProps) throws Exception {
		RmiRequest rmiReq = createRequest("putProperties");
		rmiReq.addData(tableName);
		// The server reads the table name first and then casts the next data to ZScfIntProperties,
		// so these two addData calls must stay in this order.
		rmiReq.addData(intProps);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * 値(無い場合はnull)
	 */
	public String getProperty(String tableName, int key) throws Exception {
		RmiRequest rmiReq = createRequest("getProperty");
		rmiReq.addData(tableName);
		// The key is boxed because the RMO reads it back with getDataAsInteger, right after the
		// table name.
		rmiReq.addData(Integer.valueOf(key));
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return rmiRes.getDataAsString();
	}

	/**
	 * 値の登録
	 */
	public void putProperty(String tableName, int key, String value) throws Exception {
		RmiRequest rmiReq = createRequest("putProperty");
		rmiReq.addData(tableName);
		rmiReq.addData(Integer.valueOf(key));
		// The value goes last: putProperty on the server reads the table name, then the key, then
		// the value.
		rmiReq.addData(value);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	protected RmiRequest createRequest(String methodName) {
		RmiRequest rmiReq = new RmiRequest();
		// The class name and the method names given by callers name ScfPropertyRMO and its
		// methods, so renaming a method there needs the same change in the string here.
		rmiReq.setClassName(ScfPropertyRMO.class.getName());
		rmiReq.setMethodName(methodName);
		return rmiReq;
	}
}
