/*
 * Exposes one remote call that opens a DtsSession from the request and has RdmdGatewayDAO create
 * gateway data for accumulated dose, adding nothing to the response.
 */
package ext.module.rdmd.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.rdmd.dao.RdmdGatewayDAO;

/**
 * ゲートウェイ(API)連携用  RMOクラス
 */
public class RdmdGatewayRMO extends RmiAbstractRMO {
   /**
    * 蓄積線量情報をゲートウェイ(API)連携する
    *
    */
    public void createGatewayDataDose(RmiRmoArgument rmoArg) throws Exception{

        DtsSession dtsSession = rmoArg.getDtsSession(this);
        RdmdGatewayDAO.getInstance().createGatewayDataDose(dtsSession);
    }
}
