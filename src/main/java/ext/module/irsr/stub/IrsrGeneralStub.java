/*
 * Client-side singleton that turns each call into an RmiRequest naming IrsrGeneralRMO and a method
 * name. It sends the request through the ScfClientContainer agent and reads back any response
 * data.
 */
package ext.module.irsr.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.irsr.model.IrsDosimeterReadings;
import ext.module.irsr.model.IrsPrintResult;
import ext.module.irsr.rmo.IrsrGeneralRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class IrsrGeneralStub {

	private static IrsrGeneralStub instance = new IrsrGeneralStub();

	public static IrsrGeneralStub getInstance() {
		return instance;
	}

	public String checkDatabaseVersion() throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(IrsrGeneralRMO.class.getName());
		rmiReq.setMethodName("checkDatabaseVersion");

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		// The response carries two strings, read in order: a boolean text, then the database
		// version. Text equal to true, ignoring case, gives null; anything else returns the
		// unsupported-version message.
		String boolText = rmiRes.getDataAsString();
		String dbVersion = rmiRes.getDataAsString();

		if (Boolean.parseBoolean(boolText)) {
			return null;
		}
		return "microStar データベースバージョン " + dbVersion + " に対応してません。";
	}

	public void initDosimeterReadings() throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(IrsrGeneralRMO.class.getName());
		rmiReq.setMethodName("initDosimeterReadings");

		// No response data is read; only a thrown exception reports failure.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	public void putDosimeterReadings(List<IrsDosimeterReadings> dosimeterReadingsList, List<IrsPrintResult> printResultList, int latestReadId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(IrsrGeneralRMO.class.getName());
		rmiReq.setMethodName("putDosimeterReadings");

		// Items are added in the order IrsrGeneralRMO.putDosimeterReadings reads them, with
		// latestReadId last.
		rmiReq.addData(dosimeterReadingsList);
		rmiReq.addData(printResultList);
		rmiReq.addData(latestReadId);

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	@SuppressWarnings("unchecked")
	public List<IrsDosimeterReadings> getNonPrintedDosimeterReadings() throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(IrsrGeneralRMO.class.getName());
		rmiReq.setMethodName("getNonPrintedDosimeterReadings");

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		// The list is cast unchecked, so a wrong element type only shows up when an element is
		// used.
		List<IrsDosimeterReadings> dataList = (List<IrsDosimeterReadings>)rmiRes.getData();
		return dataList;
	}
}
