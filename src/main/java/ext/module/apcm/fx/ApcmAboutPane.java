/*
 * Shows this decorated pane in a fixed 620 by 440 window titled from BcWords, and blocks in
 * showAndWait until that window closes. The close button reaches close through actionPerformed,
 * and close relies on show having created the stage.
 */
package ext.module.apcm.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;

public class ApcmAboutPane extends FxDecoratePane {
	javafx.scene.control.Button closeButton;
	javafx.stage.Stage stage;

	public ApcmAboutPane() throws Exception {
		setComponent();
	}

	protected void setComponent() throws Exception {
		closeButton = createButton(BcWords.getInstance().close);
		ext.lib.fx.util.FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(javafx.event.ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == closeButton) {
			close();
		}
	}

	public void close() {
		stage.close();
	}

	public void show(javafx.stage.Window ownerWindow) throws Exception {
		stage = new FxStage();
		// Without an owner the window is non-modal. With one, it blocks input to that owner while
		// it is open.
		if (ownerWindow != null) {
			stage.initModality(javafx.stage.Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new javafx.event.EventHandler<javafx.stage.WindowEvent>() {
			@Override
			public void handle(javafx.stage.WindowEvent ev) {
			}
		});

		FxScene fxScene = new FxScene(this);
		stage.setScene(fxScene);
		stage.setWidth(620);
		stage.setHeight(440);
		stage.setResizable(false);
		stage.setTitle(BcWords.getInstance().aboutThisSoftware);
		ext.lib.fx.util.FxImageHelper.setStageIcon(stage);
		stage.showAndWait();
	}

}
