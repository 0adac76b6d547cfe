/*
 * Adds this module's entries to the application's menu trees on start and sends each menu
 * selection to the matching dialog, list tab or MSDS panel. start builds the tree nodes from the
 * menu context fields, and menuSelected later compares the selected context with those same fields
 * to decide what to open. List items build an RmiRequest that names a remote list class and method
 * and carries a condition object, then hand it to a list panel to load and put that panel in a
 * desktop tab. Opening an MSDS XML file goes through a file chooser, parses the file into fresh
 * models and shows them in the panel also used for new entries.
 */
package ext.module.sbab.swg;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileFilterForChooser;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgFileChooser;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.impt.common.ImptWords;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniAuthorityPanel;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabMsdsPhraseCondition;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.common.SbabXmlToMsds;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.rmo.SbabMsdsPhraseListRMO;
import ext.module.sbab.rmo.SbabSubsAttrListRMO;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.swg.IswgSharePropertyPanel;
import ext.scf8.swg.KswgMeneEventHandler;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;

public class SbabClientModule extends ScfAbstractClientModule implements KswgMeneEventHandler {
    /**
     * These contexts are created per instance, and menuSelected identifies a selection by
     * comparing its hashCode with these fields, so the tree must be built from these very objects.
     */
    ScfMenuContext menu_01 = new ScfMenuContext(SbabWords.getInstance().物質属性管理);
    ScfMenuContext menu_01_01 = new ScfMenuContext(SbabWords.getInstance().物質属性+"の新規追加");
    ScfMenuContext menu_01_02 = new ScfMenuContext(SbabWords.getInstance().物質属性+"リスト");
    ScfMenuContext menu_01_03 = new ScfMenuContext(SbabWords.getInstance().MSDS+"の新規追加");
    ScfMenuContext menu_01_04 = new ScfMenuContext(SbabWords.getInstance().MSDS+"ファイル(XML)を開く");
    ScfMenuContext menu_01_05 = new ScfMenuContext("MSDS 会社情報");
    ScfMenuContext menu_01_06 = new ScfMenuContext(SbabWords.getInstance().MSDSフレーズ+"の新規追加");
    ScfMenuContext menu_01_07 = new ScfMenuContext(SbabWords.getInstance().MSDSフレーズ+"リスト");
    
    ScfMenuContext menu_01_08 = new ScfMenuContext(ImptWords.getInstance().データ取込);
    ScfMenuContext menu_01_09 = new ScfMenuContext("データエクスチェンジ");
    
    ScfMenuContext menu_01_10 = new ScfMenuContext("SbabSharePropertyPanel");
    ScfMenuContext menu_01_11 = new ScfMenuContext("SbabMsdsPropertyPanel");
    
    @Override
    public void start() throws Exception {
        AfbApplication myApp = AfbApplication.getInstance();
        ScfMenuContext menuContext = new ScfMenuContext();
        menuContext.setMenuName(SbabWords.getInstance().物質属性管理);
        menuContext.setJavaClassName(SbabPropertyPanel.class.getName());
        BcTreeNode treeNode = new BcTreeNode(menuContext);
        IswgSharePropertyPanel.rootTreeNode.add(treeNode);
        // the two settings pages named by the menu items below, opened in the settings dialog
        menu_01_10.setJavaClassName(SbabSharePropertyPanel.class.getName());
        menu_01_11.setJavaClassName(SbabMsdsPropertyPanel.class.getName());
        treeNode.add(new BcTreeNode(menu_01_10));
        treeNode.add(new BcTreeNode(menu_01_11));
        
        EasyDesktop.getInstance();
        
        // The order of the adds below is the order of the menu: new entry and list, then the two
        // MSDS items only with edit authority, then company info and the two phrase items, then
        // the two items only in develop mode, and last the two property panel items.
        BcTreeNode treeNode_01 = new BcTreeNode(menu_01);
        treeNode_01.add(new BcTreeNode(menu_01_01));
        treeNode_01.add(new BcTreeNode(menu_01_02));
        
        // 管理編集が可能かどうか
        boolean isSuperUser = false;
        // Boolean.parseBoolean gives true only for the text "true" in any letter case, so a
        // missing (null) or different property value hides the MSDS new-entry and open-file items.
        boolean hasAuthority = isSuperUser || Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(SbabConstants.PMK_MA_EDIT));
        if (hasAuthority) {
            treeNode_01.add(new BcTreeNode(menu_01_03));
            treeNode_01.add(new BcTreeNode(menu_01_04));
        }
        
