/*
 * Edits a single XdtsCustomQuery (name, note and query text) in its own window. show2 opens the
 * editor, either loading an existing query through XdtsCustomQueryStub or starting a new one for a
 * profile. It uses BcInstanceManager so a query that is already open is brought to front instead
 * of opened twice. Completion validates the name, saves through the stub, notifies update handlers
 * and closes; close also removes the instance registration. delete does nothing but raise the
 * editor while that query is open, and otherwise asks for confirmation first.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcResult;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.base.util.BcUpdateEventHelper;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomQuery;
import ext.module.xdts.stub.XdtsCustomQueryStub;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsCustomQueryPane extends FxDecoratePane {
	FxFlowPane topPane = new FxFlowPane(11);
	FxTextField nameTextField = new FxTextField();
	FxTextArea sqlTextArea = new FxTextArea();
	FxTextArea noteTextArea = new FxTextArea();
	
	XdtsCustomQuery customQuery;
	
	Button completionButton;
	Button cancelButton;
	
	/**
	 * Created in show; close relies on it, so close must only run after show.
	 */
	Stage stage;
	
	/**
	 * Handlers added by show2 receive an update event carrying the saved query.
	 */
	BcUpdateEventHelper updateEventHelper = new BcUpdateEventHelper();
	
	public XdtsCustomQueryPane() throws Exception {
		setComponent();
	}
	
	protected void setComponent() throws Exception {
		completionButton = createButton(BcWords.getInstance().completion);
		cancelButton = createButton(BcWords.getInstance().close);
		
		nameTextField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().queryName), nameTextField);
		topPane.addNodeUnit(nodeUnit);

		noteTextArea.setPrefColumnCount(80);
		noteTextArea.setPrefRowCount(2);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextArea);
		topPane.addNodeUnit(nodeUnit);
		
		topPane.setPrefHeight(80);
		setTop(topPane);

		setCenter(sqlTextArea);
		
		FxUtil.defaultInitialize(this);
	}
	
	public void setCustomQuery(XdtsCustomQuery customQuery) throws Exception {
		this.customQuery = customQuery;
		nameTextField.setText(customQuery.name);
		// A new query (data id 0 or less) with no name gets a generated name; an existing query
		// keeps its name even if it is empty.
		if(customQuery.getDataId() <= 0 && BcStringUtil.isEmpty(nameTextField.getText())) {
			nameTextField.setText(XdtsCustomQueryStub.getInstance().createCustomQueryName());
		}
		sqlTextArea.setText(customQuery.query);
		noteTextArea.setText(customQuery.note);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		if(ev.getSource() == completionButton) {
			// Covers completion before setCustomQuery was called.
			if(customQuery == null) {
				customQuery = new XdtsCustomQuery();
			}
			customQuery.name = nameTextField.getText();
			customQuery.query = sqlTextArea.getText();
			customQuery.note = noteTextArea.getText();
			
			BcResult result = new BcResult();
			BcInputValidator.getInstance().notNullable(customQuery.name, BcWords.getInstance().name, result.getErrorList());
			// An empty name shows a warning and returns, leaving the window open for correction.
			if(result.hasError()) {
				String message = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning, result.getErrorList()).toString();
				FxOptionPane.showMessageDialog(stage, message, BcWords.getInstance().warning, 2);
				return;
			}
			
			// The stub's returned object replaces the local one, so the update event and the
			// registry removal in close use the saved query.
			customQuery = XdtsCustomQueryStub.getInstance().putCustomQuery(customQuery);
			
			updateEventHelper.fireUpdated(new BcUpdateEvent(customQuery));
			
			close();
		}
		else if(ev.getSource() == cancelButton) {
			close();
		}
	}
	
	public void close() throws Exception {
		stage.close();
		// Unregisters by data id so show2 and delete stop treating this query as open.
		BcInstanceManager.getInstance().remove(this.getClass(), customQuery.getDataId());
	}
	
	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		if(ownerWindow != null) {
			// The window is modal to its owner only when an owner is given; show2 passes null, so
			// its windows are not modal.
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					nameTextField.requestFocus();					
				} catch(Exception ex) {
					handleException(ex);
				}
			}
		});
		
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Consuming the request and calling close sends the window's close box through the
				// same path as the close button, including unregistering.
				ev.consume();
				try {
					close();
				} catch(Exception ex) {
					handleException(ex);
				}
			}
		});
		
		FxScene scene = new FxScene(this);

		stage.setScene(scene);

		stage.setWidth(920);
		stage.setHeight(640);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().customQuery);

		Image image = FxImageHelper.getImage("sql_48x48.png");
		stage.getIcons().add(image);
		
		// Blocks until the window closes.
		stage.showAndWait();
	}
	
	public static void show2(int profileId, int customQueryId, BcUpdateEventHandler updateEventHandler) throws Exception {
		// An editor already registered for this id is brought to front rather than duplicated.
		XdtsCustomQueryPane customQueryPane = (XdtsCustomQueryPane)BcInstanceManager.getInstance().get(XdtsCustomQueryPane.class, customQueryId);
		if(customQueryPane != null) {
			customQueryPane.stage.toFront();
			return;
		}

		customQueryPane = new XdtsCustomQueryPane();
		customQueryPane.updateEventHelper.addEventHandler(updateEventHandler);

		XdtsCustomQuery customQuery = null;
		// Ids of 0 or less start a new query tied to profileId; new queries are not registered
		// here.
		if(customQueryId <= 0) {
			customQuery = new XdtsCustomQuery();
			customQuery.profileId = profileId;
		}
		else {
			customQuery = XdtsCustomQueryStub.getInstance().getCustomQuery(customQueryId);
			if(customQuery == null) {
				// A positive id that the stub cannot find raises BcObjectNotFoundException before
				// any window opens.
				throw new BcObjectNotFoundException();
			}
			BcInstanceManager.getInstance().put(customQuery.getDataId(), customQueryPane);
		}
		customQueryPane.setCustomQuery(customQuery);
		customQueryPane.show(null);
	}
	
	public static void delete(Window ownerWindow, XdtsCustomQuery customQuery) throws Exception {
		XdtsCustomQueryPane customQueryPane = (XdtsCustomQueryPane)BcInstanceManager.getInstance().get(XdtsCustomQueryPane.class, customQuery.getDataId());
		// Deleting is skipped while an editor for this query is open; that editor is brought to
		// front instead.
		if(customQueryPane != null) {
			customQueryPane.stage.toFront();
			return;
		}
		
		String msg = "'" + customQuery.name + "' を削除しますか？";
		int ans = FxOptionPane.showConfirmDialog(ownerWindow, msg, BcWords.getInstance().confirm, 3);
		// Only an answer of 0 deletes; any other answer leaves the query in place.
		if(ans == 0) {
			XdtsCustomQueryStub.getInstance().deleteCustomQuery(customQuery.getDataId());
		}
	}
}
