/*
 * The licence agreement dialog shown at the first start: the agreement text (read-only) with
 * "agree" and "do not agree" buttons. show blocks until the dialog closes and returns true only
 * when the user pressed agree; closing the window any other way counts as not agreeing.
 */
package ext.module.xsys.fx;

import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class XdtsLicensePane extends FxDecoratePane {

	public FxTextArea textArea = new FxTextArea();

	Button agreeButton;
	Button disagreeButton;

	boolean isAgreed;

	Stage stage;

	public XdtsLicensePane() throws Exception {
		agreeButton = createButton("同意する");
		disagreeButton = createButton("同意しない");

		textArea.setEditable(false);
		textArea.setWrapText(true);
		setCenter(textArea);
		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == agreeButton) {
			isAgreed = true;
			stage.close();
		} else if (ev.getSource() == disagreeButton) {
			isAgreed = false;
			stage.close();
		}
	}

	public boolean show(Window ownerWindow) throws Exception {
		isAgreed = false;
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setScene(new FxScene(this));
		stage.setWidth(720);
		stage.setHeight(560);
		stage.setTitle("ソフトウェア使用許諾契約書");
		FxImageHelper.setStageIcon(stage);
		stage.showAndWait();
		return isAgreed;
	}
}
