/*
 * BorderPane base class for the program's panes. Buttons and menu items are given the shared
 * actionEventHandler, which calls the overridable actionPerformed; subclasses compare the event
 * source with their own controls. Mouse enter, exit, press, release and click events on the pane
 * go to the overridable mouseEvent. Any exception from a hook is passed to handleException, which
 * hands it to SwgUtil's exception handler with this pane as the source.
 */
package ext.lib.fx.layout;

import ext.lib.swg.SwgUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

public class FxBorderPane extends BorderPane {

	/**
	 * Set on buttons and menu items (setOnAction); routes their actions to actionPerformed.
	 */
	protected EventHandler<ActionEvent> actionEventHandler = new EventHandler<ActionEvent>() {
		@Override
		public void handle(ActionEvent ev) {
			try {
				actionPerformed(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	protected EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent ev) {
			try {
				mouseEvent(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	public FxBorderPane() {
		super();
		initFxBorderPane();
	}

	public FxBorderPane(Node center) {
		super(center);
		initFxBorderPane();
	}

	private void initFxBorderPane() {
		addEventHandler(MouseEvent.MOUSE_ENTERED, mouseEventHandler);
		addEventHandler(MouseEvent.MOUSE_EXITED, mouseEventHandler);
		addEventHandler(MouseEvent.MOUSE_PRESSED, mouseEventHandler);
		addEventHandler(MouseEvent.MOUSE_RELEASED, mouseEventHandler);
		addEventHandler(MouseEvent.MOUSE_CLICKED, mouseEventHandler);
	}

	/**
	 * Empty hook: override to react to the actions of controls given actionEventHandler.
	 */
	protected void actionPerformed(ActionEvent ev) throws Exception {
	}

	/**
	 * Empty hook: override to react to mouse events on this pane.
	 */
	protected void mouseEvent(MouseEvent ev) throws Exception {
	}

	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
