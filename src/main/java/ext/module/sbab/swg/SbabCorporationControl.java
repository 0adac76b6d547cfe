/*
 * Gives the master-control base class the remote call and column names for the company table:
 * getRequest names SbabCorporationRMO and its getCorporationTable method with no data, and the
 * column getters return names qualified by the sbab_corporation table, while getSelectedObjects
 * always returns null.
 */
package ext.module.sbab.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.sbab.rmo.SbabCorporationRMO;
import ext.scf8.swg.KswgAbstractMasterControl;

public class SbabCorporationControl extends KswgAbstractMasterControl {
    
    
    public SbabCorporationControl() throws Exception {
    }
    
    
    @Override
    public Object[] getSelectedObjects() {
        return null;
    }
    
    
    @Override
    public RmiRequest getRequest() {
        RmiRequest rmiReq = new RmiRequest();
        // リクエストクラスのキュリファイ
        rmiReq.setClassName(SbabCorporationRMO.class.getName());
        // 取り出すメソッドの指定
        rmiReq.setMethodName("getCorporationTable");
        return rmiReq;
    }
    
    
    @Override
    public String getColumneName_id() {
        return "sbab_corporation.id";
    }
    
    
    @Override
    public String getColumneName_code() {
        return "sbab_corporation.code";
    }
    
    
    @Override
    public String getColumneName_name() {
        return "sbab_corporation.name";
    }
    
}
