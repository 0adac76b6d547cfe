/*
 * Shows an about dialog with an image, the application name and version, and a close button, all
 * in a fixed-size stage. show creates a new stage on every call. The stage is window-modal when an
 * owner is given, and show blocks until the stage closes. The close button closes that stage
 * through actionPerformed.
 */
package ext.scf6.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class JfxAboutPane extends FxDecoratePane {
	protected FxFlowPane cennterPane = new FxFlowPane(22);
	protected FxLabel appNameField = new FxLabel();
	public ImageView imageView = new ImageView();
	protected Button closeButton;
	/**
	 * Assigned only by show, so close requires a prior call to show.
	 */
	protected Stage stage;

	public JfxAboutPane() throws Exception {
		setComponent();
	}

	protected void setComponent() throws Exception {
		// With preserveRatio set, the image keeps its proportions when its fit size is changed.
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);

		VBox vbox = new VBox();
		vbox.setAlignment(Pos.CENTER);
		FxLabel label;
		label = new FxLabel();
		vbox.getChildren().addAll(label, imageView);

		this.setTop(vbox);
		this.setCenter(cennterPane);

		FxNodeUnit nodeUnit;
		nodeUnit = new FxNodeUnit(appNameField);
		cennterPane.addNodeUnit(nodeUnit);

		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		// For example, appName "Demo" and version "2.1" give the text "Demo Ver.2.1".
		appNameField.setText(new StringBuilder().append(applicationContext.appName).append(" Ver.").append(applicationContext.version).toString());

		// The actionPerformed check compares the event source with this reference by identity.
		closeButton = this.createButton(BcWords.getInstance().close);
		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == closeButton) {
			close();
		}
	}
	public void close() {
		stage.close();
	}

	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		// Without an owner window the stage is left at its default modality and has no owner.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			public void handle(WindowEvent ev) {
			}
		});
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(620);
		stage.setHeight(440);
		stage.setResizable(false);
		stage.setTitle(BcWords.getInstance().aboutThisSoftware);
		FxImageHelper.setStageIcon(stage);
		// Because showAndWait blocks, show returns only after the dialog has been closed.
		stage.showAndWait();
	}
}
