/*
 * Client-side singleton that calls McstGeneralRMO remotely. Each method builds an RmiRequest that
 * names the RMO class and gives the method as a string, then sends it through the agent of the
 * shared ScfClientContainer.
 */
package ext.module.mcst.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.mcst.rmo.McstGeneralRMO;
import ext.scf.client.ScfClientContainer;

public class McstGeneralStub {

	static private McstGeneralStub instance = new McstGeneralStub();

	public static McstGeneralStub getInstance() {
		return instance;
	}

	public String checkDatabaseVersion() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(McstGeneralRMO.class.getName());
		rmiReq.setMethodName("checkDatabaseVersion");
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(
				rmiReq);

		String bool = rmiRes.getDataAsString();
		String dbVersion = rmiRes.getDataAsString();

		// A null result means the server accepted the database version. Any other result is a
		// finished message quoting dbVersion, which callers can show as an error.
		if (Boolean.parseBoolean(bool)) {
			return null;
		} else {
			return new StringBuilder("microStar データベースバージョン ")
					.append(dbVersion).append(" に対応してません。")
					.toString();
		}
	}

	public void initDosimeterReadings() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(McstGeneralRMO.class.getName());
		rmiReq.setMethodName("initDosimeterReadings");
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

}