        treeNode_01.add(new BcTreeNode(menu_01_05));
        treeNode_01.add(new BcTreeNode(menu_01_06));
        treeNode_01.add(new BcTreeNode(menu_01_07));
        
        // 開発用
        boolean develop = Boolean.parseBoolean(BcXmlUtil.getTextValue(myApp.getBootConfig(), "develop"));
        // The develop switch is read as text from the boot configuration, so only "true" in any
        // case adds the data import and data exchange items.
        if (develop) {
            treeNode_01.add(new BcTreeNode(menu_01_08));
            treeNode_01.add(new BcTreeNode(menu_01_09));
        }
        
        treeNode_01.add(new BcTreeNode(menu_01_10));
        treeNode_01.add(new BcTreeNode(menu_01_11));
        EasyDesktopMenu.getInstance().rootTreeNode.add(treeNode_01);
        EasyDesktopMenu.getInstance().addMeneEventHandler(this);
        PsniAuthorityPanel.classNameList.add(SbabAuthorityPanel.class.getName());
        ((DefaultTreeModel) EasyDesktopMenu.getInstance().treeView.getModel()).reload();
    }
    
    @Override
    public void menuSelected(ScfMenuContext menuContext, Component parentCompo) throws Exception {
        // One branch per menu item, matched by hash code against this instance's fields; a context
        // matching none of them does nothing.
        if (menuContext.hashCode() == menu_01_01.hashCode()) {
            SbabSubsAttrPanel subsAttrPanel = new SbabSubsAttrPanel();
            subsAttrPanel.showAsDialog(-1, parentCompo);
        }
        else if (menuContext.hashCode() == menu_01_02.hashCode()) {
            SbabiSubsAttrCondition subsAttrCondition = new SbabiSubsAttrCondition();
            SbabConditionPanel conditionPanel = new SbabConditionPanel();

            // The condition dialog is modal and fills subsAttrCondition in place; it returns true
            // only after the completion button, so a cancelled search sends no request.
            if (conditionPanel.showAsDialog(subsAttrCondition, parentCompo)) {
                //      リモート要求発行
                RmiRequest rmiReq = new RmiRequest();
                rmiReq.setClassName(SbabSubsAttrListRMO.class.getName());
                rmiReq.setMethodName("subsAttrList");
                rmiReq.addData(subsAttrCondition);
                
                //      リモート要求パネル表示
                SbabSubsAttrListPanel subsAttrListPanel = new SbabSubsAttrListPanel();
                // The filled condition is the request's only data; the list panel is added as a
                // new tab each time, with no check for an existing one.
                subsAttrListPanel.doLoad(rmiReq);
                
                EasyDesktop.getInstance().addToTab(SbabWords.getInstance().物質属性+"リスト", subsAttrListPanel);
            }
            
        }
        else if (menuContext.hashCode() == menu_01_03.hashCode()) {
            // 空のパネルを開く
            SbabMsdsPanel2 msdsPanel = new SbabMsdsPanel2();
            // Both models start empty, the same two types that openFile(File) fills from XML
            // before showing them in the same panel.
            SbabSubsAttr subsAttr = new SbabSubsAttr();
            SbabMsds msds = new SbabMsds();

            msdsPanel.show(subsAttr, msds);
        }
        else if (menuContext.hashCode() == menu_01_04.hashCode()) {
            openFile();
        }
        else if (menuContext.hashCode() == menu_01_05.hashCode()) {
            SbabCorporationPanel panel = new SbabCorporationPanel();
            panel.showAsDialog(parentCompo);
        }
        else if (menuContext.hashCode() == menu_01_06.hashCode()) {
            SbabMsdsPhrasePanel panel = new SbabMsdsPhrasePanel();
            panel.showAsDialog(null, parentCompo);
        }
        else if (menuContext.hashCode() == menu_01_07.hashCode()) {
            //      リモート要求発行
            RmiRequest rmiReq = new RmiRequest();
            rmiReq.setClassName(SbabMsdsPhraseListRMO.class.getName());
            rmiReq.setMethodName("msdsPhraseList");
            rmiReq.addData(new SbabMsdsPhraseCondition());
            
            //      リモート要求パネル表示
            SbabMsdsPhraseListPanel msdsPhraseListPanel = new SbabMsdsPhraseListPanel();
            // The phrase list asks with a fresh, unfilled condition, and loadData runs on the new
            // panel before the existence check below.
            msdsPhraseListPanel.loadData(rmiReq);
            
            // 既に存在しているどうかチェック
            menuContext.setMenuName(SbabWords.getInstance().MSDSフレーズ+"リスト");
            // The selected context's name was set to the tab label, so the lookup and the new tab
            // use the same key; the panel is added only when no component with that name exists,
            // otherwise it is dropped.
            Component existed = EasyDesktop.getInstance().exsist(menuContext.getMenuName());
            
            if (existed == null) {
                EasyDesktop.getInstance().addToTab(menuContext.getMenuName(), msdsPhraseListPanel);
            }
        }
        else if (menuContext.hashCode() == menu_01_08.hashCode()) {
            new SbabImport(EasyDesktop.getInstance().getMainFrame(), -1);
        }
        else if (menuContext.hashCode() == menu_01_09.hashCode()) {
            new SbabDataExchange(EasyDesktop.getInstance().getMainFrame(), -1);
        }
        else if (menuContext.hashCode() == menu_01_10.hashCode() || menuContext.hashCode() == menu_01_11.hashCode()) {
            new IswgSharePropertyPanel().showAsDialog(parentCompo);
        }
    }
    
    /**
     * XMLファイルを選択して、その内容をダイアログに開く
     * 
     * @throws Exception
     */
    protected void openFile() throws Exception {
        // The chooser starts in the application root directory and, after its filters are cleared,
        // offers only files with the xml suffix.
        File baseDir = AfbApplication.getInstance().getRootDirectry();
        File file = null;
        
        SwgFileChooser fileChooser = new SwgFileChooser();
        fileChooser.resetChoosableFileFilters();
        BcFileFilterForChooser filter = new BcFileFilterForChooser();
        // 拡張子「.xml」
        filter.addSuffix("xml");
        fileChooser.setFileFilter(filter);
        fileChooser.setCurrentDirectory(baseDir);
        
        int option = fileChooser.showDialog(EasyDesktop.getInstance().getMainFrame(), "ファイルを開く");
        
        // Only APPROVE_OPTION sets file; CANCEL_OPTION and ERROR_OPTION leave it null, so nothing
        // is opened.
        switch (option) {
        case JFileChooser.APPROVE_OPTION:
            file = fileChooser.getSelectedFile();
            break;
        case JFileChooser.CANCEL_OPTION:
            break;
        }
        
        if (file != null) {
            openFile(file);
        }
    }
    
    /**
     * ダイアログを開いて読み込む
     * 
     * @param file
     * @throws Exception
     */
    protected void openFile(File file) throws Exception {
        Document domDoc = BcXmlUtil.createDocument(file);
        
        // データモデルの作成
        // 物質基本情報
        SbabSubsAttr mat = new SbabSubsAttr();
        SbabMsds msds = new SbabMsds();
        
        // The two empty models are passed with the DOM and then shown as they are, so the read
        // data must be written into these same objects.
        SbabXmlToMsds.getInstance().createDataModel(domDoc, mat, msds);
        // ファイルの版番号は引き継がず、編集中の版(-1)として保存する
        mat.editionNo = -1;
        
        // パネルに読み込む
        SbabMsdsPanel2 msdsPanel = new SbabMsdsPanel2();
        msdsPanel.show(mat, msds);
    }
}
