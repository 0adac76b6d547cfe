/*
 * Shows a window where the user names a query and saves it. show builds a new stage around this
 * pane, and setQueryContext fills the name field from the context. The completion button validates
 * the name, passes the context to XdtsFxToContext.storeData together with the condition controls,
 * stores the context through XdtsSearchStub and closes. Cancel and the window's close box only
 * close.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcUpdateEventHelper;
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
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsSqlCreator;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.stub.XdtsSearchStub;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

class XdtsConditionEditPane extends FxDecoratePane {

	FxFlowPane topPane = new FxFlowPane(11);

	FxTextField nameTextField = new FxTextField();

	Button completionButton;

	Button closeButton;

	/**
	 * Assigned only by show, so close() throws NullPointerException until show has run; each show
	 * call replaces it with a new stage.
	 */
	Stage stage;

	BcUpdateEventHelper updateEventHelper = new BcUpdateEventHelper();

	/**
	 * Neither this field nor fxCondition is assigned in this class; completion passes both to
	 * storeData as they stand.
	 */
	SqlContext sqlContext;

	/**
	 * Set by setQueryContext, which must run before completion is pressed, or the assignment to
	 * queryContext.name throws NullPointerException.
	 */
	XdtsQueryContext queryContext;

	XdtsFxCondition fxCondition;

	public XdtsConditionEditPane() throws Exception {
		setComponent();
	}

	/**
	 * Both buttons share the inherited actionEventHandler, so actionPerformed tells them apart
	 * only by comparing the event source with each button reference.
	 */
	protected void setComponent() throws Exception {
		completionButton = new FxButton(BcWords.getInstance().completion);
		completionButton.setOnAction(actionEventHandler);
		getControlPane().addControl(completionButton);

		closeButton = new FxButton(BcWords.getInstance().cancel);
		closeButton.setOnAction(actionEventHandler);
		getControlPane().addControl(closeButton);

		nameTextField.setPrefColumnCount(80);
		FxNodeUnit unit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().検索名), nameTextField);
		topPane.addNodeUnit(unit);

		topPane.setPrefHeight(40);
		this.setTop(topPane);
		FxUtil.defaultInitialize(this);
	}

	protected void setQueryContext(XdtsQueryContext queryContext) throws Exception {
		this.queryContext = queryContext;
		nameTextField.setText(queryContext.name);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		// The superclass handler runs first for every button before the source is checked.
		super.actionPerformed(ev);
		if (ev.getSource() == completionButton) {
			// The typed name is written into the context before validation, so a rejected empty
			// name still leaves the context's name changed.
			queryContext.name = nameTextField.getText();
			BcResult result = new BcResult();
			BcInputValidator.getInstance().pleaseEnter(XdtsWords.getInstance().検索名, queryContext.name, result);
			// On a validation error the messages are joined into one dialog and the method returns
			// without saving, leaving the window open for correction.
			if (result.hasError()) {
				String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
				FxOptionPane.showMessageDialog(this, msg, BcWords.getInstance().error, 0);
				return;
			}

			XdtsUserSetting userSetting = new XdtsUserSetting();
			XdtsFxToContext fxToContext = new XdtsFxToContext();
			// storeData runs before putEntity, so anything it writes into queryContext becomes
			// part of the stored entity.
			fxToContext.storeData(sqlContext, queryContext, fxCondition, userSetting, BcLogUtil.getDefaultLogger());

			XdtsQueryContext savedQueryContext = XdtsSearchStub.getInstance().putEntity(queryContext);

			XdtsSqlCreator sqlCreator = new XdtsSqlCreator();
			// The SELECT text is built from the context that putEntity returned, not from the
			// local queryContext.
			String query= sqlCreator.createSelectString(sqlContext, savedQueryContext, userSetting);
			BcLogUtil.debug("TEST:query="+query);

			close();
		} else if (ev.getSource() == closeButton) {
			// 画面を閉じる。
			close();
		}
	}

	public void close() throws Exception {
		stage.close();
	}

	public void show(Window ownerWindow) throws Exception {
		// Without an owner the stage is shown without a modality setting; with one, it blocks only
		// that owner window.
		stage = new FxStage();

		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					nameTextField.requestFocus();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Consuming the request stops JavaFX from hiding the window on its own, so the
				// window always closes through close().
				ev.consume();
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(1400);
		stage.setHeight(1000);

		stage.setResizable(true);
		stage.setTitle("抽出条件設定");
		Image image = FxImageHelper.getImage("sql_48x48.png");
		stage.getIcons().add(image);
		stage.show();
	}
}
