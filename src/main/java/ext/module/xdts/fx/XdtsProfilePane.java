/*
 * Per-profile window: a read-only datasource summary and a toolbar on top, and below them a split
 * between the profile tree and a tab pane of table details. show2 is the entry point. Through
 * BcInstanceManager it keeps at most one pane per profile id: it brings an existing window to
 * front, or else connects the profile, registers a new pane and shows it. show runs setProfile
 * before setContents, because the word dictionary built in setProfile is used for tab titles and
 * table panes. close runs whether called from code or when the window is hidden; it closes the
 * stage and drops the registration.
 */
package ext.module.xdts.fx;

import ext.base.util.BcInstanceManager;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomQuery;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsWordStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Swing;
import ext.module.xdts.swg.XdtsLogicalNamePanel;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * プロファイルコントロールパネル。
 * DB接続毎にインスタンスが２つ以上にならないように制御。
 *
 */
public class XdtsProfilePane
        extends FxxAbstractDesktopPane {
    FxBorderPane borderPane1 = new FxBorderPane();
    XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(31);
    FxFlowPane controlPane = new FxFlowPane(21);
    FxButton dataViewButton = new FxButton();
    FxButton logicalNameButton = new FxButton();
    FxButton dataImportButton = new FxButton();
    FxButton test1Button = new FxButton();
    SplitPane splitPane = new SplitPane();
    /**
     * Built in the constructor with this pane, so it exists before setProfile hands it the profile
     * and the word dictionary.
     */
    XdtsProfileTreePane profileTreePane;
    FxTabPane tabPane1 = new FxTabPane();
    XdtsProfile profile;
    SqlContext sqlContext;
    MenuItem closeMenuItem = new MenuItem(BcWords.getInstance().close);
    /**
     * Built anew in setProfile from the word list of the profile's data id; addTable uses it for
     * tab titles and for each XdtsTableInfoPane.
     */
    DtsWordManager wordManager;

    public XdtsProfilePane()
            throws Exception {
        profileTreePane = new XdtsProfileTreePane(this);
    }

    protected void setContents()
            throws Exception {
        datasourcePane.setPrefSize(1100, 60);
        // The datasource summary is display-only in this window.
        FxUtil.setEditable(datasourcePane, false);
        borderPane1.setLeft(datasourcePane);
        dataViewButton.setOnAction(actionEventHandler);
        dataViewButton.setText(SqlWords.getInstance().executeQuery);
        dataViewButton.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));
        dataViewButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_queryButton));
        FxNodeUnit nodeUnit = new FxNodeUnit(null, dataViewButton);
        controlPane.addNodeUnit(nodeUnit);
        logicalNameButton.setOnAction(actionEventHandler);
        logicalNameButton.setText(XdtsWords.getInstance().logicalNameTable);
        logicalNameButton.setGraphic(FxImageHelper.createImageView_icon("dictionary_64x64.png"));
        logicalNameButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_logicalNameTable));
        nodeUnit = new FxNodeUnit(null, logicalNameButton);
        controlPane.addNodeUnit(nodeUnit);
        dataImportButton.setOnAction(actionEventHandler);
        dataImportButton.setText(BcWords.getInstance().dataImport);
        dataImportButton.setGraphic(FxImageHelper.createImageView_icon("import_64x64.png"));
        dataImportButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_dataImport));
        nodeUnit = new FxNodeUnit(null, dataImportButton);
        controlPane.addNodeUnit(nodeUnit);
        test1Button.setOnAction(actionEventHandler);
        test1Button.setText("抽出条件作成");
        test1Button.setGraphic(FxImageHelper.createImageView_icon("import_64x64.png"));
        nodeUnit = new FxNodeUnit(null, test1Button);
        controlPane.addNodeUnit(nodeUnit);
        borderPane1.setCenter(controlPane);
        // 設定
        setTop(borderPane1);
        tabPane1.setSide(Side.TOP);
        splitPane.getItems().addAll(profileTreePane, tabPane1);
        // The tree keeps its width when the window resizes, so any extra space goes to the tab
        // pane.
        SplitPane.setResizableWithParent(profileTreePane, Boolean.FALSE);
        setContentNode(splitPane); // SplitPaneあり
        FxUtil.defaultInitialize(this);
    }

    /**
     * プロファイルをセットする
     * @param profile プロファイル
     * @throws Exception 例外
     */
    protected void setProfile(XdtsProfile profile)
            throws Exception {
        // プロファイル
        this.profile = profile;
        datasourcePane.setProfile(profile);
        // 単語辞書
        wordManager = new DtsWordManagerImpl();
        // Words are fetched by the profile's data id and loaded into a fresh DtsWordManagerImpl,
        // replacing any earlier dictionary.
        List<EtcWord> wordList = XdtsWordStub.getInstance().getWordList(profile.getDataId());
        EtcWordUtil.setWordCollection(wordManager, wordList);
        // プロファイルをセットする
        profileTreePane.treeView.setProfile(profile, wordManager);
        sqlContext = profileTreePane.treeView.sqlContext;
    }

    /**
     * テーブルを追加
     * @param tableId テーブルID
     * @param index インデックス
     */
    public void addTable(String tableId, int index)
            throws Exception {
        // A table that already has a tab with this name is only selected, so a name never gets a
        // second tab.
        Tab tab = FxUtil.findTabByName(tabPane1, tableId);
        if (tab != null) {
            tabPane1.getSelectionModel().select(tab);
            return;
        }
        XdtsTableInfoPane tableInfoPane = new XdtsTableInfoPane(profile, tableId, wordManager);
        tab = new Tab();
        // The tab text combines tableId with its logical name from wordManager, so setProfile must
        // have run first.
        tab.setText(XdtsUtil.apendLogicalName(wordManager, tableId));
        tab.setGraphic(FxImageHelper.createImageView_icon("table_01_32x.png"));
        tab.setContent(tableInfoPane);
        // A negative index appends the new tab and selects it. A non-negative index inserts it at
        // that position without changing the selection; reflesh relies on this to restore position
        // and selection itself.
        if (index < 0) {
            tabPane1.getTabs().add(tab);
            tabPane1.getSelectionModel().select(tab);
        }
        else {
            tabPane1.getTabs().add(index, tab);
        }
    }

    /**
     * リフレッシュする、
     * @param tableName テーブル名
     */
    public void reflesh(String tableName)
            throws Exception {
        Tab tab = FxUtil.findTabByName(tabPane1, tableName);
        // An unknown name does nothing.
        if (tab == null)
            return;
        // タブの位置を記憶
        int index = tabPane1.getTabs().indexOf(tab);
        // Position and selection are captured before removal, because removing the selected tab
        // moves the tab pane's selection.
        Tab selectedTab = tabPane1.getSelectionModel().getSelectedItem();
        boolean isSelected = tab == selectedTab;
        // タブを削除
        tabPane1.getTabs().remove(tab);
        // テーブルを追加
        addTable(tableName, index);
        // 同じ位置を選択
        if (isSelected) {
            // Example: with tabs A, B and C and B selected, reflesh of B removes it, inserts the
            // rebuilt tab back at index 1 and selects it again. If B was not selected, the current
            // selection is kept.
            tab = FxUtil.findTabByName(tabPane1, tableName);
            tabPane1.getSelectionModel().select(tab);
        }
    }

    /**
     * リフレッシュする。
     * @throws Exception 例外
     */
    public void reflesh()
            throws Exception {
        // Iterates over the live tab list. Each reflesh puts the rebuilt tab back at the same
        // index, so the size stays the same and every position is visited once.
        ObservableList<Tab> tabList = tabPane1.getTabs();
        for (int i = 0; i < tabList.size(); i++) {
            Tab tab = tabList.get(i);
            reflesh(tab.getText());
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev)
            throws Exception {
        super.actionPerformed(ev);
        if (ev.getSource() == closeMenuItem) {
            closeAction(ev);
        }
        else if (ev.getSource() == dataViewButton) {
            XdtsProcessCondition processCondition = new XdtsProcessCondition();
            // The query condition and the custom query both carry the profile's data id, and the
            // data view opens at the scene's x and y position.
            processCondition.profileId = profile.getDataId();
            XdtsCustomQuery customQuery = new XdtsCustomQuery();
            customQuery.profileId = processCondition.profileId;
            XdtsDataViewPanel_Swing dataViewPanel;
            dataViewPanel = new XdtsDataViewPanel_Swing(sqlContext, processCondition);
            dataViewPanel.setData(null, customQuery);
            dataViewPanel.showAsFrame((int) scene.getX(), (int) scene.getY());
        }
        else if (ev.getSource() == logicalNameButton) {
            XdtsLogicalNamePanel logicalNamePanel = new XdtsLogicalNamePanel();
            // The logical name table opens in its own frame for this profile.
            logicalNamePanel.showAsFrame(profile);
        }
        else if (ev.getSource() == dataImportButton) {
            XdtsDataImportWizard dataImportWizard = new XdtsDataImportWizard();
            // The import wizard is given this window's profile and no owner window.
            dataImportWizard.show(profile, null);
        }
        else if (ev.getSource() == test1Button) {
            final Y_SearchConditionEditPane queryConditon = new Y_SearchConditionEditPane();
            // testQuery, one of the query fields at the end of the class, is passed together with
            // the profile's data id.
            queryConditon.condtionTest(profile.getDataId(), testQuery);
        }
    }

    /**
     * 表示されたウィンドウを閉じる
     * @param ev イベント
     * @throws Exception 例外
     */
    protected void closeAction(ActionEvent ev)
            throws Exception {
        // closeMenuItem ends here, and the hidden-window handler ends in close too.
        close();
    }

    /**
     * 当クラスで表示されたウィンドウを閉じる。
     * @throws Exception 例外
     */
    public void close()
            throws Exception {
        stage.close();
        // After the stage is closed, the entry for this class and the profile's data id is removed
        // from BcInstanceManager.
        BcInstanceManager.<XdtsProfilePane> getInstance().remove(getClass(), profile.getDataId());
    }

    /**
     * ウィンドウを表示する
     * @param profile プロファイル
     * @param ownerWindow オーナーとなるウィンドウ
     * @throws Exception 例外
     */
    protected void show(XdtsProfile profile, Window ownerWindow)
            throws Exception {
        // Order matters: setProfile builds the word dictionary and fills the tree before
        // setContents lays out the panes. createStage must also run before the stage handlers and
        // settings below.
        setProfile(profile);
        init();
        setContents(); // GUI生成
        createStage();
        stage.setOnShown(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {
            }});
        // However the window is hidden, the handler goes through close, so the BcInstanceManager
        // entry is removed with it. Failures go to handleException because the handler cannot
        // throw.
        stage.setOnHidden(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {
                ev.consume();
                try {
                    close();
                }
                catch (Exception ex) {
                    handleException(ex);
                }
            }});
        // 左ペインの幅を設定
        // Set after each layout at a new width: inside the desktop's SubScene the split pane has
        // its real width only some pulses after show, and its skin keeps the tree's width at each.
        splitPane.widthProperty().addListener(observable -> FxPlatform.runLater(new Runnable() {
            @Override
            public void run() {
                // Deferred so that splitPane has a laid-out width. The ratio keeps the tree 240
                // wide; for example, 240 / 1200 gives 0.2 for a split 1200 wide.
                double leftWidth = 240.0;
                double ratio = leftWidth / splitPane.getWidth();
                splitPane.setDividerPositions(ratio);
            }}));
        // 表示
        stage.setResizable(true);
        // The window title is the profile's name.
        stage.setTitle(profile.name);
        Image image = FxImageHelper.getImage("db_01_64x.png");
        stage.getIcons().add(image);
        FxUtil.setWindowCenter(stage, 0.80f);
        stage.show();
    }

    public static void show2(int profileId, Window ownerWindow)
            throws Exception {
        // If a pane for this profile id is already open, its window is brought to front instead of
        // opening a second one.
        XdtsProfilePane profilePane = BcInstanceManager.<XdtsProfilePane> getInstance().get(XdtsProfilePane.class, profileId);
        if (profilePane != null) {
            profilePane.stage.toFront();
            return;
        }
        XdtsProfile profile = null;
        try {
            // The connection is made before any pane is created or registered, so a failed connect
            // rethrows and leaves no entry behind.
            profile = XdtsProfileStub.getInstance().connectById(profileId);
        }
        catch (Exception ex) {
            throw ex;
        }
        profilePane = new XdtsProfilePane();
        // Registered before show, so a repeated call with the same id finds this pane.
        BcInstanceManager.<XdtsProfilePane> getInstance().put(profileId, profilePane);
        try {
            profilePane.show(profile, ownerWindow);
        }
        catch (Exception ex) {
            BcInstanceManager.<XdtsProfilePane> getInstance().remove(XdtsProfilePane.class, profileId);
            throw ex;
        }
    }

    /**
     * Sample queries; only the one assigned to testQuery is used, and only by the test1Button
     * action.
     */
    String query1 = "SELECT name, name_kana FROM psni_person_basic WHERE name_kana LIKE '%スズキ%' ORDER BY name_kana";
    String query21 = "SELECT name FROM ( SELECT name_roman AS name FROM psni_person_basic UNION ALL SELECT name_kana AS name FROM psni_person_summary) AS 名前 GROUP BY name";
    String query22 = "SELECT name FROM ( SELECT name_roman AS name FROM psni_person_basic WHERE name_roman = 'aaa' UNION ALL SELECT name_kana AS name FROM psni_person_summary WHERE name_kana = 'bbb') AS 名前 GROUP BY name";
    String testQuery = query22;
}
