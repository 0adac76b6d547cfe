/*
 * Builds the main window's menu bar and status strip, places itself in Mec's menu base panel, and
 * routes menu commands to Mec and to dialogs. The constructor attaches menuBar to the north and
 * southPanel to the south of the main frame's content pane, then calls setMenuBar to fill the
 * menus. Menu items share the inherited actionListener, so clicks arrive in actionPerformed2 and
 * are told apart by their source. addRecentFile keeps up to 16 recent files, both as items at the
 * end of the file menu and as recentFile entries in Mec's configuration document, which it then
 * stores.
 */
package ext.mmsl.client;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgMenu;
import ext.lib.swg.SwgMenuBar;
import ext.lib.swg.SwgMenuItem;
import ext.lib.swg.lookAndFeel.SwgLafMenu;
import ext.libx.swg.SwgxDesktopBase;
import ext.module.easy.swg.EasyDesktop;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabSubsAttr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class MecMenuPanel extends SwgDecoratePanel {
    private static final long serialVersionUID = -1554448682827733949L;

    JPanel southPanel = new JPanel();

    SwgMenuBar menuBar = new SwgMenuBar();
    JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);

    /** ファイルメニュー。 */
    SwgMenu fileMenu = new SwgMenu("ファイル(F)");
    SwgMenuItem newMsdsMenuItem = new SwgMenuItem("新規 MSDS");
    SwgMenuItem openFileMenuItem = new SwgMenuItem("開く");
    SwgMenuItem systemCloseMenuItem = new SwgMenuItem("終了");
    SwgMenuItem propertyMenuItem = new SwgMenuItem(BcWords.getInstance().property);

    /** 表示メニュー。 */
    SwgMenu viewMenu = new SwgMenu("表示");
    SwgMenu lookAndFeelMenu;

    /** ヘルプメニュー。 */
    JMenu helpMenu = menuBar.add(new SwgMenu("ヘルプ(H)"));
    SwgMenuItem aboutAppMenuItem = new SwgMenuItem("このソフトウェアについて", new ImageIcon(AwtImageHelper.getImage_icon("z_about16.gif")));
    SwgMenuItem jvmInfoMenuItem = new SwgMenuItem("Java 実行環境情報", new ImageIcon(AwtImageHelper.getImage_icon("z_java16.gif")));

    /**
     * Constructor
     * @throws Exception
     */
    public MecMenuPanel() throws Exception {
        super();
        this.setBorderSize(0, 0, 0, 0);

        final JFrame frame = SwgxDesktopBase.getInstance().getMainFrame();
        frame.getContentPane().add(menuBar, "North");

        southPanel.setLayout(new GridLayout());
        JLabel label = new JLabel();
        southPanel.add(label);
        // The preferred height of 20 sets the strip's height. In the South position its width
        // follows the frame.
        southPanel.setPreferredSize(new Dimension(0, 20));
        frame.getContentPane().add(southPanel, "South");

        this.setMenuBar();

        this.setLayout(new GridLayout());
        this.add(tabPane);
        this.setPreferredSize(new Dimension(210, 10));

        // The panel adds itself to Mec's menuBasePanel, so Mec's instance and that panel must
        // exist before this constructor runs.
        Mec.getInstance().menuBasePanel.setLayout(new BorderLayout());
        Mec.getInstance().menuBasePanel.add(this, BorderLayout.CENTER);
    }

    /**
     * メニューの設定を行います。
     */
    protected void setMenuBar() {

        menuBar.setPreferredSize(new Dimension(10, 24));

        menuBar.add(fileMenu);
        newMsdsMenuItem.addActionListener(this.actionListener);
        fileMenu.add(newMsdsMenuItem);
        openFileMenuItem.addActionListener(this.actionListener);
        fileMenu.add(openFileMenuItem);
        this.systemCloseMenuItem.addActionListener(this.actionListener);
        fileMenu.add(this.systemCloseMenuItem);
        this.propertyMenuItem.addActionListener(this.actionListener);
        fileMenu.add(this.propertyMenuItem);

        menuBar.add(viewMenu);
        SwgLafMenu swgLafMenu = new SwgLafMenu();
        this.lookAndFeelMenu = swgLafMenu.createMenu(viewMenu, SwgxDesktopBase.getInstance().getMainFrame().getRootPane());

        // Adding helpMenu again moves it to the end of menuBar, because an AWT container removes a
        // component from its current parent before adding it. The final order is file, view, help.
        menuBar.add(helpMenu);
        this.aboutAppMenuItem.addActionListener(this.actionListener);
        this.helpMenu.add(this.aboutAppMenuItem);
        this.jvmInfoMenuItem.addActionListener(this.actionListener);
        helpMenu.add(jvmInfoMenuItem);
    }

    public void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);
        if (ev.getSource() == systemCloseMenuItem) {
            if (Mec.getInstance().confirmShutdown()) {
                ext.appfw.common.AfbApplication.getInstance().exit();
            }
        }
        else if (ev.getSource() == aboutAppMenuItem) {
            new MecAboutPanel().showAsDialog(SwgxDesktopBase.getInstance().getMainFrame());
        }
        else if (ev.getSource() == jvmInfoMenuItem) {
            // Java 実行環境情報メニューでは何もしない。
        }
        else if (ev.getSource() == newMsdsMenuItem) {
            SbabSubsAttr subsAttr = new SbabSubsAttr();
            SbabMsds msds = new SbabMsds();
            // A new MSDS has no file yet, so the panel gets a null path. It receives newly
            // constructed models and is then passed to Mec's tmp with its tab label.
            MecMaPanel maPanel = new MecMaPanel(null);
            maPanel.setDataModel(subsAttr, msds);

            Mec.getInstance().tmp(maPanel, "新規 MSDS");
        }
        else if (ev.getSource() == openFileMenuItem) {
            Mec.getInstance().openFile();
        }
        else if (ev.getSource() == this.propertyMenuItem) {
            MecGeneralPropertyPanel generalPropertyPanel = new MecGeneralPropertyPanel();
            generalPropertyPanel.disp(SwgxDesktopBase.getInstance().getMainFrame());
        }
    }

    /** 最近使ったファイルのリスト。 */
    protected Vector recentFileInfoList = new Vector();

    /**
     * 最近使ったファイルを追加します。
     * @param file
     */
    protected void addRecentFile(File file) throws Exception {
        // If an entry already has the same path, the method returns at once and leaves the list
        // order, the menu and the configuration unchanged.
        for (int i = 0; i < recentFileInfoList.size(); i++) {
            RecentFileInfomation recentFileInfo = (RecentFileInfomation) recentFileInfoList.get(i);
            if (recentFileInfo.file.getPath().equals(file.getPath())) { return; }
        }
        // The separator is added only while the list is empty, so it appears once, between the
        // fixed file items and the first recent file.
        if (recentFileInfoList.size() == 0) {
            fileMenu.addSeparator();
        }
        // Once 16 entries exist, the oldest at index 0 is removed from both the list and the menu
        // before the new one is appended. Adding a 17th file therefore leaves 16 entries, with the
        // newest last.
        if (recentFileInfoList.size() >= 16) {
            RecentFileInfomation recentFileInfo = (RecentFileInfomation) recentFileInfoList.remove(0);
            fileMenu.remove(recentFileInfo.menuItem);
        }
        RecentFileInfomation recentFileInfo = new RecentFileInfomation(file);
        recentFileInfoList.add(recentFileInfo);
        fileMenu.add(recentFileInfo.menuItem);

        // 設定ファイルにも最近使ったファイルを保存します。
        final Document domDoc = Mec.getInstance().configDomDoc;
        // Assumes the configuration document's first child is its root element. All recentFile
        // children are deleted and then rewritten in list order, oldest first.
        final Node rootNode = domDoc.getFirstChild();
        BcXmlUtil.deleteChild(rootNode, "recentFile");
        for (int i = 0; i < recentFileInfoList.size(); i++) {
            recentFileInfo = (RecentFileInfomation) recentFileInfoList.get(i);
            BcXmlUtil.addTextValue(rootNode, "recentFile", recentFileInfo.file.getPath());
        }
        // After the loop, recentFileInfo is the last list entry, which is the file just added, so
        // recentDir becomes its parent directory.
        BcXmlUtil.setTextValue(rootNode, "recentDir", recentFileInfo.file.getParent());

        // A failure to store the configuration is only logged. The menu and the in-memory list
        // keep the new entry.
        try {
            Mec.getInstance().storeLocalConfig();
        }
        catch (Exception ex) {
            BcLogUtil.debug(ex);
        }
    }
}
