/*
 * Hooks module z004 into the client. It adds a property panel to the system property tree when
 * runMode is 1 or property key 1 of z004_property reads as true. When that property is true, it
 * also adds an option menu with a data import item. Selecting the item asks for confirmation and
 * shows a status panel. It then sends an RMI request to Z004ImportRMO.importFromSystsm with the
 * domain id, and closes the panel.
 */
package ext.module.zctm.z004.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.common.EasyWords;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.zctm.z004.rmo.Z004ImportRMO;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf.client.ScfClientContainer;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf8.swg.KswgMeneEventHandler;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Z004ClientModule extends ScfAbstractClientModule implements KswgMeneEventHandler {

    ScfMenuContext menu_option;
    ScfMenuContext menu_db_import;

    public Z004ClientModule() {
        super();
        EasyWords.getInstance();
        // The menu contexts are built once here so that menuSelected can recognise the same import
        // item that start placed in the tree.
        menu_option = new ScfMenuContext("オプションメニュー");
        menu_db_import = new ScfMenuContext("総合管理システムデータ取込");
    }

    @Override
    public void start() throws Exception {
        // プロパティに登録
        AfbApplication application = AfbApplication.getInstance();
        AfbApplicationContext applicationContext = application.getApplicationContext();
        String propValue = ScfPropertyStub.getInstance().getProperty("z004_property", 1);
        // Boolean.valueOf returns false for null or any text other than "true" in any case, so a
        // missing property counts as disabled.
        if (applicationContext.runMode == 1 || Boolean.valueOf(propValue)) {
            ScfMenuContext menuContext = new ScfMenuContext();
            menuContext.setMenuName("カスタマイズ004");
            menuContext.setJavaClassName(Z004PropertyPanel.class.getName());
            IswgSharePropertyPanel.systemTreeNode.add(new BcTreeNode(menuContext));
        }

        // runMode 1 alone only adds the property panel; the import menu and the event handler need
        // the property itself to be true.
        if (!Boolean.valueOf(propValue)) {
            return;
        }
        // ブラウザに登録
        BcTreeNode optionTreeNode = new BcTreeNode(menu_option);
        EasyDesktopMenu.getInstance().rootTreeNode.add(optionTreeNode);
        optionTreeNode.add(new BcTreeNode(menu_db_import));
        // Registering this object routes menu selections to menuSelected below.
        EasyDesktopMenu.getInstance().addMeneEventHandler(this);
    }

    @Override
    public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception {
        if (menuContext.hashCode() == menu_db_import.hashCode()) {
            // 確認メッセージ
            int ret = JOptionPane.showConfirmDialog(EasyDesktop.getInstance().getMainFrame(), "総合管理システムのデータ取込を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                Z004StatusPanel statusPanel = new Z004StatusPanel();
                statusPanel.show(EasyDesktop.getInstance().getMainFrame(), "総合管理システムDBを取込中..");

                try {
                    RmiRequest rmiReq = new RmiRequest();
                    rmiReq.setClassName(Z004ImportRMO.class.getName());
                    rmiReq.setMethodName("importFromSystsm");
                    rmiReq.addData(PsniGeneralSutb.getInstance().getDoaminId());
                    ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
                } finally {
                    // The panel is closed whether invoke returns normally or throws.
                    statusPanel.close();
                }
            }
        }
    }

}
