/*
 * Pane with the content in the center and a row of command buttons along the bottom, the JavaFX
 * counterpart of SwgDecoratePanel. createButton makes a button, gives it the inherited
 * actionEventHandler (so a click reaches actionPerformed) and adds it to the control pane in
 * creation order. getControlPane gives the bottom FxControlPane for further controls and groups.
 * underLineEnabled draws a separating line above the control pane.
 */
package ext.lib.fx.layout;

import ext.lib.fx.control.FxButton;

import javafx.geometry.Insets;

public class FxDecoratePane extends FxBorderPane {
	protected FxControlPane controlPane;

	public FxDecoratePane() throws Exception {
		super();
		controlPane = new FxControlPane();
		controlPane.setPadding(new Insets(4, 4, 4, 4));
		setBottom(controlPane);
	}

	public FxControlPane getControlPane() throws Exception {
		return controlPane;
	}

	public FxButton createButton(String text) throws Exception {
		FxButton button = new FxButton(text);
		button.setOnAction(actionEventHandler);
		controlPane.addControl(button);
		return button;
	}

	public void underLineEnabled() throws Exception {
		controlPane.setStyle("-fx-border-color: derive(-fx-base, -30%) transparent transparent transparent; -fx-border-width: 1 0 0 0;");
	}
}
