/*
 * Hosts this pane in its own stage, which is modal to an owner window when one is given, and
 * blocks in show until the stage closes. A close from the window frame goes through
 * uiEventHandler, which decides whether close() runs.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.module.xdts.common.XdtsWords;

import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * ステージペイン
 */
public class XdtsStagePane
    extends FxDecoratePane {
  //--- フィールド ---
  public XdtsUiEventHandler uiEventHandler;
  Stage stage;

  //=====================================================
  /**
   * コンストラクタ
   */
  public XdtsStagePane()
      throws Exception {
  }

  //=====================================================
  /**
   * クローズする
   */
  public void close()
      throws Exception {
    // Requires show to have run, since stage is created only there.
    stage.close();
  }

  //=====================================================
  /**
   * ステージを表示する。
   */
  public void show(Window ownerWindow)
      throws Exception {
    // A new stage is made on each call.
    stage = new FxStage();
    if (ownerWindow != null) {
      stage.initModality(Modality.WINDOW_MODAL);
      stage.initOwner(ownerWindow);
    }
    stage.setOnShown(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {
      }
    });

    stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {
        // The close request is always consumed, so the window stays open unless windowClosing
        // returns true; uiEventHandler must be set by then.
        ev.consume();
        try {
          if (uiEventHandler.windowClosing(ev)) {
            close();
          }
        } catch (Exception ex) {
          handleException(ex);
        }
      }
    });

    FxScene scene = new FxScene(this);
    stage.setScene(scene);
    stage.setWidth(800);
    stage.setHeight(600);
    stage.setResizable(true);
    stage.setTitle(XdtsWords.getInstance().customQuery);
    Image image = FxImageHelper.getImage("sql_48x48.png");
    stage.getIcons().add(image);
    // Blocks the caller until the stage is hidden.
    stage.showAndWait();
  }

}
