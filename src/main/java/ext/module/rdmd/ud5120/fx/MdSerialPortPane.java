/*
 * Shows a fixed-size dialog around CommSerialPortPane with completion and cancel buttons. Each
 * call to show resets isCommit, builds a new stage and blocks in showAndWait until a button closes
 * it. The caller then reads isCommit to learn whether the settings in serialPortPane were
 * confirmed.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.util.BcWords;
import ext.lib.comm.fx.CommSerialPortPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.rdmd.common.RdmdWords;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class MdSerialPortPane extends FxDecoratePane {
    public CommSerialPortPane serialPortPane = new CommSerialPortPane();
    Button completionButton;
    Button cancelButton;

    /**
     * This is true only when the completion button closed the dialog during the latest show.
     */
    public boolean isCommit;
    Stage stage;

    public MdSerialPortPane() throws Exception {
        setComponent();
    }

    protected void setComponent() throws Exception {
        setCenter(serialPortPane);

        // 完了、キャンセルボタン
        completionButton = createButton(BcWords.getInstance().completion);
        cancelButton = createButton(BcWords.getInstance().cancel);

        FxUtil.defaultInitialize(this);
    }

    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);

        // Buttons are matched by identity against the event source. Completion sets isCommit
        // before closing, so the flag is in place when showAndWait returns.
        if (ev.getSource() == completionButton) {
            // 完了
            isCommit = true;
            close();

        } else if (ev.getSource() == cancelButton) {
            // キャンセル
            close();
        }
    }

    /**
     * stage is only assigned in show, so close must come after a show call.
     */
    public void close() {
        stage.close();
    }

    /**
     * 表示
     * @param ownerWindow
     * @throws Exception
     */
    public void show(Window ownerWindow) throws Exception {
        // Resetting here means a dialog closed by cancel or by the window frame reports false.
        isCommit = false;

        stage = new FxStage();

        // With no owner window, the stage keeps its default modality and has no owner.
        if (ownerWindow != null) {
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }

        stage.setOnShown(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent ev) {
                // do nothing
            }
        });

        FxScene scene = new FxScene(this);
        stage.setScene(scene);
        stage.setWidth(420);
        stage.setHeight(340);
        stage.setResizable(false);
        stage.setTitle(RdmdWords.getInstance().通信設定);

        FxImageHelper.setStageIcon(stage);

        // Blocks the caller until the stage is closed by a button or by the window frame.
        stage.showAndWait();
    }
}
