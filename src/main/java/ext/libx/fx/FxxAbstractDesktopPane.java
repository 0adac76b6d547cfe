/*
 * Base for a JavaFX desktop window: a BorderPane whose top holds a menu bar with a File menu, an
 * overridable user section and a Help menu, plus an optional tool box. Content goes in the center
 * inside a SubScene that follows the pane's size. Subclasses call init to build the top area and
 * the tray icon, then createStage to wrap the pane in a scene and stage; getStage returns null
 * until then. The Exit and About items get the inherited actionEventHandler, and actionPerformed
 * compares the event source with them to call the empty hooks exitAction and aboutAction.
 */
package ext.libx.fx;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;

import java.awt.TrayIcon;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.SubScene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.stage.Modality;
import javafx.stage.StageStyle;

//------------------------------------------------------------------------------
// JavaFXのデスクトップ用BorderPane abstract class
//------------------------------------------------------------------------------

public class FxxAbstractDesktopPane extends FxBorderPane
{

    //==========================================================================
    // field
    //==========================================================================

    /**
     * 最上段フレームのBorderPane.
     */
    protected BorderPane topPane = new BorderPane();

    /**
     * メニューバー領域 - menu bar area.
     */
    protected MenuBar menuBar;

    /**
     * ツールバー領域 - tool bar area.
     */
    protected ToolBar toolBar;

    /**
     * 上部領域高さ - top area height.
     */
    protected double height = 30d;

    // ----------------------------------------

    protected MenuItem exitMenuItem = new MenuItem(BcWords.getInstance().exit);
    /**
     * These item instances are created once per pane and matched by identity in actionPerformed,
     * so the menus must add these same objects.
     */
    protected MenuItem aboutMenuItem = new MenuItem(BcWords.getInstance().aboutThisSoftware);

    /**
     * scene of stage.
     */
    protected FxScene scene;

    /**
     * stage.
     */
    protected FxStage stage;

    /**
     * System Trayアイコン - tray icon.
     */
    protected TrayIcon trayIcon;

    //==========================================================================
    // function
    //==========================================================================

    protected void init() throws Exception
    {
        // topPane fills the top of this pane: the menu bar goes in its center and the tool box on
        // its right.
        setTop(topPane);

        // The same height value is used as the menu bar's preferred height and as the base of the
        // stage's minimum height.
        topPane.setPrefHeight(height);

        // menu bar section
        menuBar = createMenuBar();
        // createMenuBar runs here, so subclass overrides of the menu methods run during init, not
        // at construction.
        topPane.setCenter(menuBar);

        // ----------------------------------------

        // tray icon
        if (java.awt.SystemTray.isSupported()) { // TrayIcon throws where the desktop has no tray
        trayIcon = new TrayIcon(AwtImageHelper.getWindowIconImage());
        // The window icon image is scaled to whatever size the tray uses.
        trayIcon.setImageAutoSize(true);
        }
    }

    protected void createStage() throws Exception
    {
        // The scene's root is this pane, so createStage must follow init if the menu bar is to be
        // there.
        scene = new FxScene(this);
        stage = new FxStage();
        stage.setScene(scene);
        // JavaFX allows style and modality to be set only before the stage is first shown.
        stage.initStyle(StageStyle.DECORATED); // 装飾あり
        stage.initModality(Modality.NONE); // modalでない
        // With the default height of 30 the minimum height is 70.
        stage.setMinHeight(height + 40d); // メニューバー高さ + α
        stage.setMinWidth(200d);
    }

    /**
     * 自身のstageを取得.
     *
     * @return stage
     */
    public FxStage getStage() throws Exception
    {
        return stage;
    }

    /**
     * メニューバーを作成.
     *
     * @return メニューバー
     */
    protected MenuBar createMenuBar() throws Exception
    {
        MenuBar menuBar = new MenuBar();

        // 「ファイル」メニュー (一番左)
        Menu menu = createFileMenu();
        // An override returning null leaves out the File menu; the Help menu is handled the same
        // way.
        if (menu != null) {
            menuBar.getMenus().add(menu);
        }

        // 「ユーザー毎の機能」メニュー (真ん中)
        createUserMenu(menuBar);

        // 「ヘルプ」メニュー (一番右)
        menu = createHelpMenu();
        if (menu != null) {
            menuBar.getMenus().add(menu);
        }

        // Overrides the bar's preferred height after the menus are added, so it matches topPane.
        menuBar.setPrefHeight(height);

        return menuBar;
    }

