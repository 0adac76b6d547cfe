/*
 * Main profile-list screen for a menu host (XdtsMenuIF): a toolbar above XdtsProfileListPane, plus
 * a Profile menu added to the host's MenuBar. The toolbar buttons and the menu item share one
 * action handler, and actionPerformed routes by event source. Adding a profile runs
 * XdtsProfileWizard and reloads the list when the wizard returns a profile. Data import opens
 * XdtsDataImportWizard, and the Java source button opens XjpsJavaParserPane. The list is loaded
 * once while the pane is built.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xjps.fx.XjpsJavaParserPane;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;

/**
 * プロファイル一覧メニューパネル。
 *
 */
public class XdtsProfileMenuPane
        extends FxBorderPane
        implements XdtsMenuIF {
    /**
     * Created with the field, so its constructor has run before setComponant places it and loads
     * it.
     */
    XdtsProfileListPane profileListPane = new XdtsProfileListPane();
    Menu profileMenu = new Menu(XdtsWords.getInstance().profile);
    MenuItem addProfileMenuItem = new MenuItem(XdtsWords.getInstance().addProfile);
    FxBorderPane borderPane1 = new FxBorderPane();
    FxBorderPane borderPane2 = new FxBorderPane();
    FxFlowPane controlPane = new FxFlowPane(22);
    Button addProfileButton = new Button();
    FxButton dataImportButton = new FxButton();
    FxButton test2Button = new FxButton("Javaソース解析");

    public XdtsProfileMenuPane()
            throws Exception {
        setComponant(); // ★★★GUI構築★★★
    }

    protected void setComponant()
            throws Exception {
        // controlPane sits at the bottom of borderPane2, which is the top of borderPane1, which is
        // in turn the top of this pane.
        borderPane1.setTop(borderPane2);
        controlPane.setPrefHeight(32);
        borderPane2.setBottom(controlPane);
        // Every toolbar button registers the shared actionEventHandler, and actionPerformed tells
        // the buttons apart by event source.
        addProfileButton.setOnAction(actionEventHandler);
        addProfileButton.setText(XdtsWords.getInstance().addProfile);
        addProfileButton.setGraphic(FxImageHelper.createImageView_icon("data_add_64x64.png"));
        addProfileButton.setTooltip(new Tooltip(XdtsWords.getInstance().addProfile));
        FxNodeUnit nodeUnit = new FxNodeUnit(null, addProfileButton);
        controlPane.addNodeUnit(nodeUnit);
        dataImportButton.setOnAction(actionEventHandler);
        dataImportButton.setText(BcWords.getInstance().dataImport);
        dataImportButton.setGraphic(FxImageHelper.createImageView_icon("import_64x64.png"));
        dataImportButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_dataImport));
        nodeUnit = new FxNodeUnit(null, dataImportButton);
        controlPane.addNodeUnit(nodeUnit);
        test2Button.setOnAction(actionEventHandler);
        nodeUnit = new FxNodeUnit(null, test2Button);
        controlPane.addNodeUnit(nodeUnit);
        setTop(borderPane1);
        // 表示
        setCenter(profileListPane);
        // The list is loaded when the pane is built; after that it is reloaded only when a profile
        // has been added.
        profileListPane.doLoad();
        FxUtil.defaultInitialize(this);
    }

    @Override
    public String getTitle()
            throws Exception {
        // Title and icon are what the XdtsMenuIF host shows for this pane.
        return XdtsWords.getInstance().profileList;
    }

    @Override
    public void setMenu(MenuBar menuBar)
            throws Exception {
        profileMenu.setGraphic(FxImageHelper.createImageView_icon("db_01_64x.png"));
        addProfileMenuItem.setGraphic(XdtsFxImageUtil.createImageView_icon("data_add_64x64.png"));
        // Each call appends addProfileMenuItem to profileMenu again and adds profileMenu to the
        // given bar.
        profileMenu.getItems().add(addProfileMenuItem);
        addProfileMenuItem.setOnAction(actionEventHandler);
        menuBar.getMenus().add(profileMenu);
    }

    @Override
    public ImageView getImageView()
            throws Exception {
        return FxImageHelper.createImageView_icon("db_01_64x.png");
    }

    @Override
    public void actionPerformed(ActionEvent ev)
            throws Exception {
        super.actionPerformed(ev);
        // The toolbar button and the menu item run the same add-profile path.
        if (ev.getSource() == addProfileButton || ev.getSource() == addProfileMenuItem) {
            // ウィンドウオープン
            XdtsProfile profile = new XdtsProfile();
            XdtsProfileWizard profileWizard = new XdtsProfileWizard();
            // The wizard starts from a new, empty XdtsProfile and is owned by this scene's window.
            // A null result leaves the list as it was; any other result reloads it.
            profile = profileWizard.show(profile, getScene().getWindow());
            if (profile != null) {
                profileListPane.doLoad();
            }
        }
        else if (ev.getSource() == dataImportButton) {
            XdtsDataImportWizard dataImportWizard = new XdtsDataImportWizard();
            // No profile and no owner window are passed here, whereas the import started from
            // XdtsProfilePane passes its profile.
            dataImportWizard.show(null, null);
        }
        else if (ev.getSource() == test2Button) {
            XjpsJavaParserPane jpsParsePane = new XjpsJavaParserPane();
            jpsParsePane.show();
        }
    }
}
