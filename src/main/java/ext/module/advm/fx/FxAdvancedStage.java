/*
 * Builds a window whose top strip, holding the min and close buttons, doubles as a drag handle.
 * The constructor calls init, which wires both buttons to one action handler and the strip to one
 * mouse handler, then sets a drop-shadowed border pane as the scene and sizes the window to 400 by
 * 100. A press stores the pointer offset in initX and initY, and later drag events read it, so a
 * press must come before any drag.
 */
package ext.module.advm.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.swg.SwgUtil;

import javafx.geometry.Pos;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

class FxAdvancedStage extends Stage {
	/**
	 * Both buttons share this handler, and actionPerformed tells them apart by event source. Any
	 * exception is passed to handleException instead of propagating out of handle.
	 */
	protected javafx.event.EventHandler<javafx.event.ActionEvent> actionEventHandler = new javafx.event.EventHandler<javafx.event.ActionEvent>() {
		@Override
		public void handle(javafx.event.ActionEvent ev) {
			try {
				actionPerformed(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	protected javafx.event.EventHandler<javafx.scene.input.MouseEvent> mouseEventHandler = new javafx.event.EventHandler<javafx.scene.input.MouseEvent>() {
		@Override
		public void handle(javafx.scene.input.MouseEvent ev) {
			try {
				mouseEvent(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	/**
	 * Pointer offset from the stage's left edge at the last press. For example, a press at screen
	 * x 530 on a stage at x 500 stores 30, so dragging to 600 moves the stage to 570.
	 */
	protected double initX;
	protected double initY;

	protected ext.lib.fx.control.FxButton minButton = new ext.lib.fx.control.FxButton("min");
	protected ext.lib.fx.control.FxButton closButtone = new ext.lib.fx.control.FxButton("close");

	FxBorderPane borderPane = new FxBorderPane();

	public FxAdvancedStage(StageStyle style) throws Exception {
		super(style);
		init();
	}

	protected void init() throws Exception {
		// --- draggable titles
		javafx.scene.Node dragger = createDraggerShape();
		dragger.setOnMousePressed(mouseEventHandler);
		dragger.setOnMouseDragged(mouseEventHandler);
		minButton.setOnAction(actionEventHandler);
		closButtone.setOnAction(actionEventHandler);

		//--- border pane
		borderPane.setTop(dragger);
		borderPane.setEffect(ext.lib.fx.util.FxEffectUtil.createDropShadow());
		FxScene scene = new FxScene(borderPane);
		this.setScene(scene);
		ext.lib.fx.util.FxUtil.setWindowSize(this, 400, 100, true);
	}

	//--- draggable area for stage

	protected javafx.scene.Node createDraggerShape() throws Exception {
		HBox hBox = new HBox();
		hBox.setAlignment(Pos.CENTER_RIGHT);
		hBox.setPrefHeight(24);
		hBox.getChildren().addAll(minButton, closButtone);
		hBox.setStyle(FxCssUtil.backgroundColor(Color.AQUA).toString());
		return hBox;
	}

	protected void actionPerformed(javafx.event.ActionEvent ev) throws Exception {
		if (ev.getSource() == minButton) {
			this.setIconified(true);
		} else if (ev.getSource() == closButtone) {
			this.close();
		}
	}

	/**
	 * Only MOUSE_PRESSED and MOUSE_DRAGGED are acted on, which keeps the grabbed point under the
	 * cursor while dragging. All other event types are ignored.
	 */
	public void mouseEvent(javafx.scene.input.MouseEvent ev) throws Exception {
		if (ev.getEventType() == javafx.scene.input.MouseEvent.MOUSE_PRESSED) {
			initX = ev.getScreenX() - this.getX();
			initY = ev.getScreenY() - this.getY();
		} else if (ev.getEventType() == javafx.scene.input.MouseEvent.MOUSE_DRAGGED) {
			this.setX(ev.getScreenX() - initX);
			this.setY(ev.getScreenY() - initY);
		}
	}

	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

}
