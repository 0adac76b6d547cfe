/*
 * Remote operations that store and read device data records through RdmdDeviceDataDAO, using the
 * session bound to this RMO.
 */
package ext.module.rdmd.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.rdmd.dao.RdmdDeviceDataDAO;
import ext.module.rdmd.model.RdmdDeviceData;

public class RdmdDeviceDataRMO extends RmiAbstractRMO {
	
	public void putDeviceData(RmiRmoArgument rmoArg) throws Exception {
		RdmdDeviceData deviceData=(RdmdDeviceData)rmoArg.getRequest().getData();
		/* データベースに登録します */
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		RdmdDeviceDataDAO.getInstance().putEntity(dtsSession, deviceData);
		// The stored record is handed back by adding it to the request's data.
		rmoArg.getRespons().addData(deviceData);
	}
	
	public void getDeviceData(RmiRmoArgument rmoArg) throws Exception {
		// The request carries only the record id, as a number.
		int deviceDataId=rmoArg.getRequest().getDataAsNumber().intValue();
		/* データベースから取得します */
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		RdmdDeviceData deviceData=RdmdDeviceDataDAO.getInstance().getDeviceData(dtsSession, deviceDataId);
		rmoArg.getRespons().addData(deviceData);
	}	
}
