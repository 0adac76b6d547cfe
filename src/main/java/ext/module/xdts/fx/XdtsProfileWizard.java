/*
 * Runs a stepwise dialog that adds or edits a connection profile by swapping panes into one border
 * pane. A profile with data id zero or below is new and starts at the product choice step; an
 * existing one goes straight to step2. step2 then picks the general or the product edit pane.
 * step_finish validates and stores the profile, and show blocks on the stage until close and
 * returns the stored profile. show2 keeps at most one wizard per data id in BcInstanceManager and
 * brings an open one to the front instead of opening another.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import javafx.event.EventHandler;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsProfileWizard  {

	FxBorderPane borderPane = new FxBorderPane();
	XdtsProductChoicePane productChoicePane;
	XdtsProfileGeneralEditPane profileGeneralEditPane;
	XdtsProfileProductEditPane profileProductEditPane;

	/**
	 * The profile given to show; step_finish validates and stores this same object.
	 */
	XdtsProfile editingProfile;

	/**
	 * Set by step2: MODE_1 shows the general edit pane, MODE_2 the product-specific pane.
	 */
	int mode;
	public static final int 		MODE_1 = 1;//汎用
	public static final int 		MODE_2 = 2;//製品
	
	String title;
	Stage stage;

	
	public XdtsProfileWizard() throws Exception {
		
	}
	


	/**
	 * Runs from show before the stage is created, so the first step must not touch stage; the
	 * title chosen here is applied later in show.
	 */
	protected void setProfile(XdtsProfile profile) throws Exception {

		
		editingProfile = profile;
		if (profile.getDataId() <= 0) {
			title = XdtsWords.getInstance().addProfile;
			step_new();
		} else {
			title = XdtsWords.getInstance().editProfile;
			step2();
		}
		
	}
	
	protected void step_new() throws Exception {
		// The choice pane is created once and reused, so coming back to this step keeps its state.
		if (productChoicePane == null) {
			productChoicePane = new XdtsProductChoicePane(this);
		}
		borderPane.setCenter(productChoicePane);
	}

	protected void step2() throws Exception {
		
		// General mode is the default; only a new profile whose productId maps to a known
		// DatabaseProduct gets the product pane, so editing a stored profile always uses the
		// general pane.
		mode = MODE_1;
		if (editingProfile.getDataId() <= 0) {
			SqlContextFactory.DatabaseProduct databaseProduct = SqlContextFactory.getDatabaseProduct(editingProfile.productId);
			if (databaseProduct != null) {
				mode = MODE_2;
			}
		}

		
		if (mode == MODE_1) {
			profileGeneralEditPane = new XdtsProfileGeneralEditPane(this);
			profileGeneralEditPane.setProfile(editingProfile);
			borderPane.setCenter(profileGeneralEditPane);
		} else if (mode == MODE_2) {
			profileProductEditPane = new XdtsProfileProductEditPane(this);
			borderPane.setCenter(profileProductEditPane);
			profileProductEditPane.profileNameTextField.requestFocus();
		}
		
	}
	
	/**
	 * Stays null unless step_finish stores the profile, so show returns null when the window
	 * closes without finishing.
	 */
	XdtsProfile resProfile;
	protected void step_finish() throws Exception {

		BcResult result = validateInputValue(editingProfile);
		// All errors are joined into one warning dialog and the wizard stays open; only a clean
		// result reaches the store and close below.
		if (result.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning, result.getErrorList()).toString();
			FxOptionPane.showMessageDialog(stage, message, BcWords.getInstance().warning, 2);
			return;
		}

		//登録済みのウィザードのインスタンスを消す
		BcInstanceManager.getInstance().remove(getClass(), editingProfile.getDataId());

		resProfile = XdtsProfileStub.getInstance().putProfile(editingProfile);
		
		close();
	}
	
	protected BcResult validateInputValue(XdtsProfile profile) throws Exception {
		
		BcResult result = new BcResult();
		
		BcInputValidator inputValidator = BcInputValidator.getInstance();
		// Name, driver and JDBC URL are required; each missing one adds its own message to the
		// same list.
		inputValidator.notNullable(profile.name, XdtsWords.getInstance().profileName, result.getErrorList());
		inputValidator.notNullable(profile.driver, XdtsWords.getInstance().driver, result.getErrorList());
		inputValidator.notNullable(profile.url, SqlWords.getInstance().jdbcUrl, result.getErrorList());
		
		BcLogUtil.debug("profile3.name="+profile.name);
		if(BcStringUtil.isEmpty(profile.name) == false) {
			XdtsProfile existingProfile = XdtsProfileStub.getInstance().getProfileByName(profile.name);
			// A clash counts only when the found profile has another data id, so re-saving a
			// profile under its own name passes: editing id 5 named A finds id 5 and adds no
			// error, while a new profile named A finds id 5 and does.
			if(existingProfile != null && profile.getDataId() != existingProfile.getDataId()) {
				BcLogUtil.debug("profile4="+existingProfile);
				String msg = BcMessageCreator.getInstance().bindMessage(XdtsWords.getInstance().プロファイル名_0_は登録済です, profile.name);
				result.addError(msg);
			}
		}
		return result;
	}

	protected void closeConfirm()  {


		close();
	}
	
	protected void close() {
		if (BcInstanceManager.getInstance().get(getClass(), editingProfile.getDataId()) == this) {
			BcInstanceManager.getInstance().remove(getClass(), editingProfile.getDataId());
		}
		stage.close();
	}
	

	public XdtsProfile show(XdtsProfile profile, Window owner) throws Exception {
		setProfile(profile);
		
		stage = new FxStage();
		if ( owner != null ) {
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(owner);
		}
		// The close request is consumed and routed through close(), so the window's close button
		// ends the dialog the same way the wizard does.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				ev.consume();
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		

		FxScene scene = new FxScene(borderPane);
		stage.setScene(scene);
		stage.setWidth(720);
		stage.setHeight(380);
		stage.setResizable(false);
		stage.setTitle(title);
		stage.getIcons().add(FxImageHelper.getImage("data_add_64x64.png"));
		// Blocks until close(); resProfile is read only after that.
		stage.showAndWait();
		

		return resProfile;
	}
	public static XdtsProfile show2(XdtsProfile profile, Window owner) throws Exception {

		//同じプロファイルのウィザードを複数開かないようにインスタンスを管理している。
		XdtsProfileWizard profileWizard = (XdtsProfileWizard)BcInstanceManager.getInstance().get(XdtsProfileWizard.class, profile.getDataId());
		// An already open wizard for this id is brought forward and this call returns null rather
		// than a profile.
		if(profileWizard != null) {
			profileWizard.stage.toFront();
			return null;
		}
		profileWizard = new XdtsProfileWizard();
		BcInstanceManager.getInstance().put(profile.getDataId(), profileWizard);
		return profileWizard.show(profile, owner);
	}	

	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}


}
