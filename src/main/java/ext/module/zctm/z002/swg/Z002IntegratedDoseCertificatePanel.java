/*
 * Replaces the inherited OK action of the integrated dose certificate panel so that the
 * certificate is produced by the createDocument method of Z002IntegratedDoseCertificateRMO and
 * opened through DcmnDocumentClientHelper.
 */
package ext.module.zctm.z002.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.dcmn.swg.DcmnDocumentClientHelper;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.swg.RdexIntegratedDoseCertificatePanel;

/**
 * [RDEX] 被ばく積算線量証明書発行パネルのカスタマイズ
 *
 */
public class Z002IntegratedDoseCertificatePanel extends RdexIntegratedDoseCertificatePanel {
  
  public Z002IntegratedDoseCertificatePanel() throws Exception {
    
  }
  
  @Override
  protected void okButtonAction() throws Exception {
    // The request carries, in addData order, the enterprise ID, a clone of the module's replace
    // properties and personIdList.
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName("ext.module.zctm.z002.rmo.Z002IntegratedDoseCertificateRMO");
    rmiReq.setMethodName("createDocument");
    rmiReq.addData(enterpriseControl.getEnterpriseId());
    rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
    rmiReq.addData(personIdList);
    
    // The panel closes before the request is sent, and the helper is still given this panel as its
    // parent.
    close();
    
    DcmnDocumentClientHelper documentClientHelper = new DcmnDocumentClientHelper();
    documentClientHelper.sendRequestAndLunchExcel(rmiReq, RdexWords.getInstance().被ばく積算線量証明書 + "を作成中", this);
  }
  
}
