/*
 * Dialog pane that repairs the file named in its path field with G2DosefileRepaier. The user types
 * a path or picks one with the browse button. The check button then runs the repairer with
 * isExecute false, and the execute button runs it with isExecute true. In both cases the text
 * gathered in the repairer's sb1 is shown in an information dialog. show builds, opens and blocks
 * on the stage, and close shuts that same stage, so show must run before close. Each press makes a
 * fresh repairer, so no repair state carries over between presses.
 */
package ext.module.g2repaire.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.estl.common.EstlWords;
import ext.module.g2repaire.G2DosefileRepaier;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class G2RepaierPane extends FxDecoratePane
{
	// 1001
	FxFlowPane centerPane = new FxFlowPane(11);
	FxTextField filePathField = new FxTextField();
	FxButton fileChooseButton = new FxButton(BcWords.getInstance().browse);
	/**
	 * Reused across browse presses; each press re-initialises it from the field's current text
	 * before opening it.
	 */
	FileChooser fileChooser = new FileChooser();
	
	// 1011 中間部ボタン
	Button checkButton;
	Button execteButton;
	Button closeButton;

	// 1102
	Stage stage;

	/** 1301.コンストラクタ */
	public G2RepaierPane() throws Exception {
		setComponant();
	}

	/** 1101 */
	public void setComponant() throws Exception
	{
		checkButton = createButton("修復対象確認");
		execteButton = createButton(BcWords.getInstance().execute);
		closeButton = createButton(BcWords.getInstance().close);
		setCenter(centerPane);

		/** 1111 */
		fileChooseButton.setOnAction(actionEventHandler);
		fileChooseButton.setPrefSize(50, 22);
		filePathField.setPrefColumnCount(68);

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().file), filePathField, fileChooseButton);
		centerPane.addNodeUnit(nodeUnit);
	}

	/* 1501 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() ==  checkButton) {
			// A fresh repairer for each press, run with isExecute false, unlike the execute branch
			// below; its report is read back from sb1 after doRepaire returns.
			G2DosefileRepaier dosefileRepaier = new G2DosefileRepaier();
			dosefileRepaier.dbFile = new File(filePathField.getText());
			dosefileRepaier.isExecute = false;
			dosefileRepaier.doRepaire();
			String msg = dosefileRepaier.sb1.toString();

			FxOptionPane.showMessageDialog(getScene().getWindow(), msg,
					BcWords.getInstance().information, 1);
		}
		else if (ev.getSource() == execteButton) {
			G2DosefileRepaier dosefileRepaier = new G2DosefileRepaier();
			dosefileRepaier.dbFile = new File(filePathField.getText());
			dosefileRepaier.isExecute = true;
			dosefileRepaier.doRepaire();
			String msg = dosefileRepaier.sb1.toString();

			FxOptionPane.showMessageDialog(getScene().getWindow(), msg,
					BcWords.getInstance().information, 1);
		}
		else if (ev.getSource() == closeButton) {
			close();
		}
		else if (ev.getSource() == fileChooseButton) {
			// 選択ボタン;
			FxUtil.initFileChooser(fileChooser, filePathField.getText());
			// The JavaFX chooser returns null on cancel, so the field then keeps its old path.
			File chosenFile = fileChooser.showOpenDialog(getScene().getWindow());
			if (chosenFile != null) {
				// 選択されたファイルのパスを設定
				filePathField.setText(chosenFile.getPath());
			}
		}
	}
	/** 1601 */
	public void close() {
		stage.close();
	}

	/** 1701.ダイアログ表示 */
	public void show(Window ownerWindow) throws Exception {
		// A new stage on each call; with an owner the dialog is window-modal to it, without one it
		// opens unowned and non-modal.
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
					@Override
					public void handle(WindowEvent ev) {
					}
				});
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(640);
		stage.setHeight(180);
		stage.setResizable(false);
		stage.setTitle(EstlWords.getInstance().EASY_G2小数部桁数の修復);
		FxImageHelper.setStageIcon(stage);
		// showAndWait blocks the caller until the stage is closed, for example through close from
		// the close button.
		stage.showAndWait();
	}

}
