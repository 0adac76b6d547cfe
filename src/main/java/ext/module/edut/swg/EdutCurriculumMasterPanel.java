/*
 * Master list panel for curricula: its load request asks EasyDatabaseRMO.generalListByTable for
 * the edut_curriculum_name table, then passes the ordering columns, here only code.
 */
package ext.module.edut.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.rmo.EasyDatabaseRMO;
import ext.module.easy.swg.EasyAbstractMasterPanel;

import java.util.ArrayList;
import java.util.List;

public class EdutCurriculumMasterPanel extends EasyAbstractMasterPanel {
  public EdutCurriculumMasterPanel() throws Exception {
  }

  @Override
  public RmiRequest getTableLoadRequest() throws Exception {
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(EasyDatabaseRMO.class.getName());
    rmiReq.setMethodName("generalListByTable");
    rmiReq.addData("edut_curriculum_name");
    List<String> orderByColumnList = new ArrayList();
    orderByColumnList.add("code");
    rmiReq.addData(orderByColumnList);
    return rmiReq;
  }

  @Override
  protected void dataLoaded() throws Exception {
    // Only defers to the inherited handling after the table is loaded.
    super.dataLoaded();
  }
}
