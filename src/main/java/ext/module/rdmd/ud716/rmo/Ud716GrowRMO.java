/*
 * Remote methods that store and fetch UD-716 GROW records through Ud716GrowDAO, reusing the
 * UD-5120 Ud5120Grow model. Each method reads its input from the request and returns its result in
 * the response.
 */
package ext.module.rdmd.ud716.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.dao.Ud716GrowDAO;

/**
 * UD-716のGROWテーブルのリモートオブジェクト基本クラスです。
 *
 */
public class Ud716GrowRMO extends RmiAbstractRMO {

  public void putGrow(RmiRmoArgument rmoArg) throws Exception {
    
    Ud5120Grow ud716Grow = (Ud5120Grow) rmoArg.getRequest().getData();
    
    DtsSession dtsSession = rmoArg.getDtsSession(this);
    // The same object is added to the response after putEntity, so the caller receives the
    // instance that was stored.
    Ud716GrowDAO.getInstance().putEntity(dtsSession, ud716Grow);

    rmoArg.getRespons().addData(ud716Grow);
    
  }

  public void getGrow(RmiRmoArgument rmoArg) throws Exception {
    
    int readingId = rmoArg.getRequest().getDataAsNumber().intValue();
    short elementNo = rmoArg.getRequest().getDataAsNumber().shortValue();

    DtsSession dtsSession = rmoArg.getDtsSession(this);
    // The record is looked up by the pair of reading id and element number.
    Ud5120Grow ud716Grow = Ud716GrowDAO.getInstance().getGrow(dtsSession, readingId, elementNo);

    rmoArg.getRespons().addData(ud716Grow);
    
  }

}
