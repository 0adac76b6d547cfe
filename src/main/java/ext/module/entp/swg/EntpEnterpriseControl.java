/*
 * Sets up a read-only code/name picker for enterprises on top of KswgAbstractMasterControl.
 * getRequest builds the EntpEnterpriseRMO "enterpriseList" request for the list it offers, and the
 * three column-name methods name the id, code and name columns of that list. setDataId stores the
 * id, then looks the enterprise up through EntpEnterpriseStub to fill code and name, clearing both
 * when the id is null or nothing is found. getEnterpriseId returns the stored id as an int, or -1
 * when none is set.
 */
package ext.module.entp.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.rmo.EntpEnterpriseRMO;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.scf8.swg.KswgAbstractMasterControl;

/** 企業選択 コントローラ */
public class EntpEnterpriseControl extends KswgAbstractMasterControl {
  // -----------------------------------------------------------------------
  /** 初期化 */
  public EntpEnterpriseControl() throws Exception {
    this.codeField.setEditable(false);
    this.nameField.setEditable(false);

    // ウィンドウタイトルをセット
    setTitle(EntpWords.getInstance().enterprise + "の" + "選択");
  }

  /** データIDをセットする */
  @Override
  public void setDataId(Object dataId) throws Exception {
    super.setDataId(dataId);

    // 企業オブジェクトを準備
    EntpEnterprise enterprise = null;

    if (dataId != null) {
      // The cast expects an Integer; any other type throws ClassCastException.
      enterprise = EntpEnterpriseStub.getInstance().getEnterprise((Integer) dataId);
    }

    if (enterprise != null) {
      setDataCode(enterprise.code);
      setDataName(enterprise.name);

    } else {
      setDataCode(null);
      setDataName(null);
    }
  }

  // -----------------------------------------------------------------------
  /** リクエストを作成する */
  @Override
  public RmiRequest getRequest() {
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(EntpEnterpriseRMO.class.getName());
    rmiReq.setMethodName("enterpriseList");
    return rmiReq;
  }

  // -----------------------------------------------------------------------
  /** テーブルカラム名 */
  @Override
  public String getColumneName_id() {
    return "entp_enterprise.id";
  }

  @Override
  public String getColumneName_code() {
    return "entp_enterprise.code";
  }

  @Override
  public String getColumneName_name() {
    return "entp_enterprise.name";
  }

  /** 企業IDを取得 */
  public int getEnterpriseId() {
    if (this.getDataId() != null) {
      Number tmpdataId = (Number) super.getDataId();
      return tmpdataId.intValue();
    }

    return -1;
  }
}
