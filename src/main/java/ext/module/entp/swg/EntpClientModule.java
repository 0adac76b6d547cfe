/*
 * Holds one eagerly created client module for the enterprise feature. start fetches the business
 * context through EntpGeneralStub and installs it as the shared EntpBusinessContext instance.
 * getDefaultEnterpriseId takes the id in column 0 when the enterprise table has exactly one row,
 * otherwise the charge enterprise id if it is above 0, and -1 in every other case.
 */
package ext.module.entp.swg;

import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.entp.stub.EntpGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf.client.ScfAbstractClientModule;

/** EntpクライアントModule */
public class EntpClientModule extends ScfAbstractClientModule {
  // インスタンス
  private static EntpClientModule instance = new EntpClientModule();

  // インスタンスの取得
  public static EntpClientModule getInstance() {
    return instance;
  }

  /** 開始時処理 */
  @Override
  public void start() throws Exception {
    EntpBusinessContext bizContext = EntpGeneralStub.getInstance().getBusinessContext();
    EntpBusinessContext.setInstance(bizContext);
  }

  /** 企業IDを取得する */
  public int getDefaultEnterpriseId() throws Exception {
    int enterpriseId = -1;
    if (EntpEnterpriseStub.getInstance().getEnterpriseTable().getRowCount() == 1) {
      enterpriseId = (Integer) EntpEnterpriseStub.getInstance().enterpiseTable.getValueAt(0, 0);
    } else if (EntpEnterpriseStub.getInstance().getEnterpriseTable().getRowCount() > 1 && PsniGeneralSutb.getInstance().getChargeEnterpriseId() > 0) {
      enterpriseId = PsniGeneralSutb.getInstance().getChargeEnterpriseId();
    }
    return enterpriseId;
  }
}
