/*
 * Shows a modal dialog for choosing report conditions and sends a remote document-creation request
 * built from them. The conditions are the enterprise, a fiscal-year range, and either a wearing
 * position or a dose class. showAsDialog must be called first: it stores the menu id, title and
 * person list, lays out components for that menu id through init2, and wraps the panel in a dialog
 * kept in window. OK validates both years, then executeRequest builds an RmiRequest whose class
 * and arguments depend on the menu id, closes the dialog and passes the request to
 * DcmnGeneralStub. Cancel and the window's close box both end in close, which disposes the dialog.
 */
package ext.module.rdex.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.libx.business.account.BsnAccountsWords;
import ext.module.dcmn.stub.DcmnGeneralStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.rmo.RdexEvaluationReportRMO;
import ext.module.rdex.rmo.RdexInternalExposureReportRMO;
import ext.module.rdex.rmo.RdexMeasurementReportRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * 帳票作成の条件を設定するパネルです。
 */
public class RdexReportConditionPanel01 extends SwgDecoratePanel {

  EntpEnterpriseControl   enterpriseControl    = new EntpEnterpriseControl();
  SwgComboBox             fiscalYearCombo1     = new SwgComboBox();
  SwgComboBox             fiscalYearCombo2     = new SwgComboBox();
  RdexWearingPositionControl  wearingPositionControl = new RdexWearingPositionControl();
  /**
   * Item order matters: index 0 is both, 1 external, 2 internal, and executeRequest turns these
   * indexes into the codes it sends.
   */
  JComboBox               doseClassCombo       = new JComboBox();

  /**
   * Set only by showAsDialog, so init2, setComponent2 and executeRequest throw
   * NullPointerException if they run before it.
   */
  String                  menuId;
  String                  title;
  List<Integer>           personIdList;
  /**
   * Assigned in showAsDialog; close dereferences it, so calling close before the dialog exists
   * throws.
   */
  Window                  window;

  /**
   * デフォルトコンストラクタです。
   */
  public RdexReportConditionPanel01() throws Exception {
    setBorderSize(0, 40, 0, 0);
    setOkButton(BcWords.getInstance().completion);
    setCancelButton(BcWords.getInstance().cancel);

    enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());

    // The year range is inclusive at both ends, for example start 2018 and current 2020 give count
    // 3 and the items "2018", "2019", "2020".
    int count = EntpBusinessContext.getInstance().currentFiscalYear -
    EntpBusinessContext.getInstance().startFiscalYear + 1;
    for (int i = 0; i < count; i++) {
      fiscalYearCombo1.addItem(Integer.toString(EntpBusinessContext.getInstance().startFiscalYear + i));
      fiscalYearCombo2.addItem(Integer.toString(EntpBusinessContext.getInstance().startFiscalYear + i));
    }
    fiscalYearCombo1.setSelectedItem(Integer.toString(EntpBusinessContext.getInstance().currentFiscalYear));
    // Editable, so the user may type any text, including a year outside the list; okButtonAction
    // checks it is numeric before use.
    fiscalYearCombo1.setEditable(true);
    fiscalYearCombo2.setSelectedItem(Integer.toString(EntpBusinessContext.getInstance().currentFiscalYear));
    fiscalYearCombo2.setEditable(true);

