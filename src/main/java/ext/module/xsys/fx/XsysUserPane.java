/*
 * Edits one user record in a window with fields for user name, password, password expiration date
 * and permission ids. setUser copies a record into the fields. The completion button copies the
 * fields back, checks that a user name is given, stores the record through XsysUserStub, notifies
 * the registered update handlers and closes. BcInstanceManager tracks open panes by record id, so
 * show2 can bring an editor that is already open to the front instead of opening a second one.
 */
package ext.module.xsys.fx;

import ext.base.util.BcInputValidator;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcResult;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.base.util.BcUpdateEventHelper;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxDateField;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xsys.model.XsysUser;
import ext.module.xsys.stub.XsysUserStub;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XsysUserPane extends FxDecoratePane {

	FxFlowPane centerPane = new FxFlowPane(11);

	FxTextField userNameField = new FxTextField();
	FxPasswordField passwordField = new FxPasswordField();
	FxDateField expirationDateField = new FxDateField();
	FxTextArea permissionIdsTextArea = new FxTextArea();

	/**
	 * The record being edited; it is null until setUser runs and is replaced by the record that
	 * putUser returns on completion.
	 */
	XsysUser user;

	Button completionButton;
	Button cancelButton;

	Stage stage;

	/**
	 * Holds the handlers that show2 registers; after each successful completion they receive the
	 * saved user.
	 */
	BcUpdateEventHelper updateEventHelper = new BcUpdateEventHelper();

	public XsysUserPane() throws Exception {
		setComponent();
	}

	protected void setComponent() throws Exception {
		this.completionButton = this.createButton(BcWords.getInstance().completion);
		this.cancelButton = this.createButton(BcWords.getInstance().close);

		this.userNameField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().userName), this.userNameField);
		this.centerPane.addNodeUnit(nodeUnit);
		this.passwordField.setPrefColumnCount(40);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), this.passwordField);
		this.centerPane.addNodeUnit(nodeUnit);

		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().passwordExpirationDate), this.expirationDateField);
		this.centerPane.addNodeUnit(nodeUnit);

		this.permissionIdsTextArea.setPrefColumnCount(80);
		this.permissionIdsTextArea.setPrefRowCount(2);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().permission), this.permissionIdsTextArea);
		this.centerPane.addNodeUnit(nodeUnit);

		this.setCenter(centerPane);
		FxUtil.defaultInitialize(this);
	}

	/**
	 * user must not be null, because every field is read from it directly.
	 */
	public void setUser(XsysUser user) throws Exception {
		this.user = user;

		this.userNameField.setText(user.userName);
		this.passwordField.setText(user.password);
		this.expirationDateField.setYyyyMMdd(user.passwordExpirationDate);
		this.permissionIdsTextArea.setText(user.permissionIds);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// super.actionPerformed runs first, and then the source button decides between
		// save-and-close and a plain close.
		if (ev.getSource() == this.completionButton) {
			// If no record was set, one is created here so that completion still works.
			if (this.user == null) {
				this.user = new XsysUser();
			}

			user.userName = this.userNameField.getText();
			user.password = this.passwordField.getText();
			user.passwordExpirationDate = this.expirationDateField.getYyyyMMdd();
			user.permissionIds = this.permissionIdsTextArea.getText();

			BcResult result = new BcResult();
			// Only userName is checked; the other fields are stored as entered.
			BcInputValidator.getInstance().notNullable(user.userName, BcWords.getInstance().userName,
					result.getErrorList());

			if (result.hasError()) {
				String message = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning,
						result.getErrorList()).toString();
				// When validation fails, the collected messages are shown and the method returns,
				// leaving the window open with the typed values already copied into user.
				FxOptionPane.showMessageDialog(this.stage, message,
						BcWords.getInstance().warning, 2);
				return;
			}

			// The returned record replaces the local one, so the handlers and the registry key
			// used in close see what the stub returned.
			user = XsysUserStub.getInstance().putUser(user);
			this.updateEventHelper.fireUpdated(new BcUpdateEvent(user));

			this.close();
		} else if (ev.getSource() == this.cancelButton) {
			this.close();
		}
	}

	public void close() throws Exception {
		stage.close();
		// Removes this pane from the registry under the record's id, so a later show2 for the same
		// record opens a new editor.
		BcInstanceManager.getInstance().remove(this.getClass(), user.getDataId());
	}

	public void show(Window ownerWindow) throws Exception {
		this.stage = new FxStage();
		if (ownerWindow != null) {
			// Modality applies only when an owner is given; show2 passes null, which leaves the
			// window non-modal.
			this.stage.initModality(Modality.WINDOW_MODAL);
			this.stage.initOwner(ownerWindow);
		}

		this.stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					userNameField.requestFocus();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		this.stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// The close-box request is consumed and routed through close, so the instance
				// registry is cleared as well.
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
		this.stage.setWidth(920);
		this.stage.setHeight(640);
		this.stage.setResizable(true);
		this.stage.setTitle(BcWords.getInstance().user);
		// showAndWait blocks the caller until this window closes.
		this.stage.showAndWait();
	}

	public static void show2(int profileId, int userId,
			BcUpdateEventHandler updateEventHandler) throws Exception {

		// If an editor is already registered for this id, it is brought to the front instead of
		// opening a second one.
		XsysUserPane userPane = (XsysUserPane) BcInstanceManager.getInstance().get(
				XsysUserPane.class, userId);
		if (userPane != null) {
			userPane.stage.toFront();
			return;
		}

		userPane = new XsysUserPane();

		userPane.updateEventHelper.addEventHandler(updateEventHandler);

		XsysUser user = null;
		// An id of zero or less means a new record.
		if (userId <= 0) {
			user = new XsysUser();
		} else {
			user = XsysUserStub.getInstance().getUser(userId);
			if (user == null) {
				throw new BcObjectNotFoundException();
			}
			BcInstanceManager.getInstance().put(user.getDataId(), userPane);
		}
		userPane.setUser(user);
		userPane.show(null);
	}


}
