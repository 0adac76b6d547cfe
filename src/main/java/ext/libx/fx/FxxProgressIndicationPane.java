/*
 * Shows that work is going on: a turning progress indicator with a message label below it. The
 * indicator runs until it is given a progress (progressIndicator.setProgress) or the pane is
 * removed.
 */
package ext.libx.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.BorderPane;

public class FxxProgressIndicationPane extends FxBorderPane {
	public ProgressIndicator progressIndicator = new ProgressIndicator(ProgressIndicator.INDETERMINATE_PROGRESS);
	public FxLabel msgLabel = new FxLabel();

	public FxxProgressIndicationPane() {
		super();
		progressIndicator.setPrefSize(64, 64);
		progressIndicator.setMaxSize(64, 64);
		setCenter(progressIndicator);
		msgLabel.setAlignment(Pos.CENTER);
		BorderPane.setAlignment(msgLabel, Pos.CENTER);
		BorderPane.setMargin(msgLabel, new Insets(8));
		setBottom(msgLabel);
	}
}
