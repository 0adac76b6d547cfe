/*
 * Registers this module's menus and turns a menu selection into a dialog, a list tab or a
 * generated document. start() adds one shared root node that names SbhdPropertyPanel, then builds
 * a tree of the twelve menu contexts below menu_01. menuSelected() picks a branch either by
 * comparing hash codes against those fields or by the context's menu ID. List branches fill
 * condition objects through a modal dialog, wrap them in an RmiRequest that names an RMO class and
 * method, and hand the request to a list panel that is opened as a desktop tab.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcStringUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.tree.BcTreeNode;
import ext.module.dcmn.stub.DcmnGeneralStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.swg.SbabConditionPanel;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.rmo.SbhdProcessListRMO;
import ext.module.sbhd.rmo.SbhdPrtrReportRMO;
import ext.module.sbhd.rmo.SbhdShevListRMO;
import ext.module.sbhd.rmo.SbhdTransferSummaryListRMO;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf8.swg.KswgMeneEventHandler;

import java.awt.Component;

import javax.swing.tree.DefaultTreeModel;

/**
 * 【物質取扱管理】メニューのクライアントモジュールです。<br/>
 *
 */
@SuppressWarnings("serial")
public class SbhdClientModule extends ScfAbstractClientModule implements KswgMeneEventHandler {

  /**
   * Most labels are built from SbhdWords entries plus a fixed suffix. menuSelected identifies a
   * selection by comparing its hashCode with the hashCode of these field instances.
   */
  ScfMenuContext menu_01 = new ScfMenuContext(SbhdWords.getInstance().物質取扱管理);
  ScfMenuContext menu_01_01 = new ScfMenuContext("物質入荷登録");
  ScfMenuContext menu_01_02 = new ScfMenuContext("sbhd2010", "物質入荷リスト");
  ScfMenuContext menu_01_03 = new ScfMenuContext("sbhd2040", "物質在庫リスト");
  ScfMenuContext menu_01_04 = new ScfMenuContext("sbhd2020", "物質使用リスト");
  ScfMenuContext menu_01_05 = new ScfMenuContext("sbhd2030", "物質使用中リスト");
  ScfMenuContext menu_01_06 = new ScfMenuContext("sbhd2050", "物質出荷リスト");
  ScfMenuContext menu_01_07 = new ScfMenuContext("sbhd2060", "物質取扱完結リスト");
  ScfMenuContext menu_01_08 = new ScfMenuContext(SbhdWords.getInstance().排出先 + "追加");
  ScfMenuContext menu_01_09 = new ScfMenuContext(SbhdWords.getInstance().処理工程 + "追加");
  ScfMenuContext menu_01_10 = new ScfMenuContext(SbhdWords.getInstance().処理工程 + "リスト");
  ScfMenuContext menu_01_11 = new ScfMenuContext(SbhdWords.getInstance().排出量集計結果 + "リスト");
  ScfMenuContext menu_01_12 = new ScfMenuContext(SbhdWords.getInstance().PRTR報告書 + "作成");

  public SbhdClientModule() {
  }

