/*
 * Stage subclass used for every window of the JavaFX screens; it only passes through the standard
 * constructors. Like any Stage it must be created on the JavaFX thread (see FxPlatform).
 */
package ext.lib.fx.stage;

import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class FxStage extends Stage {

	public FxStage() {
		super();
	}

	public FxStage(StageStyle style) {
		super(style);
	}
}
