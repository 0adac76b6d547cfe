/*
 * Task menu screen with a timer table in the center and, on the right, a centered row of add, edit
 * and delete timer buttons. The current timer is held in timer and set through setTimer, which
 * keeps edit and delete disabled while it is null. Button presses open the timer task dialog, or,
 * after a confirmation, delete the current timer and reload the table. Updates whose source is a
 * timer also reload the table. getTitle, getImageView and the empty setMenu serve the XdtsMenuIF
 * menu contract.
 */
package ext.module.xdts.fx;

import ext.base.core.BcLangUtil;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsTimer;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

/**
 * タスク操作メニューペイン
 */
public class XdtsTaskMenuPane
    extends FxBorderPane
    implements BcUpdateEventHandler, XdtsMenuIF {
  //--- フィールド ---
  // [右側]
  FxBorderPane borderPane1 = new FxBorderPane();

  // [右側-上]
  FxBorderPane borderPane2 = new FxBorderPane();

  // [センター]
  XdtsTimerTablePane timerTablePane;

  /** タイマー */
  XdtsTimer timer;

  /** ボタンパネル */
  HBox hBox1 = new HBox(8);

  /** タイマー追加ボタン */
  Button addTimerButton = new Button(XdtsWords.getInstance().addTimer);

  /** タイマー編集ボタン */
  Button editTimerButton = new Button(XdtsWords.getInstance().editTimer);

  /** タイマー削除ボタン */
  Button deleteTimerButton = new Button(XdtsWords.getInstance().deleteTimer);

  //=====================================================
  // メソッド
  //=====================================================

  /**
   * コンストラクタ
   */
  public XdtsTaskMenuPane()
      throws Exception {
    // The table pane receives this pane and is created before setComponant places it in the
    // center.
    timerTablePane = new XdtsTimerTablePane(this);
    setComponant();
    // Starting with no timer keeps edit and delete disabled until a timer is set.
    setTimer(null);
  }

  //=====================================================
  /**
   * コンポーネントをセットする。
   */
  protected void setComponant()
      throws Exception {
    // The button row sits at the bottom of the top region of the right-side pane.
    borderPane1.setTop(borderPane2);
    addTimerButton.setOnAction(actionEventHandler);
    addTimerButton.setGraphic(FxImageHelper.createImageView_icon("data_add_64x64.png"));
    hBox1.getChildren().add(addTimerButton);
    editTimerButton.setOnAction(actionEventHandler);
    editTimerButton.setGraphic(FxImageHelper.createImageView_icon("data_gear_64x64.png"));
    hBox1.getChildren().add(editTimerButton);
    deleteTimerButton.setOnAction(actionEventHandler);
    deleteTimerButton.setGraphic(FxImageHelper.createImageView_icon("data_delete_64x64.png"));
    hBox1.getChildren().add(deleteTimerButton);
    hBox1.setAlignment(Pos.CENTER);
    borderPane2.setBottom(hBox1);

    setRight(borderPane1);
    setCenter(timerTablePane);
    // Default initialization runs after all children are placed.
    FxUtil.defaultInitialize(this);
  }

  //=====================================================
  /**
   * タイマーをセットする。
   */
  public void setTimer(XdtsTimer timer)
      throws Exception {
    this.timer = timer;
    boolean disable = false;
    if (this.timer == null) {
      disable = true;
    }
    editTimerButton.setDisable(disable);
    deleteTimerButton.setDisable(disable);
  }

  //=====================================================
  /**
   * アクションイベントを処理する。
   */
  @Override
  public void actionPerformed(ActionEvent ev)
      throws Exception {
    super.actionPerformed(ev);
    // Buttons are matched by comparing the hash code of the event source with each button's hash
    // code.
    if (ev.getSource().hashCode() == this.addTimerButton.hashCode()) {
      // Adding passes -1 where editing passes the current timer's data id.
      XdtsTimerTaskPane.show2(-1, this);
    } else if (ev.getSource().hashCode() == this.editTimerButton.hashCode()) {
      XdtsTimerTaskPane.show2(timer.getDataId(), this);
    } else if (ev.getSource().hashCode() == this.deleteTimerButton.hashCode()) {
      // 問い合わせる
      String msg = new StringBuilder().append(XdtsWords.getInstance().timer).append("'").append(timer.name)
          .append("' を削除しますか？").toString();
      // Only a result of 0 from the confirmation dialog goes on to delete.
      if (FxOptionPane.showConfirmDialog(getScene().getWindow(), msg, BcWords.getInstance().confirm,
          3) == 0) {
        XdtsTimerTaskPane.delete(getScene().getWindow(), timer);
        // The table is reloaded right after deletion so the removed timer disappears from it.
        timerTablePane.doLoad();
      }
    }
  }

  //=====================================================
  /** 変更を通知する。 */
  @Override
  public void updated(BcUpdateEvent updateEvent)
      throws Exception {
    // Reloads only when the update source is assignable to XdtsTimer; other updates are ignored.
    if (BcLangUtil.isAssignableFrom(XdtsTimer.class, updateEvent.getSource())) {
      timerTablePane.doLoad();
    }
  }

  //=====================================================
  /**
   * メニュータイトルを取得する。
   */
  @Override
  public String getTitle()
      throws Exception {
    return XdtsWords.getInstance().task;
  }

  /**
   * MenuBarをセットする 
   */
  @Override
  public void setMenu(MenuBar menuBar)
      throws Exception {
  }

  /**
   * メニューアイコンを取得する。
   */
  @Override
  public ImageView getImageView()
      throws Exception {
    return FxImageHelper.createImageView_icon("schedule_64x64.png");
  }
}
