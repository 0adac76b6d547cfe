/*
 * Window showing the result of a Java source parse; the caller puts the result table in the
 * center before show. show opens the window without waiting.
 */
package ext.module.xjps.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class XjpsJavaParserResultPane extends FxBorderPane {

	public Stage stage;

	public XjpsJavaParserResultPane() throws Exception {
	}

	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setScene(new FxScene(this));
		FxUtil.setWindowCenter(stage, 0.8f);
		stage.setTitle("Java Parser");
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}
}