    // Items are added in this order so their indexes match the switch in executeRequest.
    doseClassCombo.addItem(RdexWords.getInstance().外部及び内部);
    doseClassCombo.addItem(RdexWords.getInstance().外部);
    doseClassCombo.addItem(RdexWords.getInstance().内部);
    doseClassCombo.setSelectedIndex(0);
  }

  /**
   * メニューIDに応じて部品を配置します。
   */
  protected void init2() throws Exception {

    // rdex3030 reuses the rdex3020 layout, and setComponent2 itself leaves out the dose-class row
    // for it; any other id places no components.
    if (menuId.equals("rdex3010")) {
      setComponent1();
    } else if (menuId.equals("rdex3020")) {
      setComponent2();
    } else if (menuId.equals("rdex3030")) {
      setComponent2();
    }
  }

  /**
   * 部品を追加します。
   */
  protected void setComponent1() {

    int valueHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int buttonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());
    int c1x = 4;
    int c1w = 140;
    // The second column starts after the label column and one gap; with a gap of 8, c2x is 4 + 140
    // + 8 = 152.
    int c2x = c1x + c1w + colGap;
    int ly = 8;

    SwgUtil.setLocation(centerPanel,
        new JLabel("線量の管轄" + EntpWords.getInstance().enterprise, JLabel.RIGHT),
        c1x, ly, c1w, buttonHeight);

    SwgUtil.setLocation(centerPanel,
        enterpriseControl,
        c2x, ly, 360.0, buttonHeight);

    // Each row advances by its own height plus the row gap, so rows stay aligned whatever the
    // font.
    ly = ly + buttonHeight + rowGap;

    SwgUtil.setLocation(centerPanel,
        new JLabel(BsnAccountsWords.getInstance().年度, JLabel.RIGHT),
        c1x, ly, c1w, valueHeight);

    SwgUtil.setLocation(centerPanel,
        fiscalYearCombo1,
        c2x, ly, 80.0, valueHeight);

    // The "～" sits 84 past c2x, just after the first 80-wide combo, and the second combo starts 20
    // further on, after the 16-wide label plus 4.
    SwgUtil.setLocation(centerPanel,
        new JLabel("～"),
        c2x + 84, ly, 16.0, valueHeight);

    SwgUtil.setLocation(centerPanel,
        fiscalYearCombo2,
        c2x + 84 + 20, ly, 80.0, valueHeight);

    ly = ly + valueHeight + rowGap;

    SwgUtil.setLocation(centerPanel,
        new JLabel(RdexWords.getInstance().線量計装着部位, JLabel.RIGHT),
        c1x, ly, c1w, buttonHeight);

    SwgUtil.setLocation(centerPanel,
        wearingPositionControl,
        c2x, ly, 360.0, buttonHeight);

  }

  /**
   * 部品を追加します。
   */
  protected void setComponent2() {

    int valueHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int buttonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());
    int c1x = 4;
    int c1w = 140;
    int c2x = c1x + c1w + colGap;
    int ly = 8;

    SwgUtil.setLocation(centerPanel,
        new JLabel("線量の管轄事業所", JLabel.RIGHT),
        c1x, ly, c1w, buttonHeight);

    SwgUtil.setLocation(centerPanel,
        enterpriseControl,
        c2x, ly, 360.0, buttonHeight);

    ly = ly + buttonHeight + rowGap;

    SwgUtil.setLocation(centerPanel,
        new JLabel(BsnAccountsWords.getInstance().年度, JLabel.RIGHT),
        c1x, ly, c1w, valueHeight);

    SwgUtil.setLocation(centerPanel,
        fiscalYearCombo1,
        c2x, ly, 80.0, valueHeight);

    SwgUtil.setLocation(centerPanel,
        new JLabel("～"),
        c2x + 84, ly, 16.0, valueHeight);

    SwgUtil.setLocation(centerPanel,
        fiscalYearCombo2,
        c2x + 84 + 20, ly, 80.0, valueHeight);

    ly = ly + valueHeight + rowGap;

    // Only rdex3020 sends a dose class, so only it gets this row.
    if (menuId.equals("rdex3020")) {
      SwgUtil.setLocation(centerPanel,
          new JLabel("外部・内部", JLabel.RIGHT),
          c1x, ly, c1w, buttonHeight);

      SwgUtil.setLocation(centerPanel,
          doseClassCombo,
          c2x, ly, 200.0, buttonHeight);
    }

  }

  /**
   * 部品を追加します。
   */
  protected void setComponent3() {

    int valueHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int buttonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());
    int c1x = 4;
    int c1w = 140;
    int c2x = c1x + c1w + colGap;
    int ly = 8;

    SwgUtil.setLocation(centerPanel,
        new JLabel("線量の管轄事業所", JLabel.RIGHT),
        c1x, ly, c1w, buttonHeight);

    SwgUtil.setLocation(centerPanel,
        enterpriseControl,
        c2x, ly, 360.0, buttonHeight);

    ly = ly + buttonHeight + rowGap;

    SwgUtil.setLocation(centerPanel,
        new JLabel(BsnAccountsWords.getInstance().年度, JLabel.RIGHT),
        c1x, ly, c1w, valueHeight);

    SwgUtil.setLocation(centerPanel,
        fiscalYearCombo1,
        c2x, ly, 80.0, valueHeight);

    SwgUtil.setLocation(centerPanel,
        new JLabel("～"),
        c2x + 84, ly, 16.0, valueHeight);

    SwgUtil.setLocation(centerPanel,
        fiscalYearCombo2,
        c2x + 84 + 20, ly, 80.0, valueHeight);

  }

  /**
   * {@inheritDoc}
   */
  protected void okButtonAction() throws Exception {

    // Both year checks always run, so the user sees every problem in one warning rather than one
    // at a time.
    ArrayList msgList = new ArrayList();

    try {
      // Parsed only to validate and the result is discarded; executeRequest parses the value
      // again. A failed String cast is caught and reported the same way.
      BcNumberUtil.parseInteger((String) fiscalYearCombo1.getSelectedItem());
    } catch (Exception ex) {
      msgList.add("開始年度が数値として識別できません。");
    }

    try {
      BcNumberUtil.parseInteger((String) fiscalYearCombo2.getSelectedItem());
    } catch (Exception ex) {
      msgList.add("終了年度が数値として識別できません。");
    }

    if (msgList.size() > 0) {
      JOptionPane.showMessageDialog(this,
          SwgUtil.createMessageComponent(
              null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);

      // Returning here keeps the dialog open so the user can correct the years.
      return;
    }

    // Failures are logged and shown; because executeRequest closes the dialog before requesting
    // the document, an error from that request arrives after the dialog is gone.
    try {
      executeRequest();
    } catch (Exception ex) {
      BcLogUtil.error(ex);
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * リクエストを実行します。
   */
  protected void executeRequest() throws Exception {

    // The order of the addData calls below is the positional argument list the request carries, so
    // reordering them changes what the remote method receives.
    RmiRequest rmiReq = new RmiRequest();
    if (menuId.equals("rdex3010")) {
      rmiReq.setClassName(RdexMeasurementReportRMO.class.getName());
      rmiReq.setMethodName("createDocument");
      rmiReq.addData(enterpriseControl.getEnterpriseId());
      rmiReq.addData(BcNumberUtil.parseInteger( (String)fiscalYearCombo1.getSelectedItem()));
      rmiReq.addData(BcNumberUtil.parseInteger( (String)fiscalYearCombo2.getSelectedItem()));
      rmiReq.addData(wearingPositionControl.getWearingPositionId());
      // Sends the clone instead of the module's own object.
      rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
      rmiReq.addData(this.personIdList);
    } else if (menuId.equals("rdex3020")) {
      rmiReq.setClassName(RdexEvaluationReportRMO.class.getName());
      rmiReq.setMethodName("createDocument");
      rmiReq.addData(enterpriseControl.getEnterpriseId());
      rmiReq.addData(BcNumberUtil.parseInteger( (String)fiscalYearCombo1.getSelectedItem()));
      rmiReq.addData(BcNumberUtil.parseInteger( (String)fiscalYearCombo2.getSelectedItem()));
      // Index 1 sends 1 and index 2 sends 2; index 0 (both) and -1 (no selection) both send -1.
      switch (doseClassCombo.getSelectedIndex()) {
        case 1:
          rmiReq.addData(1);
          break;
        case 2:
          rmiReq.addData(2);
          break;
        default:
          rmiReq.addData( -1);
      }
      rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
      rmiReq.addData(this.personIdList);
    } else if (menuId.equals("rdex3030")) {
      rmiReq.setClassName(RdexInternalExposureReportRMO.class.getName());
      rmiReq.setMethodName("createDocument");
      rmiReq.addData(enterpriseControl.getEnterpriseId());
      rmiReq.addData(BcNumberUtil.parseInteger( (String)fiscalYearCombo1.getSelectedItem()));
      rmiReq.addData(BcNumberUtil.parseInteger( (String)fiscalYearCombo2.getSelectedItem()));
      rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
      rmiReq.addData(this.personIdList);
    }

    // The dialog is disposed first, which ends the modal wait in showAsDialog before the document
    // request runs.
    close();
    DcmnGeneralStub.getInstance().createDocument(rmiReq, this.title, this);
  }

  /**
   * {@inheritDoc}
   */
  protected void cancelButtonAction() throws Exception {
    // The superclass action runs first, then close disposes the dialog that showAsDialog built.
    super.cancelButtonAction();
    close();
  }

  /**
   * {@inheritDoc}
   */
  public void close() throws Exception {
    super.close();
    // Disposing the window, not just the panel, is what lets the modal setVisible call in
    // showAsDialog return.
    window.dispose();
  }

  /**
   * 条件設定パネルをモーダルダイアログとして表示します。
   */
  public void showAsDialog(String menuId, String title, List<Integer> personIdList, Component ownerCompo) throws Exception {
    this.menuId = menuId;
    this.title = title;
    this.personIdList = personIdList;
    // init2 reads menuId, so the three fields must be set before it runs.
    init2();

    JDialog dialog = SwgUtil.createDialog(ownerCompo);
    dialog.getContentPane().add(this, BorderLayout.CENTER);
    dialog.setModal(true);
    dialog.setResizable(false);
    // Closing by the window frame does nothing by itself; the listener below routes it through
    // actionPerformed1 with cancelButton as the source, the same path as pressing Cancel.
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent ev) {
        actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
      }
    });
    // Stored before setVisible, because the modal setVisible call blocks until close disposes this
    // window.
    window = dialog;

    String menuTitle = title;
    dialog.setTitle(menuTitle + "作成の条件設定");
    // A null person list would throw here; an empty list shows 0 people and still lets the user
    // continue.
    String msg = "選択された " + this.personIdList.size() + " 名の個人について" +
                 "「" + menuTitle + "」を作成します。条件を設定して下さい。";
    setDescription(msg, -1);

    SwgUtil.setCenter(dialog, 580.0, 280.0);
    // Blocks until close disposes the dialog, from either the OK path or the cancel path.
    dialog.setVisible(true);
  }

}
