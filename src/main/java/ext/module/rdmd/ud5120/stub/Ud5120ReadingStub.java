/*
 * Client-side proxy for reading records and their grow curve data, built on the same pattern as
 * the calibration stub. Reading calls target Ud5120ReadingRMO, while grow calls target
 * Ud5120GrowRMO. Each method fills an RmiRequest with a method name string and arguments, in the
 * order the server method takes them, and invokes it through the ScfClientContainer agent. A
 * single eagerly created instance is shared by all callers.
 */
package ext.module.rdmd.ud5120.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud5120.model.Ud5120Reading;
import ext.module.rdmd.ud5120.rmo.Ud5120GrowRMO;
import ext.module.rdmd.ud5120.rmo.Ud5120ReadingRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * スタブクラス（Ud5120Reading）
 */
public class Ud5120ReadingStub
{
    private static Ud5120ReadingStub instance;

    static
    {
        instance = new Ud5120ReadingStub();
    }

    private Ud5120ReadingStub()
    {
    }

    public static Ud5120ReadingStub getInstance()
    {
        return instance;
    }

    /**
     * Sends the reading first and the grow data second as two separate arguments in one request.
     * The result is packed into a two-element array, with the reading at index 0 and the grow data
     * at index 1, and callers must cast each element themselves.
     */
    public Object[] putReading(Ud5120Reading reading,Ud5120Grow grow) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(Ud5120ReadingRMO.class.getName());
        rmiReq.setMethodName("putReading");
        rmiReq.addData(reading);
        rmiReq.addData(grow);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        Ud5120Reading reading2 = (Ud5120Reading)rmiRes.getData();
        Ud5120Grow grow2 = (Ud5120Grow)rmiRes.getData();
        Object[] resObjects = {reading2,grow2};
        return resObjects;
    }

    /**
     * Deletes by a list of ids in one request and returns the server's reply as a raw List.
     */
    public List deleteReading(List<Integer> dataIdList) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(Ud5120ReadingRMO.class.getName());
        rmiReq.setMethodName("deleteReading");
        rmiReq.addData(dataIdList);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (List)rmiRes.getData();
    }

    /**
     * Wraps one id in a one-element list and delegates to the list version, so both forms send the
     * same request.
     */
    public List<Integer> deleteReading(int dataId) throws Exception
    {
        List<Integer> dataIdList = new ArrayList<Integer>();
        dataIdList.add(Integer.valueOf(dataId));

        return deleteReading(dataIdList);
    }

    /**
     * The id is sent as the only argument, and the reply is cast to Ud5120Reading.
     */
    public Ud5120Reading getReading(int readingId) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(Ud5120ReadingRMO.class.getName());
        rmiReq.setMethodName("getReading");
        rmiReq.addData(readingId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (Ud5120Reading)rmiRes.getData();
    }

    /**
     * Unlike the other calls, the reply is read as a number and narrowed to int with intValue, so
     * only the integer part of the server's numeric result is returned.
     */
    public int putGrow(Ud5120Grow grow) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(Ud5120GrowRMO.class.getName());
        rmiReq.setMethodName("putGrow");
        rmiReq.addData(grow);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return rmiRes.getDataAsNumber().intValue();
    }

    /**
     * Arguments are added as measurementId and then elementNo, and this order must match the
     * parameters of the remote getGrow.
     */
    public Ud5120Grow getGrow(int measurementId,int elementNo) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(Ud5120GrowRMO.class.getName());
        rmiReq.setMethodName("getGrow");
        rmiReq.addData(measurementId);
        rmiReq.addData(elementNo);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (Ud5120Grow)rmiRes.getData();
    }

}
