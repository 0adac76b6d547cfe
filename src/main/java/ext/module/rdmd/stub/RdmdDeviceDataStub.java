/*
 * Client-side singleton for device dose readings. getDeviceData asks RdmdDeviceDataRMO for one
 * record by ID through the client agent and casts the reply.
 */
package ext.module.rdmd.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.rmo.RdmdDeviceDataRMO;
import ext.scf.client.ScfClientContainer;

/**
 * 放射線デバイス線量計測値スタブ。
 */
public class RdmdDeviceDataStub{


    private static RdmdDeviceDataStub instance = new RdmdDeviceDataStub();

    private RdmdDeviceDataStub(){

    }

    public static RdmdDeviceDataStub getInstance(){

        return instance;

    }


    public RdmdDeviceData putDeviceData(RdmdDeviceData deviceData) throws Exception{

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDeviceDataRMO.class.getName());
        rmiReq.setMethodName("putDeviceData");
        rmiReq.addData(deviceData);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (RdmdDeviceData)rmiRes.getData();

    }

    public RdmdDeviceData getDeviceData(final int deviceDataId) throws Exception{

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDeviceDataRMO.class.getName());
        // The method is named as a string, so renaming the RMO method will not be caught by the
        // compiler.
        rmiReq.setMethodName("getDeviceData");
        rmiReq.addData(deviceDataId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (RdmdDeviceData)rmiRes.getData();


    }


}
