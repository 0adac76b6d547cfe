/*
 * Hosts the Swing display-settings panel inside a SwingNode in a fixed-size, application-modal
 * JavaFX stage. show blocks until the stage closes and then returns the panel's displayContext2.
 * The panel's own close is redirected to the FX thread so that it closes this stage.
 */
package ext.scf6.fx;

import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.scf4.swg.HswgTableDisplayContextPanel;
import ext.scf4.table.ScfDisplayContext;

import javafx.embed.swing.SwingNode;
import javafx.stage.Modality;
import javafx.stage.Window;

class JfxDisplayContextPane extends FxDecoratePane {
	/**
	 * Created as a field initializer, so it exists before the constructor puts it into the
	 * SwingNode.
	 */
	public InnnerTableDisplayContextPanel tableDisplayContextPanel = new InnnerTableDisplayContextPanel();
	FxStage stage;

	public JfxDisplayContextPane() throws Exception {
		SwingNode swingNode = new SwingNode();
		swingNode.setContent(tableDisplayContextPanel);
		this.setCenter(swingNode);
	}

	public void close() {
		stage.close();
	}
	/**
	 * Reuses an existing stage; the owner and modality are set only when ownerWindow is non-null.
	 */
	public ScfDisplayContext show(Window ownerWindow) throws Exception {
		if (stage == null) {
			stage = new FxStage();
		}
		if (ownerWindow != null) {
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(ownerWindow);
		}

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(560);
		stage.setHeight(680);
		stage.setResizable(false);
		stage.getIcons().add(FxImageHelper.getImage("settings_64x64.png"));
		stage.showAndWait();
		// Read after showAndWait returns; callers treat a null result as no settings chosen.
		return tableDisplayContextPanel.displayContext2;
	}

	class InnnerTableDisplayContextPanel extends HswgTableDisplayContextPanel {
		public InnnerTableDisplayContextPanel() throws Exception {
		}
		protected void okButtonAction() throws Exception {
			super.okButtonAction();
		}

		@Override
		public void close() {
			// The Swing panel calls close off the FX thread, so the stage close is moved onto the
			// FX thread with runLater.
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					JfxDisplayContextPane.this.close();
				}
			});
		}
	}
}
