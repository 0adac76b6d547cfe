/*
 * Window for one stored table model: its table name, the logical name and note (editable) and its
 * column definitions. Save stores the model through XmmdModelStub; close only closes.
 */
package ext.module.xmmd.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.stub.XmmdModelStub;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Edits the logical name and note of one stored table model in its own window. setData must run
 * before show, because show takes the window title from the model's table name. show must run
 * before close, because close acts on the stage that show creates. Save copies both text fields
 * into the model, sends it to the server through XmmdModelStub, keeps the model returned and
 * closes the window.
 */
public class XmmdModelEditor extends FxDecoratePane {

	FxFlowPane topPane = new FxFlowPane(11);
	FxLabel tableNameLabel = new FxLabel();
	FxTextField logicalNameField = new FxTextField();
	FxTextField noteField = new FxTextField();
	XmmdFieldListPane fieldListPane = new XmmdFieldListPane();

	Button saveButton;
	Button closeButton;

	/**
	 * Set by setData, then replaced on save by the model the server sends back.
	 */
	XmmdModel xmmdModel;

	Stage stage;

	public XmmdModelEditor() throws Exception {
		saveButton = createButton(BcWords.getInstance().save);
		closeButton = createButton(BcWords.getInstance().close);

		topPane.addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().tableName), tableNameLabel));
		logicalNameField.setPrefColumnCount(30);
		topPane.addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().logicalName), logicalNameField));
		noteField.setPrefColumnCount(40);
		topPane.addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteField));
		setTop(topPane);
		setCenter(fieldListPane);
		FxUtil.defaultInitialize(this);
	}

	public void setData(XmmdModel xmmdModel) throws Exception {
		this.xmmdModel = xmmdModel;
		tableNameLabel.setText(xmmdModel.tableName);
		logicalNameField.setText(xmmdModel.logicalName);
		noteField.setText(xmmdModel.note);
		// No word manager is passed, so the logical-name column of the field list is looked up
		// with a null manager.
		fieldListPane.setData(xmmdModel, null);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// Either button ends by closing the window; only save writes anything first.
		if (ev.getSource() == saveButton) {
			xmmdModel.logicalName = logicalNameField.getText();
			xmmdModel.note = noteField.getText();
			// The edited text fields are copied into the model before the call, so the server
			// receives the new values, and the returned model takes the place of the one held.
			xmmdModel = XmmdModelStub.getInstance().putDataModel(xmmdModel);
			close();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}

	/**
	 * stage is only assigned in show, so calling close earlier throws NullPointerException.
	 */
	public void close() {
		stage.close();
	}

	public void show(Window ownerWindow) throws Exception {
		// Each call builds a new stage, and close acts only on the latest one.
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setScene(new FxScene(this));
		stage.setWidth(900);
		stage.setHeight(600);
		stage.setResizable(true);
		stage.setTitle(xmmdModel.tableName);
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}
}
