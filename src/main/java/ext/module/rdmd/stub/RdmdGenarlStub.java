/*
 * Client-side singleton for dosimeter-use records, passing each call to RdmdDosimeterUseRMO
 * through the client agent. It deletes and fetches uses, looks up use IDs by dosimeter or by a
 * person's identification mode and code, and records the start and end of a use. The start and end
 * paths first register an unregistered dosimeter through RdmdDosimeterStub, so the request carries
 * the registered copy. Numeric results come from getDataAsNumber converted to int.
 */
package ext.module.rdmd.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.envm.model.EnvmMeasurement;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.rmo.RdmdDosimeterUseRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 放射線業務スタブ。
 */
public class RdmdGenarlStub{


    /**
     * The instance is created eagerly when the class loads, and the private constructor keeps it
     * the only one.
     */
    private static RdmdGenarlStub instance = new RdmdGenarlStub();

    private RdmdGenarlStub(){

    }

    public static RdmdGenarlStub getInstance(){

        return instance;

    }


    /****************************************************/
    /********** 線量計使用情報関係 ************************/
    /****************************************************/
    /**
     * 線量計使用情報を削除。(リストの全IDを送る)
     */
    public void deleteDosimeterUse(List<Integer> dataIdList) throws Exception{

        // An empty list fails here with IndexOutOfBoundsException before any request is sent.
        Integer dosimeterUseId = dataIdList.get(0);


        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
        rmiReq.setMethodName("deleteDosimeterUse");
        rmiReq.addData(new ArrayList<Integer>(dataIdList)); // RMO はIDのリストを受ける

        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

    }

    public void deleteDosimeterUse(final int dataId) throws Exception{

        // Wrapping the single ID lets both overloads share one request path.
        List dataIdList = new ArrayList();
        dataIdList.add(dataId);

        deleteDosimeterUse(dataIdList);

    }


    /**
     * 線量計使用IDで線量計使用を取得。
     * @param dosimeterUseId 線量計使用データID
     */
    public RdmdDosimeterUse getDosimeterUse(final int dosimeterUseId) throws Exception{

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
        rmiReq.setMethodName("getDosimeterUse");
        rmiReq.addData(dosimeterUseId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (RdmdDosimeterUse)rmiRes.getData();

    }

    /**
     * 線量計IDで対象の線量計の使用記録を取得。
     */
    public RdmdDosimeterUse getDosimeterUseByDosimeterId(final int dosimeterId) throws Exception{


        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
        rmiReq.setMethodName("getDosimeterUseByDosimeterId");
        rmiReq.addData(dosimeterId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return (RdmdDosimeterUse)rmiRes.getData();

    }

    /**
     * 線量計IDで対象の線量計の使用記録IDを取得。
     */
    public int getDosimeterUseIdByDosimeterId(final int dosimeterId) throws Exception{


        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
        rmiReq.setMethodName("getDosimeterUseIdByDosimeterId");
        rmiReq.addData(dosimeterId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return rmiRes.getDataAsNumber().intValue();

    }

    /**
     * 線量計使用記録の開始を登録する。
     */
    public void putDosimeterUseStart(RdmdDosimeter dosimeter ,RdmdDosimeterUse dosimeterUse ,RdmdDeviceData deviceDataSource) throws Exception{


        // 未登録の線量計は先に登録する
        if(dosimeter.getDataId() <= 0){
            // A data ID of zero or below marks a dosimeter not yet stored, so the parameter is
            // replaced by the stored copy that putDosimeter returns. For example, a dosimeter with
            // ID 0 is stored first and then sent in the form the server returned it.
            dosimeter = RdmdDosimeterStub.getInstance().putDosimeter(dosimeter);
        }


        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
        rmiReq.setMethodName("putDosimeterUseStart");
        rmiReq.addData(dosimeter);
        rmiReq.addData(dosimeterUse);
        rmiReq.addData(deviceDataSource);

        // The response is not read, so success shows only as the absence of an exception.
        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

    }

    /**
     * 線量計使用記録の終了を登録する。
     */
    public int putDosimeterUseEnd(RdmdDosimeter dosimeter ,RdmdDosimeterUse dosimeterUse ,RdexMeasurement measurement ,RdmdDeviceData deviceDataSource) throws Exception{


        // 未登録の線量計は先に登録する
        if(dosimeter.getDataId() <= 0){
            // This is the same registration step as in putDosimeterUseStart, so a dosimeter with
            // ID -1 or 0 is stored before the end is recorded.
            dosimeter = RdmdDosimeterStub.getInstance().putDosimeter(dosimeter);
        }

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
        rmiReq.setMethodName("putDosimeterUseEnd");
        rmiReq.addData(dosimeter);
        rmiReq.addData(dosimeterUse);
        rmiReq.addData(measurement);
        rmiReq.addData(deviceDataSource);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return rmiRes.getDataAsNumber().intValue();

    }


    /**
     * 線量計使用記録の終了を登録する。(環境用)
     */
    public int putDosimeterUseEndForEnv(RdmdDosimeter dosimeter ,RdmdDosimeterUse dosimeterUse ,EnvmMeasurement envMeasurement ,RdmdDeviceData deviceDataSource) throws Exception{

        // No registration step runs here, so the dosimeter is sent exactly as given even if its
        // data ID is zero or below. The environment measurement takes the slot that the
        // RdexMeasurement has in putDosimeterUseEnd.
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
        rmiReq.setMethodName("putDosimeterUseEndForEnv");
        rmiReq.addData(dosimeter);
        rmiReq.addData(dosimeterUse);
        rmiReq.addData(envMeasurement);
        rmiReq.addData(deviceDataSource);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        return rmiRes.getDataAsNumber().intValue();

    }



    /**
     * 人員(対象物などで個人ではないもの含む)の識別モードと識別コードから、
     * 線量計使用IDリストを取得。
     */
    public List getDosimeterUseIdListByPersonCode(final int discriminationModeId ,final String discriminationCode) throws Exception{


        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
        rmiReq.setMethodName("getDosimeterUseIdListByPersonCode");
        rmiReq.addData(discriminationModeId);
        rmiReq.addData(discriminationCode);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // The reply is returned as a raw List, so its element type is not checked here.
        return (List)rmiRes.getData();

    }



}