    /**
     * 「ファイル」メニュー作成.
     *
     * 「終了」のみ実装
     *
     * @return 「ファイル」メニュー
     */
    protected Menu createFileMenu() throws Exception
    {
        Menu menu = new Menu(BcWords.getInstance().file);
        // Each call adds the same exitMenuItem instance, so the menu should be built only once per
        // pane.
        menu.getItems().add(exitMenuItem);

        exitMenuItem.setOnAction(actionEventHandler);

        return menu;
    }

    /**
     * 「機能」メニュー作成.
     *
     * @param menuBar メニューバー
     */
    protected void createUserMenu(MenuBar menuBar) throws Exception
    {
        // none
    }

    /**
     * 「ヘルプ」メニュー作成.
     *
     * @return 「ヘルプ」メニュー
     * @throws Exception 例外
     */
    protected Menu createHelpMenu() throws Exception
    {
        Menu menu = new Menu(BcWords.getInstance().help);
        menu.getItems().add(aboutMenuItem);

        aboutMenuItem.setOnAction(actionEventHandler);

        return menu;
    }

    //--------------------------------------------------------------------------
    // action
    //--------------------------------------------------------------------------

    /**
     * アクションイベント処理.
     *
     * @param ev アクションイベント
     * @throws Exception 例外
     */
    @Override
    public void actionPerformed(ActionEvent ev) throws Exception
    {
        // Superclass handling runs first, then this pane's dispatch on the event source.
        super.actionPerformed(ev);

        // The source is compared by identity with the field instances, so only the items created
        // in this class trigger the hooks.
        if (ev.getSource() == exitMenuItem) {
            exitAction();
        } else if (ev.getSource() == aboutMenuItem) {
            aboutAction();
        }
    }

    public void exitAction() throws Exception
    {
        // none
    }

    public void aboutAction() throws Exception
    {
        // none
    }

    //==========================================================================
    // public
    //==========================================================================

    /**
     * トップパネルのツールボックス設定.
     *
     * @param toolBoxRegion ツールボックス領域
     */
    public void setToolBox(Region toolBoxRegion) throws Exception
    {
        // Placing the tool box on the right keeps it beside the menu bar, which sits in the
        // center.
        topPane.setRight(toolBoxRegion);
    }

    /**
     * 自身の「内容」 ノードを追加.
     *
     * 領域サイズに応じてリサイズするため、{@link SubScene}で実現
     *
     * @param contentsNode 内容 ノード
     */
    public void setContentNode(Node contentsNode) throws Exception
    {
        // Each call installs a new base pane, replacing any earlier content and its listeners.
        Pane contentBasePane = new Pane();
        setCenter(contentBasePane);

        SubScene subScene = null;
        // SubScene needs a Parent as its root, so any other node is first wrapped in a BorderPane.
        if (contentsNode instanceof Parent) {
            Parent parent = (Parent) contentsNode;
            // The base pane has not been laid out yet, so its size is 0 here; the listeners below
            // give the SubScene its real size.
            subScene = new SubScene(parent, contentBasePane.getWidth(), contentBasePane.getHeight());
        } else {
            BorderPane borderPane = new BorderPane();
            borderPane.setCenter(contentsNode);
            subScene = new SubScene(borderPane, contentBasePane.getWidth(), contentBasePane.getHeight());
        }
        // The anonymous listeners can use only effectively final locals, hence this copy.
        SubScene finalSubScene = subScene;
        // A SubScene drops a layout request made inside it while it is being laid out (SplitPane's
        // skin, a tab's content), and the branch stays marked dirty, so later changes of the content
        // stay unlaid; it drops a style request the same way when its parent restyles it (the first
        // show), so a tab added just after stays unstyled, without skin: after each layout pass of its
        // scene the SubScene's content styles and lays out what is dirty.
        Runnable pulse = () -> { finalSubScene.getRoot().applyCss(); finalSubScene.getRoot().layout(); };
        finalSubScene.sceneProperty().addListener((o, was, scene) -> { if (was != null) was.removePostLayoutPulseListener(pulse); if (scene != null) scene.addPostLayoutPulseListener(pulse); });
        contentBasePane.getChildren().add(finalSubScene);

        // Keeps the SubScene as wide as its base pane whenever the layout resizes it.
        contentBasePane.widthProperty().addListener(new ChangeListener<Number>()
        {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number oldWidth, Number newWidth)
            {
                finalSubScene.setWidth(newWidth.doubleValue());
            }
        });
        // Keeps the SubScene's height in step the same way.
        contentBasePane.heightProperty().addListener(new ChangeListener<Number>()
        {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number oldHeight, Number newHeight)
            {
                finalSubScene.setHeight(newHeight.doubleValue());
            }
        });
    }
}
