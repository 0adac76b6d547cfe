/*
 * Progress window of the update: a running progress indicator above a line of text (infoLabeld)
 * that the update writes its output into. show opens the window without waiting; windowOpend runs
 * once it is on screen (the updater starts its work there); close closes it.
 */
package ext.module.xupd.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class XupdMonitorPane extends FxBorderPane {

	public Label infoLabeld = new Label();

	protected ProgressIndicator progressIndicator = new ProgressIndicator();

	public Stage stage;

	public XupdMonitorPane() throws Exception {
		progressIndicator.setPrefSize(64, 64);
		setCenter(progressIndicator);
		infoLabeld.setWrapText(true);
		infoLabeld.setPadding(new Insets(8));
		setAlignment(infoLabeld, Pos.CENTER);
		setBottom(infoLabeld);
	}

	/** Runs on the JavaFX thread once the window is shown; a hook for subclasses. */
	protected void windowOpend() {
	}

	public void show(String title, Window ownerWindow) throws Exception {
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(ev -> windowOpend());
		// The update can't be stopped half way, so the window's close button does nothing.
		stage.setOnCloseRequest(ev -> ev.consume());
		stage.setScene(new FxScene(this));
		stage.setWidth(480);
		stage.setHeight(240);
		stage.setResizable(false);
		stage.setTitle(title);
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}

	public void close() {
		if (stage != null) {
			stage.close();
		}
	}
}
