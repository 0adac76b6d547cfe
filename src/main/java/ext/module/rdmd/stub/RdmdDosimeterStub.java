/*
 * Client-side singleton that manages dosimeters by passing each call to RdmdDosimeterRMO through
 * the client agent. Every method builds an RmiRequest from the RMO class name, a method-name
 * string and its arguments in order. It then waits for the response and casts the returned data,
 * and exceptions from the call reach the caller.
 */
package ext.module.rdmd.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.rmo.RdmdDosimeterRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 線量計管理スタブ。
 */
public class RdmdDosimeterStub{

    private static RdmdDosimeterStub instance = new RdmdDosimeterStub();

    private RdmdDosimeterStub(){

    }

    public static RdmdDosimeterStub getInstance(){

        return instance;

    }


    /**
     * 線量計を追加。
     */
    public RdmdDosimeter putDosimeter(RdmdDosimeter dosimeter) throws Exception{

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterRMO.class.getName());
        rmiReq.setMethodName("putDosimeter");
        rmiReq.addData(dosimeter);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // RdmdGenarlStub replaces its unregistered dosimeter with this return value before sending
        // it on, so the server's reply matters here.
        return (RdmdDosimeter)rmiRes.getData();

    }

    public void deleteDosimeter(final int dosimeterId) throws Exception{

        // Unlike the lookups, the ID travels wrapped in a one-element list. The response is
        // discarded, so the caller gets nothing back.
        List<Integer> dataIdList = new ArrayList();
        dataIdList.add(dosimeterId);

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterRMO.class.getName());
        rmiReq.setMethodName("deleteDosimeter");
        rmiReq.addData(dataIdList);

        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

    }

    /**
     * 線量計IDで線量計を取得。
     */
    public RdmdDosimeter getDosimeter(final int dosimeterId) throws Exception{

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterRMO.class.getName());
        rmiReq.setMethodName("getDosimeter");
        rmiReq.addData(dosimeterId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (RdmdDosimeter)rmiRes.getData();

    }

    /**
     * 線量計ユーザー番号で線量計を取得。
     * @param dosimeterCode 線量計ユーザー番号
     */
    public RdmdDosimeter getDosimeterByCode(final int dosimeterTypeId ,final String dosimeterCode) throws Exception{


        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterRMO.class.getName());
        rmiReq.setMethodName("getDosimeterByCode");
        // The type ID is added before the code, and arguments are passed in this order, so
        // swapping the addData calls changes the call.
        rmiReq.addData(dosimeterTypeId);
        rmiReq.addData(dosimeterCode);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (RdmdDosimeter)rmiRes.getData();

    }


}
