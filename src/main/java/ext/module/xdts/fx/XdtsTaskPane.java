/*
 * Edits one task, with a data source chooser across the top, a query editor filling the center,
 * and thin spacer panes at the bottom and right. setData copies a task's name, stored profile and
 * query into the fields. storeData writes the name, the chosen profile's data id and the query back
 * into whatever task it is given.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.stub.XdtsProfileStub;

import javafx.event.ActionEvent;
import javafx.scene.layout.Pane;

/**
 * タスク情報ペイン
 */
public class XdtsTaskPane
    extends FxBorderPane {
  //--- フィールド ---
  // [トップ]
  FxFlowPane topPane = new FxFlowPane(11);

  // [ボトム]
  Pane bottomPane = new Pane();

  // [ライト]
  Pane rightPane = new Pane();

  /** タスク名テキストフィールド */
  FxTextField nameTextField = new FxTextField();

  /** データソースペイン */
  XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.MODE_destination); // with the browse button storeData needs a profile from

  /** クエリエディッタペイン */
  XdtsQueryEditPane queryEditor = new XdtsQueryEditPane();

  /** タスクデータ */
  XdtsTask task;

  //=====================================================
  /**
   * コンストラクタ
   */
  public XdtsTaskPane()
      throws Exception {
    setComponent();
  }

  //=====================================================
  /**
   * コンポーネントをセットする。
   */
  protected void setComponent()
      throws Exception {
    // The datasource pane is wrapped in a node unit so it can be added to the flow pane.
    FxNodeUnit nodeUnit = new FxNodeUnit(datasourcePane);
    topPane.addNodeUnit(nodeUnit);
    topPane.setPrefHeight(40);
    this.setTop(topPane);

    // Empty panes with a preferred size of 8 act as margins below and to the right.
    bottomPane.setPrefHeight(8);
    this.setBottom(bottomPane);

    rightPane.setPrefWidth(8);
    this.setRight(rightPane);

    this.setCenter(queryEditor);
    FxUtil.defaultInitialize(this);
  }

  //=====================================================
  /**
   * データをセットする。
   */
  public void setData(XdtsTask task)
      throws Exception {
    // The datasource pane shows the task's stored profile; a new task (profileId -1) finds none.
    this.task = task;
    nameTextField.setText(task.name);
    datasourcePane.setProfile(XdtsProfileStub.getInstance().getProfile(task.profileId));
    queryEditor.setText(task.query);
  }

  //=====================================================
  /**
   * データを格納する。
   */
  public void storeData(XdtsTask task)
      throws Exception {
    task.name = nameTextField.getText();
    // getDataId is called on the returned profile, so the datasource pane must supply a profile
    // when storing.
    XdtsProfile profile = datasourcePane.getProfile();
    task.profileId = profile.getDataId();
    // The task written to here can differ from the one kept by setData.
    task.query = queryEditor.getText();
  }

  //=====================================================
  /**
   * ボタンが押されたイベントを処理する。
   */
  @Override
  protected void actionPerformed(ActionEvent ev)
      throws Exception {
    super.actionPerformed(ev);
  }

}
