/*
 * Client-side module that puts the Z001 entries into the desktop menu tree and handles their
 * selection. start decides from the "z001_property" property and the run mode whether to register
 * a property panel and the option menu, and then registers this object as the menu event handler.
 * menuSelected compares the chosen menu context against the fields built in the constructor and
 * opens a condition dialog with a mode number, opens the table import dialog, or runs a remote
 * repair after confirmation.
 */
package ext.module.zctm.z001.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgOptionPane;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.common.EasyWords;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.zctm.z001.common.Z001Words;
import ext.module.zctm.z001.rmo.Z001Repair20131025RMO;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf.client.ScfClientContainer;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf8.swg.KswgMeneEventHandler;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Z001ClientModule extends ScfAbstractClientModule implements KswgMeneEventHandler
{
    /**
     * Each menu context is created once in the constructor; menuSelected identifies a selection by
     * comparing against these same instances.
     */
    ScfMenuContext menu_option;
    ScfMenuContext menu_月線量表;
    ScfMenuContext menu_年度線量;
    ScfMenuContext menu_個人台帳;
    ScfMenuContext menu_内ばく;
    ScfMenuContext menu_教育;
    ScfMenuContext menu_入退域;
    ScfMenuContext menu_電離健診;
    ScfMenuContext menu_教育WBC管理表_関西電力;
    ScfMenuContext menu_テーブル取込;
    ScfMenuContext menu_内部被ばく時刻修復;

    /** コンストラクタ */
    public Z001ClientModule()
    {
        // Initializes the shared word resources before the menus are built.
        EasyWords.getInstance();
        menu_option = new ScfMenuContext("オプションメニュー");
        menu_月線量表   = new ScfMenuContext("月線量表");
        menu_年度線量   = new ScfMenuContext("年度線量");
        menu_個人台帳   = new ScfMenuContext("個人台帳");
        menu_内ばく     = new ScfMenuContext("内ばく");
        menu_教育       = new ScfMenuContext("教育");
        menu_入退域     = new ScfMenuContext("入退域");
        menu_電離健診   = new ScfMenuContext("電離健診");
        menu_教育WBC管理表_関西電力 = new ScfMenuContext("教育・WBC管理表（サンプル社）");
        menu_テーブル取込  = new ScfMenuContext(Z001Words.getInstance().テーブル取込);
        menu_内部被ばく時刻修復 = new ScfMenuContext("内部被ばく時刻修復");
    }

    @Override
    public void start() throws Exception
    {
        AfbApplication application = AfbApplication.getInstance();
        AfbApplicationContext applicationContext = application.getApplicationContext();
        String propertyName = "z001_property";
        ScfPropertyStub propertyStub = ScfPropertyStub.getInstance();
        // Boolean.valueOf yields true only for "true" in any letter case; null or any other value
        // counts as false.
        String propValue = propertyStub.getProperty(propertyName, 1);

        //  実行モードが 1 の場合か、プロパティが有効な場合はプロパティパネルを登録する
        if ( (applicationContext.runMode == 1)
            || Boolean.valueOf(propValue)
        ) {
            ScfMenuContext menuContext = new ScfMenuContext();
            menuContext.setMenuName("カスタマイズ001");
            menuContext.setJavaClassName(Z001PropertyPanel.class.getName());
            IswgSharePropertyPanel.systemTreeNode.add(new BcTreeNode(menuContext));
        }

        //  プロパティメニューを含める、でなければそのまま終わる
        if (!Boolean.valueOf(propValue)) {
            return;
        }

        // The option node is added to the desktop root and then filled with the report and import
        // entries in display order.
        BcTreeNode optionTreeNode = new BcTreeNode(menu_option);
        EasyDesktopMenu.getInstance().rootTreeNode.add(optionTreeNode);

        optionTreeNode.add(new BcTreeNode(menu_月線量表));
        optionTreeNode.add(new BcTreeNode(menu_年度線量));
        optionTreeNode.add(new BcTreeNode(menu_個人台帳));
        optionTreeNode.add(new BcTreeNode(menu_内ばく));
        optionTreeNode.add(new BcTreeNode(menu_教育));
        optionTreeNode.add(new BcTreeNode(menu_入退域));
        optionTreeNode.add(new BcTreeNode(menu_電離健診));
        optionTreeNode.add(new BcTreeNode(menu_教育WBC管理表_関西電力));
        optionTreeNode.add(new BcTreeNode(menu_テーブル取込));

        EasyDesktopMenu.getInstance().addMeneEventHandler(this);
    }

    @Override
    public void end() throws Exception
    {
    }

    /**
     * Matching is done by hash code, so each branch depends on the menu context passed in being
     * the instance created in the constructor.
     */
    @Override
    public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception
    {
        // The eight report entries all open the same condition panel, differing only in the mode
        // number 1 through 8 passed to showAsDialog.
        if (menuContext.hashCode() == menu_月線量表.hashCode()) {
            Z001ConditionPanel conditionPanel = new Z001ConditionPanel();
            conditionPanel.showAsDialog(1, 
                EasyDesktop.getInstance().getMainFrame());
        }
        else if (menuContext.hashCode() == menu_年度線量.hashCode()) {
            Z001ConditionPanel conditionPanel = new Z001ConditionPanel();
            conditionPanel.showAsDialog(2, 
                EasyDesktop.getInstance().getMainFrame());
        }
        else if (menuContext.hashCode() == menu_個人台帳.hashCode()) {
            Z001ConditionPanel conditionPanel = new Z001ConditionPanel();
            conditionPanel.showAsDialog(3, 
                EasyDesktop.getInstance().getMainFrame());
        }
        else if (menuContext.hashCode() == menu_内ばく.hashCode()) {
            Z001ConditionPanel conditionPanel = new Z001ConditionPanel();
            conditionPanel.showAsDialog(4, 
                EasyDesktop.getInstance().getMainFrame());
        }
        else if (menuContext.hashCode() == menu_教育.hashCode()) {
            Z001ConditionPanel conditionPanel = new Z001ConditionPanel();
            conditionPanel.showAsDialog(5, 
                EasyDesktop.getInstance().getMainFrame());
        }
        else if (menuContext.hashCode() == menu_入退域.hashCode()) {
            Z001ConditionPanel conditionPanel = new Z001ConditionPanel();
            conditionPanel.showAsDialog(6, 
                EasyDesktop.getInstance().getMainFrame());
        }
        else if (menuContext.hashCode() == menu_電離健診.hashCode()) {
            Z001ConditionPanel conditionPanel = new Z001ConditionPanel();
            conditionPanel.showAsDialog(7, 
                EasyDesktop.getInstance().getMainFrame());
        }
        else if (menuContext.hashCode() == menu_教育WBC管理表_関西電力.hashCode()) {
            Z001ConditionPanel conditionPanel = new Z001ConditionPanel();
            conditionPanel.showAsDialog(8, 
                EasyDesktop.getInstance().getMainFrame());
        }
        else if (menuContext.hashCode() == menu_テーブル取込.hashCode()) {
            // Opens the dialog from which the workbook upload, handled on the server by the table
            // import service, is started.
            Z001TableImportPanel tableImportPanel = new Z001TableImportPanel();
            tableImportPanel.showAsDialog(EasyDesktop.getInstance().getMainFrame());
        }
        else if (menuContext.hashCode() == menu_内部被ばく時刻修復.hashCode()) {
            String msg1 = "内部被ばく時刻修復を実行しますか？";
            Component parent = EasyDesktop.getInstance().getMainFrame();
            // Nothing is sent unless the user answers yes; closing the dialog or choosing no does
            // nothing.
            int result = JOptionPane.showConfirmDialog(parent, 
                msg1,
                BcWords.getInstance().confirm, 
                JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                RmiRequest rmiReq = new RmiRequest();
                rmiReq.setClassName(Z001Repair20131025RMO.class.getName());
                rmiReq.setMethodName("doRepair");

                try {
                    // Calls doRepair on the server-side repair service through the client agent
                    // and expects a BcResult back.
                    RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
                    BcResult bcResult = (BcResult )rmiRes.getData();

                    String msg2 = "修復を完了しました。\n";
                    msg2 += BcMessageCreator.getInstance().createMessage("", bcResult.getInfoList());
                    // Error entries are appended only when the result reports a warning; the info
                    // list is always shown.
                    if (bcResult.hasWarn()) {
                        msg2 += BcMessageCreator.getInstance().createMessage(
                            BcWords.getInstance().error, 
                            bcResult.getErrorList()
                        ).toString();
                    }
                    JOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(), 
                            msg2, 
                            BcWords.getInstance().information, 
                            JOptionPane.INFORMATION_MESSAGE
                    );
                }
                catch (Exception ex) {
                    // Any failure in the remote call or result handling is logged and shown to the
                    // user in an error dialog instead of being propagated.
                    BcLogUtil.error(ex);
                    SwgOptionPane.showMessageDialog(EasyDesktop.getInstance().getMainFrame(), 
                            ex, 
                            BcWords.getInstance().error, 
                            JOptionPane.ERROR_MESSAGE
                    );
                }
            }
        }
    }
}