  @Override
  public void start() throws Exception {

    // This node carries only a menu name and the class name of SbhdPropertyPanel, and is added to
    // the static rootTreeNode that IswgSharePropertyPanel holds for every module.
    ScfMenuContext menuContext = new ScfMenuContext();
    menuContext.setMenuName(SbhdWords.getInstance().物質取扱管理);
    menuContext.setJavaClassName(SbhdPropertyPanel.class.getName());
    IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));

    EasyDesktop.getInstance();
    // Children are added in field order, 01 through 12, so the tree lists the menus in that order.
    BcTreeNode treeNode_01 = new BcTreeNode(menu_01);
    treeNode_01.add(new BcTreeNode(menu_01_01));
    treeNode_01.add(new BcTreeNode(menu_01_02));
    treeNode_01.add(new BcTreeNode(menu_01_03));
    treeNode_01.add(new BcTreeNode(menu_01_04));
    treeNode_01.add(new BcTreeNode(menu_01_05));
    treeNode_01.add(new BcTreeNode(menu_01_06));
    treeNode_01.add(new BcTreeNode(menu_01_07));
    treeNode_01.add(new BcTreeNode(menu_01_08));
    treeNode_01.add(new BcTreeNode(menu_01_09));
    treeNode_01.add(new BcTreeNode(menu_01_10));
    treeNode_01.add(new BcTreeNode(menu_01_11));
    treeNode_01.add(new BcTreeNode(menu_01_12));
    EasyDesktopMenu.getInstance().rootTreeNode.add(treeNode_01);
    EasyDesktopMenu.getInstance().addMeneEventHandler(this);
    ((DefaultTreeModel) EasyDesktopMenu.getInstance().treeView.getModel()).reload();

  }

  // メニュー被選択
  @Override
  public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception {

    // A context whose hash code and menu ID match no branch falls through every test, and nothing
    // happens.
    if (menuContext.hashCode() == menu_01_01.hashCode()) {
      new SbhdSubsReceiptPanel().showAsDialog(-1, EasyDesktop.getInstance().getMainFrame());
    } else if (BcStringUtil.equals(menuContext.getMenuId(), "sbhd2010")
        || BcStringUtil.equals(menuContext.getMenuId(), "sbhd2040")
        || BcStringUtil.equals(menuContext.getMenuId(), "sbhd2020")
        || BcStringUtil.equals(menuContext.getMenuId(), "sbhd2030")
        || BcStringUtil.equals(menuContext.getMenuId(), "sbhd2050")
        || BcStringUtil.equals(menuContext.getMenuId(), "sbhd2060")) {

      // Six menu IDs share this path. SbhdConditionPanel receives the ID and sets the list class
      // from it, so one list panel serves all six lists. Both condition objects start empty and
      // are filled in place by the dialog.
      SbabiSubsAttrCondition subsAttrCondition = new SbabiSubsAttrCondition();
      SbhdShevCondition shevCondition = new SbhdShevCondition();
      // The modal dialog returns true only after OK passes validation; cancel or the window's
      // close box returns false and sends no request.
      if (new SbhdConditionPanel().showAsDialog(subsAttrCondition, shevCondition, menuContext.getMenuId(),
          EasyDesktop.getInstance().getMainFrame())) {

        // The server class and method are named by string. The attribute condition is added before
        // the shev condition, the same order used for transferSummaryList below.
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(SbhdShevListRMO.class.getName());
        rmiReq.setMethodName("shevList");
        rmiReq.addData(subsAttrCondition);
        rmiReq.addData(shevCondition);

        // The panel loads before it is added, so the tab opens already filled and is titled with
        // the selected menu's name.
        SbhdHandlingListPanel panel = new SbhdHandlingListPanel();
        panel.doLoad(rmiReq);
        EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), panel);
      }

    } else if (menuContext.hashCode() == menu_01_08.hashCode()) {
      new SbhdTransferPanel().showAsDialog(-1, EasyDesktop.getInstance().getMainFrame());
    } else if (menuContext.hashCode() == menu_01_09.hashCode()) {
      new SbhdProcessPanel().showAsDialog(-1, EasyDesktop.getInstance().getMainFrame());
    } else if (menuContext.hashCode() == menu_01_10.hashCode()) {
      // The process list has no condition dialog and sends a request that carries no data.
      RmiRequest rmiReq = new RmiRequest();
      rmiReq.setClassName(SbhdProcessListRMO.class.getName());
      rmiReq.setMethodName("processList");

      SbhdProcessListPanel panel = new SbhdProcessListPanel();
      panel.doLoad(rmiReq);
      EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), panel);

    } else if (menuContext.hashCode() == menu_01_11.hashCode()) {
      // Only the attribute condition is edited here, by SbabConditionPanel. The shev condition is
      // sent exactly as it was constructed.
      SbabiSubsAttrCondition subsAttrCondition = new SbabiSubsAttrCondition();
      SbhdShevCondition shevCondition = new SbhdShevCondition();
      if (new SbabConditionPanel().showAsDialog(subsAttrCondition,
          EasyDesktop.getInstance().getMainFrame())) {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(SbhdTransferSummaryListRMO.class.getName());
        rmiReq.setMethodName("transferSummaryList");
        rmiReq.addData(subsAttrCondition);
        rmiReq.addData(shevCondition);

        SbhdTransferSummaryListPanel panel = new SbhdTransferSummaryListPanel();
        panel.doLoad(rmiReq);
        EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), panel);
      }
    } else if (menuContext.hashCode() == menu_01_12.hashCode()) {
      // The request carries only the replace properties taken from DcmnClientModule.
      // DcmnGeneralStub runs it under the PRTR報告書 title, with the main frame as owner.
      RmiRequest req = new RmiRequest();
      req.setClassName(SbhdPrtrReportRMO.class.getName());
      req.setMethodName("createDocument");
      req.addData(DcmnClientModule.getInstance().getReplaceProperties());

      DcmnGeneralStub.getInstance().createDocument(req, SbhdWords.getInstance().PRTR報告書,
          EasyDesktop.getInstance().getMainFrame());

    }
  }
}
