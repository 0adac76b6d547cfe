/*
 * Client-side proxy for the calibration service: every call packs its arguments into an RmiRequest
 * naming Ud5120CalRMO and a method name string, then sends it through the agent held by
 * ScfClientContainer and casts the single returned payload. Callers share the one instance created
 * when the class loads.
 */
package ext.module.rdmd.ud5120.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdmd.ud5120.model.Ud5120Cal;
import ext.module.rdmd.ud5120.rmo.Ud5120CalRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * スタブクラス（Ud5120Cal）
 */
public class Ud5120CalStub
{
    /**
     * Created eagerly in the static block, so getInstance never returns null and needs no locking.
     */
    private static Ud5120CalStub instance;

    static
    {
        instance = new Ud5120CalStub();
    }

    private Ud5120CalStub()
    {
    }

    public static Ud5120CalStub getInstance()
    {
        return instance;
    }

    /**
     * Sends the calibration record to the remote putCal and returns the record the server sends
     * back, which can differ from the argument, so callers should use the returned object.
     */
    public Ud5120Cal putCal(Ud5120Cal cal) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(Ud5120CalRMO.class.getName());
        rmiReq.setMethodName("putCal");
        rmiReq.addData(cal);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (Ud5120Cal)rmiRes.getData();
    }

    /**
     * The method name string must match the server method exactly, and the list of ids is sent as
     * one payload. The result comes back as a raw List whose element type is set by the server.
     */
    public List deleteCal(List<Integer> dataIdList) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(Ud5120CalRMO.class.getName());
        rmiReq.setMethodName("deleteCal");
        rmiReq.addData(dataIdList);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (List)rmiRes.getData();
    }

    /**
     * Convenience form: wraps the single id in a one-element list, for example 7 becomes [7], and
     * reuses the list version.
     */
    public List<Integer> deleteCal(int dataId) throws Exception
    {
        List<Integer> dataIdList = new ArrayList<Integer>();
        dataIdList.add(Integer.valueOf(dataId));

        return deleteCal(dataIdList);
    }

    /**
     * The id is added as its single argument, and the reply is cast to Ud5120Cal.
     */
    public Ud5120Cal getCal(int calId) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(Ud5120CalRMO.class.getName());
        rmiReq.setMethodName("getCal");
        rmiReq.addData(calId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (Ud5120Cal)rmiRes.getData();
    }

}
